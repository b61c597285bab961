/*
 * Turns a line-by-line text dump made of brace-delimited "section general", "section drive" and
 * "section rls" blocks into per-bus GeneralData records, each holding drive entries and the
 * timestamped counter samples taken for them. parse picks a decoder when it sees a header line,
 * feeds it each body line until a "};" line, and then transferData copies the matched values into
 * the GeneralData currently in use. A general block must come first, and its record is merged by
 * bus number into the caller's vector, so a current-pass and a previous-pass instance sharing one
 * vector add samples to the same drives. updateCap checks every bus, subtracts each drive's
 * earlier sample from its latest one and writes the results into a Cap. report and dbReport print
 * the same bus records as text or as comma-separated rows.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.ExternalCmd;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_CalendarValue;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_IntValue;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Each instance parses one dump; whether that dump is the current pass is fixed at construction
 * and stamped on every counter sample it produces.
 */
public class CapRlsData {

    /**
     * The vector is kept by reference and shared with loadData, so bus records from several
     * instances built on the same vector end up in one list.
     */
    public CapRlsData(boolean isCurrent, Vector<GeneralData> rlsBusData) {
        _isCurrent = isCurrent;
        _rlsBusData = rlsBusData;
    }

    /**
     * Call once per input line, in file order. While a section is open, each line goes to that
     * section's matchers. With no section open, only header lines matter and every other line is
     * ignored.
     */
    public void parse(String data) throws Exception {
        if ((_section != null)) {
            // The closing "};" line ends the block: its values are handed over first, and only
            // then is the section cleared, so a later header starts a fresh decoder whose matchers
            // hold no values from this block.
            if (endOfSection.matcher(data).matches()) {
                if (_section != null) {
                    _section.transferData(_generalData);
                    if (_section instanceof GeneralSection) {
                        // The merge runs only after the general block has been transferred,
                        // because it keys on the bus number that GeneralSection.transferData just
                        // set.
                        loadData(_rlsBusData);
                    }
                    _section = null;
                }
                return;
            }

            _section.match(data);
        }
        else {
            if (general.matcher(data).matches()) {
                // Only the first general block of an instance is decoded. A second header is
                // passed over and its body lines fall through as unmatched.
                if (_generalData == null) {
                    _generalData = new GeneralData();

                    _section = new GeneralSection(_generalData);
                }
            }
            else if (_generalData != null) {
                // Drive and rls headers count only after a general block has created _generalData.
                // Before that they are ignored along with their bodies.
                if (drive.matcher(data).matches()) {
                    _section = new DriveSection();
                }
                else if (rls.matcher(data).matches()) {
                    _section = new RlsSection();
                }
            }
        }
    }

    /**
     * Looks for an entry with the same bus number in the shared vector. If one exists, this
     * instance switches to that entry and drops the record it just filled, so its later drive and
     * rls blocks add to the existing bus. Otherwise the new record is appended. The loop does not
     * stop early, so if the vector somehow holds two records for the bus, the last one wins.
     */
    public void loadData(Vector<GeneralData> rlsBusData) {
        int size = rlsBusData.size();
        boolean addIt = true;
        GeneralData item;

        for (int i = 0; i < size; i++) {
            item = rlsBusData.get(i);
            if (item.__bus == _generalData.__bus) {
                addIt = false;
                _generalData = item;
            }
        }

        if (addIt) {
            rlsBusData.add(_generalData);
        }
    }

    /**
     * Runs in two passes. The first pass checks every bus with isValid, which also recomputes
     * per-drive counts and times, and collects the earliest start and latest end. The second pass
     * writes the counter differences into the Cap. The first pass must come first, because
     * DriveData.updateCapSettings refuses drives whose current count was never computed.
     */
    public static void updateCap(Cap cap, Vector<GeneralData> rlsBusData) {
        Calendar summaryStart = null;
        Calendar summaryEnd = null;
        int driveCount = 0;

        CapFbiSummary fbiSummary = cap.getFbiSummary();

        // A missing summary is created and attached before any check, so the Cap gains an empty
        // summary even when a later check returns early.
        if (fbiSummary == null) {
            fbiSummary = new CapFbiSummary();
            cap.setFbiSummary(fbiSummary);
        }

        int size = rlsBusData.size();
        GeneralData bus;

        for (int i = 0; i < size; i++) {
            bus = rlsBusData.get(i);

            // A null or invalid bus leaves the Cap untouched (apart from a newly attached
            // summary); the buses are all-or-nothing.
            if (bus == null) {
                return;
            }

            if (bus.isValid() == false) {
                return;
            }

            // Example: buses spanning 09:00–12:00 and 10:00–13:00 give a summary from 09:00 to
            // 13:00.
            if ((summaryStart == null) || summaryStart.after(bus.__start_time)) {
                summaryStart = bus.__start_time;
            }

            if ((summaryEnd == null) || summaryEnd.before(bus.__end_time)) {
                summaryEnd = bus.__end_time;
            }

            driveCount += bus.driveCount();
        }

        if ((summaryStart != null) && (summaryEnd != null)) {
            Calendar capSummaryStart = fbiSummary.getSummaryStart();
            Calendar capSummaryEnd = fbiSummary.getSummaryEnd();

            // An existing summary whose end is later than the new data's end is kept, and the
            // method returns without writing anything.
            if ((capSummaryStart != null) && (capSummaryEnd != null)) {
                if (capSummaryEnd.after(summaryEnd)) {
                    return;
                }
            }

            // The summary is marked invalid and the per-disk data cleared before writing. If any
            // bus then fails, the method returns with the summary still invalid rather than
            // leaving it half valid.
            fbiSummary.setValid(false);
            cap.clearFbiDiskData(-1);

            size = rlsBusData.size();

            for (int i = 0; i < size; i++) {
                if (rlsBusData.get(i).updateCapSettings(cap) == false) {
                    return;
                }
            }

            // These lines run only when every bus updated its disks, and only then is the summary
            // marked valid and rebuilt.
            fbiSummary.setSummaryStart(summaryStart);
            fbiSummary.setSummaryEnd(summaryEnd);
            fbiSummary.setValid(true);

            cap.generateDiskSummary();
        }
    }

    /**
     * Prints every bus and returns false if any entry is null or fails isValid. isValid recomputes
     * drive counts and ORs more bits into the result mask, so this call also refreshes the state
     * that dbReport prints.
     */
    public static boolean report(Vector<GeneralData> rlsBusData, PrintStream ps) {
        boolean rc = true;
        GeneralData bus;
        int size = rlsBusData.size();

        for (int i = 0; i < size; i++) {
            bus = rlsBusData.get(i);

            if (bus == null) {
                rc = false;
            }
            else {
                // Using &= means a failing bus does not stop the loop; every bus is still printed.
                rc &= bus.isValid();
                bus.report(ps);
            }
        }

        return rc;
    }

    /**
     * Writes one row per non-null bus: the array id, an empty column, then the fields from
     * report2. It does not call isValid, so the times and mask reflect whatever the last report or
     * updateCap computed.
     */
    public static void dbReport(Vector<GeneralData> rlsBusData, int arrayId, PrintWriter pw) {
        GeneralData bus;
        int size = rlsBusData.size();

        for (int i = 0; i < size; i++) {
            bus = rlsBusData.get(i);
            if (bus != null) {
                pw.print("" + arrayId + ",,");
                bus.report2(pw);
            }
        }
    }

    /**
     * Quotes the text when the utility finds it necessary and adds the column separator. Example:
     * "3" becomes "3, ".
     */
    private static String _cslPrint(String text) {
        return (utils.quoteStringIfNeeded(text) + ", ");
    }

    /**
     * Joins with a bare comma and no space, skipping the comma when the text so far is empty.
     * Example: "" then "no prev count" then "no curr count" gives "no prev count,no curr count".
     */
    private static String _append(String oldValue, String newValue) {
        if (oldValue.length() > 0) {
            oldValue += ',';
        }

        return (oldValue + newValue);
    }

    //-------------------------------------------------------------------------
    // Local Data
    //-------------------------------------------------------------------------
    private static final String FILE_VERSION = "file_version";
    private static final String TITLE = "title";
    private static final String SYSTEM_DESCRIPTION = "system_description";

    private static final String PORT_DESCRIPTION = "port_description";
    private static final String PYHISICAL_LOOK_TOPOLOGY = "physical_loop_topology";

    private static final String ALPA = "alpa";
    private static final String DESCRIPTION = "description";
    private static final String MODEL_NUMBER = "model_number";
    private static final String MANUFACTURER = "manufacturer";
    private static final String SERIAL_NUMBER = "serial_number";
    private static final String EMC_PART_NUMBER = "emc_part_number";
    private static final String TLA_PART_NUMBER = "tla_part_number";
    private static final String FIRMWARE_REVISION = "firmware_revision";
    private static final String SERVO_VERSION = "servo_version";
    private static final String BLOCK_COUNT = "block_count";
    private static final String BLOCK_SIZE = "block_size";
    private static final String SLOT_ID = "slot_id";
    private static final String ENCLOSURE_SLOT_OFFSET = "enclosure_slot_offset";
    private static final String ENCLOSURE_ADDRESS = "enclosure_address";

    private static final String TIMESTAMP = "timestamp";
    private static final String CIP = "cip";
    private static final String ITWC_PORT_A = "itwc_port_a";
    private static final String LOSC_PORT_A = "losc_port_a";
    private static final String LFC_PORT_A = "lfc_port_a";
    private static final String LOSGNL_PORT_A = "losgnl_port_a";
    private static final String ICRCC_PORT_A = "icrcc_port_a";
    private static final String PSPEC_PORT_A = "pspec_port_a";
    private static final String LIPF8IC_PORT_A = "lipf8ic_port_a";
    private static final String LIPF8RC_PORT_A = "lipf8rc_port_a";
    private static final String LIPF7IC_PORT_A = "lipf7ic_port_a";
    private static final String LIPF7RC_PORT_A = "lipf7rc_port_a";
    private static final String ITWC_PORT_B = "itwc_port_b";
    private static final String LOSC_PORT_B = "losc_port_b";
    private static final String LFC_PORT_B = "lfc_port_b";
    private static final String LOSGNL_PORT_B = "losgnl_port_b";
    private static final String ICRCC_PORT_B = "icrcc_port_b";
    private static final String PSPEC_PORT_B = "pspec_port_b";
    private static final String LIPF8IC_PORT_B = "lipf8ic_port_b";
    private static final String LIPF8RC_PORT_B = "lipf8rc_port_b";
    private static final String LIPF7IC_PORT_B = "lipf7ic_port_b";
    private static final String LIPF7RC_PORT_B = "lipf7rc_port_b";
    private static final String DRIVE_CRU = "drive_cru";
    private static final String CRU_SCSI_STATUS = "cru_scsi_status";

    /**
     * 604,800,000 milliseconds. This is the age limit, inclusive, that DriveData.updateCapSettings
     * applies to both samples it subtracts.
     */
    private static final long SEVEN_DAYS = (7 * 24 * 60 * 60 * 1000);

    // section headers
    private static final Pattern general = Pattern.compile("\\A\\s*section general\\s*\\{\\s*\\Z");
    private static final Pattern drive = Pattern.compile("\\A\\s*section drive\\s*\\{\\s*\\Z");
    private static final Pattern rls = Pattern.compile("\\A\\s*section rls\\s*\\{\\s*\\Z");

    /**
     * Matches a line that holds only "}" and ";", with optional whitespace, which closes whichever
     * section is open.
     */
    private static final Pattern endOfSection = Pattern.compile("\\A\\s*\\}\\s*;\\s*\\Z");

    /**
     * Copied into each RlsData as __isPreviousPass, so samples from a non-current instance can
     * serve only as the earlier sample, never the latest one.
     */
    private boolean _isCurrent = true;
    // Contains only one data per bus.
    private Vector<GeneralData> _rlsBusData = null;
    /**
     * Starts as the record created for this instance's general block. After loadData it may point
     * to a record owned by another instance through the shared vector.
     */
    private GeneralData _generalData = null;

    /**
     * The decoder for the block being read, or null between blocks. parse uses its null state to
     * decide whether a line is a header or body text.
     */
    private RlsDecode _section = null;

    private static Debuggable debug = new Debuggable(ExternalCmd.class.getName(), false);

    //-------------------------------------------------------------------------
    // Local Class
    //-------------------------------------------------------------------------
    private class DriveData {
        /**
         * Two drives are equal when their descriptions match, ignoring case. Any other object is
         * compared with the inherited identity check.
         */
        public boolean equals(Object o) {
            if (o instanceof DriveData) {
                DriveData peer = (DriveData) o;

                return __description.equalsIgnoreCase(peer.__description);
            }

            return super.equals(o);
        }
        /**
         * Picks the latest timestamped sample from the current pass only; previous-pass samples
         * never qualify. On equal timestamps the earlier entry in the list stays, because only a
         * strictly later time replaces it.
         */
        private RlsData _findMostRecent() {
            RlsData rc = null;

            RlsData rlsData;
            int size = __rlsData.size();

            for (int i = 0; i < size; i++) {
                rlsData = __rlsData.get(i);
                if ((rlsData.__timestamp != null) && (rlsData.__isPreviousPass == false)) {
                    if (rc == null) {
                        rc = rlsData;
                    }
                    else if (rc.__timestamp.before(rlsData.__timestamp)) {
                        rc = rlsData;
                    }
                }
            }

            return rc;
        }
        /**
         * Recounts previous-pass and current-pass samples from scratch, then sets this drive's end
         * time from the latest sample and its start time from the sample before that. It must run
         * before updateCapSettings or getResults, which read the counts it sets.
         */
        private void _checkData() {
            __prevCount = 0;
            __currCount = 0;

            RlsData rlsData;
            int size = __rlsData.size();

            for (int i = 0; i < size; i++) {
                rlsData = __rlsData.get(i);
                if (rlsData.__isPreviousPass) {
                    __prevCount += 1;
                }
                else {
                    __currCount += 1;
                }
            }

            RlsData mostRecent = _findMostRecent();
            if (mostRecent != null) {
                __end_time = mostRecent.__timestamp;

                // Without an earlier sample the start time keeps its last value, which is null on
                // a first run.
                RlsData previous = _findPrevious(mostRecent);
                if (previous != null) {
                    __start_time = previous.__timestamp;
                }
            }
        }

        /**
         * Returns the latest sample, from either pass, that is strictly older than mostRecent.
         * Example: current samples at t=5 and t=8 plus a previous-pass one at t=3 give mostRecent
         * t=8 and previous t=5. A sample with the same time as mostRecent is never chosen.
         */
        private RlsData _findPrevious(RlsData mostRecent) {
            RlsData rc = null;

            if (mostRecent != null) {
                RlsData rlsData;
                int size = __rlsData.size();

                for (int i = 0; i < size; i++) {
                    rlsData = __rlsData.get(i);
                    if (rlsData != mostRecent) {
                        if (rlsData.__timestamp != null) {
                            if (mostRecent.__timestamp.after(rlsData.__timestamp)) {
                                if (rc == null) {
                                    rc = rlsData;
                                }
                                else if (rc.__timestamp.before(rlsData.__timestamp)) {
                                    rc = rlsData;
                                }
                            }
                        }
                    }
                }
            }

            return rc;
        }

        /**
         * Fills values[0], values[1] and values[2] with the latest sample, the earlier sample and
         * their difference. Each slot is an [8][2] table as laid out by RlsData.getValues, which
         * is the layout _reportValues reads.
         */
        public void getResults(int[][][] values) {
            if (__currCount > 0) {
                RlsData rlsData = _findMostRecent();

                if (rlsData != null) {
                    RlsData prevData = _findPrevious(rlsData);
                    RlsData rc = rlsData.difference(prevData);

                    if (rc != null) {
                        rlsData.getValues(values[0]);
                        prevData.getValues(values[1]);
                        rc.getValues(values[2]);
                    }
                }
            }
        }
        /**
         * Writes the latest-minus-previous counters into this drive's CapDisk and returns true
         * only when both samples exist and neither is older than SEVEN_DAYS. All other cases
         * return false, and with them the whole bus, which makes updateCap stop.
         */
        public boolean updateCapSettings(Cap cap) {
            if (__currCount == 0) {
                return false;
            }

            Calendar calendar = cap.getDate();
            long today;

            // The Cap's own date is the reference point when it has one, so old captures are
            // judged against the time they were taken rather than the current clock.
            if (calendar != null) {
                today = calendar.getTimeInMillis();
            }
            else {
                today = Calendar.getInstance().getTime().getTime();
            }

            RlsData rlsData = _findMostRecent();

            RlsData prevData;

            if (rlsData != null) {
                long interval = (today - rlsData.__timestamp.getTimeInMillis());
                // Example: with today at day 10 noon, a latest sample at day 9 and a previous one
                // at day 3 noon exactly 7 days earlier pass, because both checks use <=.
                if (interval <= SEVEN_DAYS) {
                    prevData = _findPrevious(rlsData);

                    if (prevData != null) {
                        interval = (today - prevData.__timestamp.getTimeInMillis());
                        if (interval <= SEVEN_DAYS) {
                            RlsData rc = rlsData.difference(prevData);

                            if (rc != null) {
                                // The disk is looked up by the bus, enclosure and slot that
                                // DriveSection derived from the CRU number in the description.
                                CapDisk disk = cap.getDisk(__bus, __enclosure, __slot);
                                rc.updateCapSettings(disk);
                                return true;
                            }
                        }
                        else {
                        	debug.debugMessage("Rls file data is older than seven days is skipped ");
                        }
                    }
                }
                else {
                    //  RLS data is older than 7 days so ignored
                	debug.debugMessage("Rls file data is older than seven days is skipped");
                }
            }

            return false;
        }

        public int __alpa;
        public String __description;
        public String __model_number;
        public String __manufacturer;
        public String __serial_number;
        public String __emc_part_number;
        public String __tla_part_number;
        public String __firmware_revision;
        public String __servo_version;
        public int __block_count;
        public int __block_size;
        public int __slot_id;
        public int __enclosure_slot_offset;
        public int __enclosure_address;
        /**
         * All samples matched to this drive, from both passes, in the order they were read.
         */
        public Vector<RlsData> __rlsData = new Vector<RlsData>();
        public int __bus;
        public int __enclosure;
        public int __slot;
        /**
         * True when this drive's alpa appears exactly once in the bus topology. When it does, rls
         * samples are matched by alpa alone.
         */
        public boolean __uniqueAlpa;
        /**
         * Stays 0 when the description has no CRU number, and then enclosure and slot stay 0 as
         * well.
         */
        public int __cru;
        public Calendar __start_time;
        public Calendar __end_time;

        /**
         * Filled in by _checkData, not while parsing; until then they read 0.
         */
        public int __prevCount = 0;
        public int __currCount = 0;
    }
    private class GeneralData {
        /**
         * Number of distinct drive entries on this bus; duplicates are rejected in
         * DriveSection.transferData.
         */
        public int driveCount() {
            return __driveSections.size();
        }

        /**
         * Runs _checkData on every drive, widens this bus's start and end times to cover the
         * drives' ranges, and ORs status bits into __resultMask. It returns true only when a start
         * time is known after that, and when there is no end time the start time is used for both.
         */
        public boolean isValid() {
            DriveData driveData;
            Calendar startTime = null;
            Calendar endTime = null;
            int size = __driveSections.size();

            for (int i = 0; i < size; i++) {
                driveData = __driveSections.get(i);

                // This call is what fills each drive's counts and times; every read below depends
                // on it.
                driveData._checkData();

                if (driveData.__start_time != null) {
                    if ((startTime == null) || startTime.after(driveData.__start_time)) {
                        startTime = driveData.__start_time;
                    }
                }

                if (driveData.__end_time != null) {
                    if ((endTime == null) || endTime.before(driveData.__end_time)) {
                        endTime = driveData.__end_time;
                    }
                }

                // previous count result error
                switch (driveData.__prevCount) {
                case 0:
                    __resultMask |= 0x01;
                    break;
                case 1:
                    __resultMask |= 0x02;
                    break;
                // Two or more previous samples set 0x06, both 0x02 and 0x04. report checks 0x04
                // before 0x02, so "multiple" wins over "only one" once any drive had several.
                default:
                    __resultMask |= 0x06;
                    break;
                }

                // current count result error
                switch (driveData.__currCount) {
                case 0:
                    __resultMask |= 0x10;
                    break;
                case 1:
                    __resultMask |= 0x20;
                    break;
                default:
                    __resultMask |= 0x60;
                    break;
                }

                // Flags a topology whose entry count differs from the number of drive blocks. The
                // check only runs inside the loop, so a bus with no drives never gets this bit.
                if (__physical_loop_topology.length != __driveSections.size()) {
                    // corrupt file
                    __resultMask |= 0x100;
                }

                if (driveData.__uniqueAlpa == false) {
                    __resultMask |= 0x200;
                }
            }

            if (startTime != null) {
                __start_time = startTime;
            }

            if (endTime != null) {
                __end_time = endTime;
            }

            // When the loop found no end time and none was set from rls samples, the end falls
            // back to the start, giving a zero-length range rather than a failure.
            if (__end_time == null) {
                __end_time = __start_time;
            }

            if (__start_time == null) {
                return false;
            }

            if (__end_time == null) {
                return false;
            }

            return true;
        }

        /**
         * Counts how many topology entries equal the given alpa; 1 means the alpa identifies
         * exactly one drive.
         */
        public int alpaCount(int alpa) {
            int rc = 0;

            for (int i = 0; i < __physical_loop_topology.length; i++) {
                if (__physical_loop_topology[i] == alpa) {
                    rc += 1;
                }
            }

            return rc;
        }
        /**
         * Prints the header fields and a one-line result summary decoded from __resultMask. The
         * mask only gains bits, because isValid ORs into it and never clears it, so repeated
         * validation can only add messages.
         */
        public void report(PrintStream ps) {
            ps.println("   " + __title);
            ps.println("   File Version: " + __file_version);
            ps.println("   Bus:          " + __bus);
            ps.println("   Start Time:   " + utils.getDateTime(__start_time));
            ps.println("   End Time:     " + utils.getDateTime(__end_time));

            String results = "";

            // Within each group only one message is printed, and the order of checks decides
            // which. Example: a mask of 0x07 prints "no prev count", because 0x01 is tested first.
            if ((__resultMask & 0x01) != 0) {
                results = _append(results, "no prev count");
            }
            else if ((__resultMask & 0x04) != 0) {
                results = _append(results, "multiple prev count");
            }
            else if ((__resultMask & 0x02) != 0) {
                results = _append(results, "only one prev count");
            }

            if ((__resultMask & 0x10) != 0) {
                results = _append(results, "no curr count");
            }
            else if ((__resultMask & 0x40) != 0) {
                results = _append(results, "multiple curr count");
            }
            else if ((__resultMask & 0x20) != 0) {
                results = _append(results, "only one curr count");
            }

            if ((__resultMask & 0x200) != 0) {
                results = _append(results, "Non-unique alpa(s)");
            }

            // For a size mismatch, both sizes are appended so the output shows, for example,
            // "physical_loop_topology: 16,driveSections: 15".
            if ((__resultMask & 0x100) != 0) {
                results = _append(results, "CORRUPT FILE(s)");
                results = _append(results, "physical_loop_topology: " + __physical_loop_topology.length);
                results = _append(results, "driveSections: " + driveCount());
            }

            ps.println("   Results:      " + results);
            ps.println("");
        }

        /**
         * Writes the comma-separated form of report. The counts are written as "0", "1" or
         * "multiple", with the same precedence as report, followed by whether all alpas were
         * unique, the topology length and the drive count, ending the row.
         */
        public void report2(PrintWriter pw) {
            pw.print(_cslPrint("" + __bus));
            pw.print(_cslPrint(utils.getDateTime(__start_time)));
            pw.print(_cslPrint(utils.getDateTime(__end_time)));

            String text = "";

            if ((__resultMask & 0x01) != 0) {
                text = "0";
            }
            else if ((__resultMask & 0x04) != 0) {
                text = "multiple";
            }
            else if ((__resultMask & 0x02) != 0) {
                text = "1";
            }

            pw.print(_cslPrint(text));

            text = "";

            if ((__resultMask & 0x10) != 0) {
                text = "0";
            }
            else if ((__resultMask & 0x40) != 0) {
                text = "multiple";
            }
            else if ((__resultMask & 0x20) != 0) {
                text = "1";
            }

            pw.print(_cslPrint(text));
            // "True" means no drive on this bus had a repeated alpa.
            text = ((__resultMask & 0x200) == 0) ? "True" : "False";
            pw.print(_cslPrint(text));
            pw.print(_cslPrint("" + __physical_loop_topology.length));
            pw.println("" + driveCount());
            pw.flush();
        }

        /**
         * Asks every drive to update its disk. Because rc &= evaluates the call each time, drives
         * after a failing one are still written, though the bus then reports false.
         */
        public boolean updateCapSettings(Cap cap) {
            DriveData driveData;
            boolean rc = true;
            int size = __driveSections.size();

            for (int i = 0; i < size; i++) {
                driveData = __driveSections.get(i);
                rc &= driveData.updateCapSettings(cap);
            }

            return rc;
        }

        /**
         * Prints the three tables from getResults for every drive in column form. values must hold
         * one [3][8][2] entry per drive, in __driveSections order. Each row lists one counter
         * across all drives: rows 0–7 of port a, then port b, for the latest, previous and
         * difference tables.
         */
        private void _reportValues(int[][][][] values) {
            String[] spaA, prevSpaA, diffSpaA;
            String[] spbA, prevSpbA, diffSpbA;

            spaA = new String[8];
            prevSpaA = new String[8];
            diffSpaA = new String[8];
            spbA = new String[8];
            prevSpbA = new String[8];
            diffSpbA = new String[8];

            for (int i = 0; i < 8; i++) {
                spaA[i] = ", ";
                prevSpaA[i] = ", ";
                diffSpaA[i] = ", ";
                spbA[i] = ", ";
                prevSpbA[i] = ", ";
                diffSpbA[i] = ", ";

                // For each of the 8 counters, counts how many drives have a positive difference on
                // port a (column 0) and on port b (column 1).
                int[][] diffCount = new int[8][2];

                for (int j = 0; j < __driveSections.size(); j++) {
                    spaA[i] += (values[j][0][i][0] + ", ");
                    prevSpaA[i] += (values[j][1][i][0] + ", ");
                    diffSpaA[i] += (values[j][2][i][0] + ", ");

                    if (values[j][2][i][0] > 0) {
                        diffCount[i][0] += 1;
                    }

                    spbA[i] += (values[j][0][i][1] + ", ");
                    prevSpbA[i] += (values[j][1][i][1] + ", ");
                    diffSpbA[i] += (values[j][2][i][1] + ", ");

                    if (values[j][2][i][1] > 0) {
                        diffCount[i][1] += 1;
                    }
                }

                // The count of drives with a positive difference goes in front of the row.
                // Example: differences 0 and 3 give ", 0, 3, " and then "1, 0, 3, ".
                diffSpaA[i] = "" + diffCount[i][0] + diffSpaA[i];
                diffSpbA[i] = "" + diffCount[i][1] + diffSpbA[i];
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(spaA[i]);
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(spbA[i]);
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(prevSpaA[i]);
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(prevSpbA[i]);
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(diffSpaA[i]);
            }

            for (int i = 0; i < 8; i++) {
                System.out.println(diffSpbA[i]);
            }
        }

        public int __file_version;
        public String __title;
        public Calendar __start_time = null;
        public Calendar __end_time = null;
        public String __system_description;
        public String __port_description;
        /**
         * One entry per topology token in the general block, parsed from hex. The alpa matching
         * and the size check in isValid both read it.
         */
        public int[] __physical_loop_topology;

        /**
         * Set from "BUS n" in the port description, and -1 when there is none. loadData merges
         * records by this value, so every record without a bus number falls under -1 together.
         */
        public int __bus;

        public Vector<DriveData> __driveSections = new Vector<DriveData>();

        /**
         * Status bits: 0x01, 0x02 and 0x04 for previous-sample counts, 0x10, 0x20 and 0x40 for
         * current-sample counts, 0x100 for a size mismatch and 0x200 for a repeated alpa.
         */
        public int __resultMask = 0;
    }
    private class RlsData {
        /**
         * Returns a new sample that keeps this sample's identity, timestamp and pass flag, with
         * every counter replaced by this value minus prevData's. Example: lfc_port_a 12 now and 9
         * before gives 3.
         */
        public RlsData difference(RlsData prevData) {
            RlsData rc = new RlsData();

            // do not difference
            rc.__driveData = this.__driveData;
            rc.__alpa = this.__alpa;
            rc.__timestamp = this.__timestamp;
            rc.__drive_cru = this.__drive_cru;
            rc.__cru_scsi_status = this.__cru_scsi_status;
            rc.__isPreviousPass = this.__isPreviousPass;

            // With no earlier sample, or when this same sample is passed in, every counter
            // difference is 0 rather than the raw values.
            if ((prevData != null) && (prevData != this)) {
                // difference
                rc.__cip = this.__cip - prevData.__cip;
                rc.__itwc_port_a = this.__itwc_port_a - prevData.__itwc_port_a;
                rc.__losc_port_a = this.__losc_port_a - prevData.__losc_port_a;
                rc.__lfc_port_a = this.__lfc_port_a - prevData.__lfc_port_a;
                rc.__losgnl_port_a = this.__losgnl_port_a - prevData.__losgnl_port_a;
                rc.__icrcc_port_a = this.__icrcc_port_a - prevData.__icrcc_port_a;
                rc.__pspec_port_a = this.__pspec_port_a - prevData.__pspec_port_a;
                rc.__lipf8ic_port_a = this.__lipf8ic_port_a - prevData.__lipf8ic_port_a;
                rc.__lipf8rc_port_a = this.__lipf8rc_port_a - prevData.__lipf8rc_port_a;
                rc.__lipf7ic_port_a = this.__lipf7ic_port_a - prevData.__lipf7ic_port_a;
                rc.__lipf7rc_port_a = this.__lipf7rc_port_a - prevData.__lipf7rc_port_a;
                rc.__itwc_port_b = this.__itwc_port_b - prevData.__itwc_port_b;
                rc.__losc_port_b = this.__losc_port_b - prevData.__losc_port_b;
                rc.__lfc_port_b = this.__lfc_port_b - prevData.__lfc_port_b;
                rc.__losgnl_port_b = this.__losgnl_port_b - prevData.__losgnl_port_b;
                rc.__icrcc_port_b = this.__icrcc_port_b - prevData.__icrcc_port_b;
                rc.__pspec_port_b = this.__pspec_port_b - prevData.__pspec_port_b;
                rc.__lipf8ic_port_b = this.__lipf8ic_port_b - prevData.__lipf8ic_port_b;
                rc.__lipf8rc_port_b = this.__lipf8rc_port_b - prevData.__lipf8rc_port_b;
                rc.__lipf7ic_port_b = this.__lipf7ic_port_b - prevData.__lipf7ic_port_b;
                rc.__lipf7rc_port_b = this.__lipf7rc_port_b - prevData.__lipf7rc_port_b;
            }
            else {
                // zero diffs
                rc.__cip = 0;
                rc.__itwc_port_a = 0;
                rc.__losc_port_a = 0;
                rc.__lfc_port_a = 0;
                rc.__losgnl_port_a = 0;
                rc.__icrcc_port_a = 0;
                rc.__pspec_port_a = 0;
                rc.__lipf8ic_port_a = 0;
                rc.__lipf8rc_port_a = 0;
                rc.__lipf7ic_port_a = 0;
                rc.__lipf7rc_port_a = 0;
                rc.__itwc_port_b = 0;
                rc.__losc_port_b = 0;
                rc.__lfc_port_b = 0;
                rc.__losgnl_port_b = 0;
                rc.__icrcc_port_b = 0;
                rc.__pspec_port_b = 0;
                rc.__lipf8ic_port_b = 0;
                rc.__lipf8rc_port_b = 0;
                rc.__lipf7ic_port_b = 0;
                rc.__lipf7rc_port_b = 0;
            }

            return rc;
        }

        /**
         * Column 0 is port a and column 1 is port b. Rows 0–3 take lfc, losc, itwc and icrcc. Rows
         * 4 and 6 take the rc counters and rows 5 and 7 the ic counters for lipf7 and lipf8. The
         * cip, losgnl and pspec counters are not exported.
         */
        public void getValues(int[][] values) {
            values[0][0] = __lfc_port_a;
            values[1][0] = __losc_port_a;
            values[2][0] = __itwc_port_a;
            values[3][0] = __icrcc_port_a;
            values[5][0] = __lipf7ic_port_a;
            values[4][0] = __lipf7rc_port_a;
            values[7][0] = __lipf8ic_port_a;
            values[6][0] = __lipf8rc_port_a;
            values[0][1] = __lfc_port_b;
            values[1][1] = __losc_port_b;
            values[2][1] = __itwc_port_b;
            values[3][1] = __icrcc_port_b;
            values[5][1] = __lipf7ic_port_b;
            values[4][1] = __lipf7rc_port_b;
            values[7][1] = __lipf8ic_port_b;
            values[6][1] = __lipf8rc_port_b;
        }

        /**
         * Writes counters into the disk's SPA data from port a and its SPB data from port b, using
         * the same slot numbers as getValues, so the two views line up.
         */
        public void updateCapSettings(CapDisk disk) {
            CapFbi fbi = disk.getSpaFbiData();
            fbi.setCount(0, __lfc_port_a);
            fbi.setCount(1, __losc_port_a);
            fbi.setCount(2, __itwc_port_a);
            fbi.setCount(3, __icrcc_port_a);
            fbi.setCount(5, __lipf7ic_port_a);
            fbi.setCount(4, __lipf7rc_port_a);
            fbi.setCount(7, __lipf8ic_port_a);
            fbi.setCount(6, __lipf8rc_port_a);

            fbi = disk.getSpbFbiData();
            fbi.setCount(0, __lfc_port_b);
            fbi.setCount(1, __losc_port_b);
            fbi.setCount(2, __itwc_port_b);
            fbi.setCount(3, __icrcc_port_b);
            fbi.setCount(5, __lipf7ic_port_b);
            fbi.setCount(4, __lipf7rc_port_b);
            fbi.setCount(7, __lipf8ic_port_b);
            fbi.setCount(6, __lipf8rc_port_b);
        }

        public DriveData __driveData;
        public int __alpa;
        public Calendar __timestamp;
        public int __cip;
        public int __itwc_port_a;
        public int __losc_port_a;
        public int __lfc_port_a;
        public int __losgnl_port_a;
        public int __icrcc_port_a;
        public int __pspec_port_a;
        public int __lipf8ic_port_a;
        public int __lipf8rc_port_a;
        public int __lipf7ic_port_a;
        public int __lipf7rc_port_a;
        public int __itwc_port_b;
        public int __losc_port_b;
        public int __lfc_port_b;
        public int __losgnl_port_b;
        public int __icrcc_port_b;
        public int __pspec_port_b;
        public int __lipf8ic_port_b;
        public int __lipf8rc_port_b;
        public int __lipf7ic_port_b;
        public int __lipf7rc_port_b;
        public String __drive_cru;
        public int __cru_scsi_status;
        public boolean __isPreviousPass;
    }
    /**
     * A section decoder is an ordered list of field matchers; each body line is offered to them in
     * turn.
     */
    private class RlsDecode extends Vector<FieldMatchBase> {
        /**
         * The base version keeps nothing; each section type overrides it to move its matched
         * values into the bus record.
         */
        public void transferData(GeneralData generalData) {
        }

        /**
         * Stops at the first matcher that accepts the line, so a line sets at most one field, and
         * a line no matcher accepts is dropped without error.
         */
        public void match(String data) {
            int size = size();
            FieldMatchBase fieldMatch;

            for (int i = 0; i < size; i++) {
                fieldMatch = get(i);
                if (fieldMatch != null) {
                    if (fieldMatch.matches(data)) {
                        break;
                    }
                }
            }
        }
    }
    /**
     * Matches lines like name "2021/03/04 05:06:07"; capturing the date and time as six groups,
     * year first.
     */
    private class RlsFieldMatch_CalendarValue extends FieldMatch_CalendarValue {
        protected int[] getFieldIndexes() {
            return __fieldIndexes;
        }

        RlsFieldMatch_CalendarValue(String name) {
            super(
                name,
                "\\A\\s*" + name + "\\s*\"(\\d{4})/(\\d{2})/(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})\"\\s*;\\s*\\z");
        }

        /**
         * The groups are listed in their natural order because this format already puts the year
         * first.
         */
        int[] __fieldIndexes = {
            1, 2, 3, 4, 5, 6
        };
    }
    /**
     * Accepts a decimal value or a hex value with a 0x or 0X prefix, ending with a semicolon.
     */
    private class RlsFieldMatch_IntValue extends FieldMatch_IntValue {
        RlsFieldMatch_IntValue(String name) {
            super(name, "\\A\\s*" + name + "\\s*(((?:0[x|X])[0-9A-Fa-f]+)|(\\d+))\\s*;\\s*\\z");
        }
    }
    /**
     * Quotes are optional here, so the whole unquoted remainder before the semicolon is captured;
     * GeneralSection removes any quotes that remain.
     */
    private class RlsFieldMatch_RangeValue extends FieldMatch_StringValue {
        RlsFieldMatch_RangeValue(String name) {
            super(name, "\\A\\s*" + name + "\\s*\"*\\s*(.*)\\s*\"*\\s*;\\s*\\z");
        }
    }
    /**
     * Requires the value in double quotes and captures what lies between them.
     */
    private class RlsFieldMatch_StringValue extends FieldMatch_StringValue {
        RlsFieldMatch_StringValue(String name) {
            super(name, "\\A\\s*" + name + "\\s*\"(.*)\"\\s*;\\s*\\z");
        }
    }
    /**
     * Decodes one drive block. On close, it adds a drive to the bus unless an entry for the same
     * drive already exists.
     */
    private class DriveSection extends RlsDecode {
        public DriveSection() {
            // order is significant
            add(__alpa);
            add(__description);
            add(__model_number);
            add(__manufacturer);
            add(__serial_number);
            add(__emc_part_number);
            add(__tla_part_number);
            add(__firmware_revision);
            add(__servo_version);
            add(__block_count);
            add(__block_size);
            add(__slot_id);
            add(__enclosure_slot_offset);
            add(__enclosure_address);
        }
        /**
         * Finds an existing drive with the same alpa. If the alpa occurs once in the topology,
         * that alone identifies the drive. Otherwise the CRU number taken from the description
         * must match too, and -1 (no CRU found) matches only a drive whose stored value is -1.
         */
        private DriveData _findExistingData(GeneralData busData) {
            Vector<DriveData> driveSections = busData.__driveSections;
            String text = __description.getValue();

            int alpa = __alpa.getValue();
            int alpaCount = busData.alpaCount(alpa);
            int cru = -1;

            if (__cruNumber.matches(text)) {
                cru = __cruNumber.getValue();
            }

            DriveData driveData;
            int size = driveSections.size();

            for (int i = 0; i < size; i++) {
                driveData = driveSections.get(i);
                if (driveData.__alpa == alpa) {
                    if (alpaCount == 1) {
                        return driveData;
                    }

                    if (driveData.__cru == cru) {
                        return driveData;
                    }
                }
            }

            return null;
        }

        /**
         * Adds the drive to the bus list before filling its fields, then derives bus, enclosure
         * and slot from the CRU number and records whether its alpa is unique in the topology.
         */
        public void transferData(GeneralData generalData) {
            if (_findExistingData(generalData) == null) {
                // do not allow duplicates
                DriveData driveData = new DriveData();

                generalData.__driveSections.add(driveData);

                driveData.__alpa = __alpa.getValue();
                driveData.__description = __description.getValue();
                driveData.__model_number = __model_number.getValue();
                driveData.__manufacturer = __manufacturer.getValue();
                driveData.__serial_number = __serial_number.getValue();
                driveData.__emc_part_number = __emc_part_number.getValue();
                driveData.__tla_part_number = __tla_part_number.getValue();
                driveData.__firmware_revision = __firmware_revision.getValue();
                driveData.__servo_version = __servo_version.getValue();
                driveData.__block_count = __block_count.getValue();
                driveData.__block_size = __block_size.getValue();
                driveData.__slot_id = __slot_id.getValue();
                driveData.__enclosure_slot_offset = __enclosure_slot_offset.getValue();
                driveData.__enclosure_address = __enclosure_address.getValue();
                driveData.__bus = generalData.__bus;


                if (__cruNumber.matches(driveData.__description)) {
                    driveData.__cru = __cruNumber.getValue();
                    // Example: bus 1 with CRU137 gives position 137 - 120 = 17, so enclosure 1 and
                    // slot 2, at 15 slots per enclosure and 120 CRU numbers per bus.
                    int position = driveData.__cru - (driveData.__bus * 120);
                    driveData.__enclosure = position / 15;
                    driveData.__slot = position % 15;
                }

                driveData.__uniqueAlpa = (generalData.alpaCount(driveData.__alpa) == 1);
            }
        }

        private RlsFieldMatch_IntValue __alpa = new RlsFieldMatch_IntValue(ALPA);
        private RlsFieldMatch_StringValue __description = new RlsFieldMatch_StringValue(DESCRIPTION);
        private RlsFieldMatch_StringValue __model_number = new RlsFieldMatch_StringValue(MODEL_NUMBER);
        private RlsFieldMatch_StringValue __manufacturer = new RlsFieldMatch_StringValue(MANUFACTURER);
        private RlsFieldMatch_StringValue __serial_number = new RlsFieldMatch_StringValue(SERIAL_NUMBER);
        private RlsFieldMatch_StringValue __emc_part_number = new RlsFieldMatch_StringValue(EMC_PART_NUMBER);
        private RlsFieldMatch_StringValue __tla_part_number = new RlsFieldMatch_StringValue(TLA_PART_NUMBER);
        private RlsFieldMatch_StringValue __firmware_revision = new RlsFieldMatch_StringValue(FIRMWARE_REVISION);
        private RlsFieldMatch_StringValue __servo_version = new RlsFieldMatch_StringValue(SERVO_VERSION);
        private RlsFieldMatch_IntValue __block_count = new RlsFieldMatch_IntValue(BLOCK_COUNT);
        private RlsFieldMatch_IntValue __block_size = new RlsFieldMatch_IntValue(BLOCK_SIZE);
        private RlsFieldMatch_IntValue __slot_id = new RlsFieldMatch_IntValue(SLOT_ID);
        private RlsFieldMatch_IntValue __enclosure_slot_offset = new RlsFieldMatch_IntValue(ENCLOSURE_SLOT_OFFSET);
        private RlsFieldMatch_IntValue __enclosure_address = new RlsFieldMatch_IntValue(ENCLOSURE_ADDRESS);

        /**
         * Pulls the number that follows "CRU" in the drive description.
         */
        private FieldMatch_IntValue __cruNumber = new FieldMatch_IntValue("CRU", "CRU(\\d+)");
    }
    /**
     * Decodes the general block into the record passed at construction, which is the record parse
     * just created.
     */
    private class GeneralSection extends RlsDecode {
        public GeneralSection(GeneralData generalData) {
            _data = generalData;

            // order is significant
            add(__file_version);
            add(__title);
            add(__system_description);
            add(__port_description);
            add(__physical_loop_topology);
        }

        /**
         * Copies the header fields, builds the topology array, sets the bus number from the port
         * description and the start time from a date found in the title.
         */
        public void transferData(GeneralData generalData) {
            String title = __title.getValue();

            _data.__file_version = __file_version.getValue();
            _data.__title = title;
            _data.__system_description = __system_description.getValue();

            String portDescription = __port_description.getValue();

            _data.__port_description = portDescription;

            String topology = __physical_loop_topology.getValue();

            if (topology != null) {
                // Quotes are removed and the ends trimmed before splitting on single spaces. Two
                // adjacent spaces give an empty token, which stays 0 but still counts toward the
                // length that isValid compares.
                topology = topology.replace("\"", "").trim();

                String[] topologies = topology.split(" ");

                if (topologies.length > 0) {
                    _data.__physical_loop_topology = new int[topologies.length];

                    for (int i = 0; i < topologies.length; i++) {
                        try {
                            // Each token loses its first two characters and the rest is read as
                            // hex; example: "0x1A" becomes 26. A token too short or not hex throws
                            // and leaves its entry at 0.
                            int value = Integer.parseInt(topologies[i].substring(2),
                                16);
                            _data.__physical_loop_topology[i] = value;
                        }
                        catch (Exception e) {
                            // unparsable entries are left as 0
                        }
                    }
                }
            }

            // Only a single digit is accepted, so "BUS 12" does not match and the bus becomes -1.
            if (__bus.matches(portDescription)) {
                _data.__bus = __bus.getValue();
            }
            else {
                _data.__bus = -1;
            }

            // The plain form is tried first. Titles in the "Date: … Time: …" form fail it, because
            // there "Time:" sits between the year and the hour, and are then matched by the second
            // pattern.
            if (__localRls.matches(title)) {
                _data.__start_time = __localRls.getValue();
            }
            else if (__arrayRls.matches(title)) {
                _data.__start_time = __arrayRls.getValue();
            }
        }

        private RlsFieldMatch_IntValue __file_version = new RlsFieldMatch_IntValue(FILE_VERSION);
        private RlsFieldMatch_StringValue __title = new RlsFieldMatch_StringValue(TITLE);
        private RlsFieldMatch_StringValue __system_description = new RlsFieldMatch_StringValue(SYSTEM_DESCRIPTION);
        private RlsFieldMatch_StringValue __port_description = new RlsFieldMatch_StringValue(PORT_DESCRIPTION);
        private RlsFieldMatch_RangeValue __physical_loop_topology = new RlsFieldMatch_RangeValue(
            PYHISICAL_LOOK_TOPOLOGY);

        /**
         * Finds a date written with the four-digit year third, followed directly by a space and
         * the time.
         */
        private TitleFieldMatch_CalendarValue __localRls = new TitleFieldMatch_CalendarValue(
            "Date",
            "\\A\\s*.*(\\d{2})/(\\d{2})/(\\d{4}) (\\d{2}):(\\d{2}):(\\d{2}).*\\z");
        private TitleFieldMatch_CalendarValue __arrayRls = new TitleFieldMatch_CalendarValue(
            "Date",
            "\\A\\s*.*Date: (\\d{2})/(\\d{2})/(\\d{4}) Time: (\\d{2}):(\\d{2}):(\\d{2}).*\\z");

        /**
         * Accepts a port description that is only "BUS" and one digit, with optional spaces.
         */
        private FieldMatch_IntValue __bus = new FieldMatch_IntValue("BUS", "\\A\\s*BUS\\s*(\\d)\\s*\\z");

        private GeneralData _data;
    }
    /**
     * Decodes one counter-sample block and, on close, attaches the sample to a drive already known
     * on the bus. Drive blocks must therefore come before the rls blocks that refer to them.
     */
    private class RlsSection extends RlsDecode {
        public RlsSection() {
            // order is significant
            add(__alpa);
            add(__timestamp);
            add(__cip);
            add(__itwc_port_a);
            add(__losc_port_a);
            add(__lfc_port_a);
            add(__losgnl_port_a);
            add(__icrcc_port_a);
            add(__pspec_port_a);
            add(__lipf8ic_port_a);
            add(__lipf8rc_port_a);
            add(__lipf7ic_port_a);
            add(__lipf7rc_port_a);
            add(__itwc_port_b);
            add(__losc_port_b);
            add(__lfc_port_b);
            add(__losgnl_port_b);
            add(__icrcc_port_b);
            add(__pspec_port_b);
            add(__lipf8ic_port_b);
            add(__lipf8rc_port_b);
            add(__lipf7ic_port_b);
            add(__lipf7rc_port_b);
            add(__drive_cru);
            add(__cru_scsi_status);
        }
        /**
         * Matches by alpa. A drive with a unique alpa is taken at once. With no CRU number in
         * drive_cru, the first drive with that alpa is taken. Otherwise the CRU numbers must be
         * equal. Returns null when nothing fits.
         */
        private DriveData _getDriveData(Vector<DriveData> driveSections) {
            int alpa = __alpa.getValue();
            int cru = -1;
            String text = __drive_cru.getValue();

            if (__cruNumber.matches(text)) {
                cru = __cruNumber.getValue();
            }

            DriveData driveData;
            DriveData rc = null;
            int size = driveSections.size();

            for (int i = 0; i < size; i++) {
                driveData = driveSections.get(i);

                if (driveData.__alpa == alpa) {
                    if (driveData.__uniqueAlpa) {
                        rc = driveData;
                        break;
                    }

                    if (cru == -1) {
                        rc = driveData;
                        break;
                    }

                    if ((driveData.__cru == cru)) {
                        rc = driveData;
                        break;
                    }
                }
            }

            return rc;
        }

        public void transferData(GeneralData generalData) {
            RlsData rlsData = new RlsData();

            rlsData.__alpa = __alpa.getValue();
            rlsData.__timestamp = __timestamp.getValue();
            rlsData.__cip = __cip.getValue();
            rlsData.__itwc_port_a = __itwc_port_a.getValue();
            rlsData.__losc_port_a = __losc_port_a.getValue();
            rlsData.__lfc_port_a = __lfc_port_a.getValue();
            rlsData.__losgnl_port_a = __losgnl_port_a.getValue();
            rlsData.__icrcc_port_a = __icrcc_port_a.getValue();
            rlsData.__pspec_port_a = __pspec_port_a.getValue();
            rlsData.__lipf8ic_port_a = __lipf8ic_port_a.getValue();
            rlsData.__lipf8rc_port_a = __lipf8rc_port_a.getValue();
            rlsData.__lipf7ic_port_a = __lipf7ic_port_a.getValue();
            rlsData.__lipf7rc_port_a = __lipf7rc_port_a.getValue();
            rlsData.__itwc_port_b = __itwc_port_b.getValue();
            rlsData.__losc_port_b = __losc_port_b.getValue();
            rlsData.__lfc_port_b = __lfc_port_b.getValue();
            rlsData.__losgnl_port_b = __losgnl_port_b.getValue();
            rlsData.__icrcc_port_b = __icrcc_port_b.getValue();
            rlsData.__pspec_port_b = __pspec_port_b.getValue();
            rlsData.__lipf8ic_port_b = __lipf8ic_port_b.getValue();
            rlsData.__lipf8rc_port_b = __lipf8rc_port_b.getValue();
            rlsData.__lipf7ic_port_b = __lipf7ic_port_b.getValue();
            rlsData.__lipf7rc_port_b = __lipf7rc_port_b.getValue();
            rlsData.__drive_cru = __drive_cru.getValue();
            rlsData.__cru_scsi_status = __cru_scsi_status.getValue();

            // Every sample from an instance built for a previous pass is flagged, so
            // _findMostRecent skips it.
            rlsData.__isPreviousPass = (_isCurrent == false);

            // A sample with no matching drive is dropped; it is neither stored nor used to move
            // the end time.
            DriveData driveData = _getDriveData(generalData.__driveSections);
            if (driveData != null) {
                rlsData.__driveData = driveData;
                driveData.__rlsData.add(rlsData);

                // The bus end time moves forward to the latest sample seen, and a sample without a
                // timestamp changes nothing once an end time exists.
                if (generalData.__end_time != null) {
                    if ((rlsData.__timestamp != null)
                        && generalData.__end_time.before(rlsData.__timestamp)) {
                        generalData.__end_time = rlsData.__timestamp;
                    }
                }
                else {
                    generalData.__end_time = rlsData.__timestamp;
                }
            }
        }

        private RlsFieldMatch_IntValue __alpa = new RlsFieldMatch_IntValue(ALPA);
        private RlsFieldMatch_CalendarValue __timestamp = new RlsFieldMatch_CalendarValue(TIMESTAMP);
        private RlsFieldMatch_IntValue __cip = new RlsFieldMatch_IntValue(CIP);
        private RlsFieldMatch_IntValue __itwc_port_a = new RlsFieldMatch_IntValue(ITWC_PORT_A);
        private RlsFieldMatch_IntValue __losc_port_a = new RlsFieldMatch_IntValue(LOSC_PORT_A);
        private RlsFieldMatch_IntValue __lfc_port_a = new RlsFieldMatch_IntValue(LFC_PORT_A);
        private RlsFieldMatch_IntValue __losgnl_port_a = new RlsFieldMatch_IntValue(LOSGNL_PORT_A);
        private RlsFieldMatch_IntValue __icrcc_port_a = new RlsFieldMatch_IntValue(ICRCC_PORT_A);
        private RlsFieldMatch_IntValue __pspec_port_a = new RlsFieldMatch_IntValue(PSPEC_PORT_A);
        private RlsFieldMatch_IntValue __lipf8ic_port_a = new RlsFieldMatch_IntValue(LIPF8IC_PORT_A);
        private RlsFieldMatch_IntValue __lipf8rc_port_a = new RlsFieldMatch_IntValue(LIPF8RC_PORT_A);
        private RlsFieldMatch_IntValue __lipf7ic_port_a = new RlsFieldMatch_IntValue(LIPF7IC_PORT_A);
        private RlsFieldMatch_IntValue __lipf7rc_port_a = new RlsFieldMatch_IntValue(LIPF7RC_PORT_A);
        private RlsFieldMatch_IntValue __itwc_port_b = new RlsFieldMatch_IntValue(ITWC_PORT_B);
        private RlsFieldMatch_IntValue __losc_port_b = new RlsFieldMatch_IntValue(LOSC_PORT_B);
        private RlsFieldMatch_IntValue __lfc_port_b = new RlsFieldMatch_IntValue(LFC_PORT_B);
        private RlsFieldMatch_IntValue __losgnl_port_b = new RlsFieldMatch_IntValue(LOSGNL_PORT_B);
        private RlsFieldMatch_IntValue __icrcc_port_b = new RlsFieldMatch_IntValue(ICRCC_PORT_B);
        private RlsFieldMatch_IntValue __pspec_port_b = new RlsFieldMatch_IntValue(PSPEC_PORT_B);
        private RlsFieldMatch_IntValue __lipf8ic_port_b = new RlsFieldMatch_IntValue(LIPF8IC_PORT_B);
        private RlsFieldMatch_IntValue __lipf8rc_port_b = new RlsFieldMatch_IntValue(LIPF8RC_PORT_B);
        private RlsFieldMatch_IntValue __lipf7ic_port_b = new RlsFieldMatch_IntValue(LIPF7IC_PORT_B);
        private RlsFieldMatch_IntValue __lipf7rc_port_b = new RlsFieldMatch_IntValue(LIPF7RC_PORT_B);
        private RlsFieldMatch_StringValue __drive_cru = new RlsFieldMatch_StringValue(DRIVE_CRU);
        private RlsFieldMatch_IntValue __cru_scsi_status = new RlsFieldMatch_IntValue(CRU_SCSI_STATUS);

        /**
         * Unlike the drive-section matcher, this takes the first run of digits in drive_cru, with
         * no "CRU" prefix required.
         */
        private FieldMatch_IntValue __cruNumber = new FieldMatch_IntValue("CRU", "(\\d+)");
    }
    /**
     * Calendar matcher for titles: it takes its pattern from the caller and reads the date with
     * the year in the third group.
     */
    private class TitleFieldMatch_CalendarValue extends FieldMatch_CalendarValue {
        protected int[] getFieldIndexes() {
            return __fieldIndexes;
        }

        TitleFieldMatch_CalendarValue(String groupName, String expression) {
            super(groupName, expression);
        }

        /**
         * Puts group 3, the four-digit year, first, followed by groups 1 and 2, so these titles
         * are read in the same year-first order as RlsFieldMatch_CalendarValue.
         */
        int[] __fieldIndexes = {
            3, 1, 2, 4, 5, 6
        };
    }
}

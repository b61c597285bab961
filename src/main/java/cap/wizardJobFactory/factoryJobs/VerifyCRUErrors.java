/*
 * Builds the verification report for an array. It records the read and write cache status, fetches
 * each storage processor's event log with navicli getlog, and counts how many log lines mention
 * each known CRU event code. It appends those counts and then the raw logs, and finally lays out
 * both processors' getdisk state and error-count listings side by side. Each processor is handled
 * only when its IP address is set; a missing address turns its file paths into empty strings,
 * which later steps test to skip it. Most file errors are logged and the job still reports
 * completion.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Collects the SP logs, counts the CRU errors found in them and writes
 * the results and disk listings to the report.
 *
 *
 */
public class VerifyCRUErrors extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Verifying CRU errors";

    public String getDescription() {
        return VerifyCRUErrors.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 30000;
    }

    /**
     * Table of event codes to look for: each entry pairs a padded report label, a slot in the
     * count array and the substring searched for in log lines. The idx values run from 0 to 30,
     * each used once, matching the 31 entries, so _parse can size its array by the table length. A
     * new entry needs an unused idx below the new length, or counts collide or overflow the array.
     * Array order, not idx, sets the order of rows in the report.
     */
    private final CruErrorDef[] _defns =
        new CruErrorDef[] {new CruErrorDef("Drive is going bad (803)               : ",
                                           16, "(803)"),
                           new CruErrorDef("Uncorrectable sector (953)             : ",
                                           24, "(953)"),
                           new CruErrorDef("Uncorrectable sector (840)             : ",
                                           18, "(840)"),
                           new CruErrorDef("Uncorrectable sector (956)             : ",
                                           25, "(956)"),
                           new CruErrorDef("Uncorrectable sector (957)             : ",
                                           26, "(957)"),
                           new CruErrorDef("Invalid CRU signature(951)             : ",
                                           23, "(951)"),
                           new CruErrorDef("Cache Dirty (90a)                      : ",
                                           22, "(90a)"),
                           new CruErrorDef("Port Glitch (63e)                      : ",
                                           7, "(63e)"),
                           new CruErrorDef("Drive causing loop failure (a18)       : ",
                                           28, "(a18)"),
                           new CruErrorDef("Soft media error (820)                 : ",
                                           17, "(820)"),
                           new CruErrorDef("Soft SCSI bus error (801)              : ",
                                           15, "(801)"),
                           new CruErrorDef("Unit shutdown (906)                    : ",
                                           21, "(906)"),
                           new CruErrorDef("Lun Trespass (606)                     : ",
                                           2, "(606)"),
                           new CruErrorDef("Rebuild started (603)                  : ",
                                           0, "(603)"),
                           new CruErrorDef("Rebuild completed (604)                : ",
                                           1, "(604)"),
                           new CruErrorDef("Equalize started (613)                 : ",
                                           3, "(613)"),
                           new CruErrorDef("Equalize completed (614)               : ",
                                           4, "(614)"),
                           new CruErrorDef("Background verify started (621)        : ",
                                           5, "(621)"),
                           new CruErrorDef("Background verify completed (622)      : ",
                                           6, "(622)"),
                           new CruErrorDef("CRU powered down (a07)                 : ",
                                           27, "(a07)"),
                           new CruErrorDef("VSC shutdown (904)                     : ",
                                           20, "(904)"),
                           new CruErrorDef("Enclosure State change (850)           : ",
                                           19, "(850)"),
                           new CruErrorDef("Fibre unknown event (6c7)              : ",
                                           12, "(6c7)"),
                           new CruErrorDef("BE fibre loop down (6c1)               : ",
                                           11, "(6c1)"),
                           new CruErrorDef("Loop down (71170008)                   : ",
                                           29, "(71170008)"),
                           new CruErrorDef("Loop up (71170009)                     : ",
                                           30, "(71170009)"),
                           new CruErrorDef("Drive removed (78b)                    : ",
                                           13, "(78b)"),
                           new CruErrorDef("Drive inserted (78c)                   : ",
                                           14, "(78c)"),
                           new CruErrorDef("Drive login retry (65c)                : ",
                                           8, "(65c)"),
                           new CruErrorDef("Bad drive or LCC (69d)                 : ",
                                           9, "(69d)"),
                           new CruErrorDef("Bad drive or LCC (69e)                 : ",
                                           10, "(69e)")
                                           };

    public boolean isProcessComplete() throws Exception {

        String spaLog = null;
        String spbLog = null;
        String spaDisks = null;
        String spbDisks = null;

        // Log and disk-listing paths depend on whether each SP address is set; the empty string
        // stands for an absent processor and is tested by every later step.
        if (_data.getSpAIp() != null && _data.getSpAIp().length() > 0) {
            spaLog = _data.getFilePath(_data.getSerial() + "_spa.log");
        } else {
            spaLog = "";
        }

        if (_data.getSpBIp() != null && _data.getSpBIp().length() > 0) {
            spbLog = _data.getFilePath(_data.getSerial() + "_spb.log");
        } else {
            spbLog = "";
        }

        if (_data.getSpAIp() != null && _data.getSpAIp().length() > 0) {
            spaDisks = _data.getFilePath("spa_disks.txt");
        } else {
            spaDisks = "";
        }

        if (_data.getSpBIp() != null && _data.getSpBIp().length() > 0) {
            spbDisks = _data.getFilePath("spb_disks.txt");
        } else {
            spbDisks = "";
        }

        // One navicli runner is reused for every command below, both against the individual SP
        // addresses and against the address from getSpIp.
        FactoryCliCmd navi = new FactoryCliCmd(_data.getUI().getOwner(),
                                               _data.getProfile(),
                                               this);
        BufferedReader in = null;
        String line = null;

        String rlog = "";

        String spaIpAddress = _data.getSpAIp();
        String spbIpAddress = _data.getSpBIp();
        String spIpAddress = _data.getSpIp();

        // Generating WELL Report for SPA & SPB
        _data.println("Report Generation in progress ....");
        _data.println( "\t" + _data.getReportName());
        _data.WREPORT(".", false);
        _data.WREPORT("*******************************************************************************\n");
        _data.WREPORT("******** Verify that the Read and Write did enable ****************************\n");
        _data.WREPORT("*******************************************************************************\n");
        _data.WREPORT("\nRead and write cache Status during the test\n\n");

        // Cache status is queried through the address from getSpIp and sent to the report file;
        // with no such address the report keeps only the heading.
        if (spIpAddress != null && spIpAddress.length() > 0) {
            navi.exec(spIpAddress,
                          new String[]{"getcache"},
                          _data.getReportFullName());
        }

        // GETLOG SPA & SPB for cruerrorcount
        _data.println("Collecting and clearing  SP logs ....");
        // The getlog output for each present processor is written to its log path, which the
        // readers below then open.
        if (spaIpAddress != null && spaIpAddress.length() > 0) {
            navi.exec(spaIpAddress,
                          new String[]{"getlog"}, spaLog, false);
        }
        if (spbIpAddress != null && spbIpAddress.length() > 0) {
            navi.exec(spbIpAddress,
                          new String[]{"getlog"}, spbLog, false);
        }

        FileReader spaIn = null;
        FileReader spbIn = null;

        // The readers are opened outside the try blocks, so an error opening either log file
        // propagates out of the job instead of being logged.
        if (spaLog != null && spaLog.trim().length() > 0) {
            spaIn = new FileReader(spaLog);
        }

        if (spbLog != null && spbLog.trim().length() > 0) {
            spbIn = new FileReader(spbLog);
        }

        //  initialize reports for spa and spb and count errors found in
        //    the respective logs
        try {
            // The count table goes to the end of the report file because the FileWriter is opened
            // in append mode; _logCheck closes the readers through _parse and closes the writer
            // itself, and any error there is only logged.
            _logCheck(spaIn, spbIn, new FileWriter(_data.getReportFullName(), true));
        } catch (Exception ex) {
            Logger.report(ex);
        }

        // Append the SPA event log
        if (spaLog != null && spaLog.trim().length() > 0) {
          // Each raw log is copied to the report file after its heading, SPA first; a copy error
          // is logged and the job goes on.
          _data.WREPORT("\n\nSPA event log *********************************\n");
          try {
              FileSystem.copy(new File(spaLog),
                      new File(_data.getReportFullName()),
                      true);
          } catch (Exception ex) {
              Logger.report(ex);
          }
        }

        // Append the SPB event log
        if (spbLog != null && spbLog.trim().length() > 0) {
            _data.WREPORT("\n\nSPB event log *********************************\n");
            try {
                FileSystem.copy(new File(spbLog),
                        new File(_data.getReportFullName()),
                        true);
            } catch (Exception ex) {
                Logger.report(ex);
            }
         }

        // Physical Disk State Results
        _data.WREPORT("\nPhysical disks state               *************************\n\n");
        _data.WREPORT("               SPA                    SPB                     \n");

        // Disk state is fetched per present processor into the spa_disks.txt and spb_disks.txt
        // paths.
        if (spaIpAddress != null && spaIpAddress.length()>0 ){
            navi.exec(spaIpAddress,
                          new String[]{"getdisk", "-state"}, spaDisks, false);
        }
        if (spbIpAddress != null && spbIpAddress.length()>0 ) {
            navi.exec(spbIpAddress,
                          new String[]{"getdisk", "-state"}, spbDisks, false);
        }

        // The two listings are merged line by line only when both processors are present: each SPA
        // line is joined by two tabs with the SPB line at the same position. Reading stops at the
        // end of the SPA file, so an SPA line with no SPB line left is dropped and extra SPB lines
        // are never read. For example, three SPA lines against two SPB lines give two report rows.
        // With one processor present, only the column headings appear.
        try {
            if ( spaDisks != null && spaDisks.trim().length()> 0 &&
                 spbDisks != null && spbDisks.trim().length()> 0 ) {
                in = new BufferedReader(new FileReader(spaDisks));
                BufferedReader in2 = new BufferedReader(new FileReader(spbDisks));
                while ((line = in.readLine()) != null) {
                    String line2 = in2.readLine();
                    if (line2 != null) {
                        _data.WREPORT(line + "\t\t" + line2 + "\n");
                    }
                }
                in.close();
                in2.close();
            }

        } catch (Exception ex) {
            Logger.report( ex);
        }

        // Physical Disk error count Results
        _data.WREPORT("\nPhysical disks error count listing *************************\n\n");
        _data.WREPORT("               SPA                    SPB                     \n");

        // The error-count listing reuses the same two disk-file paths as the state listing and is
        // merged the same way.
        if (spaIpAddress != null && spaIpAddress.length()>0) {
            navi.exec(spaIpAddress,
                          new String[]{"getdisk", "-sw", "-sr", "-hw", "-hr"},
                          spaDisks, false);
        }
        if (spbIpAddress != null && spbIpAddress.length()>0) {
            navi.exec(spbIpAddress,
                          new String[]{"getdisk", "-sw", "-sr", "-hw", "-hr"},
                          spbDisks, false);
        }

        // As above, a read error is logged rather than thrown, so the job still returns true.
        try {
            if ( spaDisks != null &&  spaDisks.trim().length()> 0
                 && spbDisks != null && spbDisks.trim().length()> 0 ) {
                in = new BufferedReader(new FileReader(spaDisks));
                BufferedReader in2 = new BufferedReader(new FileReader(spbDisks));

                while ((line = in.readLine()) != null) {
                    String line2 = in2.readLine();
                    if (line2 != null) {
                        _data.WREPORT(line + "\t\t" + line2 + "\n");
                    }
                }

                in.close();
                in2.close();
            }

        } catch (Exception ex) {
            Logger.report(ex);
        }

        return true;
    }

    /**
     * Parses whichever logs were opened and writes one row per table entry, choosing the column
     * layout from which readers are present. Both give SPA and SPB counts separated by a tab, one
     * gives a single count column, and none leaves just the heading line. The heading is written
     * in every case, and closing out flushes the buffered rows into the report.
     */
    private void _logCheck( FileReader spaLog, FileReader spbLog,
                            FileWriter writer) throws Exception {
        int[] spa = null;
        int[] spb = null;
        BufferedWriter out = new BufferedWriter(writer);

        //  parse spa log file first
        if (spaLog != null) {
             spa = _parse(spaLog);
        }

        // Parse SPB log file
        if (spbLog != null) {
             spb = _parse(spbLog);
        }

        out.write("Parsing SP logs for specific errors     SPA     SPB\n\n");
        // The layout is picked from the readers rather than the arrays, which agrees because each
        // array is set exactly when its reader is non-null.
        if (spaLog != null && spbLog != null) {
            for (int i = 0; i < _defns.length; i++) {
                CruErrorDef defn = _defns[i];
                out.write(defn.description +
                                    spa[defn.idx] + "\t" +
                                    spb[defn.idx] + "\n");
            }
        }  else if (spaLog != null) {
            for (int i = 0; i < _defns.length; i++) {
                CruErrorDef defn = _defns[i];
                out.write(defn.description + spa[defn.idx] + "\n");
            }
        } else if (spbLog != null) {
            for (int i = 0; i < _defns.length; i++) {
                CruErrorDef defn = _defns[i];
                out.write( defn.description + spb[defn.idx] + "\n");
            }
        }
        out.close();
    }

    /**
     * Parse the provided log file and populate the array of CRU errors.
     *
     * @param log     contents of the log file
     * @return        int count for each error code encountered in the log
     * @exception Exception   failed to parse log
     */
    private int[] _parse(FileReader log) throws Exception {
        // Counts are indexed by each entry's idx, so the array has one slot per table entry and
        // every code starts at zero.
        int[] errors = new int[_defns.length];
        BufferedReader in = new BufferedReader(log);
        String line = "";
        while ((line = in.readLine()) != null) {
            // Every line is tested against every code by plain substring search, so a line that
            // mentions two codes raises both counts, while a code repeated on one line counts
            // once. For example, a line containing (803) adds one to slot 16, which the report
            // prints on the Drive is going bad row.
            for (int i = 0; i < _defns.length; i++) {
                CruErrorDef defn = _defns[i];
                if (line.indexOf(defn.match) != -1) {
                    ++errors[defn.idx];
                }
            }
        }
        // Closing the BufferedReader also closes the FileReader passed in, so the caller's reader
        // cannot be read again.
        in.close();

        return errors;
    }

    // Helper class to parse logs
    private static class CruErrorDef {
        // cru error description
        public final String description;
        // index in results array at which to store the count
        public final int idx;
        // CRU error to match
        public final String match;

        CruErrorDef(String description, int idx, String match) {
            this.description = description;
            this.idx = idx;
            this.match = match;
        }
    }
}

/*
 * Renders array configuration and diagnostic data held by a HealthReport (its Cap, FBI summary,
 * log range, bucket and enumeration counters) as fixed-width text lines added to a ReportEntry. A
 * caller looks up a named handler with find and calls Invoke, which dispatches to one static gen
 * method. Each method reads from the report and appends lines with addData; some also pass a
 * health level to setHealth or append CapIssue records to the Cap when getGenIssues is on.
 * Handlers see each other's effects only through that shared report and Cap, so call order
 * matters. Two static pieces of state outlive a single call: the disk to raid group map, built on
 * first use and then kept, and the dos_test disk check used by the disk bucket report.
 */
package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapCrus;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapFbiSummary;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapLustat;
import com.emc.clariion.capdata.CapMirrorViews;
import com.emc.clariion.capdata.CapNdu;
import com.emc.clariion.capdata.CapRaidGroup;
import com.emc.clariion.capdata.CapSnap;
import com.emc.clariion.capdata.CapSnapClone;
import com.emc.clariion.capdata.CapSnapLun;
import com.emc.clariion.capdata.CapSnapSessions;
import com.emc.clariion.capdata.CapSp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Static utilities to render the data inside internal objects, such as Cap, as printable reports.
 */
public class InternalReport
{

    /**
     * Maps each entry of the raid groups' disk lists to the position of its group in the Cap raid
     * group vector. drm_create fills it once, and nothing in this class sets it back to null, so
     * the Cap seen on the first lookup decides the mapping for every later lookup.
     */
    private static Hashtable      diskrgmap         = null;
    /**
     * Disk check shared by genDiskBucketReport; it is built and configured once in the static
     * block below, before any report can call Check on it.
     */
    private static FcoscanDiskTest dos_test         = null;

    static
    {
        // Classifies one object. Any object that is not a CapDisk gives 1. A CapDisk gives 3 when
        // its size equals one exact value, or when it equals a second value and its serial number
        // sorts before a fixed string; any other disk gives 5. genDiskBucketReport counts a result
        // of 3 as an affected disk.
        dos_test = new FcoscanDiskTest()
            {
                public int Evaluate(Object o)
                {
                    if (o instanceof CapDisk)
                    {
                        CapDisk d             = (CapDisk)o;
                        boolean is_fixed_size = (d.getSize() == 235689);
                        boolean is_new_offset = false;
    
                        // compareTo is a plain lexical comparison, so a serial that is a shorter
                        // prefix of the fixed string also sorts before it.
                        if (d.getSize() == 304169 && d.getSerialNumber().compareTo("A82DLYJE") < 0)
                            is_new_offset = true;
    
                        if (is_fixed_size || is_new_offset)
                            return 3;
                        
                        return 5;
                    }
                    return 1;
                }
            };
        // These settings are applied to the shared instance at class load, so every later Check
        // call sees the same configuration.
        dos_test.setFilterVendor("ATA-MXTR");
        dos_test.setFixedInBase(20);
        dos_test.setFixedInPatch(19, 27);
        dos_test.setInhibitReport();
    }

    /**
     * Orders Object[] keys as Strings for Arrays.sort; a key of any other type would throw
     * ClassCastException, and it is used only on the part-number tables, whose keys come from the
     * disk part-number getters.
     */
    final private static Comparator stringsort = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((String)a).compareTo((String)b);
            }
        };

    /**
     * Lustat state prefixes ranked by position for promote: a lower index can replace a higher one
     * but never the reverse, and the final entry is the fallback when no prefix matches.
     * genRaidgroupBucketReport prints the chosen name and treats index 3 specially when deciding
     * whether to print a group.
     */
    final private static String[] statlist =
        {
            "BRK", "DEG", "RDY*", "ENA", "RDY", "BIN", "Other"
        };

    /**
     * Orders Integer keys numerically for the enumeration report; keys of any other type would
     * throw ClassCastException.
     */
    final private static Comparator intsort = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((Integer)a).compareTo((Integer)b);
            }
        };

    /**
     * A named report generator: subclasses supply ex, and the name is what find compares against.
     */
    abstract public static class Instance
    {
        String name;
        
        /**
         * Body of the generator; writes into entry e using data from report r.
         */
        abstract void ex(HealthReport r, ReportEntry e);

        public Instance(String n)
        {
            name = n;
        }

        /**
         * Public entry point for callers of find; it only forwards to ex.
         */
        public void Invoke(HealthReport r, ReportEntry e)
        {
            ex(r, e);
        }

        public String getName()
        {
            return name;
        }
    }
    /**
     * Registered handlers in insertion order; find returns the first one whose name matches, so a
     * later entry with a repeated name would never be reached.
     */
    private static ArrayList handlers = new ArrayList();

    /**
     * Each entry binds one report keyword to one generator method; find compares these names
     * ignoring case.
     */
    static
    {
        // Top level stuff.

        handlers.add(new Instance("Title")             { void ex(HealthReport r, ReportEntry e) { genTitle(r, e); }});
        handlers.add(new Instance("DumpList")          { void ex(HealthReport r, ReportEntry e) { genDumpList(r, e); }});

        // The global report print stuff.

        handlers.add(new Instance("HealthSummary")     { void ex(HealthReport r, ReportEntry e) { genHealthReport(r, e); }});

        handlers.add(new Instance("LogRange")          { void ex(HealthReport r, ReportEntry e) { genLogRangeReport(r, e); }});
        handlers.add(new Instance("LogRangeBrief")     { void ex(HealthReport r, ReportEntry e) { genLogRangeBriefReport(r, e); }});

        handlers.add(new Instance("Window")            { void ex(HealthReport r, ReportEntry e) { genWindowReport(r, e); }});

        // Reports produced from the Cap data.

        handlers.add(new Instance("ArraySummary")      { void ex(HealthReport r, ReportEntry e) { genArraySummary(r, e); }});
        // DiskCount and EnclosureCount are also run from inside genArraySummary, so a report that
        // uses ArraySummary and one of these keywords prints those counts twice.
        handlers.add(new Instance("DiskCount")         { void ex(HealthReport r, ReportEntry e) { genDiskCountReport(r, e); }});
        handlers.add(new Instance("EnclosureCount")    { void ex(HealthReport r, ReportEntry e) { genEnclosureCountReport(r, e); }});
        handlers.add(new Instance("LccList")           { void ex(HealthReport r, ReportEntry e) { genLccReport(r, e); }});
        handlers.add(new Instance("DiskList")          { void ex(HealthReport r, ReportEntry e) { genDiskReport(r, e); }});
        handlers.add(new Instance("DiskTypes")         { void ex(HealthReport r, ReportEntry e) { genDiskTypesReport(r, e); }});
        handlers.add(new Instance("EnclosureList")     { void ex(HealthReport r, ReportEntry e) { genEnclosureReport(r, e); }});
        handlers.add(new Instance("RaidgroupLunList")  { void ex(HealthReport r, ReportEntry e) { genRaidgroupLunReport(r, e); }});
        handlers.add(new Instance("RaidgroupDiskList") { void ex(HealthReport r, ReportEntry e) { genRaidgroupDiskReport(r, e); }});
        handlers.add(new Instance("LunList")           { void ex(HealthReport r, ReportEntry e) { genLunReport(r, e); }});
        handlers.add(new Instance("Lustat")            { void ex(HealthReport r, ReportEntry e) { genLustatReport(r, e); }});
        handlers.add(new Instance("FbiAvailable")      { void ex(HealthReport r, ReportEntry e) { genFbiAvailable(r, e); }});
        handlers.add(new Instance("FbiSummary")        { void ex(HealthReport r, ReportEntry e) { genFbiSummary(r, e); }});
        handlers.add(new Instance("FbiCounts")         { void ex(HealthReport r, ReportEntry e) { genFbiCounts(r, e); }});
        handlers.add(new Instance("MetalunCount")      { void ex(HealthReport r, ReportEntry e) { genMetaCountReport(r, e); }});
        handlers.add(new Instance("UserName")          { void ex(HealthReport r, ReportEntry e) { genUserName(r, e); }});
        handlers.add(new Instance("CurrentDirectory")  { void ex(HealthReport r, ReportEntry e) { genCurrentDir(r, e); }});
        handlers.add(new Instance("CapIssues")         { void ex(HealthReport r, ReportEntry e) { genCapIssues(r, e); }});

        // Support for checking FCO for disks.
        handlers.add(new Instance("FcoDiskScan") 
            {
                // The three FCO handlers hand the same report and entry straight to CheckFCO.
                void ex(HealthReport r, ReportEntry e)
                { 
                    CheckFCO.Disks(r, e);
                }
            });

        // Support for checking FCO for FLARE revision.
        handlers.add(new Instance("FcoFlareVersion") 
            {
                void ex(HealthReport r, ReportEntry e)
                { 
                    CheckFCO.Flare(r, e);
                }
            });

        // Support for checking FCO for Enclosure revisions.
        handlers.add(new Instance("FcoEnclosures") 
            {
                void ex(HealthReport r, ReportEntry e)
                { 
                    CheckFCO.Enclosures(r, e);
                }
            });

        // Mirror, snap and clone summaries.

        handlers.add(new Instance("MirrorSummary")     { void ex(HealthReport r, ReportEntry e) { genMirrorSummary(r, e); }});
        // SnapSummary and AsyncMirrorSummary read data from the SP the entry selects; with no SP
        // selected they add nothing.
        handlers.add(new Instance("SnapSummary")      { void ex(HealthReport r, ReportEntry e) { genSnapSummary(r, e); }});
        handlers.add(new Instance("SnapCloneSummary")      { void ex(HealthReport r, ReportEntry e) { genCloneSummary(r, e); }});

        handlers.add(new Instance("AsyncMirrorSummary")      { void ex(HealthReport r, ReportEntry e) { genAsyncMirrorSummary(r, e); }});

        // Array identification.

        handlers.add(new Instance("ArrayName")         { void ex(HealthReport r, ReportEntry e) { genArrayName(r, e); }});
        handlers.add(new Instance("ArraySerial")       { void ex(HealthReport r, ReportEntry e) { genArraySerial(r, e); }});

        // Bucket reports.

        handlers.add(new Instance("DiskBucket")        { void ex(HealthReport r, ReportEntry e) { genDiskBucketReport(r, e); }});
        handlers.add(new Instance("RaidgroupBucket")   { void ex(HealthReport r, ReportEntry e) { genRaidgroupBucketReport(r, e); }});

        // Package and enumeration reports.

        handlers.add(new Instance("Package")           { void ex(HealthReport r, ReportEntry e) { genPackageReport(r, e); }});
        // The Package handler changes behaviour with the entry's control value: zero or less lists
        // every package, anything higher only looks for one bypass package.
        handlers.add(new Instance("RgEnumeration")     { void ex(HealthReport r, ReportEntry e) { genRaidgroupEnumReport(r, e); }});
    }

    /**
     * Builds diskrgmap on the first call and returns at once on every later call. The empty table
     * is stored before the Cap and raid group checks, so a report without a Cap or raid groups
     * still marks the map as built, and later lookups then return -1 for every disk.
     */
    private static void drm_create(HealthReport r)
    {
        Cap    cap = r.getCap();
        Vector rg;

        if (diskrgmap != null)
            return;

        diskrgmap = new Hashtable();
        
        if (cap == null)
            return;

        rg = cap.getRaidGroups();

        if (rg == null)
            return;
        
        {
            int size = rg.size();
            
            // The loop index, not a field of the group, becomes the group number, which matches
            // the numbering printed by the raid group reports; null groups are skipped but still
            // use up an index.
            for (int raid_group = 0 ; raid_group < size ; raid_group++)
            {
                CapRaidGroup crg = (CapRaidGroup) rg.get(raid_group);

                if (crg != null)
                {
                    Vector crg_disks = crg.getDiskslist();
                    int    disk_size = crg_disks.size();
                    
                    // put overwrites, so a disk listed in two groups maps to the one later in the
                    // vector.
                    for (int crg_disk = 0 ; crg_disk < disk_size ; crg_disk++)
                        diskrgmap.put(crg_disks.get(crg_disk), new Integer(raid_group));
                }
            }
        }
    }

    /**
     * Returns the group position for disk index disk, or -1 when no group lists it. Lookups use a
     * new Integer key, and Integer.equals only matches another Integer of the same value, so the
     * disk lists must hold Integer entries for a lookup to hit.
     */
    private static int drm_get_rg(int disk, HealthReport r)
    {
        Integer rgi;

        drm_create(r);

        rgi = (Integer)diskrgmap.get(new Integer(disk));

        if (rgi == null)
            return -1;

        return rgi.intValue();
    }

    /**
     * Generate the report title and version.
     */
    private static void genTitle(HealthReport r, ReportEntry e)
    {
        String title = r.getTitle();
        // All six fields are read from one Calendar instance, so they describe the same moment.
        Calendar now = Calendar.getInstance();

        int year   = now.get(Calendar.YEAR);
        int month  = now.get(Calendar.MONTH) + 1;           // JAN=0
        int day    = now.get(Calendar.DATE);
        int hour   = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        // The date block takes 29 columns: "Run date: " is 10 characters and MM/DD/YYYY HH:MM:SS
        // is 19, so the title and version are padded to the global width minus 29.
        e.addData(Util.pad(title.concat(" ").concat(Healthcheck.getVersion()), ' ', r.getGlobalWidth() - 29).concat("Run date: ")
            .concat(Util.prepad(String.valueOf(month),  '0', 2)).concat("/")
            .concat(Util.prepad(String.valueOf(day),    '0', 2)).concat("/")
            .concat(Util.prepad(String.valueOf(year),   '0', 4)).concat(" ")
            .concat(Util.prepad(String.valueOf(hour),   '0', 2)).concat(":")
            .concat(Util.prepad(String.valueOf(minute), '0', 2)).concat(":")
            .concat(Util.prepad(String.valueOf(second), '0', 2)));
    }

    /**
     * Label from the entry plus a colon, padded to the short width, followed by the JVM user.name
     * system property.
     */
    private static void genUserName(HealthReport r, ReportEntry e)
    {
        String user = new String(Util.pad(e.getLabel() + ':', ' ', r.getShortWidth()));
        e.addData(user + System.getProperty("user.name"));
    }

    private static void genCurrentDir(HealthReport r, ReportEntry e)
    {
        // The absolute form of "." is the working directory with a trailing separator and dot, so
        // its parent is the working directory itself; for example /home/run/. gives /home/run.
        File dir  = new File(".");
        String where = new String(Util.pad(e.getLabel() + ':', ' ', r.getShortWidth()));
        e.addData(where + dir.getAbsoluteFile().getParent());
    }

    /**
     * Lists files in the working directory whose names match any of three case-insensitive
     * patterns: starting with dmp. or dump., ending with .dmp or .dump, or ending with .dmp.zip or
     * .dump.zip. Each match gets one line with its size in whole megabytes.
     */
    private static void genDumpList(HealthReport r, ReportEntry e)
    {
        Pattern opt_start = Pattern.compile("\\Adu?mp\\..*\\Z", Pattern.CASE_INSENSITIVE);
        Pattern opt_end   = Pattern.compile("\\A.*\\.du?mp\\Z", Pattern.CASE_INSENSITIVE);
        Pattern opt_zip   = Pattern.compile("\\A.*\\.du?mp\\.zip\\Z", Pattern.CASE_INSENSITIVE);
        File    dir       = new File(".");
        // File.list does not promise any order, so the lines come out in whatever order the
        // platform returns.
        String  list[]    = dir.list();

        for (int i = 0 ; i < list.length ; i++)
        {
            if (opt_start.matcher(list[i]).matches() ||
                opt_end.matcher(list[i]).matches()   ||
                opt_zip.matcher(list[i]).matches())
            {
                long   filesize     = new File(dir, list[i]).length();
                // Kilobytes round up and megabytes then round to nearest: 1,572,864 bytes is 1536
                // KB and prints 2 MB, 1,048,576 bytes prints 1 MB, and a 500-byte file is 1 KB and
                // prints 0 MB.
                long   filesize_kb  = (filesize + 1023) / 1024;
                long   filesize_mb  = (filesize_kb + 512) / 1024;
                String andthenunit  = String.valueOf(filesize_mb).concat(" MB"); // Hard coded M

                e.addData(list[i].concat("  (").concat(andthenunit).concat(")"));
            }
        }
    }

    /**
     * The trimmed entry count is always printed; the start and end lines are added only when the
     * report has those values.
     */
    private static void genLogRangeReport(HealthReport r, ReportEntry e)
    {
        int width = r.getShortWidth();

        e.addData(Util.pad("Log entries:", ' ', width).concat(Integer.toString(r.getTrimmedLogEntries())));

        String start = r.getTrimmedLogStart();
        if (start != null)
            e.addData(Util.pad("Log starts:", ' ', width).concat(start));

        String end   = r.getTrimmedLogEnd();
        if (end != null)
            e.addData(Util.pad("Log ends:", ' ', width).concat(end));
    }

    /**
     * Builds one sentence with no null checks, so Java string concatenation writes a missing start
     * or end as the text null.
     */
    private static void genLogRangeBriefReport(HealthReport r, ReportEntry e)
    {
        String start   = r.getTrimmedLogStart();
        String end     = r.getTrimmedLogEnd();
        String entries = Integer.toString(r.getTrimmedLogEntries());

        String report  = "Navi log from " + start + " to " + end + " (" + entries + " entries)"; 
        
        e.addData(report);
    }

    private static void genWindowReport(HealthReport r, ReportEntry e)
    {
        int window = r.getWindow();
        String descr;

        descr = Util.pad("Report date range:", ' ', r.getShortWidth());

        // A window of zero or less means the whole log is covered.
        if (window <= 0)
            descr += "Entire log.";
        else
            descr += Integer.toString(window) + " days.";

        e.addData(descr);
    }

    /**
     * Writes the assessment line, then, only when a Cap exists and issue generation is on, adds
     * one summary CapIssue: critical when getHealth is 4 or more, informational otherwise. The
     * health is read as it stands when this handler runs, so levels set by handlers invoked after
     * it are not reflected in either the line or the issue.
     */
    private static void genHealthReport(HealthReport r, ReportEntry e)
    {
        String result_label;
        String severity = "";
        int window      = r.getWindow();

        if (window > 0)
             result_label = String.valueOf(window) + "-day assessment";
        else
            result_label = "Assessment";

        // getHealthString supplies the result text; this method only chooses whether the label
        // mentions the window length.
        e.addData(result_label.concat(" results:  ").concat(r.getHealthString()));

        // We need to add a single issue for the run.

        Cap cap = r.getCap();

        if (cap == null)
            return;

        if (!r.getGenIssues())
            return;

        if (r.getHealth() >= 4)
            cap.addIssue(new CapIssue(null, -1, "CAP_Critical", "HealthCheck", "HealthCheck failed.", "Analyze healthcheck report."));
        else
            cap.addIssue(new CapIssue(null, -1, "CAP_Informational", "HealthCheck", "HealthCheck passed.", "None required."));
    }

    /**
     * Blanks only the exact, case-sensitive text Unknown; any other value, including a lower-case
     * unknown, passes through unchanged.
     */
    private static String deUnknown(String s)
    {
        if (s.equals("Unknown"))
            return "";
        return s;
    }

    /**
     * When the entry has its own label it is used unpadded with one trailing space; otherwise the
     * default label is padded to the medium width. The value comes from Util.coalesce over the SP
     * A and SP B values with a description and level 4, the same call pattern the summary lines
     * use.
     */
    private static void genArrayName(HealthReport r, ReportEntry e)
    {
        Cap cap          = r.getCap();
        int width        = r.getMediumWidth();
        int unknownlevel = 4;

        if (cap == null)
            return;

        // Get the arrays from the cap.

        CapSp sp_a = cap.getSpA();
        CapSp sp_b = cap.getSpB();

        String p = e.getLabel();

        if (p == null)
            p = new String(Util.pad("Array Name:", ' ', width));
        else
            p = p + ' ';

        e.addData(p.concat(Util.coalesce(sp_a.getArrayName(), sp_b.getArrayName(), "Array Name", r, unknownlevel)));
    }

    /**
     * Same label rules as genArrayName, applied to the array serial number.
     */
    private static void genArraySerial(HealthReport r, ReportEntry e)
    {
        Cap cap          = r.getCap();
        int width        = r.getMediumWidth();
        int unknownlevel = 4;

        if (cap == null)
            return;

        // Get the arrays from the cap.

        CapSp sp_a = cap.getSpA();
        CapSp sp_b = cap.getSpB();

        String p = e.getLabel();

        if (p == null)
            p = new String(Util.pad("Array Serial Number:", ' ', width));
        else
            p = p + ' ';

        e.addData(p.concat(Util.coalesce(sp_a.getSerialNumber(), sp_b.getSerialNumber(), "Array Serial Number", r, unknownlevel)));
    }

    /**
     * Prints a fixed sequence of label and value lines for the array. Values that both SPs report
     * go through Util.coalesce at level 4, while per-SP values such as serial, time and IP are
     * shown on separate lines with Unknown blanked. It ends by running the enclosure and disk
     * counts, which can add FBI comparison output and set health.
     */
    private static void genArraySummary(HealthReport r, ReportEntry e)
    {
        Cap cap          = r.getCap();
        int width        = r.getMediumWidth();
        int unknownlevel = 4;

        if (cap == null)
            return;

        // Get the arrays from the cap.

        CapSp sp_a = cap.getSpA();
        CapSp sp_b = cap.getSpB();

        // All the lines for this command.

        e.addData(Util.pad("Array Name:", ' ', width).concat(Util.coalesce(sp_a.getArrayName(), sp_b.getArrayName(), "Array Name", r, unknownlevel)));
        e.addData(Util.pad("Array Model:", ' ', width).concat(Util.coalesce(sp_a.getModel(), sp_b.getModel(), "Array Model", r, unknownlevel)));
        e.addData(Util.pad("Base Software Revision:", ' ', width).concat(Util.coalesce(sp_a.getRevision(), sp_b.getRevision(), "Base Software Revision", r, unknownlevel)));
        e.addData(Util.pad("Array Serial Number:",    ' ', width).concat(Util.coalesce(sp_a.getSerialNumber(), sp_b.getSerialNumber(), "Array Serial Number", r, unknownlevel)));
        // The description passed here differs from the printed label, so anything coalesce does
        // with the description names SP PROM Revision.
        e.addData(Util.pad("PROM Revision:",          ' ', width).concat(Util.coalesce(sp_a.getPromRevision(), sp_b.getPromRevision(), "SP PROM Revision", r, unknownlevel)));

        e.addData(Util.pad("Serial Number on SPA:", ' ', width).concat(deUnknown(sp_a.getSpSerialNumber())));
        e.addData(Util.pad("Serial Number on SPB:", ' ', width).concat(deUnknown(sp_b.getSpSerialNumber())));

        e.addData(Util.pad("Array WWN:", ' ', width).concat(Util.coalesce(sp_a.getArrayUid(), sp_b.getArrayUid(), "Array WWN", r, unknownlevel)));

        // Date and time are joined with one space; if both read Unknown the line ends with only
        // that space.
        e.addData(Util.pad("Time on SPA:",        ' ', width).concat(deUnknown(sp_a.getSystemDate())).concat(" ").concat(deUnknown(sp_a.getSystemTime())));
        e.addData(Util.pad("Time on SPB:",        ' ', width).concat(deUnknown(sp_b.getSystemDate())).concat(" ").concat(deUnknown(sp_b.getSystemTime())));

        e.addData(Util.pad("IP on SPA:",        ' ', width).concat(deUnknown(sp_a.getIpAddr())));
        e.addData(Util.pad("IP on SPB:",        ' ', width).concat(deUnknown(sp_b.getIpAddr())));

        e.addData(Util.pad("Agent Revision:", ' ', width).concat(Util.coalesce(sp_a.getAgentRevision(), sp_b.getAgentRevision(), "Agent Revision", r, unknownlevel)));

        String s = Util.pad("System Fault LED:", ' ', width);

        String ledstate = Util.coalesce(sp_a.getSystemFaultLED(), sp_b.getSystemFaultLED(), "Fault LED", r, unknownlevel);
        e.addData(s.concat(ledstate));

        // Any non-blank value other than OFF, compared trimmed and ignoring case, passes level 4
        // to setHealth: " off " leaves health alone, while ON sets it.
        if (!ledstate.trim().equalsIgnoreCase("OFF") && !ledstate.trim().equals(""))
            r.setHealth(unknownlevel);

        // Now a few well known things.

        genEnclosureCountReport(r, e);
        genDiskCountReport(r, e);
    }

    /**
     * Counts CapCrus entries whose name begins with Bus; those whose enclosure type ends with ATA
     * are also counted separately. Objects of other types in the list are ignored.
     */
    private static void genEnclosureCountReport(HealthReport r, ReportEntry e)
    {
        Cap     cap   = r.getCap();
        int     width = r.getMediumWidth();
        int     count = 0;
        int     ata   = 0;

        if (cap == null)
            return;

        Vector crus = cap.getCrus();

        for (int i = 0 ; i < crus.size() ; i++)
        {
            if (crus.get(i) instanceof CapCrus)
            {
                CapCrus crus_obj = (CapCrus)crus.get(i);

                if (crus_obj.getName().startsWith("Bus"))
                {
                    count++;

                    if (crus_obj.getEnclosureType().endsWith("ATA"))
                        ata++;
                }
            }
        }

        // The enclosure line is always written, even with a count of 0; the ATA line only when
        // that count is above zero.
        e.addData(Util.pad("Enclosures:", ' ', width) + String.valueOf(count));

        // Optionally print the ATA enclosure count.
        if (ata > 0)
            e.addData(Util.pad("ATA Enclosures:", ' ', width) + String.valueOf(ata));
    }

 
    /**
     * Counts disks per SP view: for each non-null disk, Util.demangle splits the state into two
     * entries, and the disk counts toward totalfounda or totalfoundb when that entry is neither
     * Empty nor Removed. The two totals, as text, go through Util.coalesce at level 4.
     */
    private static void genDiskCountReport(HealthReport r, ReportEntry e)
    {
        Cap cap            = r.getCap();
        int width          = r.getMediumWidth();
        int totalfound     = 0;
        int totalfounda    = 0;
        int totalfoundb    = 0;
        int unknownlevel   = 4;
    
        if (cap == null)
            return;

        // Get the array of disks.
        Vector disks = cap.getDisks();

        for (int i=0; i < disks.size(); i++)
        {
            if (disks.get(i) != null)
            {
                totalfound++;
            }
            else
            {
                continue;
            }

            CapDisk disk = (CapDisk)disks.get(i);

            if (disk != null)
            {
                String[]  status = Util.demangle(disk.getState());
    
                if (!status[0].equals("Empty") && !status[0].equals("Removed"))
                    totalfounda++;

                if (!status[1].equals("Empty") && !status[1].equals("Removed"))
                    totalfoundb++;
            }
        }

        e.addData(Util.pad("Total Disks:", ' ', width).concat(Util.coalesce(String.valueOf(totalfounda), String.valueOf(totalfoundb), "Disk Count", r, unknownlevel)));

        // Compare the count of disks found by FBI to that reported by the array.

        if (r.getFbi() != null)
        {
            int fbi_found_disks = cap.getFbiDisksFound();
            e.addData(Util.pad("Disks found by FBI:", ' ', width).concat(Integer.toString(fbi_found_disks)));

            // A mismatch needs the FBI count to differ from both totals: with 30 and 29, an FBI
            // count of 29 passes, while 28 passes level 4 to setHealth and, if issue generation is
            // on, adds the warning issue.
            if ((fbi_found_disks != totalfounda) && (fbi_found_disks != totalfoundb))
            {
                r.setHealth(unknownlevel);

                if (r.getGenIssues())
                    cap.addIssue(new CapIssue(null, -1, "CAP_Warning", "SP Config", "FBI report disk count differs from SP configuration disk count.", "Investigate logs and FBI report."));
            }
        }
    }

    /**
     * Lists every CapCrus entry, not only those starting with Bus, with its name shortened and
     * padded to 20 ahead of the enclosure type.
     */
    private static void genEnclosureReport(HealthReport r, ReportEntry e)
    {
        Cap  cap   = r.getCap();

        if (cap == null)
            return;

        Vector crus = cap.getCrus();

        for (int i = 0 ; i < crus.size() ; i++)
        {
            if (crus.get(i) instanceof CapCrus)
            {
                CapCrus crus_obj = (CapCrus)crus.get(i);

                // replaceFirst changes only the first occurrence of each word: "Bus 1 Enclosure 2"
                // becomes "Bus 1 Enc2" and then "Bus1 Enc2". Both patterns are regular expressions
                // but contain no special characters.
                String name = Util.pad(crus_obj.getName().replaceFirst("Enclosure ", "Enc").replaceFirst("Bus ", "Bus"), ' ', 20);
            
                e.addData(name + crus_obj.getEnclosureType());
            }
        }
    }

    private static void genMetaCountReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        // Label from the entry plus a colon, padded to the long width, then the meta-LUN count
        // from the Cap.
        e.addData(Util.pad(e.getLabel() + ':', ' ', r.getLongWidth()) + Integer.toString(cap.getMetaLuns().getNumMetaLuns()));
    }

    /**
     * Prints the mirror settings as the stored strings; nothing at all is written when there is no
     * mirror data or the creatable flag reads exactly Unknown.
     */
    private static void genMirrorSummary(HealthReport r, ReportEntry e)
    {
        Cap cap   = r.getCap();
        int width = r.getMediumWidth();

        if (cap == null)
            return;

        CapMirrorViews cmv = cap.getCapMirrorViews();

        if (cmv == null)
            return;

        // Print all the data in left aligned blocks of width.

        // Nothing to report if it is unknown whether mirrors can be created.
        if (cmv.getIsMirrorCreatable().equals("Unknown"))
            return;

        // Can mirrors be created:
        e.addData(Util.pad("Can mirrors be created:", ' ', width).concat(cmv.getIsMirrorCreatable()));
    
        // Maximum number of mirrors:
        e.addData(Util.pad("Max number of mirrors:", ' ', width).concat(cmv.getMaxMirrors()));

        // Number of luns mirrored as primary:
        e.addData(Util.pad("Luns mirrored as primary:", ' ', width).concat(cmv.getLunsPrimaryMirrored()));

        // Number of luns mirrored as secondary:
        e.addData(Util.pad("Luns mirrored as secondary:", ' ', width).concat(cmv.getLunsSecondaryMirrored()));

        // Number of luns that can be mirrored:
        e.addData(Util.pad("Luns that can be mirrored:", ' ', width).concat(cmv.getLunsMirrorable()));

        // Write Intent Log Used:
        e.addData(Util.pad("Write Intent Log Used:", ' ', width).concat(cmv.getWriteIntentLogUsed()));
    }

    /**
     * Reads snap data from one SP chosen by the entry: SP A when it is selected, otherwise SP B
     * when that is selected. With neither selected, or no snap data on that SP, nothing is
     * written, and output also stops before the first line when the cache size reads exactly
     * Unknown.
     */
    private static void genSnapSummary(HealthReport r, ReportEntry e)
    {
        Cap cap   = r.getCap();
        int width = r.getMediumWidth();

        if (cap == null)
            return;


        CapSp sp  = null;

        if (e.getSpaSelected())
            sp  = cap.getSpA();
        else
             if (e.getSpbSelected())
                 sp  = cap.getSpB();

        if (sp == null)
            return;

        CapSnap c = sp.getSnapdata();

        if (c == null)
            return;

        // Print all the data in left aligned blocks of width.

        // Nothing to report if the cache size is unknown.
        if (c.getCacheSize().equals("Unknown"))
            return;

        // Basic size and use.
        e.addData(Util.pad("Snap Cache Size:", ' ', width).concat(c.getCacheSize()));
        e.addData(Util.pad("Snap Cache Used:", ' ', width).concat(c.getCacheUsed()));

        // Session and pool LUN counts are ints converted to text; the size and used values above
        // are printed as the strings stored.
        e.addData(Util.pad("Sessions Using Cache:", ' ', width).concat(Integer.toString(c.getSessionsUsingCachePoolCount())));
        e.addData(Util.pad("Cache Pool Luns:", ' ', width).concat(Integer.toString(c.getSnapCachePoolLunCount())));

        // Snapshot sessions.
        {
            Vector sessions   = c.getSessions();
            int    size_sessions = sessions.size();

            for (int i = 0 ; i < size_sessions ; i++)
            {
                CapSnapSessions session   = (CapSnapSessions)sessions.get(i);
            }
        }

        // Snapshot luns.
        {
            Vector luns   = c.getSnapLuns();
            int    size_luns = luns.size();

            for (int i = 0 ; i < size_luns ; i++)
            {
                CapSnapLun lun   = (CapSnapLun)luns.get(i);
            }
        }
    }

    /**
     * Clone settings come from the Cap as a whole, not from one SP; output is skipped when the
     * create flag reads exactly Unknown, and the last line gives the number of clone groups.
     */
    private static void genCloneSummary(HealthReport r, ReportEntry e)
    {
        Cap cap   = r.getCap();
        int width = r.getMediumWidth();

        if (cap == null)
            return;

        CapSnapClone c = cap.getCapSnapClone();

        if (c == null)
            return;

        // Print all the data in left aligned blocks of width.

        // Nothing to report if it is unknown whether clones can be created.
        if (c.getCanCreate().equals("Unknown"))
            return;

        // Basic size and use.
        e.addData(Util.pad("Can Create Clones:", ' ', width).concat(c.getCanCreate()));
        e.addData(Util.pad("Available LUNs:", ' ', width).concat(c.getAvailableLUNs()));

        e.addData(Util.pad("Max Clone Memory:", ' ', width).concat(c.getMaxCloneMemory()));
        e.addData(Util.pad("Max Clones per Group:", ' ', width).concat(c.getMaxClonesPerGroup()));
        e.addData(Util.pad("Max LUNs per Source:", ' ', width).concat(c.getMaxLUNsPerSource()));

        // Clone groups.
        e.addData(Util.pad("Clone Groups:", ' ', width).concat(Integer.toString(c.getCapCloneGroups().size())));
    }

    /**
     * Uses the same SP choice as genSnapSummary; a null mirror list writes nothing, while an empty
     * list writes Images: 0.
     */
    private static void genAsyncMirrorSummary(HealthReport r, ReportEntry e)
    {
        Cap cap   = r.getCap();
        int width = r.getMediumWidth();

        if (cap == null)
            return;


        CapSp sp  = null;

        if (e.getSpaSelected())
            sp  = cap.getSpA();
        else
             if (e.getSpbSelected())
                 sp  = cap.getSpB();

        if (sp == null)
            return;

        Vector async_mirrors = sp.getAsyncMirrors();

        if (async_mirrors == null)
            return;

        // Print all the data in left aligned blocks of width.

        // Number of async mirror images:
        e.addData(Util.pad("Images:", ' ', width).concat(Integer.toString(async_mirrors.size())));
    }

    /**
     * One line per non-null raid group: the group's position in the vector prepadded to 9 columns,
     * three spaces, the type padded to 11, then getLuns as returned. Because numbering is by
     * position, skipped null groups leave gaps in the numbers.
     */
    private static void genRaidgroupLunReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        Vector rg = cap.getRaidGroups();

        if (rg == null)
            return;

        for (int raid_group = 0 ; raid_group < rg.size() ; raid_group++)
        {
            CapRaidGroup crg = (CapRaidGroup) rg.get(raid_group);

            if (crg != null)
            {
                String type = crg.getType();

                if (type == null)
                    type = "";

                // hot_spare is the only type renamed; a null type prints as blank so padding still
                // works.
                if (type.equals("hot_spare"))
                    type = "hs";

                String rg_info = (Util.prepad(Integer.toString(raid_group), ' ', 9) + "   " + Util.pad(type, ' ', 11) + crg.getLuns());

                Vector disks = crg.getDiskslist();

                e.addData(rg_info);
            }
        }
    }

    /**
     * Same group numbering as the LUN listing, followed by each entry of the group's disk list
     * preceded by one space. The type is padded to 10 here instead of 11, so with that space the
     * first disk starts after 23 characters (9 + 3 + 10 + 1), the same column where the LUN list
     * starts (9 + 3 + 11).
     */
    private static void genRaidgroupDiskReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        Vector rg = cap.getRaidGroups();

        if (rg == null)
            return;

        int size_rg = rg.size();

        for (int raid_group = 0 ; raid_group < size_rg ; raid_group++)
        {
            CapRaidGroup crg = (CapRaidGroup) rg.get(raid_group);

            if (crg != null)
            {
                String type = crg.getType();

                if (type == null)
                    type = "";

                if (type.equals("hot_spare"))
                    type = "hs";

                Vector disks   = crg.getDiskslist();
                String rg_info = Util.prepad(Integer.toString(raid_group), ' ', 9) + "   " + Util.pad(type, ' ', 10);

                int size_disk  = disks.size();

                for (int disk = 0 ; disk < size_disk ; disk++)
                    rg_info = rg_info.concat(" " + disks.get(disk));

                e.addData(rg_info);
            }
        }
    }

    /**
     * Two lines per enclosure whose name starts with Bus, one for LCC A and one for LCC B, each
     * with revision padded to 8, serial padded to 15, then state. Names are shortened the same way
     * as in genEnclosureReport.
     */
    private static void genLccReport(HealthReport r, ReportEntry e)
    {
        Cap cap  = r.getCap();

        if (cap == null)
            return;

        Vector rg = cap.getCrus();

        if (rg == null)
            return;

        for (int i = 0 ; i < rg.size() ; i++)
        {
            if (rg.get(i) instanceof CapCrus)
            {
                CapCrus crg = (CapCrus)rg.get(i);

                if (crg == null)
                    continue;

                if (crg.getName().startsWith("Bus"))
                {
                    String as = crg.getName().replaceFirst("Enclosure ", "Enc").replaceFirst("Bus ", "Bus");

                    e.addData(as + " LccA: " + Util.pad(crg.getLccRevA(), ' ', 8) + Util.pad(crg.getLccSerialA(), ' ', 15) + crg.getLccStateA());
                    e.addData(as + " LccB: " + Util.pad(crg.getLccRevB(), ' ', 8) + Util.pad(crg.getLccSerialB(), ' ', 15) + crg.getLccStateB());
                }
            }
        }
    }

    /**
     * One row per non-null LUN: its position in the Cap LUN vector (6 wide), flare index with
     * Unknown blanked (7), raid group (7), current SP, raid type padded to 10, capacity (8), then
     * the two demangled state entries through Util.coalesce at level 4 with a description naming
     * the LUN position.
     */
    private static void genLunReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        Vector luns = cap.getLuns();

        if (luns == null)
            return;

        for (int i=0; i < luns.size(); i++)
        {
            CapLun lun = (CapLun)luns.get(i);

            if (lun == null)
                continue;

            String[] status = Util.demangle(lun.getState());

            e.addData(Util.prepad(Integer.toString(i), ' ', 6)
                    + Util.prepad(deUnknown(lun.getFlareIndex()), ' ', 7)
                    + Util.prepad(Integer.toString(lun.getRaidGroup()),  ' ', 7)
                    + "   " + lun.getCurrentSp()
                    + "   " + Util.pad(lun.getRaidType(), ' ', 10)
                    + Util.prepad(Integer.toString(lun.getCapacityM()), ' ', 8)
                    + "  " + Util.coalesce(status[0], status[1], "Lun state for lun " + i, r, 4));
        }
    }

    /**
     * Uses the SP A lustat text unless the entry selects SP B, so, unlike genSnapSummary,
     * selecting both gives SP B. Each LUN's text is parsed by CapLustat, and LUNs with no text, or
     * text that does not match, are left out rather than printed blank.
     */
    private static void genLustatReport(HealthReport r, ReportEntry e)
    {
        Cap                cap   = r.getCap();
        boolean            spa   = !e.getSpbSelected();
        CapLustat          lustat;
        Vector             luns;
    
        if (cap == null)
            return;

        luns = cap.getLuns();

        if (luns == null)
            return;

        for (int i=0; i < luns.size(); i++)
        {
            CapLun lun = (CapLun)luns.get(i);

            if (lun == null)
                continue;

            String lustat_content;

            if (spa)
                lustat_content = lun.getSpALustat();
            else
                lustat_content = lun.getSpBLustat();

            if (lustat_content == null)
                continue;

            lustat = new CapLustat(lustat_content);

            if (!lustat.getMatched())
                continue;

           // The first three columns use the same widths as genLunReport; the parsed state is
           // padded to 10 and the drive list follows it.
           e.addData(Util.prepad(Integer.toString(i), ' ', 6)
                    + Util.prepad(Integer.toString(lustat.getIndex()), ' ', 7)
                    + Util.prepad(Integer.toString(lustat.getRg()), ' ', 7)
                    + "   " + lustat.getDefown()
                    + "   " + Util.pad(lustat.getRtype(), ' ', 9)
                    + Util.prepad(lustat.getCapacity(), ' ', 10)
                    + "  " + Util.pad(lustat.getState(), ' ', 10) 
                    + lustat.getDrives());
        }
    }

    /**
     * Lists each non-null disk with location, vendor, revision, serial, size, replacement target
     * and state. The radix from getFormatDecimal affects only the slot number: bus 0, enclosure 1,
     * slot 11 prints as 0.1.b in hex and 0.1.11 in decimal.
     */
    private static void genDiskReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();
        int radix;
        int unknownlevel = 4;

        if (r.getFormatDecimal())
            radix = 10;
        else
            radix = 16;

        if (cap == null)
            return;

        Vector disks = cap.getDisks();

        for (int i=0; i < disks.size(); i++)
        {
            CapDisk disk = (CapDisk)disks.get(i);

            if (disk == null)
                continue;

            String[] status = Util.demangle(disk.getState());

            // Rewrites the replacing value into dotted form with 10 to 14 shown as A to E,
            // whatever radix the report uses: "0_1_12" becomes "0.1.12" and then "0.1.C". The text
            // UNSET becomes blank.
            String replacing = disk.getReplacing();

            replacing = replacing.replaceAll("_", ".");
            replacing = replacing.replaceAll("10", "A");
            replacing = replacing.replaceAll("11", "B");
            replacing = replacing.replaceAll("12", "C");
            replacing = replacing.replaceAll("13", "D");
            replacing = replacing.replaceAll("14", "E");

            if (replacing.equals("UNSET"))
                replacing = "";

            // bus.enclosure.slot
            String location = Integer.toString(disk.getBus()) + '.'
                            + Integer.toString(disk.getEnclosure()) + '.'
                            + Integer.toString(disk.getSlot(), radix);

            // Column widths are fixed: location 7, vendor 11, revision 8, serial 14, size 7 plus a
            // space, replacement 9, then the coalesced state at level 4.
            e.addData(Util.pad(location, ' ', 7)
                    + Util.pad(disk.getDriveVendor(), ' ', 11)
                    + Util.pad(disk.getRevision(), ' ', 8)
                    + Util.pad(disk.getSerialNumber(), ' ', 14)
                    + Util.prepad(Integer.toString(disk.getSize()), ' ', 7)
                    + ' '
                    + Util.pad(replacing, ' ', 9)
                    + Util.coalesce(status[0], status[1], "Disk state for disk " + location, r, unknownlevel));
        }
    }

    /**
     * Counts disks per part number in two tables, one keyed by the TLA part number and one by the
     * other part number. The TLA table is reported as soon as any disk has a TLA value other than
     * Unknown. Each line gives the count and part number, and when DriveDB knows the part, its
     * interface, speed, type, capacity and rotation speed follow in fixed columns.
     */
    private static void genDiskTypesReport(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        // Get the array of disks.
        Vector disks = cap.getDisks();

        // A collection of all the unique disk types found in this array and objects.
        Hashtable part_number_counts_tla     = new Hashtable();
        Hashtable part_number_counts_clariion = new Hashtable();

        // We prefer to use the TLA part numbers, if we found any.
        boolean use_tla = false;

        // Go through each disk, counting up the occurances of the part number.

        for (int i = 0 ; i < disks.size(); i++)
        {
            String key;

            // Skip empty slots.
            if (disks.get(i) == null)
                continue;

            // Now get the object for the disk, and eliminate it if does not exist.

            CapDisk disk = (CapDisk)disks.get(i);
            if (disk == null)
                continue;

            // Eliminate disks with Empty states and Unknown Part Numbers
            key = disk.getTLAPartNumber();

            if (key != null)
            {
                // A disk is left out only when its part number is Unknown and its raw state is
                // Empty, both ignoring case; an occupied disk with an Unknown part number is
                // counted under the key Unknown. A null part number is never counted.
                if (!key.equalsIgnoreCase("Unknown") || !disk.getState().equalsIgnoreCase("Empty"))
                {
                    // Count the part number in the collection.

                    if (!key.equalsIgnoreCase("Unknown"))
                       use_tla = true;
                    
                    Integer contents = (Integer)part_number_counts_tla.get(key);
                    if (contents == null)
                        part_number_counts_tla.put(key, new Integer(1));
                    else
                        part_number_counts_tla.put(key, new Integer(contents.intValue() + 1));
                }
            }

            // Eliminate disks with Empty states and Unknown Part Numbers
            key = disk.getClariionPartNumber();

            if (key != null)
            {
                if (!key.equalsIgnoreCase("Unknown") || !disk.getState().equalsIgnoreCase("Empty"))
                {
                    // Count the part number in the collection.
                    
                    Integer contents = (Integer)part_number_counts_clariion.get(key);
                    if (contents == null)
                        part_number_counts_clariion.put(key, new Integer(1));
                    else
                        part_number_counts_clariion.put(key, new Integer(contents.intValue() + 1));
                }
            }
        }

        // Which hashtable?
        Hashtable local = part_number_counts_clariion;
        
        // For example, three disks with TLA part X and one occupied disk with TLA Unknown give
        // use_tla true and two lines, with counts 3 and 1.
        if (use_tla)
            local = part_number_counts_tla;

        // Now together for reporting. First we need sorted keys.
        Object[] parts = local.keySet().toArray();
        Arrays.sort(parts, stringsort);

        for (int i = 0 ; i < parts.length ; i++)
        {
            // We need the key if we are just going to print the count and part#
            String line;
            String key = (String)parts[i];

            // Now count.
            Integer count  = (Integer)local.get(key);

            // Constuct the display line.
            line = Util.prepad(count.toString(), ' ', 5) + " " + key;

            // Try to infer the drive info from the part number.

            DriveDB.DriveEntry dbe = null;

            // The lookup must match the table chosen above: TLA keys go to find_tla, the other
            // part numbers to find_dg.
            if (use_tla)
                dbe = DriveDB.find_tla(key);
            else
                dbe = DriveDB.find_dg(key);

            if (dbe != null)
            {
                // Add the interface.
                line = Util.pad(Util.pad(line, ' ', 18) + dbe.getInterface(), ' ', 22);

                // Add the speed.

                if (dbe.getInterfaceSpeed() > 0)
                    line = line + Util.prepad(Integer.toString(dbe.getInterfaceSpeed()), ' ', 3);
                else
                    line = line + "   ";

                // Add the type, capacity and rotation speed.

                line = Util.pad(line + "  " + dbe.getType(), ' ', 47);

                // A zero or negative value is replaced by the same number of spaces, so later
                // columns stay aligned.
                if (dbe.getCapacity() > 0)
                    line = line + Util.prepad(Integer.toString(dbe.getCapacity()), ' ', 5);
                else
                    line = line + "     ";

                if (dbe.getRotationSpeed() > 0)
                    line = line + Util.prepad(Integer.toString(dbe.getRotationSpeed()), ' ', 7);
                else
                    line = line + "       ";
            }

            e.addData(line);
        }
    }

    /**
     * Prints every non-null issue in the Cap list in stored order, including those added earlier
     * in the same run by genHealthReport, genDiskCountReport or genFbiAvailable; issues added by
     * handlers invoked after this one do not appear.
     */
    private static void genCapIssues(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        cap = r.getCap();

        if (cap == null)
            return;

        Vector diskVector = cap.getIssues();

        if (diskVector == null)
            return;

        int diskVectorSize = diskVector.size();

        for (int i = 0 ; i < diskVectorSize ; i++)
        {
            CapIssue issue = (CapIssue)diskVector.get(i);

            if (issue == null)
                continue;

            String severity  = issue.getSeverityTranslated();
            String component = issue.getComponentTranslated();
            String problem   = issue.getProblemTranslated();

            // Severity is cut to 4 characters after spaces are appended, so a short value still
            // works: OK becomes "OK  ", and longer text keeps its first four letters. That is
            // padded to 10, the component to 9, then a space and the problem text.
            String line      = Util.pad(severity.concat("     ").substring(0, 4), ' ', 10) + Util.pad(component, ' ', 9) + ' ' + problem;

            e.addData(line);

            String action    = issue.getActionTranslated();

            // The action goes on its own line, indented 10 columns to sit under the component, and
            // is left out when empty.
            if (action.length() > 0)
                e.addData("          " + action);
        }
    }

    /**
     * Writes a line and, with a Cap and issue generation on, an informational issue, but only when
     * the report has no FBI summary; when FBI data exists it adds nothing.
     */
    public static void genFbiAvailable(HealthReport r, ReportEntry e)
    {
        CapFbiSummary fbi_summary = r.getFbi();

        if (fbi_summary == null)
        {
            e.addData("No FBI information available.");

            Cap cap = r.getCap();

            if (cap != null)
            {
                if (r.getGenIssues())
                    cap.addIssue(new CapIssue(null, -1, "CAP_Informational", "FBI Report", "No FBI data is available.", "Obtain FBI data if desired."));
            }
        }
    }

    /**
     * Requires both an FBI summary and a Cap. Picks level 4 when the summary has issues and 1
     * otherwise, prints the run range with Health.status of that level, and passes the same level
     * to setHealth.
     */
    public static void genFbiSummary(HealthReport r, ReportEntry e)
    {
        CapFbiSummary fbi_summary = r.getFbi();

        if (fbi_summary == null)
            return;

        Cap cap = r.getCap();

        if (cap == null)
            return;

        int    fbi_health;

        if (fbi_summary.hasIssues())
            fbi_health = 4;
        else
            fbi_health = 1;

        String check_description = "FBI run from " + fbi_summary.getReportStart() + " to " + fbi_summary.getReportEnd() + ": " + Health.status(fbi_health);

        e.addData(check_description);
        r.setHealth(fbi_health);
    }

    /**
     * Start and end times are printed whenever FBI data exists; the remaining lines need a Cap.
     * Each counter line appears only when its count is above zero. Link failure, sync loss,
     * invalid transmission, invalid CRC and both F8 counters also pass level 4 to setHealth, while
     * the two F7 counters only print.
     */
    public static void genFbiCounts(HealthReport r, ReportEntry e)
    {
        int                        width = r.getLongWidth();
        CapFbiSummary                fbis  = r.getFbi();
        
        if (fbis == null)
            return;

        e.addData(Util.pad("FBI Run Started:" , ' ', width).concat(fbis.getReportStart()));
        e.addData(Util.pad("FBI Run Finished:", ' ', width).concat(fbis.getReportEnd()));

        Cap cap = r.getCap();
        
        if (cap == null)
            return;

        e.addData(Util.pad("Disks discovered:", ' ', width).concat(Integer.toString(cap.getFbiDisksFound())));

        int    fbi_counts;

        fbi_counts = fbis.linkFailCount();
        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks reporting Link Failure:", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }

        fbi_counts = fbis.syncLossCount();

        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks reporting Loss of Sync:", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }

        fbi_counts = fbis.invalidTransCount();

        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks reporting Invalid Transmission:", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }

        fbi_counts = fbis.invalidCrcCount();

        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks reporting Invalid CRC:", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }

        fbi_counts = fbis.loopFail7AdiscSent();

        if (fbi_counts > 0)
            e.addData(Util.pad("Disks initiating LIP F7 (address discovery):", ' ', width).concat(Integer.toString(fbi_counts)));

        fbi_counts = fbis.loopFail7AdiscReceived();

        if (fbi_counts > 0)
            e.addData(Util.pad("Disks receiving LIP F7 (address discovery):", ' ', width).concat(Integer.toString(fbi_counts)));

        fbi_counts = fbis.loopFail8SentCount();

        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks initiating LIP F8 (loop failure):", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }

        fbi_counts = fbis.loopFail8ReceivedCount();

        if (fbi_counts > 0)
        {
            e.addData(Util.pad("Disks receiving LIP F8 (loop failure):", ' ', width).concat(Integer.toString(fbi_counts)));
            r.setHealth(4);
        }
    }

    /**
     * Prints one row per disk index from 0 through getBucketTop, but only for rows that trip a
     * threshold. A row holds bus.enclosure.slot, the group from diskrgmap with its type, one
     * 10-wide column per bucket, and optional extras. Control bits in the entry select those
     * extras: 1 adds an aggregate column, 2 also treats a dos_test result of 4 as affected, 4
     * prints the affected total at the end, and any bit in 0xf0 adds a YES or NO column.
     */
    public static void genDiskBucketReport(HealthReport r, ReportEntry e)
    {
        // Required data.
        Cap     cap   = r.getCap();
        FlareRevision flrev = r.getFlareRevision();

        // Requested information.
        int     buckets   = r.getBuckets();
        int     bucket_top = r.getBucketTop();
        int     radix;

        if (r.getFormatDecimal())
            radix = 10;
        else
            radix = 16;

        // Required settings.
        int     individual_min = e.getBucketIndividualThreshold();
        // A threshold of zero or less disables that test; see the combined rule further down.
        int     aggregate_min  = e.getBucketAggregateThreshold();

        // Optional settings.
        int     affected       = 0;
        int     control        = e.getControl();

        // Local internal data.
        String  leader;

        // Now.
        if (buckets <= 0)
            return;

        if (cap == null)
            return;

        Vector disks = cap.getDisks();

        if (disks == null)
            return;

        Vector rg = cap.getRaidGroups();

        // bucket_top is inclusive, so a top of 14 gives 15 rows to consider.
        for (int i=0; i <= bucket_top; i++)
        {
            int flag = 0;
            int aggframe = 0;

            // The leader is present even without an entry.
            leader = Integer.toString(CapDisk.diskBusFromIndex(i)) + '.'
                   + Integer.toString(CapDisk.diskEnclosureFromIndex(i)) + '.'
                   + Util.pad(Integer.toString(CapDisk.diskSlotFromIndex(i), radix), ' ', 2);

            // If we are printing the implied raid group, add it here.

            int rgg = drm_get_rg(i, r);

            // The group part is a 5-wide number, a space and the type padded to 8, for 14 columns;
            // the fallbacks add 9 spaces after the number, and an ungrouped disk gets 14 spaces,
            // so the bucket columns line up on every row.
            if (rgg >= 0)
            {
                String active = Util.prepad(Integer.toString(rgg), ' ', 5);

                if (rg != null)
                {
                    CapRaidGroup group = (CapRaidGroup)rg.get(rgg);
                    
                    if (group != null)
                    {
                        String type = group.getType();

                        if (type == null)
                            type = "";

                        if (type.equals("hot_spare"))
                            type = "hs";

                        active = active.concat(" ") + Util.pad(type, ' ', 8);
                    }
                    else
                    {
                        active = active.concat("         ");
                    }
                }
                else
                {
                    active = active.concat("         ");
                }

                leader = leader.concat(active);
            }
            else
            {
                leader = leader.concat("              ");
            }

            // Now build up the line.
            
            for (int j=0; j < buckets; j++)
            {
                 Integer entry;

                 // A value that is null, or an index past the end of a bucket (caught as
                 // ArrayIndexOutOfBoundsException), prints as 0 and adds nothing to the aggregate.
                 try 
                 {
                     entry = (Integer)r.getBucket(j).get(i);
                 }
                 catch (ArrayIndexOutOfBoundsException x)
                 {
                    entry = null;
                 }

                 if (entry == null)
                 {
                     // Nothing here.
                     leader = leader.concat("         0");
                 }
                 else
                 {
                     int value = entry.intValue();

                     // Any single bucket at or above a positive individual threshold flags the
                     // row. With thresholds of 50 individual and 100 aggregate, buckets 30, 40 and
                     // 40 are flagged only through the aggregate, since their sum is 110.
                     if (individual_min > 0 && value >= individual_min)
                          flag = 1;

                     aggframe += entry.intValue();
                     leader = leader.concat(Util.prepad(entry.toString(), ' ', 10));
                 }
            }

            // Aggregate.
            if ((e.getControl() & 1) != 0)
                leader = leader.concat(Util.prepad(Integer.toString(aggframe), ' ', 10));

            // This is the trigger test.
            if (aggregate_min > 0 && aggframe >= aggregate_min)
                flag = 1;

            // Evaluate the disk against the FCO test as well.
            
            int eval;

            // With both thresholds zero, any disk with a nonzero sum is printed, so zero
            // thresholds filter on activity alone.
            if (aggregate_min == 0 && individual_min == 0)
            {
                if (aggframe > 0)
                    flag = 1;
            }

            { 
                // dos_test runs for every disk in range, not only flagged rows, so the affected
                // total counts disks whether or not their row is printed; an empty slot gets 5,
                // which never counts.
                CapDisk d = (CapDisk)disks.get(i);

                if (d != null)
                {
                    eval = dos_test.Check(r, e, flrev, d);

                    if (eval == 3 || 
                        ((control & 2) != 0 && 
                         eval == 4))
                    {
                        affected++;
                    }
                }
                else
                    eval = 5;
            }

            // If the trigger fires, try and clue in more specifically.
            if (flag != 0)
            {
                // The YES or NO column appears only on printed rows and only when a bit in 0xf0 is
                // set; its test is the same affected rule used for the total.
                if ((control & 0xf0) != 0)
                {
                    if (eval == 3 ||
                        (control & 2) != 0 && eval == 4)
                    {
                        // Mark the disk as affected.
                        leader = leader.concat("     YES ");

                        // List the other affected disks of the same raid group.

                        int rg2;

                        // After YES, lists each other disk of the same raid group that also passes
                        // the affected test, by location; the disk of this row is skipped.
                        rg2 = drm_get_rg(i, r);

                        CapRaidGroup crg = (rg2 >= 0 && rg != null) ? (CapRaidGroup) rg.get(rg2) : null;
                        
                        if (crg != null)
                        {
                            Vector disks2 = crg.getDiskslist();

                            if (disks2 != null)
                            {
                                int size = disks2.size();

                                for (int k = 0 ; k < size ; k++)
                                {
                                    int noprint  = ((Integer)disks2.get(k)).intValue();

                                    if (noprint == i)
                                        continue;

                                    int dos_eval;

                                    CapDisk d = (CapDisk)disks.get(noprint);

                                    if (d != null)
                                    {
                                        dos_eval = dos_test.Check(r, e, flrev, d);
                                    }
                                    else
                                        dos_eval = 5;

                                    if (dos_eval == 3 ||
                                        (control & 2) != 0 && dos_eval == 4)
                                    {
                                        // Same location format as the row start, including the
                                        // 2-wide slot padding.
                                        String disk = Integer.toString(CapDisk.diskBusFromIndex(noprint)) + '.'
                                                    + Integer.toString(CapDisk.diskEnclosureFromIndex(noprint)) + '.'
                                                    + Util.pad(Integer.toString(CapDisk.diskSlotFromIndex(noprint), radix), ' ', 2);

                                        leader = leader.concat(" " + disk);
                                    }
                                }
                            }
                        }
                    }
                    else
                        leader = leader.concat("      NO");
                }

                // Add the finished line to the report.

                e.addData(leader);
            }
        }

        // Print the affected disk count if requested.

        if ((control & 4) != 0)
        {
            int width  = r.getMediumWidth();

            // The blank line separates the total from the rows above.
            e.addData("");
            e.addData(Util.pad("Affected disks:", ' ', width) + String.valueOf(affected));
        }
     }

     /**
      * Ranks a state string against names, where a lower index outranks a higher one. old is the
      * current rank: -1 means none yet, and 0 is already the top and is returned unchanged. Only
      * indexes up to old are tried, and the first name that arg starts with wins; with no match
      * old is kept, or the last name is picked when starting from -1. With statlist, starting from
      * -1, "DEG" gives 1; then "RDY" matches nothing up to index 1 and the rank stays 1.
      */
     private static int promote(String arg, int old, String[] names)
     {
         if (old == 0)
             return old;

         int last = names.length - 1;

         if (old < 0)
             old = last;
         
         if (old < last)
             last = old;

         for (int i = 0 ; i <= last ; i++)
         {
             if (arg.startsWith(names[i]))
                 return i;
         }
         return last;
     }
 
     /**
      * For each non-null raid group, combines the highest-ranked lustat state of its LUNs as seen
      * by both SPs, found with promote over statlist, with per-bucket totals over member disks
      * that have positive counts. A group is printed when at least one disk had a positive count,
      * or when it has a ranked state other than index 3.
      */
     private static void genRaidgroupBucketReport(HealthReport r, ReportEntry e)
     {
        // Required data.
        Cap     cap   = r.getCap();

        // Requested information.
        int     buckets       = r.getBuckets();
        boolean use_decimal   = r.getFormatDecimal();

        // Local internal data.
        String  leader;
    
        // Now.
        if (buckets < 0)
            return;

        if (cap == null)
            return;

        Vector rg = cap.getRaidGroups();

        if (rg == null)
            return;

        Vector disks = cap.getDisks();

        if (disks == null)
            return;

        Vector luns = cap.getLuns();


        int size_rg   = rg.size();

        for (int g=0; g < size_rg; g++)
        {
            int promoted = -1;
            int bucks [] = new int[buckets];
            CapRaidGroup group = (CapRaidGroup) rg.get(g);

            leader = null;

            if (group != null)
            {
                Vector disks2    = group.getDiskslist();

                if (luns != null)
                {
                    int size_lun  = luns.size();
                
                    // Now the status of the lus in the RG.   
                
                    for (int j = 0 ; j < size_lun ; j++)
                    {
                        CapLun cl = (CapLun) luns.get(j);
    
                        if (cl == null)
                            continue;
                        
                        // LUNs are matched to the group by comparing their raid group number with
                        // g, the group's position in the vector.
                        if (cl.getRaidGroup() != g)
                            continue;

                        CapLustat cps;

                        // It's in the RG, process.
                        cps = new CapLustat(cl.getSpALustat());
                        if (cps.getMatched())
                            promoted = promote(cps.getState(), promoted, statlist);

                        cps = new CapLustat(cl.getSpBLustat());
                        if (cps.getMatched())
                            promoted = promote(cps.getState(), promoted, statlist);
                    }
                }                 
                
                // Take care with the disks.

                int    size_disk = disks2.size();

                for (int disk = 0 ; disk < size_disk ; disk++)
                {
                    boolean flag  = false;
                    int printer   = ((Integer)disks2.get(disk)).intValue();

                    for (int i=0; i < buckets; i++)
                    {
                         Integer entry;

                         try 
                         {
                             entry = (Integer)r.getBucket(i).get(printer);
                         }
                         catch (ArrayIndexOutOfBoundsException x)
                         {
                            entry = null;
                         }
     
                         if (entry == null)
                             continue;
                             
                        int value = entry.intValue();
 
                        // Only positive values count, so a disk whose buckets are all zero,
                        // missing or negative is left off the list and adds nothing.
                        if (value <= 0)
                            continue;

                        bucks[i] += entry.intValue();
                        flag = true;
                    }

                    if (!flag)
                        continue;

                    String location;
    
                    // In decimal the slot is padded to 2, while hex slots are not padded: slot 10
                    // prints as "10" or as "a".
                    if (use_decimal)
                        location = Integer.toString(CapDisk.diskBusFromIndex(printer)) + '.'
                                 + Integer.toString(CapDisk.diskEnclosureFromIndex(printer)) + '.'
                                 + Util.pad(Integer.toString(CapDisk.diskSlotFromIndex(printer)), ' ', 2);
                    else
                        location = Integer.toString(CapDisk.diskBusFromIndex(printer)) + '.'
                                 + Integer.toString(CapDisk.diskEnclosureFromIndex(printer)) + '.'
                                 + Integer.toString(CapDisk.diskSlotFromIndex(printer), 16);
    
                    if (leader == null)
                        leader = location;
                    else
                        leader = leader.concat(" ").concat(location);
                }

                // Now the report.
                if (leader != null || !(promoted < 0 || promoted == 3))
                {
                    String type = group.getType();

                    if (type == null)
                        type = "";

                    if (type.equals("hot_spare"))
                        type = "hs";

                    // Start with the RG
                    String line = Util.pad(Util.pad(Integer.toString(g), ' ', 8) + type, ' ', 16);
    
                    // The group number padded to 8 plus the type fills 16 columns, then the state
                    // name pads the line to 22; a group with no matched lustat leaves the state
                    // blank.
                    if (promoted >= 0)
                        line = Util.pad(line + statlist[promoted], ' ', 22);
                    else
                        line = Util.pad(line, ' ', 22);

                    // Now the counters.

                    for (int i=0; i < buckets; i++)
                        line = line.concat(Util.prepad(Integer.toString(bucks[i]), ' ', 10));                                   
    
                    if (leader != null)
                        e.addData(line.concat("  ").concat(leader));
                    else
                        e.addData(line);
                }
            }
        }
     }

     /**
      * Summarizes one enumeration, chosen by the entry's index, which must lie from 0 to
      * getEnumerations minus 1. For each non-null raid group, values are summed per key over
      * member disks, and each key with a positive total gives one row: group (5), key in hex (10),
      * total (8), then the locations of disks whose own value for that key is positive. For
      * example, two disks with 5 and 7 under key 31 give a row showing 1f and 12.
      */
     private static void genRaidgroupEnumReport(HealthReport r, ReportEntry e)
     {
        // Required data.
        Cap     cap   = r.getCap();

        // Requested information.
        int     enums         = r.getEnumerations();
        int     which         = e.getEnumeration();
        boolean use_decimal   = r.getFormatDecimal();

        // Now.
        if (enums < 0)
            return;

        if (which < 0 || which >= enums)
            return;

        if (cap == null)
            return;

        Vector rg = cap.getRaidGroups();

        if (rg == null)
            return;

        Vector disks = cap.getDisks();

        if (disks == null)
            return;

        int size_rg   = rg.size();

        for (int g=0; g < size_rg; g++)
        {
            CapRaidGroup group = (CapRaidGroup) rg.get(g);

            if (group != null)
            {
                Vector disks2    = group.getDiskslist();
                boolean print = false;

                // Keyed by Integer and sorted numerically with intsort before printing, so rows
                // come out in key order.
                Hashtable enum_aggregate = new Hashtable();

                int    size_disks   = disks2.size();
                
                for (int disk = 0 ; disk < size_disks ; disk++)
                {
                    int disk_number  = ((Integer)disks2.get(disk)).intValue();

                    Object[] keys = r.getEnumerationKeys(which, disk_number);

                    if (keys == null || keys.length <= 0)
                        continue;

                    // process each key present in the original.

                    for (int i=0; i < keys.length; i++)
                    {
                        Integer  key   = (Integer)keys[i];
                        Integer  entry = r.getEnumerationData(which, disk_number, key);

                        if (entry == null)
                            continue;

                        // Aggregate as new.

                        Integer aggtmp = (Integer)enum_aggregate.get(key);
                        
                        // print turns true for any non-null entry, even a zero one, so a group
                        // whose totals are all zero or less prints no rows but still gets the
                        // totals block when control is above zero.
                        print = true;

                        if (aggtmp == null)
                            enum_aggregate.put(key, entry);
                        else
                            enum_aggregate.put(key, new Integer(entry.intValue() + aggtmp.intValue()));
                    }
                }

                if (print)
                {
                    // Output.

                    Object[] keys = enum_aggregate.keySet().toArray();
                    int      total_enum = 0;
                    int      enum_int   = 0;

                    Arrays.sort(keys, intsort);

                    for (int i = 0 ; i < keys.length ; i++)
                    {
                        Object raw_value = enum_aggregate.get(keys[i]);

                        Integer aggtmp  = (Integer)raw_value;

                        if (aggtmp.intValue() <= 0)
                            continue;

                        String start = Util.prepad(Integer.toString(g), ' ', 5);

                        start = start + Util.prepad(Integer.toHexString(((Integer)keys[i]).intValue()), ' ', 10);

                        start = start + Util.prepad(Integer.toString(aggtmp.intValue()), ' ', 8) + " ";

                        total_enum += aggtmp.intValue();
                        enum_int++;

                        // Add only disks that had that key.
                        size_disks   = disks2.size();
                
                        for (int disk = 0 ; disk < size_disks ; disk++)
                        {
                            int disk_number  = ((Integer)disks2.get(disk)).intValue();
                            Integer entry = r.getEnumerationData(which, disk_number, (Integer)keys[i]);

                            if (entry == null || entry.intValue() <= 0)
                                continue;

                            String location;
            
                            if (use_decimal)
                                location = Integer.toString(CapDisk.diskBusFromIndex(disk_number)) + '.'
                                         + Integer.toString(CapDisk.diskEnclosureFromIndex(disk_number)) + '.'
                                         + Util.pad(Integer.toString(CapDisk.diskSlotFromIndex(disk_number)), ' ', 2);
                            else
                                location = Integer.toString(CapDisk.diskBusFromIndex(disk_number)) + '.'
                                         + Integer.toString(CapDisk.diskEnclosureFromIndex(disk_number)) + '.'
                                         + Integer.toString(CapDisk.diskSlotFromIndex(disk_number), 16);

                        if (location != null)
                            start = start + " " + location;
                        }
                        
                        e.addData(start);
                    }

                    // The 23 dashes span the 5, 10 and 8 wide columns; the total line gives the
                    // number of keys printed and the sum of their totals, followed by a blank
                    // line.
                    if (e.getControl() > 0)
                    {
                        String total = "Total" + Util.prepad(Integer.toString(enum_int), ' ', 10);
                        total = total + Util.prepad(Integer.toString(total_enum), ' ', 8);

                        e.addData(Util.pad("", '-', 23));
                        e.addData(total);
                        e.addData("");
                    }
                }
            }
        }
     }

    /**
     * With control zero or less, lists every current NDU package: name padded to 32, revision to
     * 52, the need-commit value to 62, then the active flag. With control above zero it prints
     * nothing, except a single warning at the first active package whose name ends with
     * CacheHardwareRedundancyBypass, after which it stops.
     */
    private static void genPackageReport(HealthReport r, ReportEntry e)
    {
        Cap  cap   = r.getCap();
        int control = e.getControl();
        boolean summary = (control <= 0);

        if (cap == null)
            return;

        Vector packages = cap.getCurrentNduPackages();

        if (packages == null)
            return;

        int packages_size = packages.size();

        for (int i = 0 ; i < packages_size ; i++)
        {
            CapNdu ndu = (CapNdu)packages.get(i);

            String name       = ndu.getSoftware();
            String active     = ndu.getActive();

            if (!summary)
            {
                if (name.endsWith("CacheHardwareRedundancyBypass") && active.equalsIgnoreCase("YES"))
                {
                    e.addData("Hardware redundancy enforcement for write cacheing is **DISABLED**");
                    return;
                }
            }
            else
            {
                String version    = ndu.getRevision();
                String commitable = ndu.getNeedCommit();
    
                // Print the data.
    
                String line  = Util.pad(name, ' ', 32);
                       line  = Util.pad(line  + version, ' ', 52);
                       line  = Util.pad(line  + commitable, ' ', 62) + active;
    
                e.addData(line);
            }
        }
    }

    /**
     * Looks up a handler by keyword, ignoring case, and returns the first registered match, or
     * null when none matches; arg must not be null because equalsIgnoreCase is called on it.
     */
    public static Instance find(String arg)
    {
        int size = handlers.size();

        for (int i = 0 ; i < size ; i++)
        {
            Instance inst = (Instance)handlers.get(i);
            if (arg.equalsIgnoreCase(inst.getName()))
                return inst;
        }
        return null;
    }
}

/*
 * Each test copies chosen test resources into a fresh temporary folder, runs the healthcheck
 * command there in a separate Java process with chosen switches, and then checks the exit status
 * and the lines of the report file that the command wrote. The folder helper sets the shared work
 * field, which healthcheck uses as the working directory and as the default settings.dir. So every
 * test calls folder before healthcheck or report. healthcheck keeps the child's whole output in
 * console, which report shows as the failure message when the status is not 0. text and from pick
 * out and print report sections.
 */
package HealthCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The healthcheck command from its start: cap.Dispatcher runs HealthCheck.Healthcheck in a child
 * JVM (it may end with System.exit and keeps static state) in a folder holding copies of its
 * inputs. The SP collect zips are the stand-in array's; resources/healthcheck holds a hand-made
 * report XML (cap_lab.xml: RAID group 0 of disks 0_0_0-2 with a degraded LUN, RAID group 1 of the
 * ATA disks 0_0_3-4, disk 0_0_3 on a replacement list, an ATA enclosure whose LCC A is below
 * revision x.93), a merged log running from 12/20/06 to 01/29/07 08:30:12 (13 hard media errors
 * on disks 0_0_3 and 0_0_4, 8 bad blocks, 3 invalidated and 2 reconstructed sectors, a unit
 * shutdown on 12/22/06, an 803 on 01/24/07, an 850 last), two SP event logs, an FBI report and a
 * user's report definition.
 */
public class HealthcheckTest {

    /**
     * JUnit creates this folder before each test and deletes it with everything in it afterwards,
     * so the tests share no files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by folder and read by healthcheck, report and the tests; it is null until folder has run
     * in the current test.
     */
    private File work;
    /**
     * Output of the last healthcheck run, with standard error mixed in.
     */
    private String console;

    /** A fresh folder holding copies of the named test inputs. */
    private File folder(String... inputs) throws Exception {
        // Each call replaces work with a new empty subfolder. Inputs are copied under their base
        // names, so "healthcheck/cap_lab.xml" becomes work/cap_lab.xml, and two inputs with the
        // same base name make Files.copy throw.
        work = tmp.newFolder();
        for (String input : inputs) {
            // The resource must exist and be a plain file on disk, because the File(URI)
            // constructor accepts only file: URIs.
            File from = new File(getClass().getResource("/" + input).toURI());
            Files.copy(from.toPath(), new File(work, from.getName()).toPath());
        }
        return work;
    }

    /** Runs healthcheck in the folder and gives its exit status; the console goes to this.console. */
    private int healthcheck(String... args) throws Exception {
        // The child uses the same java binary and class path as this JVM and runs Dispatcher with
        // "healthcheck" first. settings.dir falls back to the work folder only when this JVM sets
        // none. The defaults file resolves against this JVM's directory, not the work folder.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dsettings.dir=" + System.getProperty("settings.dir", work.getPath()),
                "-Ddefaultpaths.file=" + new File("defaultpaths.properties").getAbsolutePath(),
                "Dispatcher", "healthcheck"));
        cmd.addAll(Arrays.asList(args));
        // With standard error merged into standard output, one read drains both streams, so the
        // child cannot stall on a full error pipe.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true);
        // The mergelogs stand-in runs its class from here.
        pb.environment().putIfAbsent("ARRAY_CLASSPATH", System.getProperty("java.class.path"));
        Process p = pb.start();
        // readAllBytes returns only when the child closes its output. Reading before waitFor keeps
        // a full pipe from blocking the child while this thread waits.
        console = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor();
    }

    /** Runs healthcheck, which must end well, and gives the lines of the report file it wrote. */
    private List<String> report(String file, String... args) throws Exception {
        // On a non-zero status, the child's console becomes the assertion message. ISO-8859-1 maps
        // every byte to one char, so any report bytes decode without error.
        assertEquals(console, 0, healthcheck(args));
        return Files.readAllLines(new File(work, file).toPath(), StandardCharsets.ISO_8859_1);
    }

    private static String text(List<String> lines) {
        // For example, ["a","b"] gives "a\nb\n". A line can then be matched as "\nX\n" anywhere
        // except the first line.
        return String.join("\n", lines) + "\n";
    }

    /** The lines of the report from the one that starts with first, for count lines. */
    private static List<String> from(List<String> lines, String first, int count) {
        // The first matching line wins. The result is a view of at most count lines and is cut
        // short at the end of the report. For example, with 10 lines and a match at index 8, count
        // 3 gives indexes 8 and 9.
        for (int i = 0; i < lines.size(); i++)
            if (lines.get(i).startsWith(first))
                return lines.subList(i, Math.min(lines.size(), i + count));
        throw new AssertionError("no line starts with " + first + ":\n" + text(lines));
    }

    @Test
    public void healthCheckOfTwoSpCollectsMergesTheirLogsAndReadsTheFbiReport() throws Exception {
        folder("healthcheck/RlsReport_lab.txt");
        String[] zips = new String[2];
        // Takes the first SPA_ and the first SPB_ zip ending in _data.zip, in the order listFiles
        // gives. Both must be found, because zips[0] and zips[1] are passed as arguments.
        for (File zip : new File(getClass().getResource("/spcollect").toURI()).listFiles()) {
            // 0 for SP A, 1 for SP B, -1 for names that are skipped.
            int sp = zip.getName().startsWith("SPA_") ? 0 : zip.getName().startsWith("SPB_") ? 1 : -1;
            if (sp >= 0 && zip.getName().endsWith("_data.zip") && zips[sp] == null) {
                Files.copy(zip.toPath(), new File(work, zip.getName()).toPath());
                zips[sp] = zip.getName();
            }
        }
        String out = text(report("healthcheck.txt", "-healthcheck", "-spcollect", zips[0], zips[1],
                "-fbi", "RlsReport_lab.txt"));

        assertTrue(out, out.startsWith("=====") && out.contains("\nHealthcheck 2.7.7 "));
        assertTrue(out, out.contains("\nArray Serial Number:          SN0700123456\n"));
        assertTrue(out, out.contains("\nFBI run from 01/28/07 08:00:00 to 01/29/07 08:00:00: **** FAILED ****\n"));
        assertTrue(out, out.contains("\n7-day assessment results:  **** FAILED ****\n"));
        // (?s) lets .* span lines. The entry count must be a positive number with no leading zero.
        assertTrue(out, out.matches("(?s).*\nNavi log from \\S+ \\S+ to \\S+ \\S+ \\([1-9]\\d* entries\\)\n.*"));
        // The stand-in of mergelogs merged both SPs' logs next to the zips.
        String merged = "\n" + text(Files.readAllLines(new File(work, "mergedlogs.txt").toPath(), StandardCharsets.ISO_8859_1));
        // Each merged line starts with its SP letter and padding, so both prefixes show that both
        // logs were merged.
        assertTrue(merged, merged.contains("\nA       ") && merged.contains("\nB       "));
    }

    @Test
    public void triageOfTwoSpLogsMergesThemIntoMergedTxt() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/SPA_navi_getlog.txt", "healthcheck/SPB_navi_getlog.txt");
        List<String> out = report("triage.txt", "-triage", "-cap", "cap_lab.xml",
                "-navilog", "SPA_navi_getlog.txt", "SPB_navi_getlog.txt");

        List<String> merged = Files.readAllLines(new File(work, "merged.txt").toPath(), StandardCharsets.ISO_8859_1);
        List<String> order = new ArrayList<String>();
        for (String line : merged)
            order.add(line.substring(0, 1) + line.substring(41, 49).trim());
        assertEquals(Arrays.asList("A920", "B920", "A606", "B603", "A803"), order);

        String text = text(out);
        // 5 is the sum of the two SP logs' entries, matching the five keys above.
        assertTrue(text, text.contains("\nLog entries:  5\n"));
        assertTrue(text, text.contains("\nShutdowns for Trespass (606):                     1\n"));
        // The definition's "Internal: metacount" reaches the MetalunCount handler.
        assertTrue(text, text.contains("\nMetaluns Defined:                                 2\n"));
        assertTrue(text, text.contains("\n    2 005048613   SATA     Sabre                 320   7200\n"));
        assertEquals(Arrays.asList(
                "0.0.3     1 r1               1         0         0         0         0         0         0         0         0         0",
                "0.0.4     1 r1               1         0         0         0         0         0         0         0         0         0"),
                from(out, "0.0.3     1", 2));
    }

    @Test
    public void fcoscanOfTheFoldersReportXmlFindsTheDiskOnAReplacementList() throws Exception {
        // The disk serial that the fcoscan row below expects must be on this list, or the
        // replacement note could not appear.
        assertTrue(Arrays.asList(CheckFCO_MaxtorCurr_11.data).contains("A80ANFNE"));
        // With no input named, healthcheck takes the folder's one report XML and merged log.
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        // No -cap or -mergedlog is given, so the inputs come from the folder's contents.
        List<String> out = report("fcoscan.txt", "-fcoscan", "-eng", "-cts");

        assertEquals(Arrays.asList(
                "Disk    Rgrp RgType  Vendor     Vers Serial Num     Notes",
                "0.0.3   1    r1      ATA-MXTR   BB1A A80ANFNE       MXC    Replace the disk: its serial number is on"
                        + " the current replacement list for its drive family. ",
                "",
                "Enclosure/LCC        Vers       Serial Num          Notes",
                "Bus0 Enc0 LCCA       1.52       FCNBD0712001        LCC    Update the firmware of this ATA enclosure"
                        + " LCC to revision 9.3 or later. ",
                "",
                "SP                              Vers                Notes",
                // -cts lists the problems that the running release already mends.
                "SPA                             2.26.500.5.012      L93    Informational. (Flare up-to-rev)",
                "SPB                             2.26.500.5.012      L93    Informational. (Flare up-to-rev)"),
                from(out, "Disk    Rgrp", 9));
    }

    @Test
    public void userDefinitionFromAFile() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt", "healthcheck/user_report.txt");
        List<String> out = report("user.txt", "-config", "user_report.txt", "-cap", "cap_lab.xml",
                "-mergedlog", "mergedlogs.txt");

        // The second line carries the definition's title and version. Everything from the third
        // line on is compared exactly.
        assertTrue(out.get(1), out.get(1).startsWith("LabCheck 2.7.7 "));
        assertEquals(Arrays.asList(
                "",
                "Array: SN0700123456",
                "Log entries:  29",
                "Log starts:   12/20/06 09:59:59",
                "Log ends:     01/29/07 08:30:12",
                "Hard media errors:                                13",
                "Metaluns Defined:                                 2",
                "Assessment results:  PASSED"),
                out.subList(2, out.size()));
    }

    @Test
    public void thresholdFailsTheAssessmentOnceTheCountReachesItsLimit() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt", "healthcheck/user_report.txt");
        File definition = new File(work, "user_report.txt");
        // The file is read as ISO-8859-1 so that writing it back keeps every byte. replace changes
        // only the exact text "FailThresholdLimit: 14".
        String limit14 = new String(Files.readAllBytes(definition.toPath()), StandardCharsets.ISO_8859_1);
        // 13 hard media errors against a limit of 13 (the definition's 14 passes, see above).
        Files.write(definition.toPath(), limit14.replace("FailThresholdLimit: 14", "FailThresholdLimit: 13")
                .getBytes(StandardCharsets.ISO_8859_1));
        List<String> out = report("user.txt", "-config", "user_report.txt", "-cap", "cap_lab.xml",
                "-mergedlog", "mergedlogs.txt");

        assertEquals("Assessment results:  **** FAILED ****", out.get(out.size() - 1));
    }

    @Test
    public void dateWindowTakesTheDaysBeforeTheLastLogEntry() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        // Shared base arguments; the runs below append -W 30 or -A to copies of them.
        String[] inputs = { "-healthcheck", "-cap", "cap_lab.xml", "-mergedlog", "mergedlogs.txt" };

        // The definition's window: 7 days, so only the 803 and the 850 are in it.
        String out = text(report("healthcheck.txt", inputs));
        assertTrue(out, out.contains("\nNavi log from 01/22/07 08:30:12 to 01/29/07 08:30:12 (2 entries)\n"));
        assertTrue(out, out.contains("\nDrive Replacement Recommended(803):               1\n"));
        assertFalse(out, out.contains("Drive Hard Media Errors(920)"));

        // copyOf pads the copy with two nulls, which are filled next. 30 days before 01/29/07
        // 08:30:12 gives the window start of 12/30/06 08:30:12.
        String[] w30 = Arrays.copyOf(inputs, inputs.length + 2);
        w30[inputs.length] = "-W";
        w30[inputs.length + 1] = "30";
        out = text(report("healthcheck.txt", w30));
        assertTrue(out, out.contains("\nNavi log from 12/30/06 08:30:12 to 01/29/07 08:30:12 (26 entries)\n"));
        assertTrue(out, out.contains("\n30-day assessment results:  **** FAILED ****\n"));
        assertTrue(out, out.contains("\nDrive Hard Media Errors(920):                     11\n"));
        // The unit shutdown on 12/22/06 falls before the 30-day window, so its line is absent.
        assertFalse(out, out.contains("Unit Shutdowns(906)"));

        String[] all = Arrays.copyOf(inputs, inputs.length + 1);
        // -A takes the whole log, which starts from its first entry (12/20/06 09:59:59).
        all[inputs.length] = "-A";
        out = text(report("healthcheck.txt", all));
        assertTrue(out, out.contains("\nNavi log from 12/20/06 09:59:59 to 01/29/07 08:30:12 (29 entries)\n"));
        assertTrue(out, out.contains("\nAssessment results:  **** FAILED ****\n"));
        assertTrue(out, out.contains("\nDrive Hard Media Errors(920):                     13\n"));
        assertTrue(out, out.contains("\nUnit Shutdowns(906):                              1\n"));
    }

    @Test
    public void briefTriageStillCountsTheErrorsOfEachDisk() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        List<String> out = report("triage.txt", "-triage", "-cap", "cap_lab.xml", "-mergedlog", "mergedlogs.txt", "-B");

        // With -B, disk 0.0.3's row is compared in full as one string.
        assertEquals("0.0.3     1 r1               8         0         0         0         0         0         0         4"
                + "         0         1", from(out, "0.0.3     1", 1).get(0));
    }

    @Test
    public void fbiReportWithoutReportXmlGivesAReportWithoutFbiData() throws Exception {
        folder("healthcheck/RlsReport_lab.txt");
        // Only the FBI report is given, with no report XML, and the run must still exit with 0.
        String out = text(report("healthcheck.txt", "-healthcheck", "-fbi", "RlsReport_lab.txt"));

        assertTrue(out, out.contains("\nNo FBI information available.\n"));
    }

    @Test
    public void raidGroupSummaryTakesTheWorstLunStateAndTheErrorsOfItsDisks() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        List<String> out = report("rgsummary.txt", "-rgsummary", "-cap", "cap_lab.xml", "-mergedlog", "mergedlogs.txt");

        // RAID group 0 shows DEG from its degraded LUN. Group 1's 13 hard media errors are those
        // of disks 0_0_3 and 0_0_4 together.
        assertEquals(Arrays.asList(
                "0       r5      DEG            0         0         0         0         0         0         0         0"
                        + "         3         0  0.0.0 0.0.1",
                "1       r1      ENA           13         0         0         0         0         0         0         8"
                        + "         0         2  0.0.3 0.0.4",
                "======================================================================"),
                from(out, "0       r5", 3));
    }

    @Test
    public void dosReportListsDisksWithTenMediaErrorsInThirtyDays() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        // -output names the file that report then reads back as dos.txt.
        List<String> out = report("dos.txt", "-dos", "-cap", "cap_lab.xml", "-mergedlog", "mergedlogs.txt", "-output", "dos.txt");

        // 0_0_3: 6 hard media errors in the window (2 are older) and 4 bad blocks; 0_0_4: 5 and 4.
        assertEquals(Arrays.asList(
                "0.0.3     1 r1               6         4        10     YES  0.0.4 ",
                "",
                "Affected disks:               2"),
                from(out, "0.0.", 3));
    }

    @Test
    public void damageReportCountsSectorsByRaidGroupAndBlockAddress() throws Exception {
        folder("healthcheck/cap_lab.xml", "healthcheck/mergedlogs.txt");
        List<String> out = report("rgdamage.txt", "-damage", "-cap", "cap_lab.xml", "-mergedlog", "mergedlogs.txt");

        // The inner call takes 20 lines from the section heading and the outer one finds the row
        // inside them, so a row with the same start in another section is not picked.
        assertEquals(Arrays.asList("    0      1000       3  0.0.0 0.0.1", "-----------------------",
                "Total         1       3"), from(from(out, "Sector Invalidations", 20), "    0 ", 3));
        assertEquals(Arrays.asList("    1      2000       1  0.0.3", "-----------------------",
                "Total         1       1"), from(from(out, "Coherency Error", 20), "    1 ", 3));
        // The coherency reconstruction counts among all reconstructions too.
        assertEquals(Arrays.asList("    1      2000       1  0.0.3", "    1      3000       1  0.0.4",
                "-----------------------", "Total         2       2"), from(from(out, "Sector Reconstructions", 20), "    1 ", 4));
    }

    @Test
    public void folderWithNothingToReadGivesNoReport() throws Exception {
        // An empty folder still gives exit status 0. The console message and the missing
        // triage.txt show that nothing was reported.
        folder();
        assertEquals(0, healthcheck("-triage"));
        assertTrue(console, console.contains("No SPcollects found, exiting..."));
        assertFalse(new File(work, "triage.txt").exists());
    }
}

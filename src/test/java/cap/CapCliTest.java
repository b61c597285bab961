package cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.LocalFtpServer;

/**
 * The start and capCli from it, and capdata.CapMain: each runs in a child JVM (the Dispatcher ends
 * with System.exit) in a folder holding copies of the SP collect zips of resources/spcollect (the
 * stand-in array's, with hand-made metaLUN, clone, array config, FBI, memory dump and HA report
 * entries). The FTP sites are kept in the child's home folder.
 */
public class CapCliTest {

    private static final String ZIP_A = "SPA_SN0700123456_12d687_12-12-2026_13-14-56_data.zip";
    private static final String ZIP_B = "SPB_SN0700123456_12d688_12-12-2026_13-14-56_data.zip";
    private static final String ISSUES = "cap_SN0700123456_issues.txt";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File work;
    private static File home;
    private static File report;
    private static String console;
    private static String spcollectConsole;

    /** Runs the start with these arguments in the folder and gives its exit status. */
    private static int start(File dir, String... args) throws Exception {
        return java(dir, "Dispatcher", args);
    }

    private static int java(File dir, String main, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dsettings.dir=" + System.getProperty("settings.dir", home.getPath()),
                "-Duser.home=" + home.getPath(),
                "-Ddefaultpaths.file=" + new File("defaultpaths.properties").getAbsolutePath(),
                // no status window (CapMain's stays open until it is closed)
                "-Djava.awt.headless=true", main));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        // The mergelogs stand-in runs its class from here.
        pb.environment().putIfAbsent("ARRAY_CLASSPATH", System.getProperty("java.class.path"));
        Process p = pb.start();
        // The output is read to its end before waitFor, so a child that writes a lot cannot block
        // on a full pipe. Stderr is merged in. Each run overwrites console, which the assertions
        // print when they fail.
        console = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor();
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Copies an SP collect zip of the work folder into dir, passing each entry of its inner zip
     * through edit(name, text); an entry edited to null is left out.
     */
    private static void copyZip(String zip, File dir, BiFunction<String, String, String> edit) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(work, zip)));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, zip)))) {
            // readAllBytes on a ZipInputStream stops at the end of the current entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // Only the nested "_sus.zip" is rewritten; every other entry is copied as read.
                if (e.getName().endsWith("_sus.zip")) {
                    ByteArrayOutputStream inner = new ByteArrayOutputStream();
                    try (ZipInputStream si = new ZipInputStream(new ByteArrayInputStream(data));
                            ZipOutputStream so = new ZipOutputStream(inner)) {
                        for (ZipEntry f; (f = si.getNextEntry()) != null; ) {
                            // ISO-8859-1 maps each byte to one char and back, so an entry the edit
                            // returns unchanged is written byte for byte, whether it is text or
                            // not.
                            String text = edit.apply(f.getName(), new String(si.readAllBytes(), StandardCharsets.ISO_8859_1));
                            if (text != null) {
                                so.putNextEntry(new ZipEntry(f.getName()));
                                so.write(text.getBytes(StandardCharsets.ISO_8859_1));
                            }
                        }
                    }
                    // Read only after the try has closed the inner stream, because the inner zip
                    // is complete only once it is finished.
                    data = inner.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }

    @BeforeClass
    public static void reportFromBothZips() throws Exception {
        work = tmp.newFolder("work");
        home = tmp.newFolder("home");
        for (String zip : new String[] {ZIP_A, ZIP_B}) {
            Files.copy(new File(CapCliTest.class.getResource("/spcollect/" + zip).toURI()).toPath(),
                    new File(work, zip).toPath());
        }
        assertEquals(console, 0, start(work, "capCli", "-spcollect", ZIP_A, ZIP_B, "-textIssues"));
        // The report name continues past the serial, so the file is found by pattern. If none was
        // written, [0] throws.
        report = work.listFiles((d, n) -> n.matches("cap_SN0700123456_.*\\.xml"))[0];
        // Kept apart because every later child run replaces console.
        spcollectConsole = console;
    }

    @Test
    public void startAnswersAMissingAndAnUnknownCommand() throws Exception {
        assertEquals(1, start(work));
        assertTrue(console, console.contains("No command specified."));
        assertEquals(1, start(work, "capcollect"));
        assertTrue(console, console.contains("Unknown command specified."));
    }

    @Test
    public void spcollectWritesTheReportXmlOfBothZips() throws Exception {
        Cap cap = CapObject.factory(report).getCap();
        assertEquals("SN0700123456", cap.getSpA().getSerialNumber());
        assertEquals("SN0700123456", cap.getSpB().getSerialNumber());
        assertEquals("127.0.0.2", cap.getSpB().getIpAddr());
        // Empty disk slots are null, so only the disks present are counted.
        assertEquals(10, cap.getDisks().stream().filter(d -> d != null).count());
        assertEquals("3QN0Z6A1", cap.getDisk(0, 0, 5).getSerialNumber());
        assertEquals(3, cap.getLuns().size());
        assertEquals("LUN 2", cap.getLuns().get(2).getName());
        assertEquals(Arrays.asList(ZIP_A, ZIP_B), cap.getSources());
        // The Dispatcher and capCli both register the Cap object manager: the data is analysed once.
        assertEquals(spcollectConsole, 2, spcollectConsole.split("Analyzing the navicli getlogs").length);
    }

    @Test
    public void textIssuesListsTheIssuesTheDataRaises() throws Exception {
        String issues = text(new File(work, ISSUES));
        assertTrue(issues, issues.contains(" source: " + ZIP_B));
        assertTrue(issues, issues.contains("     component:  SP B cache\n       problem:  The read cache is disabled.\n"));
        assertTrue(issues, issues.contains("     component:  LUN 2\n       problem:  The LUN is trespassed"));
    }

    /**
     * The issues capCli -textIssues writes for both SP collects, where the one named edited has
     * its inner zip's entries passed through edit (see copyZip).
     */
    private static String issuesWithEdited(String edited, BiFunction<String, String, String> edit) throws Exception {
        File dir = tmp.newFolder();
        // The other collect is copied unchanged, and both names are passed in A, B order whichever
        // one was edited.
        String other = ZIP_A.equals(edited) ? ZIP_B : ZIP_A;
        Files.copy(new File(work, other).toPath(), new File(dir, other).toPath());
        copyZip(edited, dir, edit);
        assertEquals(console, 0, start(dir, "capCli", "-spcollect", ZIP_A, ZIP_B, "-textIssues"));
        return text(new File(dir, ISSUES));
    }

    /** SP B's collect holds no event log: the log assessment still runs on the rest. */
    @Test
    public void spcollectWithoutOneEventLogStillAssessesTheLogs() throws Exception {
        String issues = issuesWithEdited(ZIP_B, (name, text) -> name.endsWith("_navi_getlog.txt") ? null : text);
        assertTrue(issues, issues.contains("     component:  HealthCheck\n"));
    }

    /** A DAE whose getcrus header reports a fault gives the enclosure's fault issue. */
    @Test
    public void aFaultedEnclosureIsReported() throws Exception {
        // These are exact matches, CRLF included, so if the getcrus text differs nothing is
        // replaced and the assertion fails. The header gains FAULT, and a faulted line follows the
        // LCC B serial.
        String issues = issuesWithEdited(ZIP_A, (name, text) -> text.replace("DAE-15 Bus 0 Enclosure 0\r\n", "DAE-15 Bus 0 Enclosure 0   FAULT\r\n")
                .replace("LCC B Serial #:   FCNBD0712002\r\n", "LCC B Serial #:   FCNBD0712002\r\n* Bus 0 Enclosure 0 : Faulted *\r\n"));
        assertTrue(issues, issues.contains("     component:  Bus 0 enclosure 0\n       problem:  The enclosure reports the state  Faulted "));
    }

    @Test
    public void capReadsTheReportXmlBack() throws Exception {
        File dir = tmp.newFolder();
        File copy = new File(dir, report.getName());
        Files.copy(report.toPath(), copy.toPath());
        assertEquals(console, 0, start(dir, "capCli", "-cap", copy.getPath(), "-textIssues"));
        // Reading the XML back must give the same issues file as the run on the zips.
        assertEquals(text(new File(work, ISSUES)), text(new File(dir, ISSUES)));
    }

    @Test
    public void forwardUploadsTheZipsAndTheReportToTheFtpSite() throws Exception {
        // The site file is written to the folder the child gets as user.home.
        LocalFtpServer.saveSite("LOCAL", home);
        LocalFtpServer server = new LocalFtpServer(tmp.newFolder("ftp"));
        try {
            assertEquals(console, 0, start(work, "capCli", "-cap", report.getName(), "-case", "12345", "-forward", "local"));
        } finally {
            server.stop();
        }
        File caseDir = new File(server.getHome(), "12345");
        for (String name : new String[] {ZIP_A, ZIP_B, report.getName()}) {
            // Only the sizes are compared, not the contents.
            assertEquals(console, new File(work, name).length(), new File(caseDir, name).length());
        }
    }

    @Test
    public void capMainWritesTheReportXmlOfAZip() throws Exception {
        File dir = tmp.newFolder();
        Files.copy(new File(work, ZIP_B).toPath(), new File(dir, ZIP_B).toPath());
        assertEquals(console, 0, java(dir, "com.emc.clariion.capdata.CapMain", ZIP_B));
        Cap cap = CapObject.factory(dir.listFiles((d, n) -> n.endsWith(".xml"))[0]).getCap();
        assertEquals("LKE00070300124", cap.getSpB().getSpSerialNumber());
        assertEquals(3, cap.getLuns().size());
    }

    /** capCli's options require -spcollect or -cap, each with its values. */
    @Test
    public void optionsWithoutASourceAreRefused() {
        // Each call uses a fresh capCli. A source option without its value is refused as well.
        assertFalse(new capCli().parseOptions(new String[] {"-textIssues"}));
        assertFalse(new capCli().parseOptions(new String[] {"-spcollect"}));
    }
}

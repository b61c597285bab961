package zalteVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.SpCollectParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.LocalFtpServer;

/**
 * The spcollectCli command from its start: cap.Dispatcher runs zalteVo.RunSpCollects in a child
 * JVM (it may end with System.exit) against the stand-in array (SP A 127.0.0.1, SP B
 * 127.0.0.2), with its own home folder (profiles, FTP sites), settings folder and array state.
 * By address the array is reached the way the settings say: cap.cfg names the classic CLI (mode
 * 2, no login); a profile holds its own CLI mode and path.
 */
public class RunSpCollectsTest {

    private static final String SERIAL = "SN0700123456";
    private static final File NAVICLI = new File("stubs/bin/navicli").getAbsoluteFile();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;
    private File work;
    private File out;
    private File arrayState;
    private String output;

    @Before
    public void setUp() throws Exception {
        home = tmp.newFolder("home");
        work = tmp.newFolder("work");
        out = new File(work, "out");
        arrayState = new File(tmp.getRoot(), "array");
        Files.write(new File(home, "cap.cfg").toPath(),
                ("mode=2\nnaviclipath=" + NAVICLI.getPath().replace("\\", "/") + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Runs spcollectCli with args in the folder work; returns its exit code, output in this.output. */
    private int spcollectCli(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, "-Dsettings.dir=" + home, "Dispatcher", "spcollectCli"));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true);
        pb.environment().put("ARRAY_STATE", arrayState.getPath());
        Process p = pb.start();
        output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor();
    }

    /** A capture of both SPs into out, checked every second. */
    private int capture(String... args) throws Exception {
        List<String> all = new ArrayList<String>(Arrays.asList("-outputPath", out.getPath(), "-checkInterval", "1"));
        all.addAll(Arrays.asList(args));
        return spcollectCli(all.toArray(new String[0]));
    }

    /** The one dated folder (yyMMdd_HHmm) of the run under out. */
    private File runFolder() {
        File[] runs = out.listFiles();
        assertEquals(output, 1, runs.length);
        assertTrue(runs[0].getName().matches("\\d{6}_\\d{4}"));
        return runs[0];
    }

    private static File one(File dir, String regex) {
        File[] found = dir.listFiles((d, name) -> name.matches(regex));
        assertEquals(dir + " " + Arrays.toString(dir.list()), 1, found == null ? 0 : found.length);
        return found[0];
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Saves a profile of the stand-in array that reaches it through the classic CLI navicli. */
    private void saveProfile(String name, String navicli) {
        CapProfile profile = new CapProfile();
        profile.setName(name);
        profile.setCommsMode(SpCollectParams.SELECT_CLASSIC);
        profile.setNavicliPath(navicli);
        profile.setSpAIp("127.0.0.1");
        profile.setSpBIp("127.0.0.2");
        File dir = new File(home, "emc/capProfiles");
        dir.mkdirs();
        profile.saveProfile(new File(dir, name + ".cap"));
    }

    /** The report of one array folder: both SP collects read into the report XML of the serial. */
    private static void assertReport(File array, String... sps) throws Exception {
        for (String sp : sps)
            one(array, sp + "_" + SERIAL + "_.*_data\\.zip");
        assertTrue(read(one(array, "cap_" + SERIAL + "_.*\\.xml")).contains("<SerialNumber>" + SERIAL + "</SerialNumber>"));
    }

    @Test
    public void captureByAddressWritesTheReportOfTheArrayWithItsLogsAndTheSessionFiles() throws Exception {
        assertEquals(output, 0, capture("-ip", "127.0.0.1", "127.0.0.2"));
        File run = runFolder();
        File array = new File(run, SERIAL);
        assertReport(array, "SPA", "SPB");
        assertTrue(read(one(array, SERIAL + "_.*_log\\.txt")).contains("File processing completed."));
        assertTrue(read(one(array, SERIAL + "_.*_captureOutput\\.txt")).contains("127.0.0.2: Capture complete."));
        String session = "SpCollectCli_" + run.getName() + "session";
        assertTrue(read(new File(run, session + ".html")).contains("<a href=\"" + SERIAL + "/cap_" + SERIAL));
        assertTrue(read(new File(run, session + "Log.txt")).contains("SPCollect generation started."));
    }

    @Test
    public void configFileMadeByCreateConfigCapturesItsProfiles() throws Exception {
        saveProfile("lab", NAVICLI.getPath());
        assertEquals(output, 0, spcollectCli("-createConfig", "profile"));
        String config = read(new File(work, "config.xml"));
        assertTrue(config, config.contains("<operationType>configreview</operationType>"));
        assertTrue(config, config.contains("<profileName>lab</profileName>"));

        assertEquals(output, 0, capture("-config", "config.xml"));
        assertReport(new File(runFolder(), "lab"), "SPA", "SPB");
    }

    @Test
    public void forwardUploadsTheResultsToTheSavedFtpSite() throws Exception {
        File forwarded = captureForwarded();
        assertReport(forwarded, "SPA", "SPB");
    }

    @Test
    public void collectsThatCannotBeReadAreStillForwardedWithoutAReport() throws Exception {
        // a navicli that passes each command on, but cuts every file it fetches short
        File cli = new File(tmp.getRoot(), "navicli");
        Files.write(cli.toPath(), ("#!/bin/bash\n\"" + NAVICLI + "\" \"$@\"; rc=$?\n"
                + "[[ \"$3 $4\" == \"managefiles -retrieve\" ]] && truncate -s 1000 \"$6/$8\"\nexit $rc\n").getBytes(StandardCharsets.UTF_8));
        cli.setExecutable(true);
        Files.write(new File(home, "cap.cfg").toPath(), ("mode=2\nnaviclipath=" + cli + "\n").getBytes(StandardCharsets.UTF_8));
        File forwarded = captureForwarded();
        for (String sp : new String[] { "SPA", "SPB" })
            one(forwarded, sp + "_" + SERIAL + "_.*_data\\.zip");
        assertTrue(read(one(new File(runFolder(), SERIAL), SERIAL + "_.*_log\\.txt")).contains("Unabled to load SPCollect files."));
    }

    /** Captures the stand-in array with -forward to a local FTP site; returns the site's case folder. */
    private File captureForwarded() throws Exception {
        LocalFtpServer.saveSite("TESTFTP", home);
        LocalFtpServer server = new LocalFtpServer(tmp.newFolder("ftp"));
        try {
            assertEquals(output, 0, capture("-ip", "127.0.0.1", "127.0.0.2", "-forward", "TESTFTP", "case1"));
        } finally {
            server.stop();
        }
        return new File(server.getHome(), "case1");
    }

    @Test
    public void listProfilesNamesTheSavedProfilesWithTheirAddresses() throws Exception {
        saveProfile("lab", NAVICLI.getPath());
        assertEquals(output, 0, spcollectCli("-listProfiles"));
        assertTrue(output, output.contains("Available profiles:\n\tlab\t\t127.0.0.1\\127.0.0.2"));
        assertFalse(output, output.contains("\tDefault"));
        assertFalse(out.exists());
    }

    @Test
    public void timeLimitsEndTheCaptureBeforeAnyFileIsFetched() throws Exception {
        // the stand-in's SP collect takes about 5 s, and shows no progress for the last 3 s
        assertEquals(output, 0, capture("-maxNoProgressWait", "2", "-ip", "127.0.0.1", "127.0.0.2"));
        File array = new File(runFolder(), SERIAL);
        assertTrue(read(one(array, ".*_captureOutput\\.txt")).contains("Maximum no progress timeout reached, aborting..."));
        assertEquals(0, array.list((d, name) -> name.endsWith(".zip") || name.endsWith(".xml")).length);

        out = new File(work, "out2");
        // a fresh array: on the first one the aborted capture's SP collects still run, and would end early
        arrayState = new File(tmp.getRoot(), "array2");
        assertEquals(output, 0, capture("-maxTotalWait", "2", "-ip", "127.0.0.1", "127.0.0.2"));
        array = new File(runFolder(), SERIAL);
        assertFalse(read(one(array, ".*_captureOutput\\.txt")).contains("Capture complete."));
        assertEquals(0, array.list((d, name) -> name.endsWith(".zip") || name.endsWith(".xml")).length);
    }

    @Test
    public void navicliPathGivenOnTheCommandLineReplacesTheProfilesOwn() throws Exception {
        saveProfile("lab", "C:\\Program Files\\CLI\\NaviCLI.exe");
        assertEquals(output, 0, capture("-navicliPath", NAVICLI.getPath(), "-maxTotalWait", "1", "-profile", "lab"));
        File log = one(new File(runFolder(), "lab"), "lab_.*_captureOutput\\.txt");
        assertTrue(read(log).contains("Create SPCollectContext with  agent info: spcollect - 127.0.0.1"));
    }

    @Test
    public void spThatDoesNotAnswerIsReportedAndTheOtherIsCaptured() throws Exception {
        // 240.0.0.0/4 is reserved: no host there answers a ping
        assertEquals(output, 0, capture("-ip", "127.0.0.1", "240.0.0.1"));
        assertTrue(output, output.contains("The ip address 240.0.0.1 is not valid or does not answer ping"));
        File run = runFolder();
        assertReport(new File(run, SERIAL), "SPA");
        assertEquals(0, new File(run, SERIAL).list((d, name) -> name.startsWith("SPB_")).length);
        assertTrue(read(one(run, ".*sessionLog\\.txt")).contains("240.0.0.1 is not valid or does not answer ping"));
    }
}

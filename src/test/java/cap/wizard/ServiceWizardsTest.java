/*
 * Runs the service wizards from the main window's menus as a user would. The test thread answers
 * each page and dialog while the wizard runs, then checks what reached the array data, the archive
 * folder and a local FTP server. setUpClass loads the service configuration and registers the
 * object manager once. setUp resets the array data, makes zeroing and SP collects take about a
 * second, and points the settings at the CLI scripts under stubs/bin and at a fresh archive
 * folder. Lookups go through find, which sees only showing components, and Swing changes run on
 * the event thread through onEdt or invokeLater while waitFor polls until a lookup returns
 * non-null.
 */
package cap.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.html;
import static testutil.Gui.menu;
import static testutil.Gui.onEdt;
import static testutil.Gui.startMainWindow;
import static testutil.Gui.waitFor;

import array.ArrayCli;
import array.ArrayData;

import cap.CapMainReport;
import cap.Dispatcher;
import cap.ObjectManagement.CapObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.utility.UiProgress;
import cap.wizard.ConversionReadinessCheck.ConversionCloneStateCheck;
import cap.wizard.ConversionReadinessCheck.ConversionPath;
import cap.wizardJobFactory.CapFactoryJobs;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.Framework;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Switch;
import testutil.Gui;
import testutil.LocalFtpServer;

/**
 * The service wizards of the main window's Tools > Service Workbench, each run from the menu
 * against the stand-in array (through the classic CLI) with its dialogs answered here, and the
 * rules their chains rest on.
 */
public class ServiceWizardsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The main window of the current test; helpers reopen it, and closeWindows disposes it after
     * each test.
     */
    private CapMainReport window;
    /**
     * A new archive folder per test. Runs land under it in a folder named after the engagement
     * number.
     */
    private File out;

    @BeforeClass
    public static void setUpClass() throws Exception {
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // Done once per class, before any window starts, so every test's wizards find the loaded
        // configuration and the registered object manager.
        FxServiceFactory.createInstance(new Dispatcher()).loadConfigurationFiles();
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
    }

    /** A fresh stand-in array that zeroes a disk and makes an SP collect in a second, and settings
     *  that plan a wizard run of one minute, 45 s of it for the SP collect. */
    @Before
    public void setUp() throws Exception {
        ArrayData.reset();
        ArrayData.with(d -> {
            d.array().set("zero_seconds", 1);
            d.array().set("spcollect_seconds", 1);
            d.changed();
            return null;
        });
        out = tmp.newFolder();
        // profiles that other tests in this JVM left in the program's list
        Profiles.getProfiles().clear();
        // Absolute paths, so the CLI scripts are found whatever directory the wizard jobs run
        // from.
        CAP_Settings.setNaviCliPath(new File("stubs/bin/navicli").getAbsolutePath());
        CAP_Settings.setSecureCliPath(new File("stubs/bin/naviseccli").getAbsolutePath());
        CAP_Settings.setDefaultMode(SpCollectParams.DEFAULT_CLASSIC);
        CAP_Settings.setArchivePath(out.getPath());
        // Forwarding starts off; only tests that call forwardTo upload.
        CAP_Settings.setFtpEnableForward(false);
        CAP_Settings.setWizardProcMaxRun(60000);
        CAP_Settings.setSpCollectEstimatedDuration(45000);
    }

    @After
    public void closeWindows() throws Exception {
        // Windows left showing would still be searched by find in the next test and could match
        // its lookups.
        Gui.closeWindows();
    }

    // ---- the wizards

    @Test
    public void installProcedureRunsItsChainAndUploadsItsZip() throws Exception {
        // The server's root is a fresh folder; forwardTo picks the subfolder that uploads go into.
        LocalFtpServer ftp = new LocalFtpServer(tmp.newFolder());
        File[] uploaded;
        try {
            window = startMainWindow();
            forwardTo("cases");
            startInstallProcedure();
            // Keys are tried in order, and option panes match by contains. "Power Cycle Testing?"
            // must therefore come before "Power Cycle Testing", which would also match that text
            // and answer Cancel instead of Skip.
            answer(this::wizardClosed, "bound disks", "Continue", "Power Cycle Testing?", "Skip",
                    "Power Cycle Testing", "Cancel", "Enhanced Install Procedure Wizard", "Finish");
            File cases = new File(ftp.getHome(), "cases");
            // Returning null keeps waitFor polling until the cases folder exists with at least one
            // file in it.
            uploaded = waitFor("the upload", () -> cases.isDirectory() && cases.list().length > 0 ? cases.listFiles() : null);
        } finally {
            ftp.stop();
        }
        assertTrue(uploaded[0].getName(), uploaded[0].getName().matches("SN0700123456_\\d+_\\d+_Enhanced_Install_Procedure\\.zip"));
        String entries = entries(uploaded[0]);
        assertTrue(entries, entries.contains("SPA_SN0700123456_") && entries.contains("SPB_SN0700123456_")
                && entries.contains("SN0700123456_EnhancedInstallProcedure_report.txt"));
        // entry matches by a "/" + name suffix, so registration.xml must sit inside a folder of
        // the zip.
        String registration = entry(uploaded[0], "registration.xml");
        assertTrue(registration, registration.contains("<Number>12345678</Number>") && registration.contains("<ArraySN>SN0700123456</ArraySN>"));
        // the report object of the new SP collects is shown in the window
        File shown = waitFor("the report", () -> window.GetCapObject() == null ? null : window.GetCapObject().getXml());
        // The report sits in the folder named after the engagement number typed at registration.
        assertEquals(new File(out, "12345678"), shown.getParentFile());
        assertEquals("SN0700123456", window.GetCapObject().getCap().getArraySerialNumber());
        // what reached the array: logs cleared, dumps deleted, cache on, the unbound disks zeroed
        ArrayData.with(d -> {
            assertTrue(d.find("log", "A").body.isEmpty());
            assertTrue(d.files("A", "dumps").stream().noneMatch(f -> f.arg(2).endsWith(".drt")));
            assertEquals("1", d.find("cache").get("write_cache"));
            for (String disk : new String[] { "0_0_7", "0_0_8", "0_0_9" }) {
                // A disk's zero mark equal to its block count means it was zeroed to the end.
                assertEquals(disk, d.diskBlocks(d.disk(disk)), d.disk(disk).getLong("zero_mark", 0));
            }
            // Disk 0_0_0 must keep this zero mark, the same value the conversion check reports.
            assertEquals(562882560L, d.disk("0_0_0").getLong("zero_mark", 0));
            assertEquals(3, d.luns().size());
            return null;
        });
    }

    @Test
    public void configurationReviewCollectsTheArrayItsHostAndASwitch() throws Exception {
        Switch fabric = new Switch(Switch.BROCADE, "127.0.0.31").start();
        LocalFtpServer ftp = new LocalFtpServer(tmp.newFolder());
        File[] uploaded;
        try {
            window = startMainWindow();
            forwardTo("reviews");
            menu(window, "Tools", "Service Workbench", "CLARiiON Configuration Review");
            register("PAS Number", "654321", "Configuration Review");
            configure();
            onEdt(() -> { setSps(); return null; });
            press("Add");
            // After Add, the list holds exactly the one array, and Next is pressed only then.
            waitFor("the array in the list", () -> find(JList.class, l -> l.getModel().getSize() == 1));
            press("Next");
            JList<?> hosts = waitFor("the hosts", () -> find(JList.class, l -> l.getModel().getSize() == 1
                    && "127.0.0.3".equals(String.valueOf(l.getModel().getElementAt(0)))));
            assertTrue(hosts.isShowing());
            press("Next");
            waitFor("the switch panel", () -> find(JCheckBox.class, c -> "Collect Switch Information".equals(c.getText())));
            onEdt(() -> {
                // The switch address field is the showing, editable text field inside the wizard
                // window; Add then puts that address in the list.
                find(JTextField.class, t -> t.isShowing() && t.isEditable() && SwingUtilities.getWindowAncestor(t) instanceof CapWizard)
                        .setText("127.0.0.31");
                return null;
            });
            press("Add");
            press("Next");
            answer(this::wizardClosed, "Select OK when ready", "OK", "CLARiiON Configuration Review Wizard", "Finish");
            File reviews = new File(ftp.getHome(), "reviews");
            uploaded = waitFor("the upload", () -> reviews.isDirectory() && reviews.list().length > 0 ? reviews.listFiles() : null);
        } finally {
            ftp.stop();
            fabric.close();
        }
        assertTrue(uploaded[0].getName(), uploaded[0].getName().endsWith("_Enhanced_Install_Procedure-2.zip"));
        String entries = entries(uploaded[0]);
        // The zip must hold an SP collect, the host and switch outputs, the registration and the
        // review report.
        for (String name : new String[] { "SPA_SN0700123456_", "Host_127.0.0.3.txt", "SwitchBrocade_127.0.0.31.txt",
                "registration.xml", "SN0700123456_CLARiiONConfigurationReview_report.txt" }) {
            assertTrue(name + " in " + entries, entries.contains(name));
        }
        String xml = new String(Files.readAllBytes(waitFor("the report", () -> window.GetCapObject() == null ? null
                : window.GetCapObject().getXml()).toPath()), StandardCharsets.UTF_8);
        // host1 and lab-switch-31 in the report XML show that the host and switch answers were
        // read into it.
        assertTrue(xml.contains("host1") && xml.contains("lab-switch-31"));
    }

    @Test
    public void conversionReadinessCheckRunsEveryCheckOfItsPaths() throws Exception {
        File dir = tmp.newFolder();
        // Kit 26 against the four-series target fails because of the LUN check, not the start
        // revision gate.
        String report = failedCheckToCx4(dir, "26");
        assertTrue(report, report.contains("Target Platform: CX4-480"));
        // The labels are padded to a fixed column, so each expected string includes that spacing
        // exactly.
        for (String check : new String[] { "Conversion Lun Check:                   FAIL - There are <0> User Lun(s), <1> User Metalun(s)",
                "Layer Driver Private Lun Check:", "Zero Mark Check:                        PASS",
                "Start Bundle Revision Check:            PASS", "Fiber Channel System Drive Type Check:  PASS",
                "CX4 Clone CPL Check:", "CX4 Clone State Check:", "CX4 System Drive Size Check:            PASS" }) {
            assertTrue(check, report.contains(check));
        }
        // the zero marks were read from the array: the SP collects hold none
        assertTrue(report.contains("562882560"));
        // The failed check also lists an issue in the window's Issues view.
        menu(window, "View", "Issues");
        waitFor("the issues", () -> html(window).contains("Check failed: Luns and(or) Metaluns need to be migrated") ? true : null);
        // the port and model limit checks belong to the other start platforms
        assertEquals("Conversion Readiness Check Passed.", convertAs("CX3-20f", dir, "CX3-40f",
                "CX3-20f to CX3-40f conversion port Check:"));
        assertEquals("Conversion Readiness Check Failed!", convertAs("CX700", dir, "CX3-40f",
                "CX700 to CX3-40f conversion limit Check:"));
    }

    /** A clone check that its conversion does not need (here an in-family one) adds nothing to the report. */
    @Test
    public void cloneStateCheckIsSkippedForAnInFamilyConversion() throws Exception {
        Cap cap = new Cap();
        cap.getCapSnapClone().setDriverVersion("1");
        ConversionPath path = new ConversionPath();
        path.setStartPlatform("CX4-240");
        path.setTargetPlatform("CX4-480");
        List<Object> result = new ArrayList<Object>();
        // An anonymous subclass whose initializer runs doAnalysis and reads the results, which
        // reaches them from inside the class's own hierarchy.
        new ConversionCloneStateCheck(new CapObject(null, cap), path, "CX4 Clone State Check") {
            {
                doAnalysis();
                result.addAll(getAllCheckIssues());
                result.add(getCheckSummary());
            }
        };
        // No issues plus an empty summary leaves exactly [""].
        assertEquals(Arrays.asList(""), result);
    }

    // ---- the rules the chains rest on

    @Test
    public void boundLunStopEndsTheInstallChainWithItsMessage() throws Exception {
        window = startMainWindow();
        startInstallProcedure();
        // Abort on the bound disks question ends the chain right there.
        answer(this::wizardClosed, "bound disks", "Abort");
        File[] runs = new File(out, "12345678").listFiles();
        // Only one run folder exists, so list()[0] below is the only entry.
        assertEquals(1, runs.length);
        String report = read(new File(runs[0], "SN0700123456_EnhancedInstallProcedure_report.txt"));
        assertTrue(report, report.contains("One or more LUN have bound disks on this storage system! Cannot proceed"));
        // no job after the stop reached the array, and nothing was zipped
        ArrayData.with(d -> {
            // Nine log entries, .drt dumps still present and write cache "0" are the array as
            // setUp left it, so no later job ran.
            assertEquals(9, d.find("log", "A").body.size());
            assertTrue(d.files("A", "dumps").stream().anyMatch(f -> f.arg(2).endsWith(".drt")));
            assertEquals("0", d.find("cache").get("write_cache"));
            return null;
        });
        assertFalse(Arrays.toString(new File(out, "12345678").list()), new File(out, "12345678").list()[0].endsWith(".zip"));
    }

    @Test
    public void startRevisionGateRefusesAKitForANewerBundle() throws Exception {
        String report = failedCheckToCx4(tmp.newFolder(), "28");
        assertTrue(report, report.contains("Start Bundle Revision Check:            FAIL - The current bundle 3.26.040.5.011 "
                + "must be upgraded to 03.28.040.5.002"));
    }

    @Test
    public void zeroingEndsOnceTheArrayReportsTheDisksDone() throws Exception {
        // A zero_seconds of 0 makes the array report the disks done at the first status query.
        ArrayData.with(d -> { d.array().set("zero_seconds", 0); d.changed(); return null; });
        CapProfile profile = new CapProfile();
        profile.setCommsMode(SpCollectParams.SELECT_CLASSIC);
        profile.setNavicliPath(new File("stubs/bin/navicli").getAbsolutePath());
        profile.setSpAIp("127.0.0.1");
        profile.setSpBIp("127.0.0.2");
        // The profile is built by hand, without the wizard pages, and the chain reads its SP
        // addresses and CLI path from it.
        CapWizardProfileData data = new CapWizardProfileData(profile, null);
        data.setWizardName("Zero Test");
        data.setPath(out.getPath());
        final List<String> messages = new ArrayList<String>();
        // Only addMsg records anything; the messages are collected for the failure text below.
        data.setUI(new UiProgress() {
            public void addMsg(String msg) { messages.add(msg); }
            public void goFailure(boolean showMsg) { }
            public void goFinish() { }
            public JFrame getOwner() { return null; }
            public JPanel getPanel() { return null; }
        });
        // The jobs run in the order added: data set up, disk list built, disks zeroed.
        JobProcessor chain = new JobProcessor("Zero Test JobProcessor", new BasicJobFactory(data));
        chain.add(CapFactoryJobs.INITIALIZE_DATA);
        chain.add(CapFactoryJobs.CREATE_LIST_OF_DISKS);
        chain.add(CapFactoryJobs.ZERO_DISKS);
        chain.start();
        // the disks are done at the first status; the next one would come only after 30 s
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s, which ends before the 30 s a second status would take.
        while (!chain.isTerminated() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // ended is read before terminate, so the assertion shows whether the chain finished on its
        // own; terminate then stops a chain still running.
        boolean ended = chain.isTerminated();
        chain.terminate("test over");
        assertTrue(messages.toString(), ended && chain.getStatus() == 1);
        assertFalse(messages.toString(), messages.toString().contains("timed out"));
        ArrayData.with(d -> {
            assertEquals(d.diskBlocks(d.disk("0_0_8")), d.disk("0_0_8").getLong("zero_mark", 0));
            return null;
        });
    }

    // ---- helpers

    /** The install wizard from the menu, through its registration, configuration and SP pages. */
    private void startInstallProcedure() throws Exception {
        // Ends on the page after the SP addresses; the caller answers the dialogs from there.
        menu(window, "Tools", "Service Workbench", "Enhanced Install Procedure");
        register("CSI Service Request", "12345678", "New Install");
        configure();
        onEdt(() -> { setSps(); return null; });
        press("Next");
    }

    private void register(String caseType, String caseNumber, String activity) throws Exception {
        // Waiting for a field ensures the page is built before anything is typed.
        waitFor("the registration page", () -> field("Engagement Number:"));
        onEdt(() -> {
            // The combo boxes are found by their item at index 1, then set to the requested case
            // type and activity.
            find(JComboBox.class, c -> "CSI Service Request".equals(c.getItemAt(1))).setSelectedItem(caseType);
            find(JComboBox.class, c -> "New Install".equals(c.getItemAt(1))).setSelectedItem(activity);
            // Labels must match exactly, including the trailing space of "Company Name: ".
            field("Engagement Number:").setText(caseNumber);
            field("User's First Name:").setText("Ann");
            field("User's Last Name:").setText("Tester");
            field("Company Name: ").setText("Lab");
            field("Email Address:").setText("ann@lab");
            field("Site ID:").setText("S1");
            field("Site Name:").setText("Lab site");
            return null;
        });
        press("Next");
    }

    /** A run of one minute that checks the SP collect every second. */
    private void configure() throws Exception {
        waitFor("the configuration page", () -> field("Max Run Time (minutes):"));
        onEdt(() -> {
            field("Max Run Time (minutes):").setText("1");
            field("Check Interval (seconds):").setText("1");
            return null;
        });
        press("Next");
        // Waits for the SP page so callers can fill the SP fields straight away.
        waitFor("the SP page", () -> field("SP A:"));
    }

    /**
     * Not on the event thread itself; callers wrap it in onEdt. A missing field gives a
     * NullPointerException.
     */
    private static void setSps() {
        field("SP A:").setText("127.0.0.1");
        field("SP B:").setText("127.0.0.2");
    }

    /** Uploads go to the local FTP server, into that folder. */
    private static void forwardTo(String folder) {
        FTPSiteInfo site = new FTPSiteInfo();
        // Appended to the shared destination list; the default destination name matches this
        // site's name, "labftp".
        site.setSiteValues("labftp", "127.0.0.1", "ftp", LocalFtpServer.USER + ":" + LocalFtpServer.PASSWORD, true, "");
        CAP_FTPSettings.getFTPDestList().add(site);
        CAP_Settings.setFtpEnableForward(true);
        CAP_Settings.setDefaultDestination("labftp");
        CAP_Settings.setDefaultDestinationDir(folder);
    }

    /** Runs the conversion check with that kit and target; the result dialog's text. */
    private String convert(String kit, String target) throws Exception {
        menu(window, "Tools", "Service Workbench", "Conversion Readiness Check");
        // Kits are chosen by their radio text "Release " + kit.
        click(waitFor("the kit", () -> find(JRadioButton.class, r -> r.getText().equals("Release " + kit))));
        press("Next");
        click(waitFor("the target", () -> find(JRadioButton.class, r -> r.getText().equals(target))));
        press("Next");
        press("Run Check");
        // The result pane is told apart by its dialog's title, and its message is read before OK
        // closes it.
        JOptionPane result = waitFor("the result", () -> find(JOptionPane.class,
                p -> "Conversion Readiness Check Result".equals(((JDialog) SwingUtilities.getWindowAncestor(p)).getTitle())));
        String message = String.valueOf(result.getMessage());
        press("OK");
        return message;
    }

    /**
     * The report of SP collects fetched into dir, opened in the main window and checked with that
     * kit for a CX4-480, which fails; the check's report.
     */
    private String failedCheckToCx4(File dir, String kit) throws Exception {
        // The report is built from the two SP collect zips as cap_report.xml in dir; the check's
        // report is named after that base name.
        File xml = CapObject.factory(spCollects(dir), "cap_report.xml", dir).getXml();
        window = startMainWindow(xml.getPath());
        assertEquals("Conversion Readiness Check Failed!", convert(kit, "CX4-480"));
        return read(new File(dir, "cap_report_Conversion_Readiness_Check_Report.txt"));
    }

    /** The report of dir as an array of that model, checked for that target; its check's summary line. */
    private String convertAs(String model, File dir, String target, String check) throws Exception {
        // Precondition: failedCheckToCx4 has already written cap_report.xml into dir. replace
        // changes every "<Model>" occurrence of the old model.
        File xml = new File(dir, "cap_" + model + ".xml");
        Files.write(xml.toPath(), read(new File(dir, "cap_report.xml")).replace("<Model>CX3-40f", "<Model>" + model)
                .getBytes(StandardCharsets.UTF_8));
        // The previous report's window is closed before the relabeled report opens.
        closeWindows();
        window = startMainWindow(xml.getPath());
        String result = convert("26", target);
        String report = read(new File(dir, "cap_" + model + "_Conversion_Readiness_Check_Report.txt"));
        assertTrue(report, report.contains(check));
        return result;
    }

    /** An SP collect of each SP of the stand-in array, fetched into dir. */
    private static File[] spCollects(File dir) throws Exception {
        for (String sp : new String[] { "127.0.0.1", "127.0.0.2" }) {
            ArrayCli.run(new String[] { "-h", sp, "spcollect", "-messner" }, "navicli");
        }
        // Sleeps just past the one second that setUp gives an SP collect.
        Thread.sleep(1100);
        File[] zips = new File[2];
        for (int i = 0; i < 2; i++) {
            String sp = "127.0.0." + (i + 1);
            String list = ArrayCli.run(new String[] { "-h", sp, "managefiles", "-list" }, "navicli").out;
            // The greedy (?s).* keeps the last whitespace-preceded name ending in _data.zip from
            // the listing.
            String name = list.replaceAll("(?s).*\\s(\\S+_data\\.zip).*", "$1");
            // -o fetches the file into dir even if one with that name is already there.
            ArrayCli.run(new String[] { "-h", sp, "managefiles", "-retrieve", "-path", dir.getPath(), "-file", name, "-o" }, "navicli");
            zips[i] = new File(dir, name);
        }
        return zips;
    }

    private Boolean wizardClosed() {
        for (Window w : Window.getWindows()) {
            // A disposed wizard is not displayable, so it counts as closed.
            if (w instanceof CapWizard && w.isDisplayable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers the dialogs that come up until done: an option pane whose title or text holds a key
     * gets the button that follows the key; another dialog whose title is a key too. Dialogs are
     * answered from the poll after one that first sees a dialog showing: an option pane clears its
     * value when its dialog's shown event comes, so a click before that reads as closed.
     */
    private static void answer(Callable<Boolean> done, String... answers) throws Exception {
        // Gives up after 120 s with an AssertionError; otherwise it polls every 250 ms until done
        // holds.
        long end = System.currentTimeMillis() + 120000;
        Set<Window> seen = new HashSet<Window>();
        while (!onEdt(done)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the wizard did not end");
            }
            Thread.sleep(250);
            onEdt(() -> {
                boolean fresh = false;
                for (Window w : Window.getWindows()) {
                    // seen.add is true only the first time a window is met, so fresh means a
                    // dialog appeared since the last poll.
                    fresh |= w instanceof JDialog && w.isShowing() && seen.add(w);
                }
                if (fresh) {
                    return null;
                }
                // Pass 0 tries option panes by contains, pass 1 plain dialogs by exact title, so
                // an option pane is answered first when both are showing.
                for (int pass = 0; pass < 2; pass++) {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) {
                            continue;
                        }
                        JDialog d = (JDialog) w;
                        JOptionPane pane = find(d, JOptionPane.class, p -> true);
                        String text = pane == null ? d.getTitle() : d.getTitle() + ": " + pane.getMessage();
                        // Answers are read as key and button pairs from index 0.
                        for (int i = 0; i < answers.length; i += 2) {
                            if ((pass == 0 && pane != null && text.contains(answers[i]))
                                    || (pass == 1 && pane == null && text.equals(answers[i]))) {
                                String button = answers[i + 1];
                                AbstractButton b = find(d, AbstractButton.class,
                                        x -> button.equals(x.getText()) && x.isShowing() && x.isEnabled());
                                if (b != null) {
                                    // Clicks later on the event thread and returns, so each poll
                                    // clicks at most one button.
                                    SwingUtilities.invokeLater(() -> b.doClick(0));
                                    return null;
                                }
                            }
                        }
                    }
                }
                return null;
            });
        }
    }

    /** Presses the showing, enabled button of that text once there is one. */
    private static void press(String text) throws Exception {
        // find already requires showing, and waitFor retries until the button is also enabled. The
        // click runs later on the event thread, so press returns before it happens.
        click(waitFor("the button " + text, () -> find(AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled())));
    }

    private static void click(AbstractButton button) {
        SwingUtilities.invokeLater(() -> button.doClick(0));
    }

    /** The text field of that label: the one it labels, else the next one beside it. */
    private static JTextComponent field(String label) {
        JLabel l = find(JLabel.class, x -> label.equals(x.getText()));
        // A label with a labelFor returns that component; one that is not a JTextComponent throws
        // ClassCastException.
        if (l == null || l.getLabelFor() != null) {
            return l == null ? null : (JTextComponent) l.getLabelFor();
        }
        List<Component> siblings = Arrays.asList(l.getParent().getComponents());
        // Otherwise the first text component at or after the label among its parent's children is
        // used, skipping password fields.
        for (Component c : siblings.subList(siblings.indexOf(l), siblings.size())) {
            if (c instanceof JTextComponent && !(c instanceof JPasswordField)) {
                return (JTextComponent) c;
            }
        }
        return null;
    }

    private static String entries(File zip) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            List<String> names = new ArrayList<String>();
            z.stream().forEach(e -> names.add(e.getName()));
            // A list's toString is returned, so callers check entry names with contains.
            return names.toString();
        }
    }

    private static String entry(File zip, String name) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            // findFirst().get() throws NoSuchElementException when no entry ends with that name.
            return new String(z.getInputStream(z.stream().filter(e -> e.getName().endsWith("/" + name)).findFirst().get())
                    .readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** The first showing component of that type that the test accepts, in any showing window. */
    private static <T extends Component> T find(Class<T> type, Predicate<T> test) {
        // Adds isShowing to every lookup, so hidden pages and closed dialogs never match.
        return Gui.find(type, c -> c.isShowing() && test.test(c));
    }

    private static <T extends Component> T find(Component in, Class<T> type, Predicate<T> test) {
        return Gui.find(in, type, c -> c.isShowing() && test.test(c));
    }

}

/*
 * Drives the capture jobs end to end through the main window's menus and dialogs, then checks the
 * collectors' rules directly without any window. Class setup points user.home at a temporary
 * folder, loads the service framework, registers the object manager and builds one shared navicli
 * script; setUp then resets the settings and deletes and reloads saved profiles, so no test sees
 * another's profiles. GUI tests open the window through start, which also adds the labftp site,
 * find widgets by their label text through field and label, click through press, and poll with
 * waitFor until files or a loaded report appear. Rule tests build a CapProfile from array and
 * profile and run the collectors on the test thread through collect.
 */
package cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.closeWindows;
import static testutil.Gui.find;
import static testutil.Gui.menu;
import static testutil.Gui.onEdt;
import static testutil.Gui.startMainWindow;
import static testutil.Gui.waitFor;

import cap.ObjectManagement.CapObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.profiles.CapProfileActions;
import cap.profiles.panels.OldCapProfilePanelHosts;
import cap.profiles.panels.OldCapProfilePanelSwitches;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapHost;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.collectors.spcollect.CapSpcCollector;
import com.emc.clariion.collectors.spcollect.SpCollectStateMachine2;
import com.emc.clariion.collectors.spcollect.SpCollectorControl;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.Framework;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Switch;
import testutil.LocalFtpServer;

/**
 * The capture jobs of the main window (command cap), driven the way a user does through Tools >
 * Capture, Profiles, Download Dumps & SPCollect and Service Workbench > Monitor Storage Processor,
 * against the stand-in array (SP A 127.0.0.1, SP B 127.0.0.2, host agent 127.0.0.3), a stand-in
 * Brocade switch on 127.0.0.40 and the local FTP server; then the rules they rest on, through the
 * collectors themselves. Each test reaches the array through a navicli of its own that gives the
 * array data (a copy of stubs/array/array.dat, changed where a test says) and a state folder of
 * this class.
 */
public class CaptureTest {

    /**
     * Serial that the array data reports: tests assert it as the report's serial and expect
     * archive folders, file names and the saved profile to carry it.
     */
    private static final String SERIAL = "SN0700123456";

    /**
     * One temporary folder for the whole class; the home folder, every navicli copy and all
     * archive and output folders come from it and are removed only after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Script built once in setUpClass with the extra SP A dump; each setUp points CAP_Settings at
     * it, while rule tests build scripts of their own through array.
     */
    private static File navicli;
    /**
     * Switch process started once for the class on the address the wizard test adds on its switch
     * page; closed in tearDownClass.
     */
    private static Switch brocade;

    /**
     * Main window of the current GUI test, set from start; loadedFrom reads the report it has
     * loaded.
     */
    private CapMainReport window;
    /**
     * Set only by tests that forward files; tearDown stops it when it is non-null.
     */
    private LocalFtpServer ftp;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Set before anything reads the home folder, so saved profiles and FTP settings land under
        // the temporary folder and setUp can empty the capProfiles folder there.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // Creates the service factory with a Dispatcher and loads its configuration once for all
        // tests, before any window or collector is built.
        FxServiceFactory.createInstance(new Dispatcher()).loadConfigurationFiles();
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
        // the array also keeps a dump of SP A
        navicli = array("[file A dumps SPA_20070128_091530_mem.drt]",
            "[file A dumps SPA_" + SERIAL + "_20261201_101500_dmp.zip]\nmodified = 12/01/2026 10:15:00\n|dump of SP A\n\n"
                + "[file A dumps SPA_20070128_091530_mem.drt]");
        // start returns the switch itself, so it can be kept for closing at the end.
        brocade = new Switch(Switch.BROCADE, "127.0.0.40").start();
    }

    @AfterClass
    public static void tearDownClass() {
        brocade.close();
    }

    @Before
    public void setUp() throws Exception {
        // Settings are global, so each test resets the ones others may change; a fresh archive
        // folder per test means loadedFrom can only match a report written by this test.
        CAP_Settings.setDefaultMode(2);
        CAP_Settings.setNaviCliPath(navicli.getPath());
        CAP_Settings.setArchivePath(tmp.newFolder().getPath());
        // Forwarding stays off unless a test ticks it in its own dialog.
        CAP_Settings.setFtpEnableForward(false);
        // no profiles saved by an earlier test
        File[] saved = new File(System.getProperty("user.home"), "emc/capProfiles").listFiles();
        // listFiles returns null while the folder does not exist yet, as before the first save, so
        // an empty array is looped over instead.
        for (File f : saved == null ? new File[0] : saved) {
            f.delete();
        }
        // Clearing first drops profiles an earlier test left in memory; loading then reads only
        // what remains on disk.
        Profiles.getProfiles().clear();
        Profiles.loadProfiles();
    }

    @After
    public void tearDown() throws Exception {
        if (ftp != null) {
            ftp.stop();
        }
        // Closes the windows and dialogs of this test so the next test's dialog and find lookups
        // meet only its own.
        closeWindows();
    }

    // ---- the jobs

    @Test
    public void captureWizardCollectsTheSpsAHostAndASwitchLoadsThemAndForwardsThem() throws Exception {
        // FTP server with a home folder of its own; the wizard forwards to it through the labftp
        // site that start adds.
        ftp = new LocalFtpServer(tmp.newFolder());
        // Turns the NAS option on so the wizard offers its box and, after the switches, its page.
        CAP_Settings.setCelerraEnabled(true);
        window = start();
        menu(window, "Tools", "Capture");
        JDialog wizard = dialog("Capture Wizard");
        // Field edits and clicks run on the event thread; onEdt hands back the lambda's value,
        // here null.
        onEdt(() -> {
            field(wizard, "SP A:").setText("127.0.0.1");
            field(wizard, "SP B:").setText("127.0.0.2");
            for (String box : new String[] { "Collect Host Information", "Collect Switch Information",
                "Collect Celerra Information", "Configure SPCollect settings", "Enable File Forwarding." }) {
                // The labels are compared after trimming; doClick(0) ticks each box with no press
                // delay.
                find(wizard, AbstractButton.class, b -> box.equals(b.getText().trim())).doClick(0);
            }
            // The first combo box found on the first page is given the site name; labftp is there
            // only because start added it.
            find(wizard, JComboBox.class, c -> true).setSelectedItem("labftp");
            field(wizard, "ID /Case Number:").setText("case7");
            return null;
        });
        // press queues the click and returns at once, so each following page is waited for rather
        // than assumed.
        press(wizard, "Next");
        // the access check passed: the SP collect settings, checked every second
        waitFor("the SP collect settings", () -> label(wizard, "Check Interval"));
        onEdt(() -> { field(wizard, "Check Interval").setText("1"); return null; });
        press(wizard, "Next");
        // Page changes happen after press returns, so the hosts panel is awaited until it is
        // showing.
        waitFor("the hosts", () -> find(wizard, OldCapProfilePanelHosts.class, Component::isShowing));
        add(wizard, "127.0.0.3");
        press(wizard, "Next");
        waitFor("the switches", () -> find(wizard, OldCapProfilePanelSwitches.class, Component::isShowing));
        add(wizard, "127.0.0.40");
        // NAS is ticked too: its page follows the switches
        press(wizard, "Next");
        waitFor("the NAS page", () -> label(wizard, "Celerra IP:"));
        onEdt(() -> {
            field(wizard, "Celerra IP:").setText("127.0.0.5");
            field(wizard, "Celerra User:").setText("nasadmin");
            field(wizard, "Celerra Password:").setText("nasadmin");
            return null;
        });
        // Finish starts the capture; the test then waits for the loaded report, not for the wizard
        // to close.
        press(wizard, "Finish");

        // The capture is written into a subfolder of the archive named after the serial, and
        // loadedFrom waits until the window has loaded a report from there.
        CapObject loaded = loadedFrom(new File(CAP_Settings.getArchivePath(), SERIAL));
        File dir = loaded.getXml().getParentFile();
        List<String> files = Arrays.asList(dir.list());
        for (String name : new String[] { "Host_127.0.0.3.txt", "SwitchBrocade_127.0.0.40.txt",
            "SwitchBrocade_127.0.0.40_telnet.txt" }) {
            assertTrue(files.toString(), files.contains(name));
        }
        assertTrue(read(new File(dir, "Host_127.0.0.3.txt")).contains("Operating System:    Linux"));
        // NAS data is written into a subfolder of its own whose first entry starts with the NAS
        // address typed on the NAS page.
        assertTrue(new File(dir, "Celerra").list()[0].startsWith("CCC_127.0.0.5_"));
        assertTrue(read(new File(dir, "SwitchBrocade_127.0.0.40_telnet.txt")).contains("lab-switch-40:admin> gbicShow"));
        Cap cap = loaded.getCap();
        assertEquals(SERIAL, cap.getArraySerialNumber());
        assertEquals("lab-switch-40", cap.getSwitches().get(0).getName());
        CapHost host = cap.getHosts().get(0);
        assertEquals("127.0.0.3", host.getServerIpAddress());
        assertEquals("Linux 2.6.18-92.el5", host.getOS());
        assertEquals("/dev/sdb", host.getDevices().get(0).getPhysical());
        // saved under the serial, with its hosts and switches
        File saved = new File(System.getProperty("user.home"), "emc/capProfiles/" + SERIAL + ".cap");
        // The profile is written in the background; waiting until it holds the switch entry as
        // well as existing ensures it is complete before the host entry is checked.
        waitFor("the profile of the array", () -> saved.isFile() && read(saved).contains("<ip name=\"127.0.0.40\"/>") ? true : null);
        assertTrue(read(saved).contains("<ip name=\"127.0.0.3\"/>"));
        // forwarded: the SP collects, the host and switch files and the report
        File forwarded = new File(ftp.getHome(), "case7");
        // Waits for the report to arrive on the FTP home, then lists what has arrived for the
        // checks below.
        waitFor("the forwarded report", () -> new File(forwarded, loaded.getXml().getName()).isFile() ? true : null);
        List<String> sent = Arrays.asList(forwarded.list());
        // Exactly two data zips, one per SP, matched by name with any middle part between serial
        // and suffix.
        assertEquals(sent.toString(), 2, sent.stream().filter(n -> n.matches("SP[AB]_" + SERIAL + "_.*_data\\.zip")).count());
        assertTrue(sent.containsAll(Arrays.asList("Host_127.0.0.3.txt", "SwitchBrocade_127.0.0.40.txt")));
    }

    @Test
    public void profileMadeInTheDialogStartsACaptureWhenAsked() throws Exception {
        // Output folder typed into the profile; the capture writes its report directly into it,
        // which loadedFrom checks against the report's parent folder.
        File out = new File(tmp.getRoot(), "lab");
        window = start();
        menu(window, "Tools", "Profiles");
        JDialog dialog = dialog("Profile Management");
        onEdt(() -> {
            // Selects the first entry of the first combo box found before the fields are filled.
            find(dialog, JComboBox.class, c -> true).setSelectedIndex(0);
            field(dialog, "SP A:").setText("127.0.0.1");
            field(dialog, "SP B:").setText("127.0.0.2");
            field(dialog, "Output Directory:").setText(out.getPath());
            JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
            // The check interval field lies on this tab and field matches only showing components,
            // so the tab is selected first.
            tabs.setSelectedIndex(tabs.indexOfTab("Storage System Capture"));
            field(dialog, "Check Interval").setText("1");
            return null;
        });
        saveAs(dialog, "lab");
        waitFor("the saved profile", () -> new File(System.getProperty("user.home"), "emc/capProfiles/lab.cap").isFile() ? true : null);
        onEdt(() -> {
            // The action combo is told apart by its four entries; choosing this entry is what
            // starts the capture, with no button press.
            find(dialog, JComboBox.class, c -> c.getItemCount() == 4).setSelectedItem("Generate and process SpCollects");
            return null;
        });
        CapObject loaded = loadedFrom(out);
        assertEquals(SERIAL, loaded.getCap().getArraySerialNumber());
        // then saved under the serial
        File saved = new File(System.getProperty("user.home"), "emc/capProfiles/" + SERIAL + ".cap");
        // The serial-named profile must hold the output path typed above.
        waitFor("the profile of the array", () -> saved.isFile() && read(saved).contains(out.getPath()) ? true : null);
    }

    @Test
    public void profileSavedInTheDialogKeepsItsPasswordsOutOfTheFileAndReadsThemBack() throws Exception {
        // Enabled so the dialog offers the NAS capture tab used below.
        CAP_Settings.setCelerraEnabled(true);
        window = start();
        menu(window, "Tools", "Profiles");
        JDialog dialog = dialog("Profile Management");
        onEdt(() -> {
            find(dialog, JComboBox.class, c -> true).setSelectedIndex(0);
            JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
            // Each tab is selected before its fields are set, because field skips fields that are
            // not showing.
            tabs.setSelectedIndex(tabs.indexOfTab("Navisphere"));
            field(dialog, "Domain Username").setText("admin");
            field(dialog, "Domain Password").setText("password");
            tabs.setSelectedIndex(tabs.indexOfTab("Celerra Capture"));
            field(dialog, "Celerra Password:").setText("nasadmin");
            return null;
        });
        saveAs(dialog, "lab");
        File saved = new File(System.getProperty("user.home"), "emc/capProfiles/lab.cap");
        // Waits for the closing tag so the file is read only once it is written whole.
        waitFor("the saved profile", () -> saved.isFile() && read(saved).contains("</CapProfile>") ? true : null);
        // Neither password may appear as plain element text; on failure the message shows the
        // whole file.
        assertFalse(read(saved), read(saved).contains(">password<") || read(saved).contains(">nasadmin<"));
        // Reloads from disk so the values asserted below come from the file, not from the profile
        // still in memory.
        Profiles.getProfiles().clear();
        Profiles.loadProfiles();
        assertEquals("password", Profiles.getProfile("lab").getDomainPassword());
        assertEquals("nasadmin", Profiles.getProfile("lab").getCelerraPwd());
    }

    /** Save As in the Profile Management dialog, under that name. */
    private void saveAs(JDialog dialog, String profile) throws Exception {
        // press queues the click, so the name prompt is awaited rather than assumed to be open.
        press(dialog, "Save As");
        JOptionPane name = waitFor("the name", () -> find(JOptionPane.class, p -> true));
        onEdt(() -> {
            // The OK click is itself queued by press, letting the modal prompt close on the event
            // thread after this lambda returns.
            find(name, JTextField.class, f -> true).setText(profile);
            press(name, "OK");
            return null;
        });
    }

    @Test
    public void dumpDownloadFetchesTheChosenFilesOfBothSpsAndForwardsThem() throws Exception {
        // Forwarding target for this test; stopped in tearDown.
        ftp = new LocalFtpServer(tmp.newFolder());
        File to = tmp.newFolder();
        window = start();
        menu(window, "Tools", "Download Dumps & SPCollect");
        JDialog options = dialog("Download Dumps and SPCollect Dialog");
        onEdt(() -> {
            field(options, "SP A:").setText("127.0.0.1");
            field(options, "SP B:").setText("127.0.0.2");
            field(options, "Download Path:").setText(to.getPath());
            // Clicked only when not ticked, since a click would untick a box already set when the
            // dialog opens.
            AbstractButton forward = find(options, AbstractButton.class, b -> b.getText().startsWith("Enable File Forwarding"));
            if (!forward.isSelected()) {
                forward.doClick(0);
            }
            JComboBox sites = find(options, JComboBox.class, c -> true);
            // The site is selected as the FTPSiteInfo found by name, not as its text as in the
            // wizard.
            sites.setSelectedItem(CAP_FTPSettings.getFTPSiteByName("labftp"));
            field(options, "ID /Case Number:").setText("dumps7");
            return null;
        });
        press(options, "Next");
        JDialog files = dialog("Choose Files to Download:");
        // All selects every listed file; only the SP A dump is then compared by content.
        press(files, "All");
        press(files, "OK");
        String dump = "SPA_" + SERIAL + "_20261201_101500_dmp.zip";
        // Downloads land in a serial-named subfolder of the chosen path.
        File fetched = new File(to, SERIAL + "/" + dump);
        File forwarded = new File(ftp.getHome(), "dumps7/" + dump);
        // Waits on the forwarded copy, then expects the downloaded one to be present too.
        waitFor("the forwarded dump", () -> forwarded.isFile() ? true : null);
        assertEquals("dump of SP A", read(fetched).trim());
        assertEquals("dump of SP A", read(forwarded).trim());
    }

    @Test
    public void monitorShowsAnSpThatAnswersAndOneThatDoesNot() throws Exception {
        window = start();
        menu(window, "Tools", "Service Workbench", "Monitor Storage Processor");
        JDialog choose = dialog("Monitor Storage Processor Dialog");
        onEdt(() -> {
            field(choose, "SP A:").setText("127.0.0.1");
            // SP B is given an address the array does not answer for, so its row shows the
            // unmanaged case.
            field(choose, "SP B:").setText("127.0.0.9");
            return null;
        });
        press(choose, "OK");
        JDialog monitor = dialog("Monitor CLARiiON Array");
        JTextPane text = find(monitor, JTextPane.class, t -> true);
        // Returns the text only once both markers appear, so the assertions see a complete
        // summary.
        String summary = waitFor("both SPs", () -> {
            String t = text.getText();
            return t.contains("Both SPs serving IO.") && t.contains("No Lun status") ? t : null;
        });
        // (?s) lets .* cross the line breaks between rows, and \s+ allows any padding between
        // columns.
        assertTrue(summary, summary.matches("(?s).*SN0700123456 A 127\\.0\\.0\\.1\\s+pingable\\s+Managed\\s+"
            + "the other SP\\(SPB\\) is Present\\s+Active ports on this SP\\(SPA\\).*"));
        assertTrue(summary, summary.matches("(?s).*127\\.0\\.0\\.9\\s+pingable\\s+UNManaged\\s+No Sp Cru status\\s+"
            + "No Port Status\\s+No Lun status.*"));
        // Detailed refills the pane; the wait looks for the serial line and a port line of SP B.
        press(monitor, "Detailed");
        waitFor("the details", () -> text.getText().contains("Serial No:           " + SERIAL)
            && text.getText().contains("SP B 0 Online Up") ? true : null);
        press(monitor, "Cancel");
        // Cancel should dispose the dialog, after which isDisplayable is false.
        waitFor("the monitor to close", () -> monitor.isDisplayable() ? null : true);
    }

    // ---- the rules

    @Test
    public void anOlderAgentRevisionTakesTheOlderPathWithTheSnifferResumeAndTlaFiles() throws Exception {
        // The revision line of the array data is replaced, giving the agent revision that should
        // select SpCollectStateMachine2 for each SP.
        CapProfile profile = profile(array("revision = 3.26.040.5.011", "revision = 2.16.500.5.011"), "127.0.0.1", "127.0.0.2");
        // Built with a null logger; only the end event is used.
        CapSpcCollector collector = new CapSpcCollector(profile, null);
        for (SpCollectorControl sp : collector.getSettings()) {
            assertTrue(sp.getSm() instanceof SpCollectStateMachine2);
        }
        List<String> names = new ArrayList<String>();
        for (File f : collect(collector)) {
            // Date and time parts differ each run, so both name patterns are reduced: a part of
            // two, two, four, then three two-digit groups becomes _DATE_, and six digits,
            // underscore, six digits before .txt becomes _DATE.txt.
            names.add(f.getName().replaceAll("_\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d_", "_DATE_")
                .replaceAll("_\\d{6}_\\d{6}\\.txt", "_DATE.txt"));
        }
        // Sorted because the order the collector reports its files in is not relied on.
        Collections.sort(names);
        // Each SP gives a data zip plus resume and tla text files, and SP A's address adds one
        // sniffer report, seven names in all.
        assertEquals(Arrays.asList("SPA_" + SERIAL + "_12d687_DATE_data.zip", "SPA_" + SERIAL + "_12d687_DATE_resume.txt",
            "SPA_" + SERIAL + "_12d687_DATE_tla.txt", "SPB_" + SERIAL + "_12d688_DATE_data.zip",
            "SPB_" + SERIAL + "_12d688_DATE_resume.txt", "SPB_" + SERIAL + "_12d688_DATE_tla.txt",
            "SnifferReport_127.0.0.1_DATE.txt"), names);
    }

    @Test
    public void aUserWhoIsNotPrivilegedIsRefusedAndACollectTheArrayWillNotStartIsRetriedUntilItTimesOut()
        throws Exception {
        // The privileged entry names another user, so the check must fail; the profile has no SP B
        // while the check still gets both addresses.
        CapProfile profile = profile(array("privileged = *", "privileged = someone"), "127.0.0.1", "");
        ArrayAccessCheck check = new ArrayAccessCheck(profile, "127.0.0.1", "127.0.0.2");
        // validate returns false and leaves the reason in getErrorMsg.
        assertFalse(check.validate(null, false));
        assertTrue(check.getErrorMsg(), check.getErrorMsg().contains("Not a privileged user."));

        // the array refuses to start the collect: the start is tried again at each check until
        // nothing has moved for the no-progress time
        profile.setCheckInterval(300);
        // With checks every 300 ms and a 2500 ms no-progress limit there is room for about eight
        // checks, so at least a third start attempt must show in the log before it aborts.
        profile.setMaxNoProgressWait(2500);
        // Synchronized, as the collector's logging may run on threads other than the test's.
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        CapSpcCollector collector = new CapSpcCollector(profile, new ILogger() {
            public void log(String message) {
                log.add(message);
            }

            public void log(Throwable t) {
                log.add(String.valueOf(t));
            }
        });
        // No files are collected when the start never succeeds.
        assertTrue(collect(collector).isEmpty());
        assertTrue(log.toString(), log.contains("127.0.0.1: Attempt #3 to start SPCollect on array."));
        assertTrue(log.toString(), log.stream().anyMatch(m -> m.endsWith("Maximum no progress timeout reached, aborting...")));
    }

    @Test
    public void hostsAndSwitchesThatCannotBeCollectedAreListedAsBad() throws Exception {
        // No SP addresses and SP collection off below, so only hosts and switches are tried.
        CapProfile profile = profile(navicli, "", "");
        profile.setOutputPath(tmp.newFolder().getPath());
        profile.setCollectSpc(false);
        profile.setCollectHosts(true);
        // One address nothing answers on and one that is not an address at all; both must be
        // reported as bad, in the given order.
        profile.setHostIpAddresses(new Vector<String>(Arrays.asList("127.0.0.9", "not an address!")));
        profile.setCollectSwitches(true);
        // No switch is started on this address.
        profile.setSwitchIpAddresses(new Vector<String>(Arrays.asList("127.0.0.31")));
        CapProfileActions actions = new CapProfileActions(null);
        // Without the GUI the end is known only through the listener below.
        actions.setDisplayGUI(false);
        // One-element array so the lambda can store the result; waitFor polls it until it is
        // non-null.
        final Vector<?>[] files = new Vector<?>[1];
        actions.addEventListener(e -> {
            if (e instanceof JobProcessorEndEvent) {
                files[0] = (Vector<?>) e.getNamedObject(CapProfileActions.COLLECTED_FILES);
            }
        });
        actions.startActionOnProfile(profile);
        waitFor("the end of the capture", () -> files[0]);
        // Nothing could be collected from any host or switch.
        assertTrue(files[0].isEmpty());
        assertEquals(Arrays.asList("127.0.0.9", "not an address!"), actions.getBadHosts());
        assertEquals(Arrays.asList("127.0.0.31"), actions.getBadSwitches());
    }

    // ---- helpers

    /**
     * A navicli of the stand-in array whose data is stubs/array/array.dat with each text replaced
     * by the one after it, and whose state is a folder of its own.
     */
    private static File array(String... replacements) throws Exception {
        File dir = tmp.newFolder();
        String data = read(new File("stubs/array/array.dat"));
        // Elements are taken as (text, replacement) pairs; a lone last element is ignored. Each
        // text must be present, so an edit that no longer matches the data fails at once instead
        // of being skipped.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            assertTrue(replacements[i], data.contains(replacements[i]));
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        File dat = new File(dir, "array.dat");
        Files.write(dat.toPath(), data.getBytes(StandardCharsets.UTF_8));
        File cli = new File(dir, "navicli");
        // The script exports the data and state paths and execs the shared navicli with all its
        // arguments, so each copy keeps its own data and state folder.
        Files.write(cli.toPath(), ("#!/bin/bash\nexport ARRAY_DATA='" + dat + "' ARRAY_STATE='" + new File(dir, "state")
            + "'\nexec '" + new File("stubs/bin/navicli").getAbsolutePath() + "' \"$@\"\n").getBytes(StandardCharsets.UTF_8));
        // Without the execute bit the collectors could not run the script.
        cli.setExecutable(true);
        return cli;
    }

    /**
     * A profile that reaches the array through this navicli, checked every half second, that gives
     * up when nothing has moved for 15 seconds.
     */
    private static CapProfile profile(File cli, String spA, String spB) throws Exception {
        CapProfile p = new CapProfile();
        p.setName("test");
        // Classic comms mode, so the collectors reach the array through the navicli path set next.
        p.setCommsMode(SpCollectParams.SELECT_CLASSIC);
        p.setNavicliPath(cli.getPath());
        p.setSpAIp(spA);
        p.setSpBIp(spB);
        // Each profile writes into a folder of its own.
        p.setOutputPath(tmp.newFolder().getPath());
        p.setCheckInterval(500);
        p.setMaxNoProgressWait(15000);
        return p;
    }

    /** Runs the collector to its end; the files it collected. */
    private static List<File> collect(CapSpcCollector collector) {
        final List<File> files = new ArrayList<File>();
        // The listener must be added before run; collected files reach the list only through the
        // end event.
        collector.addEventListener(e -> {
            if (e instanceof JobProcessorEndEvent) {
                for (Object f : (Vector<?>) e.getNamedObject(CapSpcCollector.COLLECTED_FILES)) {
                    files.add((File) f);
                }
            }
        });
        // run works on the calling thread, so the list is filled by the time it returns.
        collector.run();
        return files;
    }

    /** The report that the window shows once it has loaded one written into this folder. */
    private CapObject loadedFrom(File dir) throws Exception {
        return waitFor("the capture loaded from " + dir, () -> {
            CapObject o = window.GetCapObject();
            // Compares the report's parent folder with dir, so a report the window loaded from
            // elsewhere is skipped.
            return o != null && o.getXml() != null && o.getXml().getParentFile().equals(dir) ? o : null;
        });
    }

    /** Starts the main window (it reads the FTP sites) and adds the site of the local FTP server. */
    private static CapMainReport start() throws Exception {
        CapMainReport started = startMainWindow();
        FTPSiteInfo site = new FTPSiteInfo();
        // The site is added only after the window has started and read its sites, so that reading
        // does not replace it.
        site.setSiteValues("labftp", "127.0.0.1", FTPSiteInfo.PROTOCOL_FTP,
            LocalFtpServer.USER + ":" + LocalFtpServer.PASSWORD, false, ".");
        CAP_FTPSettings.getFTPDestList().add(site);
        return started;
    }

    private static JDialog dialog(String title) throws Exception {
        // Only showing dialogs with this exact title match, so a hidden leftover dialog is never
        // returned.
        return waitFor(title, () -> find(JDialog.class, d -> d.isShowing() && title.equals(d.getTitle())));
    }

    /** Types the address into the list page's field and adds it. */
    private static void add(JDialog wizard, String address) throws Exception {
        onEdt(() -> {
            // The first showing text field found is taken as the page's address field.
            find(wizard, JTextField.class, f -> f.isShowing()).setText(address);
            return null;
        });
        press(wizard, "Add");
    }

    /** Clicks the shown button of that text, later on the event thread (it may open a modal dialog). */
    private static void press(Component in, String text) throws Exception {
        // Waits until the button is showing and enabled, since pages may enable their buttons
        // late.
        AbstractButton button = waitFor("the button " + text,
            () -> find(in, AbstractButton.class, b -> b.isShowing() && b.isEnabled() && text.equals(b.getText().trim())));
        // doClick(0) presses without delay; invokeLater keeps a modal dialog it opens from
        // blocking the test thread.
        SwingUtilities.invokeLater(() -> button.doClick(0));
    }

    /** Whether a shown label starts with that text, or null. */
    private static Boolean label(Container in, String text) {
        // Gives true or null, never false, because waitFor keeps polling on null.
        return find(in, JLabel.class, l -> l.isShowing() && l.getText() != null && l.getText().trim().startsWith(text))
            != null ? true : null;
    }

    /** The shown text field that follows the label starting with that text. */
    private static JTextComponent field(Container in, String label) {
        // Flattens the tree depth first, so 'follows' means later in that order; the first showing
        // text component after any matching label is returned. With labels SP A: and SP B: each
        // before its field, asking for SP A: gives the field before SP B:.
        List<Component> all = new ArrayList<Component>();
        collect(in, all);
        boolean seen = false;
        for (Component c : all) {
            if (c instanceof JLabel && c.isShowing() && ((JLabel) c).getText() != null
                && ((JLabel) c).getText().trim().startsWith(label)) {
                seen = true;
            } else if (seen && c instanceof JTextComponent && c.isShowing()) {
                return (JTextComponent) c;
            }
        }
        // No matching label, or no showing text field after it.
        throw new AssertionError("no field " + label);
    }

    /**
     * Depth first, each parent before its children, the order field depends on.
     */
    private static void collect(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                collect(k, all);
            }
        }
    }

    private static String read(File f) throws Exception {
        // ISO-8859-1 maps each byte to one char, so any file reads without decoding errors.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

}

/*
 * Drives the main window in this JVM as a user would, through menus, file choosers and dialogs,
 * checking what each job shows or writes. setUp records the settings and home folder the jobs
 * change, points the home folder at a temporary one, loads the configuration, registers the report
 * object manager and builds one report XML from both SP collect zips. Each test starts a window
 * with startMainWindow and acts on it through the helpers chooser, choose, press, field and
 * answer. The helpers find Swing components by type and by the window they sit in. zipA, zipB and
 * report are shared by all tests, so jobs that rewrite a report work on copies. After each test
 * its windows are closed, and tearDown restores and saves the settings.
 */
package cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.find;
import static testutil.Gui.html;
import static testutil.Gui.menu;
import static testutil.Gui.menuItem;
import static testutil.Gui.onEdt;
import static testutil.Gui.startMainWindow;
import static testutil.Gui.text;
import static testutil.Gui.waitFor;

import cap.ObjectManagement.ACUObject;
import cap.ObjectManagement.CCDObject;
import cap.ObjectManagement.CapObjectManagement;
import cap.ObjectManagement.HAVTObject;
import cap.ObjectManagement.NASObject;
import cap.profiles.CapProfileManageDialog;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.clariion.svcframework.WindowManager.SearchDialog;
import com.emc.clariion.utility1.printing.PageablePrintPreview;
import com.emc.core.servicemgr.FxServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import splat.Frame1;
import testutil.Gui;
import testutil.LocalFtpServer;

/**
 * The main window (command cap) driven the way a user does, through its menus and dialogs, on the
 * stand-in SP collects and the hand-made files of src/test/resources/mainwindow.
 */
public class CapMainReportTest {

    /**
     * One folder for the whole class, so the zips and report made in setUp stay for every test;
     * tests take new subfolders of it so that their copies never clash by name.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Relative, so it resolves against the working directory; the tests must run from the project
     * folder.
     */
    private static final File DATA = new File("src/test/resources/mainwindow");

    /**
     * Written once in setUp and only read afterwards; a test that adds to or rewrites a report
     * copies it first (freshReport, reportWithZips).
     */
    private static File zipA, zipB, report;

    /**
     * The values found before the class changes anything, kept so tearDown can put them back.
     */
    private static String home, naviCli, secureCli, archive, lastDir;

    /**
     * Set by each test when it starts the window; status() and the waitFor conditions read it.
     */
    private CapMainReport window;

    /** Set up as cap.Dispatcher does before it starts the window, without its GUI flag, so that
     *  closing the window does not end the JVM; profiles and FTP sites are kept in a folder of ours. */
    @BeforeClass
    public static void setUp() throws Exception {
        // Read before the next lines change the home folder and before any job changes a path
        // setting.
        home = System.getProperty("user.home");
        naviCli = CAP_Settings.getNaviCliPath();
        secureCli = CAP_Settings.getSecureCliPath();
        archive = CAP_Settings.getArchivePath();
        lastDir = CAP_Settings.getLastDir();
        // From here on, profiles and the FTP site file go to this temporary folder; later tests
        // look for them under the user.home property, which now names it.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        Framework.setGui(false);
        // The configuration is loaded before the report manager is registered with the broker that
        // the framework's loading creates.
        FxServiceFactory.createInstance(new Dispatcher()).loadConfigurationFiles();
        // Lets the broker's constructObject and its browser filter turn zips and report XML into
        // CapObjects.
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
        File dir = tmp.newFolder("report");
        // listFiles gives no set order, so the two zips are picked by their SP prefix below rather
        // than by index.
        for (File zip : new File("src/test/resources/spcollect").listFiles()) {
            Files.copy(zip.toPath(), new File(dir, zip.getName()).toPath());
        }
        zipA = dir.listFiles((d, n) -> n.startsWith("SPA_"))[0];
        zipB = dir.listFiles((d, n) -> n.startsWith("SPB_"))[0];
        // Builds the report of both zips as cap_report.xml in the same folder and keeps the
        // written file; most tests open this report.
        report = CapObject.factory(new File[] { zipA, zipB }, "cap_report.xml", dir).getXml();
    }

    /** The settings the jobs changed are put back for the tests that follow. */
    @AfterClass
    public static void tearDown() {
        // Restored in the reverse order of setUp.
        System.setProperty("user.home", home);
        CAP_Settings.setNaviCliPath(naviCli);
        CAP_Settings.setSecureCliPath(secureCli);
        CAP_Settings.setArchivePath(archive);
        CAP_Settings.setLastDir(lastDir);
        // Writes the restored values over the ones that the Exit and Settings jobs saved to the
        // settings file.
        CAP_Settings.getSettings().saveSettings();
    }

    @After
    public void closeWindows() throws Exception {
        // Without this, a chooser or dialog left open by one test could be the first match that
        // the next test's searches by type find.
        Gui.closeWindows();
    }

    // ---- the jobs

    @Test
    public void startsWithTheStartPage() throws Exception {
        window = startMainWindow();
        // The condition gives null until the start page text appears, and true once it does.
        assertTrue(waitFor("the start page", () -> html(window).contains("Service-only tool") ? true : null));
        // The start page has no data object behind it.
        assertNull(window.GetGenericObject());
    }

    @Test
    public void startsWithAReportAndShowsItsIssues() throws Exception {
        // A single report path opens that report at once, with no chooser involved.
        window = startMainWindow(report.getPath());
        assertTrue(window.CapDisplayObjectValid());
        // The title is "Cap: " followed by the report's absolute path.
        assertEquals("Cap: " + report.getAbsolutePath(), window.getTitle());
        assertTrue(html(window).contains("Issues: lab-array-1 (SN0700123456)"));
    }

    @Test
    public void startsEmptyWithMoreThanTwoFiles() throws Exception {
        // With three paths given, nothing is loaded.
        window = startMainWindow(zipA.getPath(), zipB.getPath(), report.getPath());
        assertNull(window.GetGenericObject());
    }

    @Test
    public void opensTheZipsOfBothSpsThroughTheChooser() throws Exception {
        File dir = tmp.newFolder();
        // The copies sit in a new folder, so the report made from them is written there and can be
        // told apart from the one opened at the start.
        File a = copy(zipA, dir), b = copy(zipB, dir);
        window = startMainWindow(report.getPath());
        menu(window, "File", "Open");
        JFileChooser chooser = chooser();
        List<String> offered = new ArrayList<String>();
        for (FileFilter f : chooser.getChoosableFileFilters()) {
            offered.add(f.getDescription());
        }
        // containsAll only requires these five filters; the chooser may offer more.
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("GetAll files (SP[AB]*Getall*.txt)",
                "NaviAll script output files(ReportClariion*.txt)", "SPCollect Zips/Cap XML Reports (*.zip,*.xml)",
                "Switch*.txt", "HAValidationPattern*.xml")));
        // Both zips are picked together under the zip and XML filter.
        choose(chooser, "SPCollect Zips/Cap XML Reports (*.zip,*.xml)", a, b);
        File written = waitFor("the report of the zips", () -> {
            CapObject o = window.GetCapObject();
            // The report opened at the start lies in another folder, so only the report newly
            // written beside the copied zips satisfies the parent check.
            return (o != null && o.getXml() != null && o.getXml().getParentFile().equals(dir)) ? o.getXml() : null;
        });
        // The written report's name starts with cap_ and the array serial.
        assertTrue(written.getName().startsWith("cap_SN0700123456_"));
        assertTrue(html(window).contains("Issues: lab-array-1"));
    }

    @Test
    public void opensEachKindIntoItsOwnPages() throws Exception {
        File dir = tmp.newFolder();
        window = startMainWindow();
        // Each row holds a file from DATA, the object class it must open as, and a text its page
        // must show.
        Object[][] kinds = {
            { "SPA_getall.txt", CapObject.class, "Issues: getall-array (SN0700123456)" },
            { "ReportClariionSN0700123456A.txt", CapObject.class, "Issues: naviall-array (SN0700123456)" },
            { "SwitchBrocade_127.0.0.20.txt", CapObject.class, "Issues: Unknown (Unknown)" },
            { "HAVT_host2.xml", HAVTObject.class, "Only one path to LUN 1" },
            { "RSC_nas1.xml", NASObject.class, "server_2" },
            { "CCD_registration.xml", CCDObject.class, "RAID1/0" },
            { "ACU_config.xml", ACUObject.class, "RAID6" } };
        // All kinds are opened one after another in the same window.
        for (final Object[] kind : kinds) {
            // Copied so anything the open writes lands in the temporary folder, not in the
            // resources.
            final File file = copy(new File(DATA, (String) kind[0]), dir);
            menu(window, "File", "Open");
            choose(chooser(), null, file);
            IGenericObject shown = waitFor(file.getName(), () -> {
                IGenericObject o = window.GetGenericObject();
                // The first three rows are all CapObjects, so the class alone could match the
                // previous row; the page text tells them apart. A CapObject's XML is a written
                // report, not the opened file, so only the other kinds have their file compared.
                return (o != null && o.getClass() == kind[1] && (o instanceof CapObject || file.equals(o.getXml())))
                        && html(window).contains((String) kind[2]) ? o : null;
            });
            assertEquals(kind[0] + " opens as", kind[1], shown.getClass());
        }
    }

    @Test
    public void addsAnAnalysisReport() throws Exception {
        // Adding a report rewrites the XML, so a copy is opened.
        window = startMainWindow(freshReport().getPath());
        menu(window, "File", "Add Report");
        // With a null filter, choose keeps the chooser's all-files filter.
        choose(chooser(), null, new File(DATA, "AnalysisNotes.txt"));
        menu(window, "View", "Analysis");
        // The added notes appear on the Analysis page.
        waitFor("the added report", () -> html(window).contains("Disk 0_0_4 replaced") ? true : null);
    }

    @Test
    public void loadsFbiData() throws Exception {
        window = startMainWindow(freshReport().getPath());
        menu(window, "File", "Load FBI Data");
        choose(chooser(), null, new File(DATA, "RlsReport_SN0700123456.txt"));
        menu(window, "View", "Analysis");
        waitFor("the FBI report", () -> html(window).contains("Monitor Start Date: 12/10/2026") ? true : null);
        // Loading the file also leaves a valid FBI summary on the report object.
        assertTrue(window.getCapObject().getFbiSummary().isValid());
    }

    @Test
    public void loadsAHostHaReport() throws Exception {
        window = startMainWindow(freshReport().getPath());
        menu(window, "File", "Load Host HA Report");
        // Loads the host HA report into the open report.
        choose(chooser(), null, new File(DATA, "HAValidationReport_host1.xml"));
        menu(window, "View", "Host HA");
        // The report's findings show on the Host HA page, and its advice on the Issues page below.
        waitFor("the host HA report", () -> html(window).contains("Only one path to LUN 1") ? true : null);
        menu(window, "View", "Issues");
        waitFor("its issue", () -> html(window).contains("Add a second path") ? true : null);
    }

    @Test
    public void savesTheReportAsASpreadsheet() throws Exception {
        File xml = freshReport();
        // Named beside the copied report; the .xls extension is part of the Save As request.
        File xls = new File(xml.getParentFile(), "lab.xls");
        window = startMainWindow(xml.getPath());
        menu(window, "File", "Save As");
        choose(chooser(), null, xls);
        // The file may exist before it is complete; the test waits until it holds any bytes.
        waitFor("the spreadsheet", () -> xls.length() > 0 ? true : null);
        String sheet = new String(Files.readAllBytes(xls.toPath()), StandardCharsets.UTF_8);
        // The spreadsheet is XML text with one worksheet named Luns that holds the LUN names.
        assertTrue(sheet.contains("<Worksheet ss:Name=\"Luns\">"));
        assertTrue(sheet.contains(">LUN 2<"));
    }

    @Test
    public void saveAsIsRefusedFromRelease28() throws Exception {
        File xml = freshReport();
        // Raises the revision, for example <Revision>3.26.x becomes <Revision>3.28.x, which puts
        // the report on release 28.
        Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8)
                .replace("<Revision>3.26.", "<Revision>3.28.").getBytes(StandardCharsets.UTF_8));
        File xls = new File(xml.getParentFile(), "lab.xls");
        window = startMainWindow(xml.getPath());
        menu(window, "File", "Save As");
        choose(chooser(), null, xls);
        // The refusal comes as a message box; answer presses OK and returns its text.
        assertTrue(answer("OK").startsWith("Conversion to XLS is not supported for systems running release 28"));
        // Nothing is written when the conversion is refused.
        assertFalse(xls.exists());
    }

    @Test
    public void printsAPreviewAndOpensThePrintDialog() throws Exception {
        window = startMainWindow(report.getPath());
        menu(window, "File", "Print", "Preview");
        // The Close button must belong to a print preview window, not to some other window.
        waitFor("the preview", () -> find(JButton.class, b -> "Close".equals(b.getText())
                && in(b, PageablePrintPreview.class)));
        // The print dialog opened here has either OK or Cancel, depending on the printers present.
        menu(window, "File", "Print", "Print");
        // with no printer the print dialog says so; either way it is closed without printing
        AbstractButton close = waitFor("the print dialog", () -> find(AbstractButton.class,
                b -> ("OK".equals(b.getText()) || "Cancel".equals(b.getText())) && in(b, Dialog.class)));
        // Clicked on the event thread, with no delay, so the modal dialog goes away.
        onEdt(() -> { close.doClick(0); return null; });
    }

    @Test
    public void reopensARecentFile() throws Exception {
        // Two copies of the report in separate folders, so the two files can be told apart by
        // path.
        File first = freshReport("cap_first.xml");
        window = startMainWindow(first.getPath());
        File second = freshReport("cap_second.xml");
        menu(window, "File", "Open");
        choose(chooser(), null, second);
        waitFor("the second report", () -> second.equals(window.GetGenericObject().getXml()) ? true : null);
        // Opening the second report puts the first one on the File menu under its bare file name.
        menu(window, "File", first.getName());
        waitFor("the first report again", () -> first.equals(window.GetGenericObject().getXml()) ? true : null);
    }

    @Test
    public void exitSavesTheSettingsAndClosesTheWindow() throws Exception {
        window = startMainWindow(report.getPath());
        File last = tmp.newFolder();
        // Set after the window starts, so only Exit's save can bring this folder into cap.cfg.
        CAP_Settings.setLastDir(last.getPath());
        File sites = new File(System.getProperty("user.home"), "cap_ftp_cfg.xml");
        // Deleted so that its existence afterwards proves that Exit wrote it.
        sites.delete();
        menu(window, "File", "Exit");
        // The condition gives null while the window is still displayable.
        waitFor("the window to close", () -> window.isDisplayable() ? null : true);
        // cap.cfg lies in the folder named by the settings.dir property.
        String saved = new String(Files.readAllBytes(new File(System.getProperty("settings.dir"), "cap.cfg").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(saved, saved.contains(last.getName()));
        assertTrue(sites.isFile());
    }

    @Test
    public void cutsCopiesPastesAndFinds() throws Exception {
        window = startMainWindow(report.getPath());
        final JEditorPane page = window.getDisplayPane().getEditorPane();
        // Selection and focus are changed on the event thread, as Swing requires.
        onEdt(() -> {
            String text = page.getDocument().getText(0, page.getDocument().getLength());
            int at = text.indexOf("Warning");
            page.requestFocusInWindow();
            // Selects the first "Warning", which is seven characters long.
            page.select(at, at + 7);
            return null;
        });
        menu(window, "Edit", "Copy");
        // The copy must reach the system clipboard as that exact string.
        waitFor("the copied text", () -> "Warning".equals(Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(DataFlavor.stringFlavor)) ? true : null);
        menu(window, "Edit", "Find");
        // The text field must be inside the search dialog that Edit > Find opens.
        final JTextComponent what = waitFor("the find dialog", () -> find(JTextField.class,
                f -> in(f, SearchDialog.class)));
        onEdt(() -> { what.requestFocusInWindow(); return null; });
        // Paste below has to land in the find field, so the test waits until that field owns the
        // focus.
        waitFor("the focus", () -> what.isFocusOwner() ? true : null);
        menu(window, "Edit", "Paste");
        waitFor("the pasted text", () -> "Warning".equals(what.getText()) ? true : null);
        // Selects all of the field's text so that Cut empties it.
        onEdt(() -> { what.selectAll(); return null; });
        menu(window, "Edit", "Cut");
        waitFor("the text cut", () -> what.getText().isEmpty() ? true : null);
        menu(window, "Edit", "Paste");
        waitFor("the text pasted back", () -> "Warning".equals(what.getText()) ? true : null);
        // The caret goes to the start of the page, so the search begins from the top; the button
        // is found in the search dialog's own window.
        onEdt(() -> { page.select(0, 0); press(SwingUtilities.getWindowAncestor(what), "Find Next"); return null; });
        // Any selection start after 0 means a match was found and selected.
        int first = waitFor("the first match", () -> page.getSelectionStart() > 0 ? page.getSelectionStart() : null);
        menu(window, "Edit", "Find Again");
        // Find Again must move the selection away from the first match.
        int second = waitFor("the next match",
                () -> page.getSelectionStart() != first ? page.getSelectionStart() : null);
        // The next match lies later in the page text.
        assertTrue(second > first);
        // onEdt hands back the value its lambda returns.
        assertEquals("Warning", onEdt(() -> page.getSelectedText()));
    }

    @Test
    public void viewMenuListsAndShowsThePages() throws Exception {
        window = startMainWindow(report.getPath());
        List<String> pages = onEdt(() -> {
            List<String> names = new ArrayList<String>();
            // Read on the event thread; every entry of the View menu is taken to be a menu item.
            for (Component c : ((JMenu) menuItem(window, "View")).getMenuComponents()) {
                names.add(((JMenuItem) c).getText());
            }
            return names;
        });
        // Both the page names and their order are checked.
        assertEquals(Arrays.asList("LUN Info", "Analysis", "Host HA", "Issues", "ViewAll"), pages);
        menu(window, "View", "Analysis");
        // This heading shows that the Analysis page is displayed.
        waitFor("the Analysis page", () -> html(window).contains("Storage System Log Assessment") ? true : null);
    }

    @Test
    public void showsHelpAboutPortUsageAndLinks() throws Exception {
        window = startMainWindow(report.getPath());
        menu(window, "Help", "Help");
        // The help must show in the help dialog, with the section on opening data.
        waitFor("the help", () -> find(JEditorPane.class, p -> in(p, CapHelpDialog.class)
                && text(p).contains("Opening data (File > Open)")));
        menu(window, "Help", "About");
        JDialog about = waitFor("the about box", () -> find(JDialog.class, d -> d instanceof CAP_AboutFrame));
        // Searches only inside the about box for the label with that text.
        assertNotNull(find(about, JLabel.class, l -> "Cap 1.0.0".equals(l.getText())));
        onEdt(() -> { press(about, "OK"); return null; });
        menu(window, "Help", "Port Usage");
        JEditorPane ports = waitFor("the port list", () -> find(JEditorPane.class,
                p -> in(p, CAP_PortUsage.class) && text(p).contains("2163")));
        onEdt(() -> { SwingUtilities.getWindowAncestor(ports).dispose(); return null; });
        menu(window, "Help", "Service Toolbox");
        // The link is handed on, and the status pane shows it.
        waitFor("the link handed on", () -> status().contains("https://servicetools.example/") ? true : null);
    }

    @Test
    public void settingsTestTheFtpLoginAndAreSavedOnOk() throws Exception {
        File dir = tmp.newFolder();
        // Empty files make both CLI paths name files that exist; tearDown restores the real paths.
        File navicli = new File(dir, "navicli.exe"), seccli = new File(dir, "naviseccli.exe");
        navicli.createNewFile();
        seccli.createNewFile();
        CAP_Settings.setNaviCliPath(navicli.getPath());
        CAP_Settings.setSecureCliPath(seccli.getPath());
        // Serves the folder ftp beneath dir; the finally block stops it even if a step fails.
        LocalFtpServer ftp = new LocalFtpServer(new File(dir, "ftp"));
        try {
            window = startMainWindow();
            menu(window, "Tools", "Settings");
            final JTabbedPane tabs = waitFor("the settings", () -> find(JTabbedPane.class,
                    t -> in(t, CAP_Settings_Dialog.class)));
            // Exactly these three tabs, in this order.
            assertEquals(Arrays.asList("General", "File Forwarding", "FTP Monitoring"),
                    onEdt(() -> Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2))));
            final File out = new File(dir, "out");
            // The output path goes into the General tab; tab 1, File Forwarding, is where
            // addFtpSite presses Add.
            onEdt(() -> { field(tabs, "Output Path").setText(out.getPath()); tabs.setSelectedIndex(1); return null; });
            addFtpSite("wrong");
            // With the wrong password the login test fails, and the message names the site.
            assertTrue(answer("OK").startsWith("Can't login to labftp"));
            // After the refusal the site dialog stays open and is cancelled, so nothing is added.
            onEdt(() -> { press(siteDialog(), "Cancel"); return null; });
            addFtpSite(LocalFtpServer.PASSWORD);
            // With the right password the dialog closes once the site is added.
            waitFor("the site added", () -> siteDialog() == null ? true : null);
            // OK is pressed on the settings window that holds the tabs.
            onEdt(() -> { press(SwingUtilities.getWindowAncestor(tabs), "OK"); return null; });
            waitFor("the settings to close", () -> tabs.isShowing() ? null : true);
        } finally {
            ftp.stop();
        }
        // The output folder's name is now in the saved settings.
        assertTrue(new String(Files.readAllBytes(new File(System.getProperty("settings.dir"), "cap.cfg").toPath()),
                StandardCharsets.ISO_8859_1).contains("out"));
        // The new site is saved in the site file under the home folder.
        assertTrue(new String(Files.readAllBytes(new File(System.getProperty("user.home"), "cap_ftp_cfg.xml").toPath()),
                StandardCharsets.UTF_8).contains("labftp"));
    }

    @Test
    public void savesAProfileAndListsItAgain() throws Exception {
        window = startMainWindow();
        menu(window, "Tools", "Profiles");
        JComboBox names = profileNames();
        // Save As asks for a profile name in an option pane.
        onEdt(() -> { press(SwingUtilities.getWindowAncestor(names), "Save As"); return null; });
        JOptionPane prompt = waitFor("the name prompt", () -> find(JOptionPane.class, p -> true));
        // The pane's first text field takes the name, and OK confirms it.
        onEdt(() -> { find(prompt, JTextField.class, f -> true).setText("lab1"); press(prompt, "OK"); return null; });
        waitFor("the profile listed", () -> listed(names, "lab1") ? true : null);
        // Each profile is saved as <name>.cap under the profiles folder of the home folder.
        assertTrue(new File(System.getProperty("user.home"), "emc/capProfiles/lab1.cap").isFile());
        // The dialog is only hidden, so the old combo box remains findable.
        onEdt(() -> { SwingUtilities.getWindowAncestor(names).setVisible(false); return null; });
        menu(window, "Tools", "Profiles");
        JComboBox again = waitFor("the profiles again", () -> {
            JComboBox c = profileNames();
            // Requiring a different box ensures the list is read from the dialog opened again, not
            // from the hidden one.
            return c != names ? c : null;
        });
        assertTrue(onEdt(() -> listed(again, "lab1")));
    }

    @Test
    public void launchesTheLogViewerWithTheMergedLogs() throws Exception {
        // The merged logs are built from the zips, so they lie beside the report.
        window = startMainWindow(reportWithZips().getPath());
        menu(window, "Tools", "Launch", "SPLAT");
        Frame1 viewer = waitFor("the log viewer", () -> find(Frame1.class, f -> true));
        // The viewer's display object holds the log data it was started with.
        SplatObject logs = (SplatObject) viewer.getDisplayObject().getObject();
        // The merged log file is mergedlogs.txt in the report's folder.
        assertEquals(new File(window.GetCapObject().getXml().getParentFile(), "mergedlogs.txt"), logs.getLogFile());
    }

    @Test
    public void assessesTheStorageSystemLogs() throws Exception {
        window = startMainWindow(reportWithZips().getPath());
        menu(window, "Tools", "Launch", "Storage System Log Assessment");
        JTextArea text = waitFor("the assessment", () -> find(JTextArea.class,
                t -> in(t, CapAssessmentDialog.class) && t.getText().length() > 0));
        assertTrue(text.getText(), text.getText().contains("assessment"));
    }

    // ---- the rules the jobs rest on

    @Test
    public void hostHaReportsOpenAsReportsAndGoIntoTheReportOfTheirZips() throws Exception {
        File dir = tmp.newFolder();
        File ha = copy(new File(DATA, "HAValidationReport_host1.xml"), dir);
        // alone, the report manager takes it by its filter (not the HAVT manager), as a report XML
        // that holds no report
        IGenericObject alone = Framework.getInstance().getObjectBroker().getStandardBrowserFilter()
                .constructObject(new File[] { ha }, null, dir);
        assertEquals(CapObject.class, alone.getClass());
        // The object has no report behind it.
        assertNull(((CapObject) alone).getCap());
        // after the zips, it is loaded into their report
        CapObject withZips = (CapObject) Framework.getInstance().getObjectBroker().constructObject(
                new File[] { copy(zipA, dir), copy(zipB, dir), ha });
        // Its findings are written into the report XML of the zips.
        assertTrue(new String(Files.readAllBytes(withZips.getXml().toPath()), StandardCharsets.UTF_8)
                .contains("Only one path to LUN 1"));
    }

    @Test
    public void openRefusesPathsWithAHashAndFilesNoManagerTakes() throws Exception {
        window = startMainWindow(report.getPath());
        menu(window, "File", "Open");
        // The file lies in a folder whose name contains '#', so the open is refused before any
        // manager sees it.
        choose(chooser(), null, copy(new File(DATA, "RSC_nas1.xml"), tmp.newFolder("a#b")));
        waitFor("the refusal", () -> status().contains("File paths can not include a '#'.") ? true : null);
        menu(window, "File", "Open");
        choose(chooser(), null, new File(DATA, "AnalysisNotes.txt"));
        // No manager takes plain notes text, and the status pane says so.
        waitFor("the refusal", () -> status().contains("Unable to load selected file(s) into CAP") ? true : null);
        // After both refusals the report opened first is still shown.
        assertEquals(report.getAbsoluteFile(), window.GetGenericObject().getXml().getAbsoluteFile());
    }

    @Test
    public void reopenListKeepsTheNewestFirstAndItsSize() throws Exception {
        // The list model is shared through CAP_Settings, so entries left by other tests are
        // cleared first.
        CAP_Settings.getRecentFileListModel().clear();
        final JMenu file = new JMenu("File");
        onEdt(() -> {
            // The list holds at most 3 files and adds its items to the menu given.
            CapReopenList list = new CapReopenList(file, 3, new DisplayObject());
            // Trace: a gives [a]; b gives [b,a]; c gives [c,b,a]; d gives [d,c,b], with a dropped;
            // b again moves to the front, giving [b,d,c], not a second entry.
            for (String name : new String[] { "a.xml", "b.xml", "c.xml", "d.xml", "b.xml" }) {
                list.add(new File(tmp.getRoot(), name).getPath());
            }
            return null;
        });
        List<String> items = new ArrayList<String>();
        // Only menu items count; anything else on the menu is skipped.
        for (Component c : file.getMenuComponents()) {
            if (c instanceof JMenuItem) {
                items.add(((JMenuItem) c).getText());
            }
        }
        // The items show file names, newest first.
        assertEquals(Arrays.asList("b.xml", "d.xml", "c.xml"), items);
    }

    // ---- helpers

    /** A copy of the report XML in a folder of its own (jobs that add to a report rewrite it). */
    private static File freshReport() throws Exception {
        // Keeps the report's name; a new folder avoids a clash with earlier copies.
        return copy(report, tmp.newFolder());
    }

    /**
     * The same copy, under a name of the caller's choosing, for tests that open two reports.
     */
    private static File freshReport(String name) throws Exception {
        File to = new File(tmp.newFolder(), name);
        Files.copy(report.toPath(), to.toPath());
        return to;
    }

    /** A copy of the report XML with the zips it was made from beside it. */
    private static File reportWithZips() throws Exception {
        // Tools that read the collects need the zips in the report's folder.
        File dir = tmp.newFolder();
        copy(zipA, dir);
        copy(zipB, dir);
        return copy(report, dir);
    }

    private JComboBox profileNames() throws Exception {
        // The editable box of the profile dialog is the one that lists the profile names.
        return waitFor("the profiles", () -> find(JComboBox.class, c -> c.isEditable()
                && in(c, CapProfileManageDialog.class)));
    }

    private static boolean listed(JComboBox names, String name) {
        for (int i = 0; i < names.getItemCount(); i++) {
            // String.valueOf compares items of any type by their text, and treats a null item as
            // "null".
            if (name.equals(String.valueOf(names.getItemAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /** Fills in the FTP site dialog of the File Forwarding tab with the local server and presses OK. */
    private void addFtpSite(final String password) throws Exception {
        // The first tabbed pane found; only the settings dialog is expected to have one open.
        final JTabbedPane tabs = find(JTabbedPane.class, t -> true);
        // Add is looked for only inside the second tab's component.
        onEdt(() -> { press(tabs.getComponentAt(1), "Add"); return null; });
        final JDialog site = waitFor("the site dialog", () -> siteDialog());
        onEdt(() -> {
            field(site, "Name").setText("labftp");
            field(site, "URL").setText("127.0.0.1");
            field(site, "Protocol").setText("ftp");
            // Picks the second entry of the dialog's first combo box.
            find(site, JComboBox.class, c -> true).setSelectedIndex(1);
            field(site, "UserName").setText(LocalFtpServer.USER);
            field(site, "Password").setText(password);
            press(site, "OK");
            return null;
        });
    }

    private static JDialog siteDialog() {
        // Found by title; returns null once the dialog has gone, which the tests use to wait for
        // it to close.
        return find(JDialog.class, d -> "Destination Details".equals(d.getTitle()));
    }

    /** Whether the component is in a window of that type. */
    private static boolean in(Component c, Class<?> window) {
        // A component that is not in any window has a null ancestor, and isInstance(null) gives
        // false.
        return window.isInstance(SwingUtilities.getWindowAncestor(c));
    }

    /** Waits for a message box, presses the button and gives its message. */
    private static String answer(final String button) throws Exception {
        // Any option pane counts, so only one message box may be open at a time.
        final JOptionPane box = waitFor("a message", () -> find(JOptionPane.class, p -> true));
        return onEdt(() -> {
            // The message is read before the press, because the pane goes away afterwards.
            String message = String.valueOf(box.getMessage());
            press(box, button);
            return message;
        });
    }

    /** Clicks the button of that text in the container, later on the event thread (it may open a
     *  modal dialog). */
    private static void press(Component in, String text) {
        // Button texts are trimmed before they are compared; a missing button fails the test at
        // once instead of timing out.
        AbstractButton button = find(in, AbstractButton.class, b -> text.equals(b.getText().trim()));
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        // invokeLater lets callers running on the event thread return before a modal dialog that
        // the click opens starts blocking.
        SwingUtilities.invokeLater(() -> button.doClick(0));
    }

    /** The text field beside the label of that text. */
    private static JTextComponent field(Container in, String label) {
        // Takes the first label whose trimmed text starts with the given text; for example "Name"
        // would also match "Name of site".
        JLabel l = find(in, JLabel.class, x -> x.getText() != null && x.getText().trim().startsWith(label));
        // The field is the first text component in the label's parent panel.
        return find(l.getParent(), JTextComponent.class, x -> true);
    }

    /** What the window's status pane shows. */
    private String status() {
        // The first text area in the status pane holds its messages.
        return find(window.getStatusPane(), JTextArea.class, t -> true).getText();
    }

    /**
     * Files.copy throws if the target already exists, so each file may be copied only once into a
     * folder.
     */
    private static File copy(File file, File dir) throws Exception {
        File to = new File(dir, file.getName());
        Files.copy(file.toPath(), to.toPath());
        return to;
    }

    private static JFileChooser chooser() throws Exception {
        // Matches the first chooser found, whatever window opened it.
        return waitFor("a file chooser", () -> find(JFileChooser.class, c -> true));
    }

    /** Picks the files in the chooser under the filter of that description (null: all files). */
    private static void choose(final JFileChooser chooser, final String filter, final File... files) throws Exception {
        onEdt(() -> {
            // A null or unknown description matches no filter, so the all-files filter stays
            // chosen.
            FileFilter chosen = chooser.getAcceptAllFileFilter();
            for (FileFilter f : chooser.getChoosableFileFilters()) {
                // If two filters share a description, the last one wins.
                if (f.getDescription().equals(filter)) {
                    chosen = f;
                }
            }
            chooser.setFileFilter(chosen);
            // The chooser opens in the first file's folder; every file is expected to lie in that
            // same folder.
            chooser.setCurrentDirectory(files[0].getParentFile());
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                // A single-selection chooser takes only the first file.
                chooser.setSelectedFile(files[0]);
            }
            // Acts like pressing the chooser's approve button, so the window's open handling runs.
            chooser.approveSelection();
            return null;
        });
    }
}

/*
 * Tests the corporate repository features: report upload and download through the repository
 * service, FTP upload to an alternative site, the CSV lookup window, and then the chunked upload
 * and the upload queue on their own. Class setup requires the repository host name to resolve
 * locally and starts SyrRepository on repositoryDir, which tests inspect for uploaded files. The
 * FTP test changes global FTP and repository settings and user.home and restores them in finally.
 * The queue tests build CapUploadQueue over a DefaultListModel with a small limit and check
 * dropped paths, trimming, reordering and the table events it sends.
 */
package cap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.closeWindows;
import static testutil.Gui.menu;
import static testutil.Gui.onEdt;
import static testutil.Gui.startMainWindow;
import static testutil.Gui.waitFor;

import cap.ObjectManagement.CapObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.navisphere.service.svcframework.utility.Logger;

import cynoNia.SyrCapDownloadDialog;
import cynoNia.SyrFile;
import cynoNia.SyrFunctionsCollection;
import cynoNia.SyrMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.SyrRepository;
import testutil.LocalFtpServer;

/**
 * The corporate repository: Tools &gt; Corporate Repository of the main window (SYR Upload of the
 * upload queue through CapListChooser, SYR Download through SyrCapDownloadDialog, FTP Upload of
 * the queue to the alternative site, a local FTP server) and the lookup window cynoNia.SyrMain,
 * against the stand-in repository web service (port 80 of 127.0.0.1, its host name from
 * stubs/standin/syr.hosts); then the chunked upload and the queue's limit they rest on.
 */
public class CorporateRepositoryTest {

    /**
     * Shared by all tests; repositoryDir, copies, archives and FTP homes are made inside it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two SP data zips of one serial; tests copy them into a folder of their own before building a
     * report from them.
     */
    private static final File ZIPS = new File("src/test/resources/spcollect");
    private static final File ZIP_A = new File(ZIPS, "SPA_SN0700123456_12d687_12-12-2026_13-14-56_data.zip");
    private static final File ZIP_B = new File(ZIPS, "SPB_SN0700123456_12d688_12-12-2026_13-14-56_data.zip");

    /**
     * Files the repository keeps, one subfolder per serial, as the upload assertions read them.
     */
    private static File repositoryDir;
    private static SyrRepository repository;

    @BeforeClass
    public static void startRepository() throws Exception {
        // Fails at once with the required JVM option in the message, instead of every test failing
        // to connect.
        assertEquals("the tests run with -Djdk.net.hosts.file=stubs/standin/syr.hosts", "127.0.0.1",
                InetAddress.getByName("syr-repository.example").getHostAddress());
        // As cap.Dispatcher does at the start, so that report XMLs are written whole.
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
        repositoryDir = tmp.newFolder("syr");
        // Serves on port 80 of the local machine, where the resolved host name points.
        repository = new SyrRepository(repositoryDir, "127.0.0.1", 80);
    }

    @AfterClass
    public static void stopRepository() {
        repository.stop();
    }

    @Test
    public void syrUploadOfTheQueueThenDownloadIntoTheArchive() throws Exception {
        File dir = tmp.newFolder();
        File zipA = new File(dir, ZIP_A.getName()), zipB = new File(dir, ZIP_B.getName());
        Files.copy(ZIP_A.toPath(), zipA.toPath());
        Files.copy(ZIP_B.toPath(), zipB.toPath());
        // Queue over an empty list with a limit of 512; the next assertion expects the report
        // built below at its head.
        CapUploadQueue queue = new CapUploadQueue(new DefaultListModel(), 512);
        File xml = CapObject.factory(new File[] { zipA, zipB }, null, dir).getXml();
        assertEquals(xml.getAbsolutePath(), queue.get(0));
        queue.setAll();
        GenericWindow window = onEdt(() -> new GenericWindow(DisplayObject.class.getName(), "Cap"));
        try {
            // run uploads on this thread; once done the queue must be empty and the XML filed
            // under its serial.
            new CapListChooser(window, queue).run();
            assertEquals(0, queue.size());
            assertTrue(new File(repositoryDir, "SN0700123456/" + xml.getName()).isFile());

            File archive = tmp.newFolder("archive");
            // Archive set before the dialog is made, so the download is written there.
            CAP_Settings.setArchivePath(archive.getPath());
            SyrCapDownloadDialog dialog = onEdt(() -> new SyrCapDownloadDialog(window,
                    new Object[] { xml.getPath() }, window.getDisplayObject()));
            onEdt(() -> {
                JTable table = all(dialog, JTable.class).get(0);
                for (int row = 0; row < table.getRowCount(); row++) {
                    // Selects the row whose first column holds the uploaded report's name.
                    if (xml.getName().equals(table.getValueAt(row, 0))) {
                        table.setRowSelectionInterval(row, row);
                    }
                }
                for (JButton button : all(dialog, JButton.class)) {
                    if ("Download".equals(button.getText())) {
                        button.doClick();
                    }
                }
                return null;
            });
            File downloaded = new File(archive, "SN0700123456/" + xml.getName());
            // Polls up to 200 times 100 ms, about 20 seconds, for the window to receive the
            // downloaded report.
            for (int i = 0; i < 200 && window.getDisplayObject().getObject() == null; i++) {
                Thread.sleep(100);
            }
            assertEquals(downloaded, ((CapObject) window.getDisplayObject().getObject()).getXml());
            // The download must equal the uploaded XML byte for byte.
            assertArrayEquals(Files.readAllBytes(xml.toPath()),
                    Files.readAllBytes(downloaded.toPath()));
        } finally {
            onEdt(() -> { window.dispose(); return null; });
        }
    }

    /** Then Upload Current Config of the main window sends its report to the same folder. */
    @Test
    public void ftpUploadOfTheQueueAndTheCurrentReportToTheAlternativeSite() throws Exception {
        File home = tmp.newFolder("ftp");
        LocalFtpServer ftp = new LocalFtpServer(home);
        // The original list is kept for finally; the new site goes into a copy that replaces it.
        ArrayList sites = CAP_FTPSettings.getFTPDestList();
        FTPSiteInfo site = new FTPSiteInfo();
        site.setSiteValues("labftp", "127.0.0.1", "ftp",
                LocalFtpServer.USER + ":" + LocalFtpServer.PASSWORD, false, ".");
        ArrayList withSite = new ArrayList(sites);
        withSite.add(site);
        CAP_FTPSettings.setFTPDestList(withSite);
        CAP_Settings.setCorpRepository("labftp");
        CAP_Settings.setCorporateRepositoryDir("case7");
        // the main window loads the FTP sites from the user's home
        String userHome = System.getProperty("user.home");
        // The old home is kept for finally; the settings are saved under a temporary home so the
        // window started below reads the labftp site from there.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        CAP_FTPSettings.saveSettings();
        // Framework GUI is off while this test's window and queue work.
        Framework.setGui(false);
        GenericWindow window = onEdt(() -> new GenericWindow(DisplayObject.class.getName(), "Cap"));
        try {
            File report = new File(tmp.newFolder(), "cap_SN0700123456_26-12-12_9-00-00.xml");
            Files.write(report.toPath(), "<cap/>\n".getBytes("UTF-8"));
            CapUploadQueue queue = new CapUploadQueue(new DefaultListModel(), 512);
            queue.add(report.getPath());
            queue.setAll();
            new CapListChooser(window, queue).run();
            assertEquals(0, queue.size());
            assertArrayEquals(Files.readAllBytes(report.toPath()),
                    Files.readAllBytes(new File(home, "case7/" + report.getName()).toPath()));

            File current = new File("src/test/resources/healthcheck/cap_lab.xml"), sent = new File(home, "case7/cap_lab.xml");
            // Upload Current Config sends the report the started window was opened with.
            menu(startMainWindow(current.getPath()), "Tools", "Corporate Repository", "Upload Current Config");
            // Equal length signals the transfer has finished before the contents are compared.
            waitFor("the current report on the site", () -> sent.length() == current.length() ? true : null);
            assertArrayEquals(Files.readAllBytes(current.toPath()), Files.readAllBytes(sent.toPath()));
        } finally {
            // Settings are global, so each one changed above is restored even when an assertion
            // fails.
            System.setProperty("user.home", userHome);
            ftp.stop();
            CAP_Settings.setCorpRepository("SYR");
            CAP_Settings.setCorporateRepositoryDir("");
            CAP_FTPSettings.setFTPDestList(sites);
            closeWindows();
        }
    }

    @Test(timeout = 60000)
    public void lookupOfACsvLogsMatchesMissesAndCounts() throws Exception {
        // One report exists for the first serial; the second serial has none.
        File known = new File(repositoryDir, "SN0700000001/cap_SN0700000001_26-12-12_9-00-00.xml");
        known.getParentFile().mkdirs();
        Files.write(known.toPath(), "<cap/>\n".getBytes(StandardCharsets.UTF_8));
        File csv = tmp.newFile("arrays.csv");
        // CSV with a header row; the serial and status columns are chosen by name below.
        Files.write(csv.toPath(), "name,serial,status\nlab,SN0700000001,active\nold,SN0799999999,retired\n"
                .getBytes(StandardCharsets.UTF_8));
        File log = new File(tmp.getRoot(), "arrays.txt");
        SyrMain.main(new String[0]);
        Frame frame = null;
        // Polls up to 100 times 100 ms for the lookup window to show.
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && "SYR Access".equals(f.getTitle())) {
                    frame = f;
                }
            }
        }
        final Frame window = frame;
        try {
            onEdt(() -> {
                JTextField path = all(window, JTextField.class).get(0);
                path.setText(csv.getPath());
                // postActionEvent fires the field's action as pressing Enter would, handing the
                // path to the window.
                path.postActionEvent();
                for (JComboBox column : all(window, JComboBox.class)) {
                    // The combo named serialnumber gets the serial column and every other combo
                    // the status column.
                    column.setSelectedItem("serialnumber".equals(column.getName()) ? "serial" : "status");
                }
                for (JButton button : all(window, JButton.class)) {
                    if ("Process".equals(button.getText())) {
                        button.doClick();
                    }
                }
                return null;
            });
            // Polls up to 10 seconds for the log file to report that processing is done.
            for (int i = 0; i < 100 && !(log.isFile() && read(log).contains("Done processing")); i++) {
                Thread.sleep(100);
            }
            String text = read(log);
            assertTrue(text, text.contains("0: Array Serial number: SN0700000001"));
            assertTrue(text, text.contains(" " + known.getName()));
            // A serial with no reports is not written to the log.
            assertTrue(text, !text.contains("SN0799999999"));
            assertTrue(text, text.contains(" Total arrays: 2"));
            // Two arrays: one with a report and one without, then the same counts split by status.
            assertTrue(text, text.contains("Total found reports 1 no reports 1"));
            assertTrue(text, text.contains("active found reports 1 no reports 0"));
            assertTrue(text, text.contains("retired found reports 0 no reports 1"));
        } finally {
            // Clears the logger's print stream the window set, and disposes the window on the
            // event thread.
            Logger.setPrintStream((PrintWriter) null);
            onEdt(() -> { window.dispose(); return null; });
        }
    }

    @Test
    public void chunkedUploadReplacesTheFileWithItsCheckedChunks() throws Exception {
        // Chunks are 512 KiB and one byte; the last of these three ends exactly at 512 KiB.
        byte[] big = new byte[2 * 524289 + 524288];
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(big);
        File file = new File(tmp.newFolder(), "cap_SN0700000002_x.zip");
        Files.write(file.toPath(), big);
        SyrFunctionsCollection syr = new SyrFunctionsCollection();
        assertTrue(syr.uploadFile(file.getPath()));
        File back = new File(tmp.getRoot(), "back.zip");
        // Downloading back and comparing whole arrays checks that the chunks were joined in order.
        syr.downloadFile("SN0700000002", file.getName(), back.getPath());
        assertArrayEquals(big, Files.readAllBytes(back.toPath()));

        // A smaller file uploaded under the same name must replace the stored one wholly, with
        // nothing left of the three chunks before.
        byte[] small = new byte[1000];
        new Random(8).nextBytes(small);
        Files.write(file.toPath(), small);
        assertTrue(syr.uploadFile(file.getPath()));
        syr.downloadFile("SN0700000002", file.getName(), back.getPath());
        assertArrayEquals(small, Files.readAllBytes(back.toPath()));
        // The listing must show the new size, 1000 bytes.
        SyrFile listed = (SyrFile) syr.getList("SN0700000002").get(0);
        assertEquals(file.getName(), listed.getName());
        assertEquals(1000, listed.getSize());
    }

    @Test
    public void queueDropsMissingFilesAndKeepsItsLimit() throws Exception {
        File a = tmp.newFile("a.xml"), b = tmp.newFile("b.xml"), c = tmp.newFile("c.xml");
        DefaultListModel stored = new DefaultListModel();
        String gone = new File(tmp.getRoot(), "gone.xml").getPath();
        for (String path : new String[] { a.getPath(), gone, b.getPath(), c.getPath() }) {
            stored.addElement(path);
        }
        // Limit 2: loading drops the missing path, leaving a, b, c, then trims to a and b.
        CapUploadQueue queue = new CapUploadQueue(stored, 2);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList(stored.toArray()));
        queue.setAll();
        // Adding puts the path on top and trims the bottom: c, a.
        queue.add(c.getPath());
        assertEquals(Arrays.asList(c.getPath(), a.getPath()), Arrays.asList(stored.toArray()));
        // Adding a path already queued moves it to the top without a duplicate: a, c.
        queue.add(a.getPath());
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), Arrays.asList(stored.toArray()));
        // Both rows are unticked after these adds even though setAll came before them.
        assertEquals(Arrays.asList(Boolean.FALSE, Boolean.FALSE),
                Arrays.asList(queue.getValueAt(0, 0), queue.getValueAt(1, 0)));
    }

    /** A path queued at the top, with the last row trimmed, is told to the chooser's table. */
    @Test
    public void queueTellsItsTableOfAddedAndTrimmedRows() throws Exception {
        File a = tmp.newFile("d.xml"), b = tmp.newFile("e.xml");
        DefaultListModel stored = new DefaultListModel();
        stored.addElement(a.getPath());
        // Limit 1, so each add pushes the old row out.
        CapUploadQueue queue = new CapUploadQueue(stored, 1);
        List<String> told = new ArrayList<String>();
        queue.addTableModelListener(e -> told.add(e.getType() + " " + e.getFirstRow() + "-" + e.getLastRow()));
        queue.add(b.getPath());
        // An insert at row 0, then a delete of the pushed-out row 1.
        assertEquals(Arrays.asList(TableModelEvent.INSERT + " 0-0", TableModelEvent.DELETE + " 1-1"), told);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Walks containers recursively, collecting every match at any depth in component order.
     */
    private static <T> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}

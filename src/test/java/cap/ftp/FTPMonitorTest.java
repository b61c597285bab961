/*
 * Exercises background FTP monitoring end to end, then checks its rules one at a time. The first
 * test saves a site with one monitored folder and lowers the site poll delay. It then starts the
 * main window and waits up to 100 s for the remote files to appear in the local archive, and
 * checks the list's update time and the download history. The other tests download through a
 * client against a local FTP server while counting get events, feed two listings to a monitored
 * file list to see what gets queued, and record failed statuses on a site to see when it stops
 * running.
 */
package cap.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cap.CapMainReport;
import cap.CorporateRepository;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.events.AnalysisEvent;
import com.emc.clariion.svcframework.events.FTPEvent;
import com.emc.clariion.svcframework.events.IAnalysisListener;
import com.emc.clariion.svcframework.events.IFTPListener;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Gui;
import testutil.LocalFtpServer;

/**
 * Background FTP monitoring: from the program's start, a monitored remote folder on a local FTP
 * server is polled and its new files downloaded, then the rules it rests on (only files that stayed the same between two polls
 * are fetched; a site that does not answer is polled less and less often, then given up).
 */
public class FTPMonitorTest {

    /**
     * One folder serves the whole class, so each test asks for subfolders under distinct names;
     * JUnit's newFolder(String) throws if the folder already exists.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The program (command cap) starts polling the monitored folders saved for its FTP sites. */
    @Test
    public void monitorStartedWithTheProgramDownloadsNewRemoteFilesIntoTheArchive() throws Exception {
        File home = tmp.newFolder("ftp");
        // The nested sub folder makes the monitor descend below the monitored folder, not just
        // copy its top level.
        new File(home, "incoming/sub").mkdirs();
        write(new File(home, "incoming/a.txt"), "first\n");
        write(new File(home, "incoming/sub/b.txt"), "second\n");
        // archive/incoming is not created here; the downloads have to appear beneath it.
        File local = new File(tmp.newFolder("archive"), "incoming");
        LocalFtpServer ftp = new LocalFtpServer(home);
        // user.home is set before the settings are saved and the window starts, so both use the
        // temporary home.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        FTPSiteInfo site = new FTPSiteInfo();
        site.setSiteValues("labftp", "127.0.0.1", FTPSiteInfo.PROTOCOL_FTP,
                LocalFtpServer.USER + ":" + LocalFtpServer.PASSWORD, false, ".");
        site.addMonitoredDir("incoming", local.getPath());
        // The site list is replaced by this one site and saved before the window starts, so
        // startup sees it.
        CAP_FTPSettings.setFTPDestList(new ArrayList(Arrays.asList(site)));
        CAP_FTPSettings.saveSettings();
        // A site is polled every DEFAULT_DELAY seconds (here 1 instead of 30), a folder at most every
        // 30 s, and a file is fetched once two polls found it the same.
        int delay = FTPSiteInfo.DEFAULT_DELAY;
        // DEFAULT_DELAY is static and shared by the whole JVM, so the old value is kept in delay
        // and put back in finally.
        FTPSiteInfo.DEFAULT_DELAY = 1;
        Framework.setGui(false);
        // Taken before the window starts, so a later update time can only come from this run.
        long start = System.currentTimeMillis();
        CapMainReport window = Gui.startMainWindow();
        try {
            File a = new File(local, "a.txt"), b = new File(local, "sub/b.txt");
            // Polls every 500 ms for up to 100 s. On timeout the loop just ends, and reading a
            // missing file below throws instead.
            while (!(a.isFile() && b.isFile()) && System.currentTimeMillis() - start < 100000) {
                Thread.sleep(500);
            }
            assertEquals("first\n", read(a));
            assertEquals("second\n", read(b));
            MonitoredFileList list = CAP_FTPSettings.getFTPSiteByName("labftp").getMonitoredFileListByName("incoming");
            // Strictly later than start, so a time saved by an earlier run does not pass.
            assertTrue(list.getLastUpdateTime().getTimeInMillis() > start);
            String history = read(new File(local, DownloadLogger.HISTORYLOGGERNAME));
            // Each history line is tab separated: site, path relative to the monitored folder with
            // forward slashes, then the folder name, as in "labftp\tsub/b.txt\tincoming\t".
            assertTrue(history, history.contains("labftp\ta.txt\tincoming\t"));
            assertTrue(history, history.contains("labftp\tsub/b.txt\tincoming\t"));
        } finally {
            // The folder is cleared before startMonitoringAsNeeded runs again, so that call sees
            // the site with nothing to watch.
            CAP_FTPSettings.getFTPSiteByName("labftp").clearMonitoredDir();
            CorporateRepository.getInstance().startMonitoringAsNeeded();
            FTPSiteInfo.DEFAULT_DELAY = delay;
            ftp.stop();
            Gui.onEdt(() -> { window.dispose(); return null; });
        }
    }

    /** A download (the monitor's getFile) tells the FTP listeners once. */
    @Test
    public void downloadTellsTheFtpListenersOnce() throws Exception {
        File home = tmp.newFolder("get");
        write(new File(home, "c.txt"), "third\n");
        File local = tmp.newFolder("got");
        List gets = new ArrayList();
        // The stand-in event bus takes listeners only through its typed adds; it delivers by type.
        class Counter implements IAnalysisListener, IFTPListener {
            public void objectAnalysis(AnalysisEvent event) { }
            public void ftpGet(FTPEvent event) { gets.add(event.getData()); }
            public void ftpPut(FTPEvent event) { }
            public void ftpConnect(FTPEvent event) { }
        }
        Counter counter = new Counter();
        // Only addAnalysisListener is called. Removing the counter in finally keeps it from
        // counting get events of later tests.
        Framework.getInstance().getEventProcessing().addAnalysisListener(counter);
        LocalFtpServer ftp = new LocalFtpServer(home);
        CAP_FTPClient client = new CAP_FTPClient();
        try {
            assertTrue(client.connect("127.0.0.1"));
            assertTrue(client.login(LocalFtpServer.USER, LocalFtpServer.PASSWORD));
            // getFile takes the remote name and a local directory, so the file lands as got/c.txt.
            assertTrue(client.getFile("c.txt", local.getPath()));
            assertEquals("third\n", read(new File(local, "c.txt")));
            // Exactly one event; a second ftpGet for the same download would fail here.
            assertEquals(1, gets.size());
        } finally {
            Framework.getInstance().getEventProcessing().removeAnalysisListener(counter);
            client.logout();
            client.disconnect();
            ftp.stop();
        }
    }

    @Test
    public void onlyFilesThatStayedTheSameAreQueued() throws Exception {
        File local = tmp.newFolder("queue");
        // A local done.txt of 3 bytes, the same size as its listing, keeps that file out of the
        // queue.
        Files.write(new File(local, "done.txt").toPath(), new byte[3]);
        MonitoredFileList list = new MonitoredFileList("incoming", local.getPath());
        Calendar time = Calendar.getInstance();
        HashMap first = listing(time, "same.txt", 10, "grows.txt", 10, "failing.txt", 5, "done.txt", 3,
                "../out.txt", 1);
        // With no earlier listing to compare against, the first pass queues nothing; storing it
        // afterwards makes it the previous listing.
        list.compareFileListAndConstructDownloadQueue(first);
        list.setLastFileListHM(first);
        assertEquals(new ArrayList(), queued(list));
        ((CAP_FTPFile) first.get("failing.txt")).setFailedCount(CAP_FTPFile.MAX_DOWNLOAD_ATTEMPT);
        HashMap second = listing(time, "same.txt", 10, "grows.txt", 12, "failing.txt", 5, "done.txt", 3,
                "../out.txt", 1, "new.txt", 1);
        list.compareFileListAndConstructDownloadQueue(second);
        assertEquals(Arrays.asList("same.txt"), queued(list));
    }

    @Test
    public void siteThatDoesNotAnswerIsPolledLessOftenThenGivenUp() {
        FTPSiteInfo site = new FTPSiteInfo();
        site.setSiteName("down");
        StringWriter log = new StringWriter();
        Logger.setPrintStream(new PrintWriter(log));
        try {
            // Three failures in a row are already enough to stop isTimeToRun, but not enough to
            // log.
            for (int i = 0; i < 3; i++) {
                site.setLastStatus(false);
            }
            assertFalse(site.isTimeToRun());
            assertFalse(log.toString().contains("down did not respond"));
            // The fourth and fifth failures bring the "did not respond for a long time" line,
            // which names the site.
            site.setLastStatus(false);
            site.setLastStatus(false);
            assertTrue(log.toString().contains("down did not respond for a long time"));
            assertFalse(site.isTimeToRun());
        } finally {
            // The cast picks the PrintWriter overload for the null argument.
            Logger.setPrintStream((PrintWriter) null);
        }
    }

    private static void write(File file, String text) throws Exception {
        // UTF-8 is used on both sides so the string comparisons are exact.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Names and sizes, listed at one time. */
    private static HashMap listing(Calendar time, Object... namesAndSizes) {
        // Arguments come in name and size pairs, and every entry shares the one Calendar, so only
        // sizes differ between listings. A size that is not an Integer throws ClassCastException,
        // and an odd count runs past the end.
        HashMap files = new HashMap();
        for (int i = 0; i < namesAndSizes.length; i += 2) {
            String name = (String) namesAndSizes[i];
            files.put(name, new CAP_FTPFile(name, time, ((Integer) namesAndSizes[i + 1]).longValue(), true));
        }
        return files;
    }

    private static List queued(MonitoredFileList list) {
        // Names keep the queue iterator's order; the one assertion on the queue holds a single
        // name, so order does not matter there.
        List names = new ArrayList();
        for (Iterator it = list.getDownLoadQueueIterator(); it.hasNext();) {
            names.add(((CAP_FTPFile) it.next()).getName());
        }
        return names;
    }
}

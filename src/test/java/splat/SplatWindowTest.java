/*
 * Drives the event-log viewer as a user would: it calls named SPLAT menu actions, fills whichever
 * file chooser or option pane they open, and reads the shown rows from the window's JList model on
 * the event thread. All tests share one viewer window: start() reuses the showing Frame1 and
 * creates one only when none is showing, so each test first sets the modes it needs and switches
 * its filters off again afterwards. The zips are copies held in a class-wide temporary folder, and
 * two tests also compare the window with what SplatCli2 writes for the same input.
 */
package splat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Gui.onEdt;
import static testutil.Gui.waitFor;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;
import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The event-log viewer (command splat) driven through its menu actions and dialogs, on the stand-in
 * array's SP collects (their event logs merged by the mergelogs stand-in).
 */
public class SplatWindowTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File zipA, zipB;

    /** Closing the window must not end the JVM. */
    @BeforeClass
    public static void setUp() throws Exception {
        Framework.setGui(false);
        File dir = tmp.newFolder("zips");
        // The tests open these copies, not the resource files; zipA and zipB are the first copies
        // whose names start with SPA_ and SPB_, so the folder must hold at least one of each or
        // index 0 throws.
        for (File zip : new File("src/test/resources/spcollect").listFiles()) {
            Files.copy(zip.toPath(), new File(dir, zip.getName()).toPath());
        }
        zipA = dir.listFiles((d, n) -> n.startsWith("SPA_"))[0];
        zipB = dir.listFiles((d, n) -> n.startsWith("SPB_"))[0];
    }

    @Test
    public void opensTwoZipsWithBothSpsInTimeOrder() throws Exception {
        Frame1 frame = open(zipA, zipB);
        List<Entry> rows = rows(frame);
        // open() has already waited for zipA's name in the title; this also requires zipB's name
        // there.
        assertTrue(frame.getTitle().contains(zipB.getName()));
        assertTrue(rows.size() > 10);
        String spIds = "";
        for (int i = 0; i < rows.size(); i++) {
            spIds += rows.get(i).getSpId();
            if (i > 0) {
                // Dates must be non-decreasing: equal timestamps in a row pass, and only a step
                // back in time fails.
                assertTrue(rows.get(i).toString(), !date(rows.get(i)).before(date(rows.get(i - 1))));
            }
        }
        // Finding both "AB" and "BA" means the two SPs' entries are interleaved in both
        // directions, not laid out as one block after the other.
        assertTrue(spIds, spIds.contains("AB") && spIds.contains("BA"));

        act("SPB Only");
        // spIdsOf keeps each SP id once, in first-seen order, so "B" means no SP A row is left.
        assertEquals("B", spIdsOf(rows(frame)));
    }

    @Test
    public void filterFileSelectsTheSameEntriesInTheWindowAndBySplatCli() throws Exception {
        Frame1 frame = open(zipA, zipB);
        File vflt = new File("src/test/resources/splat/disk.vflt").getAbsoluteFile();
        act("Add");
        choose(vflt);
        // waitFor polls until the supplier gives a non-null value; here that means the Filters
        // menu exists in the menu bar.
        final JMenu filters = waitFor("the filter", () -> menu(frame, "Filters"));
        toggle(filters, "disk.vflt");
        List<String> shown = waitFor("the filtered list", () -> {
            List<Entry> rows = rows(frame);
            // Returning null until exactly 5 rows are shown keeps waitFor polling; those 5 texts
            // must then match the CLI output line for line.
            return rows.size() == 5 ? texts(rows) : null;
        });
        // Switches the filter off again so the next test on the shared window starts from the
        // unfiltered list.
        toggle(filters, "disk.vflt");
        act("Exit");
        String cfg = new String(Files.readAllBytes(new File(System.getProperty("settings.dir"), "splat.cfg").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(cfg, cfg.contains("disk.vflt") && cfg.contains("lastDirectory"));

        File out = tmp.newFolder("cli");
        new SplatCli2(new String[] { "-input", zipA.getPath(), zipB.getPath(), "-filter", vflt.getPath(),
                "-outputPath", out.getPath() });
        // The CLI's output file name is "splatCli" joined to the filter file's name without its
        // .vflt extension.
        assertEquals(shown, Files.readAllLines(new File(out, "splatClidisk.txt").toPath(), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void savedXmlOpensAgainWithTheAnnotationAndMark() throws Exception {
        Frame1 frame = open(zipA, zipB);
        final JList list = list(frame);
        onEdt(() -> {
            // Row 4 must be selected before Mark and Annotate run, since both act on the
            // selection; chosen keeps that entry for the comparison after reloading.
            list.setSelectedIndex(4);
            return null;
        });
        Entry chosen = rows(frame).get(4);
        act("Mark");
        act("Annotate");
        final JOptionPane ask = waitFor("the annotation dialog", () -> find(null, JOptionPane.class));
        onEdt(() -> {
            find(ask, JTextField.class).setText("checked the drive");
            find(ask, AbstractButton.class, "OK").doClick();
            return null;
        });
        // The annotation adds one row, taking the list to 15; after reloading, the test expects
        // the chosen entry at index 5 instead of 4.
        waitFor("the annotation", () -> rows(frame).size() == 15 ? true : null);

        // Save as, with the chooser's accept-all filter and a name ending in .xml.
        File xml = new File(tmp.getRoot(), "saved.xml");
        act("Save as");
        JFileChooser chooser = waitFor("the save dialog", () -> find(null, JFileChooser.class));
        onEdt(() -> {
            chooser.setFileFilter(chooser.getAcceptAllFileFilter());
            chooser.setSelectedFile(xml);
            chooser.approveSelection();
            return null;
        });
        // Polls because the save can finish after approveSelection returns.
        waitFor("the XML file", () -> xml.length() > 0 ? true : null);
        act("Close");

        List<Entry> rows = rows(open(xml));
        assertEquals(15, rows.size());
        Entry back = rows.get(5);
        assertEquals(date(chosen), date(back));
        assertEquals(chosen.getDevice(), back.getDevice());
        assertEquals("checked the drive", back.getAnnotate());
        assertTrue(back.isMarked());
        assertEquals(chosen.getKey(), back.getKey());
        assertEquals(chosen.getExtendedStatus(3), back.getExtendedStatus(3));
    }

    @Test
    public void intervalModeListsTheFilteredEntriesBetweenIntervalHeaders() throws Exception {
        List<Entry> rows = diskIntervals(open(zipA, zipB), 1);
        // Two header rows with identical text bracket five filtered entries, and the first entry
        // after the header has key 803.
        assertEquals(7, rows.size());
        assertTrue(rows.get(0).toString().startsWith(" Interval 0"));
        assertEquals(rows.get(0).toString(), rows.get(6).toString());
        assertEquals("803", rows.get(1).getKeyValue());
    }

    @Test
    public void intervalModeSplitsTheWholeLogIntoIntervalsOfTheChosenLength() throws Exception {
        // the log runs from 12/20/06 to 01/29/07: four intervals of 10 days, the first from its start
        List<String> rows = texts(diskIntervals(open(new File("src/test/resources/healthcheck/mergedlogs.txt").getAbsoluteFile()), 10));
        // The first header is Interval 0 and its first row is dated 12/20/06. Counting from
        // 12/20/06 to 01/29/07 gives 11 + 29 = 40 days, so with 10-day intervals the last header
        // is Interval 3.
        assertTrue(rows.toString(), rows.get(0).startsWith(" Interval 0 ") && rows.get(1).contains("12/20/06"));
        assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith(" Interval 3 "));
    }

    /** The rows of interval mode with intervals of that many days and the Disk filter on. */
    private List<Entry> diskIntervals(Frame1 frame, int days) throws Exception {
        // The unit ("Day") and the count are set on the statistics pane's controls before Interval
        // runs, so each interval lasts that many days.
        StatisticsPane stats = find(frame.getContentPane(), StatisticsPane.class);
        onEdt(() -> {
            find(stats, JComboBox.class).setSelectedItem("Day");
            find(stats, JSpinner.class).setValue(days);
            return null;
        });
        JMenu filters = menu(frame, "Filters");
        toggle(filters, "Disk.vflt");
        act("Interval");
        List<Entry> rows = rows(frame);
        // The rows are read while the filter is on, and the filter is then switched off to restore
        // the shared window.
        toggle(filters, "Disk.vflt");
        return rows;
    }

    // ---- helpers

    /** The open viewer window, started as the splat command starts it (with no file) if none is. */
    private static Frame1 start() throws Exception {
        // Only a showing Frame1 counts. Without one, the viewer is started with no file and the
        // test polls until its window appears.
        Frame1 frame = onEdt(() -> find(Frame1.class));
        if (frame == null) {
            onEdt(() -> new Application1((File[]) null));
            frame = waitFor("the viewer", () -> find(Frame1.class));
        }
        return frame;
    }

    /** File > Open of the files, in the chronological mode on both SPs. */
    private static Frame1 open(File... files) throws Exception {
        Frame1 frame = start();
        // Both modes are set on every open because an earlier test on the shared window may have
        // left it on SPB Only or in interval mode.
        act("Chronological");
        act("Both SP's");
        act("Open");
        choose(files);
        // Loading ends after the chooser closes, so this waits until rows are present and the
        // title names the first file.
        waitFor("the log", () -> rows(frame).size() > 0 && frame.getTitle().contains(files[0].getName()) ? true : null);
        return frame;
    }

    private static void choose(File... files) throws Exception {
        // Polls because the chooser is opened by an action that was posted with invokeLater.
        JFileChooser chooser = waitFor("a file dialog", () -> find(null, JFileChooser.class));
        onEdt(() -> {
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
            return null;
        });
    }

    /** Runs the menu action later on the event thread (it may open a modal dialog) and waits a moment. */
    private static void act(final String name) throws Exception {
        // Posting with invokeLater keeps this thread free if the action blocks in a modal dialog.
        // The empty onEdt call that follows is queued after the action, so the action has at least
        // started when act returns.
        SwingUtilities.invokeLater(() -> Actions.find("SPLAT", name).actionPerformed(new ActionEvent(name, 0, name)));
        onEdt(() -> null);
    }

    private static JList list(Frame1 frame) throws Exception {
        return onEdt(() -> find(frame.getContentPane(), JList.class));
    }

    private static List<Entry> rows(Frame1 frame) throws Exception {
        final JList list = list(frame);
        return onEdt(() -> {
            ListModel model = list.getModel();
            List<Entry> rows = new ArrayList<Entry>();
            for (int i = 0; i < model.getSize(); i++) {
                rows.add((Entry) model.getElementAt(i));
            }
            return rows;
        });
    }

    /** Switches the filter set of that name on or off through its check box in the Filters menu
     *  (or a folder's menu in it). */
    private static void toggle(JMenu filters, String name) throws Exception {
        onEdt(() -> {
            // Submenus are searched recursively, and doClick flips the check box, so a second call
            // with the same name switches the filter back.
            for (Component c : filters.getMenuComponents()) {
                if (c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) c).getText().equals(name)) {
                    ((JCheckBoxMenuItem) c).doClick();
                } else if (c instanceof JMenu) {
                    toggle((JMenu) c, name);
                }
            }
            return null;
        });
        // A further round trip through the event thread, so the events raised by the click have
        // run before the rows are read.
        onEdt(() -> null);
    }

    private static List<String> texts(List<Entry> rows) {
        List<String> texts = new ArrayList<String>();
        for (Entry e : rows) {
            texts.add(e.toString());
        }
        return texts;
    }

    private static String spIdsOf(List<Entry> rows) {
        String ids = "";
        for (Entry e : rows) {
            if (ids.indexOf(e.getSpId()) < 0) {
                ids += e.getSpId();
            }
        }
        return ids;
    }

    private static java.util.Date date(Entry e) {
        // Rebuilds the entry's timestamp from its date characters so rows can be compared in time.
        return DefaultDateRange.getDate(new String(e.getDateArray()));
    }

    private static JMenu menu(Frame1 frame, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = frame.getJMenuBar().getMenu(i);
            // JMenuBar.getMenu returns null for a bar component that is not a JMenu, hence the
            // null check.
            if (m != null && text.equals(m.getText())) {
                return m;
            }
        }
        return null;
    }

    private static Frame1 find(Class<Frame1> type) {
        for (Frame f : Frame.getFrames()) {
            // Frames that were closed stay in Frame.getFrames(), so only showing ones are matched.
            if (type.isInstance(f) && f.isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first component of the type (and button text) in the container, or in any showing window. */
    private static <T extends Component> T find(Container in, Class<T> type, String... text) {
        // A null container searches every showing window in turn, which is how dialogs opened by
        // the viewer are found; within one, the search is depth-first and returns the first hit.
        if (in == null) {
            for (Window w : Window.getWindows()) {
                T t = w.isShowing() ? find(w, type, text) : null;
                if (t != null) {
                    return t;
                }
            }
            return null;
        }
        for (Component c : in.getComponents()) {
            // When a text is given the component is cast to AbstractButton, so type must then be a
            // button class or the cast throws.
            if (type.isInstance(c) && (text.length == 0 || text[0].equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T t = c instanceof Container ? find((Container) c, type, text) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

}

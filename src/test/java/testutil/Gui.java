package testutil;

import cap.CapMainReport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

/** Running work on the event thread, and waiting there for a window's answer, for the GUI tests. */
public class Gui {

    public static <T> T onEdt(Callable<T> work) throws Exception {
        // invokeAndWait throws if called from the event thread itself, so the work runs directly
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            return work.call();
        }
        FutureTask<T> task = new FutureTask<T>(work);
        // invokeAndWait returns only after the task has run. get() then rethrows the work's
        // failure wrapped in an ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Asks on the event thread until the answer is not null, for up to two minutes. */
    public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        // 120000 ms gives two minutes. The probe runs on the event thread about every 100 ms.
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            // An exception from the probe ends the wait at once; it is not retried.
            T answer = onEdt(probe);
            if (answer != null) {
                return answer;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Disposes of every window the test left open. */
    public static void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Starts the main window as the command cap does, and waits until it shows. */
    public static CapMainReport startMainWindow(String... args) throws Exception {
        // Frames that existed before are remembered, so a main window left by an earlier test is
        // not taken for the new one.
        final Set<Frame> before = new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
        CapMainReport.main(args);
        return waitFor("the main window", () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof CapMainReport && f.isShowing() && !before.contains(f)) {
                    return (CapMainReport) f;
                }
            }
            return null;
        });
    }

    /** The pane's text, read on the event thread under its document's read lock, as a page may still be loading. */
    public static String text(JEditorPane pane) {
        AbstractDocument doc = (AbstractDocument) pane.getDocument();
        // The read lock keeps a loading page from changing the document while its text is read.
        doc.readLock();
        try {
            return pane.getText();
        } finally {
            doc.readUnlock();
        }
    }

    /** The HTML of the page the window shows, its white space folded. */
    public static String html(CapMainReport window) throws Exception {
        // Every run of white space becomes one space, so assertions do not depend on line breaks
        // or indentation.
        return onEdt(() -> text(window.getDisplayPane().getEditorPane()).replaceAll("\\s+", " "));
    }

    /** Clicks the menu item at that path of the window's menu bar, later on the event thread. */
    public static void menu(JFrame window, String... path) throws Exception {
        JMenuItem item = onEdt(() -> menuItem(window, path));
        // The click runs later because it may open a modal dialog. doClick(0) skips the
        // pressed-button delay.
        SwingUtilities.invokeLater(() -> item.doClick(0));
    }

    /** The menu item at that path of the window's menu bar (call on the event thread). */
    public static JMenuItem menuItem(JFrame window, String... path) {
        Container menu = window.getJMenuBar();
        for (String name : path) {
            Component next = null;
            // A JMenu's items live in its popup, so they come from getMenuComponents. The menu
            // bar's come from getComponents.
            Component[] items = (menu instanceof JMenu) ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
            for (Component c : items) {
                // If several items share a name, the last one wins.
                if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) {
                    next = c;
                }
            }
            if (next == null) {
                throw new AssertionError("no menu item " + name);
            }
            menu = (Container) next;
        }
        return (JMenuItem) menu;
    }

    /** The first component of that type that the test accepts, in any showing window. */
    public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                T found = find(w, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of that type that the test accepts, in c or below it. */
    public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        // c itself is checked before its children.
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

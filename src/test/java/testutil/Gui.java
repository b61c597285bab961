package testutil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

/** Running work on the event thread, and waiting there for a window's answer, for the GUI tests. */
public class Gui {

    public static <T> T onEdt(Callable<T> work) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return work.call();
        }
        FutureTask<T> task = new FutureTask<T>(work);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Asks on the event thread until the answer is not null, for up to two minutes. */
    public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            T answer = onEdt(probe);
            if (answer != null) {
                return answer;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}

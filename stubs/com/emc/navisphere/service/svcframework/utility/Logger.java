// Stand-in for the absent framework class Logger, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The program's log. report writes a message to the console (standard output), to the print
 * stream set with setPrintStream, to every registered status pane and to a history that save
 * writes out; throwables also go, with their stack trace, to standard error and to the error file
 * named with saveErrToFile. Nothing here throws.
 *
 * A Logger instance is a log of its own, for one source (an SP address, a thread group): it is
 * registered under a key, and report(key, message) shows the message in its status panes as well.
 */
public class Logger implements ILogger {

    /** The file that save writes into a folder. */
    public static final String SAVE_FILE_NAME = "Logger.txt";

    private static final int HISTORY_LINES = 20000;
    private static final Object LOCK = new Object();
    private static final Logger DEFAULT = new Logger();
    private static final List<StatusPane> panes = new ArrayList<StatusPane>();
    private static final HashMap<String, Logger> registered = new HashMap<String, Logger>();
    private static final LinkedList<String> history = new LinkedList<String>();
    private static PrintWriter stream;
    private static PrintWriter errFile;

    private final List<StatusPane> myPanes = new ArrayList<StatusPane>();

    public Logger() {
    }

    /** The program's log as an ILogger. */
    public static ILogger getLogger() {
        return DEFAULT;
    }

    /** This log's messages go to its status panes, those of the default log to report. */
    public void log(String message) {
        if (this == DEFAULT) {
            report(message);
            return;
        }
        List<StatusPane> copy;
        synchronized (LOCK) {
            copy = new ArrayList<StatusPane>(myPanes);
        }
        for (int i = 0; i < copy.size(); i++) {
            try {
                copy.get(i).report(message);
            } catch (RuntimeException e) {
                // a broken pane must not stop the log
            }
        }
    }

    public void log(Throwable t) {
        if (this == DEFAULT) {
            report(t);
        } else {
            log(String.valueOf(t));
        }
    }

    public void addStatusPane(StatusPane pane) {
        synchronized (LOCK) {
            myPanes.add(pane);
        }
    }

    public void removeStatusPane(StatusPane pane) {
        synchronized (LOCK) {
            myPanes.remove(pane);
        }
    }

    public static void registerLogger(String key, Logger logger) {
        synchronized (LOCK) {
            registered.put(key, logger);
        }
    }

    public static void unRegisterLogger(String key) {
        synchronized (LOCK) {
            registered.remove(key);
        }
    }

    /** The pane shows every message reported from now on. */
    public static void registerStatusPane(StatusPane pane) {
        synchronized (LOCK) {
            if (!panes.contains(pane)) {
                panes.add(pane);
            }
        }
    }

    public static void unRegisterStatusPane(StatusPane pane) {
        synchronized (LOCK) {
            panes.remove(pane);
            DEFAULT.myPanes.remove(pane);
            for (Logger l : registered.values()) {
                l.myPanes.remove(pane);
            }
        }
    }

    public static void report(String message) {
        try {
            List<StatusPane> copy;
            synchronized (LOCK) {
                System.out.println(message);
                System.out.flush();
                if (stream != null) {
                    stream.println(message);
                    stream.flush();
                }
                history.add(message);
                if (history.size() > HISTORY_LINES) {
                    history.removeFirst();
                }
                copy = new ArrayList<StatusPane>(panes);
            }
            for (int i = 0; i < copy.size(); i++) {
                try {
                    copy.get(i).report(message);
                } catch (RuntimeException e) {
                    // a broken pane must not stop the log
                }
            }
        } catch (Throwable t) {
            // reporting never fails its caller
        }
    }

    /** Reports the throwable; its stack trace goes to standard error and the error file. */
    public static void report(Throwable t) {
        try {
            report(String.valueOf(t));
            StringWriter trace = new StringWriter();
            if (t != null) {
                t.printStackTrace(new PrintWriter(trace));
            }
            synchronized (LOCK) {
                System.err.print(trace);
                System.err.flush();
                if (errFile != null) {
                    errFile.print(trace);
                    errFile.flush();
                }
            }
        } catch (Throwable ignored) {
            // reporting never fails its caller
        }
    }

    /**
     * Reports a message from a source (an SP address, a job name...): the logger registered under
     * that key shows it in its panes, and the program's log gets "key: message".
     */
    public static void report(String key, Object message) {
        Logger l;
        synchronized (LOCK) {
            l = registered.get(key);
        }
        if (l != null) {
            l.log(String.valueOf(message));
        }
        report(key + ": " + message);
    }

    /** Opens a window that shows what is reported; nothing happens without a display. */
    public static void createStatusWindow(final String title) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        try {
            Runnable open = new Runnable() {
                public void run() {
                    JFrame frame = new JFrame(title);
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    frame.getContentPane().add(new StatusPane());
                    frame.pack();
                    frame.setVisible(true);
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                open.run();
            } else {
                SwingUtilities.invokeAndWait(open);
            }
        } catch (Throwable t) {
            report(t);
        }
    }

    /** What is reported from now on is also written to this writer. */
    public static void setPrintStream(PrintWriter writer) {
        synchronized (LOCK) {
            if (stream != null && stream != writer) {
                stream.flush();
            }
            stream = writer;
        }
    }

    /** What is reported from now on is also written to this file (appended). */
    public static void setPrintStream(File file) {
        try {
            setPrintStream(new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"), true));
        } catch (IOException e) {
            report(e);
        }
    }

    /** Stack traces of reported throwables are also appended to this file. */
    public static void saveErrToFile(String fileName) {
        try {
            PrintWriter w = new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8"), true);
            synchronized (LOCK) {
                if (errFile != null) {
                    errFile.close();
                }
                errFile = w;
            }
        } catch (IOException e) {
            report(e);
        }
    }

    /** Writes what was reported so far to the file, or to Logger.txt in the folder. */
    public static void save(File where) {
        File file = where != null && where.isDirectory() ? new File(where, SAVE_FILE_NAME) : where;
        if (file == null) {
            return;
        }
        List<String> copy;
        synchronized (LOCK) {
            copy = new ArrayList<String>(history);
        }
        try (PrintWriter out = new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
            for (String line : copy) {
                out.println(line);
            }
        } catch (IOException e) {
            report(e);
        }
    }

    /** Flushes and closes the print stream and the error file. */
    public static void cleanUp() {
        synchronized (LOCK) {
            if (stream != null) {
                stream.flush();
                stream.close();
                stream = null;
            }
            if (errFile != null) {
                errFile.close();
                errFile = null;
            }
        }
    }
}

// Stand-in for the absent framework class StreamSavers, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * A thread that reads a stream (the output of a program) to its end, so the program never
 * blocks on a full pipe. What it reads is written to a file or stream if one is given, and kept
 * as text when saving to a string is set; myjoin waits for the end and returns that text.
 */
public class StreamSavers extends Thread {

    private final InputStream in;
    private final Object target;
    private final boolean append;
    private boolean saveToString;
    private final StringBuilder text = new StringBuilder();

    /**
     * @param file where the stream is written, or null
     * @param append whether an existing file is added to rather than replaced
     * @param saveToString whether the text is kept for myjoin
     */
    public StreamSavers(String name, InputStream in, File file, boolean append, boolean saveToString) {
        super(name);
        this.in = in;
        this.target = file;
        this.append = append;
        this.saveToString = saveToString;
        setDaemon(true);
    }

    /** @param target a File, OutputStream or Writer the stream is copied to, or null */
    public StreamSavers(String name, InputStream in, Object target) {
        super(name);
        this.in = in;
        this.target = target;
        this.append = false;
        setDaemon(true);
    }

    public void setSaveToString(boolean save) {
        saveToString = save;
    }

    public void run() {
        Writer out = null;
        try {
            if (target instanceof File) {
                out = new OutputStreamWriter(new FileOutputStream((File) target, append));
            } else if (target instanceof OutputStream) {
                out = new OutputStreamWriter((OutputStream) target);
            } else if (target instanceof Writer) {
                out = (Writer) target;
            }
            Reader r = new InputStreamReader(in);
            char[] buf = new char[8192];
            int n;
            while ((n = r.read(buf)) > 0) {
                if (out != null) {
                    out.write(buf, 0, n);
                }
                if (saveToString) {
                    synchronized (text) {
                        text.append(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // the stream ended with the program
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    if (target instanceof File) {
                        out.close();
                    }
                }
            } catch (IOException e) {
                Logger.report(e);
            }
        }
    }

    /** Waits until the stream has ended; the text read when saving to a string, else "". */
    public String myjoin() {
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (text) {
            return text.toString();
        }
    }
}

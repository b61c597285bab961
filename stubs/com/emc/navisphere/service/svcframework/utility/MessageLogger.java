// Stand-in for the absent framework class MessageLogger, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A text file of messages, one a line, each written through at once.
 */
public class MessageLogger {

    private final PrintWriter out;

    /** Starts the file anew. */
    public MessageLogger(String path) throws IOException {
        this(path, false);
    }

    public MessageLogger(String path, boolean append) throws IOException {
        out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8"));
    }

    public void saveMessage(String message) {
        out.println(message);
        out.flush();
    }

    /** The message after a prefix such as a time stamp. */
    public void saveMessage(String prefix, String message) {
        saveMessage(prefix + message);
    }

    /** Each element of the list as a line. */
    public void saveUiLog(Vector lines) {
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                out.println(lines.get(i));
            }
        }
        out.flush();
    }

    public void close() {
        out.close();
    }
}

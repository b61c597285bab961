// Stand-in for the absent framework class SimpleRuntime, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one program. Its output and error streams are read by threads while it runs, so it never
 * blocks on them; myJoin waits for the program, getStdInputStream gives what it wrote.
 */
public class SimpleRuntime {

    private Process process;
    private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    private Thread outReader;
    private Thread errReader;

    /** Starts a command line; a double-quoted part is one argument. */
    public Process exec(String command) throws IOException {
        return exec(command, null);
    }

    /** Starts a command line in the folder (null: the current one). */
    public Process exec(String command, File dir) throws IOException {
        process = new ProcessBuilder(split(command)).directory(dir).start();
        outReader = drain(process.getInputStream(), stdout);
        errReader = drain(process.getErrorStream(), new ByteArrayOutputStream());
        return process;
    }

    /** Waits until the program has ended and its output is read. */
    public void myJoin() throws InterruptedException {
        if (process != null) {
            process.waitFor();
            outReader.join();
            errReader.join();
        }
    }

    /** What the program wrote to its standard output; waits for the program first. */
    public InputStream getStdInputStream() {
        try {
            myJoin();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (stdout) {
            return new ByteArrayInputStream(stdout.toByteArray());
        }
    }

    static List<String> split(String command) {
        List<String> args = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) {
                    args.add(cur.toString());
                    cur.setLength(0);
                    any = false;
                }
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) {
            args.add(cur.toString());
        }
        return args;
    }

    private static Thread drain(final InputStream in, final ByteArrayOutputStream into) {
        Thread t = new Thread("SimpleRuntime reader") {
            public void run() {
                byte[] buf = new byte[8192];
                int n;
                try {
                    while ((n = in.read(buf)) > 0) {
                        synchronized (into) {
                            into.write(buf, 0, n);
                        }
                    }
                } catch (IOException e) {
                    // the stream ended with the program
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }
}

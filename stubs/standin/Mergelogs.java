// Stand-in for the absent Windows helper program mergelogs, written from this project's callers
// (capdata.ZipProcess.mergelogs runs it; the log viewer and the health checks read its output).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Merges the event logs of the SPs of an array by time into one text file.
 *
 * <pre>mergelogs [-t X] LOG [[-t Y] LOG] [-D FILE] [--no-expire-...] [-o OUT]</pre>
 *
 * Each input is an SP event log as the array's getlog prints it, oldest first: date and time
 * (MM/dd/yy HH:mm:ss), space, device (15 columns), event code (8 columns), space, message and the
 * three extended status words. The first log is SP A and the second SP B; "-t X" names the SP
 * letter of the log that follows. Each output line is the SP letter, seven spaces and the line of
 * the log, so the date starts at column 8, the device at 26, the code at 41 and the message at 50.
 * The two logs are merged by time, SP A first where the times are equal; a line without a date
 * stays after the line before it. Blank lines are dropped. Lines end in CR LF, as text files of
 * the Windows program do. With no -o, the merged log goes to the standard output. -D names a data file of the real program; it is accepted and not read. The
 * expiry flag gets no meaning.
 */
public class Mergelogs {

    private static final String PAD = "       ";

    /** One line of a log with the time of its entry (the time of the last dated line before it). */
    private static class Line {
        final String text;
        final long time;

        Line(String text, long time) {
            this.text = text;
            this.time = time;
        }
    }

    public static void main(String[] args) {
        List<File> logs = new ArrayList<File>();
        List<Character> letters = new ArrayList<Character>();
        Character letter = null;
        File out = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-t") && i + 1 < args.length && args[i + 1].length() == 1) {
                letter = Character.toUpperCase(args[++i].charAt(0));
            } else if (a.equals("-o") && i + 1 < args.length) {
                out = new File(args[++i]);
            } else if (a.equals("-D") && i + 1 < args.length) {
                i++;
            } else if (a.startsWith("--no-expire")) {
                continue;
            } else if (a.startsWith("-")) {
                usage("unknown option " + a);
            } else {
                // Without -t, the first log is SP A and each later one the next letter.
                char l = letter != null ? letter
                        : letters.isEmpty() ? 'A' : (char) (letters.get(letters.size() - 1) + 1);
                logs.add(new File(a));
                letters.add(l);
                letter = null;
            }
        }
        if (logs.isEmpty() || logs.size() > 2) {
            usage("give one or two logs");
        }
        try {
            List<List<Line>> read = new ArrayList<List<Line>>();
            for (int i = 0; i < logs.size(); i++) {
                read.add(read(logs.get(i), letters.get(i)));
            }
            List<Line> merged = read.get(0);
            if (read.size() == 2) {
                merged = merge(read.get(0), read.get(1));
            }
            OutputStream os = out == null ? System.out : new FileOutputStream(out);
            PrintWriter w = new PrintWriter(new OutputStreamWriter(os, "ISO-8859-1"));
            for (Line l : merged) {
                w.print(l.text);
                w.print("\r\n");
            }
            w.flush();
            if (out != null) {
                w.close();
            }
        } catch (IOException e) {
            System.err.println("mergelogs: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void usage(String why) {
        System.err.println("mergelogs: " + why);
        System.err.println("usage: mergelogs [-t X] LOG [[-t Y] LOG] [-D FILE] [-o OUT]");
        System.exit(2);
    }

    private static List<Line> read(File log, char letter) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        format.setLenient(false);
        List<Line> lines = new ArrayList<Line>();
        long time = Long.MIN_VALUE;
        try (BufferedReader r = new BufferedReader(
                new InputStreamReader(new FileInputStream(log), "ISO-8859-1"))) {
            for (String s; (s = r.readLine()) != null;) {
                if (s.trim().length() == 0) {
                    continue;
                }
                if (s.length() >= 17) {
                    Date d = format.parse(s.substring(0, 17), new ParsePosition(0));
                    if (d != null) {
                        time = d.getTime();
                    }
                }
                lines.add(new Line(letter + PAD + s, time));
            }
        }
        return lines;
    }

    /** Merges two logs, each in its own order, by time; ties take the first log's line first. */
    private static List<Line> merge(List<Line> a, List<Line> b) {
        List<Line> out = new ArrayList<Line>(a.size() + b.size());
        int i = 0;
        int j = 0;
        while (i < a.size() || j < b.size()) {
            if (j >= b.size() || (i < a.size() && a.get(i).time <= b.get(j).time)) {
                out.add(a.get(i++));
            } else {
                out.add(b.get(j++));
            }
        }
        return out;
    }
}

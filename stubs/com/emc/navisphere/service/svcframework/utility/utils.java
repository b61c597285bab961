// Stand-in for the absent framework class utils, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for addresses, times, file names and files.
 */
public class utils {

    /** The form of getDateTime(Calendar), also read by getDateTime(String). */
    public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /** Time a ping waits for an answer, in milliseconds. */
    public static final int PING_TIMEOUT = 3000;

    private static final String[] DATE_TIME_READ_FORMATS = {
        DATE_TIME_FORMAT, "MM/dd/yyyyHH:mm:ss", "MM/dd/yy HH:mm:ss", "MM/dd/yyHH:mm:ss",
        "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"
    };
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final Pattern HOST_NAME = Pattern.compile(
        "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*\\.?");
    private static final Pattern SPC_TIME = Pattern.compile(
        "(\\d{4})-?(\\d{2})-?(\\d{2})_(\\d{2})-?(\\d{2})-?(\\d{2})"
        + "|(\\d{2})-(\\d{2})-(\\d{4})_(\\d{2})-(\\d{2})-(\\d{2})");
    private static final Pattern NUMBER = Pattern.compile("0[xX][0-9A-Fa-f]+|-?\\d+");

    private static boolean isNST = false;

    // ---------------------------------------------------------------- addresses

    /** An IPv4 or IPv6 address or a host name, optionally with a port ("host:443", "[v6]:443"). */
    public static boolean isValidAddress(String address) {
        if (address == null) {
            return false;
        }
        String host = getHostFromAddress(address.trim());
        String port = getPortFromAddress(address.trim());
        if (port.length() > 0 && !port.matches("\\d{1,5}")) {
            return false;
        }
        return isIPv4(host) || isIPv6(host)
            || (HOST_NAME.matcher(host).matches() && host.matches(".*[A-Za-z].*"));
    }

    public static boolean isIPv6(String address) {
        if (address == null) {
            return false;
        }
        String a = address.trim();
        if (a.startsWith("[") && a.endsWith("]")) {
            a = a.substring(1, a.length() - 1);
        }
        if (a.indexOf(':') < 0 || !a.matches("[0-9A-Fa-f:.]+(%\\w+)?")) {
            return false;
        }
        try {
            return InetAddress.getByName(a) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isIPv4(String address) {
        Matcher m = IPV4.matcher(address);
        if (!m.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(m.group(i)) > 255) {
                return false;
            }
        }
        return true;
    }

    /** Whether two addresses name the same host: IP addresses by value, names ignoring case. */
    public static boolean areAddressesEqual(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        String ha = getHostFromAddress(a.trim());
        String hb = getHostFromAddress(b.trim());
        if (ha.equalsIgnoreCase(hb)) {
            return getPortFromAddress(a.trim()).equals(getPortFromAddress(b.trim()));
        }
        if ((isIPv4(ha) || isIPv6(ha)) && (isIPv4(hb) || isIPv6(hb))) {
            try {
                return InetAddress.getByName(strip(ha)).equals(InetAddress.getByName(strip(hb)))
                    && getPortFromAddress(a.trim()).equals(getPortFromAddress(b.trim()));
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /** The host of "host", "host:port", "[v6]" or "[v6]:port"; a bare IPv6 address is kept. */
    public static String getHostFromAddress(String address) {
        if (address == null) {
            return null;
        }
        String a = address.trim();
        if (a.startsWith("[")) {
            int end = a.indexOf(']');
            return end > 0 ? a.substring(1, end) : a.substring(1);
        }
        int colon = a.indexOf(':');
        if (colon >= 0 && colon == a.lastIndexOf(':')) {
            return a.substring(0, colon);
        }
        return a;
    }

    /** The port of "host:port" or "[v6]:port", else "". */
    public static String getPortFromAddress(String address) {
        if (address == null) {
            return "";
        }
        String a = address.trim();
        if (a.startsWith("[")) {
            int end = a.indexOf("]:");
            return end > 0 ? a.substring(end + 2) : "";
        }
        int colon = a.indexOf(':');
        if (colon >= 0 && colon == a.lastIndexOf(':')) {
            return a.substring(colon + 1);
        }
        return "";
    }

    /** Whether the host answers (ICMP echo, or a TCP probe where that is not allowed). */
    public static boolean ping(String host) {
        if (host == null || host.trim().length() == 0) {
            return false;
        }
        try {
            return InetAddress.getByName(strip(getHostFromAddress(host))).isReachable(PING_TIMEOUT);
        } catch (Exception e) {
            return false;
        }
    }

    /** The text in double quotes when it holds a blank and is not quoted yet. */
    public static String quoteStringIfNeeded(String s) {
        if (s == null) {
            return "";
        }
        if (s.matches(".*\\s.*") && !(s.startsWith("\"") && s.endsWith("\"") && s.length() > 1)) {
            return "\"" + s + "\"";
        }
        return s;
    }

    private static String strip(String host) {
        return host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
    }

    // ---------------------------------------------------------------- times

    /** The time of day now, HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** MM/dd/yyyy HH:mm:ss; "" for null. */
    public static String getDateTime(Calendar cal) {
        if (cal == null) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(DATE_TIME_FORMAT);
        f.setTimeZone(cal.getTimeZone());
        return f.format(cal.getTime());
    }

    /**
     * The date and time with the given separators: yyyy, dateSep, MM, dateSep, dd, between, HH,
     * timeSep, mm, timeSep, ss; fields are filled to two digits with pad.
     */
    public static String getDateTime(Calendar cal, char dateSep, char timeSep, char between, char pad) {
        if (cal == null) {
            return "";
        }
        return cal.get(Calendar.YEAR) + "" + dateSep + two(cal.get(Calendar.MONTH) + 1, pad) + dateSep
            + two(cal.get(Calendar.DAY_OF_MONTH), pad) + between + two(cal.get(Calendar.HOUR_OF_DAY), pad)
            + timeSep + two(cal.get(Calendar.MINUTE), pad) + timeSep + two(cal.get(Calendar.SECOND), pad);
    }

    /**
     * Reads a date and time such as "09/24/2010 06:16:43" or, as an SP reports it, date and time
     * run together ("09/24/201006:16:43"); null when it cannot be read.
     */
    public static Calendar getDateTime(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        for (int i = 0; i < DATE_TIME_READ_FORMATS.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(DATE_TIME_READ_FORMATS[i]);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                Calendar cal = new GregorianCalendar();
                cal.setTime(d);
                return cal;
            }
        }
        return null;
    }

    /** yyyy-MM-dd HH:mm:ss; "" for null. */
    public static String getTimeString(Calendar cal) {
        if (cal == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
    }

    /** Milliseconds since the time; 0 for null. */
    public static long getElapsedTimeSince(Calendar cal) {
        if (cal == null) {
            return 0;
        }
        return System.currentTimeMillis() - cal.getTimeInMillis();
    }

    /** A duration in milliseconds as hours:minutes:seconds, e.g. 1:05:00. */
    public static String getTimeAsString(long millis) {
        long s = Math.max(0, millis) / 1000;
        return (s / 3600) + ":" + two((int) (s / 60 % 60), '0') + ":" + two((int) (s % 60), '0');
    }

    /**
     * The time in the name of an SP collect file, e.g. ..._20100924_061643_data.zip,
     * ..._2010-09-24_06-16-43_... or ..._09-24-2010_06-16-43_...; the start of 1970 when the name
     * holds none.
     */
    public static Date getSPCollectTime(String fileName) {
        if (fileName != null) {
            Matcher m = SPC_TIME.matcher(new File(fileName).getName());
            if (m.find()) {
                // groups 1-6: year month day, 7-12: month day year; then hour minute second
                int[] g = m.group(1) != null ? new int[] {1, 2, 3, 4, 5, 6} : new int[] {9, 7, 8, 10, 11, 12};
                Calendar cal = new GregorianCalendar(Integer.parseInt(m.group(g[0])),
                    Integer.parseInt(m.group(g[1])) - 1, Integer.parseInt(m.group(g[2])),
                    Integer.parseInt(m.group(g[3])), Integer.parseInt(m.group(g[4])), Integer.parseInt(m.group(g[5])));
                return cal.getTime();
            }
        }
        return new Date(0);
    }

    private static String two(int n, char pad) {
        return n < 10 ? pad + Integer.toString(n) : Integer.toString(n);
    }

    // ---------------------------------------------------------------- text

    /** The first number in the text (decimal, or hexadecimal after 0x); -1 when there is none. */
    public static long getEnumValue(String value) {
        if (value == null) {
            return -1;
        }
        Matcher m = NUMBER.matcher(value);
        if (!m.find()) {
            return -1;
        }
        String n = m.group();
        try {
            return n.startsWith("0x") || n.startsWith("0X") ? Long.parseLong(n.substring(2), 16) : Long.parseLong(n);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The pattern (java.text.MessageFormat) with {0}, {1}... replaced by the arguments. */
    public static String returnFormatedText(String pattern, Object[] args) {
        if (pattern == null) {
            return null;
        }
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    public static boolean getIsNST() {
        return isNST;
    }

    public static void setIsNST(boolean nst) {
        isNST = nst;
    }

    // ---------------------------------------------------------------- files

    /** The part of the name after the last dot, without the dot; "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > sep ? name.substring(dot + 1) : "";
    }

    /** The files without repeats (the same file by its canonical path), in order. */
    public static File[] getUniqueFileList(File[] files) {
        LinkedHashMap<String, File> unique = new LinkedHashMap<String, File>();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }
            String key;
            try {
                key = files[i].getCanonicalPath();
            } catch (IOException e) {
                key = files[i].getAbsolutePath();
            }
            if (!unique.containsKey(key)) {
                unique.put(key, files[i]);
            }
        }
        return unique.values().toArray(new File[unique.size()]);
    }

    /** A jar: URL of the first named entry of the zip file; null when no name is given. */
    public static URL getFirstURL(File zip, ArrayList<String> names) {
        if (zip == null || names == null || names.isEmpty()) {
            return null;
        }
        try {
            String entry = new URI(null, null, names.get(0), null).getRawPath();
            return new URL("jar:" + zip.toURI().toURL().toExternalForm() + "!/" + entry);
        } catch (Exception e) {
            Logger.report(e);
            return null;
        }
    }

    /** Copies the named file of one folder into another; failures are reported. */
    public static void copyFile(String name, String fromDir, String toDir) {
        try {
            FileSystem.copy(new File(fromDir, name), new File(toDir, name), false);
        } catch (IOException e) {
            Logger.report(e);
        }
    }

    /** Copies what a folder holds into another; a missing folder copies nothing. */
    public static void copyFiles(String fromDir, String toDir) {
        if (fromDir == null || toDir == null) {
            return;
        }
        File[] files = new File(fromDir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                FileSystem.copy(files[i], new File(toDir, files[i].getName()), false);
            } catch (IOException e) {
                Logger.report(e);
            }
        }
    }
}

// Stand-in for the absent framework class StringParsers, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * Lenient parsers for text read from XML: surrounding blanks are ignored, a "0x" prefix reads
 * hexadecimal, and null, empty or malformed text gives 0, false or '\0'.
 */
public class StringParsers {

    public static int parseInt(String s) {
        return (int) parseLong(s);
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        try {
            if (t.startsWith("0x") || t.startsWith("0X")) {
                return Long.parseLong(t.substring(2), 16);
            }
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean parseBoolean(String s) {
        return s != null && s.trim().equalsIgnoreCase("true");
    }

    public static char parseChar(String s) {
        if (s == null || s.trim().length() == 0) {
            return '\0';
        }
        return s.trim().charAt(0);
    }
}

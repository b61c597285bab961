// Stand-in for the absent framework class StringUtility, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * Text helpers for fixed-width reports and tables.
 */
public class StringUtility {

    private static final String NL = System.getProperty("line.separator");

    /** The text padded with blanks on the right to the width; longer text is kept whole. */
    public static String pad(String s, int width) {
        return pad(s, ' ', width);
    }

    public static String pad(String s, char c, int width) {
        StringBuilder b = new StringBuilder(s == null ? "" : s);
        while (b.length() < width) {
            b.append(c);
        }
        return b.toString();
    }

    /** The text padded with blanks on the left to the width; longer text is kept whole. */
    public static String prepad(String s, int width) {
        return prepad(s, ' ', width);
    }

    public static String prepad(String s, char c, int width) {
        String t = s == null ? "" : s;
        StringBuilder b = new StringBuilder();
        for (int i = t.length(); i < width; i++) {
            b.append(c);
        }
        return b.append(t).toString();
    }

    /** n line separators. */
    public static String addnewline(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(NL);
        }
        return b.toString();
    }

    /** The text after indent blanks, ending with a line separator. */
    public static String generatelinewithindent(String text, int indent) {
        return pad("", indent) + text + NL;
    }

    /** A table row that gettable draws as a line of the sign under each column. */
    public static String[] generaterowseparator(int columns, String sign) {
        String[] row = new String[columns];
        for (int i = 0; i < columns; i++) {
            row[i] = sign;
        }
        return row;
    }

    /**
     * The rows as a table of columns as wide as their widest cell (at most maxWidth, longer cells
     * are cut and end with truncation), space blanks apart, each line after indent blanks. A row
     * made by generaterowseparator with this sign is drawn as lines of the sign; null rows and
     * cells are left out or blank.
     */
    public static String gettable(String[][] rows, int indent, int maxWidth, int space,
            String truncation, String sign) {
        int columns = 0;
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] != null) {
                columns = Math.max(columns, rows[r].length);
            }
        }
        int[] widths = new int[columns];
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] == null || isSeparator(rows[r], sign)) {
                continue;
            }
            for (int c = 0; c < rows[r].length; c++) {
                int len = rows[r][c] == null ? 0 : rows[r][c].length();
                widths[c] = Math.max(widths[c], Math.min(len, maxWidth));
            }
        }
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] == null) {
                continue;
            }
            boolean separator = isSeparator(rows[r], sign);
            StringBuilder line = new StringBuilder(pad("", indent));
            for (int c = 0; c < columns; c++) {
                String cell;
                if (separator) {
                    cell = repeat(sign, widths[c]);
                } else {
                    cell = c < rows[r].length && rows[r][c] != null ? rows[r][c] : "";
                    cell = cut(cell, maxWidth, truncation);
                }
                line.append(c == columns - 1 ? cell : pad(cell, widths[c] + space));
            }
            b.append(rtrim(line.toString())).append(NL);
        }
        return b.toString();
    }

    private static boolean isSeparator(String[] row, String sign) {
        if (sign == null || row.length == 0) {
            return false;
        }
        for (int i = 0; i < row.length; i++) {
            if (!sign.equals(row[i])) {
                return false;
            }
        }
        return true;
    }

    private static String cut(String cell, int maxWidth, String truncation) {
        if (cell.length() <= maxWidth) {
            return cell;
        }
        String end = truncation == null ? "" : truncation;
        int keep = Math.max(0, maxWidth - end.length());
        return cell.substring(0, keep) + end.substring(0, Math.min(end.length(), maxWidth));
    }

    private static String repeat(String sign, int width) {
        StringBuilder b = new StringBuilder();
        while (b.length() < width && sign.length() > 0) {
            b.append(sign);
        }
        return b.length() > width ? b.substring(0, width) : b.toString();
    }

    private static String rtrim(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ' ') {
            end--;
        }
        return s.substring(0, end);
    }
}

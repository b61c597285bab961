package HealthCheck;

import java.io.File;

/**
 * <p>
 * Title: HealthReportConfig
 * </p>
 * <p>
 * Description: Configuration manager for HealthReport class.
 * </p>
 *
 */
public class HealthReportConfig {

    /**
     * -1 means the report's own default window. The -A option sets 0 to clear the window, and -W
     * sets a day count parsed straight from its argument with no range check.
     */
    private int reportWindow = -1;

    /* -1 = default */
    private int detailLevel = -1;

    /* -1 = default */
    private int sortKey = -1;

    /**
     * At most one of reportType and userReport is meant to drive report setup. setUserReportFile
     * clears reportType, but setReportType does not clear userReport, so a later type setting
     * leaves both set.
     */
    private ConfigInfo reportType = null;
    private String userReport = null;
    private boolean dump = false;
    private boolean debug = false;
    private boolean verbose = false;
    private boolean issues = true;
    private boolean decimal = false;

    /**
     * These widths are static and shared by every instance. No setter exists here, so they stay -1
     * unless assigned elsewhere in the class.
     */
    private static int globalWidth = -1;
    private static int shortWidth = -1;
    private static int medWidth = -1;
    private static int longWidth = -1;



    /* Public methods */

    /**
     * Fill in report window:
     *
     * @param window
     *            int Desired report window.
     */
    public void setWindow(int window) {
        /* Fill in report window */
        reportWindow = window;
    }


    /**
     * Set report level of detail:
     *
     * @param detail
     *            int Desired level of detail code.
     */
    public void setDetail(int detail) {
        /* Fill in detail */
        detailLevel = detail;
    }


    /**
     * Set sort key:
     *
     * @param sortKey
     *            int Desired sort key.
     */
    public void setSortKey(int sortKey) {
        /* Fill in key */
        this.sortKey = sortKey;
    }


    /**
     * Set report type:
     *
     * @param reportType
     *            String Desired report type.
     */
    public void setReportType(String reportType) {
        /* Set type */
        this.reportType = new ConfigInfo(reportType);
    }


    /**
     * Set report type:
     *
     * @param reportType
     *            int Desired report type.
     */
    public void setReportType(int reportType) {
        /* Set type */
        this.reportType = new ConfigInfo(reportType);
    }


    /**
     * Set user report file:
     *
     * @param reportFile
     *            String User report file path.
     */
    public void setUserReportFile(String reportFile) {
        /* Fill in user report file */
        userReport = reportFile;

        /* Clear other report initialization value */
        reportType = null;
    }


    /**
     * Set option to dump report file:
     *
     * @param dump
     *            boolean State of dump switch.
     */
    public void setDumpReport(boolean dump) {
        /* Set option */
        this.dump = dump;
    }


    /**
     * Mark report for debugging:
     *
     * @param debug
     *            boolean State of debug switch.
     */
    public void setDebug(boolean debug) {
        /* Set debug option */
        this.debug = debug;
    }


    /**
     * Mark report for verbose output:
     *
     * @param verbose
     *            boolean State of verbose switch.
     */
    public void setVerbose(boolean verbose) {
        /* Set verbose option */
        this.verbose = verbose;
    }


    /**
     * Mark report for restrictions on issue generation:
     *
     * @param issues
     *            boolean State of issues switch.
     */
    public void setGenIssues(boolean issues) {
        /* Set issues option */
        this.issues = issues;
    }


    /**
     * Set decimal mode:
     *
     * @param format
     *            boolean State of decimal switch.
     */
    public void setFormatDecimal(boolean format) {
        /* Set format option */
        decimal = format;
    }


    /**
     * Access report window:
     *
     * @return int Report window code.
     */
    public int getWindow() {
        /* Access data and return */
        return reportWindow;
    }


    /**
     * Access report detail:
     *
     * @return int Level of detail code.
     */
    public int getReportDetail() {
        /* Access data and return */
        return detailLevel;
    }


    /**
     * Access sort key:
     *
     * @return int Sort key code.
     */
    public int getSortKey() {
        /* Access data and return */
        return sortKey;
    }


    /**
     * Return initialization information based on report type:
     *
     * @return ConfigInfo Initialization info if report type selected, else null.
     */
    public ConfigInfo getReportType() {
        /* Access data and return */
        return reportType;
    }


    /**
     * Access user report file path:
     *
     * @return File User report file path, null if not set.
     */
    public File getUserReportFile() {
        /* If file is not set */
        if (userReport == null) {
            /* Return null */
            return null;
        }

        /* Return file */
        return new File(userReport);
    }


    /**
     * Access column width for global reports:
     *
     * @return int Global column width.
     */
    public int getGlobalWidth() {
        /* Access data and return */
        return globalWidth;
    }


    /**
     * Access short column width:
     *
     * @return int Short column width.
     */
    public int getShortWidth() {
        /* Access data and return */
        return shortWidth;
    }


    /**
     * Access medium column width:
     *
     * @return int Medium column width.
     */
    public int getMediumWidth() {
        /* Access data and return */
        return medWidth;
    }


    /**
     * Access long column width:
     *
     * @return int Long column width.
     */
    public int getLongWidth() {
        /* Access data and return */
        return longWidth;
    }


    /**
     * Return report dump indicator:
     *
     * @return boolean Report dump option indicator.
     */
    public boolean getDumpReport() {
        /* Access data and return */
        return dump;
    }


    /**
     * Return report debug indicator:
     *
     * @return boolean Report debug option indicator.
     */
    public boolean getDebug() {
        /* Access data and return */
        return debug;
    }


    /**
     * Return report verbose indicator:
     *
     * @return boolean Report verbose option indicator.
     */
    public boolean getVerbose() {
        /* Access data and return */
        return verbose;
    }


    /**
     * Return report issues indicator:
     *
     * @return boolean Report issues option indicator.
     */
    public boolean getGenIssues() {
        /* Access data and return */
        return issues;
    }


    /**
     * Return decimal mode indicator:
     *
     * @return boolean Decimal mode indicator.
     */
    public boolean getFormatDecimal() {
        /* Access data and return */
        return decimal;
    }


    /**
     * Get available detail levels:
     *
     * @return String[] List of detail level values.
     */
    public static String[] getDetailValues() {
        /* Constuct and fill return values */
        String[] details = new String[5];
        // Array order matches the detail codes except at index 0. "Default" maps to -1, and
        // "Hidden" (code 5) is accepted by getDetailFromString but not listed here.
        details[0] = "Default";
        details[1] = "Brief";
        details[2] = "BriefCounts";
        details[3] = "FullCounts";
        details[4] = "Full";

        /* Return details */
        return details;
    }


    /**
     * Get summary descriptions for available detail levels:
     *
     * @return String[] List of detail level summary descriptions.
     */
    public static String[] getDetailHelps() {
        /* Constuct and fill return values */
        String[] details = new String[5];
        // Entries are parallel to getDetailValues; keep both arrays the same length and order.
        details[0] = "Use report default detail level.";
        details[1] = "Summary report showing only counts for each event type.";
        details[2] = "Summary report showing per-fru event counts where relevant.";
        details[3] = "Full report showing per-fru event counts where relevant.";
        details[4] = "Full report showing log entries for all events.";

        /* Return details */
        return details;
    }


    /**
     * Get detail level code corresponding to supplied string value:
     *
     * @param level
     *            String Level of detail as string.
     * @return int Level of detail.
     */
    public static int getDetailFromString(String level) {
        /* Compare cases and return detail level code */
        if (level.equalsIgnoreCase("Default")) {
            // Matching ignores case, so "brief" and "BRIEF" give the same code. A null level
            // throws NullPointerException.
            return -1;
        } else if (level.equalsIgnoreCase("Brief")) {
            return 1;
        } else if (level.equalsIgnoreCase("BriefCounts")) {
            return 2;
        } else if (level.equalsIgnoreCase("FullCounts")) {
            return 3;
        } else if (level.equalsIgnoreCase("Full")) {
            // Any unrecognised string also falls through to 4, so a typo silently yields the full
            // report rather than an error.
            return 4;
        } else if (level.equalsIgnoreCase("Hidden")) {
            return 5;
        }

        /* No match, default to full */
        return 4;
    }


    /**
     * Get available sort keys:
     *
     * @return String[] List of sort key values.
     */
    public static String[] getSortValues() {
        /* Constuct and fill return values */
        String[] keys = new String[3];
        // Entries are parallel to getSortHelps. getSortFromString also accepts the short aliases
        // "Date" and "Fru", which are not listed here.
        keys[0] = "Default";
        keys[1] = "ByDate";
        keys[2] = "ByFru";

        /* Return keys */
        return keys;
    }


    /**
     * Get summary descriptions for available sort keys:
     *
     * @return String[] List of sort key summary descriptions.
     */
    public static String[] getSortHelps() {
        /* Constuct and fill return values */
        String[] details = new String[3];
        // This entry is index-parallel to "Default" in getSortValues.
        details[0] = "Use report default detail level.";
        details[1] = "Sort log entries by date.";
        details[2] = "Sort log entries by fru.";

        /* Return details */
        return details;
    }


    /**
     * Get sort key code corresponding to supplied string value:
     *
     * @param key
     *            String Sort key as string.
     * @return int Sort key.
     */
    public static int getSortFromString(String key) {
        /* Compare cases and return sort key code */
        if (key.equalsIgnoreCase("Default")) {
            // Unknown keys fall through to 1 (by date), not to -1. A null key throws
            // NullPointerException.
            return -1;
        } else if (key.equalsIgnoreCase("ByDate")) {
            return 1;
        } else if (key.equalsIgnoreCase("Date")) {
            return 1;
        } else if (key.equalsIgnoreCase("ByFru")) {
            return 2;
        } else if (key.equalsIgnoreCase("Fru")) {
            return 2;
        }

        /* No match, default to date */
        return 1;
    }

}

// Stand-in for the absent framework class WindowProperties, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import java.util.Properties;

/**
 * The name and settings of a window. "Needs_Report_Manager" ("true" unless set) says whether the
 * window shows reports: a tool bar, a display pane and a status pane in a split pane.
 */
public class WindowProperties extends Properties {

    static final String NEEDS_REPORT_MANAGER = "Needs_Report_Manager";

    private final String _name;

    public WindowProperties(String name) {
        _name = name;
    }

    String getName() {
        return _name;
    }

    boolean needsReportManager() {
        return Boolean.parseBoolean(getProperty(NEEDS_REPORT_MANAGER, "true"));
    }
}

// Stand-in for the absent framework class WindowManager, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ReportManager.ReportManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the open windows. When a window program quits its last window, the program ends. */
public class WindowManager {

    private final List<GenericWindow> _windows = new CopyOnWriteArrayList<GenericWindow>();

    void addWindow(GenericWindow window) {
        _windows.add(window);
    }

    /** Closes the window of the named program; in window mode, the last one ends the program. */
    public void quitWindow(String program, GenericWindow window) {
        _windows.remove(window);
        window.setVisible(false);
        window.dispose();
        if (_windows.isEmpty() && Framework.isGui()) {
            System.exit(0);
        }
    }

    /** The report view of the newest open window that has one, or null. */
    public ReportManager getReportManager() {
        GenericWindow[] windows = _windows.toArray(new GenericWindow[0]);
        for (int i = windows.length - 1; i >= 0; i--) {
            ReportManager view = windows[i].getReportManager();
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}

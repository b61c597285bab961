// Stand-in for the absent framework class FileMonitorManager, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the file monitors of a run and counts the users of them.
 */
public class FileMonitorManager {

    private final List<FileMonitor> monitors = new ArrayList<FileMonitor>();
    private int users;

    public synchronized void incrementUserCount() {
        users++;
    }

    public synchronized void decrementUserCount() {
        if (users > 0) {
            users--;
        }
    }

    synchronized void add(FileMonitor monitor) {
        monitors.add(monitor);
    }
}

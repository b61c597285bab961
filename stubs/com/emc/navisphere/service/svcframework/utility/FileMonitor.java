// Stand-in for the absent framework class FileMonitor, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.io.File;

/**
 * A recurring job that waits for a file to show up in a folder: it is complete once the folder
 * holds a file that matches (by default, one of the name given; subclasses decide in matches).
 */
public class FileMonitor extends RecurringJobAdapter {

    private final String name;
    private final String path;

    /**
     * @param name the file waited for
     * @param path the folder watched
     */
    public FileMonitor(String name, String path, FileMonitorManager manager) {
        this.name = name;
        this.path = path;
        if (manager != null) {
            manager.add(this);
        }
    }

    /** Whether the file is the one waited for. */
    protected boolean matches(String name, File f) {
        return f.getName().equalsIgnoreCase(name);
    }

    public boolean isProcessComplete() throws Exception {
        File[] files = path == null ? null : new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile() && matches(name, files[i])) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return "Waiting for " + name + " in " + path;
    }
}

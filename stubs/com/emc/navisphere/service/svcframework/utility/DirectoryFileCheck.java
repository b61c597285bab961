// Stand-in for the absent framework class DirectoryFileCheck, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Remembers the files of a folder, to tell later which files are new or have changed since.
 */
public class DirectoryFileCheck {

    private final File dir;
    private final HashMap<String, Long> seen = new HashMap<String, Long>();

    public DirectoryFileCheck(File dir) {
        this.dir = dir;
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            seen.put(files[i].getName(), files[i].lastModified());
        }
    }

    /** The files that were not in the folder when it was checked, or have changed since. */
    public File[] findNewFiles() {
        ArrayList<File> found = new ArrayList<File>();
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            Long before = seen.get(files[i].getName());
            if (before == null || before.longValue() != files[i].lastModified()) {
                found.add(files[i]);
            }
        }
        return found.toArray(new File[found.size()]);
    }
}

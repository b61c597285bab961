// Stand-in for the absent framework class JEV_FileDirectory, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;

import java.util.List;

/**
 * A directory of an SP: 0 dumps, 1 archives, 2 logs.
 */
public class JEV_FileDirectory {

    private final CIMObject object;
    private List<CIMObject> files;

    JEV_FileDirectory(CIMObject object) {
        this.object = object;
    }

    void refresh() {
        files = CimServer.filesOf(object);
    }

    public long WhichDirectory() {
        return object.getIntProperty("WhichDirectory");
    }

    /** The files of the directory. */
    public JEV_FileData[] EV_HasFile(String[] properties) {
        if (files == null) {
            refresh();
        }
        JEV_FileData[] r = new JEV_FileData[files.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new JEV_FileData(files.get(i));
        }
        return r;
    }
}

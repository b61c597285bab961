// Stand-in for the absent framework class JEV_FileTransferSA, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The file transfer service of an SP: its directories (dumps, archives, logs).
 */
public class JEV_FileTransferSA {

    private final CIMObject object;
    private final List<JEV_FileDirectory> directories = new ArrayList<JEV_FileDirectory>();

    JEV_FileTransferSA(CIMObject object) {
        this.object = object;
    }

    public JEV_FileDirectory[] EV_HasDirectory(String[] properties) {
        directories.clear();
        for (CIMObject d : CimServer.directoriesOf(object)) {
            directories.add(new JEV_FileDirectory(d));
        }
        return directories.toArray(new JEV_FileDirectory[0]);
    }

    /** Brings the file lists of the directories up to date. */
    public void Poll(boolean wait, boolean deep) {
        for (JEV_FileDirectory d : directories) {
            d.refresh();
        }
    }
}

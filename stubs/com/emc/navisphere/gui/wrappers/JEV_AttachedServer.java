// Stand-in for the absent framework class JEV_AttachedServer, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.interfaces.INaviObject;

import java.util.List;

/**
 * A server attached to the array's management network; each SP's agent is one, and holds the
 * SP's files.
 */
public class JEV_AttachedServer {

    private final CIMObject object;

    public JEV_AttachedServer(INaviObject object) {
        this.object = (CIMObject) object;
    }

    public String ServerIPAddress() {
        return object.getStringProperty("ServerIPAddress");
    }

    /** The file transfer services of this server. */
    public JEV_FileTransferSA[] EV_HasFileTransfer(String[] properties) {
        List<CIMObject> services = CimServer.fileTransfersOf(object);
        JEV_FileTransferSA[] r = new JEV_FileTransferSA[services.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new JEV_FileTransferSA(services.get(i));
        }
        return r;
    }
}

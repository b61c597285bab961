// Stand-in for the absent framework class JEV_SPSubsystem, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;

import java.util.List;

/**
 * The array as a set of SPs.
 */
public class JEV_SPSubsystem {

    private final CIMObject subsystem;

    JEV_SPSubsystem(CIMObject subsystem) {
        this.subsystem = subsystem;
    }

    /** The array's SPs. */
    public JEV_SPDevice[] EV_HasSP(Object properties) {
        List<CIMObject> sps = CimServer.spDevicesOf(subsystem);
        JEV_SPDevice[] r = new JEV_SPDevice[sps.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new JEV_SPDevice(sps.get(i));
        }
        return r;
    }
}

// Stand-in for the absent framework class JEV_Subsystem, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.interfaces.INaviObject;

import java.util.List;

/**
 * The storage array as an object of its management model, with its disks.
 */
public class JEV_Subsystem {

    private CIMObject object;

    public JEV_Subsystem(INaviObject object) {
        this.object = (CIMObject) object;
    }

    /** Reads the array's properties again from its management server. */
    public void refreshProperties(Object properties) {
        List<CIMObject> fresh = CimServer.subsystemOf(object);
        if (!fresh.isEmpty()) {
            object = fresh.get(0);
        }
    }

    public Object getNaviObject() {
        return object;
    }

    public boolean IsSPSupported() {
        return object.getBooleanProperty("IsSPSupported");
    }

    /** Every disk of the array; the names say which properties to read. */
    public JEV_DiskDevice[] EV_HasAllDisks(String[] properties) {
        List<CIMObject> disks = CimServer.disksOf(object);
        JEV_DiskDevice[] r = new JEV_DiskDevice[disks.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new JEV_DiskDevice(disks.get(i));
        }
        return r;
    }
}

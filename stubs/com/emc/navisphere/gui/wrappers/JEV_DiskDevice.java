// Stand-in for the absent framework class JEV_DiskDevice, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import com.emc.navisphere.commapi.cimapi.CIMObject;

/**
 * A disk of the array as an object of its management model.
 */
public class JEV_DiskDevice {

    private final CIMObject object;

    JEV_DiskDevice(CIMObject object) {
        this.object = object;
    }

    /** True for a disk that holds the array's own system area. */
    public boolean IsVaultDrive() {
        return object.getBooleanProperty("IsVaultDrive");
    }
}

// Stand-in for the absent framework class JEV_FileData, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import com.emc.navisphere.commapi.cimapi.CIMObject;

/**
 * One file of an SP directory.
 */
public class JEV_FileData {

    private final CIMObject object;

    JEV_FileData(CIMObject object) {
        this.object = object;
    }

    public String Filename() {
        return object.getStringProperty("Filename");
    }

    /** The low 32 bits of the size in bytes. */
    public long LowerSize() {
        return (long) object.getPropertyByName("LowerSize").getValue().getAsDouble();
    }

    /** The time of the last change, in milliseconds since 1970. */
    public long LastModifiedTime() {
        return (long) object.getPropertyByName("LastModifiedTime").getValue().getAsDouble();
    }
}

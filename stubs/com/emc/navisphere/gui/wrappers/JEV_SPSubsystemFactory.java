// Stand-in for the absent framework class JEV_SPSubsystemFactory, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import com.emc.navisphere.commapi.cimapi.CIMObject;

/**
 * Makes the SP view of an array from its subsystem object.
 */
public class JEV_SPSubsystemFactory {

    private JEV_SPSubsystemFactory() {
    }

    /** The SP view of the subsystem, or null when the object is no subsystem of this model. */
    public static JEV_SPSubsystem Create(Object subsystem, boolean refresh) {
        return subsystem instanceof CIMObject ? new JEV_SPSubsystem((CIMObject) subsystem) : null;
    }
}

// Stand-in for the absent framework class JEV_SPDevice, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import array.CimServer;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.interfaces.INaviObject;

import java.util.List;

/**
 * One SP of the array as an object of its management model.
 */
public class JEV_SPDevice {

    private final CIMObject object;

    public JEV_SPDevice(INaviObject object) {
        this.object = (CIMObject) object;
    }

    public boolean IsManaged() {
        return object.getBooleanProperty("IsManaged");
    }

    /** "A" or "B". */
    public String SuffixAsString() {
        return object.getStringProperty("SuffixAsString");
    }

    /** The SP's network settings. */
    public JEV_SPNetAdmin[] EV_HasSPNetAdmin(String[] properties) {
        List<CIMObject> admins = CimServer.netAdminsOf(object);
        JEV_SPNetAdmin[] r = new JEV_SPNetAdmin[admins.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new JEV_SPNetAdmin(admins.get(i));
        }
        return r;
    }
}

// Stand-in for the absent framework class JNfxVersionManager, written from this project's callers.
package com.emc.navisphere.gui.common.utilities;

import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.interfaces.INaviObject;

/**
 * Compares the version of an array's management server with a wanted version.
 */
public class JNfxVersionManager {

    private static final JNfxVersionManager instance = new JNfxVersionManager();

    private JNfxVersionManager() {
    }

    public static JNfxVersionManager getInstance() {
        return instance;
    }

    /**
     * True when the server version of the subsystem ("6.26.0") is at least the given one
     * ("7.31.0"), compared number by number.
     */
    public boolean IsCimomAtLeastVersion(INaviObject subsystem, String version) {
        if (!(subsystem instanceof CIMObject)) {
            return false;
        }
        String[] have = ((CIMObject) subsystem).getStringProperty("CimomVersion").split("\\D+");
        String[] want = version.split("\\D+");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int h = i < have.length && have[i].length() > 0 ? Integer.parseInt(have[i]) : 0;
            int w = i < want.length && want[i].length() > 0 ? Integer.parseInt(want[i]) : 0;
            if (h != w) {
                return h > w;
            }
        }
        return true;
    }
}

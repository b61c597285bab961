// Stand-in for the absent framework class JEV_SPNetAdmin, written from this project's callers.
package com.emc.navisphere.gui.wrappers;

import com.emc.navisphere.commapi.cimapi.CIMObject;

/**
 * The network settings of one SP.
 */
public class JEV_SPNetAdmin {

    private final CIMObject object;

    JEV_SPNetAdmin(CIMObject object) {
        this.object = object;
    }

    public String NetAdminIP() {
        return object.getStringProperty("NetAdminIP");
    }

    public String NetAdminIPV6GlobalUnicastIP() {
        return object.getStringProperty("NetAdminIPV6GlobalUnicastIP");
    }

    public String NetAdminIPV6LinkLocalIP() {
        return object.getStringProperty("NetAdminIPV6LinkLocalIP");
    }

    public String NetAdminNetworkName() {
        return object.getStringProperty("NetAdminNetworkName");
    }
}

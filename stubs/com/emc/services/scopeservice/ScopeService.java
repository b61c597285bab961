// Stand-in for the hosting program's scope service (the host is not rebuilt), written from this
// project's callers (CAP_Settings); started from config/FxServices.txt.
package com.emc.services.scopeservice;

import array.ArrayData;
import com.emc.core.servicemgr.IFxService;
import com.emc.core.servicemgr.IFxServiceManager;
import com.emc.navisphere.commapi.cimapi.CIMAPI;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.util.NaviScope;

import java.util.Map;

/**
 * The host program's selection: always the stand-in array (see stubs/array), as the subsystem
 * object that its first SP's management server gives.
 */
public class ScopeService implements IFxService, IFxScopeService {

    public void startup(IFxServiceManager manager, Map<String, String> properties) {
    }

    public String getName() {
        return "ScopeService";
    }

    public void shutDown() {
    }

    /** The stand-in array's subsystem, or null when its data can't be read. */
    public IFxScope getCurrentScope() {
        try {
            String address = ArrayData.with(d -> d.all("sp").get(0).get("address"));
            CIMObject subsystem = (CIMObject) CIMAPI.getInstance().enumerateInstances("EV_Subsystem", null,
                new String[] { "http://" + address })[0].getAsObject();
            return new NaviScope(subsystem, subsystem.getStringProperty("SerialNumber"));
        } catch (Exception e) {
            return null;
        }
    }
}

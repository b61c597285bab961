// Stand-in for the absent framework class NaviScope, written from this project's callers.
package com.emc.navisphere.commapi.util;

import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.services.scopeservice.IFxScope;

/**
 * The hosting program's selection of one storage array: its subsystem object of the array's
 * management model. The hosting program makes it and hands it in.
 */
public class NaviScope implements IFxScope {

    private final INaviObject baseObject;
    private final String uniqueId;

    public NaviScope(INaviObject baseObject, String uniqueId) {
        this.baseObject = baseObject;
        this.uniqueId = uniqueId;
    }

    /** The subsystem object of the selected array, or null. */
    public Object getBaseObject() {
        return baseObject;
    }

    public String getScopeUniqueID() {
        return uniqueId;
    }
}

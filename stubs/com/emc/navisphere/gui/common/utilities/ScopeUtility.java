// Stand-in for the absent framework class ScopeUtility, written from this project's callers.
package com.emc.navisphere.gui.common.utilities;

import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.util.NaviScope;
import com.emc.services.scopeservice.IFxScope;

/**
 * Helpers for the hosting program's selection of an array.
 */
public class ScopeUtility {

    private ScopeUtility() {
    }

    /** The block storage array of the selection, or null when none is selected. */
    public static NaviScope getBlockScope(IFxScope scope) {
        return scope instanceof NaviScope ? (NaviScope) scope : null;
    }

    /** The family of the selected array (its ArrayType), or "Unknown". */
    public static String getArrayTypeAsString(IFxScope scope) {
        NaviScope block = getBlockScope(scope);
        Object base = block == null ? null : block.getBaseObject();
        if (base instanceof CIMObject) {
            String type = ((CIMObject) base).getStringProperty("ArrayType");
            if (type.length() > 0) {
                return type;
            }
        }
        return "Unknown";
    }
}

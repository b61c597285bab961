// Stand-in for the absent framework class Param, written from this project's callers.
package com.emc.navisphere.commapi.util;

import array.CimValue;
import com.emc.navisphere.commapi.interfaces.INaviActualParameter;
import com.emc.navisphere.commapi.interfaces.INaviValue;

/**
 * A named array argument of a method call on the array's management server, for example the
 * words of a CLI command ("commandString", of element type "string").
 */
public class Param implements INaviActualParameter {

    private final String name;
    private final INaviValue value;

    public Param(String name, Value[] values, String type) {
        this.name = name;
        this.value = CimValue.array(type, values);
    }

    public String getName() {
        return name;
    }

    public INaviValue getValue() {
        return value;
    }
}

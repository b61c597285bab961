// Stand-in for the absent framework class Value, written from this project's callers.
package com.emc.navisphere.commapi.util;

import array.CimValue;
import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.interfaces.INaviType;
import com.emc.navisphere.commapi.interfaces.INaviValue;

/**
 * A string value that a caller hands to a method of the array's management server.
 */
public class Value implements INaviValue {

    private final CimValue value;

    public Value(String s) {
        value = CimValue.string(s);
    }

    public INaviValue[] getAsArray() {
        return value.getAsArray();
    }

    public double getAsDouble() {
        return value.getAsDouble();
    }

    public int getAsInt() throws NaviAPIException {
        return value.getAsInt();
    }

    public INaviObject getAsObject() throws NaviAPIException {
        return value.getAsObject();
    }

    public String getAsString() {
        return value.getAsString();
    }

    public INaviType getType() {
        return value.getType();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}

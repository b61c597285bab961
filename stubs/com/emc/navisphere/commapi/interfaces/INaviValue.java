// Stand-in for the absent framework class INaviValue, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

import com.emc.navisphere.commapi.util.NaviAPIException;

/**
 * A value that the array's management server returns: a string, a number, a boolean, an object
 * or an array of values, with its type.
 */
public interface INaviValue {

    INaviValue[] getAsArray();

    double getAsDouble();

    int getAsInt() throws NaviAPIException;

    /** The object this value holds; the server's refusal of a call comes out here. */
    INaviObject getAsObject() throws NaviAPIException;

    String getAsString();

    INaviType getType();
}

// Stand-in for the absent framework class INaviType, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * The type of a value: its name ("string", "boolean", "uint32", "real64", "object") and whether
 * it is an array.
 */
public interface INaviType {

    String getName();

    boolean isArray();
}

// Stand-in for the absent framework class INaviActualParameter, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * A named argument of a method call on the array's management server, or a named result of it.
 */
public interface INaviActualParameter {

    String getName();

    INaviValue getValue();
}

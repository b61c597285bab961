// Stand-in for the absent framework class INaviObject, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * An object of the array's management model, known by its instance name.
 */
public interface INaviObject {

    INaviInstanceName getInstanceName();
}

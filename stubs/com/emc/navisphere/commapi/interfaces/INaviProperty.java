// Stand-in for the absent framework class INaviProperty, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * One named property of an object of the array's management model.
 */
public interface INaviProperty {

    INaviValue getValue();
}

// Stand-in for the absent framework class INaviInstanceName, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * The name by which a call finds an object of the array's management model again.
 */
public interface INaviInstanceName {
}

// Stand-in for the absent framework class IFxScope, written from this project's callers.
package com.emc.services.scopeservice;

/**
 * A selection in the hosting program, for example one storage array.
 */
public interface IFxScope {

    String getScopeUniqueID();
}

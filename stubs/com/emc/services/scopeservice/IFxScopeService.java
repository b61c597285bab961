// Stand-in for the absent framework class IFxScopeService, written from this project's callers.
package com.emc.services.scopeservice;

/**
 * The hosting program's service that knows the current selection.
 */
public interface IFxScopeService {

    /** The current selection, or null. */
    IFxScope getCurrentScope();
}

// Stand-in for the absent framework class IAbstractJobProcessor, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/** What a wizard needs of a running job processor to abort it. */
public interface IAbstractJobProcessor {

    boolean isTerminated();

    void terminate(String reason);
}

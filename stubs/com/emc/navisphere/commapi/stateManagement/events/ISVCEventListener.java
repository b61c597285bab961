// Stand-in for the absent framework class ISVCEventListener, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/** Receives the events of the jobs and job processors it is added to. */
public interface ISVCEventListener {
    void eventOccurred(SVCEvent event);
}

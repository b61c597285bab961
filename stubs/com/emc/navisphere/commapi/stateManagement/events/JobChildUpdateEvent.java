// Stand-in for the absent framework class JobChildUpdateEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Fired by a job processor that forwards child events: related object 0 is the event of (or
 * about) one of its jobs.
 */
public class JobChildUpdateEvent extends SVCEvent {

    public JobChildUpdateEvent(Object source, SVCEvent child) {
        super(source);
        addRelatedObject(child);
    }
}

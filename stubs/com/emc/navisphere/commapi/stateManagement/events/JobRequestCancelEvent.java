// Stand-in for the absent framework class JobRequestCancelEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Asks a job processor whether its running jobs may be cancelled: a job that handles it keeps
 * running (and may have offered the user another way out).
 */
public class JobRequestCancelEvent extends JobVetoableEvent {

    public JobRequestCancelEvent(Object source) {
        super(source, REQUEST_CANCEL, "Request to cancel");
    }
}

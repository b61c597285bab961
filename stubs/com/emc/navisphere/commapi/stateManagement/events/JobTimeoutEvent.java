// Stand-in for the absent framework class JobTimeoutEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Raised by a job or job processor that ran past its maximum duration: when nobody handles it the
 * job fails; a handler that lets it go on restarts its timer.
 */
public class JobTimeoutEvent extends JobVetoableEvent {

    public JobTimeoutEvent(Object source, String reportMsg) {
        super(source, TIMEOUT, reportMsg);
    }
}

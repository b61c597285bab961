// Stand-in for the absent framework class JobVetoableExceptionEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Raised by a job whose work threw: related object 0 is the exception. When nobody handles it the
 * job fails with a JobExceptionEvent.
 */
public class JobVetoableExceptionEvent extends JobVetoableEvent {

    public JobVetoableExceptionEvent(Object source, String reportMsg, Exception exception) {
        super(source, EXCEPTION, reportMsg);
        addRelatedObject(exception);
    }
}

// Stand-in for the absent framework class JobExceptionEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/** A job failed with an exception that nobody handled; the exception is also related object 0. */
public class JobExceptionEvent extends JobErrorEvent {

    private final Exception _exception;

    public JobExceptionEvent(Object source, String reportMsg, Exception exception) {
        super(source, reportMsg);
        _exception = exception;
        addRelatedObject(exception);
    }

    public Exception getException() {
        return _exception;
    }
}

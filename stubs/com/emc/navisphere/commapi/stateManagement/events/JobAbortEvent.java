// Stand-in for the absent framework class JobAbortEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/** Sent to a job or job processor to stop it; the message becomes the reason of its termination. */
public class JobAbortEvent extends SVCEvent {

    private final String _reportMsg;

    public JobAbortEvent(Object source, String reportMsg) {
        super(source);
        _reportMsg = reportMsg;
    }

    public String getReportMsg() {
        return _reportMsg;
    }
}

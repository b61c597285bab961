// Stand-in for the absent framework class JobErrorEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.service.svcframework.utility.Logger;

/**
 * A job failed (it was terminated, timed out or threw). The form that takes another error event
 * re-fires it from a new source: the original is related object 0 and keeps its message.
 */
public class JobErrorEvent extends SVCEvent {

    private final String _reportMsg;

    public JobErrorEvent(Object source, String reportMsg) {
        super(source);
        _reportMsg = reportMsg;
    }

    public JobErrorEvent(Object source, JobErrorEvent error) {
        this(source, error.getReportMsg());
        addRelatedObject(error);
    }

    /** The job that failed: the source. */
    public IAbstractJob getJob() {
        return _asJob(getSource());
    }

    public String getReportMsg() {
        return _reportMsg;
    }

    /** Writes the message to the program's log. */
    public void report() {
        Logger.report("Job error: " + _reportMsg);
    }
}

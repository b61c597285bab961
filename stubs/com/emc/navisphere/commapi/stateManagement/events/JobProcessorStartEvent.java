// Stand-in for the absent framework class JobProcessorStartEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/** Fired by a job processor before its first job, with the number of jobs queued and their expected duration. */
public class JobProcessorStartEvent extends JobUpdateEvent {

    private final int _jobCount;
    private final long _expectedDuration;

    public JobProcessorStartEvent(Object source, int jobCount, long expectedDuration) {
        super(source);
        _jobCount = jobCount;
        _expectedDuration = expectedDuration;
    }

    public int getJobCount() {
        return _jobCount;
    }

    /** Milliseconds. */
    public long getExpectedDuration() {
        return _expectedDuration;
    }
}

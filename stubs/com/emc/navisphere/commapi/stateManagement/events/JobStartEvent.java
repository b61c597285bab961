// Stand-in for the absent framework class JobStartEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

/** Fired by a job processor when one of its jobs starts. */
public class JobStartEvent extends SVCEvent {

    private final IAbstractJob _job;
    private final int _jobsRemaining;

    public JobStartEvent(Object source, IAbstractJob job, int jobsRemaining) {
        super(source);
        _job = job;
        _jobsRemaining = jobsRemaining;
    }

    /** The job that starts. */
    public IAbstractJob getJob() {
        return _job;
    }

    /** How many queued jobs have not started yet. */
    public int getJobsRemaining() {
        return _jobsRemaining;
    }
}

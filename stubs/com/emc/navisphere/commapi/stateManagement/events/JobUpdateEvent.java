// Stand-in for the absent framework class JobUpdateEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

/**
 * Progress of a job: its details travel as NamedObjects (the int form takes the caller's severity,
 * which nothing reads). The form that takes another update event re-fires it from a new source:
 * the original is related object 0, so its named objects are still found.
 */
public class JobUpdateEvent extends SVCEvent {

    public JobUpdateEvent(Object source) {
        super(source);
    }

    public JobUpdateEvent(Object source, int severity) {
        super(source);
    }

    public JobUpdateEvent(Object source, JobUpdateEvent update) {
        super(source);
        addRelatedObject(update);
    }

    /** The job the update is about: its source. */
    public IAbstractJob getJob() {
        return _asJob(getSource());
    }
}

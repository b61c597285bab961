// Stand-in for the absent framework class JobProcessorEndEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Fired by a job processor (or a collector job) as its last event, whether it ended well or not
 * (the status given, 1 when well and -1 when not, is read by nothing in this program).
 */
public class JobProcessorEndEvent extends JobUpdateEvent {

    public JobProcessorEndEvent(Object source, int status) {
        super(source);
    }
}

// Stand-in for the absent framework class JobEndEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

/**
 * Fired by a job as its last event, whether it ended well or not (the status given, 1 or the
 * job's own result when well and -1 when not, is read by nothing in this program).
 */
public class JobEndEvent extends SVCEvent {

    public JobEndEvent(Object source, int status) {
        super(source);
    }
}

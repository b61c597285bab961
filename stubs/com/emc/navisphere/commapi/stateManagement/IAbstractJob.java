// Stand-in for the absent framework class IAbstractJob, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;

/**
 * A job that a JobProcessor runs: a JobAdapter, or another JobProcessor (processors nest).
 * executeJob is the engine's entry: it runs the job's whole life in the calling thread and returns
 * the clean-up job its performInitialization gave (or null), which the processor runs when its own
 * queue ends.
 */
public interface IAbstractJob {

    String getDescription();

    /** Milliseconds. */
    long getExpectedDuration();

    void terminate(String reason);

    /** True once the job was told to stop, failed, or ended. */
    boolean isTerminated();

    /** 0 before it runs, 1 (or the job's own result) when it runs or ended well, -1 when it did not. */
    int getStatus();

    void addEventListener(ISVCEventListener listener);

    void removeEventListener(ISVCEventListener listener);

    IAbstractJob executeJob();
}

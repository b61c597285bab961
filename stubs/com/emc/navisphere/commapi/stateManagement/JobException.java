// Stand-in for the absent framework class JobException, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/** Thrown by a job's work to stop it: unless a listener handles it, the job's chain ends with an error. */
public class JobException extends Exception {

    public JobException(String message) {
        super(message);
    }
}

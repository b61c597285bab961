// Stand-in for the absent framework class RecurringJobAdapter, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/**
 * A job whose work is a check repeated every getDelay() milliseconds until isProcessComplete
 * returns true, within the maximum duration (see JobAdapter).
 */
public abstract class RecurringJobAdapter extends JobAdapter {

    public abstract boolean isProcessComplete() throws Exception;
}

// Stand-in for the absent framework class WaitForJobCompletion, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;

/**
 * A listener added to a job processor: waitFor blocks until the processor has fired its end event
 * (which it does whether it ended well or not).
 */
public class WaitForJobCompletion implements ISVCEventListener {

    private boolean _done = false;

    public synchronized void eventOccurred(SVCEvent event) {
        if (event instanceof JobProcessorEndEvent || event instanceof JobEndEvent) {
            _done = true;
            notifyAll();
        }
    }

    public synchronized boolean isDone() {
        return _done;
    }

    public synchronized void waitFor() throws InterruptedException {
        while (!_done) {
            wait();
        }
    }
}

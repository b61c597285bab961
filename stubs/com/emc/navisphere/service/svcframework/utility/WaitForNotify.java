// Stand-in for the absent framework class WaitForNotify, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.Observable;
import java.util.Observer;

/**
 * An Observer a thread can wait on: waitFor and getUpdate block until update has been called,
 * and getUpdate returns the object that update was given.
 */
public class WaitForNotify implements Observer {

    private boolean done;
    private Object value;

    public synchronized void update(Observable o, Object arg) {
        value = arg;
        done = true;
        notifyAll();
    }

    public synchronized void waitFor() throws InterruptedException {
        while (!done) {
            wait();
        }
    }

    public synchronized Object getUpdate() throws InterruptedException {
        waitFor();
        return value;
    }
}

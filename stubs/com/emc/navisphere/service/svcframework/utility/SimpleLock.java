// Stand-in for the absent framework class SimpleLock, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * A slot that holds one owner at a time.
 */
public class SimpleLock {

    private Object owner;

    /** Waits until the slot is free (or already held by this owner), then takes it. */
    public synchronized void set(Object newOwner) throws InterruptedException {
        while (owner != null && owner != newOwner) {
            wait();
        }
        owner = newOwner;
    }

    /** Takes the slot if it is free (or already held by this owner); never waits. */
    public synchronized boolean swap(Object newOwner) {
        if (owner != null && owner != newOwner) {
            return false;
        }
        owner = newOwner;
        return true;
    }

    /** The owner, or null. */
    public synchronized Object get() {
        return owner;
    }

    public synchronized boolean isEmpty() {
        return owner == null;
    }

    /** Frees the slot and wakes those waiting for it. */
    public synchronized void clear() {
        owner = null;
        notifyAll();
    }
}

// Part of the stand-in for the absent job engine (the listener list that JobAdapter and
// JobProcessor share), written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a job: each is held once, and an event goes to all of them in the order they
 * were added; a listener that throws is logged and the others still get the event.
 */
final class EventListeners {

    private final CopyOnWriteArrayList<ISVCEventListener> _listeners =
        new CopyOnWriteArrayList<ISVCEventListener>();

    void add(ISVCEventListener listener) {
        if (listener != null) {
            _listeners.addIfAbsent(listener);
        }
    }

    void remove(ISVCEventListener listener) {
        _listeners.remove(listener);
    }

    void fire(SVCEvent event) {
        for (ISVCEventListener listener : _listeners) {
            try {
                listener.eventOccurred(event);
            } catch (RuntimeException e) {
                Logger.report(e);
            }
        }
    }
}

// Stand-in for the absent framework class SVCEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.NamedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the job engine's events: the object that raised it and a list of related objects.
 * Related objects are mostly NamedObjects (looked up by name with getNamedObject); an event that
 * wraps another event or an exception holds it as related object 0.
 */
public class SVCEvent {

    private final Object _source;
    private final List<Object> _related = new ArrayList<Object>();

    public SVCEvent(Object source) {
        _source = source;
    }

    public Object getSource() {
        return _source;
    }

    public synchronized void addRelatedObject(Object related) {
        _related.add(related);
    }

    /** The related object at the index, or null when there is none. */
    public synchronized Object getRelatedObject(int index) {
        return (index >= 0 && index < _related.size()) ? _related.get(index) : null;
    }

    /**
     * The value of the first NamedObject of that name; a wrapped event is searched when this event
     * holds none. Null when the name is not found.
     */
    public Object getNamedObject(String name) {
        Object[] related;
        synchronized (this) {
            related = _related.toArray();
        }
        for (Object o : related) {
            if (o instanceof NamedObject && ((NamedObject) o).isNameEqual(name)) {
                return ((NamedObject) o).getObject();
            }
        }
        for (Object o : related) {
            if (o instanceof SVCEvent && o != this) {
                Object value = ((SVCEvent) o).getNamedObject(name);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /** The source as a job, or null when it is not one. */
    static IAbstractJob _asJob(Object source) {
        return (source instanceof IAbstractJob) ? (IAbstractJob) source : null;
    }
}

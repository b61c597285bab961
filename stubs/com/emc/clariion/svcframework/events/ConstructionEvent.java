// Stand-in for the absent framework class ConstructionEvent, written from this project's callers.
package com.emc.clariion.svcframework.events;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.util.EventObject;

public class ConstructionEvent extends EventObject {

    private final GenericObject _object;

    public ConstructionEvent(Object source, GenericObject object) {
        super(source);
        _object = object;
    }

    /** The object that was built. */
    public Object getObject() {
        return _object;
    }
}

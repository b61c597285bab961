// Stand-in for the absent framework class DisplayEvent, written from this project's callers.
package com.emc.clariion.svcframework.events;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.util.EventObject;

public class DisplayEvent extends EventObject {

    private final GenericObject _object;

    public DisplayEvent(Object source, GenericObject object) {
        super(source);
        _object = object;
    }

    /** The object loaded into, or unloaded from, the display object (the name is the callers'). */
    public GenericObject getOjbect() {
        return _object;
    }
}

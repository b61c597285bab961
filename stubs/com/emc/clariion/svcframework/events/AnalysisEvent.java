// Stand-in for the absent framework class AnalysisEvent, written from this project's callers.
package com.emc.clariion.svcframework.events;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.util.EventObject;

public class AnalysisEvent extends EventObject {

    private final GenericObject _object;

    public AnalysisEvent(Object source, GenericObject object) {
        super(source);
        _object = object;
    }

    /** The object to analyse. */
    public GenericObject getObject() {
        return _object;
    }
}

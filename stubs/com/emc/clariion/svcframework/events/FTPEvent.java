// Stand-in for the absent framework class FTPEvent, written from this project's callers.
package com.emc.clariion.svcframework.events;

import java.util.EventObject;

public class FTPEvent extends EventObject {

    private final FTPEventData _data;

    public FTPEvent(Object source, FTPEventData data) {
        super(source);
        _data = data;
    }

    /** The transfer's files; null for a connection. */
    public FTPEventData getData() {
        return _data;
    }
}

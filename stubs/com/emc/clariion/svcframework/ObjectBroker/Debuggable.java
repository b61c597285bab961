// Stand-in for the absent framework class Debuggable, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

/** A per-class debug switch: messages are printed to the error stream only when it is on. */
public class Debuggable {

    private final String _name;

    private final boolean _debug;

    public Debuggable(Class owner) {
        this(owner, false);
    }

    public Debuggable(Class owner, boolean debug) {
        this(owner.getName(), debug);
    }

    public Debuggable(String name, boolean debug) {
        _name = name;
        _debug = debug;
    }

    public boolean getDebug() {
        return _debug;
    }

    public void debugMessage(String message) {
        if (_debug) {
            System.err.println(_name + ": " + message);
        }
    }

    public void debugMessage(Exception e) {
        if (_debug) {
            System.err.println(_name + ": " + e);
            e.printStackTrace();
        }
    }
}

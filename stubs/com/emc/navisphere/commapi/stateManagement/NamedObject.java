// Stand-in for the absent framework class NamedObject, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/** A value with a name, as carried by events and tool parameters. */
public class NamedObject {

    private final String _name;
    private final Object _object;

    public NamedObject(String name, Object object) {
        _name = name;
        _object = object;
    }

    public String getName() {
        return _name;
    }

    public Object getObject() {
        return _object;
    }

    public boolean isNameEqual(String name) {
        return _name != null && _name.equals(name);
    }
}

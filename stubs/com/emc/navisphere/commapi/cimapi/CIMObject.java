// Stand-in for the absent framework class CIMObject, written from this project's callers.
package com.emc.navisphere.commapi.cimapi;

import com.emc.navisphere.commapi.interfaces.INaviInstanceName;
import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.interfaces.INaviProperty;
import com.emc.navisphere.commapi.interfaces.INaviValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object of the array's management model: a class name and named property values.
 */
public class CIMObject implements INaviObject {

    private final String className;
    private final Map<String, INaviValue> properties;
    private final INaviInstanceName instanceName;

    public CIMObject(final String className, Map<String, INaviValue> properties) {
        this.className = className;
        this.properties = new LinkedHashMap<String, INaviValue>(properties);
        this.instanceName = new INaviInstanceName() {
            @Override
            public String toString() {
                return className + "." + CIMObject.this.properties.keySet();
            }
        };
    }

    public INaviInstanceName getInstanceName() {
        return instanceName;
    }

    /** The property of this name, or null when the object has none. */
    public INaviProperty getPropertyByName(String name) {
        final INaviValue v = properties.get(name);
        if (v == null) {
            return null;
        }
        return new INaviProperty() {
            public INaviValue getValue() {
                return v;
            }
        };
    }

    public boolean getBooleanProperty(String name) {
        INaviValue v = properties.get(name);
        return v != null && Boolean.parseBoolean(v.toString());
    }

    public int getIntProperty(String name) {
        INaviValue v = properties.get(name);
        return v == null ? 0 : (int) v.getAsDouble();
    }

    /** The property as text, or "" when the object has none. */
    public String getStringProperty(String name) {
        INaviValue v = properties.get(name);
        return v == null ? "" : v.getAsString();
    }

    @Override
    public String toString() {
        return className + properties;
    }
}

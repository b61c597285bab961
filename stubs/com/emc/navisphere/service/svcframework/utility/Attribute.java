// Stand-in for the absent framework class Attribute, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * A name and value pair, such as an XML attribute or a property of an Obj.
 */
public class Attribute {

    private final String name;
    private String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}

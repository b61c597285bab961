// Stand-in for the absent framework class Obj, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.ArrayList;

/**
 * A node of a generic tree: a list of string attributes and a list of child objects. The type of
 * a node is its "Type" attribute.
 */
public class Obj {

    /** The attribute that names the type of a node. */
    public static final String TYPE = "Type";

    private ArrayList attributes = new ArrayList();
    private final ArrayList objects = new ArrayList();

    public Obj() {
    }

    /** A node of the given type. */
    public Obj(String type) {
        addAttribute(TYPE, type);
    }

    /** A node holding one attribute. */
    public Obj(String name, String value) {
        addAttribute(name, value);
    }

    /** A node holding one attribute followed by the given ones. */
    public Obj(String name, String value, ArrayList attrs) {
        addAttribute(name, value);
        if (attrs != null) {
            attributes.addAll(attrs);
        }
    }

    /** Appends an attribute, even when one of that name is already there. */
    public void addAttribute(String name, String value) {
        attributes.add(new Attribute(name, value));
    }

    /** Sets the value of the first attribute of that name, or appends one. */
    public void setAttribute(String name, String value) {
        Attribute a = findAttribute(name);
        if (a != null) {
            a.setValue(value);
        } else {
            addAttribute(name, value);
        }
    }

    public void updateAttribute(String name, String value) {
        setAttribute(name, value);
    }

    public Attribute findAttribute(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute a = (Attribute) attributes.get(i);
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public Attribute findAttribute(String name, String value) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute a = (Attribute) attributes.get(i);
            if (a.getName().equals(name) && equal(a.getValue(), value)) {
                return a;
            }
        }
        return null;
    }

    /** The value of the first attribute of that name, or null. */
    public String findAttributeValue(String name) {
        Attribute a = findAttribute(name);
        return a == null ? null : a.getValue();
    }

    public boolean containsAttribute(String name, String value) {
        return findAttribute(name, value) != null;
    }

    /** True when every attribute of the list is held here with the same value. */
    public boolean matchAttributes(ArrayList attrs) {
        for (int i = 0; i < attrs.size(); i++) {
            Attribute a = (Attribute) attrs.get(i);
            if (!containsAttribute(a.getName(), a.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** The live list of attributes. */
    public ArrayList getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList attrs) {
        attributes = attrs == null ? new ArrayList() : attrs;
    }

    public void addObject(Object child) {
        objects.add(child);
    }

    /** The live list of children. */
    public ArrayList getObjects() {
        return objects;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

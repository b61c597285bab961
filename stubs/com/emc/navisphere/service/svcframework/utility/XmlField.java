// Stand-in for the absent framework class XmlField, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One element of a declarative XML mapping: its tag name (and alias names), the fields of the
 * elements it may hold, and the call-backs an XmlProcess makes while a document is read.
 *
 * For each element whose name matches a sub field of the enclosing element's field, the process
 * calls allocate(enclosing field), which by default is allocate(object of the enclosing element);
 * the result is the object of this element, handed to its children. processAttributes(object,
 * attributes) follows with the element's attributes. When the element closes,
 * store(object of the enclosing element, text of the element; trimmed when it runs over line
 * breaks) and then
 * endElement(object of the enclosing element, object of this element) are called.
 * getObject, getParentField and getCurrentName tell the position of the parse.
 */
public abstract class XmlField {

    /** The field this entry of the process stack stands for: the field itself. */
    public final XmlField field = this;

    private final String name;
    private final boolean reportUnknown;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<XmlField> subFields = new ArrayList<XmlField>();

    // position of the parse
    private Object object;
    private XmlField parentField;
    private String currentName;
    XmlProcess process;

    public XmlField(String name) {
        this(name, true);
    }

    /**
     * @param reportUnknown whether elements inside this one that no sub field matches are
     *        reported; their content is skipped either way
     */
    public XmlField(String name, boolean reportUnknown) {
        this.name = name;
        this.reportUnknown = reportUnknown;
        names.add(name);
        currentName = name;
    }

    /** Creates the object of an element from the object of the enclosing element. */
    public abstract Object allocate(Object parent);

    /** Called with the field of the enclosing element; by default allocate(its object). */
    public Object allocate(XmlField parentField) {
        return allocate(parentField == null ? getXmlObject() : parentField.getObject());
    }

    /** Receives the text of the element, with the object of the enclosing element. */
    public abstract void store(Object parent, String value);

    /** Called when the element closes, after store. */
    public void endElement(Object parent, Object obj) {
    }

    /** Receives the attributes (Attribute objects) of the element, with its own object. */
    public void processAttributes(Object obj, ArrayList attributes) {
    }

    /** Receives the attributes (Attribute objects) of the element, with its own object. */
    public void processAttributes(Object obj, Vector attributes) {
    }

    /** Another tag name this field matches. */
    public void addName(String alias) {
        if (!names.contains(alias)) {
            names.add(alias);
        }
    }

    public void addSubField(XmlField sub) {
        subFields.add(sub);
    }

    /** The sub field matching a tag name, or null. */
    public XmlField findSubField(String tag) {
        for (int i = 0; i < subFields.size(); i++) {
            XmlField f = subFields.get(i);
            if (f.names.contains(tag)) {
                return f;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /** The tag of the element being read (one of the names of this field). */
    public String getCurrentName() {
        return currentName;
    }

    /** The object of the element being read, or of the last one read. */
    public Object getObject() {
        return object;
    }

    /** The field of the enclosing element. */
    public XmlField getParentField() {
        return parentField;
    }

    /** The top object of the process reading with this field. */
    public Object getXmlObject() {
        return process == null ? null : process.getXmlObject();
    }

    boolean isReportUnknown() {
        return reportUnknown;
    }

    void setPosition(XmlProcess process, XmlField parentField, String currentName, Object object) {
        this.process = process;
        this.parentField = parentField;
        this.currentName = currentName;
        this.object = object;
    }
}

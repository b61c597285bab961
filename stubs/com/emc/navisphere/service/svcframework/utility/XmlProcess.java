// Stand-in for the absent framework class XmlProcess, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document through a tree of XmlFields. The field on top of the field stack stands
 * for the document itself: its sub fields are matched against the root element, theirs against
 * the children, and so on. Names are matched as written, prefixes included. Elements that no
 * field matches are skipped with all they hold.
 *
 * The document field is allocated with the top object (setXmlObject) before the document is
 * read, and stored and ended after it. parse returns the top object. While an element is read its
 * field is on the stack; after a complete parse the stack is as it was before.
 */
public abstract class XmlProcess extends DefaultHandler {

    private final Stack<XmlField> stack = new Stack<XmlField>();
    private Object xmlObject;

    // one entry per open element: the matched field (null when skipped) and its state
    private final Stack<Frame> frames = new Stack<Frame>();
    private HashSet<String> reported;

    private static class Frame {
        final XmlField field;
        final XmlField parentField;
        final String name;
        final Object parentObject;
        Object object;
        final StringBuilder text = new StringBuilder();

        Frame(XmlField field, XmlField parentField, String name, Object parentObject) {
            this.field = field;
            this.parentField = parentField;
            this.name = name;
            this.parentObject = parentObject;
        }
    }

    public XmlProcess() {
    }

    public void setXmlObject(Object obj) {
        xmlObject = obj;
    }

    public Object getXmlObject() {
        return xmlObject;
    }

    public void pushField(XmlField f) {
        stack.push(f);
    }

    public XmlField popField() {
        return stack.pop();
    }

    public boolean emptyField() {
        return stack.isEmpty();
    }

    public Stack getStack() {
        return stack;
    }

    public Object parse(File file) {
        try {
            return parse(file.toURI().toURL());
        } catch (Exception e) {
            Logger.report(e);
            return null;
        }
    }

    public Object parse(URL url) {
        InputSource source = new InputSource(url.toExternalForm());
        return parse(source);
    }

    /** Reads the document; errors are reported through Logger. Returns the top object. */
    public Object parse(InputSource source) {
        if (stack.isEmpty()) {
            Logger.report("XmlProcess: no field to parse with");
            return getXmlObject();
        }
        XmlField root = stack.peek();
        frames.clear();
        reported = new HashSet<String>();
        Frame doc = new Frame(root, null, root.getName(), getXmlObject());
        root.setPosition(this, null, root.getName(), root.getObject());
        doc.object = callAllocate(root, null);
        root.setPosition(this, null, root.getName(), doc.object);
        frames.push(doc);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(source, this);
            close(doc);
        } catch (Exception e) {
            Logger.report(e);
        }
        frames.clear();
        return getXmlObject();
    }

    /** External entities and DTDs are not fetched. */
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
        String tag = qName != null && qName.length() > 0 ? qName : localName;
        Frame parent = frames.peek();
        XmlField field = parent.field == null ? null : parent.field.findSubField(tag);
        if (field == null) {
            if (parent.field != null && parent.field.isReportUnknown()
                    && reported.add(parent.field.getName() + "/" + tag)) {
                Logger.report("XmlProcess: element " + tag + " in " + parent.name + " skipped");
            }
            frames.push(new Frame(null, null, tag, null));
            return;
        }
        Frame frame = new Frame(field, parent.field, tag, parent.object);
        // the enclosing field shows its own position to allocate(XmlField); the field keeps its
        // object meanwhile, as it may be that enclosing field itself (a recursive tree)
        parent.field.setPosition(this, parent.parentField, parent.name, parent.object);
        field.setPosition(this, parent.field, tag, field.getObject());
        frame.object = callAllocate(field, parent.field);
        field.setPosition(this, parent.field, tag, frame.object);
        stack.push(field);
        frames.push(frame);

        ArrayList list = new ArrayList();
        for (int i = 0; i < atts.getLength(); i++) {
            list.add(new Attribute(atts.getQName(i), atts.getValue(i)));
        }
        try {
            field.processAttributes(frame.object, list);
            field.processAttributes(frame.object, new Vector(list));
        } catch (RuntimeException e) {
            Logger.report(e);
        }
    }

    public void characters(char[] ch, int start, int length) {
        Frame frame = frames.peek();
        if (frame.field != null) {
            frame.text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        Frame frame = frames.pop();
        if (frame.field == null) {
            return;
        }
        stack.pop();
        close(frame);
        // a field that also stands open further down (a recursive tree) shows that position again
        for (int i = frames.size() - 1; i >= 0; i--) {
            Frame f = frames.get(i);
            if (f.field == frame.field) {
                f.field.setPosition(this, f.parentField, f.name, f.object);
                break;
            }
        }
    }

    /** Text that runs over line breaks is layout around the value: it is trimmed. */
    private static String text(StringBuilder b) {
        String t = b.toString();
        return t.indexOf('\n') >= 0 || t.indexOf('\r') >= 0 ? t.trim() : t;
    }

    private Object callAllocate(XmlField field, XmlField parentField) {
        try {
            return field.allocate(parentField);
        } catch (RuntimeException e) {
            Logger.report(e);
            return null;
        }
    }

    private void close(Frame frame) {
        XmlField field = frame.field;
        field.setPosition(this, frame.parentField, frame.name, frame.object);
        try {
            field.store(frame.parentObject, text(frame.text));
            field.endElement(frame.parentObject, frame.object);
        } catch (RuntimeException e) {
            Logger.report(e);
        }
    }
}

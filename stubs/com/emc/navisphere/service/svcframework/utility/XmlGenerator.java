// Stand-in for the absent framework class XmlGenerator, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Writes an XML document to a BufferedWriter. Subclasses write a whole document from a model in
 * parse. startElement writes the start tag only (callers add nl() where they want a line break);
 * endElement and the generateXml methods end their line. Text and attribute values are escaped.
 */
public abstract class XmlGenerator {

    private final BufferedWriter out;

    public XmlGenerator(BufferedWriter writer) {
        out = writer;
    }

    /** Writes the document for a model. */
    public abstract void parse(Object model) throws Exception;

    public BufferedWriter writer() {
        return out;
    }

    /** Writes the XML declaration. */
    public void startDocument() throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        nl();
    }

    /** Ends the document: flushes the writer, which stays open. */
    public void endDocument() throws IOException {
        out.flush();
    }

    public void nl() throws IOException {
        out.newLine();
    }

    /**
     * Writes a start tag.
     *
     * @param attributes Attribute objects, or null
     */
    public void startElement(Object namespace, String localName, String qName, ArrayList attributes)
            throws IOException {
        out.write('<');
        out.write(tag(localName, qName));
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); i++) {
                Attribute a = (Attribute) attributes.get(i);
                out.write(' ');
                out.write(a.getName());
                out.write("=\"");
                out.write(escapeAttribute(a.getValue()));
                out.write('"');
            }
        }
        out.write('>');
    }

    public void endElement(Object namespace, String localName, String qName) throws IOException {
        out.write("</");
        out.write(tag(localName, qName));
        out.write('>');
        nl();
    }

    /** Writes escaped text. */
    public void characters(char[] ch, int start, int length) throws IOException {
        out.write(handleSpecialCharacters(ch, start, length));
    }

    /** <name>value</name> on a line; a null value gives an empty element. */
    public void generateXml(String name, String value) throws IOException {
        startElement(null, name, name, null);
        if (value != null) {
            out.write(escape(value));
        }
        endElement(null, name, name);
    }

    public void generateXml(String name, char[] value) throws IOException {
        generateXml(name, value == null ? null : new String(value));
    }

    public void generateXml(String name, int value) throws IOException {
        generateXml(name, Integer.toString(value));
    }

    public void generateXml(String name, long value) throws IOException {
        generateXml(name, Long.toString(value));
    }

    public void generateXml(String name, float value) throws IOException {
        generateXml(name, Float.toString(value));
    }

    public void generateXml(String name, char value) throws IOException {
        generateXml(name, String.valueOf(value));
    }

    public void generateXml(String name, boolean value) throws IOException {
        generateXml(name, Boolean.toString(value));
    }

    /** An element holding one child element for each value of the list. */
    public void generateXml(String name, String childName, Vector values) throws IOException {
        startElement(null, name, name, null);
        nl();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                Object v = values.get(i);
                generateXml(childName, v == null ? null : v.toString());
            }
        }
        endElement(null, name, name);
    }

    /** Writes the element only for a value that is neither null nor empty. */
    public void testThenGenerateXml(String name, String value) throws IOException {
        if (value != null && value.length() > 0) {
            generateXml(name, value);
        }
    }

    /** The text with &amp; &lt; &gt; &quot; and &apos; escaped. */
    public static String handleSpecialCharacters(char[] ch, int start, int length) {
        StringBuilder b = new StringBuilder(length + 16);
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default:
                    // characters XML 1.0 cannot carry are left out
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        char[] ch = s.toCharArray();
        return handleSpecialCharacters(ch, 0, ch.length);
    }

    /** Escaped so that line breaks and tabs in a value survive a parse. */
    private static String escapeAttribute(String s) {
        return escape(s).replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
    }

    /** The element's name is its local name (the qualified name when there is none). */
    private static String tag(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }
}

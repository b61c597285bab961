/*
 * Rebuilds a list of log entries from a saved XML document by describing its element tree to the
 * XmlProcess base class. The tree is Document, then SplatLog, which allocates the EntryListModel,
 * then one Entry per line, which allocates a SpatXmlObject. The column sub fields fill that
 * object's text slots. When an Entry element ends, its SP, key and columns go into the
 * TabbedEntry, which is then added to the model; attributes restore the mark, window and bookmark
 * state. getSplatModel returns the model once parsing is done.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.TabbedEntry;
import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.XmlProcess;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Reads a SPLAT log saved as XML back into an EntryListModel.
 */
public class SplatXmlProcess extends XmlProcess {

    public SplatXmlProcess() {
        super();
        // The root field must be on the stack before parsing, because getSplatModel later pops it
        // to find the SplatLog model.
        pushField(getSplatField());
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public EntryListModel getSplatModel() {
        EntryListModel ret = null;
        // Falls back to an empty model when no field is left or no SplatLog sub field is found.
        if (!emptyField()) {
            XmlField f = popField();
            XmlField xField = f.findSubField("SplatLog");
            if (xField != null)
                ret = (EntryListModel) xField.getObject();
            else
                ret = new EntryListModel();
        } else
            ret = new EntryListModel();
        return ret;
    }

    /**
     * Field tree for a SPLAT log: Document / SplatLog / Entry, with one sub field per entry column.
     */

    static public XmlField getSplatField() {
        XmlField entryField = new XmlField("Entry") {

            public Object allocate(Object parent) {
                return new SpatXmlObject();
            }

            public void endElement(Object parent, Object obj) {
                SpatXmlObject spXmlObject = (SpatXmlObject) obj;
                // Needs a non-empty Sp element: a missing one leaves fields[0] null, and an empty
                // one has no first character. Only the first letter is used, and it sets both SP
                // and scale.
                spXmlObject.entry.setSp(spXmlObject.fields[0].toCharArray()[0]);
                // The key text is decoded as hex, giving -1 if it cannot be read.
                spXmlObject.entry.setKey(spXmlObject.fields[4]);
                // The whole slot array goes to the entry; slot 1 stays null, because no sub field
                // here writes it.
                spXmlObject.entry.setFields(spXmlObject.fields);
                ((EntryListModel) parent).addElement(spXmlObject.entry);
            }

            // Text directly inside Entry is ignored; the content comes from the sub fields.
            public void store(Object obj, String value) {
            }

            public void processAttributes(Object attributeBearer, Vector attrs) {
                TabbedEntry entry = ((SpatXmlObject) attributeBearer).entry;
                int sz = attrs.size();
                for (int i = 0; i < sz; ++i) {
                    Attribute a = (Attribute) attrs.get(i);
                    String name = a.getName();
                    if (name.equals("Marked")) {
                        entry.setMarked(true);
                        // Integer.parseInt reads each value as a base-10 int and throws
                        // NumberFormatException on anything else, which propagates out of this
                        // method.
                        entry.setColorIndex(0, Integer.parseInt(a.getValue()));
                    } else if (name.equals("Windowed")) {
                        entry.setWindowed(true);
                        entry.setColorIndex(1, Integer.parseInt(a.getValue()));
                    } else if (name.equals("Bookmark")) {
                        entry.setBookMark(Integer.parseInt(a.getValue()));
                    } else {
                        // Unknown attribute names are printed and skipped.
                        System.out.println("invalid attribute name: " + name);
                    }
                }
            }
        };
        entryField.addSubField(new XmlField("Sp") {

            // Column fields allocate no object; store writes their text into the enclosing
            // SpatXmlObject. The slots are Sp 0, DateTime 2, Device 3, Key 4, Message 5,
            // ExtendedStatus0 to 2 in 6 to 8, and Annotation 9.
            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[0] = value;
            }
        });
        entryField.addSubField(new XmlField("DateTime") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[2] = value;
            }
        });
        entryField.addSubField(new XmlField("Device") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[3] = value;
            }
        });
        entryField.addSubField(new XmlField("Key") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[4] = value;
            }
        });
        entryField.addSubField(new XmlField("Message") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[5] = value;
            }
        });
        entryField.addSubField(new XmlField("ExtendedStatus0") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[6] = value;
            }
        });
        entryField.addSubField(new XmlField("ExtendedStatus1") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[7] = value;
            }
        });
        entryField.addSubField(new XmlField("ExtendedStatus2") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[8] = value;
            }
        });
        entryField.addSubField(new XmlField("Annotation") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
                ((SpatXmlObject) parent).fields[9] = value;
            }
        });
        XmlField headerFooter = new XmlField("SplatLog") {

            public Object allocate(Object parent) {
                // Creates a fresh model per SplatLog element; Entry's endElement adds each entry
                // to it as its parent.
                return new EntryListModel();
            }

            public void store(Object obj, String value) {
            }
        };
        headerFooter.addSubField(entryField);
        XmlField doc = new XmlField("Document") {

            public Object allocate(Object parent) {
                return null;
            }

            public void store(Object parent, String value) {
            }
        };
        doc.addSubField(headerFooter);
        return doc;
    }

    /**
     * Created for each Entry element and filled in by its sub fields before the entry is added to
     * the list.
     * 
     */
    private static class SpatXmlObject {
        /**
         * Text slots indexed as listed for the column fields.
         */
        String[] fields = new String[10];
        /**
         * Attributes go straight into this entry, while the slot text is copied in at endElement.
         */
        TabbedEntry entry = new TabbedEntry();
    }
}

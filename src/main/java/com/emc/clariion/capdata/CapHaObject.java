/*
 * Represents one node of a parsed validation-report tree. Each node holds an element-name type, an
 * optional text value, and, through Obj, attributes and an ordered list of children. getXmlField
 * builds a single self-nesting parser field whose allocate callback creates a node named after the
 * current element and appends it to its parent, so the tree mirrors the element nesting. The
 * lookups then walk that tree: findPropertyValue reads PROP children, findObject returns the first
 * node of a type, and findObjects collects every node of a type.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.ArrayList;

/**
   Parser Object used by the HaValidationTool
 */

public class CapHaObject extends Obj
{
    /**
     * Element name used in every type comparison in the lookups below; getXmlField sets it from
     * the current element name.
     */
    String type;
    /**
     * Text content of the element; it stays null until store assigns non-empty text.
     */
    String value;

    public CapHaObject(String type)
    {
        this.type = type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void addObject(CapHaObject obj)
    {
        getObjects().add(obj);
    }

    /**
     * Scans only direct children, casting each to CapHaObject, and returns the Value attribute of
     * the first PROP child whose Name attribute equals bname. For example, a PROP child with
     * Name=Model and Value=X gives "X" for "Model". Returns "" when no child matches.
     */
    public String findPropertyValue(String bname)
    {
        int i;
        int max = getObjects().size();
        for (i = 0; i < max; i++)
        {
            CapHaObject hao = (CapHaObject) getObjects().get(i);
            if (hao.getType().equals("PROP"))
            {
                Attribute ha = hao.findAttribute("Name", bname);
                if (ha != null)
                {
                    String str = hao.findAttributeValue("Value");
                    return str;
                }
            }
        }
        return "";
    }

    // returns first instance of this type at this level, else searches the children
    public CapHaObject findObject(String type)
    {
        // All direct children are checked before any recursion, so a match one level down wins
        // over a deeper match under an earlier sibling. Returns null when no node in the subtree
        // has the type.
        int i;
        for (i = 0; i < getObjects().size(); i++)
        {
            if (getObjects().get(i) instanceof CapHaObject)
            {
                CapHaObject hao = (CapHaObject) getObjects().get(i);
                if (hao.getType().equals(type))
                    return hao;
            }
        }
        // check children
        for (i = 0; i < getObjects().size(); i++)
        {
            if (getObjects().get(i) instanceof CapHaObject)
            {
                CapHaObject hao = (CapHaObject) getObjects().get(i);
                CapHaObject rhao = hao.findObject(type);
                if (rhao != null)
                    if (rhao.getType().equals(type))
                        return rhao;
            }
        }
        return null;
    }

    /**
     * Searches depth-first in child order, appending each matching child before searching its own
     * subtree, so matches nested inside matches are also collected. aL is only appended to and
     * never cleared, so results accumulate across calls.
     */
    public void findObjects(String type, ArrayList<CapHaObject> aL)
    {
        int i;
        for (i = 0; i < getObjects().size(); i++)
        {
            if (getObjects().get(i) instanceof CapHaObject)
            {
                CapHaObject hao = (CapHaObject) getObjects().get(i);
                if (hao.getType().equals(type))
                    aL.add(hao);
                hao.findObjects(type, aL);
            }
        }
    }

    /**
     * Requires at least one child, because with none the get on index -1 throws. A type mismatch
     * is only logged, and the last child is still returned.
     */
    public CapHaObject getLastObject(String type)
    {
        CapHaObject hao = (CapHaObject) getObjects()
                .get(getObjects().size() - 1);
        if (!hao.getType().equals(type))
        {
            Logger.report("CapHaObject.getLasObject: "
                    + "expected type " + type + " found " + hao.getType());
        }
        return hao;
    }
    

    public static XmlField getXmlField()
    {
        // One field serves every name added below and is registered as its own subfield, so these
        // elements may nest to any depth and each one becomes a CapHaObject.
        XmlField xf = new XmlField("OBJ") {
            public Object allocate(Object parent)
            {
                // Requires parent to be a CapHaObject. The new node takes the current element name
                // as its type and is attached to the parent before being returned.
                String name = getCurrentName();
                CapHaObject hao = new CapHaObject(name);
                CapHaObject parentObj = (CapHaObject) parent;
                parentObj.addObject(hao);
                return hao;
            }

            public void processAttributes(Object obj, ArrayList arr)
            {
                CapHaObject hao = (CapHaObject) obj;
                hao.setAttributes(arr);
            }

            public void store(Object obj, String str)
            {
                // Null or zero-length text is ignored. Otherwise the text goes to the most
                // recently added child of obj, which getLastObject expects to carry the current
                // element name.
                if (str != null && str.length() > 0)
                {
                    CapHaObject hao = (CapHaObject) obj;
                    CapHaObject lastHao = hao.getLastObject(getCurrentName());
                    lastHao.setValue(str);
                }
            }

            public void endElement(Object p, Object obj)
            {
            }

        };
        xf.addName("HEADER");
        xf.addName("REPORT");
        xf.addName("DETAILS");
        xf.addName("OBJ.ARRAY");
        xf.addName("EMBOBJ");
        xf.addName("PROP");
        xf.addName("COMMENT");
        xf.addName("ANALYSIS");
        xf.addName("INFORMATION");
        xf.addName("WARNING");
        xf.addName("ERROR");
        xf.addName("MessageAdditionalText");
        xf.addName("INTERNALERROR");
        xf.addName("SECTION");
        xf.addName("SERVER");
        xf.addSubField(xf);
        return xf;
    }
}

// Stand-in for the absent framework class DynamicReportOption, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes a table report from a layout held in an Obj tree (see ReportLayoutManager). The report Obj
 * names its Title, its LayoutAttribute (the Option shown), its SortAttribute or else
 * DefaultSortAttribute (the VisibleName of the sort field), its FieldTemplatePrefix and its
 * ExtraTemplates (the settings key of an extra style sheet's URL). The columns are the visible
 * Field objects of the Option, by DefaultOrder, headed by VisibleName. The extra style sheet must
 * define the rows as the variable PREFIXRows; a cell is the named template PREFIXXmlId when the
 * sheet has one, else the text of the row's XmlId child. Only the rows after start and before end
 * (1-based, after sorting) are shown.
 */
public class DynamicReportOption {

    private static final Map<String, Set<String>> NAMES = new HashMap<String, Set<String>>();

    private final Obj _report;

    private final FrmkProperties _properties;

    private IGenericObject _object;

    private String _xsl;

    private String _html;

    public DynamicReportOption(Obj report, FrmkProperties properties) {
        _report = report;
        _properties = properties;
    }

    public String getName() {
        return _report.findAttributeValue("Name");
    }

    public Source getStyleSource() {
        URL style = XmlGenericRender.resolve(_properties.getProperty("style.xsl"));
        return style == null ? null : new StreamSource(style.toExternalForm());
    }

    public synchronized void clear() {
        _html = null;
        _object = null;
    }

    public synchronized boolean htmlValid() {
        return _html != null;
    }

    public synchronized String getHtml(IGenericObject object, int start, int end) {
        String extra = (attribute(_report, "ExtraTemplates") == null) ? null
                : _properties.getProperty(attribute(_report, "ExtraTemplates"));
        String xsl = stylesheet(extra, start, end);
        if (xsl == null) {
            return null;
        }
        if (_html != null && object == _object && xsl.equals(_xsl)) {
            return _html;
        }
        Source xml = XmlGenericRender.xmlSource(object);
        if (xml == null) {
            return null;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer(new StreamSource(new StringReader(xsl)));
            StringWriter html = new StringWriter();
            transformer.transform(xml, new StreamResult(html));
            _html = html.toString();
            _object = object;
            _xsl = xsl;
            return _html;
        } catch (Exception e) {
            Logger.report(e);
            Logger.report("Could not make the report " + getName());
            return null;
        }
    }

    private String stylesheet(String extra, int start, int end) {
        String prefix = attribute(_report, "FieldTemplatePrefix");
        prefix = (prefix == null) ? "" : prefix;
        Set<String> names = namesIn(extra);
        if (!names.contains(prefix + "Rows")) {
            Logger.report("Report " + getName() + ": the extra style sheet " + extra + " defines no variable "
                    + prefix + "Rows");
            return null;
        }
        Obj layout = layout();
        List<Obj> fields = new ArrayList<Obj>();
        for (Obj field : children(layout, "Field")) {
            if (!"false".equalsIgnoreCase(attribute(field, "Visibility"))) {
                fields.add(field);
            }
        }
        fields.sort((a, b) -> Integer.compare(order(a), order(b)));
        String sortName = attribute(_report, "SortAttribute");
        if (sortName == null) {
            sortName = attribute(_report, "DefaultSortAttribute");
        }
        Obj sort = null;
        for (Obj field : children(layout, "Field")) {
            if (sort == null && attribute(field, "VisibleName").equals(sortName)) {
                sort = field;
            }
        }
        StringBuilder x = new StringBuilder();
        x.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n");
        x.append("<xsl:include href=\"").append(escape(extra)).append("\"/>\n");
        x.append("<xsl:output method=\"html\"/>\n<xsl:template match=\"/\"><html><body>\n");
        x.append("<h3>").append(escape(attribute(_report, "Title"))).append("</h3>\n");
        x.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\"><tr>");
        for (Obj field : fields) {
            x.append("<th>").append(escape(attribute(field, "VisibleName"))).append("</th>");
        }
        x.append("</tr>\n<xsl:for-each select=\"$").append(prefix).append("Rows\">\n");
        if (sort != null) {
            x.append("<xsl:sort select=\"").append(escape(attribute(sort, "XmlId"))).append("\" data-type=\"")
                    .append("number".equals(attribute(sort, "DataType")) ? "number" : "text").append("\"/>\n");
        }
        x.append("<xsl:if test=\"position() &gt; ").append(start).append(" and position() &lt; ").append(end)
                .append("\"><tr>\n");
        for (Obj field : fields) {
            String id = attribute(field, "XmlId");
            String td = attribute(field, "TD");
            x.append("<td").append(td == null ? "" : " " + td).append(">");
            if (names.contains(prefix + id)) {
                x.append("<xsl:call-template name=\"").append(prefix).append(id).append("\"/>");
            } else {
                x.append("<xsl:value-of select=\"").append(escape(id)).append("\"/>");
            }
            x.append("</td>\n");
        }
        x.append("</tr></xsl:if>\n</xsl:for-each>\n</table>\n</body></html></xsl:template>\n</xsl:stylesheet>\n");
        return x.toString();
    }

    /** The Option named by LayoutAttribute, else the first Option. */
    private Obj layout() {
        List<Obj> options = children(_report, "Option");
        String name = attribute(_report, "LayoutAttribute");
        for (Obj option : options) {
            if (attribute(option, "Name").equals(name)) {
                return option;
            }
        }
        return options.isEmpty() ? _report : options.get(0);
    }

    static List<Obj> children(Obj parent, String type) {
        List<Obj> result = new ArrayList<Obj>();
        for (Object child : parent.getObjects()) {
            if (child instanceof Obj && type.equals(((Obj) child).findAttributeValue("Type"))) {
                result.add((Obj) child);
            }
        }
        return result;
    }

    /** The attribute's value; "" for a missing Name, VisibleName or Title, else null when missing. */
    static String attribute(Obj obj, String name) {
        String value = obj.findAttributeValue(name);
        if (value == null && (name.equals("Name") || name.equals("VisibleName") || name.equals("Title"))) {
            return "";
        }
        return value;
    }

    private static int order(Obj field) {
        try {
            return Integer.parseInt(attribute(field, "DefaultOrder").trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The names of the top-level templates, variables and parameters of a style sheet. */
    private static synchronized Set<String> namesIn(String location) {
        if (location == null) {
            return new HashSet<String>();
        }
        Set<String> names = NAMES.get(location);
        if (names == null) {
            names = new HashSet<String>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element root = factory.newDocumentBuilder().parse(location).getDocumentElement();
                for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element && ((Element) child).hasAttribute("name")) {
                        names.add(((Element) child).getAttribute("name"));
                    }
                }
            } catch (Exception e) {
                Logger.report(e);
            }
            NAMES.put(location, names);
        }
        return names;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}

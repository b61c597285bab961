// Stand-in for the absent framework class SimpleReport, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.File;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * A fixed report: the object's XML run through a style sheet resource (imported after the style
 * resource, when there is one) by calling its named top template at the document root. The HTML
 * is written to a temporary file whose URL getURL returns.
 */
public class SimpleReport extends JScrollPane {

    private final String _name;

    private final String _xsl;

    private final String _style;

    private final String _topTemplate;

    private GenericObject _object;

    public SimpleReport(String name, String xsl, String style, String topTemplate) {
        _name = name;
        _xsl = xsl;
        _style = style;
        _topTemplate = topTemplate;
    }

    public void setObject(GenericObject object) {
        _object = object;
    }

    /** The page made for the object, or null when it cannot be made. */
    public URL getURL() {
        URL xsl = ResourceLocator.getResource(_xsl);
        URL style = (_style == null) ? null : ResourceLocator.getResource(_style);
        Source xml = XmlGenericRender.xmlSource(_object);
        if (xsl == null || xml == null) {
            Logger.report("Report " + _name + ": no " + (xsl == null ? "style sheet " + _xsl : "data"));
            return null;
        }
        String sheet = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + (style == null ? "" : "<xsl:import href=\"" + style.toExternalForm() + "\"/>")
                + "<xsl:include href=\"" + xsl.toExternalForm() + "\"/>"
                + "<xsl:output method=\"html\"/>"
                + "<xsl:template match=\"/\"><xsl:call-template name=\"" + _topTemplate + "\"/></xsl:template>"
                + "</xsl:stylesheet>";
        try {
            File page = File.createTempFile(_name.replaceAll("[^A-Za-z0-9]", "_") + "_", ".html");
            page.deleteOnExit();
            TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(sheet)))
                    .transform(xml, new StreamResult(page));
            return page.toURI().toURL();
        } catch (Exception e) {
            Logger.report(e);
            return null;
        }
    }
}

// Stand-in for the absent framework class XmlGenericRender, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * An option that makes a page's HTML by running the object's XML (its file, else its URL) through
 * an XSL style sheet. Every setting whose name is an XML name (Path, ReportName, Sort, style.xsl,
 * section.xsl, rootXPath, rootNode, resourceDir, ...) is passed to the style sheet as a string
 * parameter of that name. Relative xsl:include and xsl:import resolve against "section.xsl".
 */
public class XmlGenericRender extends ReportOption {

    private final Source _xsl;

    private Templates _templates;

    private IGenericObject _object;

    private String _html;

    /** name is how the option is listed; null lists it as "Default". */
    public XmlGenericRender(String name, ReportProperties properties, StreamSource xsl) {
        super(name == null ? "Default" : name, properties);
        if (xsl != null && xsl.getSystemId() == null) {
            URL section = resolve(properties.getProperty("section.xsl"));
            if (section != null) {
                xsl.setSystemId(section.toExternalForm());
            }
        }
        _xsl = xsl;
    }

    public synchronized String getHtml(IGenericObject object) {
        if (_html != null && object == _object) {
            return _html;
        }
        Source xml = xmlSource(object);
        if (xml == null || _xsl == null) {
            return null;
        }
        try {
            if (_templates == null) {
                _templates = TransformerFactory.newInstance().newTemplates(_xsl);
            }
            Transformer transformer = _templates.newTransformer();
            setParameters(transformer, getProperties());
            StringWriter html = new StringWriter();
            transformer.transform(xml, new StreamResult(html));
            _html = html.toString();
            _object = object;
            return _html;
        } catch (Exception e) {
            Logger.report(e);
            Logger.report("Could not make the report " + getProperties().getProperty("ReportName", getName()));
            return null;
        }
    }

    public synchronized boolean htmlValid() {
        return _html != null;
    }

    public synchronized void clear() {
        _html = null;
        _object = null;
    }

    public Source getStyleSource() {
        URL style = resolve(getProperties().getProperty("style.xsl"));
        return style == null ? null : new StreamSource(style.toExternalForm());
    }

    /** A URL, or else a class-path resource path; null when neither. */
    static URL resolve(String location) {
        if (location == null) {
            return null;
        }
        try {
            return new URL(location);
        } catch (Exception e) {
            URL url = XmlGenericRender.class.getResource(location.startsWith("/") ? location : "/" + location);
            return url;
        }
    }

    /** The object's XML: its file when it exists, else its URL; null when it has neither. */
    static Source xmlSource(IGenericObject object) {
        if (object == null) {
            return null;
        }
        File xml = object.getXml();
        if (xml != null && xml.isFile()) {
            return new StreamSource(xml);
        }
        URL url = object.getUrl();
        return url == null ? null : new StreamSource(url.toExternalForm());
    }

    static void setParameters(Transformer transformer, Properties properties) {
        for (String name : properties.stringPropertyNames()) {
            if (name.matches("[A-Za-z_][A-Za-z0-9._-]*")) {
                transformer.setParameter(name, properties.getProperty(name));
            }
        }
    }
}

// Stand-in for the absent framework class JNfxDOMParser, written from this project's callers.
package com.emc.navisphere.logging;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads a whole XML document from a stream into a DOM.
 */
public class JNfxDOMParser {

    private final Document document;

    /** @throws IllegalArgumentException if the stream is null */
    public JNfxDOMParser(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    public Document getDocument() {
        return document;
    }
}

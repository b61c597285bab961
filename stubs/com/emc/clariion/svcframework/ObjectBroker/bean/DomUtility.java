// Stand-in for the absent framework class DomUtility, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker.bean;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of classes that read a reference XML document and reach its elements through interfaces
 * (see ClassNodeTranslation).
 */
public abstract class DomUtility {

    private Document _document;

    private final List<ClassNodeTranslation> _translations = new ArrayList<ClassNodeTranslation>();

    /** Parses the document; a parse failure is logged and leaves no root. */
    public void load(InputSource source) {
        try {
            _document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        } catch (Exception e) {
            Logger.report(e);
            _document = null;
        }
    }

    /** The document element, or null when nothing is loaded. */
    public Node getRoot() {
        return _document == null ? null : _document.getDocumentElement();
    }

    public void addProxyAccess(ClassNodeTranslation translation) {
        _translations.add(translation);
    }

    /**
     * Maps each translated element under the node (the node itself included) by the value that
     * the key getter returns for it; elements with no key are left out.
     */
    public HashMap getHashMap(Node root, Method key) {
        HashMap map = new HashMap();
        if (!(root instanceof Element)) {
            return map;
        }
        for (ClassNodeTranslation translation : _translations) {
            List<Element> elements = new ArrayList<Element>();
            if (translation.getNodeName().equals(root.getNodeName())) {
                elements.add((Element) root);
            }
            NodeList nodes = ((Element) root).getElementsByTagName(translation.getNodeName());
            for (int i = 0; i < nodes.getLength(); i++) {
                elements.add((Element) nodes.item(i));
            }
            for (Element element : elements) {
                try {
                    Object proxy = translation.createProxy(element);
                    Object value = key.invoke(proxy, (Object[]) null);
                    if (value != null) {
                        map.put(value, proxy);
                    }
                } catch (Exception e) {
                    Logger.report(e);
                }
            }
        }
        return map;
    }
}

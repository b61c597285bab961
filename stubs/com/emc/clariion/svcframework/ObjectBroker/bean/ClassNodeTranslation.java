// Stand-in for the absent framework class ClassNodeTranslation, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker.bean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes the elements of one name under a node readable through an interface: a getter getXxx()
 * of a proxy answers the element's attribute Xxx (or xxx), else the text of its child element Xxx
 * (or xxx), else null.
 */
public class ClassNodeTranslation {

    private final String _nodeName;

    private final String _interfaceName;

    /** root is the node the elements lie under; the map is built under the node given to getHashMap. */
    public ClassNodeTranslation(Node root, String nodeName, String interfaceName) {
        _nodeName = nodeName;
        _interfaceName = interfaceName;
    }

    String getNodeName() {
        return _nodeName;
    }

    Object createProxy(final Element element) throws ClassNotFoundException {
        Class type = Class.forName(_interfaceName, true, ClassNodeTranslation.class.getClassLoader());
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("equals")) {
                    return proxy == args[0];
                }
                if (name.equals("hashCode")) {
                    return element.hashCode();
                }
                if (name.equals("toString")) {
                    return _nodeName + "@" + Integer.toHexString(element.hashCode());
                }
                if (name.startsWith("get") && name.length() > 3) {
                    String property = name.substring(3);
                    String value = lookup(element, property);
                    if (value == null) {
                        value = lookup(element, Character.toLowerCase(property.charAt(0)) + property.substring(1));
                    }
                    return value;
                }
                return null;
            }
        });
    }

    private static String lookup(Element element, String name) {
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }
}

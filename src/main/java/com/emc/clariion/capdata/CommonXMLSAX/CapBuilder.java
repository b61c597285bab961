/*
 * SAX content handler that turns a common-XML stream into data on a Cap by handing each element to
 * a chain of Handler objects. build stores the Cap and starts a validating parse, and
 * startDocument seeds the chain with a HandlerFactory. startElement asks the current handler for
 * the next one and saves the previous one on a stack; endElement feeds the element's text to the
 * current handler and restores the saved one. endDocument then runs the handlers that put off work
 * until the whole document had been read.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class CapBuilder extends DefaultHandler
{
	protected final static Debuggable DEBUG = new Debuggable(CapBuilder.class, false);
	
    /**
     * For each open element, holds the handler that was current before that element started; the
     * bottom entry is the HandlerFactory pushed by startDocument.
     */
    private Stack<Handler> _handlerStack;
    private Handler _handler;
    /**
     * Name of the most recently started element, which endElement passes on as the property name.
     */
    private String _context;
    private StringBuffer _value = new StringBuffer();
    private Cap _cap;

    @Override
    public void startDocument() throws SAXException
    {
        _handler = new HandlerFactory();
        _handler.setCap(_cap);
        _handlerStack = new Stack<Handler>();
        _handlerStack.push(_handler);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Pushed for every element, Property or not, so that each endElement pops exactly once.
        _handlerStack.push(_handler);

        String type = attributes.getValue("type");

        // Property elements never switch handlers; their values go to the handler of the enclosing
        // element.
        if (!Handler.TYPE_PROPERTY.equals(type))
        {
        	Handler oldHandler = _handler;
            _handler = _handler.nextHandler(null, qName, type);
            if(DEBUG.getDebug())
            	DEBUG.debugMessage(qName + " (" + type + ")\t->\t" + oldHandler.getClass().getSimpleName()
            			+ " maps to " + _handler.getClass().getSimpleName());
        }

        _context = qName;
        // Text is cleared at every start tag, so at an end tag _value holds only what followed the
        // last started element, and it is trimmed before use.
        _value.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
		_value.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
    	String value = _value.toString();
        
    	_handler.handleProperty(null, _context, value.trim());
        // The saved handler differs from the current one only when this element's start produced a
        // different handler, so handleElementEnd runs once for each such element; handlers that
        // return this for a wrapper never see the wrapper's end.
        if (_handlerStack.peek() != _handler)
        	_handler.handleElementEnd();

        _handler = _handlerStack.pop();
    }

    @Override
    public void endDocument() throws SAXException
    {
        Handler.processEndOfDocumentQueue();
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException
    {
		DEBUG.debugMessage(exception);
		Logger.report(exception);
    }

    @Override
    public void error(SAXParseException exception) throws SAXException
    {
		// Returning without throwing lets the SAX parser carry on past validation errors.
		DEBUG.debugMessage(exception);
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException
    {
		DEBUG.debugMessage(exception);
    }

    public void build(InputStream in, Cap cap) throws SAXException, IOException
    {
    	// This must be set before parsing, because startDocument passes it to Handler.setCap,
    	// which stores it in a static field shared by every handler.
    	_cap = cap;
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		xmlReader.setContentHandler(this);
		xmlReader.setErrorHandler(this);
		xmlReader.setFeature("http://xml.org/sax/features/validation", true);
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		InputStreamReader reader = new InputStreamReader(in);
		xmlReader.parse(new InputSource(reader));
    }
}

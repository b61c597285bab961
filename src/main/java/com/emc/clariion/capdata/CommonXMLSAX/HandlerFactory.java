/*
 * Root handler for a parse: it passes through every element until a CLAR:CLARiiON category
 * appears, and for that element it creates a CLARiiON handler.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;

public class HandlerFactory extends Handler
{
	protected final static Debuggable DEBUG = new Debuggable(HandlerFactory.class, false);

    @Override
    public void handleProperty(String uri, String name, String value)
    {}

	@Override
	public void handleElementEnd()
	{}

    @Override
    public Handler nextHandler(String uri, String xmlNode, String type)
    {
        // Returning this, not DefaultHandler, keeps the search for the root element going through
        // any outer wrappers.
        Handler next = this;
        if (TYPE_CATEGORY.equals(type))
        {
            if (CLARiiON.NODE.equals(xmlNode))
        	{
                next = new CLARiiON();
        	}
        }
        return next;
    }
    
	@Override
	protected void handleEndOfDocument()
	{}
}

/*
 * Dispatches the children of the CLAR:CLARiiON root element. The Logicals and Physicals containers
 * get their own handlers, and a CLAR:PowerSavingFeature category gets a PowerSavingFeature
 * handler; anything else falls through to the shared ignoring handler.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class CLARiiON extends Handler
{
    public final static String NODE = "CLAR:CLARiiON";

    @Override
    public void handleProperty(String uri, String name, String value)
    {}
    
    @Override
    protected void handleEndOfDocument()
    {}

    @Override
    public Handler nextHandler(String uri, String name, String type)
    {
    	if (TYPE_CATEGORY.equals(type))
    	{
    		if ("CLAR:PowerSavingFeature".equals(name))    return new PowerSavingFeature();
    	}
    	else if (TYPE_CONTAINER.equals(type))
    	{
    		if (Logicals.NODE.equals(name))              return new Logicals();
    		if (Physicals.NODE.equals(name))             return new Physicals();
    		// Returning this makes the wrapper transparent, so its PowerSavingFeature children are
    		// dispatched by this same method.
    		if ("CLAR:PowerSavingFeatures".equals(name))			 return this;
    	}
        return super.nextHandler(uri, name, type);
    }

	@Override
	public void handleElementEnd()
	{}
}

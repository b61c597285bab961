/*
 * Dispatches the physical section: the CLAR:Disks container is passed through, each CLAR:Disk
 * category gets its own Disk handler, and every other element goes to the shared ignoring handler.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class Physicals extends Handler
{
    public final static String NODE = "CLAR:Physicals";

    @Override
    public void handleProperty(String uri, String name, String value)
    {}

	@Override
	protected void handleEndOfDocument()
	{}

	@Override
	public Handler nextHandler(String uri, String name, String type)
	{
		if (TYPE_CONTAINER.equals(type))
		{
			if ("CLAR:Disks".equals(name))      return this;
		}
		else if (TYPE_CATEGORY.equals(type))
		{
			if (Disk.NODE.equals(name))       return new Disk();
		}
		return DefaultHandler.getInstance();
	}

	@Override
	public void handleElementEnd()
	{}
}

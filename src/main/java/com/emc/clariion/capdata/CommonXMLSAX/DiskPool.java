/*
 * Records the CLAR:Key property of one disk-pool element and exposes it through getKey, for
 * DiskPoolKeys to collect.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class DiskPool extends Handler
{
    private String _key = "";
    public String getKey()  { return _key;  }

	@Override
    public void handleProperty(String uri, String name, String value)
    {
    	if ("CLAR:Key".equals(name))
    	{
    		 _key = value;	
    	}
    }

	@Override
	protected void handleEndOfDocument()
	{}

	@Override
	public void handleElementEnd()
	{}
}

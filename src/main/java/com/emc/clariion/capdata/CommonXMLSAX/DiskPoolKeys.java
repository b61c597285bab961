/*
 * Gathers the keys of the CLAR:DiskPool children of one element into a list.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import java.util.ArrayList;

public class DiskPoolKeys extends Handler
{
	ArrayList<String> _keys = new ArrayList<String>();
	public ArrayList<String> getKeys()  { return _keys; }
	
	DiskPool _dp = null;
	
	/**
	 * This handler is not told when a DiskPool child ends, so the previous child's key is added
	 * when the next child starts or when this element ends; clearing _dp stops the same key from
	 * being added twice.
	 */
	private void _addDiskPool()
	{
		if (_dp != null)
		{
			_keys.add(_dp.getKey());
			_dp = null;
		}
	}
	
	@Override
	public Handler nextHandler(String uri, String xmlNode, String type)
	{
		_addDiskPool();
		
		if ("CLAR:DiskPool".equals(xmlNode))
		{	
			_dp = new DiskPool();
			return _dp;
		}
		return super.nextHandler(uri, xmlNode, type);
	}

	@Override
	public void handleProperty(String uri, String name, String value)
	{}

	@Override
	protected void handleEndOfDocument()
	{}

	@Override
	public void handleElementEnd()
	{
		_addDiskPool();
	}
}

/*
 * Base class for the per-element handlers that CapBuilder drives. Each subclass receives property
 * values in handleProperty, picks a handler for a child element in nextHandler, and reacts to its
 * own end in handleElementEnd. Work that needs the whole document can be queued and then runs in
 * handleEndOfDocument. All handlers share one static Cap and one static queue, and they inherit
 * helpers that turn element text into numbers and readable labels.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class Handler
{
	public final static String TYPE_CATEGORY = "Category";
	public final static String TYPE_CONTAINER = "Container";
	public final static String TYPE_REFERENCE = "Reference";
	public final static String TYPE_PROPERTY = "Property";

	/**
	 * Filled by queueEndOfDocument during a parse and emptied by processEndOfDocumentQueue; being
	 * static, it is shared by every handler instance.
	 */
	private final static ArrayList<Handler> _finalize = new ArrayList<Handler>();
	
	protected final static Debuggable DEBUG = new Debuggable(Handler.class, false);
	protected static Cap cap = null;
	
	public abstract void handleProperty(String uri, String name, String value);
	public abstract void handleElementEnd();
    protected abstract void handleEndOfDocument();

    public static void processEndOfDocumentQueue()
    {
    	// Handlers run in the order they were queued, and clearing the list afterwards keeps a
    	// later parse from running them again.
    	for (Handler h : _finalize)
    		h.handleEndOfDocument();
    	_finalize.clear();
    }
    
    protected void queueEndOfDocument()
    {
    	_finalize.add(this);
    }
    
    public Handler nextHandler(String uri, String xmlNode, String type)
    { 
    	// Unrecognized elements go to the shared DefaultHandler, whose inherited nextHandler
    	// returns itself, so the whole subtree under them is ignored.
    	return DefaultHandler.getInstance();  // The common case is to return DefaultHandler
    }
    
    /**
     * The field is static, so setting it through one handler changes it for all of them.
     */
    public void setCap(Cap cap)     { Handler.cap = cap; }
    public Cap  getCap()          { return cap;  }
    
    /**
     * A failed numeric parse, including one on null input, returns -1 of the requested type.
     * Boolean never fails and is true only for "true", ignoring case. For any other class the
     * string itself is cast, which leaves null when the cast fails.
     */
    protected <T> T convert(String s, Class<T> c)
    {
        Object obj = null;

    	if (Boolean.class.equals(c))
    	{
    		obj = c.cast(Boolean.parseBoolean(s));
    	}
    	else if (Integer.class.equals(c))
    	{
    		try { obj = c.cast(Integer.parseInt(s)); }
    		catch (NumberFormatException nfe)
    		{
        		DEBUG.debugMessage(nfe);
    			obj = c.cast(-1);
    		}
    	}
		else if (Long.class.equals(c))
    	{
			try { obj = c.cast(Long.parseLong(s)); }
    		catch (NumberFormatException nfe)
    		{
        		DEBUG.debugMessage(nfe);
    			obj = c.cast(-1L);
    		}
    	}
		else if (Float.class.equals(c))
    	{
    		try { obj = c.cast(Float.parseFloat(s)); }
    		catch (NumberFormatException nfe)
    		{
        		DEBUG.debugMessage(nfe);
    			obj = c.cast(-1.f);
    		}
    	}
    	else
    	{
    		try { obj = c.cast(s); }
    		catch (Exception ex) {}
    	}
    	return c.cast(obj);
    }

    /**
     * Divides by 2,097,152, so 4,194,304 blocks gives 2.0.
     */
    protected float blocksToGB(long value)    { return value / (2048.f * 1024.f); }

    protected String booleanToYesNo(boolean b)
    {
        String answer = "";
    	if (b)   answer = "Yes";
    	else     answer = "No";
    	return answer;
    }
    
    protected String toDiskType (String value) {
    	try
    	{
    		// The value is not trimmed before parsing, so " 5" falls through to "Unknown (5)"; a
    		// code with no case, such as 9, gives "Unknown (9)".
    		switch (Integer.parseInt(value))
            {
    			case 0: return "Fibre Channel";
    			case 1: return "ATA";
    			case 2: return "SATA";
    			case 3: return "Unknown";
    			case 4: return "SATAII";
    			case 5: return "SAS";
    			case 6: return "Fibre Channel Flash";
    			case 7: return "SATAII Flash";
            }
    	} catch (NumberFormatException nfe)
    	{
    		DEBUG.debugMessage(nfe);
    	}
		return "Unknown (" + value.trim() + ")";
    }
    
    protected String toRAIDType (String value)
    {
    	try
    	{
    		switch (Integer.parseInt(value))
            {
    			case    0: return "Invalid";
    			case    1: return "RAID 5";
    			case    2: return "Disk";
    			case    3: return "RAID 1";
    			case    4: return "RAID 0";
    			case    5: return "RAID 3";
    			case    6: return "Hot Spare";
    			case    7: return "RAID 1/0";
    			case    8: return "Hi5";
    			case    9: return "LogHi5";
    			case   10: return "Unknown";
    			case   11: return "RAID 6";
    			case  255: return "Unbound";
            }
    		
    	} catch (NumberFormatException nfe)
    	{
    		DEBUG.debugMessage(nfe);
    	}

		return "Unknown (" + value.trim() + ")";
    }
    
    protected String toDiskTypes(ArrayList<String> disks)
    {
    	HashMap<String, String> map = new HashMap<String, String> ();
    	
    	// IDs are expected as bus_enclosure_slot, for example "0_1_4"; an ID that does not split
    	// into three integers, or that the Cap does not hold, is skipped.
    	for (String diskId : disks)
    	{
    		String[] parts = diskId.split("_");
    		if (parts.length != 3)  continue;
    		try
    		{
    			int B = Integer.parseInt(parts[0]);
    			int E = Integer.parseInt(parts[1]);
    			int D = Integer.parseInt(parts[2]);
    			
    			CapDisk d = getCap().getDisk(B, E, D);
    			if (d != null)
    				map.put(d.getDriveType(), "");
    		}
        	catch (NumberFormatException nfe)
        	{
        		DEBUG.debugMessage(nfe);
        	}
    	}
    	
    	// The map keys keep each drive type once; their order follows HashMap iteration, so the
    	// joined text has no fixed order.
    	Set<String> types = map.keySet();
    	
    	String str = "";
        for (String type : types)
        	str += type + ", ";
        if (str.length() > 2)
    		return str.substring(0, str.length() - 2);
        return str;
    }
    
	static public class DefaultHandler extends Handler
	{
		/**
		 * The holder class puts off creating the single instance until getInstance is first
		 * called.
		 */
		static public class DefaultHandlerHolder
		{
		    static final public DefaultHandler _INSTANCE = new DefaultHandler();
		}
	
		static public DefaultHandler getInstance()
		{
		    return DefaultHandlerHolder._INSTANCE;
		}
		
		protected DefaultHandler()
		{}

	    public void handleProperty(String uri, String name, String value)
	    {}

	    protected void handleEndOfDocument()
	    {}

		public void handleElementEnd()
		{}
		
		protected final static Debuggable DEBUG = new Debuggable(HandlerFactory.class, false);
	}
}

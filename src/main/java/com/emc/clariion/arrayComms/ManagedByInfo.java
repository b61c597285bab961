/*
 * Runs "managedby" and extracts the value of its "Managed By:" line. Each output line is offered
 * to the registered matchers in turn until one accepts it. Only one matcher, for "Managed By", is
 * created, and its constructor registers it in _managedByFields. Empty output throws, and
 * getManagedBy returns that matcher's value.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Iterator;
import java.util.Vector;

/**
 * @see ArrayComms
 * 
 */
public class ManagedByInfo extends ProcessedArrayComms
{
	private MangagedStringInfo _managedByInfo = null;

	private String[] _values;

	/**
	 * Filled by the MangagedStringInfo constructor, so creating a matcher also registers it for
	 * matching and for display.
	 */
	private Vector _managedByFields = new Vector();

	private static final	String MANAGED_BY 	 = "Managed By";

	/** Creates a new instance of ManagedByInfo */
    public ManagedByInfo(SpCollectParams params, String hostIp)
    {
		super (params, hostIp);
	    this.setName ("ManagedByInfo");
	    this.setCmdArgs (new String [] {"managedby"});
	    
	    _managedByInfo = new MangagedStringInfo (MANAGED_BY);
    }
    public String	getManagedBy()
    {
    	return _managedByInfo.getValue();
    }

    protected void _processOutput (String output) throws Exception
    {
		// Kept as a field holding the lines of the last processed output.
		_values = splitOutput (output);
	
		if (_values.length == 0)
			throw new IllegalArgumentException ("No output received from 'NaviSecCLI -h "
											    +getHostIp() + " managedby' command");

		for (int i = 0; i < _values.length; i++)
		{
		    _findMatch (_values[i]);
	    }
    }
    
	/**
	 * Demonstrates how to use ManagedByInfo.
	 *
	 * @param args the command line arguments
	 */
	public static void main (String[] args)
	{
		SpCollectParams params = new SpCollectParams();
		ManagedByInfo managedByInfo = new ManagedByInfo(params, "10.14.46.169");
		
		try
		{
			if (managedByInfo.runCommand())
			    managedByInfo._displayValues();
		}
		catch (InterruptedException ex)
		{
			Logger.report ("command interrupted");
		}
	}
	
	public void _displayValues ()
	{
	    Iterator it = _managedByFields.iterator();
	   
	    while (it.hasNext()) {
	    	// Prints each registered matcher as "key: value".
	    	FieldMatchBase MangagedInfo = (FieldMatchBase)it.next();
	    	synchronized (System.out) {
	    	    System.out.println(MangagedInfo.getKey() + ": " + MangagedInfo.getStrVal());
		    }
		}
	    
	
	}

	private void _findMatch (String line)
	{

		int     idx, size;
		FieldMatchBase Info = null;
		size = _managedByFields.size();
		for (idx=0; idx<size; idx++)
		{
			Info = (FieldMatchBase)_managedByFields.get(idx);
			if (Info.matches (line)) return;
		}

	}

	private class	MangagedStringInfo extends FieldMatch_StringValue
	{
		MangagedStringInfo (String key)
		{
			// Accepts optional leading spaces, then "Managed By:" and any spaces, and captures the
			// rest; e.g. "Managed By:   xyz" captures "xyz".
			super (key, "\\A\\s*"+key+":\\s*(.*)\\s*\\z");
			_managedByFields.add(this);
		}

	}


}

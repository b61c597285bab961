/*
 * Runs "port -list -sp" and turns its output into a list of maps, one per SP port, keyed by the
 * field names below. Each output line is offered to the registered field matchers in registration
 * order until one accepts it. A match on "SP Name" creates a fresh map, appends it to the port
 * list and points every matcher at it, so the field lines that follow fill in that port's entry.
 * The list is emptied at the start of each processing pass and exposed through getPortList.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @see ArrayComms
 * 
 */
public class ArrayPortStatus extends ProcessedArrayComms
{
	/**
	 * Every PortStringInfo appends itself here in its constructor, so "SP Name" is always the
	 * first matcher tried for each line.
	 */
	private ArrayList _portFields = new ArrayList();
	/**
	 * One HashMap per port, in the order the ports appear in the output.
	 */
	private ArrayList _portList = new ArrayList();
	
	public	static	final	String SPNAME 	 = "SP Name";
	public	static	final	String SPPORTID = "SP Port ID";
	public	static	final	String SPUID 	 = "SP UID";
	public	static	final	String LINKSTATUS 	 = "Link Status";
	public	static	final	String PORTSTATUS  = "Port Status";
	public	static	final	String SWITCHSTATUS  = "Switch Present";
	
	
	public static final String PORTSTATUSONLINE = "Online";
	
	/** Creates a new instance of ArrayPortStatus */
    public ArrayPortStatus(SpCollectParams params, String hostIp)
    {
		super(params, hostIp);
	    this.setName("ArrayPortStatus");
	    this.setCmdArgs(new String [] {"port", "-list", "-sp"});
	    
	    // Each "SP Name" line starts a new port entry that the following fields fill in
	    new PortStringInfo(SPNAME) {
	    	public void processResult() {
	    		HashMap spIdx = new HashMap();
	    		spIdx.put(this.getKey(), this.getStrVal());
	    		_portList.add(spIdx);
	    		ArrayPortStatus.this.setValueHash(spIdx);
	    	}
	    };
	    new PortStringInfo(SPPORTID);
	    new PortStringInfo(SPUID);
	    new PortStringInfo(LINKSTATUS);
	    new PortStringInfo(PORTSTATUS);
	    new PortStringInfo(SWITCHSTATUS);

	    clearValues();
	   
    }
    

    protected void _processOutput(String output) throws Exception
    {    	
    	// Emptied first so a repeated run does not add to the ports of the previous run.
    	_portList.clear();
    	String[] lines = splitOutput (output);
    	for (int i = 0; i < lines.length; i++) {
			_findMatch (lines[i]);
		}
	  
   }
 
	
	
	private void _findMatch (String line)
	{

		int     idx, size;
		FieldMatchBase Info = null;
		size = _portFields.size();
		for (idx=0; idx<size; idx++)
		{
			Info = (FieldMatchBase)_portFields.get(idx);
			// Stops at the first matcher that accepts the line; a line that no matcher accepts is
			// ignored.
			if (Info.matches (line)) return;
		}
	
	}
	
	private void setValueHash(HashMap h) {
		
		Iterator i = _portFields.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof PortStringInfo) {
				((PortStringInfo)o).setValueHash(h);
			} 
		}	
	}
	
	private void clearValues() {
		Iterator i = _portFields.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof PortStringInfo) {
				((PortStringInfo)o).clear();
			} 

		}		
	}
	
	private class PortStringInfo extends FieldMatch_StringValue
	{
		HashMap _valueHash;
		
		PortStringInfo (String key)
		{
			// The pattern skips leading spaces, the key, the colon and the spaces after it, then
			// captures the rest; e.g. "  Link Status:   Up" captures "Up" under key "Link Status".
			super (key, "\\A\\s*"+key+":\\s*(.*)\\s*\\z");
			_portFields.add(this);
		}

		public void setValueHash(HashMap h) {
			_valueHash = h;
		}

		public void processResult() {
			// Writes into whichever map setValueHash last assigned, which is the map of the
			// current port.
			_valueHash.put(this.getKey(), this.getStrVal());
	
		}


	}



	/**
	 * Returns the live list, which the next _processOutput call clears.
	 */
	public ArrayList getPortList() {
		return _portList;
	}



}

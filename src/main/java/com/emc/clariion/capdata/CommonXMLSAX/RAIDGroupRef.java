package com.emc.clariion.capdata.CommonXMLSAX;

//A simple handler for getting the ID of a referenced RAID Group
public class RAIDGroupRef extends Handler{

	/**
	 * Shares its node name with RAIDGroup; the parent handler decides which one is used.
	 */
	public static final String NODE = "CLAR:RAIDGroup";
	
	private String _id = "";
	
	public RAIDGroupRef() {}
	
	public String getID() { return _id; }
	
	public void handleProperty(String namespace, String nodename, String value)
	{
 
		if ("CLAR:ID".equals(nodename)){
			_id = value;
		}
	}
 
	/**
	 * Does nothing at element end; the owner reads the ID through getID().
	 */
	public void handleElementEnd(){}
	
    protected void handleEndOfDocument(){}
	
}

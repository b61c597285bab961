/*
 * Captures the key and name of a referenced thin pool from its CLAR:Key and CLAR:Name children. It
 * writes nothing to the cap; the caller reads both values through the getters.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class ThinPoolRef extends Handler{
	
	private String _ref = "";
	private String _name = "";

	public ThinPoolRef() {}

	public String getReference() { return _ref; }
	public String getName() { return _name; }

	public void handleProperty(String namespace, String nodename, String value) {
		
		if ("CLAR:Key".equals(nodename)){
			_ref = value;
		}
		if ("CLAR:Name".equals(nodename)){
			_name = value;
		}	
	}

	protected void handleEndOfDocument() {}

	public void handleElementEnd() {}

}

/*
 * Records the bus, enclosure and slot of one disk reference as raw strings, which ThinPoolDisks
 * joins into a key; it writes nothing to the cap itself.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class ThinPoolDisk extends Handler{
	
	private String _bus = "";
	private String _enclosure = "";
	private String _slot = "";
	
	public String getBus() { return _bus; }
	public String getEnclosure() { return _enclosure; }
	public String getSlot() { return _slot; }
	
	public void handleProperty(String namespace, String nodename, String value) {
		if ("CLAR:Bus".equals(nodename)){
			_bus = value;
		}
		else if ("CLAR:Enclosure".equals(nodename)){
			_enclosure = value;
		}
		else if ("CLAR:Slot".equals(nodename)){
			_slot = value;
		}		
	}

	public void handleElementEnd() {}

	protected void handleEndOfDocument() {}

}

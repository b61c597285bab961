/*
 * Collects each CLAR:Disk child as a "bus_enclosure_slot" key. It creates a ThinPoolDisk per child
 * and reads it back once that child's properties are complete.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import java.util.ArrayList;

public class ThinPoolDisks extends Handler{

	private ArrayList<String> _disks = new ArrayList<String>();
	private ThinPoolDisk _disk = null;
	
	private void _addDisk(){
		if (_disk != null) {
			// Bus 0, enclosure 1 and slot 4 give "0_1_4"; missing parts stay "", so a disk with no
			// properties gives "__".
			_disks.add(_disk.getBus() + "_" + _disk.getEnclosure() + "_" + _disk.getSlot());
			_disk = null;
		}
	}
	
	public ArrayList<String> getDisks() { return _disks; }
	
	// Once we hit another 1st Level tag, we know we've finished the previous one.
	//Next Disk ref
	private final static String DISK_NODE = "CLAR:Disk";
	public Handler nextHandler(String namespace, String nodename, String valueXML)
	{
		_addDisk();
		
		if (DISK_NODE.equals(nodename)) {
			_disk = new ThinPoolDisk();
			return _disk;
		}
		
		return super.nextHandler(namespace, nodename, valueXML);
	}
	
	public void handleProperty(String namespace, String name, String value) {}

	public void handleElementEnd() {
		_addDisk();
	}

	protected void handleEndOfDocument() {}
	
}

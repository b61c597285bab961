package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapThinLun;

import java.util.ArrayList;

/**
 * Collects the LU built by each ThinLU child, in document order.
 */
public class ThinLUsHandler extends Handler{
	
	ArrayList<CapThinLun> _lus = new ArrayList<CapThinLun>();
	ThinLUHandler _lu = null;
	
	public ArrayList<CapThinLun> getLUs(){ return _lus; }
	
	private void _addLU(ThinLUHandler lu){
		if (lu != null ) {
			_lus.add(lu.getLU());
			_lu = null;
		}
	}
	
	// Once we hit another 1st Level tag, we know we've finished the previous one.
	//Next ThinLU
	private final static String THINLU_NODE = "CLAR:ThinLU";
	public Handler nextHandler(String namespace, String nodename, String valueXML)
    {
		// The field is cleared after adding, so each LU is added only once, whether by a later
		// child or at element end.
		_addLU(_lu);

		if (THINLU_NODE.equals(nodename)) {
			_lu = new ThinLUHandler();
			return _lu;
		}
		
		return super.nextHandler(namespace, nodename, valueXML);
    }
	
	public void handleProperty(String namespace, String name, String value) {

	}

	public void handleElementEnd() {
		_addLU(_lu);
	}

	protected void handleEndOfDocument() {
    }

}

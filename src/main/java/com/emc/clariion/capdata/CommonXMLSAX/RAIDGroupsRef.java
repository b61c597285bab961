/*
 * Gathers the IDs of referenced RAID groups into a list. Each CLAR:RAIDGroup child goes to a new
 * RAIDGroupRef, and its ID is read back later.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import java.util.ArrayList;

//A simple handler for getting the referenced RAID Group IDs

public class RAIDGroupsRef extends Handler{

	private ArrayList<String> _rgs = new ArrayList<String>();
	private RAIDGroupRef _rg = null;

	public RAIDGroupsRef() {}

	public ArrayList<String> getRGs() { return _rgs; }

	/**
	 * A child's ID is complete only after its properties are read, so it is collected when the
	 * next child starts or this element ends; clearing _rg stops a second add.
	 */
	private void _addRG() {
		if (_rg != null) {
			_rgs.add(_rg.getID());
			_rg = null;
		}
	}

	//Next RAID Group
	private final static String RG_NODE = "CLAR:RAIDGroup";
	public Handler nextHandler(String namespace, String nodename, String valueXML)
	{
		_addRG();

		if (RG_NODE.equals(nodename)) {
			_rg = new RAIDGroupRef();
			return _rg;
		}

		return super.nextHandler(namespace, nodename, valueXML);
	}

	public void handleProperty(String namespace, String nodename, String value)
	{

	}

	public void handleElementEnd(){
		_addRG();
	}

    protected void handleEndOfDocument(){}

}

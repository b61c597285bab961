/*
 * Holds one device's physical name and UID, both "Unknown" until set, and builds the XML decoder
 * that fills them. The "Device" field allocates a fresh device, the "Physical" and "UID" subfields
 * store element text onto it, and the finished device is appended to its parent's list.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapHostDevice {

	/** The UID attribute value for the Device node */
	private String UID = "Unknown";

	/** The Physical attribute value for the Device node */
	private String physical = "Unknown";

	public void setUID(String uID) {
		UID = uID;
	}

	public void setPhysical(String physical) {
		this.physical = physical;
	}

	public String getUID() {
		return UID;
	}

	public String getPhysical() {
		return physical;
	}

	public CapHostDevice() {
	}

	public static XmlField getHostDeviceField() {
		XmlField node = new XmlField("Device") {
			public void store(Object parent, String value) {
			}

			public Object allocate(Object parent) {
				return new CapHostDevice();
			}

			// The parent is the Vector from CapHost's "Devices" field, and the device is appended
			// even when one with the same physical name already exists.
			public void endElement(Object parent, Object current) {
				Vector deviceNodes = (Vector) parent;
				deviceNodes.add(current);
			}
		};
		
		node.addSubField(new XmlField("Physical") {
			public void store(Object arg1, String arg2) {
				((CapHostDevice) arg1)
						.setPhysical(arg2);
			}

			// Returning null allocates no child object, so store receives the enclosing device
			// together with the element text.
			public Object allocate(Object arg1) {
				return null;
			}
		});

		node.addSubField(new XmlField("UID") {
			public void store(Object arg1, String arg2) {
				((CapHostDevice) arg1)
						.setUID(arg2);
			}

			public Object allocate(Object arg1) {
				return null;
			}
		});
		
		return node;
	}
}

/*
 * Holds one storage-system Cru record as plain strings (name, A/B states, fans, power, SPS and LCC
 * values, enclosure type) and builds the XmlField tree that fills such records from parsed XML.
 * getCrusField returns a "Crus" field whose allocate overloads return the collection held by the
 * owning Cap, stepping up one field level when the current object is a CapSp. Its children are the
 * "Cru" field from getCruField and the field from CapCrusResume. The "Cru" field creates a fresh
 * CapCrus, and each of its leaf subfields passes one element's text to one setter. Its endElement
 * then appends the finished record to the list it is handed.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * Values stay as the raw text taken from the XML; no getter converts or validates them, so callers
 * compare the strings directly.
 */
public class CapCrus {
	/**
	 * "Unknown" is the starting value of every field, and a getter returns it until that field's
	 * setter stores something else.
	 */
	private String name = "Unknown";
	private String stateA = "Unknown";
	private String stateB = "Unknown";
	private String fanA = "Unknown";
	private String fanB = "Unknown";
	private String fanC = "Unknown";
	private String powerA = "Unknown";
	private String powerB = "Unknown";
	private String spsStateA = "Unknown";
	private String spsStateB = "Unknown";
	/**
	 * Filled from the SpsCablingA and SpsCablingB tags, whose names differ from these field names.
	 */
	private String spsCablingStateA = "Unknown";
	private String spsCablingStateB = "Unknown";
	private String lccStateA = "Unknown";
	private String lccStateB = "Unknown";
	private String lccRevA = "Unknown";
	private String lccRevB = "Unknown";
	private String lccSerialA = "Unknown";
	private String lccSerialB = "Unknown";
	/**
	 * The only field whose setter assigns directly instead of going through CapFieldSetter.
	 */
	private String enclosureType = "Unknown";

	/**
	 * Takes no arguments so that the Cru field's allocate can create a record with every field at
	 * its default.
	 */
	public CapCrus() {
	}

	// ////////////////////////////////////////////////////////////////////////
	// Getters and setters
	// ////////////////////////////////////////////////////////////////////////

	public String getStateA() {

		return stateA;
	}

	public String getFanB() {
		return fanB;
	}

	public String getName() {
		return name;
	}

	public String getStateB() {
		return stateB;
	}

	public String getFanA() {
		return fanA;
	}

	public String getFanC() {
		return fanC;
	}

	public String getPowerA() {
		return powerA;
	}

	public String getPowerB() {
		return powerB;
	}

	public String getSpsStateA() {
		return spsStateA;
	}

	public String getSpsStateB() {
		return spsStateB;
	}

	public String getSpsCablingStateA() {
		return spsCablingStateA;
	}

	public String getSpsCablingStateB() {
		return spsCablingStateB;
	}

	public String getLccStateA() {
		return lccStateA;
	}

	public String getLccStateB() {
		return lccStateB;
	}

	public String getLccRevA() {
		return lccRevA;
	}

	public String getLccRevB() {
		return lccRevB;
	}

	public String getLccSerialA() {
		return lccSerialA;
	}

	public String getLccSerialB() {
		return lccSerialB;
	}

	public String getEnclosureType() {
		return enclosureType;
	}

	public void setStateA(String stateA) {
		// Passes both the current and the incoming value to CapFieldSetter.setField and keeps
		// whatever it returns, so the stored result is decided there rather than by plain
		// assignment; every setter below through setLccSerialB follows the same pattern.
		this.stateA = CapFieldSetter.setField(this.stateA, stateA);
	}

	public void setFanB(String fanB) {
		this.fanB = CapFieldSetter.setField(this.fanB, fanB);
	}

	public void setName(String name) {
		this.name = CapFieldSetter.setField(this.name, name);
	}

	public void setStateB(String stateB) {
		this.stateB = CapFieldSetter.setField(this.stateB, stateB);
	}

	public void setFanA(String fanA) {
		this.fanA = CapFieldSetter.setField(this.fanA, fanA);
	}

	public void setFanC(String fanC) {
		this.fanC = CapFieldSetter.setField(this.fanC, fanC);
	}

	public void setPowerA(String powerA) {
		this.powerA = CapFieldSetter.setField(this.powerA, powerA);
	}

	public void setPowerB(String powerB) {
		this.powerB = CapFieldSetter.setField(this.powerB, powerB);
	}

	public void setSpsStateA(String spsStateA) {
		this.spsStateA = CapFieldSetter.setField(this.spsStateA, spsStateA);
	}

	public void setSpsStateB(String spsStateB) {
		this.spsStateB = CapFieldSetter.setField(this.spsStateB, spsStateB);
	}

	public void setSpsCablingStateA(String spsCablingStateA) {
		this.spsCablingStateA = CapFieldSetter.setField(this.spsCablingStateA,
				spsCablingStateA);
	}

	public void setSpsCablingStateB(String spsCablingStateB) {
		this.spsCablingStateB = CapFieldSetter.setField(this.spsCablingStateB,
				spsCablingStateB);
	}

	public void setLccStateA(String lccStateA) {
		this.lccStateA = CapFieldSetter.setField(this.lccStateA, lccStateA);
	}

	public void setLccStateB(String lccStateB) {
		this.lccStateB = CapFieldSetter.setField(this.lccStateB, lccStateB);
	}

	public void setLccRevA(String lccRevA) {
		this.lccRevA = CapFieldSetter.setField(this.lccRevA, lccRevA);
	}

	public void setLccRevB(String lccRevB) {
		this.lccRevB = CapFieldSetter.setField(this.lccRevB, lccRevB);
	}

	public void setLccSerialA(String lccSerialA) {
		this.lccSerialA = CapFieldSetter.setField(this.lccSerialA, lccSerialA);
	}

	public void setLccSerialB(String lccSerialB) {
		this.lccSerialB = CapFieldSetter.setField(this.lccSerialB, lccSerialB);
	}

	public void setEnclosureType(String enclosureType) {
		// Assigns directly, so each call replaces the previous value outright, whatever that call
		// passes in, null or empty text included.
		this.enclosureType = enclosureType;
	}

	/**
	 * Builds a fresh "Cru" field on each call, with one leaf subfield per setter; getCrusField is
	 * the caller shown here, and it attaches the result under "Crus".
	 */
	public static XmlField getCruField() {
		XmlField cru = new XmlField("Cru") {
			// allocate method
			public Object allocate(Object parent) {
				// The new record is not attached to the parent here; in this code it reaches a
				// list only through endElement.
				return new CapCrus();
			}

			public void store(Object object, String data) {
			}

			// endElement method
			public void endElement(Object list, Object Cru) {
				// Appends the finished record to the list passed in; if either argument has the
				// wrong type, the ClassCastException is logged and the record is dropped rather
				// than stopping the parse.
				try {
					((Vector) list).add((CapCrus) Cru);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};

		XmlField CruName = new XmlField("Name") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				// Leaf tags carry text rather than nested objects, so null is returned and the
				// content arrives through store instead.
				return null;
			}

			public void store(Object object, String data) {
				// The cast expects the record created by the Cru allocate; on a mismatch the
				// exception is logged and this value is skipped, leaving the field unchanged.
				try {
					((CapCrus) object).setName(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruName);

		XmlField CruEnclosureType = new XmlField("EnclosureType") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setEnclosureType(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		// EnclosureType is the one tag whose value bypasses CapFieldSetter, because its setter
		// assigns directly.
		cru.addSubField(CruEnclosureType);

		XmlField CruFanA = new XmlField("FanA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setFanA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruFanA);

		XmlField CruFanB = new XmlField("FanB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setFanB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruFanB);

		XmlField CruFanC = new XmlField("FanC") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setFanC(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruFanC);

		XmlField CruStateA = new XmlField("StateA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setStateA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruStateA);

		XmlField CruStateB = new XmlField("StateB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setStateB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruStateB);

		XmlField CruPowerA = new XmlField("PowerA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setPowerA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruPowerA);

		XmlField CruPowerB = new XmlField("PowerB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setPowerB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruPowerB);

		// The XML tag is SpsCablingA while the setter is setSpsCablingStateA, so renaming either
		// side must keep this pairing.
		XmlField CruSpsCablingA = new XmlField("SpsCablingA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setSpsCablingStateA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruSpsCablingA);

		// Same tag-to-setter mismatch as above, for the B side.
		XmlField CruSpsCablingB = new XmlField("SpsCablingB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setSpsCablingStateB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruSpsCablingB);

		XmlField CruSpsStateA = new XmlField("SpsStateA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setSpsStateA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruSpsStateA);

		XmlField CruSpsStateB = new XmlField("SpsStateB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setSpsStateB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruSpsStateB);

		XmlField CruLccRevA = new XmlField("LccRevA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccRevA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccRevA);

		XmlField CruLccRevB = new XmlField("LccRevB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccRevB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccRevB);

		XmlField CruLccSerialA = new XmlField("LccSerialA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccSerialA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccSerialA);

		XmlField CruLccSerialB = new XmlField("LccSerialB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccSerialB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccSerialB);

		XmlField CruLccStateA = new XmlField("LccStateA") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccStateA(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccStateA);

		XmlField CruLccStateB = new XmlField("LccStateB") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String data) {
				try {
					((CapCrus) object).setLccStateB(data);
				} catch (ClassCastException exception) {
					Logger.report(exception);
				}
			}
		};
		cru.addSubField(CruLccStateB);

		// Returned unattached; the caller decides where in the tree the Cru field sits.
		return cru;
	}

	/**
	 * Builds the "Crus" container field, which maps onto the collection owned by the Cap rather
	 * than creating a new one.
	 */
	public static XmlField getCrusField() {
		XmlField crus = new XmlField("Crus") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
	        	// Returns the Cap's own collection, so entries parsed beneath Crus are stored in
	        	// the Cap itself rather than in a separate object.
	        	return ((Cap)parent).getCrus(); 
			}
			// The Crus element holds only child elements, so there is no text to store.
			public void store(Object object, String data) {
			}
			// When nested under an SP, the Crus list belongs to the enclosing Cap
			public Object allocate(XmlField field) {
				// The object bound to the current field is tried first as the owner of the
				// collection.
				Object parent = field.getObject();
				// A Crus element nested under an SP sees the CapSp as its object, so the parent
				// field's object is used instead, in order to reach the Cap that owns the
				// collection.
				if(parent instanceof CapSp) {
					parent = field.getParentField().getObject();
				}
				// This cast is not wrapped in a try block, so if the chosen object is not a Cap,
				// the ClassCastException propagates to the caller.
				return ((Cap)parent).getCrus();
			}
		};
		// The Cru field and the CapCrusResume field are both registered as children, so a Crus
		// element may contain entries of either kind.
		crus.addSubField(getCruField());
		crus.addSubField(CapCrusResume.getCrusResumeField());
		return crus;
	}
}

/*
 * Holds one FlexIO module's settings and its ports, indexed by physical port ID, and builds the
 * XML field tree that fills these objects. getFlexIOModulesField returns a FlexIOModules field
 * whose FlexIOModule child creates a new CapFlexIOModule. That child's leaf fields store text into
 * the module, and when the element ends the module is handed to the parent CapSp. The port subtree
 * from CapFlexIOPort attaches each finished port to its module through setPort.
 */
package com.emc.clariion.capdata;

/********************************************************************************
 *	<p> CapFlexIOModule object caches config data about FlexIO modules.  The data is
 * parsed from XML data.</p>
 ********************************************************************************/
public class CapFlexIOModule
{
	public static final String XML_FLEXIO_MODULES = "FlexIOModules";     /* list of FlexIO modules */
	public static final String XML_FLEXIO_MODULE = "FlexIOModule";       /* FlexIO module data */
	public static final String XML_SLOT = "Slot";                        /* FlexIO module slot number */
	public static final String XML_TYPE = "Type";                        /* FlexIO module type */
	public static final String XML_STATE = "State";                      /* FlexIO module state */
	public static final String XML_SUBSTATE = "SubState";                /* FlexIO module substate */
	public static final String XML_POWERSTATE = "PowerState";            /* FlexIO module power state */
	public static final String XML_IOCARRIER = "IOCarrier";              /* FlexIO module IO carrier */

	// instance data

	private int _slot = -1;
	/**
	 * The String fields start as "Unknown" and keep that value when the XML lacks their element.
	 */
	private String _type = "Unknown";
	private String _state = "Unknown";
	private String _subState = "Unknown";
	private String _powerState = "Unknown";
	private String _ioCarrier = "Unknown";
	/**
	 * The index is the port's physical ID, so positions no port has filled hold null.
	 */
	private java.util.Vector<CapFlexIOPort> _ports = new java.util.Vector<CapFlexIOPort>();

	// accessors

	public void setSlot(int slot) { _slot = slot; }
	public int getSlot() { return _slot; }

	public void setType(String type) { _type = type; }
	public String getType() { return _type; }

	public void setState(String state) { _state = state; }
	public String getState() { return _state; }

	public void setSubState(String subState) { _subState = subState; }
	public String getSubState() { return _subState; }

	public void setPowerState(String powerState) { _powerState = powerState; }
	public String getPowerState() { return _powerState; }

	public void setIOCarrier(String ioCarrier) { _ioCarrier = ioCarrier; }
	public String getIOCarrier() { return _ioCarrier; }

	/**
	 * Replaces the vector itself, so later setPort calls change the vector that was passed in.
	 */
	public void setPorts(java.util.Vector<CapFlexIOPort> ports) { _ports = ports; }
	public java.util.Vector<CapFlexIOPort> getPorts() { return _ports; }

	public CapFlexIOPort setPort(CapFlexIOPort port) throws IllegalArgumentException
	{
		// A port whose PhysicalID element was missing keeps -1 and is rejected here.
		if (port.getPhysicalID() < 0) { throw new IllegalArgumentException("CapFlexIOPort physical port is invalid."); }

		// Grows with 16 spare null slots: in an empty vector, physical ID 3 sets the size to 19
		// and stores the port at index 3.
		if (port.getPhysicalID() >= _ports.size()) { _ports.setSize(port.getPhysicalID() + 16); }

		// Returns the port previously at that ID, or null if the position was empty, so a
		// duplicate ID replaces the earlier port.
		return _ports.set(port.getPhysicalID(), port);
	}

	/**
	 * Can return null for an ID inside the grown range that no port filled; an index at or past
	 * the size throws.
	 */
	public CapFlexIOPort getPort(int index) throws ArrayIndexOutOfBoundsException { return _ports.get(index); }

	// XML parse code

	public static com.emc.navisphere.service.svcframework.utility.XmlField getFlexIOModulesField()
	{
		// endElement casts its parent to CapSp, so this element must be reached under an object of
		// that type.
		com.emc.navisphere.service.svcframework.utility.XmlField flexIOModulesField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_FLEXIO_MODULE)
		{
			@Override
			public Object allocate(Object obj) { return new CapFlexIOModule(); }

			// The module element keeps no text of its own; its data comes from the leaf fields
			// below it.
			@Override
			public void store(Object obj, String str) {}

			@Override
			public void endElement(Object parentObj, Object childObj)
			{ ((CapSp)parentObj).setFlexIOModule((CapFlexIOModule)childObj); }
		};

		com.emc.navisphere.service.svcframework.utility.XmlField slotField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_SLOT)
		{
			// Leaf fields create no object, and store writes their text into the enclosing module.
			@Override
			public Object allocate(Object obj) { return null; }

			// Integer.parseInt throws NumberFormatException for slot text that is not a decimal
			// integer.
			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setSlot(Integer.parseInt(str)); }
		};
		flexIOModulesField.addSubField(slotField);

		com.emc.navisphere.service.svcframework.utility.XmlField typeField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_TYPE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setType(str); }
		};
		flexIOModulesField.addSubField(typeField);

		com.emc.navisphere.service.svcframework.utility.XmlField stateField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_STATE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setState(str); }
		};
		flexIOModulesField.addSubField(stateField);

		com.emc.navisphere.service.svcframework.utility.XmlField substateField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_SUBSTATE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setSubState(str); }
		};
		flexIOModulesField.addSubField(substateField);

		com.emc.navisphere.service.svcframework.utility.XmlField powerField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_POWERSTATE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setPowerState(str); }
		};
		flexIOModulesField.addSubField(powerField);

		com.emc.navisphere.service.svcframework.utility.XmlField ioCarrierField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_IOCARRIER)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOModule)obj).setIOCarrier(str); }
		};
		flexIOModulesField.addSubField(ioCarrierField);

		// The port list is nested inside each module element, so its ports are attached to the
		// module being built.
		flexIOModulesField.addSubField(CapFlexIOPort.getFlexIOPortsField());

		com.emc.navisphere.service.svcframework.utility.XmlField ioModulesField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_FLEXIO_MODULES)
		{
			// Returning the given object makes the list element pass through, so each FlexIOModule
			// inside it gets the same parent object the list received.
			@Override
			public Object allocate(Object obj) {	return obj; }

			@Override
			public void store(Object obj, String str) {}
		};

		ioModulesField.addSubField(flexIOModulesField);

		return ioModulesField;
	}
}

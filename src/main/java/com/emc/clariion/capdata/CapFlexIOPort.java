/*
 * Holds one FlexIO port's IDs and status strings, and builds the XML field tree that fills a port
 * from a FlexIOPorts list. The FlexIOPort field creates a new CapFlexIOPort, and its leaf fields
 * parse or copy each element's text into that port. When the element ends, the port is placed in
 * the parent CapFlexIOModule at its physical ID. CapFlexIOModule nests the returned tree under
 * each module element.
 */
package com.emc.clariion.capdata;

/********************************************************************************
 *	<p> CapFlexIOPort object caches config data about a FlexIO port.  The data is
 * parsed from XML data.</p>
 ********************************************************************************/
public class CapFlexIOPort
{
	public static final String XML_FLEXIO_PORTS = "FlexIOPorts";     /* list of FlexIO ports */
	public static final String XML_FLEXIO_PORT = "FlexIOPort";       /* FlexIO port data */
	public static final String XML_PHYSICAL_ID = "PhysicalID";       /* FlexIO port physical ID */
	public static final String XML_LOGICAL_ID = "LogicalID";         /* FlexIO port logical ID */
	public static final String XML_ROLE = "Role";                    /* FlexIO port role */
	public static final String XML_USAGE = "Usage";                  /* FlexIO port usage */
	/**
	 * "Type", "State" and "SubState" share names with the module's tags; which object gets the
	 * text depends on which field tree holds the element.
	 */
	public static final String XML_TYPE = "Type";                    /* FlexIO port type */
	public static final String XML_STATE = "State";                  /* FlexIO port state */
	public static final String XML_SUBSTATE = "SubState";            /* FlexIO port substate */
	public static final String XML_PERSISTED = "Persisted";          /* FlexIO port persisted value */

	// instance data

	private int _physicalID = -1;
	/**
	 * -1 marks an ID the XML did not supply; for the physical ID this start value makes setPort
	 * reject a port whose PhysicalID element is missing.
	 */
	private int _logicalID = -1;
	/**
	 * The String fields start as "Unknown" and keep that value when their element is absent.
	 */
	private String _role = "Unknown";
	private String _usage = "Unknown";
	private String _type = "Unknown";
	private String _state = "Unknown";
	private String _subState = "Unknown";
	private String _persisted = "Unknown";

	// accessors

	public void setPhysicalID(int physicalID) { _physicalID = physicalID; }
	/**
	 * CapFlexIOModule.setPort uses this as the port's index, so it must be 0 or more by the time
	 * the port element ends.
	 */
	public int getPhysicalID() { return _physicalID; }

	public void setLogicalID(int logicalID) { _logicalID = logicalID; }
	public int getLogicalID() { return _logicalID; }

	public void setRole(String role) { _role = role; }
	public String getRole() { return _role; }

	public void setUsage(String usage) { _usage = usage; }
	public String getUsage() { return _usage; }

	public void setType(String type) { _type = type; }
	public String getType() { return _type; }

	public void setState(String state) { _state = state; }
	public String getState() { return _state; }

	public void setSubState(String subState) { _subState = subState; }
	public String getSubState() { return _subState; }

	public void setPersisted(String persisted) { _persisted = persisted; }
	public String getPersisted() { return _persisted; }

	// XML parse code

	public static com.emc.navisphere.service.svcframework.utility.XmlField getFlexIOPortsField()
	{
		// endElement casts its parent to CapFlexIOModule, so FlexIOPorts must sit inside a module
		// element.
		com.emc.navisphere.service.svcframework.utility.XmlField ioPortField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_FLEXIO_PORT)
		{
			// Each FlexIOPort element gets a fresh port, so no values carry over from one port to
			// the next.
			@Override
			public Object allocate(Object obj) {	return new CapFlexIOPort(); }

			@Override
			public void store(Object obj, String str) {}

			// setPort throws IllegalArgumentException for a negative physical ID, and a port whose
			// ID is already in use replaces the earlier one.
			@Override
			public void endElement(Object parentObj, Object childObj)
			{ ((CapFlexIOModule)parentObj).setPort((CapFlexIOPort)childObj); }
		};

		// setPort reads the physical ID when the FlexIOPort element closes, so PhysicalID only has
		// to appear somewhere inside that element.
		com.emc.navisphere.service.svcframework.utility.XmlField physicalIDField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_PHYSICAL_ID)
		{
			// Leaf fields allocate nothing, and store receives the element text with the port as
			// its target.
			@Override
			public Object allocate(Object obj) { return null; }

			// Integer.parseInt throws NumberFormatException for text that is not a decimal
			// integer; the same holds for LogicalID.
			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setPhysicalID(Integer.parseInt(str)); }
		};
		ioPortField.addSubField(physicalIDField);

		com.emc.navisphere.service.svcframework.utility.XmlField logicalIDField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_LOGICAL_ID)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setLogicalID(Integer.parseInt(str)); }
		};
		ioPortField.addSubField(logicalIDField);

		com.emc.navisphere.service.svcframework.utility.XmlField roleField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_ROLE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setRole(str); }
		};
		ioPortField.addSubField(roleField);

		com.emc.navisphere.service.svcframework.utility.XmlField usageField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_USAGE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setUsage(str); }
		};
		ioPortField.addSubField(usageField);

		com.emc.navisphere.service.svcframework.utility.XmlField typeField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_TYPE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setType(str); }
		};
		ioPortField.addSubField(typeField);

		com.emc.navisphere.service.svcframework.utility.XmlField stateField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_STATE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setState(str); }
		};
		ioPortField.addSubField(stateField);

		com.emc.navisphere.service.svcframework.utility.XmlField substateField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_SUBSTATE)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setSubState(str); }
		};
		ioPortField.addSubField(substateField);

		com.emc.navisphere.service.svcframework.utility.XmlField persistedField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_PERSISTED)
		{
			@Override
			public Object allocate(Object obj) { return null; }

			@Override
			public void store(Object obj, String str) { ((CapFlexIOPort)obj).setPersisted(str); }
		};
		ioPortField.addSubField(persistedField);

		com.emc.navisphere.service.svcframework.utility.XmlField ioPortsField =
				new com.emc.navisphere.service.svcframework.utility.XmlField(XML_FLEXIO_PORTS)
		{
			// Passing the module through lets each FlexIOPort's endElement receive that module as
			// its parent.
			@Override
			public Object allocate(Object obj) {	return obj; }

			@Override
			public void store(Object obj, String str) {}
		};
		ioPortsField.addSubField(ioPortField);

		// Returns the list field, which the caller adds as a subfield of the module field.
		return ioPortsField;
	}
}

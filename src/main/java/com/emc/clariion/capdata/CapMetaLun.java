/*
 * Holds the properties of one metaLUN, plus the components it is built from, and builds the
 * XmlField tree that fills such objects from a MetaLun XML element. Values arrive in one of two
 * ways: by column index through setValue, or by element name through the anonymous XmlField
 * subclasses, whose store methods call the same setters. The MetaLun field's allocate creates the
 * object and appends it to the parent CapMetaLuns list. The Components field appends a
 * CapMetaLunComponent for each element, and the nested MetalunLun field attaches LUNs to that
 * component. updateLunMap later walks this tree to index every member LUN by number.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.HashMap;
import java.util.Vector;

public class CapMetaLun {

	/**
	 * Every text field starts as "Unknown", so a getter returns that string when no matching
	 * element or index ever set it.
	 */
	private String name = "Unknown";

    private String wwn = "Unknown";

    private String defaultOwner = "Unknown";

    private String autoAssign = "Unknown";

    private String expansionRate = "Unknown";

    private String isExpandable = "Unknown";

    private String currentState = "Unknown";

    private String currentOwner = "Unknown";

    private String totalCapacity = "Unknown";

    private String actualCapacity = "Unknown";

    private String autoTrespass = "Unknown";

    private String isRedundant = "Unknown";

    private String driveType = "Unknown";

    /**
     * Numeric fields start at -1 until parsed. Their setters take text and convert it with
     * Integer.parseInt, so a non-numeric or null value throws NumberFormatException and leaves the
     * old value in place.
     */
    private int number = -1;

    private int percentExpanded = -1;

    private int bindOffset = -1;

    private int sizeMultiplier = -1;

    /**
     * The four I/O statistics are kept as raw text, not parsed, so values too large for an int are
     * stored without overflow.
     */
    private String readRequests = "Unknown";

    private String writeRequests = "Unknown";

    private String blocksRead = "Unknown";

    private String blocksWritten = "Unknown";

    /**
     * Starts at 0 and is not kept in step with components by addComponent. It changes only through
     * setNumComponents, incrementNumComponents, or the Components field's endElement.
     */
    private int numComponents = 0;
    
    /**
     * Package-visible list of components in the order they were appended. getComponents returns
     * this same Vector, so callers that add to it change this metaLUN directly.
     */
    Vector<CapMetaLunComponent> components = new Vector<CapMetaLunComponent>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWwn() {
		return wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = wwn;
	}

	public String getDefaultOwner() {
		return defaultOwner;
	}

	public void setDefaultOwner(String defaultOwner) {
		this.defaultOwner = defaultOwner;
	}

	public String getAutoAssign() {
		return autoAssign;
	}

	public void setAutoAssign(String autoAssign) {
		this.autoAssign = autoAssign;
	}

	public String getExpansionRate() {
		return expansionRate;
	}

	public void setExpansionRate(String expansionRate) {
		this.expansionRate = expansionRate;
	}

	public String getIsExpandable() {
		return isExpandable;
	}

	public void setIsExpandable(String isExpandable) {
		this.isExpandable = isExpandable;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getCurrentOwner() {
		return currentOwner;
	}

	public void setCurrentOwner(String currentOwner) {
		this.currentOwner = currentOwner;
	}

	public String getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(String totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getActualCapacity() {
		return actualCapacity;
	}

	public void setActualCapacity(String actualCapacity) {
		this.actualCapacity = actualCapacity;
	}

	public String getAutoTrespass() {
		return autoTrespass;
	}

	public void setAutoTrespass(String autoTrespass) {
		this.autoTrespass = autoTrespass;
	}

	public String getIsRedundant() {
		return isRedundant;
	}

	public void setIsRedundant(String isRedundant) {
		this.isRedundant = isRedundant;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Parses the text as a base-10 int. For example, "12" stores 12, while "Unknown" or an empty
	 * string throws NumberFormatException.
	 */
	public void setNumber(String metaLUNNumber) {
		this.number = Integer.parseInt(metaLUNNumber);
	}

	public int getPercentExpanded() {
		return percentExpanded;
	}

	public void setPercentExpanded(String percentExpanded) {
		this.percentExpanded = Integer.parseInt(percentExpanded);
	}

	public int getBindOffset() {
		return bindOffset;
	}

	public void setBindOffset(String bindOffset) {
		this.bindOffset = Integer.parseInt(bindOffset);
	}

	public int getSizeMultiplier() {
		return sizeMultiplier;
	}

	public void setSizeMultiplier(String sizeMultiplier) {
		this.sizeMultiplier = Integer.parseInt(sizeMultiplier);
	}

	public String getReadRequests() {
		return readRequests;
	}

	public void setReadRequests(String readRequests) {
		this.readRequests = readRequests;
	}

	public String getWriteRequests() {
		return writeRequests;
	}

	public void setWriteRequests(String writeRequests) {
		this.writeRequests = writeRequests;
	}

	public String getBlocksRead() {
		return blocksRead;
	}

	public void setBlocksRead(String blocksRead) {
		this.blocksRead = blocksRead;
	}

	public String getBlocksWritten() {
		return blocksWritten;
	}

	public void setBlocksWritten(String blocksWritten) {
		this.blocksWritten = blocksWritten;
	}

	public int getNumComponents() {
		return numComponents;
	}

	public void setNumComponents(int numComponents) {
		this.numComponents = numComponents;
	}
	
	public Vector<CapMetaLunComponent> getComponents() {
		return components;
	}

	/**
	 * Appends without touching numComponents; call incrementNumComponents too if the count must
	 * follow the list.
	 */
	public void addComponent(CapMetaLunComponent component) {
		this.components.add(component);
	}
	
	public void incrementNumComponents() {
		numComponents++;
	}
	
	/**
	 * Delegates to each component, which puts each of its LUNs into map keyed by LUN number; the
	 * metaLun argument is passed down unchanged. A LUN number seen twice keeps the entry added
	 * last.
	 */
	public void updateLunMap(HashMap<Integer, CapMetalunLun> map, CapMetaLun metaLun) {
		for (int index = 0; index < components.size(); index++)
			components.get(index).updateLunMap(map, metaLun);
	}

	/**
	 * Assigns one value by its column position in a fixed order: index 0 is the number, 6 the bind
	 * offset, and 39 to 42 the I/O statistics. Indexes 0, 6, 10 and 16 go through Integer.parseInt
	 * and can throw on non-numeric text. A negative index or an index above 42 is only logged.
	 */
	public void setValue(int index, String value) {
		if (index >= 0) {
			switch (index) {
			case 0:
				setNumber(value);
				break;
			case 1:
				setName(value);
				break;
			case 2:
				setWwn(value);
				break;
			case 3:
				setDefaultOwner(value);
				break;
			case 4:
				setAutoAssign(value);
				break;
			case 5:
				setExpansionRate(value);
				break;
			case 6:
				setBindOffset(value);
				break;
			case 7:
				setIsExpandable(value);
				break;
			case 8:
				setCurrentState(value);
				break;
			case 9:
				setCurrentOwner(value);
				break;
			case 10:
				setPercentExpanded(value);
				break;
			case 11:
				setTotalCapacity(value);
				break;
			case 12:
				setActualCapacity(value);
				break;
			case 13:
				setAutoTrespass(value);
				break;
			case 14:
				setIsRedundant(value);
				break;
			case 15:
				setDriveType(value);
				break;
			case 16:
				setSizeMultiplier(value);
				break;
			// Indexes 17 to 38 are accepted and dropped. They share one break, so they neither set
			// a field nor reach the default log message.
			case 17:	//Relocating Lun			
			case 18:	//Relocate Destination Drive (1st Detail)
			case 19:	//Relocate Destination Number (1st Detail)
			case 20:	//Relocate Destination Offset (1st Detail)
			case 21:	//Destination Drive (2nd Detail)
			case 22:	//Destination Number (2nd Detail)
			case 23:	//Destination Offset (2nd Detail)
			case 24:	//Relocate State
			case 25:	//Relocate Count
			case 26:	//Relocate Rate
			case 27:	//Relocation Paused State
			case 28:	//Component Count
			case 29:	//MetaLun Component=1
			case 30:	//Lun Count
			case 31:	//MetaLun Lun=1
			case 32:	//Metalun Lun = 2 
			case 33:	//Metalun Lun = 3 
			case 34:	//Metalun Lun = 4
			case 35:	//MetaLun Component=2
			case 36:	//Metalun Lun = 1	
			case 37:	//capAcity for Comp 1
			case 38:	//Capacity for Comp 2
				break; 
			case 39:
				setReadRequests(value);
				break;
			case 40:
				setWriteRequests(value);
				break;
			case 41:
				setBlocksRead(value);
				break;
			case 42:
				setBlocksWritten(value);
				break;
			default:
				Logger.report("Unmatched index in metaLUN info");
			}
		} else
			Logger.report("Trying to assign unmatched index in CapMetaLun");
	}

	/**
	 * Builds a fresh field tree on every call: a MetaLun root with one sub-field per property and
	 * a nested Components field, returned for the caller to attach under a MetaLuns field.
	 */
	static public XmlField getMetaLunField() {
		XmlField metaLun = new XmlField("MetaLun") {
			public Object allocate(Object parent) {
				CapMetaLun metaLun = new CapMetaLun();
				// The parent must be the CapMetaLuns allocated by the enclosing field, otherwise
				// the cast throws ClassCastException. The new metaLUN is appended to that list
				// right away, and the same object is returned as the target for the sub-fields
				// below.
				CapMetaLuns metaLuns = (CapMetaLuns) parent;
				metaLuns.getMetaLuns().add(metaLun);// add the new metalun object
				return metaLun;
			}

			// Text directly inside the MetaLun element is ignored; only the sub-fields set values.
			public void store(Object target, String value) {
			}
		};

		// Each leaf field returns null from allocate and so creates no child object. Its store
		// casts the target to CapMetaLun and calls the matching setter.
		metaLun.addSubField(new XmlField("Name") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setName(value);
			}

		});

		metaLun.addSubField(new XmlField("Wwn") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setWwn(value);
			}

		});

		metaLun.addSubField(new XmlField("DefaultOwner") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setDefaultOwner(value);
			}

		});

		metaLun.addSubField(new XmlField("AutoAssign") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setAutoAssign(value);
			}

		});

		metaLun.addSubField(new XmlField("ExpansionRate") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setExpansionRate(value);
			}

		});

		metaLun.addSubField(new XmlField("IsExpandable") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setIsExpandable(value);
			}

		});

		metaLun.addSubField(new XmlField("CurrentState") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setCurrentState(value);
			}

		});

		metaLun.addSubField(new XmlField("CurrentOwner") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setCurrentOwner(value);
			}

		});

		metaLun.addSubField(new XmlField("ActualCapacity") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setActualCapacity(value);
			}

		});

		metaLun.addSubField(new XmlField("TotalCapacity") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setTotalCapacity(value);
			}

		});

		metaLun.addSubField(new XmlField("AutoTrespass") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setAutoTrespass(value);
			}

		});

		metaLun.addSubField(new XmlField("IsRedundant") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setIsRedundant(value);
			}

		});

		metaLun.addSubField(new XmlField("DriveType") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setDriveType(value);
			}

		});

		// Number, PercentExpanded, BindOffset and SizeMultiplier feed parsing setters, so their
		// element text must be a valid int.
		metaLun.addSubField(new XmlField("Number") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setNumber(value);
			}

		});

		metaLun.addSubField(new XmlField("PercentExpanded") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setPercentExpanded(value);
			}

		});

		metaLun.addSubField(new XmlField("BindOffset") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setBindOffset(value);
			}

		});

		metaLun.addSubField(new XmlField("SizeMultiplier") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setSizeMultiplier(value);
			}

		});

		metaLun.addSubField(new XmlField("ReadRequests") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setReadRequests(value);
			}

		});

		metaLun.addSubField(new XmlField("WriteRequests") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setWriteRequests(value);
			}

		});
		
		metaLun.addSubField(new XmlField("BlocksRead") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setBlocksRead(value);
			}

		});
		
		metaLun.addSubField(new XmlField("BlocksWritten") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLun) parent).setBlocksWritten(value);
			}

		});
		
		// Each Components element allocates one new CapMetaLunComponent and appends it to the
		// metaLUN's list, so several such elements append several components.
		XmlField components = new XmlField("Components") {
			public Object allocate(Object parent) {
				CapMetaLunComponent component = new CapMetaLunComponent();
				((CapMetaLun)parent).getComponents().add(component);
				return component;
			}

			public void store(Object parent, String value) { }
			
			// Resets numComponents to the current list size. For example, after the second
			// Components element closes the count is 2, overwriting any value set earlier by
			// setNumComponents or incrementNumComponents.
			public void endElement(Object parent, Object child) { 
				CapMetaLun metaLun = (CapMetaLun) parent;
				metaLun.setNumComponents(metaLun.getComponents().size());
			}

		};
		// MetalunLun elements nest inside Components; that field's allocate adds each LUN to the
		// component allocated here.
		components.addSubField(CapMetalunLun.getXmlField());
		
		metaLun.addSubField(components);
		
		return metaLun;
	}
}

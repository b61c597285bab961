/*
 * Holds one LUN that is part of a metaLUN component: its number, name, WWN, RAID type and RAID
 * group. It is filled either by index through setValue or by the MetalunLun XML field. Its
 * updateLunMap enters it into the number-keyed map built by CapMetaLuns.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.HashMap;

public class CapMetalunLun {

	/**
	 * Stays -1 until parsed, and setNumber throws NumberFormatException on non-numeric text. A LUN
	 * never given a number is entered in the map under -1.
	 */
	private int number = -1;

	private String name = "Unknown";

	private String wwn = "Unknown";
	
	private String raidType = "Unknown";
	
	private String raidGroup = "Unknown";
	

	public int getNumber() {
		return number;
	}

	public void setNumber(String lunNumber) {
		this.number = Integer.parseInt(lunNumber);
	}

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

	public String getRaidType() {
		return raidType;
	}
	
	public String getRaidGroup() {
		return raidGroup;
	}

	public void setRaidType(String raidType) {
		this.raidType = raidType;
	}
	
	public void setRaidGroup(String raidGroup) {
		this.raidGroup = raidGroup;
	}

	/**
	 * Indexes 0 to 3 map to number, name, WWN and RAID type. RAID group has no index and can only
	 * be set through setRaidGroup or the RaidGroup element. Index 4 or above, and any negative
	 * index, is only logged.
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
				setRaidType(value);
				break;
			default:
				Logger.report("Unmatched index in CapMetalunLun");
			}
		} else
			Logger.report("Trying to assign unmatched index in CapMetalunLun");
	}
	
    /**
     * Keys by number, so a second LUN with the same number replaces the first entry in map.
     */
    public void updateLunMap(HashMap<Integer, CapMetalunLun> map, CapMetaLun metaLun, CapMetaLunComponent metaLunComponent) {
    	map.put(new Integer(number), this);
    }

	static public XmlField getXmlField() {
		XmlField capMetalunLun = new XmlField("MetalunLun") {
			public Object allocate(Object parent) {
				CapMetalunLun capMetalunLun = new CapMetalunLun();
				// The LUN is attached only when the parent is a component. Under any other parent
				// it is still returned as the target for sub-fields but belongs to no list.
				if (parent instanceof CapMetaLunComponent) {
					((CapMetaLunComponent)parent).addLun(capMetalunLun);
				}
				return capMetalunLun;
			}

			public void store(Object target, String value) { }
		};

		capMetalunLun.addSubField(new XmlField("Number") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetalunLun) parent).setNumber(value);
			}

		});

		capMetalunLun.addSubField(new XmlField("Name") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetalunLun) parent).setName(value);
			}

		});

		capMetalunLun.addSubField(new XmlField("Wwn") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetalunLun) parent).setWwn(value);
			}

		});
		
		capMetalunLun.addSubField(new XmlField("RaidType") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetalunLun) parent).setRaidType(value);
			}

		});
		
		capMetalunLun.addSubField(new XmlField("RaidGroup") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetalunLun) parent).setRaidGroup(value);
			}

		});
		
		return capMetalunLun;
	}
}

/*
 * Holds array-wide metaLUN limits and counts together with the list of parsed metaLUNs, and
 * answers whether a given LUN number belongs to any of them. Summary values come either by index
 * through setValue or by element name through the XmlField tree from getMetaLunsField. That tree
 * also nests the MetaLun field, so each metaLUN is appended to this list. isLunInMetalun builds a
 * number-to-LUN map from the list on first use and keeps it for later queries.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.HashMap;
import java.util.Vector;

public class CapMetaLuns {
	
	private String isExpandable = "Unknown";

	/**
	 * The numeric limits start at -1 until parsed. Their setters use Integer.parseInt and throw
	 * NumberFormatException on non-numeric text.
	 */
	private int numMetaLuns = -1;

	private int maxNumMetaLuns = -1;

	private String participatingLuns = "Unknown";

	private String availableLuns = "Unknown";

	private int maxCompPerML = -1;

	private int maxLunPerComp = -1;
	
	/**
	 * Set to true by the XML allocate step and by setValue for any index 0 to 6. Only
	 * setIsModified sets it back to false.
	 */
	private boolean isModified = false;

	private Vector<CapMetaLun> metaLuns = new Vector<CapMetaLun>();
	
	/**
	 * Null until the first isLunInMetalun call builds it; maps each member LUN number to its
	 * CapMetalunLun.
	 */
	private HashMap<Integer, CapMetalunLun> lunMap;

	public String getIsExpandable() {
		return isExpandable;
	}

	public void setIsExpandable(String isExpandable) {
		this.isExpandable = isExpandable;
	}

	public int getNumMetaLuns() {
		return numMetaLuns;
	}

	public void setNumMetaLuns(String numMetaLuns) {
		this.numMetaLuns = Integer.parseInt(numMetaLuns);
	}

	public int getMaxNumMetaLuns() {
		return maxNumMetaLuns;
	}

	public void setMaxNumMetaLuns(String maxNumMetaLuns) {
		this.maxNumMetaLuns = Integer.parseInt(maxNumMetaLuns);
	}

	public String getParticipatingLuns() {
		return participatingLuns;
	}

	public void setParticipatingLuns(String participatingLuns) {
		this.participatingLuns = participatingLuns;
	}

	public String getAvailableLuns() {
		return availableLuns;
	}

	public void setAvailableLuns(String availableLuns) {
		this.availableLuns = availableLuns;
	}

	public int getMaxCompPerML() {
		return maxCompPerML;
	}

	public void setMaxCompPerML(String maxCompPerML) {
		this.maxCompPerML = Integer.parseInt(maxCompPerML);
	}

	public int getMaxLunPerComp() {
		return maxLunPerComp;
	}

	public void setMaxLunPerComp(String maxLunPerComp) {
		this.maxLunPerComp = Integer.parseInt(maxLunPerComp);
	}

	public Vector<CapMetaLun> getMetaLuns() {
		return metaLuns;
	}

	public void addMetaLuns(CapMetaLun metaLun) {
		this.metaLuns.add(metaLun);
		return;
	}

	public boolean getIsModified() {
		return this.isModified;
	}

	public void setIsModified(boolean b) {
		this.isModified = b;
	}
	
	/**
	 * The map is built only on the first call and then reused, so metaLUNs or LUNs added
	 * afterwards are not seen. For example, metaLUNs whose components hold LUNs 5 and 7 give a map
	 * keyed {5, 7}, so lun 7 returns true and lun 8 false. With no metaLUNs the map is empty and
	 * every query returns false.
	 */
	public boolean isLunInMetalun(int lun) {
		if (lunMap == null) {
			lunMap = new HashMap<Integer, CapMetalunLun>();
			for (int index = 0; index < metaLuns.size(); index++) {
				CapMetaLun metaLun = metaLuns.get(index);
				metaLun.updateLunMap(lunMap, metaLun);
			}
		}
		return lunMap.containsKey(new Integer(lun));
	}

	public void setValue(int index, String value) {
		if (index >= 0) {
			// Only the seven known indexes mark the object modified. An index of 7 or more still
			// reaches the default branch and is only logged.
			if (index < 7 && !isModified) {
				this.isModified = true;
			}
			switch (index) {
			case 0:
				setIsExpandable(value);
				break;
			case 1:
				setNumMetaLuns(value);
				break;
			case 2:
				setMaxNumMetaLuns(value);
				break;
			case 3:
				setParticipatingLuns(value);
				break;
			case 4:
				setAvailableLuns(value);
				break;
			case 5:
				setMaxCompPerML(value);
				break;
			case 6:
				setMaxLunPerComp(value);
				break;
			default:
				Logger.report("No such index exists in metaLUNs");
			}
		} else
			Logger.report("Trying to set Unmatched value in metaLUNs");
	}

	static public XmlField getMetaLunsField() {
		// Each MetaLuns element creates a new CapMetaLuns already marked modified.
		XmlField metaLuns = new XmlField("MetaLuns") {
			public Object allocate(Object parent) {
				CapMetaLuns metaLuns = new CapMetaLuns();
				metaLuns.setIsModified(true);
				return metaLuns;
			}

			public void store(Object target, String value) { }
			
			// On close, the filled object is handed to the parent through setMetaLun. The parent
			// must be a Cap or the cast fails.
			public void endElement(Object parent, Object child) {
				((Cap) parent).setMetaLun((CapMetaLuns) child);
			}
			

		};

		metaLuns.addSubField(new XmlField("IsExpandable") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setIsExpandable(value);
			}

		});

		metaLuns.addSubField(new XmlField("NumMetaLuns") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setNumMetaLuns(value);
			}

		});

		metaLuns.addSubField(new XmlField("MaxNumMetaLuns") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setMaxNumMetaLuns(value);
			}

		});

		metaLuns.addSubField(new XmlField("ParticipatingLuns") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setParticipatingLuns(value);
			}

		});
		
		metaLuns.addSubField(new XmlField("AvailableLuns") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setAvailableLuns(value);
			}

		});
		
		metaLuns.addSubField(new XmlField("MaxCompPerML") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setMaxCompPerML(value);
			}

		});

		metaLuns.addSubField(new XmlField("MaxLunPerComp") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object parent, String value) {
				((CapMetaLuns) parent).setMaxLunPerComp(value);
			}

		});

		// Nests the per-metaLUN field, so MetaLun elements inside MetaLuns are appended to this
		// object's list by their allocate.
		metaLuns.addSubField(CapMetaLun.getMetaLunField());
		
		return metaLuns;
	}

}

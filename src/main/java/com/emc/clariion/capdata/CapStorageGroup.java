package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

/**
 * Holds one storage group read from the capture data; the collections are returned live by the
 * getters, so callers and the XML parser fill them in place.
 */
public class CapStorageGroup {
    /** Storage Group object */
    
    /** name, like "Group1" or "pickled" */
    String name = "Unknown";
    /** uid is like 40:00:03:00:01:00:00:01:02:1B:43:FF */
    String uid = "Unknown";
    /** shareable is like YES or NO */
    String shareable = "Unknown";
    /** hbaPath Count is a count of hba's */
    int hbaPathCount = 0;
    /** hbaUids is a vector of hbaUid objects */
    Vector<CapHbaUid> hbaUids = new Vector<>();
    /** hluAluPairs is a list of pairs
     * NOTE: this isn't a full list like "get lun" gives, just
     * the water mark */
    Vector<CapHluAlu> hluAluPairs = new Vector<>();
    
    /** hluSluPairs is a list of pairs
     * NOTE: this isn't a full list like "get lun" gives, just
     * the water mark */
    Vector<CapHluSlu> hluSluPairs = new Vector<>();
    
    /** default constructor */
    public CapStorageGroup () {
    }
    
    /** constructor taking the name and uid of the storage group */
    public CapStorageGroup (String name, String uid) {
        // This constructor stores both values directly, unlike the setters, which go through
        // CapFieldSetter.
        this.name = name;
        this.uid = uid;
    }
    
    /** setName sets the Name of the storage group */
	public void setName(String name) {		
		this.name = CapFieldSetter.setField(this.name, name);
	}

	/** getName gets the Name of the storage group */
	public String getName() {
		return name;
	}

	/** setUid sets the uid of the storage group */
	public void setUid(String uid) {		
		this.uid = CapFieldSetter.setField(this.uid, uid);
	}

	/** getUid gets the uid of the storage group */
	public String getUid() {
		return uid;
	}

	/** getShareable gets the shareability of the storage group */
	public String getShareable() {
		return shareable;
	}

	/** setShareable sets the shareability of the storage group through CapFieldSetter */
	public void setShareable(String shareable) {				
		this.shareable = CapFieldSetter.setField(this.shareable, shareable);
	}

	/** setHbaPathCount sets the number of hba paths in the given storage group */
	public void setHbaPathCount(int hbaPathCount) {		
		this.hbaPathCount = CapFieldSetter.setField(this.hbaPathCount, hbaPathCount);
	}

	/** getHbaPathCount returns the number of hba paths in the specified storage group */
	public int getHbaPathCount() {
		return hbaPathCount;
	}
	
	/** getHluAluPairs returns the HluAluPairs vector containing Hlu and Alu
	 * values for the storage group.
	 * 	 */
	public Vector<CapHluAlu> getHluAluPairs() {
		return hluAluPairs;
	}
	
	
	/** getHluSluPairs returns the HluSluPairs vector containing Hlu and Slu
	 * values for the storage group.
	 * 	 */
	public Vector<CapHluSlu> getHluSluPairs() {
		return hluSluPairs;
	}
	
	/** getHbaUids returns the hbaUids container for the specifed storage group */
	public Vector<CapHbaUid> getHbaUids() {
		return hbaUids;
	}
	
	/** addHbaUid adds an hbaUid to the Storage Group, increasing the hbaPath Count */
	public void addHbaUid(String uid, char hardware, String host) {
		// The count goes up by one for each HBA added, so after parsing an explicit HbaPathCount
		// it can exceed that value.
		hbaPathCount++;
		hbaUids.add(new CapHbaUid(uid, hardware, host));
	}
	
	/** addHluAlu adds an hluAlu pair to the Storage Group representative table */
	public void addHluAlu(int hlu, int alu) {
		hluAluPairs.add(new CapHluAlu(hlu, alu));
	}
	
	/** addHluSlu adds an hluSlu pair to the Storage Group representative table */
	public void addHluSlu(int hlu, String snapUid, String snapName) {
		hluSluPairs.add(new CapHluSlu(hlu, snapUid, snapName));
	}
	
    /** getHbaUidIterator is a convenient method to get the specific storage
     * groups HbaUidIterator without having to get the hbaUidContainer. */
    public Iterator getHbaUidIterator () {
		return hbaUids.iterator();
	}	
    /** getHluAluPairIterator is a convenient method to get the specific storage
     * groups HluAluPairIterator without having to get the hluAluPairContainer. */
    public Iterator getHluAluPairIterator () {
		return hluAluPairs.iterator();
	}
    
    /** getHluSluPairIterator is a convenient method to get the specific storage
     * groups HluSluPairIterator without having to get the HluSluPairContainer. */
    public Iterator getHluSluPairIterator () {
       return hluSluPairs.iterator();
    	}
	
    
    
	/** 
	 * getStorageGroupField builds the XML field that parses a StorageGroup
	 * element and its child elements into a CapStorageGroup.
	 * @return results	*/
	public static XmlField getStorageGroupField() {
		// allocate expects the parent to be the Vector of storage groups; each StorageGroup
		// element appends a new group to that list and returns it so child fields can fill it in.
		XmlField storageGroupField = new XmlField("StorageGroup") {
			public Object allocate(Object parent) {
				CapStorageGroup capStorageGroup = new CapStorageGroup();
				((Vector)parent).add(capStorageGroup);
				return capStorageGroup;
			}
			// The element itself carries no text; all data comes from the child fields.
			public void store(Object parent, String value) {};
		};
		storageGroupField.addSubField(new XmlField("Name") {
			public Object allocate(Object parent) { 
				return null;  }
			public void store(Object parent, String name) {
				((CapStorageGroup)parent).setName(name);
			}
		});
		storageGroupField.addSubField(new XmlField("Uid") {
			public Object allocate(Object parent) { 
				return null;  }
			public void store(Object parent, String uid) {
				((CapStorageGroup)parent).setUid(uid);
			}
		});		
		storageGroupField.addSubField(new XmlField("Shareable") {
			public Object allocate(Object parent) { 
				return null;  }
			public void store(Object parent, String shareable) {
				((CapStorageGroup)parent).setShareable(shareable);
			}
		});			
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, which ends
		// the store for this field.
		storageGroupField.addSubField(new XmlField("HbaPathCount") {
			public Object allocate(Object parent) { 
				return null;  }
			public void store(Object parent, String hbaPathCount) {
				((CapStorageGroup)parent).setHbaPathCount(Integer.parseInt(hbaPathCount));
			}
		});	
		// HluAluPairs, HluSluPairs and HbaUids are registered here, so those elements under a
		// StorageGroup are mapped by this field tree.
		storageGroupField.addSubField(getHluAluPairsField());
		storageGroupField.addSubField(getHluSluPairsField());
		storageGroupField.addSubField(getHbaUidsField());
		return storageGroupField;
	}
	
	private static XmlField getHbaUidsField() {
		XmlField hbaUidsField = new XmlField("HbaUids") {
			public Object allocate(Object parent) { 
				// Returns the group's own vector, so HbaUid entries are appended straight into
				// this storage group.
				return ((CapStorageGroup)parent).getHbaUids();  }
			public void store(Object parent, String value) { };
		};	
		hbaUidsField.addSubField(CapHbaUid.getHbaUidField());
		return hbaUidsField;
	}
	
	private static XmlField getHluAluPairsField() {
		XmlField hluAluPairsField = new XmlField("HluAluPairs") {
			public Object allocate(Object parent) { 
				return ((CapStorageGroup)parent).getHluAluPairs();  }
			public void store(Object parent, String value) { };
		};	
		hluAluPairsField.addSubField(CapHluAlu.getHluAluField());
		return hluAluPairsField;
	}
	
	/**
	 * Builds the same kind of container field as getHluAluPairsField, mapping HluSluPairs onto the
	 * group's hluSluPairs vector.
	 */
	private static XmlField getHluSluPairsField() {
		XmlField hluSluPairsField = null;
	    hluSluPairsField = new XmlField("HluSluPairs") {
			public Object allocate(Object parent) { 
				return ((CapStorageGroup)parent).getHluSluPairs();  }
			public void store(Object parent, String value) { };
		};	
		hluSluPairsField.addSubField(CapHluSlu.getHluSluField());
		return hluSluPairsField;
	}
	
	public static XmlField getStorageGroupsField() {
		XmlField storageGroupsField = new XmlField("StorageGroups") {
			public Object allocate(Object parent) { 
				return ((Cap)parent).getStorageGroups();  }
			public void store(Object parent, String value) { };
			// This overload resolves the owning Cap from the field tree rather than from a parent
			// object.
			public Object allocate(XmlField field) {
				// When the field sits under an SP, the owning Cap
				// is the object of the parent field.
				Object object = field.getObject();
				// When the field object is a CapSp, the Cap is taken from the parent field one
				// level up; any other object must itself be a Cap, or the cast fails.
				if (object instanceof CapSp) {
					object = field.getParentField().getObject();
				}
				return ((Cap)object).getStorageGroups();
			}
		};
		storageGroupsField.addSubField(getStorageGroupField());
		return storageGroupsField;
	}
	
	/** findHluAluPair
	 * 
	 * finds the index of the Hlu Alu pair and returns its value */
	public int findHluAluPair(int hlu, int alu) {
		int index = 0;
		CapHluAlu hluAlu;
		for (index = 0; index < hluAluPairs.size(); index++) {
			hluAlu = (CapHluAlu) hluAluPairs.get(index);
			if ((hluAlu.getHlu() == hlu) && (hluAlu.getAlu() == alu)) {
				return index;
			}
		}
		return -1;
	}
    
    /** findHluSluPair
     * 
     * finds the index of the Hlu Slu pair and returns its value */
	public int findHluSluPair(int hlu, String snapUid, String snapName) {
    	int index = 0;
    	CapHluSlu hluSlu;
    	for (index = 0; index < hluSluPairs.size(); index++) {
    		hluSlu = (CapHluSlu) hluSluPairs.get(index);
    		if ((hluSlu.getHlu() == hlu) && Objects.equals(hluSlu.getSnapUID(), snapUid) && Objects.equals(hluSlu.getSnapName(), snapName)) {
    			return index;
    		}
    	}
    	return -1;
    }
}

package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * Holds one clone group's status and the clones parsed inside it. Scalar fields default to
 * "Unknown".
 */
public class CapCloneGroup {

	private String Name = "Unknown";

	private String CloneGroupUid = "Unknown";
	
	private String InSync= "Unknown";
	
	private String Description= "Unknown";
	
	private String QuiesceThreshold = "Unknown";

	private String SourceMediaFailure= "Unknown";

	private String IsControllingSP= "Unknown";
	
	private String SourceLUNSize= "Unknown";
	
	private String CloneCount= "Unknown";

	private String Sources= "Unknown";

	/**
	 * The clones are kept in parse order. Vector's methods are synchronized, but the group's
	 * string fields are not.
	 */
	private Vector<CapClone> CapClones;

	public CapCloneGroup() { 
		super();
		// The list starts empty, never null, so getCapClones and findCapClone need no null check.
		CapClones = new Vector<CapClone>();
	} 

	/**
	 * @return the Name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @return the CloneGroupUid
	 */
	public String getCloneGroupUid() {
		return CloneGroupUid;
	}

	/**
	 * @return the InSync
	 */
	public String getInSync() {
		return InSync;
	}

	/**
	 * @return the Description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @return the QuiesceThreshold
	 */
	public String getQuiesceThreshold() {
		return QuiesceThreshold;
	}

	/**
	 * @return the SourceMediaFailure
	 */
	public String getSourceMediaFailure() {
		return SourceMediaFailure;
	}

	/**
	 * @return the IsControllingSP
	 */
	public String getIsControllingSP() {
		return IsControllingSP;
	}
	
	/**
	 * @return the SourceLUNSize
	 */
	public String getSourceLUNSize() {
		return SourceLUNSize;
	}
	
	/**
	 * @return the CloneCount
	 */
	public String getCloneCount() {
		return CloneCount;
	}

	/**
	 * @return the Sources
	 */
	public String getSources() {
		return Sources;
	}

	/**
	 * Returns the live list, not a copy. Changes made by a caller show up in this group.
	 */
	public Vector<CapClone> getCapClones() {
		return CapClones;
	}

	/**
	 * @param Name the Name to set
	 */
	public void setName(String Name) {
		this.Name = Name;
	}

	/**
	 * @param CloneGroupUid the CloneGroupUid to set
	 */
	public void setCloneGroupUid(String CloneGroupUid) {
		this.CloneGroupUid = CloneGroupUid;
	}

	/**
	 * @param InSync the InSync to set
	 */
	public void setInSync(String InSync) {
		this.InSync = InSync;
	}

	/**
	 * @param Description the Description to set
	 */
	public void setDescription(String Description) {
		this.Description = Description;
	}

	/**
	 * @param QuiesceThreshold the QuiesceThreshold to set
	 */
	public void setQuiesceThreshold(String QuiesceThreshold) {
		this.QuiesceThreshold = QuiesceThreshold;
	}

	/**
	 * @param SourceMediaFailure the SourceMediaFailure to set
	 */
	public void setSourceMediaFailure(String SourceMediaFailure) {
		this.SourceMediaFailure = SourceMediaFailure;
	}

	/**
	 * @param IsControllingSP the IsControllingSP to set
	 */
	public void setIsControllingSP(String IsControllingSP) {
		this.IsControllingSP = IsControllingSP;
	}
	
	/**
	 * @param SourceLUNSize the SourceLUNSize to set
	 */
	public void setSourceLUNSize(String SourceLUNSize) {
		this.SourceLUNSize = SourceLUNSize;
	}
	
	/**
	 * @param CloneCount the CloneCount to set
	 */
	public void setCloneCount(String CloneCount) {
		this.CloneCount = CloneCount;
	}

	/**
	 * @param Sources the Sources to set
	 */
	public void setSources(String Sources) {
		this.Sources = Sources;
	}

	/**
	 * Appends with no check for a repeated CloneID, so a duplicate ID is kept as a second entry.
	 */
	public void addCapClone(CapClone Cclone) {
		CapClones.add(Cclone);
	}

	/**
	 * Sets a field by position, from 0 (Name) to 9 (Sources), in declaration order. The clone list
	 * cannot be reached this way.
	 */
	public void setValue(int index, String value) {
		switch (index) {
			case 0:
			       setName(value);
			       break;
		 	case 1:
		               setCloneGroupUid(value);
			       break;
			case 2:
			       setInSync(value);
			       break;
		 	case 3:
		 	       setDescription(value);
			       break;
		        case 4:
			       setQuiesceThreshold(value);
			       break;
			case 5:
			       setSourceMediaFailure(value);
			       break;
			case 6:
			       setIsControllingSP(value);
			       break;
			case 7:
			       setSourceLUNSize(value);
			       break;
			case 8:
 		 	       setCloneCount(value);
			       break;
			case 9:
		 	       setSources(value);
			       break;
			default:
			       // Any other index is only logged and leaves the group unchanged.
			       Logger.report("ErrorInfo:Index="+index);
			       Logger.report("DebugInfo: No such function in CapCloneGroup");
		}
        }

	/**
	 * Returns the position of the first clone whose ID equals CloneID, or -1 if none does. The
	 * match is exact and case-sensitive.
	 */
	public int findCapClone(String CloneID) {
		int size = CapClones.size();
		for (int i=0;i<size;i++) {
			CapClone capclone = CapClones.get(i);
			// A clone whose ID was never set still holds "Unknown", so searching for "Unknown"
			// matches it.
			if (capclone.getCloneID().equals(CloneID))
				return i;
		}
		return -1;
	}

/*
     <CloneGroup>
          <InSync>No</InSync>
          <Name>CloneGroup3</Name>
          <CloneGroupUid>60:06:01:60:00:00:00:00:00:00:00:00:00:00:00:00</CloneGroupUid>
          <Description>Not Available</Description>
          <SourceMediaFailure>No</SourceMediaFailure>
          <SourceLUNsSize>1048576</SourceLUNsSize>
          <IsControllingSP>Yes</IsControllingSP>
          <CloneCount>4</CloneCount>
          <QuiesceThreshold>60</QuiesceThreshold>
          <Sources>13</Sources>
          <Clone>
               <CloneID>0</CloneID>
               <CloneState>Synchronized</CloneState>
               <CloneCondition>Normal</CloneCondition>
               <AvailableForIO>Yes</AvailableForIO>
               <CloneMediaFailure>No</CloneMediaFailure>
               <IsDirty>No</IsDirty>
               <IsFractured>Yes</IsFractured>
          </Clone>
          <Clone>
               <CloneID>1</CloneID>
               <CloneState>Synchronized</CloneState>
               <CloneCondition>Normal</CloneCondition>
               <AvailableForIO>Yes</AvailableForIO>
               <CloneMediaFailure>No</CloneMediaFailure>
               <IsDirty>No</IsDirty>
               <IsFractured>Yes</IsFractured>
          </Clone>
     </CloneGroup>
      */

	public static XmlField getCloneGroupField() {
		// Builds the parser description for a CloneGroup element, including its nested Clone
		// elements.
		XmlField CloneGroup = new XmlField("CloneGroup") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				// A new group is added to the parent as soon as the element opens. The parent must
				// be a CapSnapClone, or the cast throws.
				CapCloneGroup CCG = new CapCloneGroup();
				((CapSnapClone)parent).addCapCloneGroup(CCG);
				return CCG;
			}
			public void store(Object object, String data) { }
		};
		// This variable is registered for the CloneCount tag. The count is kept as text and is not
		// checked against how many Clone elements actually follow.
		XmlField SpID = new XmlField("CloneCount") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setCloneCount(data);
			}
		};
		CloneGroup.addSubField(SpID);

		// This variable is registered for the CloneGroupUid tag.
		XmlField SPPort = new XmlField("CloneGroupUid") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setCloneGroupUid(data);
			}
		};
		CloneGroup.addSubField(SPPort);

		XmlField Description = new XmlField("Description") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setDescription(data);
			}
		};
		CloneGroup.addSubField(Description);

		XmlField InSync = new XmlField("InSync") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setInSync(data);
			}
		};
		CloneGroup.addSubField(InSync);

		XmlField IsControllingSP = new XmlField("IsControllingSP") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setIsControllingSP(data);
			}
		};
		CloneGroup.addSubField(IsControllingSP);

		XmlField Name = new XmlField("Name") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setName(data);
			}
		};
		CloneGroup.addSubField(Name);

		XmlField QuiesceThreshold = new XmlField("QuiesceThreshold") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setQuiesceThreshold(data);
			}
		};
		CloneGroup.addSubField(QuiesceThreshold);

		// The tag read here is SourceLUNsSize, with the plural "LUNs", as in the sample. A
		// SourceLUNSize element would not match.
		XmlField SourceLUNsSize = new XmlField("SourceLUNsSize") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setSourceLUNSize(data);
			}
		};
		CloneGroup.addSubField(SourceLUNsSize);

		XmlField SourceMediaFailure = new XmlField("SourceMediaFailure") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setSourceMediaFailure(data);
			}
		};
		CloneGroup.addSubField(SourceMediaFailure);

		XmlField Sources = new XmlField("Sources") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapCloneGroup)object).setSources(data);
			}
		};
		CloneGroup.addSubField(Sources);

		// Nesting the Clone field here lets each clone's allocate receive this group as its
		// parent.
		CloneGroup.addSubField(CapClone.getCapCloneField());

		return CloneGroup;
	}

}

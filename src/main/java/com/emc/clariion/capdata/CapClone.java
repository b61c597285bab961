package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

/**
 * Holds one clone's status as text. Every field starts as "Unknown", so a value the input never
 * supplies reads as "Unknown" rather than null.
 */
public class CapClone {

	private String CloneID = "Unknown";

	private String CloneState = "Unknown";
	
	private String CloneCondition = "Unknown";
	
	private String AvailableForIO = "Unknown";

	private String CloneMediaFailure= "Unknown";

	private String IsDirty= "Unknown";
	
	private String PercentSynced= "Unknown";
	
	private String RecoveryPolicy= "Unknown";

	private String SyncRate= "Unknown";
	
	private String CloneLUNs = "Unknown";

	private String UseProtectedRestore = "Unknown";

	private String IsFractured = "Unknown";

	public CapClone() {}

	/**
	 * @return the CloneID
	 */
	public String getCloneID() {
		return CloneID;
	}

	/**
	 * @return the CloneState
	 */
	public String getCloneState() {
		return CloneState;
	}

	/**
	 * @return the CloneCondition
	 */
	public String getCloneCondition() {
		return CloneCondition;
	}

	/**
	 * @return the AvailableForIO
	 */
	public String getAvailableForIO() {
		return AvailableForIO;
	}

	/**
	 * @return the CloneMediaFailure
	 */
	public String getCloneMediaFailure() {
		return CloneMediaFailure;
	}

	/**
	 * @return the IsDirty
	 */
	public String getIsDirty() {
		return IsDirty;
	}
	
	/**
	 * @return the PercentSynced
	 */
	public String getPercentSynced() {
		return PercentSynced;
	}
	
	/**
	 * @return the RecoveryPolicy
	 */
	public String getRecoveryPolicy() {
		return RecoveryPolicy;
	}
	
	/**
	 * @return the SyncRate
	 */
	public String getSyncRate() {
		return SyncRate;
	}
	
	/**
	 * @return the CloneLUNs
	 */
	public String getCloneLUNs() {
		return CloneLUNs;
	}

	/**
	 * @return the UseProtectedRestore
	 */
	public String getUseProtectedRestore() {
		return UseProtectedRestore;
	}

	/**
	 * @return the IsFractured
	 */
	public String getIsFractured() {
		return IsFractured;
	}

	/**
	 * @param CloneID the CloneID to set
	 */
	public void setCloneID(String CloneID) {
		this.CloneID = CloneID;
	}

	/**
	 * @param CloneState the CloneState to set
	 */
	public void setCloneState(String CloneState) {
		this.CloneState = CloneState;
	}

	/**
	 * @param CloneCondition the CloneCondition to set
	 */
	public void setCloneCondition(String CloneCondition) {
		this.CloneCondition = CloneCondition;
	}

	/**
	 * @param AvailableForIO the AvailableForIO to set
	 */
	public void setAvailableForIO(String AvailableForIO) {
		this.AvailableForIO = AvailableForIO;
	}

	/**
	 * @param CloneMediaFailure the CloneMediaFailure to set
	 */
	public void setCloneMediaFailure(String CloneMediaFailure) {
		this.CloneMediaFailure = CloneMediaFailure;
	}

	/**
	 * @param IsDirty the IsDirty to set
	 */
	public void setIsDirty(String IsDirty) {
		this.IsDirty = IsDirty;
	}
	
	/**
	 * @param PercentSynced the PercentSynced to set
	 */
	public void setPercentSynced(String PercentSynced) {
		this.PercentSynced = PercentSynced;
	}
	
	/**
	 * @param RecoveryPolicy the RecoveryPolicy to set
	 */
	public void setRecoveryPolicy(String RecoveryPolicy) {
		this.RecoveryPolicy = RecoveryPolicy;
	}
	
	/**
	 * @param SyncRate the SyncRate to set
	 */
	public void setSyncRate(String SyncRate) {
		this.SyncRate = SyncRate;
	}
	
	/**
	 * @param CloneLUNs the CloneLUNs to set
	 */
	public void setCloneLUNs(String CloneLUNs) {
		this.CloneLUNs = CloneLUNs;
	}

	/**
	 * @param UseProtectedRestore the UseProtectedRestore to set
	 */
	public void setUseProtectedRestore(String UseProtectedRestore) {
		this.UseProtectedRestore = UseProtectedRestore;
	}

	/**
	 * @param IsFractured the IsFractured to set
	 */
	public void setIsFractured(String IsFractured) {
		this.IsFractured = IsFractured;
	}

	/**
	 * Sets a field by position, in the order the fields are declared: 0 is CloneID and 11 is
	 * IsFractured. Reordering the cases changes which field a caller's index fills.
	 */
	public void setValue(int index, String value) {
		switch (index) {
			case 0:
			       // The value is stored as given. A null overwrites the "Unknown" default.
			       setCloneID(value);
			       break;
		 	case 1:
		               setCloneState(value);
			       break;
			case 2:
			       setCloneCondition(value);
			       break;
		 	case 3:
		 	       setAvailableForIO(value);
			       break;
		        case 4:
			       setCloneMediaFailure(value);
			       break;
			case 5:
			       setIsDirty(value);
			       break;
			case 6:
			       setPercentSynced(value);
			       break;
			case 7:
			       setRecoveryPolicy(value);
			       break;
			case 8:
			       setSyncRate(value);
			       break;
			case 9:
		 	       setCloneLUNs(value);
			       break;
			case 10:
		 	       setUseProtectedRestore(value);
			       break;
		        case 11:
			       setIsFractured(value);
			       break;
			default:
			       // An index outside 0 to 11 changes nothing and is only logged, so the caller
			       // gets no error back.
			       Logger.report("ErrorInfo:Index="+index);
			       Logger.report("DebugInfo:No such function in CapClone");
		}
        }

        /*
           <Clone>
           <CloneID>53</CloneID>
           <CloneState>Error</CloneState>
           <AvailableForIO>No</AvailableForIO>
           <CloneMediaFailure>No</CloneMediaFailure>
           <IsDirty>No</IsDirty>
           <PercentSynced>100</PercentSynced>
           <RecoveryPolicy>Automatic</RecoveryPolicy>
           <SyncRate>Low</SyncRate>
           <CloneLUNs>2</CloneLUNs>
           <UseProtectedRestore>No</UseProtectedRestore>
           <IsFractured>Yes</IsFractured>
           </Clone>
           */
        public static XmlField getCapCloneField() {
		// Builds the parser description for one Clone element. The sample above shows the elements
		// it accepts, in any order.
		XmlField clone = new XmlField("Clone") {
			// Add allocate and store methods
			public Object allocate(Object parent) {
				// Each Clone element creates a new clone and attaches it to the group right away.
				// The parent must be a CapCloneGroup, or the cast throws.
				CapClone cclone = new CapClone();
				((CapCloneGroup)parent).addCapClone(cclone);
				// The returned clone is the object the child fields below write into.
				return cclone;
			}
			// The Clone element has no text of its own, so nothing is stored here.
			public void store(Object object, String data) { }
		};
		// Each child field is matched by the tag string passed to XmlField, not by the local
		// variable name. This one handles AvailableForIO.
		XmlField CloneID = new XmlField("AvailableForIO") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			// The object passed in is the CapClone returned by the Clone element's allocate.
			public void store(Object object, String data) {
				((CapClone)object).setAvailableForIO(data);
			}
		};
		clone.addSubField(CloneID);

		// This variable is registered for the CloneCondition tag.
		XmlField CloneState = new XmlField("CloneCondition") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setCloneCondition(data);
			}
		};
		clone.addSubField(CloneState);

		// This variable is registered for the CloneID tag. That tag is the key findCapClone later
		// compares.
		XmlField CloneCondition = new XmlField("CloneID") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setCloneID(data);
			}
		};
		clone.addSubField(CloneCondition);

		// This variable is registered for the CloneLUNs tag.
		XmlField IsDirty = new XmlField("CloneLUNs") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setCloneLUNs(data);
			}
		};
		clone.addSubField(IsDirty);
		
		XmlField CloneMediaFailure = new XmlField("CloneMediaFailure") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setCloneMediaFailure(data);
			}
		};
		clone.addSubField(CloneMediaFailure);
		
		// This variable is registered for the CloneState tag.
		XmlField AvailableForIO = new XmlField("CloneState") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setCloneState(data);
			}
		};
		clone.addSubField(AvailableForIO);
		
		// This variable is registered for the IsDirty tag.
		XmlField CloneLUNs = new XmlField("IsDirty") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setIsDirty(data);
			}
		};
		clone.addSubField(CloneLUNs);
		
		// This variable is registered for the IsFractured tag.
		XmlField CloneMediaFailure1 = new XmlField("IsFractured") {
			// Add allocate and store methods
			public Object allocate(Object parent) { return null; }
			public void store(Object object, String data) {
				((CapClone)object).setIsFractured(data);
			}
		};
		clone.addSubField(CloneMediaFailure1);
		
		XmlField PercentSynced = new XmlField("PercentSynced") {
                        // Add allocate and store methods
                        public Object allocate(Object parent) { return null; }
                        public void store(Object object, String data) {
                                ((CapClone)object).setPercentSynced(data);
                        }
                };
                clone.addSubField(PercentSynced);
                
		XmlField RecoveryPolicy = new XmlField("RecoveryPolicy") {
                        // Add allocate and store methods
                        public Object allocate(Object parent) { return null; }
                        public void store(Object object, String data) {
                                ((CapClone)object).setRecoveryPolicy(data);
                        }
                };
                clone.addSubField(RecoveryPolicy);
                
		XmlField SyncRate = new XmlField("SyncRate") {
                        // Add allocate and store methods
                        public Object allocate(Object parent) { return null; }
                        public void store(Object object, String data) {
                                ((CapClone)object).setSyncRate(data);
                        }
                };
                clone.addSubField(SyncRate);
                
		XmlField UseProtectedRestore = new XmlField("UseProtectedRestore") {
                        // Add allocate and store methods
                        public Object allocate(Object parent) { return null; }
                        public void store(Object object, String data) {
                                ((CapClone)object).setUseProtectedRestore(data);
                        }
                };
                clone.addSubField(UseProtectedRestore);
                
		// Every setter in the class has a tag here except none. A tag missing from the input
		// leaves that field at "Unknown".
		return clone;
	}
		        
}

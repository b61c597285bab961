/*
 * Holds one LUN's configuration as read from a capture XML document, and builds the XmlField tree
 * that fills it. getLunsField returns a "Luns" field whose allocate finds the owning Cap's LUN
 * vector. Its "Lun" child creates a new CapLun per element and inserts it into that vector at its
 * index. Leaf children convert element text and call the matching setter. Most setters hand the
 * current and new value to CapFieldSetter.setField and keep what it returns; a few assign
 * directly. Unset fields keep sentinel defaults: "Unknown" for text, -1 for numbers and 'X' for SP
 * letters.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * Plain mutable holder with no synchronization; the hosts vector is shared by reference with the
 * parser through getHosts.
 */
public class CapLun {
	public final static String RAID0 = "RAID0";
	public final static String RAID1 =  "RAID1";
	public final static String RAID3 = "RAID3";
	public final static String RAID5 = "RAID5";
	public final static String RAID6 = "RAID6";
	public final static String RAID10 = "RAID10";
	public final static String ID = "DISK";
	/* Raid type reported for a hot spare LUN */
	public final static String HOTSPARE = "Hot";
	

	/**
	 * Stays -1 until an Index element is stored; the Lun field's endElement reads it to pick the
	 * vector slot.
	 */
	private int index = -1;
	private String name = "Unknown";
	private String uid  = "Unknown";
	/**
	 * 'X' means no SP letter was stored; the DefaultSp and CurrentSp fields store only the first
	 * character of the element text.
	 */
	private char   defaultSp = 'X';
	private char   currentSp = 'X';
	private int    raidGroup = -1;
	private String   raidType = "Unknown";
	private int    stripeElementSize = -1;
	private String state     = "Unknown";
	private String autoAssign    = "Unknown";
	private String autoTrespass  = "Unknown";
	private String readCache     = "Unknown";
	private String writeCache    = "Unknown";
	private int    hardErrors    = -1;
	private int    softErrors    = -1;
	private String verify        = "Unknown";
	private String rebuild       = "Unknown";
    private int    capacityM     = -1;
    private String capacityB     = "Unknown";
    private String offset        = "Unknown";
    private String addressOffset        = "Unknown";
    private int    writeAsideSize = -1;
    private String mirrorView       = "Unknown";
    /**
     * Starts empty and is filled in place, one string per HostName element; setHosts replaces the
     * whole vector reference instead.
     */
    private Vector<String>  hosts = new Vector<String>();
    /**
     * Defaults to an empty string, unlike the other text fields, which default to "Unknown".
     */
    private String StorageGroup  = "";
    private String snifferState       = "Unknown";
    private int    snifferRate        = -1;
    private String flareIndex         = "Unknown";
    private String spALustat          = "Unknown";
    private String spBLustat          = "Unknown";
    private String isPrivate          = "Unknown";
    private String usage              = "Unknown";
	private String parityElements = "Unknown";
	
	/**
	 * value separator of multiple value
	 */
	public static final String VALUE_SEPARATOR = ",";

	
    public  int    getIndex() {
		return index;
	}

	public  void  setIndex(int i) {
        // The stored value is whatever CapFieldSetter.setField returns for the old and new values;
        // most setters below follow this pattern.
        index = CapFieldSetter.setField(index, i);
	}

	public  String getName() {
		return name;
	}

	public  void   setName(String n) {
		name = CapFieldSetter.setField(name, n);
	}

	public  String  getUid() {
		return uid;
	}

	public  void    setUid(String u) {
		uid = CapFieldSetter.setField(uid, u);
	}

	public  char    getDefaultSp() {
		return defaultSp;
	}

	public  void    setDefaultSp(char d) {
		defaultSp = CapFieldSetter.setField(defaultSp, d);
	}

	public  char    getCurrentSp() {
		return currentSp;
	}

	public  void    setCurrentSp(char c) {
		currentSp = CapFieldSetter.setField(currentSp, c);
	}

	public  int     getRaidGroup() {
		return raidGroup;
	}

	public  void    setRaidGroup(int r) {
		raidGroup = CapFieldSetter.setField(raidGroup, r);
	}

	public  String  getRaidType() {
		return raidType;
	}

	public  void    setRaidType(String r) {
		raidType = CapFieldSetter.setField(raidType, r);
	}

	public  int     getStripeElementSize() {
		return stripeElementSize;
	}

	public  void    setStripeElementSize(int s) {
		stripeElementSize = CapFieldSetter.setField(stripeElementSize, s);
	}

	public  String  getState() {
		return state;
	}

    public void setAddressOffset(String addressOffset) {
        // Assigned directly without CapFieldSetter.setField, so any value, null included, replaces
        // the current one; setCapacityB does the same.
        this.addressOffset = addressOffset;
    }

	// Logical block address
    public String getAddressOffset() {
        return addressOffset;
    }

    public void setCapacityB(String capacityB) {
        this.capacityB = capacityB;
    }

	// Block representation
    public String getCapacityB() {
        return capacityB;
    }

	public  String getAutoAssign() {
		return autoAssign;
	}

	public  void   setAutoAssign(String a) {
		autoAssign = CapFieldSetter.setField(autoAssign, a);
	}

	public  String getAutoTrespass() {
		return autoTrespass;
	}

	public  void   setAutoTrespass(String a) {
		autoTrespass = CapFieldSetter.setField(autoTrespass, a);
	}

	public  String  getReadCache() {
		return readCache;
	}
	public void setWriteCache(String writeCache) {
		this.writeCache = CapFieldSetter.setField(this.writeCache, writeCache);
	}

	public String getWriteCache() {
		return writeCache;
	}

	public void setReadCache(String readCache) {
		this.readCache = CapFieldSetter.setField(this.readCache, readCache);
	}

	public  int     getHardErrors() {
		return hardErrors;
	}

	public  void    setHardErrors(int i) {
		hardErrors = CapFieldSetter.setField(hardErrors, i);
	}

	public  int     getSoftErrors() {
		return softErrors;
	}

	public  void    setSoftErrors(int i) {
		softErrors = CapFieldSetter.setField(softErrors, i);
	}

	public  String  getVerify() {
		return verify;
	}
	
	public  void    setVerify(String s) {
		verify = CapFieldSetter.setField(verify, s);
	}
	public  String  getRebuild() {
		return rebuild;
	}
	
	public  void    setRebuild(String s) {
		rebuild = CapFieldSetter.setField(rebuild, s);
	}
    public  int     getCapacityM() {
		return capacityM;
	}

    public  void    setCapacityM(int c) {
		capacityM = CapFieldSetter.setField(capacityM, c);
	}

	public  String  getOffset() {
		return offset;
	}

	public  void    setOffset(String o) {
		offset = CapFieldSetter.setField(offset, o);
	}

	public  int     getWriteAsideSize() {
		return writeAsideSize;
	}

	public  void    setWriteAsideSize(int w) {
		writeAsideSize = CapFieldSetter.setField(writeAsideSize, w);
	}

	public  String  getMirrorView() {
		return mirrorView;
	}

	public Vector<String> getHosts() {
		return hosts;
	}

	public void setHosts(Vector<String> hosts) {
		this.hosts = hosts;
	}

	public  String  getStorageGroup() {
		return StorageGroup;
	}

	public  void    setStorageGroup(String s) {
		StorageGroup = CapFieldSetter.setField(StorageGroup, s);
	}

	public void setMirrorView(String mirrorView) {
		this.mirrorView = CapFieldSetter.setField(this.mirrorView, mirrorView);
	}

	public void setSnifferState(String snifferState) {
    	this.snifferState = CapFieldSetter.setField(this.snifferState, snifferState);
    }

    public String getSnifferState() {
        return snifferState;
    }

    public void setSnifferRate(int snifferRate) {
        // Direct assignment, as in the flareIndex, spALustat and spBLustat setters below.
        this.snifferRate = snifferRate;
    }

    public int getSnifferRate() {
        return snifferRate;
    }

    public void setFlareIndex(String flareIndex) {
        this.flareIndex = flareIndex;
    }

    public String getFlareIndex() {
        return flareIndex;
    }

    public void setSpALustat(String spALustat) {
        this.spALustat = spALustat;
    }

    public String getSpALustat() {
        return spALustat;
    }

    public void setSpBLustat(String spBLustat) {
        this.spBLustat = spBLustat;
    }

    public String getSpBLustat() {
        return spBLustat;
    }

    /**
     * Trim leading and trailing whitespace
     */
	public void setParityElements(String s) {
		// The value is stored trimmed, so "  4 " becomes "4"; a null argument throws
		// NullPointerException from trim.
		this.parityElements = s.trim();
	}

	public String getParityElements() {
		return parityElements;
	}

	public void setIsPrivate(String isPrivate) {
		this.isPrivate =  CapFieldSetter.setField(this.isPrivate, isPrivate);
	}

	public String getIsPrivate() {
		return isPrivate;
	}

    public boolean isPrivate() {
        // Boolean.valueOf yields true only for "true" in any case; the default "Unknown", or text
        // such as "yes", gives false.
        return Boolean.valueOf(isPrivate);
    }

	public void setUsage(String usage) {
		// Null, empty and "Unknown" all count as unset, so the first real value replaces the
		// default outright.
		if (this.usage == null || this.usage.equals("") || this.usage.equals("Unknown")) {
			this.usage = usage;
		}
		else if (!this.usage.equals(usage)) {
			// Distinct values accumulate, separated by spaces. Starting from "Unknown", "A" gives
			// "A", a second "A" keeps "A", and "B" then gives "A B". The test compares against the
			// whole accumulated string.
			this.usage += (" " + usage);
		}
	}

	public String getUsage() {
		return usage;
	}

	/**
	 * Is this LUN a hot spare?
	 */
	public boolean isHotSpareLun() {
		// Exact, case-sensitive comparison with HOTSPARE; the default raid type "Unknown" returns
		// false.
		return getRaidType().equals(HOTSPARE);
	}

	public void setState(String state) {
		this.state = CapFieldSetter.setField(this.state, state);
	}
	
	/**
	 * Builds the parse tree Luns > Lun > leaf fields, with Lun > Hosts > HostName nested inside.
	 * Each node's allocate supplies the object its children write into, and store handles element
	 * text.
	 */
	public static XmlField getLunsField() {
		XmlField Luns = new XmlField("Luns") {
			// The object passed in must be a Cap; anything else throws ClassCastException.
			public Object allocate(Object any) {
				Cap c = (Cap)any;
				return c.getLuns();
			}

			// The Luns element carries no text of its own, so nothing is stored and nothing
			// happens at its end.
			public void store(Object any, String enc) {
			}
			public void endElement(Object parent, Object me) {
			}
			// When the enclosing field holds a CapSp, the Luns element sits inside an SP element.
			// In that case it climbs one field up to reach the Cap, so the LUNs always go into the
			// Cap's vector.
			public Object allocate(XmlField xmlfield) {
				Object parent = xmlfield.getObject();
				if  (parent instanceof CapSp) {
					parent = xmlfield.getParentField().getObject();
				}
				Cap c = (Cap)parent;
				return c.getLuns();
			}
    	};

		XmlField Lun = new XmlField("Lun") {
			public Object allocate(Object any) {
				// Each Lun element gets a fresh CapLun for its child fields to fill.
				return new CapLun();
			}

			public void store(Object any, String enc) {
			}

			public void endElement(Object parent, Object me) {
				Vector<CapLun> in = (Vector<CapLun>)parent;
				CapLun luns = (CapLun)me;
				int index = luns.getIndex();
				// Pads with nulls so the LUN lands at position index. With an empty vector and
				// index 3, setSize(3) makes slots 0 to 2 null and add puts the LUN at 3. If the
				// vector is already longer, for example size 5 for index 2, the LUN is appended at
				// 5. With index -1 the test is false and it is appended.
				if (in.size() < (index + 1)) {
					in.setSize(index);
				}
				((Vector<CapLun>)parent).add(luns);
			}
    	};
    	Lun.addSubField(new XmlField("Index") {
    		public Object allocate(Object any) {
    			// Leaf fields return null from allocate; only store matters, converting the
    			// element text onto the CapLun.
    			return null;
    		}
    		// Integer.parseInt throws NumberFormatException on empty or non-numeric text; every
    		// integer field below behaves the same way.
    		public void store(Object any, String enc) {
    			((CapLun)any).setIndex(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("Name") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setName(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("Uid") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setUid(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("DefaultSp") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		// Only the first character is kept, so "A" and "Alpha" both give 'A'; empty text
    		// throws StringIndexOutOfBoundsException.
    		public void store(Object any, String enc) {
    			((CapLun)any).setDefaultSp(enc.charAt(0));
    		}
    	});

    	Lun.addSubField(new XmlField("CurrentSp") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setCurrentSp(enc.charAt(0));
    		}
    	});

    	Lun.addSubField(new XmlField("RaidGroup") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setRaidGroup(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("RaidType") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setRaidType(enc);
    		}
    	});

    	// The StripeSize element maps to stripeElementSize.
    	Lun.addSubField(new XmlField("StripeSize") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setStripeElementSize(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("State") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setState(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("AutoAssign") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setAutoAssign(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("AutoTrespass") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setAutoTrespass(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("ReadCache") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setReadCache(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("WriteCache") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setWriteCache(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("HardErrors") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setHardErrors(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("SoftErrors") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setSoftErrors(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("Verify") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setVerify(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("Rebuild") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setRebuild(enc);
    		}
    	});

    	// MCapacity is parsed as an int into capacityM, while BCapacity below is stored as text
    	// and never parsed.
    	Lun.addSubField(new XmlField("MCapacity") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setCapacityM(Integer.parseInt(enc));
    		}
    	});

    	Lun.addSubField(new XmlField("BCapacity") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setCapacityB(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("Offset") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setOffset(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("AddressOffset") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setAddressOffset(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("WriteAsideSize") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setWriteAsideSize(Integer.parseInt(enc));
    		}
    	});
    	
    	Lun.addSubField(new XmlField("SnifferState") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setSnifferState(enc);
    		}
    	});
    	
    	Lun.addSubField(new XmlField("SnifferRate") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setSnifferRate(Integer.parseInt(enc));
    		}
    	});
    	
    	// The FlareLunId element is stored as flareIndex text without parsing.
    	Lun.addSubField(new XmlField("FlareLunId") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setFlareIndex(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("SpALustat") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setSpALustat(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("SpBLustat") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setSpBLustat(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("ParityElements") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setParityElements(enc);
    		}
    	});

    	XmlField Hosts = new XmlField("Hosts") {
    		// Returns the LUN's own hosts vector, so HostName children append straight into the
    		// CapLun.
    		public Object allocate(Object any) {
    			CapLun l = (CapLun)any;
    			return l.getHosts();
    		}

    		public void store(Object any, String enc) {
    		}
    		public void endElement(Object parent, Object me) {
    		}
    	};

    	Hosts.addSubField(new XmlField("HostName") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			// Each HostName element adds one entry in document order; repeated names are kept.
    			Vector<String> l = (Vector<String>)any;
    			l.add(enc);
    		}
    	});

    	Lun.addSubField(Hosts);

    	Lun.addSubField(new XmlField("StorageGroup") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setStorageGroup(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("IsPrivate") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		public void store(Object any, String enc) {
    			((CapLun)any).setIsPrivate(enc);
    		}
    	});

    	Lun.addSubField(new XmlField("Usage") {
    		public Object allocate(Object any) {
    			return null;
    		}

    		// Repeated Usage elements merge through setUsage rather than overwrite.
    		public void store(Object any, String enc) {
    			((CapLun)any).setUsage(enc);
    		}
    	});
    	

    	// Luns is the root returned; all LUN parsing hangs below it.
    	Luns.addSubField(Lun);
   
    	return Luns;
	}
}

/*
 * Holds the collected configuration of one storage processor: identity strings, network settings,
 * cache and memory figures, and LUN ownership counts. It also owns the child collections for
 * ports, back-end buses, flex I/O modules and async mirrors, plus SAN copy and snap data.
 * getSpField builds an XmlField tree in which the "SP" element allocates a fresh CapSp, leaf
 * subfields copy or parse element text into the setters, and endElement attaches the finished
 * object to the enclosing Cap as spA or spB according to the Id that was read. The port, bus and
 * module vectors grow on demand by index and may hold null slots. The model string drives
 * isCX200orCX400 and getMaxPortIndex.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Calendar;
import java.util.Vector;

/**
 * String fields start as "Unknown" and most numeric fields as -1 so that unset values can be told
 * apart; getDateString depends on the "Unknown" default to detect a missing date or time.
 */
public class CapSp {

	// Growth step used when the port, bus and module vectors are enlarged
	final static public int PORT_INCREMENT_SIZE = 16;

	// Constants needed for max port checking
	public static final String CX200_STR = "CX200";
	public static final String CX400_STR = "CX400";
	public static final String CX4_120_STR = "CX4-120";
	public static final String CX4_240_STR = "CX4-240";
	public static final String CX4_480_STR = "CX4-480";
	public static final String CX4_960_STR = "CX4-960";
	
	/**
	 * Highest port index per model family as returned by getMaxPortIndex; the CX4 names are tested
	 * before the combo suffix, so a CX4 model ending in C or F still gets its CX4 value.
	 */
	public static final int NOT_COMBO_MAX_PORT_ID = 3; 
	public static final int COMBO_MAX_PORT_ID = 7;
	public static final int CX4_120_MAX_PORT_ID = 10;
	public static final int CX4_240_MAX_PORT_ID = 22;
	public static final int CX4_480_MAX_PORT_ID = 30;
	public static final int CX4_960_MAX_PORT_ID = 38;
	
	/**
	 * Indexed by port number; after growth by getPort the vector can contain null slots, which
	 * hasPort skips.
	 */
	private Vector<CapPort> ports;
	private Vector<CapBackendBus> backendBuses;
	private Vector<CapFlexIOModule> _flexIOModules;
	private CapSanCopy          sanCopy;
	private CapSnap             snapData;
	private Vector<CapAsyncMirror> AsyncMirrors;
	/**
	 * Stays '\0' when the no-argument constructor is used and no Id element is parsed; endElement
	 * then files the object as spB, because only 'A' selects spA.
	 */
	private char spId;
	private String model 		= "Unknown";
	private String modelType 	= "Unknown";
	private String revision 	= "Unknown";
	private String agentRevision 	= "Unknown";
	private String promRevision 	= "Unknown";
	private String spMemory		= "Unknown";
	private String serialNumber = "Unknown";
	private String spSerialNumber = "Unknown";
	private String spSignature	= "Unknown";
	private String spPeerSignature	= "Unknown";
	private String arrayName	= "Unknown";
	private String arrayUid		= "Unknown";
	private long subSystemType = -1;
	private String netName = "Unknown";
	private String ipAddr	= "Unknown";
	private String subnetMask = "Unknown";
	private String gateway	= "Unknown";
	private String ipv6     = "Unknown";
	private String ipv6Gateway = "Unknown";
	private String systemFaultLED = "Unknown";
	private String systemDate = "Unknown";
	private String systemTime = "Unknown";
	private String readCacheState = "Unknown";
	private String writeCacheState = "Unknown";
	private String writeCacheMirrored = "Unknown";
	private long lowWaterMark = -1;
	private long highWaterMark = -1;
	private long readCacheSize = -1;
	private long writeCacheSize = -1;
	private long freeMemory = -1;
	private long r3MemorySize = -1;
	private long cachePageSize = -1;
	private String statisticsLogging = "Unknown";
	private String haCacheVault = "Unknown";
	private String classicCLIState = "Unknown";
	private String spCollectRev = "Unknown";

	private String gwca = "Unknown";	
	
	// keeps track of how many LUNS per sp by default
	private long ownLUNDefault = 0;
	// keeps track of how many LUNS per sp by current ownership
	private long ownLUNCurrent = 0;
	
	/**
	 * Creates empty child containers and SAN copy and snap objects, so the getters return usable
	 * containers until a setter replaces them; the XML allocate callback relies on this
	 * constructor.
	 */
	public CapSp() {
	    this.ports = new Vector<CapPort>();
	    this.backendBuses = new Vector<CapBackendBus>();
	    this._flexIOModules = new Vector<CapFlexIOModule>();
	    this.sanCopy = new CapSanCopy();
		this.snapData = new CapSnap();
		this.AsyncMirrors = new Vector<CapAsyncMirror>();
	}

	/**
	 * Chains to the no-argument constructor first so the containers exist before the id is stored.
	 */
	public CapSp(char spId) {
	    this();
	    this.spId = spId;
	}

	public long getCachePageSize() {
		return cachePageSize;
	}

	public void setCachePageSize(long cachePageSize) {
		this.cachePageSize = cachePageSize;
	}

	public Vector<CapAsyncMirror> getAsyncMirrors() {
		return AsyncMirrors;
	}

	public void setAsyncMirrors(Vector<CapAsyncMirror> asyncMirrors) {
		AsyncMirrors = asyncMirrors;
	}

	public long getOwnLUNDefault() {
		return ownLUNDefault;
	}
	
	/**
	 * Lets a caller count ownership one LUN at a time instead of recounting the whole list.
	 */
	public void addOwnLUNDefault() {
		ownLUNDefault++;
	}
	
	public void setOwnLUNDefault(long ownLUNDefault) {
		this.ownLUNDefault = ownLUNDefault;
	}

	/**
	 * Recounts from zero: each non-null LUN whose default SP character equals spId adds one; for
	 * spId 'A' and LUNs defaulting to A, B, A plus one null entry, the result is 2. Any value set
	 * directly or from XML is overwritten, and a null vector raises NullPointerException.
	 */
	public void setOwnLUNDefault(Vector<CapLun> luns) {
		ownLUNDefault = 0;
		for (int i = 0; i < luns.size(); i++) {
			CapLun lun = luns.get(i);
			if (lun != null && lun.getDefaultSp() == spId)
				ownLUNDefault++;
		}
	}

	public long getOwnLUNCurrent() {
		return ownLUNCurrent;
	}
	
	public void addOwnLUNCurrent() {
		ownLUNCurrent++;
	}
	
	public void setOwnLUNCurrent(long ownLUNCurrent) {
		this.ownLUNCurrent = ownLUNCurrent;
	}

	/**
	 * Same recount as the default-owner version, but it compares each LUN's current SP; LUNs that
	 * have been trespassed therefore count toward the peer instead of their default owner.
	 */
	public void setOwnLUNCurrent(Vector<CapLun> luns) {
		ownLUNCurrent = 0;
		for (int i = 0; i < luns.size(); i++) {
			CapLun lun = luns.get(i);
			if (lun != null && lun.getCurrentSp() == spId)
				ownLUNCurrent++;
		}
	}

	public void setSubSystemType(long subSystemType) {
		this.subSystemType = subSystemType;
	}

	public long getSubSystemType() {
		return subSystemType;
	}

	/**
	 * Changing the id after parsing affects both LUN recounts and which Cap slot endElement would
	 * choose.
	 */
	public void setSpId(char spId ) {
	    this.spId = spId;
	}
	
	public char getSpId() {
	    return spId;
	}
	
	public void setModel(String model) {
	    this.model = model;
	}

	public String getModel() {
	    return model;
	}

	public void setModelType(String modelType) {
	    this.modelType = modelType;
	}

	public String getModelType() {
	    return modelType;
	}

	public void setRevision(String revision) {
	    this.revision = revision;
	}
	
	public String getRevision() {
	    return revision;
	}
	
	public void setAgentRevision(String agentRevision) {
	    this.agentRevision = agentRevision;
	}
	
	public String getAgentRevision() {
	    return agentRevision;
	}

	public void setPromRevision(String promRevision) {
	    this.promRevision = promRevision;
	}

	public String getPromRevision() {
	    return promRevision;
	}

	public void setSpMemory(String spMemory) {
	    this.spMemory = spMemory;
	}

	public String getSpMemory() {
	    return spMemory;
	}
	
	public void setSerialNumber(String serialNumber) {
	    this.serialNumber = serialNumber;
	}
	
	public String getSerialNumber() {
	    return serialNumber;
	}

	public void setSpSerialNumber(String spSerialNumber) {
	    this.spSerialNumber = spSerialNumber;
	}
	
	public String getSpSerialNumber() {
	    return spSerialNumber;
	}

	public void setSpSignature(String spSignature) {
	    this.spSignature = spSignature;
	}
	
	public String getSpSignature() {
	    return spSignature;
	}
	
	public void setSpPeerSignature(String spPeerSignature) {
	    this.spPeerSignature = spPeerSignature;
	}
	
	public String getSpPeerSignature() {
	    return spPeerSignature;
	}

	public void setArrayUid(String arrayUuid) {
	    this.arrayUid = arrayUuid;
	}

	public String getArrayUid() {
	    return arrayUid;
	}

	public void setArrayName(String arrayName) {
	    this.arrayName = arrayName;
	}

	public String getArrayName() {
	    return arrayName;
	}
    
	public void setNetName(String netName) {
	    this.netName = netName;
	}

	public String getNetName() {
	    return netName;
	}

	public void setIpAddr(String ipAddr) {
	    this.ipAddr = ipAddr;
	}

	public String getIpAddr() {
	    return ipAddr;
	}

	public void setSubnetMask(String subnetMask) {
	    this.subnetMask = subnetMask;
	}

	public String getSubnetMask() {
	    return subnetMask;
	}

	public void setGateway(String gateway) {
	    this.gateway = gateway;
	}

	public String getGateway() {
	    return gateway;
	}

	public void setIPv6(String ipv6) {
	    this.ipv6 = ipv6;
	}

	public String getIPv6() {
	    return ipv6;
	}

	public void setIPv6Gateway(String ipv6Gateway) {
	    this.ipv6Gateway = ipv6Gateway;
	}

	public String getIPv6Gateway() {
	    return ipv6Gateway;
	}

	public void setSystemFaultLED(String systemFaultLED) {
		this.systemFaultLED = systemFaultLED;
	}

	public String getSystemFaultLED() {
		return(systemFaultLED);
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}

	public String getSystemDate() {
		return(systemDate);
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getSystemTime() {
		return(systemTime);
	}

	public void setReadCacheSize(long readCacheSize) {
		this.readCacheSize = readCacheSize;
	}

	public long getReadCacheSize() {
		return(readCacheSize);
	}

	public void setWriteCacheSize(long writeCacheSize) {
		this.writeCacheSize = writeCacheSize;
	}

	public long getWriteCacheSize() {
		return(writeCacheSize);
	}

	public void setReadCacheState(String readCacheState) {
		this.readCacheState = readCacheState;
	}

	public String getReadCacheState() {
		return(readCacheState);
	}

	public void setWriteCacheState(String writeCacheState) {
		this.writeCacheState = writeCacheState;
	}

	public String getWriteCacheState() {
		return(writeCacheState);
	}

	public void setFreeMemory(long fm) { 
		this.freeMemory = fm;
	}

	public long getFreememory() { 
		return freeMemory;
	}

	public void setR3MemorySize(long rds) {
		this.r3MemorySize = rds;
	}

	public long getR3MemorySize() {
		return r3MemorySize;
	}

	public void setStatisticsLogging(String statisticsLogging) {
		this.statisticsLogging = statisticsLogging;
	}

	public String getStatisticsLogging() {
		return statisticsLogging;
	}

	public void setWriteCacheMirrored(String writeCacheMirrored) {
		this.writeCacheMirrored = writeCacheMirrored;
	}

	public String getWriteCacheMirrored() {
		return writeCacheMirrored;
	}

	public void setLowWaterMark(long lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public long getLowWaterMark() {
		return lowWaterMark;
	}

	public void setHighWaterMark(long highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	public void setSpCollectRev( String rev ) { 
		this.spCollectRev = rev;
	}
	
	public void setHACacheVault( String s ) {
	    this.haCacheVault = s;
	}
	
	public String getHACacheVault() {
	    return this.haCacheVault;
	}
	
	public void setClassicCLIState(String value) {
	    this.classicCLIState = value;
	}
	
	public String getClassicCLIState() {
	    return this.classicCLIState;
	}
	
	public void setGWCA( String value ) {
	    this.gwca = value;
	}
	
	public String getGWCA() {
	    return this.gwca;
	}
	
	/* This function converts the systemDate and systemTime
	   to a Calendar object. It returns null if systemDate
	   and/or systemTime is unknown. */

	public Calendar getDateString() {
		if ((systemDate.equals("Unknown") == true) || (systemTime.equals("Unknown") == true)) {
			return(null);
		}
		// Date and time are concatenated with no separator before being passed to
		// utils.getDateTime, so the combined text must be in whatever form that helper parses.
		String dateTimeString = systemDate + systemTime;
		return(utils.getDateTime(dateTimeString));
	}

	public CapSanCopy getSanCopy() {
	    return sanCopy;
	}

	public String getSpCollectRev() {
		return spCollectRev;
	}

	public long getHighWaterMark() {
		return highWaterMark;
	}

	public Vector<CapPort> getPorts() {
	    return ports;
	}
	
	/**
	 * Scans linearly using CapPort.equals, skipping null slots; the loop condition stops at the
	 * first match, and an empty vector yields false.
	 */
	public boolean hasPort(CapPort port) {
		boolean portFound = false;
		for ( int i = 0; i < ports.size() && !portFound; i++) {
			CapPort thisPort = ports.get(i);
			
			if (thisPort != null)		
				portFound = portFound | thisPort.equals(port);
		}
		return portFound;
	}
	
	public Vector<CapBackendBus> getBackendBuses() {
	    return backendBuses;
	}
	
	public void setFlexIOModules( Vector<CapFlexIOModule> flexIOModules ) {
	    this._flexIOModules = flexIOModules;
	}
	
	public Vector<CapFlexIOModule> getFlexIOModules() {
	    return this._flexIOModules;
	}
	
	/**
	 * A negative slot is rejected with IllegalArgumentException, and a null module fails with
	 * NullPointerException on getSlot. A slot at or beyond the current size grows the vector to
	 * slot plus PORT_INCREMENT_SIZE, padding with nulls: with size 0 and slot 3 the size becomes
	 * 19. The return value is the module previously in that slot, which is null for a new slot.
	 */
	public CapFlexIOModule setFlexIOModule(CapFlexIOModule flexIOModule) throws IllegalArgumentException {
		if (flexIOModule.getSlot() < 0)
			throw new IllegalArgumentException("CapFlexIOModule slot is invalid.");
		if (flexIOModule.getSlot() >= _flexIOModules.size())
			_flexIOModules.setSize(flexIOModule.getSlot() + PORT_INCREMENT_SIZE);
		return(_flexIOModules.set(flexIOModule.getSlot(), flexIOModule));
	}
	
	/**
	 * Unlike getPort, this does not grow the vector: an index outside the current size throws
	 * ArrayIndexOutOfBoundsException, and a padded slot returns null.
	 */
	public CapFlexIOModule getFlexIOModule(int iomSlot) throws ArrayIndexOutOfBoundsException {
		return(_flexIOModules.get(iomSlot));
	}

	public CapSnap getSnapdata() {
		return snapData;
	}

	public void setSnapdata(CapSnap snapdata) {
		this.snapData = snapdata;
	}

	/**
	 * This getter also creates: it returns null only for a negative index. Otherwise it grows the
	 * vector to idx plus PORT_INCREMENT_SIZE and fills an empty slot with a new CapPort. For
	 * example, getPort(2) on an empty vector makes the size 18, stores a new port at index 2 and
	 * leaves the other slots null. Calling it only to test for a port therefore adds one, and
	 * getPorts and hasPort will see it.
	 */
	public CapPort getPort(int idx) {
	    if (idx < 0) {
	        return null;
	    }
	    if (idx >= ports.size()) {
	        ports.setSize(idx + PORT_INCREMENT_SIZE);
	    }
	    CapPort port = ports.get(idx);
	    if (port == null) {
	        port = new CapPort();
	        ports.set(idx,port);
	    }
	    return port;
	}
	
	/**
	 * Same create-on-demand growth as getPort, applied to back-end buses; asking for bus 5 on an
	 * empty vector makes the size 21 and puts a new bus at index 5.
	 */
	public CapBackendBus getBackendBus(int idx) {
	    if (idx < 0) {
	        return null;
	    }
	    if (idx >= backendBuses.size()) {
	        backendBuses.setSize(idx + PORT_INCREMENT_SIZE);
	    }
	    CapBackendBus port = backendBuses.get(idx);
	    if (port == null) {
	        port = new CapBackendBus();
	        backendBuses.set(idx,port);
	    }
	    return port;
	}
	
    /**
     * Builds a new field tree on every call; the leaf handlers receive the CapSp allocated for the
     * enclosing SP element as e.
     */
    public static XmlField getSpField(){
        // allocate ignores its argument and returns a new CapSp for each SP element, and store
        // does nothing because all data comes from child elements. In endElement, obj is the
        // enclosing Cap and sp is the finished CapSp, which is stored by its id once all children,
        // including Id, have been read.
        XmlField al = new XmlField("SP") {
        	public Object allocate(Object e) { return new CapSp(); }
        	public void store(Object e, String v) { }
        	public void endElement(Object obj, Object sp) {
        	    Cap cap = (Cap)obj;
        	    CapSp capSp = (CapSp)sp;
        	    if (capSp.getSpId() == 'A') {
        			cap.spA = capSp;
        	    } else {
        			cap.spB = capSp;
        	    }
        	}
        };
		
        // Leaf fields return null from allocate and do their work in store. Only the first
        // character of the Id text is kept, so "A" or "AB" both give 'A', and empty text throws
        // StringIndexOutOfBoundsException.
        al.addSubField(new XmlField("Id") {
        	public Object allocate(Object e) { return null; }
        	public void store(Object e, String v) { ((CapSp) e).setSpId(v.charAt(0)); }
        });
		
        al.addSubField(new XmlField("Model") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setModel(v); }
        });
		
        al.addSubField(new XmlField("ModelType") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setModelType(v); }
        });
		
        al.addSubField(new XmlField("Revision") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setRevision(v); }
        });
        
        al.addSubField(new XmlField("PromRevision") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setPromRevision(v); }
        });

        al.addSubField(new XmlField("Memory") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setSpMemory(v); }
        });

        al.addSubField(new XmlField("Memory") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setSpMemory(v); }
        });
	
        al.addSubField(new XmlField("SerialNumber") {
			public Object allocate(Object e) { return null; }
			public void store(Object e, String v) { ((CapSp) e).setSerialNumber(v); }
        });
		
        al.addSubField(new XmlField("NetName") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setNetName(v); }
        });
        
        al.addSubField(new XmlField("IpAddress") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setIpAddr(v); }
        });
        
        al.addSubField(new XmlField("SubnetMask") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSubnetMask(v); }
        });
        
        al.addSubField(new XmlField("Gateway") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setGateway(v); }
        });
        
        al.addSubField(new XmlField("IPv6") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setIPv6(v); }
        });
        
        al.addSubField(new XmlField("IPv6Gateway") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setIPv6Gateway(v); }
        });
     
        // Numeric fields parse with Long.parseLong, so text with units, spaces or nothing at all
        // raises NumberFormatException from store instead of leaving the -1 default.
        al.addSubField(new XmlField("ReadCacheSize") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setReadCacheSize(Long.parseLong(v)); }
        });
        
        al.addSubField(new XmlField("WriteCacheSize") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setWriteCacheSize(Long.parseLong(v)); }
        });
        
        al.addSubField(new XmlField("ReadCacheState") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setReadCacheState(v); }
        });
        
        al.addSubField(new XmlField("WriteCacheState") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setWriteCacheState(v); }
        });

        al.addSubField(new XmlField("R3MemorySize") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setR3MemorySize(Long.parseLong(v)); }
        });

        al.addSubField(new XmlField("StatisticsLogging") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setStatisticsLogging(v); }
        });

        al.addSubField(new XmlField("WriteCacheMirrored") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setWriteCacheMirrored(v); }
        });

        al.addSubField(new XmlField("LowWaterMark") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setLowWaterMark(Long.parseLong(v)); }
        });
        
        al.addSubField(new XmlField("HighWaterMark") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setHighWaterMark(Long.parseLong(v)); }
        });

        al.addSubField(new XmlField("SystemFaultLED") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSystemFaultLED(v); }
        });
        
        al.addSubField(new XmlField("SystemDate") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSystemDate(v); }
        });
        
        al.addSubField(new XmlField("SystemTime") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSystemTime(v); }
        });
        
        al.addSubField(new XmlField("FreeMemory") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setFreeMemory(Long.parseLong(v)); }
        });
        
        // The XML value sets the count directly; a later call to the Vector overload replaces it
        // with a fresh count.
        al.addSubField(new XmlField("OwnLunDefault") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setOwnLUNDefault(Long.parseLong(v)); }
        });

        al.addSubField(new XmlField("OwnLunCurrent") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setOwnLUNCurrent(Long.parseLong(v)); }
        });
        
        al.addSubField(new XmlField("SubSystemType") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSubSystemType(Long.parseLong(v)); }
        });
        
        al.addSubField(new XmlField("CachePageSize") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setCachePageSize(Long.parseLong(v)); }
        });
		
        al.addSubField(new XmlField("SpCollectRev") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSpCollectRev(v); }
        });
        
        al.addSubField(new XmlField("ArrayName") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setArrayName(v); }
        });
		
        al.addSubField(new XmlField("SpSerialNumber") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSpSerialNumber(v); }
        });
		
        al.addSubField(new XmlField("SpSignature") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSpSignature(v); }
        });
		
        al.addSubField(new XmlField("SpPeerSignature") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setSpPeerSignature(v); }
        });
		
        al.addSubField(new XmlField("AgentRevision") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setAgentRevision(v); }
        });
		
        al.addSubField(new XmlField("ArrayUid") {
            public Object allocate(Object e) { return null; }
            public void store(Object e, String v) { ((CapSp) e).setArrayUid(v); }
        });
		
        al.addSubField(new XmlField("HACacheVault") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setHACacheVault(v); }
        });

        al.addSubField(new XmlField("GWCA") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setGWCA(v); }
        });

        al.addSubField(new XmlField("ClassicCLIState") {
    	    public Object allocate(Object e) { return null; }
    	    public void store(Object e, String v) { ((CapSp) e).setClassicCLIState(v); }
        });

        // Nested collections come from builders in the child classes, which define their own
        // element names and storage; this method only attaches them under SP.
        al.addSubField( CapPort.getPortsField() );
        al.addSubField( CapBackendBus.getBackendBusField() );
        al.addSubField( CapFlexIOModule.getFlexIOModulesField() );
        al.addSubField( CapLun.getLunsField() );
        al.addSubField( CapStorageGroup.getStorageGroupsField() );
        al.addSubField( CapRaidGroup.getRaidGroupsField() ); 
        al.addSubField( CapCrus.getCrusField() );
        al.addSubField( CapSnap.getSnapDataField() );
        al.addSubField( getAsyncMirrorsField());
        al.addSubField( CapSanCopy.getCapSanCopyField() );
        return al;
    }

    /**
     * allocate returns this SP's existing AsyncMirrors vector instead of a new object, so the
     * nested mirror field works with the container created by the constructor or supplied through
     * setAsyncMirrors.
     */
    private static XmlField getAsyncMirrorsField() {
		XmlField al_AsynMirrors = new XmlField("AsyncMirrors") {
		    public Object allocate(Object e) 
		        {
		        	return (((CapSp) e).getAsyncMirrors());
		        }
		    public void store(Object e, String v) { }
		};

		al_AsynMirrors.addSubField(CapAsyncMirror.getAsyncMirrorField());

		return al_AsynMirrors;
	}
	
	public void matchAsyncMirrorLuns () {
    }
	
	// Checks if model is a CX200 or CX400
	public boolean isCX200orCX400() {
		// Matching is a case-sensitive substring test, so any model containing either name counts;
		// "CX200LC" is true and "cx400" is false.
		return ( 
		     (model.indexOf(CX200_STR) != -1) || (model.indexOf(CX400_STR) != -1)
		);
	}
	
	// Returns the actual Max Port ID for the Storage Processor model.
	public int getMaxPortIndex() {
		// Any model matching none of the branches, including the "Unknown" default, falls through
		// to NOT_COMBO_MAX_PORT_ID, which is 3.
		int maxPortId = 0;
		
		// Check for C or F models
		boolean isComboModel = model.matches(".*[cC]\\Z") || model.matches(".*[fF]\\Z");

		// Order matters: the CX4 names are checked before the combo flag, so "CX4-120C" returns 10
		// rather than 7. The combo flag is set by String.matches against a whole-string pattern,
		// so it is true only when the model's last character is c, C, f or F; "CX500F" returns 7
		// and "CX600" returns 3.
		if(model.indexOf(CX4_120_STR) != -1) {
			maxPortId = CX4_120_MAX_PORT_ID;
		} else if(model.indexOf(CX4_240_STR) != -1) {
			maxPortId = CX4_240_MAX_PORT_ID;
		} else if(model.indexOf(CX4_480_STR) != -1) {
			maxPortId = CX4_480_MAX_PORT_ID;
		} else if(model.indexOf(CX4_960_STR) != -1) {
			maxPortId = CX4_960_MAX_PORT_ID;
		} else if(isComboModel) {
			maxPortId = COMBO_MAX_PORT_ID;
		} else {
			maxPortId = NOT_COMBO_MAX_PORT_ID;
		}

		return maxPortId;
	}

	
}

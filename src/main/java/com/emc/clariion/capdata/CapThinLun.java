/*
 * Models one thin LUN as a set of typed properties and moves it both ways between that model and
 * XML. The ThinLUNs parse field clears the Cap's thin-LUN vector and passes it down. The ThinLUN
 * field builds a fresh CapThinLun and adds it to that vector only when the element ends. Each leaf
 * field converts one element's text with StringParsers and calls the matching setter. generateXML
 * writes the reverse under the same tag constants, so renaming a constant changes parsing and
 * output together.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.StringParsers;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.IOException;
import java.util.Vector;

/**
 * Plain property holder; each field starts at a sentinel ("Unknown", -1, 'X' or false) that stays
 * in place when the XML omits that element, and the getters return those sentinels unchanged.
 */
public class CapThinLun {
	
	/**
	 * Element names shared by the parser fields and by generateXML; changing one changes what both
	 * read and write.
	 */
	public static final String XML_THINLUNS         	= "ThinLUNs";
    public static final String XML_THINLUN 				= "ThinLUN";
    public static final String XML_NUMBER 				= "Number";
    public static final String XML_NAME 				= "Name";
    public static final String XML_UID 					= "UID";
    public static final String XML_RAIDTYPE 			= "RAIDType";
    public static final String XML_DISKTYPE 			= "DiskType";
    public static final String XML_CURRENTOWNER 		= "CurrentOwner";
    public static final String XML_DEFAULTOWNER 		= "DefaultOwner";
    public static final String XML_ALLOCATIONOWNER 		= "AllocationOwner";
    public static final String XML_AUTOASSIGN 			= "AutoAssign";
    public static final String XML_AUTOTRESPASS 		= "AutoTrespass";
    public static final String XML_USERCAPACITY_B 		= "UserCapacityBlock";
    public static final String XML_USERCAPACITY_GB 		= "UserCapacityGB";
    public static final String XML_CONSUMEDCAPACITY_B 	= "ConsumedCapacityBlock";
    public static final String XML_CONSUMEDCAPACITY_GB 	= "ConsumedCapacityGB";
    public static final String XML_STATE 				= "State";
    public static final String XML_STATUS 				= "Status";
    public static final String XML_RECOVERYSTATE 		= "RecoveryState";
    public static final String XML_RECOVERYDATASTATE 	= "RecoveryDataState";
    public static final String XML_ISFAULTED 			= "Faulted";
    public static final String XML_ISTRANSITIONING 		= "Transitioning";
    public static final String XML_CURRENTOPERATION 	= "CurrentOperation";
    public static final String XML_CURRENTOPERATIONSTATUS = "CurrentOperationStatus";
    public static final String XML_CURRENTOPERATIONPERCENTCOMPLETE = "CurrentOperationPercentComplete";
    public static final String XML_OFFSET 				= "Offset";
    
    // Specific values of data in <...>
    public static final String RECOVERY_STATE_RECOVERY_REQUIRED = "(?i)recovery\\s*required";
    /**
     * These are regular expressions, not literal values: the (?i) prefix makes them
     * case-insensitive, so with String.matches a state of "Failed" or "FAILED" matches
     * STATE_FAILED, and the recovery pattern allows any whitespace, so "Recovery Required" and
     * "recoveryrequired" both match.
     */
    public static final String STATE_FAILED = "(?i)failed";
    public static final String STATE_OFFLINE = "(?i)offline";
    
    /**
     * -1 marks a number not yet set; the no-argument constructor leaves it there.
     */
    private int _number = -1;
    private String _name = "Unknown";
    private String _uid = "Unknown";
    private String _raidType = "Unknown";
    private String _diskType = "Unknown";
    /**
     * 'X' marks an owner not yet read; parsed owners come from StringParsers.parseChar.
     */
    private char _currentOwner = 'X';
    private char _defaultOwner = 'X';
    private char _allocationOwner = 'X';
    private boolean _autoAssign = false;
    private boolean _autoTrespass = false;
    /**
     * Capacities start at -1, so a missing value can be told apart from a real zero.
     */
    private long _userCapacityBlocks = -1;
    private float _userCapacityGB = -1;
    private long _consumedCapacityBlocks = -1;
    private float _consumedCapacityGB = -1;
    private String _state = "Unknown";
    private String _status = "Unknown";
    private String _recoveryState = "Unknown";
    private String _recoveryDataState = "Unknown";
    /**
     * Flags default to false, so a LUN whose XML omits Faulted or Transitioning reads as neither.
     */
    private boolean _isFaulted = false;
    private boolean _isTransitioning = false;
    private String _currentOperation = "Unknown";
    private String _currentOperationStatus = "Unknown";
    /**
     * Kept as text rather than a number, so whatever the XML holds is stored unparsed.
     */
    private String _currentOperationPercentComplete = "Unknown";
    /**
     * Stays -1 until an Offset element is parsed.
     */
    private int _offset = -1;
    
    /**
     * Leaves every property at its sentinel; the ThinLUN parse field uses this constructor.
     */
    public CapThinLun()
    {
    }
    
    /**
     * Sets only the number; every other property keeps its sentinel.
     */
    public CapThinLun(int number)
    {
    	this.setNumber(number);
    }
    
    public void setName(String name)
	{
	    this._name = name;
	}
	
	public String getName()
	{
	    return this._name;
	}
	
	/**
	 * Called both by the int constructor and by the Number parse field.
	 */
	public void setNumber(int number)
	{
	    this._number = number;
	}
	
	public int getNumber()
	{
	    return this._number;
	}
	
	public void setUID(String uid)
	{
	    this._uid = uid;
	}
	
	public String getUID()
	{
	    return this._uid;
	}
	
	public void setRAIDType(String type)
	{
	    this._raidType = type;
	}
	
	public String getRAIDType()
	{
	    return this._raidType;
	}
	
	public void setDiskType(String type)
	{
	    this._diskType = type;
	}
	
	public String getDiskType()
	{
	    return this._diskType;
	}
	
	public void setCurrentOwner(char owner)
	{
	    this._currentOwner = owner;
	}
	
	public char getCurrentOwner()
	{
	    return this._currentOwner;
	}
	
	public void setDefaultOwner(char owner)
	{
	    this._defaultOwner = owner;
	}
	
	public char getDefaultOwner()
	{
	    return this._defaultOwner;
	}
	
	public void setAllocationOwner(char owner)
	{
	    this._allocationOwner = owner;
	}
	
	public char getAllocationOwner()
	{
	    return this._allocationOwner;
	}
	
	public void setAutoAssign(boolean autoAssign)
	{
	    this._autoAssign = autoAssign;
	}
	
	public boolean getAutoAssign()
	{
	    return this._autoAssign;
	}
	
	public void setAutoTrespass(boolean autoTrespass)
	{
	    this._autoTrespass = autoTrespass;
	}
	
	public boolean getAutoTrespass()
	{
	    return this._autoTrespass;
	}
	
	/**
	 * Block and GB capacities are separate values set independently; nothing here derives one from
	 * the other, so they can disagree.
	 */
	public void setUserCapacityBlocks(long userCapacityBlocks)
	{
	    this._userCapacityBlocks = userCapacityBlocks;
	}
	
	public long getUserCapacityBlocks()
	{
	    return this._userCapacityBlocks;
	}
	
	public void setUserCapacityGB(float userCapacityGB)
	{
	    this._userCapacityGB = userCapacityGB;
	}
	
	public float getUserCapacityGB()
	{
	    return this._userCapacityGB;
	}
	
	public void setConsumedCapacityBlocks(long consumedCapacityBlocks)
	{
	    this._consumedCapacityBlocks = consumedCapacityBlocks;
	}
	
	public long getConsumedCapacityBlocks()
	{
	    return this._consumedCapacityBlocks;
	}
	
	public void setConsumedCapacityGB(float consumedCapacityGB)
	{
	    this._consumedCapacityGB = consumedCapacityGB;
	}
	
	public float getConsumedCapacityGB()
	{
	    return this._consumedCapacityGB;
	}
	
	public void setState(String state)
	{
	    this._state = state;
	}
	
	public String getState()
	{
	    return this._state;
	}
	
	public void setStatus(String status)
	{
	    this._status = status;
	}
	
	public String getStatus()
	{
	    return this._status;
	}
	
	public void setRecoveryState(String recoveryState)
	{
	    this._recoveryState = recoveryState;
	}
	
	public String getRecoveryState()
	{
	    return this._recoveryState;
	}
	
	public void setRecoveryDataState(String recoveryDataState)
	{
	    this._recoveryDataState = recoveryDataState;
	}
	
	public String getRecoveryDataState()
	{
	    return this._recoveryDataState;
	}
	
	public void setIsFaulted(boolean isFaulted)
	{
	    this._isFaulted = isFaulted;
	}
	
	public boolean getIsFaulted()
	{
	    return this._isFaulted;
	}
	
	public void setIsTransitioning(boolean isTransitioning)
	{
	    this._isTransitioning = isTransitioning;
	}
	
	public boolean getIsTransitioning()
	{
	    return this._isTransitioning;
	}
	
	public void setCurrentOperation(String currentOperation)
	{
	    this._currentOperation = currentOperation;
	}
	
	public String getCurrentOperation()
	{
	    return this._currentOperation;
	}
	
	public void setCurrentOperationStatus(String currentOperationStatus)
	{
	    this._currentOperationStatus = currentOperationStatus;
	}
	
	public String getCurrentOperationStatus()
	{
	    return this._currentOperationStatus;
	}
	
	/**
	 * Takes the raw string; a value of 50 is held as "50", not as a number.
	 */
	public void setCurrentOperationPercentComplete(String currentOperationPercentComplete)
	{
	    this._currentOperationPercentComplete = currentOperationPercentComplete;
	}
	
	public String getCurrentOperationPercentComplete()
	{
	    return this._currentOperationPercentComplete;
	}
	
	public void setOffset(int offset)
	{
	    this._offset = offset;
	}
	
	public int getOffset()
	{
	    return this._offset;
	}
	
	/**
	 * Builds the top of the parse tree: a ThinLUNs field whose only child is the ThinLUN field
	 * from getThinLUNField. The result must be registered where its allocate receives a Cap as
	 * parent.
	 */
	public static XmlField getThinLUNsField()
	{
		XmlField lunsField = new XmlField(XML_THINLUNS)
		{  
			public Object allocate(Object parent)
	        {
	            // parent must be a Cap; its thin-LUN vector is cleared so that parsing a second
	            // ThinLUNs block replaces the earlier list rather than appending to it, and that
	            // same vector is returned for the ThinLUN field to add to.
	            Cap cap = (Cap)parent;
	            Vector<CapThinLun> vector = cap.getThinLuns();
	            vector.clear();
	            return vector;
	        }
			
			// ThinLUNs carries no text of its own, so nothing is stored.
			public void store(Object parent, String value)
	        {
				
			}
		};
		
		XmlField lunField = getThinLUNField();
		
		lunsField.addSubField(lunField);
		
		return lunsField;
	}
	
	/**
	 * Returns a new field tree on each call: the ThinLUN field plus one leaf per property, each
	 * keyed by an XML_ constant and added in the same order that generateXML writes them.
	 */
	public static XmlField getThinLUNField()
	{
		// Create the ThinLUN field.  This is the top-level field for the ThinLUN.
        XmlField lunField = new XmlField(XML_THINLUN)
        {  
        	public Object allocate(Object parent)
            {
                // Unlike the zone fields, the new LUN is not added to any vector here; endElement
                // adds it when the element closes, so the list only gains a LUN after all its
                // children have been stored.
                CapThinLun thinLun = new CapThinLun();
                return thinLun;
            }
            
			public void store(Object parent, String value)
            {
				
            }
			
			// parent must be a Vector<CapThinLun>, as the ThinLUNs allocate returns, and object is
			// the LUN this field allocated; each ThinLUN element adds exactly one entry,
			// duplicates included.
			public void endElement(Object parent, Object object)
            {
				((Vector<CapThinLun>)parent).add( (CapThinLun)object );
            }

        };
        
        // Reused for each leaf in turn; every leaf returns null from allocate because it has no
        // children, and its store casts parent to the CapThinLun allocated above.
        XmlField subField;

        // Sub-field for Number
        subField = new XmlField(XML_NUMBER)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // The text is converted with StringParsers.parseInt before storing, so
                // <Number>5</Number> sets the number to 5.
                thinLun.setNumber(StringParsers.parseInt(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for Name
        subField = new XmlField(XML_NAME)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Name, UID, RAIDType and DiskType store the raw element text with no conversion.
                thinLun.setName(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for UID
        subField = new XmlField(XML_UID)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setUID(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for RAIDType
        subField = new XmlField(XML_RAIDTYPE)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setRAIDType(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for DiskType
        subField = new XmlField(XML_DISKTYPE)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setDiskType(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for CurrentOwner
        subField = new XmlField(XML_CURRENTOWNER)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Owner text is reduced to a single char by StringParsers.parseChar; DefaultOwner
                // and AllocationOwner below work the same way.
                thinLun.setCurrentOwner(StringParsers.parseChar(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for DefaultOwner
        subField = new XmlField(XML_DEFAULTOWNER)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setDefaultOwner(StringParsers.parseChar(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for AllocationOwner
        subField = new XmlField(XML_ALLOCATIONOWNER)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setAllocationOwner(StringParsers.parseChar(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for AutoAssign
        subField = new XmlField(XML_AUTOASSIGN)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Boolean text goes through StringParsers.parseBoolean; AutoTrespass, Faulted and
                // Transitioning are handled the same way.
                thinLun.setAutoAssign(StringParsers.parseBoolean(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for AutoTrespass
        subField = new XmlField(XML_AUTOTRESPASS)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setAutoTrespass(StringParsers.parseBoolean(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for UserCapacityBlock
        subField = new XmlField(XML_USERCAPACITY_B)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Block counts are parsed as long, so sizes beyond the int range fit; the GB
                // values are parsed as float.
                thinLun.setUserCapacityBlocks(StringParsers.parseLong(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for UserCapacityGB
        subField = new XmlField(XML_USERCAPACITY_GB)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setUserCapacityGB(StringParsers.parseFloat(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for ConsumedCapacityBlock
        subField = new XmlField(XML_CONSUMEDCAPACITY_B)
        {

        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Consumed capacity uses the same long block and float GB split as user capacity.
                thinLun.setConsumedCapacityBlocks(StringParsers.parseLong(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for ConsumedCapacityGB
        subField = new XmlField(XML_CONSUMEDCAPACITY_GB)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setConsumedCapacityGB(StringParsers.parseFloat(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for State
        subField = new XmlField(XML_STATE)
        {

        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // State is stored as raw text, so the case-insensitive STATE_ patterns can be
                // applied to it whatever its capitalisation.
                thinLun.setState(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for Status
        subField = new XmlField(XML_STATUS)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setStatus(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for RecoveryState
        subField = new XmlField(XML_RECOVERYSTATE)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setRecoveryState(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for RecoveryDataState
        subField = new XmlField(XML_RECOVERYDATASTATE)
        {

        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setRecoveryDataState(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for IsFaulted
        subField = new XmlField(XML_ISFAULTED)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setIsFaulted(StringParsers.parseBoolean(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for IsTransitioning
        subField = new XmlField(XML_ISTRANSITIONING)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setIsTransitioning(StringParsers.parseBoolean(value));
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for CurrentOperation
        subField = new XmlField(XML_CURRENTOPERATION)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setCurrentOperation(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for CurrentOperationStatus
        subField = new XmlField(XML_CURRENTOPERATIONSTATUS)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                thinLun.setCurrentOperationStatus(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for CurrentOperationPercentComplete
        subField = new XmlField(XML_CURRENTOPERATIONPERCENTCOMPLETE)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Stored unparsed, to match the String field type.
                thinLun.setCurrentOperationPercentComplete(value);
            }
        };
        lunField.addSubField(subField);
        
        // Sub-field for Offset
        subField = new XmlField(XML_OFFSET)
        {
        	public Object allocate(Object parent)
            {              
                return null;
            }
            
            public void store(Object parent, String value)
            {
                CapThinLun thinLun = (CapThinLun)parent;   
                // Offset is parsed as an int, the same way as Number.
                thinLun.setOffset(StringParsers.parseInt(value));
            }
        };
        lunField.addSubField(subField);

        return lunField;
	}
	
	/**
	 * Writes the ThinLUNs start tag, then each non-null LUN through the instance generateXML, then
	 * the closing tag; an empty vector still yields an empty ThinLUNs element, and any IOException
	 * from the generator reaches the caller.
	 */
	public static void generateXML(CapXmlGenerator xmlGenerator, Vector<CapThinLun> thinLuns) throws IOException
	{
		xmlGenerator.startElement(null, XML_THINLUNS, XML_THINLUNS, null);
		xmlGenerator.nl();
		
		for (CapThinLun lun : thinLuns)
		{
			// Null entries are skipped, so the output can hold fewer ThinLUN elements than the
			// vector has slots.
			if (lun != null)
			{
				lun.generateXML(xmlGenerator);
			}
		}
		
		xmlGenerator.endElement(null, XML_THINLUNS, XML_THINLUNS);
	}
	
	public void generateXML(CapXmlGenerator xmlGenerator) throws IOException
	{
		// Every property is written, even those still at their sentinel, so an unset number
		// appears as -1 and an unset name as "Unknown".
		xmlGenerator.startElement(null, XML_THINLUN, XML_THINLUN, null);
		xmlGenerator.nl();
		
		// Element names and order match the sub-fields in getThinLUNField; a property added to one
		// side must be added to the other to survive a write and re-read.
		xmlGenerator.generateXml(XML_NUMBER, this.getNumber());
		xmlGenerator.generateXml(XML_NAME, this.getName());
		xmlGenerator.generateXml(XML_UID, this.getUID());
		xmlGenerator.generateXml(XML_RAIDTYPE, this.getRAIDType());
		xmlGenerator.generateXml(XML_DISKTYPE, this.getDiskType());
		xmlGenerator.generateXml(XML_CURRENTOWNER, this.getCurrentOwner());
		xmlGenerator.generateXml(XML_DEFAULTOWNER, this.getDefaultOwner());
		xmlGenerator.generateXml(XML_ALLOCATIONOWNER, this.getAllocationOwner());
		xmlGenerator.generateXml(XML_AUTOASSIGN, this.getAutoAssign());
		xmlGenerator.generateXml(XML_AUTOTRESPASS, this.getAutoTrespass());
		xmlGenerator.generateXml(XML_USERCAPACITY_B, this.getUserCapacityBlocks());
		xmlGenerator.generateXml(XML_USERCAPACITY_GB, this.getUserCapacityGB());
		xmlGenerator.generateXml(XML_CONSUMEDCAPACITY_B, this.getConsumedCapacityBlocks());
		xmlGenerator.generateXml(XML_CONSUMEDCAPACITY_GB, this.getConsumedCapacityGB());
		xmlGenerator.generateXml(XML_STATE, this.getState());
		xmlGenerator.generateXml(XML_STATUS, this.getStatus());
		xmlGenerator.generateXml(XML_RECOVERYSTATE, this.getRecoveryState());
		xmlGenerator.generateXml(XML_RECOVERYDATASTATE, this.getRecoveryDataState());
		xmlGenerator.generateXml(XML_ISFAULTED, this.getIsFaulted());
		xmlGenerator.generateXml(XML_ISTRANSITIONING, this.getIsTransitioning());
		xmlGenerator.generateXml(XML_CURRENTOPERATION, this.getCurrentOperation());
		xmlGenerator.generateXml(XML_CURRENTOPERATIONSTATUS, this.getCurrentOperationStatus());
		xmlGenerator.generateXml(XML_CURRENTOPERATIONPERCENTCOMPLETE, this.getCurrentOperationPercentComplete());
		xmlGenerator.generateXml(XML_OFFSET, this.getOffset());
		
		xmlGenerator.endElement(null, XML_THINLUN, XML_THINLUN);
	}
	
}

/*
 * Holds one thin storage pool's descriptive, state and capacity values and converts a set of pools
 * to and from a ThinStoragePools XML element. On read, getThinGroupsField clears the Cap's pool
 * collection and passes the Cap down. For each nested ThinStoragePool, the inner field allocates a
 * new CapThinStoragePool, every child's store copies or parses its text into a setter, and
 * endElement hands the pool to the Cap. On write, the static generateXML wraps each pool's
 * instance generateXML in one ThinStoragePools element. Strings default to "Unknown" and numbers
 * to -1, and those defaults are written out for anything never set.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.StringParsers;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class CapThinStoragePool {
   /**
    * ThinStoragePools is the list wrapper and ThinStoragePool is one entry within it. The
    * remaining names are child elements of an entry and are used by both the parser tree and the
    * writer.
    */
   public final static String XML_THINSTORAGEPOOLS      = "ThinStoragePools";
   public final static String XML_THINSTORAGEPOOL       = "ThinStoragePool";          
   public final static String XML_NAME                  = "Name";
   public final static String XML_DESCRIPTION           = "Description";
   public final static String XML_ID                    = "ID";
   public final static String XML_RAIDTYPE              = "RAIDType";
   public final static String XML_DISKTYPE              = "DiskType";
   public final static String XML_STATE                 = "State";
   public final static String XML_STATUS                = "Status";
   public final static String XML_OPERATION             = "Operation";
   public final static String XML_OPERATIONSTATE        = "OperationState";
   public final static String XML_OPERATIONPROGRESS     = "OperationProgress";
   public final static String XML_CAPACITYTHRESHOLD     = "CapacityThreshold";
   public final static String XML_OVERSUBSCRIPTION      = "Oversubscription";
   public final static String XML_RAWCAPACITY_B         = "RawCapacityBlock";
   public final static String XML_RAWCAPACITY_GB        = "RawCapacityGB";
   public final static String XML_USERCAPACITY_B        = "UserCapacityBlock";
   public final static String XML_USERCAPACITY_GB       = "UserCapacityGB";
   public final static String XML_ALLOCATEDCAPACITY_B   = "AllocatedCapacityBlock";
   public final static String XML_ALLOCATEDCAPACITY_GB  = "AllocatedCapacityGB";
   public final static String XML_CONSUMEDCAPACITY_B    = "ConsumedCapacityBlock";
   public final static String XML_CONSUMEDCAPACITY_GB   = "ConsumedCapacityGB";
   public final static String XML_FREECAPACITY_GB       = "FreeCapacityGB";
   public final static String XML_FREECAPACITY_B        = "FreeCapacityBlock";
   public final static String XML_TOTALSUBSCRIBEDCAPACITY_B  = "TotalSubscribedCapacityBlock";
   public final static String XML_TOTALSUBSCRIBEDCAPACITY_GB = "TotalSubscribedCapacityGB";
   public final static String XML_DISKS                 = "Disks";
   public final static String XML_LUNS                  = "LUNs";

   /**
    * Case-insensitive regular expressions for the Status and State text. The \\s* lets "Recovery
    * Required", "recovery  required" and "RecoveryRequired" all match. With String.matches the
    * whole string must match, so "FAILED" matches STATE_FAILED but "failed over" does not.
    */
   public static final String STATUS_RECOVERY_REQUIRED = "(?i)recovery\\s*required";
   public static final String STATE_FAILED = "(?i)failed";
   public static final String STATE_OFFLINE = "(?i)offline";
   
   public static final float SYSTEM_CAPACITYTHRESHOLD = 0.85f;
   
   /**
    * "Unknown" and -1 mark values never read from XML. They are kept as ordinary values, so
    * callers cannot tell a default from a device that reported the same text or number.
    */
   private String _name                   = "Unknown";
   private String _description            = "Unknown";
   private String _id                     = "Unknown";
   private String _raidType               = "Unknown";
   private String _diskType               = "Unknown";
   private String _state                  = "Unknown";
   private String _status                 = "Unknown";
   private String _operation              = "Unknown";
   private String _operationState         = "Unknown";
   private String _operationProgress      = "Unknown";
   /**
    * _capacityThreshold is a whole number read with parseLong, whereas oversubscription and every
    * GB value are floats read with parseFloat.
    */
   private long   _capacityThreshold      = -1;
   private float  _oversubscription       = -1;
   private long   _rawCapacityBlock       = -1;
   private float  _rawCapacityGB          = -1;
   private long   _userCapacityBlock      = -1;
   private float  _userCapacityGB         = -1;
   private long   _allocatedCapacityBlock = -1;
   private float  _allocatedCapacityGB    = -1;
   private long   _consumedCapacityBlock  = -1;
   private float  _consumedCapacityGB     = -1;
   private long   _freeCapacityBlock      = -1;
   private float  _freeCapacityGB         = -1;
   private long   _totalSubscribedCapacityBlock = -1;
   private float  _totalSubScribedCapacityGB     = -1;
   /**
    * _disks and _luns keep the element text as one unparsed string. Any list inside that string is
    * not split here.
    */
   private String _disks                  = "Unknown";
   private String _luns                   = "Unknown";

  
   public CapThinStoragePool() {
      
   }
   
   public void setName(String name) {
      _name = name;
   }
   
   public String getName() {
      return _name;
   }
   
   public void setDescription(String description) {
      _description = description;
   }
   
   public String getDescription() {
      return _description;
   }
   
   public void setID(String id) {
      _id = id;
   }
   
   public String getID() {
      return _id ;
   }
   
   public void setRAIDType(String raidType) {
      _raidType = raidType;
   }
   
   public String getRAIDType() {
      return _raidType;
   }
   
   public void setDiskType(String diskType) {
      _diskType = diskType;
   }
   
   public String getDiskType() {
      return _diskType;
   }
   
   public void setState(String state) {
      _state = state;
   }
   
   public String getState() {
      return _state;
   }
   
   public void setStatus(String status) {
      _status = status;
   }
   
   public String getStatus() {
      return _status;
   }
   
   public void setOperation(String operation) {
      _operation = operation;
   }
   
   public String getOperation() {
      return _operation;
   }
   
   public void setOperationState(String operationState) {
      _operationState = operationState;
   }
   
   public String getOperationState() {
      return _operationState;
   }
   
   public void setOperationProgress(String operationProgress) {
      _operationProgress = operationProgress;
   }
   
   public String getOperationProgress() {
      return _operationProgress;
   }
   
   public void setCapacityThreshold(long capacityThreshold) {
      _capacityThreshold = capacityThreshold;
   }
   
   public long getCapacityThreshold() {
      return _capacityThreshold;
   }
   
   public void setOversubscription(float oversubscription) {
      _oversubscription = oversubscription;
   }
   
   public float getOversubscription() {
      return _oversubscription;
   }
   
   public void setRawCapacityBlock(long rawCapacityBlock) {
      _rawCapacityBlock = rawCapacityBlock;
   }
   
   public long getRawCapacityBlock() {
      return _rawCapacityBlock;
   }
   
   public void setRawCapacityGB(float rawCapacityGB) {
      _rawCapacityGB = rawCapacityGB;
   }
   
   public float getRawCapacityGB() {
      return _rawCapacityGB;
   }
   
   public void setUserCapcityBlock(long userCapacityBlock) {
      _userCapacityBlock = userCapacityBlock;
   }
   
   public long getUserCapacityBlock() {
      return _userCapacityBlock;
   }
   
   public void setUserCapcityGB(float userCapacityGB) {
      _userCapacityGB = userCapacityGB;
   }
   
   public float getUserCapacityGB() {
      return _userCapacityGB;
   }
   
   public void setAllocatedCapacityBlock(long allocatedCapacityBlock) {
      _allocatedCapacityBlock = allocatedCapacityBlock;
   }
   
   public long getAllocatedCapacityBlock() {
      return _allocatedCapacityBlock;
   }
   
   public void setAllocatedCapacityGB(float allocatedCapacityGB) {
      _allocatedCapacityGB = allocatedCapacityGB;
   }
   
   public float getAllocatedCapacityGB() {
      return _allocatedCapacityGB;
   }
   
   public void setConsumedCapacityBlock(long consumedCapacityBlock) {
      _consumedCapacityBlock = consumedCapacityBlock;
   }
   
   public long getConsumedCapacityBlock() {
      return _consumedCapacityBlock;
   }
   
   public void setConsumedCapacityGB(float consumedCapacityGB) {
      _consumedCapacityGB = consumedCapacityGB;
   }
   
   public float getConsumedCapacityGB() {
      return _consumedCapacityGB;
   }
   
   public void setFreeCapacityBlock(long freeCapacityBlock) {
      _freeCapacityBlock = freeCapacityBlock;
   }
   
   public long getFreeCapacityBlock() {
      return _freeCapacityBlock;
   }
   
   public void setFreeCapacityGB(float freeCapacityGB) {
      _freeCapacityGB = freeCapacityGB;
   }
   
   public float getFreeCapacityGB() {
      return _freeCapacityGB;
   }
   
   public void setTotalSubscribedCapacityBlock(long totalSubscribedCapacityBlock) {
      _totalSubscribedCapacityBlock = totalSubscribedCapacityBlock;
   }
   
   public long getTotalSubscribedCapacityBlock() {
      return _totalSubscribedCapacityBlock;
   }  
   
   public void setTotalSubscribedCapacityGB(float totalSubscribedCapacityGB) {
      _totalSubScribedCapacityGB = totalSubscribedCapacityGB;
   }
   
   public float getTotalSubscribedCapacityGB() {
      return _totalSubScribedCapacityGB;
   }
   
   public void setDisks(String disks) {
      _disks = disks;
   }
   
   public String getDisks() {
      return _disks;
   }
   
   public void setLUNs(String luns) {
      _luns = luns;
   }
   
   public String getLUNs() {
      return _luns;
   }
    
   /**
    * Reading rebuilds the pool list. allocate clears the Cap's existing pool collection and
    * returns the Cap itself instead of a new object. The nested ThinStoragePool field therefore
    * receives the Cap as its parent, which its endElement cast requires.
    */
   public static XmlField getThinGroupsField() {
      XmlField thinGroupsField = new XmlField(XML_THINSTORAGEPOOLS) {
         public Object allocate(Object obj) {
            Cap cap = (Cap) obj;
            // The clear runs when the wrapper element starts, before any nested pool is read. A
            // wrapper with no pools therefore leaves the collection empty.
            cap.getThinStoragePools().clear();
            return obj;
         }

         // The wrapper has no text of its own, so its text is ignored.
         public void store(Object obj, String str) {
         }
      };
 
      // The entry field comes from getThinGroupField, which can also be used on its own. In that
      // case its parent object must already be a Cap.
      thinGroupsField.addSubField(getThinGroupField());
 
      return thinGroupsField;
   }
   
   /**
    * Each call builds a new tree. allocate gives every ThinStoragePool element a fresh
    * CapThinStoragePool, its children fill it through store, and endElement hands it to the Cap
    * given as parent. A child element missing from the XML leaves its "Unknown" or -1 default in
    * place.
    */
   public static XmlField getThinGroupField() {
      XmlField thinGroupField = new XmlField(XML_THINSTORAGEPOOL) {
         public Object allocate(Object obj) {
            return new CapThinStoragePool();
         }

         public void store(Object obj, String str) {
         }

         // Runs after all children of the entry have been stored, so the pool is complete when it
         // reaches setThinStoragePool.
         public void endElement(Object obj, Object subObj) {
            ((Cap) obj).setThinStoragePool((CapThinStoragePool) subObj);
         }
      };
 
      // String-valued children copy the element text exactly as received, with no trimming and no
      // check against the State or Status patterns.
      thinGroupField.addSubField(new XmlField(XML_NAME) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setName(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_DESCRIPTION) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setDescription(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_ID) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setID(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_RAIDTYPE) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setRAIDType(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_DISKTYPE) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setDiskType(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_STATE) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setState(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_STATUS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setStatus(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_OPERATION) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setOperation(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_OPERATIONSTATE) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setOperationState(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_OPERATIONPROGRESS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setOperationProgress(str);
         }
      });
      
      // Numeric children are parsed with StringParsers: Block and threshold values as long, GB and
      // oversubscription values as float.
      thinGroupField.addSubField(new XmlField(XML_CAPACITYTHRESHOLD) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setCapacityThreshold(StringParsers.parseLong(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_OVERSUBSCRIPTION) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setOversubscription(StringParsers.parseFloat(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_RAWCAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setRawCapacityBlock(StringParsers.parseLong(str));
         }
      });

      thinGroupField.addSubField(new XmlField(XML_RAWCAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setRawCapacityGB(StringParsers.parseFloat(str));
         }
      });
      
      // The setters called here are spelled setUserCapcityBlock and setUserCapcityGB, while the
      // matching getters use UserCapacity.
      thinGroupField.addSubField(new XmlField(XML_USERCAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setUserCapcityBlock(StringParsers.parseLong(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_USERCAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setUserCapcityGB(StringParsers.parseFloat(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_ALLOCATEDCAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setAllocatedCapacityBlock(StringParsers.parseLong(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_ALLOCATEDCAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setAllocatedCapacityGB(StringParsers.parseFloat(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_CONSUMEDCAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setConsumedCapacityBlock(StringParsers.parseLong(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_CONSUMEDCAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setConsumedCapacityGB(StringParsers.parseFloat(str));
         }
      });
      
      // Free capacity is registered Block first, then GB, here and in generateXML. This is the
      // reverse of the order in which the constants are declared.
      thinGroupField.addSubField(new XmlField(XML_FREECAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setFreeCapacityBlock(StringParsers.parseLong(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_FREECAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setFreeCapacityGB(StringParsers.parseFloat(str));
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_TOTALSUBSCRIBEDCAPACITY_B) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setTotalSubscribedCapacityBlock(StringParsers.parseLong(str));
         }
      });           
      
      thinGroupField.addSubField(new XmlField(XML_TOTALSUBSCRIBEDCAPACITY_GB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setTotalSubscribedCapacityGB(StringParsers.parseFloat(str));
         }
      });
      
      // Disks and LUNs are stored as raw strings, in the same way as the text fields above.
      thinGroupField.addSubField(new XmlField(XML_DISKS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setDisks(str);
         }
      });
      
      thinGroupField.addSubField(new XmlField(XML_LUNS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinStoragePool) obj).setLUNs(str);
         }
      });
      return thinGroupField;
   }  
   
   /**
    * Writes one ThinStoragePools wrapper containing every pool in the collection's iteration
    * order. An empty collection yields an empty wrapper. A null collection throws
    * NullPointerException after the opening element has been written.
    */
   public static void 
   generateXML(CapXmlGenerator generator, Collection<CapThinStoragePool> thinStoragePools) 
   throws IOException {
      generator.startElement(null, XML_THINSTORAGEPOOLS, XML_THINSTORAGEPOOLS, null);
      generator.nl();
      Iterator<CapThinStoragePool> itr = thinStoragePools.iterator();
      
      // Each pool writes its own complete ThinStoragePool element. If one throws IOException,
      // later pools and the closing wrapper are not written.
      while(itr.hasNext()) {
         itr.next().generateXML(generator);
      }
      
      generator.endElement(null, XML_THINSTORAGEPOOLS, XML_THINSTORAGEPOOLS);
   }
   
   /**
    * Writes the 26 children in the same order as the sub-fields registered in getThinGroupField.
    * Every value is written as held, so an unset pool produces "Unknown" strings and -1 numbers.
    */
   public void generateXML(CapXmlGenerator generator) throws IOException {
      generator.startElement(null, XML_THINSTORAGEPOOL, XML_THINSTORAGEPOOL, null);
      generator.nl();

      generator.generateXml(XML_NAME, getName());
      generator.generateXml(XML_DESCRIPTION, getDescription());
      generator.generateXml(XML_ID, getID());
      generator.generateXml(XML_RAIDTYPE, getRAIDType());
      generator.generateXml(XML_DISKTYPE, getDiskType());
      generator.generateXml(XML_STATE, getState());
      generator.generateXml(XML_STATUS, getStatus());
      generator.generateXml(XML_OPERATION, getOperation());
      generator.generateXml(XML_OPERATIONSTATE, getOperationState());
      generator.generateXml(XML_OPERATIONPROGRESS, getOperationProgress());
      // The threshold is written as a long and oversubscription as a float, mirroring how each is
      // parsed on read.
      generator.generateXml(XML_CAPACITYTHRESHOLD, getCapacityThreshold());
      generator.generateXml(XML_OVERSUBSCRIPTION, getOversubscription());
      generator.generateXml(XML_RAWCAPACITY_B, getRawCapacityBlock());
      generator.generateXml(XML_RAWCAPACITY_GB, getRawCapacityGB());
      generator.generateXml(XML_USERCAPACITY_B, getUserCapacityBlock());
      generator.generateXml(XML_USERCAPACITY_GB, getUserCapacityGB());
      generator.generateXml(XML_ALLOCATEDCAPACITY_B, getAllocatedCapacityBlock());
      generator.generateXml(XML_ALLOCATEDCAPACITY_GB, getAllocatedCapacityGB());
      generator.generateXml(XML_CONSUMEDCAPACITY_B, getConsumedCapacityBlock());
      generator.generateXml(XML_CONSUMEDCAPACITY_GB, getConsumedCapacityGB());
      generator.generateXml(XML_FREECAPACITY_B, getFreeCapacityBlock());
      generator.generateXml(XML_FREECAPACITY_GB, getFreeCapacityGB());      
      generator.generateXml(XML_TOTALSUBSCRIBEDCAPACITY_B, getTotalSubscribedCapacityBlock());
      generator.generateXml(XML_TOTALSUBSCRIBEDCAPACITY_GB, getTotalSubscribedCapacityGB());
      generator.generateXml(XML_DISKS, getDisks());
      // LUNs is the last child. endElement then closes this pool's element, and an IOException
      // before that point leaves the element open.
      generator.generateXml(XML_LUNS, getLUNs());  
      
      generator.endElement(null, XML_THINSTORAGEPOOL, XML_THINSTORAGEPOOL);
   }
}

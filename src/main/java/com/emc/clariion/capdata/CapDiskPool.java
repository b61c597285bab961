/*
 * Holds the configuration values of one disk pool and converts them to and from XML.
 * getDiskPoolsField builds a field tree for parsing: the DiskPools field takes the disk pool
 * vector from the parent Cap and clears it. Each DiskPool element then gets a fresh CapDiskPool,
 * its child elements are parsed into that object through the setters, and the finished object is
 * appended to the vector. The static generateXML writes a vector of pools back out through
 * CapXmlGenerator, and the instance generateXML writes one pool, using the same element-name
 * constants the parser matches. Fields start as "Unknown" or -1, so any element missing from the
 * parsed input shows up in later output as that default.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.StringParsers;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.IOException;
import java.util.Vector;

/* ============================================================================================================= 
  Notes:         The data needed by Capture for the Disk Pool configuration collection.
  ================================================================================================================ */

public class CapDiskPool
{
  // diskPool XML elements:
  public static final String XML_DISKPOOLS  = "DiskPools";
  /**
   * The parse fields and both generateXML methods use these constants for their element names, so
   * changing a name here changes reading and writing together.
   */
  public static final String XML_DISKPOOL = "DiskPool";
  public static final String XML_NICENAME = "NiceName";
  public static final String XML_ID = "ID";
  public static final String XML_POOLNUMBER = "PoolNumber";
  public static final String XML_RAWCAPACITYBLOCKS = "RawCapacityBlocks";
  public static final String XML_USERCAPACITYBLOCKS = "UserCapacityBlocks";
  /**
   * The element name is spelled Useable, while the field and accessors use Usable; parsing and
   * output both go through this constant, so the XML keeps this spelling.
   */
  public static final String XML_USEABLECAPACITYBLOCKS = "UseableCapacityBlocks";
  public static final String XML_USERCAPACITYINRAIDGROUPSBLOCKS = "UserCapacityInRAIDGroupsBlocks";
  public static final String XML_FREECAPACITYINRAIDGROUPSBLOCKS = "FreeCapacityInRAIDGroupsBlocks";
  public static final String XML_NUMBEROFRAIDGROUPS = "NumberOfRAIDGroups";
  public static final String XML_NUMBEROFTHINPOOLS = "NumberOfThinPools";
  public static final String XML_NUMBEROFDISKS = "NumberOfDisks";
  public static final String XML_DISKTYPE = "DiskType";
  public static final String XML_DISKS = "Disks";
  public static final String XML_RAIDGROUPS = "RAIDGroups";
  public static final String XML_THINPOOLS = "ThinPools";


  /**
   * A setter is called only when its element is present in the input, so any field whose element
   * is absent keeps its "Unknown" or -1 value, and generateXML writes that value as is.
   */
  private String _niceName    = "Unknown";
  private String _id = "Unknown";
  private int _poolNumber = -1;
  /**
   * Block counts are held as long and parsed with parseLong, so values above the int range fit.
   */
  private long _rawCapacityBlocks = -1;
  private long _userCapacityBlocks = -1;
  private long _usableCapacityBlocks = -1;
  private long _userCapacityInRAIDGroupsBlocks = -1;
  private long _freeCapacityInRAIDGroupsBlocks = -1;
  private int _numberOfDisks = -1;
  private String _diskType = "Unknown";
  private String _disks = "Unknown";
  private int _numberOfRAIDGroups = -1;
  private String _raidGroups = "Unknown";
  private int _numberOfThinPools = -1;
  private String _thinPools = "Unknown";


  public void setNiceName(String param){
    this._niceName = param;
  }

  public String getNiceName(){
    return this._niceName;
  }

  public void setID(String param){
    this._id = param;
  }

  public String getID(){
    return this._id;
  }

  public void setPoolNumber(int param){
    this._poolNumber = param;
  }

  public int getPoolNumber(){
    return this._poolNumber;
  }

  public void setRawCapacityBlocks(long param){
    this._rawCapacityBlocks = param;
  }

  public long getRawCapacityBlocks(){
    return this._rawCapacityBlocks;
  }

  public void setUserCapacityBlocks(long param){
    this._userCapacityBlocks = param;
  }

  public long getUserCapacityBlocks(){
    return this._userCapacityBlocks;
  }

  public void setUsableCapacityBlocks(long param){
    this._usableCapacityBlocks = param;
  }

  public long getUsableCapacityBlocks(){
    return this._usableCapacityBlocks;
  }

  public void setUserCapacityInRAIDGroupsBlocks(long param){
    this._userCapacityInRAIDGroupsBlocks = param;
  }

  public long getUserCapacityInRAIDGroupsBlocks(){
    return this._userCapacityInRAIDGroupsBlocks;
  }

  public void setFreeCapacityInRAIDGroupsBlocks(long param){
    this._freeCapacityInRAIDGroupsBlocks = param;
  }

  public long getFreeCapacityInRAIDGroupsBlocks(){
    return this._freeCapacityInRAIDGroupsBlocks;
  }

  public void setNumberOfDisks(int param){
    this._numberOfDisks = param;
  }

  public int getNumberOfDisks(){
    return this._numberOfDisks;
  }

  public void setDiskType(String param){
    this._diskType = param;
  }

  public String getDiskType(){
    return this._diskType;
  }

  public void setDisks(String param){
    this._disks = param;
  }

  public String getDisks(){
    return this._disks;
  }

  public void setNumberOfRAIDGroups(int param){
    this._numberOfRAIDGroups = param;
  }

  public int getNumberOfRAIDGroups(){
    return this._numberOfRAIDGroups;
  }

  public void setRAIDGroups(String param){
    this._raidGroups = param;
  }

  public String getRAIDGroups(){
    return this._raidGroups;
  }

  public void setNumberOfThinPools(int param){
    this._numberOfThinPools = param;
  }

  public int getNumberOfThinPools(){
    return this._numberOfThinPools;
  }

  public void setThinPools(String param){
    this._thinPools = param;
  }

  public String getThinPools(){
    return this._thinPools;
  }

  /**
   * The parent passed to allocate must be a Cap, or the cast throws ClassCastException; the single
   * DiskPool subfield is attached before the field is returned.
   */
  public static XmlField getDiskPoolsField()
  {
    XmlField xDiskPools = new XmlField(XML_DISKPOOLS)
    {
      public Object allocate(Object parent)
      {
        // Clearing the vector from getDiskPools before returning it as the target means the
        // DiskPool entries appended by endElement start from an empty vector on every parse.
        Vector diskPools = ((Cap) parent).getDiskPools();
        diskPools.clear();
        return diskPools;
      }

      // The container element carries no text of its own, so store does nothing.
      public void store(Object target, String value)
      {
      }
    };
    xDiskPools.addSubField(getDiskPoolField());
    return xDiskPools;
  }

  /**
   * Builds the DiskPool field and fifteen leaf subfields, one for each element that the instance
   * generateXML writes; every leaf stores into the CapDiskPool that this field allocates.
   */
  public static XmlField getDiskPoolField()
  {
    XmlField xDiskPool = new XmlField(XML_DISKPOOL)
    {
      public Object allocate(Object parent)
      {
        // A new object for each DiskPool element keeps the values of one pool apart from the next.
        return new CapDiskPool();
      }

      public void store(Object target, String value)
      {
      }

      // The parent here is the vector returned by the DiskPools field, so this field works only
      // beneath DiskPools; adding the child when the element ends means the pool has all its
      // subfields set before it joins the vector.
      public void endElement(Object parent, Object child){
        ((Vector) parent).add((CapDiskPool) child);
      }
    };

    xDiskPool.addSubField(new XmlField(XML_NICENAME)
      {
        public Object allocate(Object parent)
        {
          // Leaf elements have no children, so no target object is created for them, and store
          // receives the enclosing CapDiskPool instead.
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setNiceName(value);
        }
      });

    xDiskPool.addSubField(new XmlField(XML_ID)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setID(value);
        }
      });


    xDiskPool.addSubField(new XmlField(XML_POOLNUMBER)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        // Count and number elements are parsed from text with StringParsers, while name, ID, type
        // and list elements are stored as plain strings.
        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setPoolNumber(StringParsers.parseInt(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_RAWCAPACITYBLOCKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        // Capacity values use parseLong to match the long fields.
        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setRawCapacityBlocks(StringParsers.parseLong(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_USERCAPACITYBLOCKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setUserCapacityBlocks(StringParsers.parseLong(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_USEABLECAPACITYBLOCKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        // Read from the Useable element but stored through setUsableCapacityBlocks.
        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setUsableCapacityBlocks(StringParsers.parseLong(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_USERCAPACITYINRAIDGROUPSBLOCKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setUserCapacityInRAIDGroupsBlocks(StringParsers.parseLong(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_FREECAPACITYINRAIDGROUPSBLOCKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setFreeCapacityInRAIDGroupsBlocks(StringParsers.parseLong(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_NUMBEROFDISKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setNumberOfDisks(StringParsers.parseInt(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_DISKTYPE)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setDiskType(value);
        }
      });


    xDiskPool.addSubField(new XmlField(XML_DISKS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        // Disks, RAIDGroups and ThinPools are kept as single strings rather than split into lists,
        // and nothing here checks them against NumberOfDisks, NumberOfRAIDGroups or
        // NumberOfThinPools.
        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setDisks(value);
        }
      });


    xDiskPool.addSubField(new XmlField(XML_NUMBEROFRAIDGROUPS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setNumberOfRAIDGroups(StringParsers.parseInt(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_RAIDGROUPS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setRAIDGroups(value);
        }
      });


    xDiskPool.addSubField(new XmlField(XML_NUMBEROFTHINPOOLS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setNumberOfThinPools(StringParsers.parseInt(value));
        }
      });


    xDiskPool.addSubField(new XmlField(XML_THINPOOLS)
      {
        public Object allocate(Object parent)
        {
          return null;
        }

        public void store(Object target, String value)
        {
          ((CapDiskPool) target).setThinPools(value);
        }
      });



    // The returned field is not attached to any parent; getDiskPoolsField attaches it under
    // DiskPools.
    return xDiskPool;
  }

  /**
   * Wraps every non-null pool in one DiskPools element, so an empty vector yields only the opening
   * and closing tags, and null entries are skipped without output.
   */
  public static void generateXML(CapXmlGenerator capXmlGener, Vector<CapDiskPool> diskPools) throws IOException{
    capXmlGener.startElement(null, CapDiskPool.XML_DISKPOOLS, CapDiskPool.XML_DISKPOOLS, null);
    capXmlGener.nl();

    for (CapDiskPool dp : diskPools) {
      if (dp != null) dp.generateXML(capXmlGener);
    }

    capXmlGener.endElement(null, CapDiskPool.XML_DISKPOOLS, CapDiskPool.XML_DISKPOOLS);
  }

  /**
   * Writes one DiskPool element with fifteen children in a fixed order, using the element names
   * that getDiskPoolField matches, so this output can be read back by that field.
   */
  public void generateXML(CapXmlGenerator capXmlGener) throws IOException{
    capXmlGener.startElement(null, CapDiskPool.XML_DISKPOOL,  CapDiskPool.XML_DISKPOOL, null);
    capXmlGener.nl();
    capXmlGener.generateXml(CapDiskPool.XML_NICENAME,  getNiceName());
    capXmlGener.generateXml(CapDiskPool.XML_ID,  getID());
    // Values still at -1 or "Unknown" are written like any other value, so a pool that was parsed
    // from incomplete input carries those defaults into the output.
    capXmlGener.generateXml(CapDiskPool.XML_POOLNUMBER, getPoolNumber());
    capXmlGener.generateXml(CapDiskPool.XML_RAWCAPACITYBLOCKS, getRawCapacityBlocks());
    capXmlGener.generateXml(CapDiskPool.XML_USERCAPACITYBLOCKS, getUserCapacityBlocks());
    capXmlGener.generateXml(CapDiskPool.XML_USEABLECAPACITYBLOCKS, getUsableCapacityBlocks());
    capXmlGener.generateXml(CapDiskPool.XML_USERCAPACITYINRAIDGROUPSBLOCKS, getUserCapacityInRAIDGroupsBlocks());
    capXmlGener.generateXml(CapDiskPool.XML_FREECAPACITYINRAIDGROUPSBLOCKS, getFreeCapacityInRAIDGroupsBlocks());
    capXmlGener.generateXml(CapDiskPool.XML_NUMBEROFDISKS, getNumberOfDisks());
    capXmlGener.generateXml(CapDiskPool.XML_DISKTYPE, getDiskType());
    capXmlGener.generateXml(CapDiskPool.XML_DISKS, getDisks());
    capXmlGener.generateXml(CapDiskPool.XML_NUMBEROFRAIDGROUPS, getNumberOfRAIDGroups());
    capXmlGener.generateXml(CapDiskPool.XML_RAIDGROUPS, getRAIDGroups());
    capXmlGener.generateXml(CapDiskPool.XML_NUMBEROFTHINPOOLS, getNumberOfThinPools());
    capXmlGener.generateXml(CapDiskPool.XML_THINPOOLS, getThinPools());

    capXmlGener.endElement(null,  CapDiskPool.XML_DISKPOOL, CapDiskPool.XML_DISKPOOL);
  }
}

/*
 * Models one disk drive of a storage array, with its location, identity, state, speeds and
 * power-saving flags, and builds the XmlField tree that fills disks from XML. A disk's position is
 * bus, enclosure and slot, packed into one index by diskIndex and unpacked by the three FromIndex
 * helpers; diskIndexFromBed reads the same position from text such as "Bus0 Enc1 DskA".
 * getDiskField's Disk field seeds each new disk with the bus and enclosure held by a
 * CapDiskXmlParseHelper parent, sub-fields parse each element into a setter, and endElement files
 * the finished disk into the helper's Vector at its index. Unset numbers stay -1 and unset strings
 * stay "Unknown".
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapDisk {
  
  /**
   * Element names for the three power-saving sub-fields below; being public, the same names can be
   * referenced outside this class.
   */
  public static final String POWER_SAVING_QUALIFIED = "PowerSavingQualified";
  public static final String POWER_SAVING_CAPABLE = "PowerSavingCapable";
  public static final String POWER_SAVING_STATE = "PowerSavingState";
    
  /**
   * An index of -1 means no Id was stored; getIndex then derives the position from bus, enclosure
   * and slot. The other int fields also use -1 for unset.
   */
  private int index = -1;
  private String clariionPartNumber = "Unknown";
  private String driveVendor = "Unknown";
  private String serialNumber = "Unknown";
  private String revision = "Unknown";
  private String state = "Unknown";   
  private String replacing = "Unknown";
  private String raidGroupID = "Unknown";
  private int bus = -1;
  private int enclosure = -1;
  private int slot = -1;
  private int size = -1;
  /**
   * The two CapFbi records start null and are created on first get, so their getters never return
   * null.
   */
  private CapFbi spaFbiData = null;
  private CapFbi spbFbiData = null;
  private int currentSpeed = -1;
  private int maximumSpeed = -1;
  private String driveType = "Unknown"; 
  private String tlaNumber = "Unknown"; 

  private String busSpeed = "Unknown"; 
  private String nativeCapacity = "Unknown"; 
  private String bps = "Unknown"; 
  private String rotationalSpeed = "Unknown"; 
  private String vendorProgram = "Unknown"; 
  private String manufactureModel = "Unknown"; 
  private String partNumber = "Unknown";
  private String zeromark = "Unknown";
  private int numberOfLuns = -1;
  
  private String _powerSavingQualified = "Unknown";
  private String _powerSavingCapable = "Unknown";
  private String _powerSavingState = "Unknown";
  
  /**
   * Exact, case-sensitive state strings that isHotSpare accepts.
   */
  private static final String HOTSTATUS1 = "Hot";
  private static final String HOTSTATUS2 = "Hot Spare";
  private static final String HOTSTATUS3 = "Hot Spare Ready";
  
  
  /**
   * Example: with no Id, bus 1, enclosure 2 and slot 3 give 1*120 + 2*15 + 3 = 153. An Id other
   * than -1 is returned as is, even if it disagrees with bus, enclosure and slot.
   */
  public int getIndex() { 
    if (index == -1)
      return CapDisk.diskIndex( bus, enclosure, slot); 
    return index; 
  }
  public void setIndex(int index) { this.index = index; }
  public String getClariionPartNumber() { return clariionPartNumber; }
  public void setClariionPartNumber(String cpn) { clariionPartNumber = cpn; }
  public String getDriveVendor() { return driveVendor; }
  public void setDriveVendor(String vendor) { driveVendor = vendor; }
  public String getSerialNumber() { return serialNumber; }
  public void setSerialNumber(String number) { serialNumber = number; }
  public String getRevision() { return revision; }
  public void setRevision(String rev) { revision = rev; }
  public String getState() { return state; }
  public String getReplacing() { return replacing; }
  public void setReplacing(String rep) { replacing = rep; }
  public String getRaidGroupID() { return raidGroupID; }
  public void setRaidGroupID(String id) { raidGroupID = id; }
  public int getBus() { return bus; }
  public void setBus(int v) { bus = v; }
  public int getEnclosure() { return enclosure; }
  public void setEnclosure(int v) { enclosure = v; }
  public int getSlot() { return slot; }
  public void setSlot(int v) { slot = v; }
  public String getDriveType() { return driveType; }
  public void setDriveType(String type) { driveType = type; }

  /**
   * @param zm zero mark
   */
  public void setZeroMark(String zm){  this.zeromark = zm; }
  public String getZeroMark(){  return zeromark;  }
  

  public void setCurrentSpeed(int i) { currentSpeed = i; }
  public int getCurrentSpeed() { return currentSpeed; }
  public void setMaximumSpeed(int i) { maximumSpeed = i; }
  public int getMaximumSpeed() { return maximumSpeed; }
  public int getSize() { return size; }
  public void setSize(int v) { size = v; }
  /**
   * Lazily builds a CapFbi with 'a' (the other getter uses 'b') and keeps it; after
   * setSpaFbiData(null) the next call builds a fresh one.
   */
  public CapFbi getSpaFbiData() { if (spaFbiData == null) spaFbiData = new CapFbi('a');return spaFbiData; }
  public void setSpaFbiData(CapFbi fbi) { spaFbiData = fbi; }
  public CapFbi getSpbFbiData() { if (spbFbiData == null) spbFbiData = new CapFbi('b');return spbFbiData; }
  public void setSpbFbiData(CapFbi fbi) { spbFbiData = fbi; }
  public String getTLAPartNumber(){ return tlaNumber; }
  public void setTLAPartNumber(String tla){ tlaNumber = tla; }
  // A second, different state is appended to the first, comma separated
  public void setState(String s){ 
	  // Trace: from "Unknown", "Enabled" gives "Enabled"; "Enabled" again leaves it; "Hot Spare"
	  // then gives "Enabled,Hot Spare". Only the whole current string is compared, so storing "Hot
	  // Spare" once more appends it a second time.
	  if(state.equals("Unknown") || state.equals(s)) state=s;
	  else state = state + "," + s;
  }
  /**
   * Compares the whole state, so a combined value such as "Enabled,Hot Spare" built by setState
   * does not count as a hot spare.
   */
  public boolean isHotSpare(){
	  return getState().equals(HOTSTATUS1) || getState().equals(HOTSTATUS2) || getState().equals(HOTSTATUS3);
  }
  public boolean hotSpareInUse(){
	  // Returns false when replacing is UNSET, Unknown or Inactive in any letter case, or empty,
	  // or when the lower-cased state starts with "copying to hot spare"; any other replacing
	  // text, for example "Bus0 Enc0 Dsk5" with state "Hot Spare", gives true. It does not itself
	  // call isHotSpare.
	  if((getReplacing().equalsIgnoreCase("UNSET")||getReplacing().equalsIgnoreCase("Unknown")||getReplacing().equalsIgnoreCase("Inactive")||getState().toLowerCase().startsWith("copying to hot spare"))||(getReplacing().length() == 0)) {
		  return false;
	  }else {
		  return true;
	  }
  }
  public void setBusSpeed(String speed) { busSpeed = speed; }
  public String getBusSpeed() { return busSpeed; }
  public void setNativeCapacity(String nc){ nativeCapacity = nc; }
  public String getNativeCapacity(){ return nativeCapacity; }
  public void setBPS(String bs){ bps = bs; }
  public String getBPS(){ return bps; }
  public void setRotationalSpeed(String rs){ rotationalSpeed = rs; }
  public String getRotationalSpeed(){ return rotationalSpeed; }
  public void setVendorProgram(String fp){ vendorProgram = fp; }
  public String getVendorProgram(){ return vendorProgram; }
  public void setManufactureModel(String mm){ manufactureModel = mm; }
  public String getManufactureModel(){ return manufactureModel; }
  public void setPartNumber(String pn){ partNumber = pn; }
  public String getPartNumber(){ return partNumber; }
  public void setNumberOfLuns(int number){ numberOfLuns = number; }
  public int getNumberOfLuns(){ return numberOfLuns; }
  
  
  public String getPowerSavingQualified() {
    return _powerSavingQualified;
  }
  
  public void setPowerSavingQualified(String _powerSavingQualified) {
    this._powerSavingQualified = _powerSavingQualified;
  }
  
  public void setPowerSavingCapable(String powerSavingCapable) {
    this._powerSavingCapable = powerSavingCapable;
  }
  
  public String getPowerSavingCapable() {
    return this._powerSavingCapable;
  }
  
  public void setPowerSavingState(String powerSavingState) {
    this._powerSavingState = powerSavingState;
  }
  
  public String getPowerSavingState() {
    return this._powerSavingState;
  }
  
  /*
   Disk indexes run bus by bus, enclosure by enclosure, slot by slot,
   with 8 enclosures per bus and 15 slots per enclosure:

   index = (bus * 120) + (enclosure * 15) + slot

   bus = index / 120
   enclosure = (index % 120) / 15
   slot = index % 15
  */

  static public int diskIndex( int bus, int enclosure, int slot) { return (bus*120) + (enclosure*15) + slot; }
  /**
   * Inverse of diskIndex, e.g. 153 / 120 = bus 1. The three helpers only recover the original
   * values while enclosure stays below 8 and slot below 15, the layout the packing assumes.
   */
  static public int diskBusFromIndex(int index) { return index /(15*8); }
  /**
   * For 153: (153 % 120) / 15 = 33 / 15 = enclosure 2.
   */
  static public int diskEnclosureFromIndex(int index) { return (index%(15*8))/15; }
  /**
   * For 153: 153 % 15 = slot 3; this works because 120 is a multiple of 15, so the bus term never
   * affects the remainder.
   */
  static public int diskSlotFromIndex(int index) { return index%15; }
  /**
   * Anchored pattern: bus, enclosure and disk are each exactly one word character, separated by
   * single spaces, with nothing before or after, so multi-digit values never match.
   */
  static private final Pattern bed_pat = Pattern.compile("\\ABus(\\w) Enc(\\w) Dsk(\\w)\\Z");
  // Parses "BusX EncY DskZ" with hex digits; -1 if it does not match
  static public int diskIndexFromBed(String bed) {
    Matcher matcher = bed_pat.matcher( bed);
    if (matcher.matches()) {
      try {
        // Each capture is read as hex, so "Bus0 Enc1 DskA" gives 0*120 + 1*15 + 10 = 25. A
        // character that \w accepts but hex does not, such as 'g' or '_', throws
        // NumberFormatException, which is caught and falls through to -1, the same result as a
        // string that does not match.
        return diskIndex( Integer.parseInt( matcher.group( 1), 16)
                        , Integer.parseInt( matcher.group( 2), 16)
                        , Integer.parseInt( matcher.group( 3), 16));
      } catch (NumberFormatException e) {
      }
    }
    return -1;
  }

  /**
   * Builds a new field tree on every call. The parent of a Disk element must be a
   * CapDiskXmlParseHelper; both allocate and endElement cast to it without catching
   * ClassCastException, and no sub-field here catches parse errors either.
   */
  static public XmlField getDiskField() {
    XmlField ret = new XmlField("Disk") {
      public Object allocate(Object parent) {
        CapDisk ret = new CapDisk();
        // The new disk takes bus and enclosure from the helper, so the XML only needs a slot or an
        // Id per disk; Bus and Enclosure elements, if present, overwrite these seeded values.
        CapDiskXmlParseHelper helper = (CapDiskXmlParseHelper)parent;
        ret.setBus( helper.getBus());
        ret.setEnclosure( helper.getEnclosure());
        return ret;
      }

      public void store(Object o, String str) {}

      public void endElement(Object parent, Object child_object) {
        CapDiskXmlParseHelper helper = (CapDiskXmlParseHelper)parent;
        Vector disks = helper.getDisks();
        CapDisk disk = (CapDisk)child_object;
        // getIndex uses the stored Id if there is one, otherwise bus, enclosure and slot.
        int index = disk.getIndex();
        // Grows the Vector so index is a valid position, padding any gap with null; e.g. size 10
        // and index 25 give size 26. The index must be non-negative, or set throws.
        if (disks.size() <= index + 1)
          // ensure that we have at least enough elements to at least contain index in it
          disks.setSize( index + 1);
        // Replaces whatever was at that position, so two disks resolving to the same index leave
        // only the later one; the Vector is ordered by disk position, not by order of arrival.
        disks.set( index, child_object);
      }
    };

    ret.addSubField(new XmlField("Id") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        // Parsed as a decimal integer; non-numeric text throws NumberFormatException out of store.
        // An Id of -1 behaves as if no Id were given.
        disk.setIndex( Integer.parseInt( str));
      }
    });
    
    ret.addSubField(new XmlField("DriveVendor") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setDriveVendor( str);
      }
    });
    ret.addSubField(new XmlField("Revision") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setRevision( str );
      }
    });
    ret.addSubField(new XmlField("ClariionPartNumber") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setClariionPartNumber( str);
      }
    });
    ret.addSubField(new XmlField("TLAPartNumber") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setTLAPartNumber( str);
      }
    });
    
    ret.addSubField(new XmlField("SerialNumber") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setSerialNumber( str);
        }
      });
    ret.addSubField(new XmlField("State") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          // Goes through setState, so several State elements for one disk accumulate as a
          // comma-separated list.
          disk.setState( str);
        }
      });
    ret.addSubField(new XmlField("Replacing") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setReplacing( str);
        }
      });
    ret.addSubField(new XmlField("RaidGroupID") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setRaidGroupID( str);
        }
      });
    ret.addSubField(new XmlField("Bus") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        // Bus, Enclosure and Slot replace the seeded values and feed getIndex when no Id was
        // stored; each is parsed as decimal, unlike the hex digits in diskIndexFromBed.
        disk.setBus( Integer.parseInt(str));
      }
    });
    ret.addSubField(new XmlField("Enclosure") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setEnclosure( Integer.parseInt(str));
      }
    });
    ret.addSubField(new XmlField("Slot") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setSlot( Integer.parseInt(str));
      }
    });
    ret.addSubField(new XmlField("Size") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        // Size and both speeds are parsed as decimal int, so text with units or a fraction throws
        // NumberFormatException.
        disk.setSize( Integer.parseInt( str));
      }
    });
    ret.addSubField(new XmlField("CurrentSpeed") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setCurrentSpeed( Integer.parseInt( str));
      }
    });
    ret.addSubField(new XmlField("MaximumSpeed") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setMaximumSpeed( Integer.parseInt( str));
      }
    });
    ret.addSubField(new XmlField("DriveType") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setDriveType(str);
      }
    });
    ret.addSubField(new XmlField("BusSpeed") {
      public Object allocate(Object parent) {
        return null;
      }

      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        // From BusSpeed on, values are kept as raw strings with no parsing, so any text is
        // accepted.
        disk.setBusSpeed(str);
      }
    });
    ret.addSubField(new XmlField("NativeCapacity") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setNativeCapacity(str);
        }
      });

    ret.addSubField(new XmlField("BPS") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setBPS(str);
        }
      });

    ret.addSubField(new XmlField("RotationalSpeed") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setRotationalSpeed(str);
        }
      });
    ret.addSubField(new XmlField("VendorProgram") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setVendorProgram(str);
        }
      });
    ret.addSubField(new XmlField("ManufactureModel") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setManufactureModel(str);
        }
      });
    ret.addSubField(new XmlField("PartNumber") {
        public Object allocate(Object parent) {
          return null;
        }

        public void store(Object o, String str) {
          CapDisk disk = (CapDisk)o;
          disk.setPartNumber(str);
        }
      });
    
    ret.addSubField(new XmlField("ZeroMark") {
      
      public Object allocate(Object parent) {
        return null;
      }
      public void store(Object o, String str) {
        CapDisk disk = (CapDisk)o;
        disk.setZeroMark(str);
      }
    });
    
    ret.addSubField( new XmlField(CapDisk.POWER_SAVING_QUALIFIED) {            
      // The three power-saving fields use the public constants as element names, so those names
      // and the constants always agree.
      public Object allocate(Object parent) {
	return null;
      }
      
      public void store(Object o, String str) {
	CapDisk disk = (CapDisk)o;
	disk.setPowerSavingQualified(str);
      }
    });
    
    ret.addSubField( new XmlField(CapDisk.POWER_SAVING_CAPABLE) {            
      public Object allocate(Object parent) {
	return null;
      }
      
      public void store(Object o, String str) {
	CapDisk disk = (CapDisk)o;
	disk.setPowerSavingCapable(str);
      }
    });

    ret.addSubField( new XmlField(CapDisk.POWER_SAVING_STATE) {            
      public Object allocate(Object parent) {
	return null;
      }
      
      public void store(Object o, String str) {
	CapDisk disk = (CapDisk)o;
	disk.setPowerSavingState(str);
      }
    });            
   
    /**
     * add the fbi to Disk
     */
    ret.addSubField(CapFbi.getFbiField());
    // The returned root also carries the FBI sub-field added just before it.
    return ret;
  }
}

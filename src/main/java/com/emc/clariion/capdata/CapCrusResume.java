/*
 * Holds the identity and manufacturing details of one hardware component as plain string
 * properties, and builds the XmlField tree that fills such objects from XML. getCrusResumeField
 * returns a root field named CrusResume whose allocate creates a fresh CapCrusResume, one child
 * field per property whose store casts its target to CapCrusResume and calls the matching setter
 * with the element text, and an endElement that appends the finished object to a parent Vector.
 * Properties that never receive a value keep the text "Unknown". No value is parsed or checked, so
 * every property is stored exactly as the text arrives.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapCrusResume {
	/**
	 * Every property starts as "Unknown", so a record whose XML lacks an element still returns
	 * that text rather than null; the setters store whatever they are given, null included.
	 */
	private String name			 = "Unknown";
	private String majorCompName = "Unknown";
	private String subCompName = "Unknown";			
	private String EMCPartNum = "Unknown";			
	private String EMCArtworkRev = "Unknown";			
	private String EMCAssRev = "Unknown";			
	private String EMCSerialNum = "Unknown";		
	private String VendorPartNum = "Unknown";	
	private String VendorAssNum = "Unknown";	
	private String VendorSerialNum = "Unknown";
	private String VendorName = "Unknown";			
	private String LocOfManufacture = "Unknown";			
	private String YearOfManufacture = "Unknown";			
	private String MonthOfManufacture =  "Unknown";		
	private String DayOfManufacture = "Unknown";			
	private String AssemblyName = "Unknown";					
	private String ProgName = "Unknown";					
	private String ProgRev = "Unknown";		
	/**
	 * Getters return the stored string as is, either "Unknown" or the last value set.
	 */
	public String getMajorCompName() {
		return majorCompName;
	}
	public String getSubCompName() {
		return subCompName;
	}
	public String getEMCPartNum() {
		return EMCPartNum;
	}
	public String getEMCArtworkRev() {
		return EMCArtworkRev;
	}
	public String getEMCAssRev() {
		return EMCAssRev;
	}
	public String getEMCSerialNum() {
		return EMCSerialNum;
	}
	public String getVendorPartNum() {
		return VendorPartNum;
	}
	public String getVendorAssNum() {
		return VendorAssNum;
	}
	public String getVendorSerialNum() {
		return VendorSerialNum;
	}
	public String getVendorName() {
		return VendorName;
	}
	public String getLocOfManufacture() {
		return LocOfManufacture;
	}
	public String getYearOfManufacture() {
		return YearOfManufacture;
	}
	public String getMonthOfManufacture() {
		return MonthOfManufacture;
	}
	public String getDayOfManufacture() {
		return DayOfManufacture;
	}
	public String getAssemblyName() {
		return AssemblyName;
	}
	public String getProgName() {
		return ProgName;
	}
	public String getProgRev() {
		return ProgRev;
	}
	/**
	 * Setters overwrite without checks, so a second store for the same property replaces the first
	 * and the last value wins.
	 */
	public void setMajorCompName(String majorCompName) {
		this.majorCompName = majorCompName;
	}
	public void setSubCompName(String subCompName) {
		this.subCompName = subCompName;
	}
	public void setEMCPartNum(String partNum) {
		EMCPartNum = partNum;
	}
	public void setEMCArtworkRev(String artworkRev) {
		EMCArtworkRev = artworkRev;
	}
	public void setEMCAssRev(String assRev) {
		EMCAssRev = assRev;
	}
	public void setEMCSerialNum(String serialNum) {
		EMCSerialNum = serialNum;
	}
	public void setVendorPartNum(String vendorPartNum) {
		VendorPartNum = vendorPartNum;
	}
	public void setVendorAssNum(String vendorAssNum) {
		VendorAssNum = vendorAssNum;
	}
	public void setVendorSerialNum(String vendorSerialNum) {
		VendorSerialNum = vendorSerialNum;
	}
	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}
	public void setLocOfManufacture(String locOfManufacture) {
		LocOfManufacture = locOfManufacture;
	}
	public void setYearOfManufacture(String yearOfManufacture) {
		YearOfManufacture = yearOfManufacture;
	}
	public void setMonthOfManufacture(String monthOfManufacture) {
		MonthOfManufacture = monthOfManufacture;
	}
	public void setDayOfManufacture(String dayOfManufacture) {
		DayOfManufacture = dayOfManufacture;
	}
	public void setAssemblyName(String assemblyName) {
		AssemblyName = assemblyName;
	}
	public void setProgName(String progName) {
		ProgName = progName;
	}
	public void setProgRev(String progRev) {
		ProgRev = progRev;
	}
	/**
	 * Builds a new field tree on every call, so each caller gets its own root and sub-fields. The
	 * root is named CrusResume and each child maps one element name to one setter, in the order
	 * added below.
	 */
	public static XmlField getCrusResumeField()
	{
		// allocate ignores its parent and returns a new record; store does nothing because values
		// reach the record only through the sub-fields, not through the CrusResume element itself.
		XmlField ret = new XmlField("CrusResume") {
			public Object allocate(Object parent) {
				return new CapCrusResume();
			}
			
			public void store(Object o, String str) {}

			// The parent must be a Vector and the child a CapCrusResume; if either cast fails the
			// exception is reported through Logger and the record is dropped instead of being
			// rethrown. Records are appended in the order endElement runs, and duplicates are
			// kept.
			public void endElement(Object parent, Object child_object) {
			   try {
				   Vector v = (Vector)parent;
				   CapCrusResume cap_crus = (CapCrusResume)child_object;
				   v.add(cap_crus);
			   } catch (ClassCastException e) {
				   Logger.report(e);
			   }
			}
		};
		// Each sub-field returns null from allocate, so it creates no object of its own, and its
		// store writes the text into the CapCrusResume passed as o.
		ret.addSubField(new XmlField("MajorCompName") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   // A target that is not a CapCrusResume raises ClassCastException, which is
					   // reported and swallowed, leaving the record unchanged; the same handling
					   // repeats in every sub-field below.
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setMajorCompName(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("SubCompName") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setSubCompName(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		// The EMC part number, artwork revision, assembly revision and serial number follow the
		// same pattern, each element name matching its setter name.
		ret.addSubField(new XmlField("EMCPartNum") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setEMCPartNum(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("EMCArtworkRev") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setEMCArtworkRev(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("EMCAssRev") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setEMCAssRev(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("EMCSerialNum") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setEMCSerialNum(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		// The vendor part, assembly and serial numbers and the vendor name are likewise copied
		// straight into their properties.
		ret.addSubField(new XmlField("VendorPartNum") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setVendorPartNum(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("VendorAssNum") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setVendorAssNum(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("VendorSerialNum") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setVendorSerialNum(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("VendorName") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setVendorName(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("LocOfManufacture") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setLocOfManufacture(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		// Year, month and day are kept as three separate strings with no numeric parsing, so any
		// text, non-digits included, is stored as given.
		ret.addSubField(new XmlField("YearOfManufacture") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setYearOfManufacture(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("MonthOfManufacture") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setMonthOfManufacture(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("DayOfManufacture") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setDayOfManufacture(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		// Assembly name, program name and program revision are the last three plain string
		// properties.
		ret.addSubField(new XmlField("AssemblyName") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setAssemblyName(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("ProgName") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setProgName(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		ret.addSubField(new XmlField("ProgRev") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object o, String str) {
				try {
					   CapCrusResume cap_crus = (CapCrusResume)o;
					   cap_crus.setProgRev(str);
				   } catch (ClassCastException e) {
					   Logger.report(e);
				   }				
			}			
		});
		// Only the root is returned; the sub-fields are reachable through it.
		return ret;
	}
}

/*
 * Represents one snapshot cache entry, made up of a LUN number, the cache LUNs listed for it and a
 * percent-used string, and defines the SnapCacheData XmlField that builds such entries. Each
 * SnapCacheData element creates a new object and appends it at once to the Vector handed down by
 * CapSnap's SnapCaches field. The Lun, CacheLun and PercentUsed children then fill that object.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSnapCacheData {
	
	private int lun = -1;
	private Vector<String> cacheLuns = new Vector<String>();
	private String percentUsed = "Unknown";
	
	/**
	 * Converts the int to text, so an unset LUN reads as "-1".
	 */
	public String getLun(){
		return new Integer(this.lun).toString();
	}
	
	public Vector<String> getCacheLuns() {
		return this.cacheLuns;
	}
	
	public String getPercentUsed() {
		return this.percentUsed;
	}
	
	public void setLun(int lun) {
		this.lun = lun;
	}
	
	/**
	 * Replaces the list reference, so later CacheLun parsing appends into the caller's Vector.
	 */
	public void setCacheLun(Vector<String> pool) {
		this.cacheLuns = pool;
	}
	
	public void setPercentUsed(String pctUsed) {
		this.percentUsed = pctUsed;
	}
	
	public  static XmlField getSnapCacheDataField() {
		XmlField snapCacheDataField = new XmlField("SnapCacheData") {
			public Object allocate(Object parent) {
				Vector<CapSnapCacheData> snapCacheDataVector = (Vector<CapSnapCacheData>) parent;
				CapSnapCacheData snapCache = new CapSnapCacheData();
				// The entry is appended as soon as it is allocated, not by an endElement step as
				// CapSanCopySession does.
				snapCacheDataVector.add(snapCache);
				return snapCache;
			}
			public void store(Object object, String text) {
				
			}
		};
		
		snapCacheDataField.addSubField(new XmlField("Lun") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnapCacheData snapCacheData = (CapSnapCacheData) object;
				snapCacheData.setLun(Integer.parseInt(text));
			}
		});
		
		snapCacheDataField.addSubField(new XmlField("CacheLun") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnapCacheData snapCacheData = (CapSnapCacheData) object;
				// Splits on commas the same way as CapSnap's list fields: "20,21" adds "20" and
				// "21".
				if(text.indexOf(",") > -1) {
					String[] luns = text.split("\\,");
					for(int count =0; count < luns.length; count++) {
						snapCacheData.getCacheLuns().add(luns[count]);
					}
				}
				else {
					if(text != null){
						snapCacheData.getCacheLuns().add(text);
					}
				}
			}
		});
		
		snapCacheDataField.addSubField(new XmlField("PercentUsed") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnapCacheData snapCacheData = (CapSnapCacheData) object;
				snapCacheData.setPercentUsed(text);
			}
		});
		return snapCacheDataField;
	}
}

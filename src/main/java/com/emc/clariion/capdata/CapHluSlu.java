/*
 * Holds one host LUN mapped to a snapshot, identified by its UID and name, and builds the parser
 * field for an HluSluPair element. As with CapHluAlu, the pair is appended to the parent vector as
 * soon as it is allocated. Its Hlu, SnapUID and SnapName children then fill it in.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapHluSlu {
	/**
	 * hlu defaults to 0 and the snapshot strings to null until their elements are stored.
	 */
	private int hlu;
	private String snapUID;
	private String snapName;
		
	public CapHluSlu(){
		
	}
	
	public CapHluSlu(int hlu, String snapUID, String snapName) {
		super();
		this.hlu = hlu;
		this.snapUID = snapUID;
		this.snapName = snapName;
	}
	public int getHlu() {
		return hlu;
	}
	public void setHlu(int hlu) {
		this.hlu = hlu;
	}
	public String getSnapUID() {
		return snapUID;
	}
	public void setSnapUID(String snapUID) {
		this.snapUID = snapUID;
	}
	public String getSnapName() {
		return snapName;
	}
	public void setSnapName(String snapName) {
		this.snapName = snapName;
	}
	
    /*
      <HLUSLUPAIR> 
        <HLU>12</HLU>
        <SNAPUID>60:06:01:60:12:01:19:00:49:D5:45:07:7D:F1:DA:11</SNAPUID>
        <SSNAMEPAIR>SnapRoot123</SSNAMEPAIR>
      </HLUSLUPAIR>
     */
    public static XmlField getHluSluField() {
        XmlField xf = new XmlField("HluSluPair") {
            public Object allocate(Object obj) {
                CapHluSlu np = new CapHluSlu();
                // obj must be a Vector. No check for an existing pair with the same HLU is made,
                // so repeated entries are all kept.
                Vector _list = (Vector) obj;
                _list.add(np);
                return np;
            }
            public void store(Object obj, String str) {
            }
        };
        // add the Hlu children
        XmlField np = new XmlField("Hlu") {
            public Object allocate(Object obj) {
                return null;
            }
            public void store(Object obj, String str) {
            	CapHluSlu thisObj = (CapHluSlu)obj;
                // Parsed as a decimal int, so "12" gives 12 and anything non-numeric throws
                // NumberFormatException.
                int i = Integer.parseInt(str);
                thisObj.setHlu(i);
            }
        };
        xf.addSubField(np);
        // add the SnapUid children
        np = new XmlField("SnapUID") {
            public Object allocate(Object obj) {
                return null;
            }
            public void store(Object obj, String str) {
            	CapHluSlu thisObj = (CapHluSlu)obj;
                // The UID text is kept verbatim, colons included, and is not validated.
                thisObj.setSnapUID(str);
            }
        };
        xf.addSubField(np);
        // add the SnapName children
        np = new XmlField("SnapName") {
            public Object allocate(Object obj) {
                return null;
            }
            public void store(Object obj, String str) {
            	CapHluSlu thisObj = (CapHluSlu)obj;
                thisObj.setSnapName(str);
            }
        };
        xf.addSubField(np);
        return xf;
    }
}

/*
 * Records one adapter uid paired with the SP letter and SP port it connects to, plus the parser
 * field that reads it. Unlike the Hba and Port fields, the HbaUid field appends each new object to
 * the parent vector as soon as it is allocated. As a result, no duplicate check applies and
 * entries keep document order.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapHbaUid {
	private String uid;
	private char sp;
	private String spport;
	
	/**
	 * Leaves uid and spport null and sp as the zero char until the parser stores them.
	 */
	public CapHbaUid(){
		
	}
	
	public CapHbaUid(String uid, char sp, String spport) {
		super();
		this.uid = uid;
		this.sp = sp;
		this.spport = spport;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public char getSp() {
		return sp;
	}
	public void setSp(char sp) {
		this.sp = sp;
	}
	public String getSpPort() {
		return spport;
	}
	public void setSpPort(String spport) {
		this.spport = spport;
	}
	/*
	    <HBA>
	      <HbaUid>50:01:24:80:00:02:58:92</HbaUid>
	      <Sp>B</Sp>
          <SpPort>0</SpPort>
	    </HBA>
	 */

	public static XmlField getHbaUidField() {
	    XmlField xf = new XmlField("HbaUid") {
	        // obj must be the parent Vector. The object is listed before its children are read, so
	        // an entry with missing children still appears with default values.
	        public Object allocate(Object obj) {
	            CapHbaUid hu = new CapHbaUid();
	            Vector _list = (Vector) obj;
                _list.add(hu);
	            return hu;
	        }
	        public void store(Object obj, String str) {
	        }
	    };
        // add the Hba children
        XmlField uid = new XmlField("Uid") {
            public Object allocate(Object obj) {
                return null;
            }
            public void store(Object obj, String str) {
                CapHbaUid hu = (CapHbaUid) obj;
                hu.setUid(str);
            }
        };
        xf.addSubField(uid);
        
        XmlField sp = new XmlField("Sp") {
            public Object allocate(Object obj) {
                return null;
            }
            // Only the first character is kept; an empty string makes charAt(0) throw
            // StringIndexOutOfBoundsException.
            public void store(Object obj, String str) {
                CapHbaUid hu = (CapHbaUid) obj;
                hu.setSp(str.charAt(0));
            }
        };
        xf.addSubField(sp); 

        XmlField spPort = new XmlField("SpPort") {
            public Object allocate(Object obj) {
                return null;
            }
            // The SP port stays text here, unlike CapHbaPort, where the port ID is parsed to an
            // int.
            public void store(Object obj, String str) {
                CapHbaUid hu = (CapHbaUid) obj;
                hu.setSpPort(str);
            }
        };
        xf.addSubField(spPort);
        return xf;
    }
	
}

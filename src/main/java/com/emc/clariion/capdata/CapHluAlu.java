/*
 * Holds one host LUN to array LUN mapping and the parser field that reads it from an HluAluPair
 * element. The pair is appended to the parent vector on allocation, and its Hlu and Alu children
 * are each parsed as decimal integers into it.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapHluAlu {
	/**
	 * Both numbers default to 0 when their element is absent, which cannot be told apart from a
	 * real LUN 0.
	 */
	private int hlu;
	private int alu;
	
	public CapHluAlu(){
		
	}
	
	public CapHluAlu(int hlu, int alu) {
		super();
		this.hlu = hlu;
		this.alu = alu;
	}

	public int getHlu() {
		return hlu;
	}

	public void setHlu(int hlu) {
		this.hlu = hlu;
	}

	public int getAlu() {
		return alu;
	}

	public void setAlu(int alu) {
		this.alu = alu;
	}
	

	
    /*
      <HLUALUPAIR> 
        <HLU>0</HLU>
        <ALU>0</ALU> 
      </HLUALUPAIR>
     */
    public static XmlField getHluAluField() {
        XmlField xf = new XmlField("HluAluPair") {
            public Object allocate(Object obj) {
                CapHluAlu np = new CapHluAlu();
                // obj must be a Vector, and every pair is appended without checking for an
                // existing pair with the same numbers.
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
            	CapHluAlu thisObj = (CapHluAlu)obj;
                // "12" gives 12, but non-numeric or padded text such as " 12" makes
                // Integer.parseInt throw NumberFormatException. The Alu child below behaves the
                // same way.
                int i = Integer.parseInt(str);
                thisObj.setHlu(i);
            }
        };
        xf.addSubField(np);
        // add the Alu children
        np = new XmlField("Alu") {
            public Object allocate(Object obj) {
                return null;
            }
            public void store(Object obj, String str) {
            	CapHluAlu thisObj = (CapHluAlu)obj;
                int i = Integer.parseInt(str);
                thisObj.setAlu(i);
            }
        };
        xf.addSubField(np);
        return xf;
    }

}

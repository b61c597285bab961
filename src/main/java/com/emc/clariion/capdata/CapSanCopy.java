/*
 * Holds SAN Copy settings and the list of copy sessions read from XML, and builds the XmlField
 * tree that fills them. getCapSanCopyField attaches to the CapSanCopy already held by the parent
 * CapSp, maps four integer child elements onto the settings, and nests a Sessions container. The
 * Session children inside that container are built by CapSanCopySession and appended to this
 * object's list. Each integer setting starts at -1 and keeps that value when its element is
 * absent.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSanCopy {
	private int maxConcurrentSessions = -1;
	private int checkpointInterval = -1;
	private int defaultBufferNumber = -1;
	private int defaultBufferSize = -1;
	
	/**
	 * getSessions returns this live list, so changes made by callers alter this object; parsing
	 * only appends to it.
	 */
	private Vector<CapSanCopySession> sessions = new Vector<CapSanCopySession>();
	
	public int getMaxConcurrentSessions() {
		return this.maxConcurrentSessions;
	}
	
	public int getCheckpointInterval() {
		return this.checkpointInterval;
	}
	
	public int getDefaultBufferNumber() {
		return this.defaultBufferNumber;
	}
	
	public int getDefaultBufferSize() {
		return this.defaultBufferSize;
	}
		
	public void setMaxConcurrentSessions(int maxSessions) {
		this.maxConcurrentSessions = maxSessions;
	} 
	
	public void setCheckpointInterval(int interval) {
		this.checkpointInterval = interval;
	}
	
	public void setDefaultBufferNumber(int number) {
		this.defaultBufferNumber = number;
	}
	
	public void setDefaultBufferSize(int size) {
		this.defaultBufferSize = size;
	}
	
	public Vector<CapSanCopySession> getSessions() {
		return this.sessions;
	}
	
	public void addSession(CapSanCopySession session) {
		this.sessions.add(session);
	}
	
	/**
	 * Returns a detached session that joins the list only when addSession is called, as the
	 * Session field's endElement does.
	 */
	public CapSanCopySession newSession() {
		return new CapSanCopySession();
	}
	
	public static XmlField getCapSanCopyField() {
		XmlField sanCopyDataField = new XmlField("SanCopy") {
			public Object allocate(Object parent) {
				// Reuses the CapSanCopy the CapSp already holds rather than creating one, so the
				// parent object must be a CapSp.
				CapSp sp = (CapSp) parent;
				return (sp.getSanCopy());
			}
			public void store(Object object, String text) {
			}
		};
		
		sanCopyDataField.addSubField(new XmlField("MaxConcurrentSessions") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSanCopy sanCopy = (CapSanCopy) object;
				// Integer.parseInt throws NumberFormatException on non-numeric text such as "4x",
				// and so do the three sibling fields below.
				sanCopy.setMaxConcurrentSessions(Integer.parseInt(text));
			}
		});
		
		sanCopyDataField.addSubField(new XmlField("CheckpointInterval") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSanCopy sanCopy = (CapSanCopy) object;
				sanCopy.setCheckpointInterval(Integer.parseInt(text));
			}
		});
		
		sanCopyDataField.addSubField(new XmlField("DefaultBufferNumber") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSanCopy sanCopy = (CapSanCopy) object;
				sanCopy.setDefaultBufferNumber(Integer.parseInt(text));
			}
		});
		
		sanCopyDataField.addSubField(new XmlField("DefaultBufferSize") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSanCopy sanCopy = (CapSanCopy) object;
				sanCopy.setDefaultBufferSize(Integer.parseInt(text));
			}
		});
		
		XmlField allSessionsField = new XmlField("Sessions") {
			public Object allocate(Object parent) {
				// Passes the CapSanCopy straight through, so the nested Session field receives it
				// as its parent.
				return parent;
			}
			public void store(Object object, String text) {
			}
		};
		allSessionsField.addSubField(CapSanCopySession.getCapSanCopySessionField());
		sanCopyDataField.addSubField(allSessionsField);
		
		return sanCopyDataField;
	}
}

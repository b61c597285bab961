/*
 * Holds one SAN Copy session's values and supplies the XmlField that parses a Session element into
 * it. The Session field's allocate asks the parent CapSanCopy for a fresh session, and each child
 * element's store writes one value into that session. endElement then appends the finished session
 * to the parent's list. Strings default to "Unknown" and integers to -1, and those defaults remain
 * wherever an element is missing.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

public class CapSanCopySession {
	private String name = "Unknown";
	private int id = -1;
	private String type = "Unknown";
	private String sourceWWN = "Unknown";
	private int totalSourceBlocks = -1;
	private int blocksToCopy = -1;
	private int targets = -1;
	private String destWWN = "Unknown";
	private String currentStatus = "Unknown";
	private int initialThrottle = -1;
	private int currentThrottle = -1;
	private int transferCount = -1;
	/**
	 * Filled from the PercentComplete element.
	 */
	private int pctComplete = -1;
	private String completionTime = "Unknown";
	private String failureStatus = "Unknown";
	private String owner = "Unknown";

	public String getName() {
		return this.name;
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getOwner() {
		return this.owner;
	}
	
	public String getType() {
		return this.type;
	}
	
	public String getSourceWWN() {
		return this.sourceWWN;
	}
	
	public int getTotalSourceBlocks() {
		return this.totalSourceBlocks;
	}
	
	public int getBlocksToCopy() {
		return this.blocksToCopy;
	}
	
	public int getTargets() {
		return this.targets;
	}
	
	public String getDestWWN() {
		return this.destWWN;
	}
	
	public String getCurrentStatus() {
		return this.currentStatus;
	}
	
	public int getInitialThrottle() {
		return this.initialThrottle;
	}
	
	public int getCurrentThrottle(){
		return this.currentThrottle;
	}
	
	public int getTransferCount() {
		return this.transferCount;
	}
	
	public int getPctComplete() {
		return this.pctComplete;
	}
	
	public String getCompletionTime() {
		return this.completionTime;
	}
	
	public String getFailureStatus() {
		return this.failureStatus;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setSourceWWN(String sourceWWN) {
		this.sourceWWN = sourceWWN;
	}
	
	public void setTotalSourceBlocks(int blocks) {
		this.totalSourceBlocks = blocks;
	}
	
	public void setBlocksToCopy(int blocks) {
		this.blocksToCopy = blocks;
	}
	
	public void setTargets(int targets) {
		this.targets = targets;
	}
	
	public void setDestWWN(String destWWN) {
		this.destWWN = destWWN;
	}
	
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	
	public void setInitialThrottle(int throttle) {
		this.initialThrottle = throttle;
	}
	
	public void setCurrentThrottle(int throttle) {
		this.currentThrottle = throttle;
	}
	
	public void setTransferCount(int count) {
		this.transferCount = count;
	}
	
	public void setPctComplete(int pct) {
		this.pctComplete = pct;
	}
	
	public void setCompletionTime(String time) {
		this.completionTime = time;
	}
	
	public void setFailureStatus(String status) {
		this.failureStatus = status;
	}
	
	public static XmlField getCapSanCopySessionField() {
		// The parent object must be the CapSanCopy that the enclosing Sessions field passes
		// through, or the casts in allocate and endElement throw ClassCastException.
		XmlField sessionField = new XmlField("Session") {
			public Object allocate(Object parent) {
				CapSanCopy sanCopy = (CapSanCopy) parent;
				// The session created here is not yet in the parent's list; addSession in
				// endElement puts it there.
				return sanCopy.newSession();
			}

			// Casts owner and child and appends the child with addSession; Vector.add keeps
			// duplicates, so two identical Session elements yield two entries.
			public void endElement(Object owner, Object child) {
				CapSanCopy sanCopy = (CapSanCopy) owner;
				CapSanCopySession session = (CapSanCopySession) child;
				sanCopy.addSession(session);
			}

			// Text directly under Session is ignored, because the values arrive through the
			// sub-fields.
			public void store(Object object, String text) {
			}
		};
		
		sessionField.addSubField(new XmlField("Name") {
			public Object allocate(Object parent) {
				// Returns null like every leaf field here; its value is written by store into the
				// session object it is handed.
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// This code stores the text as given, with no trimming or validation.
				session.setName(text);
			}
		});
		
		sessionField.addSubField(new XmlField("Id") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// Integer.parseInt throws NumberFormatException on text such as "12a", and id then
				// keeps its previous value.
				session.setId(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("Type") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setType(text);
			}
		});
		
		sessionField.addSubField(new XmlField("SourceWWN") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// The WWN is kept verbatim as a string, with no format check.
				session.setSourceWWN(text);
			}
		});
		
		sessionField.addSubField(new XmlField("TotalSourceBlocks") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// Stored in an int, so a block count above 2147483647 makes parseInt throw instead
				// of wrapping.
				session.setTotalSourceBlocks(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("BlocksToCopy") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setBlocksToCopy(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("Targets") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setTargets(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("DestWWN") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setDestWWN(text);
			}
		});
		
		sessionField.addSubField(new XmlField("CurrentStatus") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setCurrentStatus(text);
			}
		});
		
		sessionField.addSubField(new XmlField("InitialThrottle") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// InitialThrottle and CurrentThrottle fill separate fields, so a later
				// CurrentThrottle element never overwrites the initial value.
				session.setInitialThrottle(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("CurrentThrottle") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setCurrentThrottle(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("TransferCount") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				session.setTransferCount(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("PercentComplete") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// The PercentComplete element maps to pctComplete, and the value is kept as parsed
				// with no 0 to 100 range check.
				session.setPctComplete(Integer.parseInt(text));
			}
		});
		
		sessionField.addSubField(new XmlField("CompletionTime") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// Completion time stays a raw string; nothing here parses it as a date.
				session.setCompletionTime(text);
			}
		});
		
		sessionField.addSubField(new XmlField("FailureStatus") {
			public Object allocate(Object parent) {
				return null;
			}

			public void store(Object object, String text) {
				CapSanCopySession session = (CapSanCopySession) object;
				// Failure status is copied as free-form text.
				session.setFailureStatus(text);
			}
			
		});
		
		// CapSanCopy nests the returned field under its Sessions field.
		return sessionField;
	}
}

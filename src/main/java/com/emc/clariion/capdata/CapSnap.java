/*
 * Gathers snapshot data, namely cache pool figures, LUN lists, snapshot LUNs, snap sessions and
 * per-LUN cache entries, and defines the XmlField tree that fills it. The SnapData field creates a
 * new CapSnap and hands it to the parent CapSp before any child is parsed. Scalar children set
 * strings or counts, and comma-separated children are split into string lists. Container fields
 * hand their backing Vector down, so the nested CapSnapLun, CapSnapSessions and CapSnapCacheData
 * fields can append to it. Lists start empty, and scalars start at -1 or "Unknown".
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSnap {

	/**
	 * 'X' is the starting value until setSpId is called; no field in the parse tree below sets it.
	 */
	private char sp = 'X';
	
	private int snapCachePoolLunCount = -1;
	private Vector<String> snapableLuns = new Vector<String>();
	private Vector<String> snapCachePool = new Vector<String>();
	private int sessionsUsingCacheCount = -1;
	private Vector<String> sessionsUsingCachePool = new Vector<String>();
	private String cacheChunkSize = "Unknown";
	private String cacheSize = "Unknown";
	private String cacheUsed = "Unknown";
	private String cachePercentUsed = "Unknown";
	
	private Vector<CapSnapLun> snapLuns = new Vector<CapSnapLun>();
	private Vector<CapSnapSessions> sessions = new Vector<CapSnapSessions>();
	private Vector<CapSnapCacheData> snapViewCacheData = new Vector<CapSnapCacheData>();
	
	public char getSpId() {
		return this.sp;
	}
	
	public void setSpId(char sp) {
		this.sp = sp;
	}
 	
	public int getSnapCachePoolLunCount() {
		return this.snapCachePoolLunCount;
	}
	
	public void setSnapCachePoolLunCount(int count) {
		this.snapCachePoolLunCount = count;
	}
	
	public int getSessionsUsingCachePoolCount() {
		return this.sessionsUsingCacheCount;
	}
	
	public void setSessionsUsingCachePool(int count) {
		this.sessionsUsingCacheCount = count;
	}
	
	public String getCacheChunkSize() {
		return this.cacheChunkSize;
	}
	
	public void setCacheChunkSize(String chunk) {
		this.cacheChunkSize = chunk;
	}
	
	public String getCacheSize() {
		return this.cacheSize;
	}
	
	public void setCacheSize(String size) {
		this.cacheSize = size;
	}
	
	public String getCacheUsed() {
		return this.cacheUsed;
	}
	
	public void setCacheUsed(String used) {
		this.cacheUsed = used;
	}
	
	public String getCachePercentUsed() {
		return this.cachePercentUsed;
	}
	
	public void setCachePercentUsed(String pctUsed) {
		this.cachePercentUsed = pctUsed;
	}
	
	/**
	 * These getters return the live vectors, and the parse fields below append into them directly.
	 */
	public Vector<String> getSnapCachePool() {
		return this.snapCachePool;
	}	
	
	public Vector<String> getSnapableLuns() {
		return this.snapableLuns;
	}
	
	public Vector<String> getSessionsUsingCachePool() {
		return this.sessionsUsingCachePool;
	}
	
	public Vector<CapSnapLun> getSnapLuns(){
		return this.snapLuns;
	}
	
	/**
	 * Vector.set only replaces an existing slot, so position must be below the current size or
	 * ArrayIndexOutOfBoundsException is thrown; getLun grows the list when that is needed.
	 */
	public void setSnapLun(CapSnapLun lun, int position) {
		this.snapLuns.set(position, lun);
	}
	
	public void addSnapLun(CapSnapLun lun){
		this.snapLuns.add(lun);
	}
	
	public Vector<CapSnapSessions> getSessions() {
		return this.sessions;
	}
	
	public Vector<CapSnapCacheData> getSnapViewCacheData() {
		return this.snapViewCacheData;
	}
	
	public void addSnapViewCacheData(CapSnapCacheData item) {
		this.snapViewCacheData.add(item);
	}
	
	/**
	 * Returns the CapSnapLun at index lunNumber and creates it on first use. Example: with two
	 * entries, getLun(4) grows the vector to five, leaves indexes 2 to 4 null and puts a new
	 * CapSnapLun at 4; a later getLun(3) fills index 3. A negative lunNumber skips the growth test
	 * and makes get throw.
	 */
	public CapSnapLun getLun(int lunNumber) {
		if(lunNumber + 1 > this.snapLuns.size()) {
			this.snapLuns.setSize(lunNumber+1);
		}
		CapSnapLun lun = this.snapLuns.get(lunNumber);
		// setSize pads with null, so padded or never-filled slots are created here instead of
		// being returned as null.
		if(lun == null) {
			lun = new CapSnapLun();
			this.snapLuns.set(lunNumber, lun);
		}
		return lun;
	}
	
	public static XmlField getSnapDataField(){
		XmlField snapDataField = new XmlField("SnapData") {
			public Object allocate(Object parent) {
				// CapSanCopy reuses the CapSp's existing object, but each SnapData element gets a
				// fresh CapSnap, which is passed to the CapSp's setSnapdata.
				CapSnap snap = new CapSnap();
				CapSp sp=(CapSp)parent;
				sp.setSnapdata(snap);
				return snap;				
			}
			public void store(Object object, String text) {
			}
			
		};
		
		// add a bunch of sub-items to snapDataField
		snapDataField.addSubField(new XmlField("CacheChunkSize") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				snap.setCacheChunkSize(text);
			}
		});
		
		snapDataField.addSubField(new XmlField("CachePercenUsed") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				snap.setCachePercentUsed(text);
			}
		});
		
		snapDataField.addSubField(new XmlField("CacheSize") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				snap.setCacheSize(text);
			}
		});
		
		snapDataField.addSubField(new XmlField("CacheUsed") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				snap.setCacheUsed(text);
			}
		});
		
		snapDataField.addSubField(new XmlField("SessionsUsingCachePoolCount") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				// This sets only the count; the list of names is filled by the separate
				// SessionsUsingCachePool field.
				snap.setSessionsUsingCachePool(Integer.parseInt(text));
			}
		});
		
		snapDataField.addSubField(new XmlField("SnapCachePoolLunCount") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				snap.setSnapCachePoolLunCount(Integer.parseInt(text));
			}
		});
		
		XmlField sessionsUsingCachePoolField = new XmlField("SessionsUsingCachePool") {
			public Object allocate(Object parent) {
				CapSnap snap = (CapSnap)parent;
				// Returns the string list itself, so each nested SessionUsingCachePool element's
				// store receives that Vector and appends its text.
				return snap.getSessionsUsingCachePool();
			}
			public void store(Object object, String text) {
				
			}
			
		};
		sessionsUsingCachePoolField.addSubField(new XmlField("SessionUsingCachePool") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				// Unchecked cast: the object must be the Vector handed down by
				// SessionsUsingCachePool.
				Vector<String> snapViewSessions = (Vector<String>) object;
				snapViewSessions.add(text);
			}
		});
		snapDataField.addSubField(sessionsUsingCachePoolField);
		
		snapDataField.addSubField(new XmlField("SnapableLuns") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				// Example: "5,7,9" adds "5", "7" and "9", and text with no comma is added as a
				// single entry. String.split drops trailing empty strings, so "5,7," adds only two
				// entries. Entries are appended and never cleared, so repeated elements
				// accumulate.
				if(text.indexOf(",") > -1) {
					String[] luns = text.split("\\,");
					for(int count=0;count< luns.length; count++) {
						snap.getSnapableLuns().add(luns[count]);
					}
				}
				else {
					if(text != null) {
						snap.getSnapableLuns().add(text);
					}
				}
			}
		});
		
		snapDataField.addSubField(new XmlField("SnapCachePool") {
			public Object allocate(Object parent) {
				return null;
			}
			public void store(Object object, String text) {
				CapSnap snap=(CapSnap)object;
				// Uses the same comma splitting as SnapableLuns, appending to the cache pool list.
				if(text.indexOf(",") > -1) {
					String[] poolLuns = text.split("\\,");
					for(int count = 0; count < poolLuns.length; count++) {
						snap.getSnapCachePool().add(poolLuns[count]);
					}
				}
				else {
					if(text != null) {
						snap.getSnapCachePool().add(text);
					}
				}
			}
		});
		
//add all the individual snaplun until you come to the end
		XmlField snapLunsField = new XmlField("CapSnapShots") {
			public Object allocate(Object parent) {
				CapSnap snapdata=(CapSnap)parent;
				// Returns the snapLuns Vector so the nested CapSnapLun field works on it directly,
				// even though the tag is named CapSnapShots.
				return snapdata.getSnapLuns();
			}
			public void store(Object object, String text) {
				
			}
		};
//add snapsessions until the end of the tag
		XmlField snapSessionsField = new XmlField("CapSnapSessions") {
			public Object allocate(Object parent) {
				CapSnap snapdata =(CapSnap)parent;
				// Likewise exposes the sessions Vector to the nested CapSnapSessions field.
				return snapdata.getSessions();
			}
			public void store(Object object, String text) {
				
			}
		};
//add snap caches until you reach the end of the tag
		XmlField snapCachesField = new XmlField("SnapCaches") {
			public Object allocate(Object parent) {
				CapSnap snapdata = (CapSnap)parent;
				return snapdata.getSnapViewCacheData();
			}
			public void store(Object object, String text) {
				
			}
		};

		// Each of the three containers takes one nested field, built by the matching class.
		snapSessionsField.addSubField(CapSnapSessions.getSnapSessionField());
		snapLunsField.addSubField(CapSnapLun.getSnapLunField());
		snapCachesField.addSubField(CapSnapCacheData.getSnapCacheDataField());
		
		snapDataField.addSubField(snapLunsField);
		snapDataField.addSubField(snapSessionsField);
		snapDataField.addSubField(snapCachesField);
		return snapDataField;
	}
}

/*
 * Holds one record of twenty-five text attributes and builds the XmlField tree that fills it from
 * XML. getAsyncMirrorSnapshotField returns a container field named AsyncMirrorSnapshot; its
 * allocate creates a new record and appends it to the parent CapAsyncMirrorImage's snapshot list,
 * and each of twenty-five leaf sub-fields copies one child element's text into the record through
 * one setter. Every attribute, including the flag-like Is* values, counts, sizes and times, is
 * held as a string that starts as "Unknown" and is never parsed, so getters return exactly what
 * was stored.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

public class CapAsyncMirrorSnapshot {

    /**
     * All twenty-five fields start as the literal "Unknown" rather than null; an attribute keeps
     * that placeholder until its setter runs, and a setter passed null stores null.
     */
    private String name = "Unknown";
    private String tluWwn = "Unknown";
    private String sluWwn = "Unknown";
    private String sessionState = "Unknown";
    /**
     * The three Is* attributes are strings, not booleans, so callers must compare text; the
     * placeholder "Unknown" is a third possible value beside whatever the data supplies.
     */
    private String isPersistent = "Unknown";
    private String isIncremental = "Unknown";
    private String isProtected = "Unknown";
    private String copyType = "Unknown";
    private String markState = "Unknown";
    private String cgMarkState = "Unknown";
    private String currentGranularity = "Unknown";
    /**
     * The two block counts are text; any arithmetic on them needs the caller to parse them and to
     * handle "Unknown" or non-numeric text.
     */
    private String blocksToCopyNow = "Unknown";
    private String blocksToCopyNext = "Unknown";
    private String simulationMode = "Unknown";
    private String readsUsingCache = "Unknown";
    private String readsOnSnapLu = "Unknown";
    private String writesLargerThanChunkSize = "Unknown";
    private String writesTriggeringCow = "Unknown";
    private String writesOnTargetLu = "Unknown";
    /**
     * Chunk size and the three cache values are stored as text with no unit conversion; this class
     * never compares them with each other.
     */
    private String chunkSize = "Unknown";
    private String cacheUsage = "Unknown";    
    private String cacheSize = "Unknown";    
    private String cacheFreeSpace = "Unknown";    
    /**
     * Start and mark times are kept as the raw element text, so any date format is accepted and
     * none is checked.
     */
    private String startTime = "Unknown";
    private String markTime = "Unknown";

    /**
     * @return Returns the blocksToCopyNext.
     */
    public String getBlocksToCopyNext() {
        return blocksToCopyNext;
    }
    /**
     * @return Returns the blocksToCopyNow.
     */
    public String getBlocksToCopyNow() {
        return blocksToCopyNow;
    }
    /**
     * @return Returns the cacheFreeSpace.
     */
    public String getCacheFreeSpace() {
        return cacheFreeSpace;
    }
    /**
     * @return Returns the cacheSize.
     */
    public String getCacheSize() {
        return cacheSize;
    }
    /**
     * @return Returns the cacheUsage.
     */
    public String getCacheUsage() {
        return cacheUsage;
    }

    /**
     * @return Returns the cgMarkState.
     */
    public String getCgMarkState() {
        return cgMarkState;
    }
    /**
     * @return Returns the chunkSize.
     */
    public String getChunkSize() {
        return chunkSize;
    }
    /**
     * @return Returns the copyType.
     */
    public String getCopyType() {
        return copyType;
    }
    /**
     * @return Returns the currentGranularity.
     */
    public String getCurrentGranularity() {
        return currentGranularity;
    }
    /**
     * @return Returns the isIncremental.
     */
    public String getIsIncremental() {
        // Returns the stored text, not a boolean; with no IsIncremental element stored this is
        // "Unknown".
        return isIncremental;
    }
    /**
     * @return Returns the isPersistent.
     */
    public String getIsPersistent() {
        return isPersistent;
    }

    /**
     * @return Returns the isProtected.
     */
    public String getIsProtected() {
        return isProtected;
    }

    /**
     * @return Returns the markState.
     */
    public String getMarkState() {
        return markState;
    }
    
    /**
     * @return Returns the markTime.
     */
    public String getMarkTime() {
        return markTime;
    }
    
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @return Returns the readsOnSnapLu.
     */
    public String getReadsOnSnapLu() {
        return readsOnSnapLu;
    }
    /**
     * @return Returns the readsUsingCache.
     */
    public String getReadsUsingCache() {
        return readsUsingCache;
    }
    
    
    /**
     * @return Returns the sessionState.
     */
    public String getSessionState() {
        return sessionState;
    }
    /**
     * @return Returns the simulationMode.
     */
    public String getSimulationMode() {
        return simulationMode;
    }
    /**
     * @return Returns the sluWwn.
     */
    public String getSluWwn() {
        return sluWwn;
    }
    /**
     * @return Returns the startTime.
     */
    public String getStartTime() {
        return startTime;
    }
    /**
     * @return Returns the tluWwn.
     */
    public String getTluWwn() {
        return tluWwn;
    }
    /**
     * @return Returns the writesLargerThanChunkSize.
     */
    public String getWritesLargerThanChunkSize() {
        return writesLargerThanChunkSize;
    }
    /**
     * @return Returns the writesOnTargetLu.
     */
    public String getWritesOnTargetLu() {
        return writesOnTargetLu;
    }
    /**
     * @return Returns the writesTriggeringCow.
     */
    public String getWritesTriggeringCow() {
        return writesTriggeringCow;
    }

    /**
     * @param blocksToCopyNext The blocksToCopyNext to set.
     */
    public void setBlocksToCopyNext(String blocksToCopyNext) {
        this.blocksToCopyNext = blocksToCopyNext;
    }
    /**
     * @param blocksToCopyNow The blocksToCopyNow to set.
     */
    public void setBlocksToCopyNow(String blocksToCopyNow) {
        this.blocksToCopyNow = blocksToCopyNow;
    }
    /**
     * @param cacheFreeSpace The cacheFreeSpace to set.
     */
    public void setCacheFreeSpace(String cacheFreeSpace) {
        this.cacheFreeSpace = cacheFreeSpace;
    }
    /**
     * @param cacheSize The cacheSize to set.
     */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }
    /**
     * @param cacheUsage The cacheUsage to set.
     */
    public void setCacheUsage(String cacheUsage) {
        this.cacheUsage = cacheUsage;
    }

    
    /**
     * @param cgMarkState The cgMarkState to set.
     */
    public void setCgMarkState(String cgMarkState) {
        this.cgMarkState = cgMarkState;
    }
    
    /**
     * @param chunkSize The chunkSize to set.
     */
    public void setChunkSize(String chunkSize) {
        this.chunkSize = chunkSize;
    }
    /**
     * @param copyType The copyType to set.
     */
    public void setCopyType(String copyType) {
        this.copyType = copyType;
    }
    /**
     * @param currentGranularity The currentGranularity to set.
     */
    public void setCurrentGranularity(String currentGranularity) {
        this.currentGranularity = currentGranularity;
    }
    /**
     * @param isIncremental The isIncremental to set.
     */
    public void setIsIncremental(String isIncremental) {
        this.isIncremental = isIncremental;
    }
    /**
     * @param isPersistent The isPersistent to set.
     */
    public void setIsPersistent(String isPersistent) {
        this.isPersistent = isPersistent;
    }
    /**
     * @param isProtected The isProtected to set.
     */
    public void setIsProtected(String isProtected) {
        this.isProtected = isProtected;
    }

    /**
     * @param markState The markState to set.
     */
    public void setMarkState(String markState) {
        this.markState = markState;
    }
    /**
     * @param markTime The markTime to set.
     */
    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }
    
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param readsOnSnapLu The readsOnSnapLu to set.
     */
    public void setReadsOnSnapLu(String readsOnSnapLu) {
        this.readsOnSnapLu = readsOnSnapLu;
    }
    /**
     * @param readsUsingCache The readsUsingCache to set.
     */
    public void setReadsUsingCache(String readsUsingCache) {
        this.readsUsingCache = readsUsingCache;
    }

    /**
     * @param sessionState The sessionState to set.
     */
    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }
    /**
     * @param simulationMode The simulationMode to set.
     */
    public void setSimulationMode(String simulationMode) {
        this.simulationMode = simulationMode;
    }
    /**
     * @param sluWwn The sluWwn to set.
     */
    public void setSluWwn(String sluWwn) {
        this.sluWwn = sluWwn;
    }
    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    /**
     * @param tluWwn The tluWwn to set.
     */
    public void setTluWwn(String tluWwn) {
        this.tluWwn = tluWwn;
    }
    /**
     * @param writesLargerThanChunkSize The writesLargerThanChunkSize to set.
     */
    public void setWritesLargerThanChunkSize(String writesLargerThanChunkSize) {
        this.writesLargerThanChunkSize = writesLargerThanChunkSize;
    }
    /**
     * @param writesOnTargetLu The writesOnTargetLu to set.
     */
    public void setWritesOnTargetLu(String writesOnTargetLu) {
        this.writesOnTargetLu = writesOnTargetLu;
    }
    /**
     * @param writesTriggeringCow The writesTriggeringCow to set.
     */
    public void setWritesTriggeringCow(String writesTriggeringCow) {
        this.writesTriggeringCow = writesTriggeringCow;
    }


    /**
     * Builds a fresh field tree on each call and caches nothing. The container's allocate expects
     * its parent to be a CapAsyncMirrorImage and throws ClassCastException for any other type.
     */
    public static XmlField getAsyncMirrorSnapshotField() {

        XmlField result = new XmlField("AsyncMirrorSnapshot") {
            public Object allocate(Object parent) {
                // The image's getSnapShots must return a non-null collection, or the add below
                // throws NullPointerException.
                CapAsyncMirrorImage image = (CapAsyncMirrorImage) parent;
                CapAsyncMirrorSnapshot snapshot = new CapAsyncMirrorSnapshot();
                // Appending at allocation time means the record is in the image's list even if no
                // sub-field's store is called for it, in which case every getter returns
                // "Unknown".
                image.getSnapShots().add(snapshot);
                // Each sub-field casts the obj given to its store to CapAsyncMirrorSnapshot, so
                // the object returned here is the type they rely on.
                return snapshot;
            }
            // The container element has no value of its own; text passed here is dropped.
            public void store(Object obj, String value) {}
        };
        
        // Sub-fields are registered in alphabetical order of element name; no code in this class
        // depends on that order. Each one is a leaf whose allocate creates nothing and whose store
        // passes the text to a single setter.
        result.addSubField(new XmlField("BlocksToCopyNext") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setBlocksToCopyNext(value); }
        });
        result.addSubField(new XmlField("BlocksToCopyNow") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setBlocksToCopyNow(value); }
        });
        result.addSubField(new XmlField("CacheFreeSpace") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCacheFreeSpace(value); }
        });
        result.addSubField(new XmlField("CacheSize") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCacheSize(value); }
        });
        result.addSubField(new XmlField("CacheUsage") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCacheUsage(value); }
        });
        // CgMarkState and MarkState are separate attributes with separate setters; storing one
        // leaves the other untouched.
        result.addSubField(new XmlField("CgMarkState") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCgMarkState(value); }
        });
        result.addSubField(new XmlField("ChunkSize") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setChunkSize(value); }
        });
        // The copy type is stored as given; no set of allowed values is enforced, so any text is
        // accepted.
        result.addSubField(new XmlField("CopyType") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCopyType(value); }
        });
        result.addSubField(new XmlField("CurrentGranularity") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setCurrentGranularity(value); }
        });
        // IsIncremental, IsPersistent and IsProtected each pass their raw text to the matching
        // setIs* setter without converting it to a boolean.
        result.addSubField(new XmlField("IsIncremental") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setIsIncremental(value); }
        });
        result.addSubField(new XmlField("IsPersistent") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setIsPersistent(value); }
        });
        result.addSubField(new XmlField("IsProtected") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setIsProtected(value); }
        });
        result.addSubField(new XmlField("MarkState") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setMarkState(value); }
        });
        // MarkTime text goes straight into markTime; no parsing means a malformed time is stored
        // rather than rejected.
        result.addSubField(new XmlField("MarkTime") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setMarkTime(value); }
        });
        // Name is stored like the other attributes and is not checked for uniqueness, so two
        // records in the same image may share a name.
        result.addSubField(new XmlField("Name") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setName(value); }
        });
        result.addSubField(new XmlField("ReadsOnSnapLu") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setReadsOnSnapLu(value); }
        });
        result.addSubField(new XmlField("ReadsUsingCache") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setReadsUsingCache(value); }
        });
        result.addSubField(new XmlField("SessionState") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setSessionState(value); }
        });
        result.addSubField(new XmlField("SimulationMode") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setSimulationMode(value); }
        });
        // SluWwn and TluWwn are stored as separate strings; nothing here compares them or checks
        // their format.
        result.addSubField(new XmlField("SluWwn") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setSluWwn(value); }
        });
        result.addSubField(new XmlField("StartTime") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setStartTime(value); }
        });
        result.addSubField(new XmlField("TluWwn") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setTluWwn(value); }
        });
        // Stored as text, like ChunkSize; no check is made that the value relates to the chunk
        // size held in the same record.
        result.addSubField(new XmlField("WritesLargerThanChunkSize") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setWritesLargerThanChunkSize(value); }
        });
        result.addSubField(new XmlField("WritesOnTargetLu") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setWritesOnTargetLu(value); }
        });
        // The last of twenty-five sub-fields; each pairs with exactly one private field and setter
        // above.
        result.addSubField(new XmlField("WritesTriggeringCow") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSnapshot) obj).setWritesTriggeringCow(value); }
        });

        // Returns the container with all twenty-five sub-fields attached; an attribute added to
        // the class is filled from XML only once a matching sub-field is added here.
        return result;
    }	
}

/*
 * Holds one record of sixteen text attributes and builds the XmlField tree that fills it from XML.
 * getAsyncMirrorSancopyField returns a container field named AsyncMirrorSancopy whose allocate
 * creates a new record and appends it to the parent CapAsyncMirrorImage's sancopy list before any
 * attribute is stored. Each of the sixteen sub-fields pairs one child element name with one setter
 * and passes its text through unchanged. Every attribute starts as "Unknown" and keeps that value
 * until its setter runs, and no value is parsed or checked, so getters return exactly the strings
 * that were stored.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

public class CapAsyncMirrorSancopy {

    /**
     * Every field starts as the literal "Unknown" rather than null, so a getter returns that
     * placeholder for any attribute whose setter was never called; a setter given null does
     * replace the placeholder with null.
     */
    private String sessionName = "Unknown";
    private String sourceWwn = "Unknown";
    private String sourceBlockAddr = "Unknown";
    private String descriptorID = "Unknown";        
    private String sessionID = "Unknown";
    private String sessionStatus = "Unknown";
    private String logicalObjectOwner = "Unknown";
    private String throttle = "Unknown";
    private String incrementalCopy = "Unknown";
    /**
     * Length, transfer count, bandwidth and latency are kept as strings like every other
     * attribute, so non-numeric text is stored as readily as a number.
     */
    private String length = "Unknown";
    private String transferCount = "Unknown";    
    private String userBandwidth = "Unknown";
    private String measuredBandwidth = "Unknown";
    private String userLatency = "Unknown";
    private String measuredLatency = "Unknown";
    private String numberofDestinations = "Unknown";

    /**
     * @return Returns the descriptorID.
     */
    public String getDescriptorID() {
        return descriptorID;
    }
    /**
     * @return Returns the incrementalCopy.
     */
    public String getIncrementalCopy() {
        return incrementalCopy;
    }
    /**
     * @return Returns the length.
     */
    public String getLength() {
        return length;
    }
    /**
     * @return Returns the logicalObjectOwner.
     */
    public String getLogicalObjectOwner() {
        return logicalObjectOwner;
    }
    /**
     * @return Returns the measuredBandwidth.
     */
    public String getMeasuredBandwidth() {
        return measuredBandwidth;
    }
    /**
     * @return Returns the measuredLatency.
     */
    public String getMeasuredLatency() {
        return measuredLatency;
    }
    /**
     * @return Returns the numberofDestinations.
     */
    public String getNumberofDestinations() {
        return numberofDestinations;
    }
    /**
     * @return Returns the sessionID.
     */
    public String getSessionID() {
        return sessionID;
    }
    /**
     * @return Returns the sessionName.
     */
    public String getSessionName() {
        return sessionName;
    }
    /**
     * @return Returns the sessionStatus.
     */
    public String getSessionStatus() {
        return sessionStatus;
    }
    /**
     * @return Returns the sourceBlockAddr.
     */
    public String getSourceBlockAddr() {
        return sourceBlockAddr;
    }
    /**
     * @return Returns the sourceWwn.
     */
    public String getSourceWwn() {
        return sourceWwn;
    }
    /**
     * @return Returns the throttle.
     */
    public String getThrottle() {
        return throttle;
    }
    /**
     * @return Returns the transferCount.
     */
    public String getTransferCount() {
        return transferCount;
    }
    /**
     * @return Returns the userBandwidth.
     */
    public String getUserBandwidth() {
        return userBandwidth;
    }
    /**
     * @return Returns the userLatency.
     */
    public String getUserLatency() {
        return userLatency;
    }
    /**
     * @param descriptorID The descriptorID to set.
     */
    public void setDescriptorID(String descriptorID) {
        this.descriptorID = descriptorID;
    }
    /**
     * @param incrementalCopy The incrementalCopy to set.
     */
    public void setIncrementalCopy(String incrementalCopy) {
        this.incrementalCopy = incrementalCopy;
    }
    /**
     * @param length The length to set.
     */
    public void setLength(String length) {
        this.length = length;
    }
    /**
     * @param logicalObjectOwner The logicalObjectOwner to set.
     */
    public void setLogicalObjectOwner(String logicalObjectOwner) {
        this.logicalObjectOwner = logicalObjectOwner;
    }
    /**
     * @param measuredBandwidth The measuredBandwidth to set.
     */
    public void setMeasuredBandwidth(String measuredBandwidth) {
        this.measuredBandwidth = measuredBandwidth;
    }
    /**
     * @param measuredLatency The measuredLatency to set.
     */
    public void setMeasuredLatency(String measuredLatency) {
        this.measuredLatency = measuredLatency;
    }
    /**
     * @param numberofDestinations The numberofDestinations to set.
     */
    public void setNumberofDestinations(String numberofDestinations) {
        this.numberofDestinations = numberofDestinations;
    }
    /**
     * @param sessionID The sessionID to set.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
    /**
     * @param sessionName The sessionName to set.
     */
    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }
    /**
     * @param sessionStatus The sessionStatus to set.
     */
    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
    /**
     * @param sourceBlockAddr The sourceBlockAddr to set.
     */
    public void setSourceBlockAddr(String sourceBlockAddr) {
        this.sourceBlockAddr = sourceBlockAddr;
    }
    /**
     * @param sourceWwn The sourceWwn to set.
     */
    public void setSourceWwn(String sourceWwn) {
        this.sourceWwn = sourceWwn;
    }
    /**
     * @param throttle The throttle to set.
     */
    public void setThrottle(String throttle) {
        this.throttle = throttle;
    }
    /**
     * @param transferCount The transferCount to set.
     */
    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }
    /**
     * @param userBandwidth The userBandwidth to set.
     */
    public void setUserBandwidth(String userBandwidth) {
        this.userBandwidth = userBandwidth;
    }
    /**
     * @param userLatency The userLatency to set.
     */
    public void setUserLatency(String userLatency) {
        this.userLatency = userLatency;
    }
    

    /**
     * Builds a new field tree on every call and caches nothing, so two calls give independent
     * trees. The container expects the parent handed to its allocate to be a CapAsyncMirrorImage;
     * any other type fails with ClassCastException.
     */
    public static XmlField getAsyncMirrorSancopyField() {

        XmlField result = new XmlField("AsyncMirrorSancopy") {
            public Object allocate(Object parent) {
                // If getSanCopies returned null, the add below would throw NullPointerException,
                // so the image must supply a collection before this field is used.
                CapAsyncMirrorImage image = (CapAsyncMirrorImage) parent;
                CapAsyncMirrorSancopy sancopy = new CapAsyncMirrorSancopy();
                // The record joins the image's list as soon as it is allocated, so it stays there
                // with all sixteen "Unknown" defaults even if no sub-field's store is ever called
                // for it.
                image.getSanCopies().add(sancopy);
                // Each sub-field below casts the obj it receives in store to
                // CapAsyncMirrorSancopy, so the object returned here is the type they expect.
                return sancopy;
            }
            // The container carries no value of its own; any text given to it is discarded.
            public void store(Object obj, String value) {}
        };

        // Each sub-field is a leaf: its allocate creates no object, and its store writes the
        // element text into the record through exactly one setter.
        result.addSubField(new XmlField("DescriptorId") {
            public Object allocate(Object parent) { return null; }
            // The element is named DescriptorId but the setter is setDescriptorID; the pairing is
            // made only here, so renaming either side means updating this line.
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setDescriptorID(value); }
        });
        result.addSubField(new XmlField("IncrementalCopy") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setIncrementalCopy(value); }
        });
        // The text is stored raw with no numeric conversion, unlike CapBackendBus, where Id, Speed
        // and MaxSpeed go through Integer.parseInt and throw on bad input.
        result.addSubField(new XmlField("Length") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setLength(value); }
        });
        result.addSubField(new XmlField("LogicalObjectOwner") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setLogicalObjectOwner(value); }
        });
        result.addSubField(new XmlField("MeasuredBandwidth") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setMeasuredBandwidth(value); }
        });
        result.addSubField(new XmlField("MeasuredLatency") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setMeasuredLatency(value); }
        });
        // The element name has a capital O (NumberOfDestinations) while the setter uses a
        // lower-case o; the count is kept as text, not parsed.
        result.addSubField(new XmlField("NumberOfDestinations") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setNumberofDestinations(value); }
        });
        // SessionId maps to setSessionID, another case where element name and setter differ in
        // case.
        result.addSubField(new XmlField("SessionId") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setSessionID(value); }
        });
        result.addSubField(new XmlField("SessionName") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setSessionName(value); }
        });
        result.addSubField(new XmlField("SessionStatus") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setSessionStatus(value); }
        });
        result.addSubField(new XmlField("SourceBlockAddr") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setSourceBlockAddr(value); }
        });
        result.addSubField(new XmlField("SourceWwn") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setSourceWwn(value); }
        });
        result.addSubField(new XmlField("Throttle") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setThrottle(value); }
        });
        result.addSubField(new XmlField("TransferCount") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setTransferCount(value); }
        });
        result.addSubField(new XmlField("UserBandwidth") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setUserBandwidth(value); }
        });
        // The last of the sixteen sub-fields; each one lines up with a private field above, and
        // none is shared between records.
        result.addSubField(new XmlField("UserLatency") {
            public Object allocate(Object parent) { return null; }
            public void store(Object obj, String value) { ((CapAsyncMirrorSancopy) obj).setUserLatency(value); }
        });

        // The caller gets the container with all sixteen sub-fields attached; a new attribute
        // needs a field, getter, setter and matching sub-field added together to be filled from
        // XML.
        return result;
    }
}

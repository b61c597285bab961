/*
 * Base state shared by the individual checks: a name, source and target models and revisions, a
 * platform, a pass flag, summary and detail text, and a list of issues. These start empty or
 * false, and subclasses set them through the protected setters while they analyse. It also helps
 * with reserved luns: _getLunPoolFromCap maps each snap cache lun on either SP to its lun, and
 * _isRLFree tests a lun against _reservedToTargetMap, which a subclass must fill first.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSnap;
import com.emc.clariion.capdata.CapSnapCacheData;
import com.emc.clariion.capdata.CapSp;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Generic conversion Readiness Check Report Model
 * The analysis functions, individual checks, ect, are implemented by the object
 * extending this class
 */


public class ConversionReadinessCheckReport {

    private String _nameOfCheck = "";
    private String _sourceModel = "";
    private String _targetModel = "";
    private String _sourceRev = "";
    private String _targetRev = "";

    /**
     * Stays false until a subclass calls setCheckPassStatus; the manager passes the PSEA check's
     * value on to the zero mark check.
     */
    private boolean _checkPassStatus = false;

    private String _checkSummary = ""; // current check's summary
    private String _checkReportDetails = ""; // current check's report details

    private String _platform = "";

    /**
     * Issues in the order they were added; getCheckIssue indexes into it.
     */
    private ArrayList _checkIssues = new ArrayList(); // maintain all issues found for this check

    /**
     * Keys are lun indexes as decimal strings, the form _isRLFree looks up; null until a subclass
     * assigns it.
     */
    protected Hashtable _reservedToTargetMap = null;

    /**
     * Set once, in the two-argument constructor, from capObj.getCap(). A later setCapObj does not
     * refresh it, while getCap reads the current object on each call. After the no-argument
     * constructor it stays null, so the lun pool methods need the other constructor.
     */
    private Cap _cap;
    private CapObject _capObj = null;

    public ConversionReadinessCheckReport() {

    }

    public ConversionReadinessCheckReport(String nameOfCheck, CapObject capObj) {
        this.setNameOfCheck(nameOfCheck);
        setCapObj(capObj);
        _cap = getCap();

    }

    protected void setCapObj(CapObject capObj) {
        this._capObj = capObj;
    }

    /**
     * Reads through _capObj on every call, so setCapObj must have been given a non-null object
     * first.
     */
    protected Cap getCap() {
        return (this._capObj.getCap());
    }

    protected CapObject getCapObj() {
        return this._capObj;
    }

    protected void setNameOfCheck(String nameOfCheck) {
        this._nameOfCheck = nameOfCheck;
    }

    protected String getNameOfCheck() {
        return this._nameOfCheck;
    }

    protected void setSourceModel(String sModel) {
        this._sourceModel = sModel;
    }

    protected String getSourceModel() {
        return this._sourceModel;
    }

    protected void setTargetModel(String tModel) {
        this._targetModel = tModel;
    }

    protected String getTargetModel() {
        return this._targetModel;
    }

    protected void setSourceRev(String arg) {
        this._sourceRev = arg;
    }

    protected String getSourceRev() {
        return this._sourceRev;
    }

    protected void setTargetRev(String arg) {
        this._targetRev = arg;
    }

    protected String getTargetRev() {
        return this._targetRev;
    }

    protected void setCheckSummary(String summary) {
        this._checkSummary = summary;
    }

    protected String getCheckSummary() {
        return this._checkSummary;
    }

    protected void setCheckReportDetails(String summary) {
        this._checkReportDetails = summary;
    }

    protected String getCheckReportDetails() {
        return this._checkReportDetails;
    }

    protected void setPlatform(String platform) {
        this._platform = platform;
    }

    protected String getPlatform(){
        return this._platform;
    }

    protected void setCheckPassStatus(boolean status) {
        this._checkPassStatus = status;
    }

    protected boolean getCheckPassStatus() {
        return this._checkPassStatus;
    }

    protected void addCheckIssue(ConversionReadinessCheckIssue checkIssue) {
        this._checkIssues.add(checkIssue);
    }

    /**
     * Returns null only when the list is empty. On a non-empty list, an index outside 0 to size -
     * 1 throws IndexOutOfBoundsException.
     */
    protected ConversionReadinessCheckIssue getCheckIssue(int index) {
        if (0 == this._checkIssues.size()) {
            return null;
        }

        return (ConversionReadinessCheckIssue)this._checkIssues.get(index);
    }

    /**
     * Returns the live list, so changes made by a caller show in this check.
     */
    protected ArrayList getAllCheckIssues() {
        return this._checkIssues;
    }

    /**
     * A lun is free when its index, as a decimal string, is not a key: lun 12 is looked up as
     * "12". Throws NullPointerException if the map was never set.
     */
    protected boolean _isRLFree(CapLun RL){
        if (_reservedToTargetMap.containsKey(Integer.toString(
            RL.getIndex()))){
            return false;
        }
        return true;
    }


    /**
     * Merges the lun pools of SP A and SP B; null when neither SP is present.
     */
    protected Hashtable _getLunPoolFromCap(){

        // Stays null when neither SP exists; with only one SP it is that SP's pool.
        Hashtable RLPool = null;
        CapSp spA = this._cap.getSpA();
        if (spA != null) {
            RLPool = _buildLunPool(spA);
        }
        CapSp spB = this._cap.getSpB();
        if (spB != null) {
            if (RLPool == null) {
                RLPool = _buildLunPool(spB);
            } else {
                Hashtable moreLuns = _buildLunPool(spB);
                // On a shared cache lun key, putAll lets SP B's entry replace SP A's: "5" mapped
                // to lun 20 on A and to lun 30 on B ends up mapped to lun 30.
                RLPool.putAll(moreLuns);
            }
        }

        return RLPool;
    }

    /**
     * Maps each snap cache lun of the given SP to its lun.
     */
    private Hashtable _buildLunPool(CapSp sp) {

        Hashtable pool = new Hashtable();
        CapSnap snap = sp.getSnapdata();
        if (snap != null) {

            Iterator cacheDiskIter = snap.getSnapViewCacheData().iterator();
            while (cacheDiskIter.hasNext()) {
                // A failure on one cache entry, such as a lun string that is not a number, is
                // reported and that entry is dropped; the loop goes on with the next.
                try {
                    CapSnapCacheData cacheData = (CapSnapCacheData)cacheDiskIter.next();
                    // The lun is looked up in the whole Cap, not just this SP, and every cache lun
                    // of the entry becomes a key for that same lun object.
                    CapLun RL = _cap.getLun(Integer.parseInt(cacheData.getLun()));
                    java.util.List<String> cacheLuns = cacheData.getCacheLuns();
                    for (String cacheLun : cacheLuns) {
                        pool.put(cacheLun, RL);
                    }

                } catch (Exception e) {
                    Logger.report(e);
                }
            }
        }
        return pool;
    }
}

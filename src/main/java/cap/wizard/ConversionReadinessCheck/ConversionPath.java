/*
 * Describes one conversion path a user can pick: its start platform, candidate target platforms,
 * the checks to run, the kits offered, and the chosen target and kit. setTargetPlatformList and
 * setChecks keep both the raw space-separated string and its tokens in a Vector. The manager reads
 * getChecks to pick which checks run and getTargetPlatform to tell whether a target was chosen.
 * Fields start as null or as empty Vectors, and clone copies fields one by one, so a clone shares
 * its Vectors and selected kit with the original.
 */
package cap.wizard.ConversionReadinessCheck;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds Conversion Path information
 */

public class ConversionPath implements Cloneable {

    private String _startPlatform = null;
    /**
     * Tokens of the target list string; only setTargetPlatformList adds to it.
     */
    private Vector _targetPlatformList = new Vector();
    private String _targetPlatformListString = null;
    private String _targetPlatform = null;
    private String _commentString = null;
    private String _productString = null;
    /**
     * Check name tokens; only setChecks adds to it, and the manager turns them into run bits.
     */
    private Vector _checks = new Vector();
    private String _checkString = null;
    private String _id = null;
    private Vector _conversionKits = new Vector();
    private ConversionKit _selectedConversionKit = null;


    /**
     * super.clone gives a field-by-field copy, so the three Vectors and the selected kit are the
     * same objects in both copies; adding a kit or check to one shows in the other.
     */
    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this should never happen since we are Cloneable
            throw new InternalError(e.toString());
        }
    }

    public void addToConversionKits(ConversionKit ck) {
        _conversionKits.add(ck);
    }

    public Vector getConversionKits() {
        return _conversionKits;
    }

    public void setStartPlatform(String str) {
        _startPlatform = str;
    }

    public String getStartPlatform() {
        return _startPlatform;
    }

    public void setTargetPlatform(String str) {
        _targetPlatform = str;
    }

    public String getTargetPlatform() {
        return _targetPlatform;
    }

    public void setSelectedConversionKit(ConversionKit conversionKit) {
        _selectedConversionKit = conversionKit;
    }

    public ConversionKit getSelectedConversionKit() {
        return _selectedConversionKit;
    }

    public void setProductString(String str) {
        _productString = str;
    }

    public String getProductString() {
        return _productString;
    }

    /**
     * Stores str, then splits it on single spaces and appends each token: "A B" adds "A" and "B",
     * while "A  B" also adds an empty token between them. A second call appends to the earlier
     * tokens instead of replacing them. A null str fails at split, after the string field has
     * already been set.
     */
    public void setTargetPlatformList(String str) {
        setTargetPlatformListString(str);
        String[] array = str.split(" ");
        for(int i=0;i<array.length;i++){
            _targetPlatformList.add(array[i]);
        }
    }

    /**
     * Sets only the raw string; the token Vector is left as it is.
     */
    public void setTargetPlatformListString(String str) {
        _targetPlatformListString = str;
    }

    public String getTargetPlatformListString() {
        return _targetPlatformListString;
    }

    public Vector getTargetPlatformList() {
        return _targetPlatformList;
    }

    public void setCommentString(String str) {
        _commentString = str;
    }

    public String getCommentString() {
        return _commentString;
    }

    /**
     * Splits and appends the same way as setTargetPlatformList. The manager matches each token
     * case-insensitively against its known check names and ignores any token it does not know.
     */
    public void setChecks(String str) {
        setCheckString(str);
        String[] array = str.split(" ");
        for(int i=0;i<array.length;i++){
            _checks.add(array[i]);
        }
    }

    public void setCheckString(String str) {
        _checkString = str;
    }

    public String getCheckString() {
        return _checkString;
    }

    public Vector getChecks() {
        return _checks;
    }

    public void setID(String str) {
        _id = str;
    }

    public String getID() {
        return _id;
    }

    public void debugPrint() {
        CRCLogUtil.CRCLog("id: " + _id);
        CRCLogUtil.CRCLog("Check: " );
        _vectorPrint(_checks);

        CRCLogUtil.CRCLog("Start: " + _startPlatform);
        CRCLogUtil.CRCLog("Target: ");
        _vectorPrint(_targetPlatformList);

    }


    /**
     * Joins each element followed by a space, so ["A", "B"] logs "A B "; an element that is not a
     * String throws ClassCastException.
     */
    private void _vectorPrint(Vector v) {
        String str = "";
        Iterator iter = v.iterator();
        while(iter.hasNext()) {
            String s = (String)iter.next();
            str = str + s + " ";
        }
        CRCLogUtil.CRCLog(str);
    }

}

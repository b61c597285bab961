/*
 * Wraps one CapAsyncMirror and, at construction, sorts its images into a primary and a secondary
 * image and copies the secondary's update type. Condition and update period are only set by
 * callers; populateData never touches them.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapAsyncMirror;
import com.emc.clariion.capdata.CapAsyncMirrorImage;

/**
 * A container of CapAsyncMirror with condition info
 */
public class ConversionReadinessCheckMVASession {

    private CapAsyncMirror _mvaSession;
    private String _condition = null;

    private CapAsyncMirrorImage _secondaryImage;
    private CapAsyncMirrorImage _primaryImage;

    private String _updateType;
    private String _updatePeriod;

    /**
     * mvaSession must be non-null, because populateData reads its images straight away.
     */
    public ConversionReadinessCheckMVASession(CapAsyncMirror mvaSession) {
        this.setMVASession(mvaSession);

        populateData();

    }

    /**
     * An image whose getIsPrimary equals "YES" in any case becomes primary, and every other image
     * becomes secondary. If several images fall into one group, the last in getImages order wins,
     * and the update type comes from the last secondary. A repeat call overwrites both fields but
     * keeps the old image of a group that no longer has one.
     */
    public void populateData() {
        // Populate Primary data & Secondary Data

        for (CapAsyncMirrorImage mvaImage : this._mvaSession.getImages()) {

            // A null getIsPrimary value throws NullPointerException here.
            if ( mvaImage.getIsPrimary().equalsIgnoreCase("YES") ) {

                _primaryImage = mvaImage;

            } else {

                _secondaryImage = mvaImage;
                this.setUpdateType(_secondaryImage.getUpdateType());

            }
        }
    }

    public void setMVASession(CapAsyncMirror mvaSession) {
        this._mvaSession = mvaSession;
    }

    public CapAsyncMirror getMVASession() {
        return this._mvaSession;
    }

    public void setCondition(String condition) {
        this._condition = condition;
    }

    public String getCondition() {
        return this._condition;
    }

    public void setSecondaryImage(CapAsyncMirrorImage sImage) {
        this._secondaryImage = sImage;
    }

    public CapAsyncMirrorImage getSecondaryImage() {
        return this._secondaryImage;
    }

    public void setPrimaryImage(CapAsyncMirrorImage pImage) {
        this._primaryImage = pImage;
    }

    public CapAsyncMirrorImage getPrimaryImage() {
        return this._primaryImage;
    }

    public void setUpdateType(String updateType) {
        this._updateType = updateType;
    }

    public String getUpdateType() {
        return this._updateType;
    }

    public void setUpdatePeriod(String updatePeriod) {
        this._updatePeriod = updatePeriod;
    }

    public String getUpdatePeriod() {
        return this._updatePeriod;
    }

}

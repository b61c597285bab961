/*
 * Pairs a CapSanCopySession with an owner string given at construction; both can be replaced later
 * through the setters.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapSanCopySession;

/**
 * A container of CapSanCopySession with owner info
 */
public class ConversionReadinessCheckISCSession {

    private CapSanCopySession _iscSession;
    private String _owner;

    /**
     * Stores both values as passed, null included; nothing is checked or copied.
     */
    public ConversionReadinessCheckISCSession(CapSanCopySession iscSession, String owner) {
        this.setISCSession(iscSession);
        this.setOwner(owner);
    }

    public void setISCSession(CapSanCopySession iscSession) {
        this._iscSession = iscSession;
    }

    public CapSanCopySession getISCSession() {
        return this._iscSession;
    }

    public void setOwner(String owner) {
        this._owner = owner;
    }

    public String getOwner() {
        return this._owner;
    }

}

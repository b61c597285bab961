/*
 * Pairs a CapSnapSessions object with an owner string given at construction; both can be replaced
 * later through the setters.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapSnapSessions;

/**
 * A container of CapSnapSessions with owner info
 */
public class ConversionReadinessCheckSnapSession {

    private CapSnapSessions _snapSession;
    private String _owner;

    /**
     * Stores both values as passed, null included; nothing is checked or copied.
     */
    public ConversionReadinessCheckSnapSession(CapSnapSessions snapSession, String owner) {
        this.setSnapSession(snapSession);
        this.setOwner(owner);
    }

    public void setSnapSession(CapSnapSessions snapSession) {
        this._snapSession = snapSession;
    }

    public CapSnapSessions getSnapSession() {
        return this._snapSession;
    }

    public void setOwner(String owner) {
        this._owner = owner;
    }

    public String getOwner() {
        return this._owner;
    }

}

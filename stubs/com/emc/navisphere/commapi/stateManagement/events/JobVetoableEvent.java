// Stand-in for the absent framework class JobVetoableEvent, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement.events;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.service.svcframework.utility.Logger;

/**
 * An event that whoever receives it may handle (setIsHandled(true)); what follows depends on
 * whether someone did. Types: 1 a request to cancel, 2 a timeout, 3 an exception of a job. The
 * form that takes another vetoable event re-fires it from a new source: it keeps the type, holds
 * the original as related object 0 and shares its handled flag.
 */
public class JobVetoableEvent extends SVCEvent {

    static final int REQUEST_CANCEL = 1;
    static final int TIMEOUT = 2;
    static final int EXCEPTION = 3;

    private final int _type;
    private final String _reportMsg;
    private final JobVetoableEvent _wrapped;
    private volatile boolean _handled = false;

    protected JobVetoableEvent(Object source, int type, String reportMsg) {
        super(source);
        _type = type;
        _reportMsg = reportMsg;
        _wrapped = null;
    }

    public JobVetoableEvent(Object source, JobVetoableEvent event) {
        super(source);
        _type = event.getVetoableType();
        _reportMsg = event.getReportMsg();
        _wrapped = event;
        addRelatedObject(event);
    }

    public int getVetoableType() {
        return _type;
    }

    /** The job that raised the event: the source, or null when that is not a job. */
    public IAbstractJob getJob() {
        return _asJob(getSource());
    }

    public String getReportMsg() {
        return _reportMsg;
    }

    public void setIsHandled(boolean handled) {
        _handled = handled;
        if (_wrapped != null) {
            _wrapped.setIsHandled(handled);
        }
    }

    public boolean IsHandled() {
        return _handled || (_wrapped != null && _wrapped.IsHandled());
    }

    /** Writes the message to the program's log. */
    public void report() {
        Logger.report(_reportMsg);
    }
}

// Stand-in for the absent framework class JobAdapter, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobAbortEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobRequestCancelEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobTimeoutEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;


/**
 * The base of a job. The life that executeJob (called by the JobProcessor that runs the job) gives
 * it, in the calling thread:
 * <ol>
 * <li>performInitialization() once; the job it returns (or null) is a clean-up job, which the
 * processor runs when its own queue ends, whatever the outcome.</li>
 * <li>_runModule(), the work. By default isProcessComplete() is called at once and then every
 * getDelay() milliseconds until it returns true. With a maximum duration (setMaximumDuration,
 * restarted by resetTimer) a JobTimeoutEvent is raised once it has passed: the job's own
 * _handleVetoableEvent sees it first, then its listeners. Unhandled, the job fails; handled, its
 * timer restarts (unless the handler terminated the job).</li>
 * <li>An exception from either step raises a JobVetoableExceptionEvent (type 3, the exception as
 * related object 0), offered the same way. Handled, the job ends there (as failed when the handler
 * terminated it); unhandled, the job fails with a JobExceptionEvent.</li>
 * <li>A job that failed or was terminated raises one JobErrorEvent: first to its own eventOccurred,
 * then to its listeners (its processor ends the chain on it).</li>
 * <li>Last, the completion event (_getCompletionEvent(), a JobEndEvent by default) goes to the
 * listeners.</li>
 * </ol>
 * Events sent to the job (eventOccurred): vetoable events go to _handleVetoableEvent, which vetoes a
 * cancel request when canCancel() is false; another job's error goes to _handleErrorEvent, which
 * terminates this job; an abort terminates it.
 */
public abstract class JobAdapter implements IAbstractJob, ISVCEventListener {

    private static final long DEFAULT_DELAY = 1000L;

    private final EventListeners _listeners = new EventListeners();
    private final Object _lock = new Object();
    private volatile boolean _stopRequested = false;
    private volatile boolean _ended = false;
    private volatile boolean _errorRaised = false;
    private volatile String _reason = null;
    private volatile int _status = 0;
    private volatile long _delay = DEFAULT_DELAY;
    private volatile long _maximumDuration = 0;
    private volatile long _timerStart = System.currentTimeMillis();

    public String getDescription() {
        return getClass().getName();
    }

    public long getExpectedDuration() {
        return 0;
    }

    public IAbstractJob performInitialization() {
        return null;
    }

    /** The check that the default work repeats; true when the job is done. */
    public boolean isProcessComplete() throws Exception {
        return true;
    }

    /** Milliseconds between two checks. */
    public long getDelay() {
        return _delay;
    }

    public void setDelay(long delay) {
        _delay = delay;
    }

    /** Milliseconds the work may take from the last (re)start of the timer; 0 is no limit. */
    public void setMaximumDuration(int maximumDuration) {
        _maximumDuration = maximumDuration;
        resetTimer();
    }

    public void resetTimer() {
        _timerStart = System.currentTimeMillis();
    }

    /** Whether a request to cancel may stop this job; when not, the request is vetoed. */
    public boolean canCancel() {
        return true;
    }

    public int getStatus() {
        return _status;
    }

    public boolean isTerminated() {
        return _stopRequested || _ended;
    }

    public void terminate(String reason) {
        synchronized (_lock) {
            if (!_stopRequested) {
                _stopRequested = true;
                _reason = reason;
                if (!_ended) {
                    _status = -1;
                }
            }
            _lock.notifyAll();
        }
    }

    public void addEventListener(ISVCEventListener listener) {
        _listeners.add(listener);
    }

    public void removeEventListener(ISVCEventListener listener) {
        _listeners.remove(listener);
    }

    public IAbstractJob executeJob() {
        synchronized (_lock) {
            if (_ended) {
                _ended = false;
                _stopRequested = false;
                _errorRaised = false;
                _reason = null;
            }
            _status = _stopRequested ? -1 : 1;
        }
        IAbstractJob cleanup = null;
        if (!_stopRequested) {
            try {
                cleanup = performInitialization();
                if (!_stopRequested) {
                    int result = _runModule();
                    if (!_stopRequested) {
                        _status = result;
                    }
                }
            } catch (Throwable t) {
                _onException(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }
        if (_stopRequested) {
            _status = -1;
            if (!_errorRaised) {
                String reason = _reason;
                _raiseError(new JobErrorEvent(this, reason != null ? reason
                    : getDescription() + ": terminated"));
            }
        }
        _ended = true;
        SVCEvent end = null;
        try {
            end = _getCompletionEvent();
        } catch (RuntimeException e) {
            Logger.report(e);
        }
        _fireEvent(end != null ? end : new JobEndEvent(this, _status));
        return cleanup;
    }

    /**
     * The work; its result becomes the status. By default: isProcessComplete() until it is true,
     * every getDelay() milliseconds, within the maximum duration.
     */
    protected int _runModule() throws Exception {
        resetTimer();
        while (!_stopRequested) {
            if (isProcessComplete()) {
                return 1;
            }
            if (_stopRequested) {
                break;
            }
            long maximum = _maximumDuration;
            if (maximum > 0 && System.currentTimeMillis() - _timerStart >= maximum
                && !_mayGoOnAfterTimeout(maximum)) {
                break;
            }
            _pause(getDelay());
        }
        return -1;
    }

    protected SVCEvent _getCompletionEvent() {
        return new JobEndEvent(this, getStatus());
    }

    public void eventOccurred(SVCEvent event) {
        if (event instanceof JobVetoableEvent) {
            _handleVetoableEvent((JobVetoableEvent) event);
        } else if (event instanceof JobErrorEvent) {
            _handleErrorEvent((JobErrorEvent) event);
        } else if (event instanceof JobAbortEvent) {
            terminate(((JobAbortEvent) event).getReportMsg());
        }
    }

    /** A vetoable event raised by this job or sent to it. */
    protected void _handleVetoableEvent(JobVetoableEvent event) {
        if (event instanceof JobRequestCancelEvent && !canCancel()) {
            event.setIsHandled(true);
        }
    }

    /** An error of this job (after it failed) or of another job of the chain (this job then stops). */
    protected void _handleErrorEvent(JobErrorEvent event) {
        if (event.getJob() != this) {
            terminate(event.getReportMsg());
        }
    }

    protected void _fireEvent(SVCEvent event) {
        _listeners.fire(event);
    }

    private void _onException(Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        JobVetoableExceptionEvent vetoable =
            new JobVetoableExceptionEvent(this, getDescription() + " failed", e);
        _offer(vetoable);
        if (!vetoable.IsHandled() && !_stopRequested) {
            _raiseError(new JobExceptionEvent(this, getDescription() + ": " + message, e));
        }
    }

    /** Raises a timeout; true when a handler let the job go on. */
    private boolean _mayGoOnAfterTimeout(long maximum) {
        JobTimeoutEvent timeout = new JobTimeoutEvent(this, getDescription()
            + ": not complete within its maximum duration of " + maximum + " ms");
        _offer(timeout);
        if (_stopRequested) {
            return false;
        }
        if (timeout.IsHandled()) {
            resetTimer();
            return true;
        }
        _raiseError(new JobErrorEvent(this, timeout.getReportMsg()));
        return false;
    }

    /** This job's own handler sees the event first; the listeners get it when it is not handled. */
    private void _offer(JobVetoableEvent event) {
        try {
            _handleVetoableEvent(event);
        } catch (RuntimeException e) {
            Logger.report(e);
        }
        if (!event.IsHandled()) {
            _fireEvent(event);
        }
    }

    private void _raiseError(JobErrorEvent error) {
        synchronized (_lock) {
            _errorRaised = true;
            _stopRequested = true;
            if (_reason == null) {
                _reason = error.getReportMsg();
            }
            _status = -1;
        }
        try {
            eventOccurred(error);
        } catch (RuntimeException e) {
            Logger.report(e);
        }
        _fireEvent(error);
    }

    private void _pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (_lock) {
            long left;
            while (!_stopRequested && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    _lock.wait(left);
                } catch (InterruptedException e) {
                    terminate(getDescription() + ": interrupted");
                }
            }
        }
    }
}

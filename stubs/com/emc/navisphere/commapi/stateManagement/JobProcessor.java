// Stand-in for the absent framework class JobProcessor, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobAbortEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobChildUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobRequestCancelEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobTimeoutEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A queue of jobs run as one job. Jobs are queued as instances (add(IAbstractJob), which may be
 * other processors) or by class name (add(String)): initializeJob makes those through the job
 * factory when the queue reaches them.
 * <p>
 * Running: start() on a thread of its own, run() in the caller's thread, executeJob() as the job
 * of another processor. First performInitialization(), then _getStartEvent() (a
 * JobProcessorStartEvent with the job count and expected duration) to the listeners. The jobs run
 * one after the other; a processor made with mode -1 starts all its queued jobs side by side, each
 * on a thread of its own (every other mode runs them in order). setIsThreaded(true) runs each job
 * on a worker thread that the processor waits for. For each job that starts, a JobStartEvent goes
 * to the listeners. When the queue is done (or the processor is terminated), the clean-up jobs
 * that the jobs' performInitialization returned run, the last one first. A processor that was
 * terminated or failed then raises one JobErrorEvent about itself (through _handleErrorEvent,
 * which fires it), unless a child's error already ended it. Last, _getCompletionEvent() (a
 * JobProcessorEndEvent, status 1 or -1) always goes to the listeners.
 * <p>
 * The processor listens to its jobs (eventOccurred). A child's vetoable event goes to
 * _handleVetoableEvent, its update events (processor start and end included) to
 * _handleUpdateEvent; with setForwardChildEvents(true) both re-fire them (a vetoable one wrapped
 * in a JobVetoableEvent of this processor, the others in a JobChildUpdateEvent, as is every other
 * child event but the start events of a nested processor's own jobs); the job start events are
 * then also sent wrapped in a JobChildUpdateEvent. A child's error goes to _handleErrorEvent,
 * which ends the chain: the running jobs are told (notifyActiveJobs) and terminated, and a
 * JobErrorEvent of this processor goes to the listeners. Events sent to a processor from outside:
 * a JobRequestCancelEvent is offered to the running jobs until one handles it; a JobAbortEvent
 * terminates the processor.
 * <p>
 * getStatus(): 0 before it runs, 1 while running and when it ended well, -1 when terminated or
 * failed. isTerminated() is true once it was told to stop and once it has ended. A processor that
 * has ended may be started again with new jobs.
 */
public class JobProcessor implements IAbstractJob, IAbstractJobProcessor, ISVCEventListener {

    private static final int CONCURRENT = -1;
    private static final int NEW = 0;
    private static final int RUNNING = 1;
    private static final int DONE = 2;
    private static Timer _timeouts = null;

    private final EventListeners _listeners = new EventListeners();
    private final SynchronizedQueue _queue = new SynchronizedQueue();
    private final Object _lock = new Object();
    private final List<IAbstractJob> _active = new ArrayList<IAbstractJob>();
    private final LinkedList<IAbstractJob> _cleanups = new LinkedList<IAbstractJob>();
    private final int _mode;
    private String _name;
    private volatile IJobFactory _factory;
    private volatile boolean _forwardChildEvents = false;
    private volatile boolean _threaded = false;
    private volatile long _maximumDuration = 0;
    private volatile int _state = NEW;
    private volatile boolean _stopRequested = false;
    private volatile boolean _errorRaised = false;
    private volatile String _reason = null;
    private volatile int _status = 0;
    private TimerTask _timeout = null;

    public JobProcessor() {
        this("JobProcessor", 0, null);
    }

    public JobProcessor(String name) {
        this(name, 0, null);
    }

    public JobProcessor(int mode) {
        this("JobProcessor", mode, null);
    }

    public JobProcessor(String name, int mode) {
        this(name, mode, null);
    }

    public JobProcessor(String name, IJobFactory factory) {
        this(name, 0, factory);
    }

    public JobProcessor(String name, int mode, IJobFactory factory) {
        _name = name;
        _mode = mode;
        _factory = factory;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setJobFactory(IJobFactory factory) {
        _factory = factory;
    }

    public void setIsThreaded(boolean threaded) {
        _threaded = threaded;
    }

    public void setForwardChildEvents(boolean forward) {
        _forwardChildEvents = forward;
    }

    /** Milliseconds the whole queue may take; past it a JobTimeoutEvent is raised. 0 is no limit. */
    public void setMaximumDuration(int maximumDuration) {
        _maximumDuration = maximumDuration;
    }

    /** Queues a job that the job factory makes from this class name when the queue reaches it. */
    public void add(String className) {
        _queue(className);
    }

    public void add(IAbstractJob job) {
        _queue(job);
    }

    private void _queue(Object item) {
        synchronized (_lock) {
            _queue._add(item);
            _lock.notifyAll();
        }
    }

    /** The queued jobs that have not ended (a job stays in it while it runs). */
    protected SynchronizedQueue _getJobQueue() {
        return _queue;
    }

    public String getDescription() {
        return _name;
    }

    /** The sum of the queued jobs' durations (their longest when they run side by side). */
    public long getExpectedDuration() {
        long total = 0;
        Object[] items = _queue._items();
        for (Object item : items) {
            if (item instanceof IAbstractJob) {
                long duration = 0;
                try {
                    duration = ((IAbstractJob) item).getExpectedDuration();
                } catch (RuntimeException e) {
                    duration = 0;
                }
                total = (_mode == CONCURRENT) ? Math.max(total, duration) : total + duration;
            }
        }
        return total;
    }

    public int getStatus() {
        return _status;
    }

    public boolean isTerminated() {
        return _stopRequested || _state == DONE;
    }

    /** Stops the queue: no further job starts and the running ones are terminated. */
    public void terminate(String reason) {
        _setIsTerminated(reason);
        List<IAbstractJob> active;
        synchronized (_lock) {
            active = new ArrayList<IAbstractJob>(_active);
        }
        for (IAbstractJob job : active) {
            job.terminate(reason);
        }
    }

    /** Marks the processor terminated (no further job starts) without touching the running jobs. */
    protected void _setIsTerminated() {
        _setIsTerminated(_name + ": terminated");
    }

    private void _setIsTerminated(String reason) {
        synchronized (_lock) {
            if (!_stopRequested) {
                _stopRequested = true;
                _reason = reason;
                if (_state != DONE) {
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

    protected void _fireEvent(SVCEvent event) {
        _listeners.fire(event);
    }

    /** Runs the queue on a thread of its own. */
    public void start() {
        if (_prepare()) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    _process(true);
                }
            }, "JobProcessor " + _name);
            thread.start();
        }
    }

    /** Runs the queue in the caller's thread. */
    public void run() {
        if (_prepare()) {
            _process(true);
        }
    }

    public IAbstractJob executeJob() {
        return _prepare() ? _process(false) : null;
    }

    /** Runs once, before the start event; the job it returns runs as a clean-up job at the end. */
    public IAbstractJob performInitialization() {
        return null;
    }

    /** The job for a queued item: the item itself, or the job the factory makes from a class name. */
    public IAbstractJob initializeJob(Object item) throws Exception {
        if (item instanceof IAbstractJob) {
            return (IAbstractJob) item;
        }
        if (item instanceof String) {
            IJobFactory factory = _factory;
            if (factory == null) {
                throw new JobException(_name + " has no job factory to make " + item);
            }
            return factory.createJob((String) item);
        }
        throw new JobException(_name + " cannot run " + item);
    }

    protected SVCEvent _getStartEvent() {
        return new JobProcessorStartEvent(this, _queue.size(), getExpectedDuration());
    }

    protected SVCEvent _getCompletionEvent() {
        return new JobProcessorEndEvent(this, getStatus());
    }

    public void eventOccurred(SVCEvent event) {
        if (event instanceof JobRequestCancelEvent) {
            _offerToActiveJobs((JobRequestCancelEvent) event);
        } else if (event instanceof JobAbortEvent) {
            terminate(((JobAbortEvent) event).getReportMsg());
        } else if (event instanceof JobVetoableEvent) {
            _handleVetoableEvent((JobVetoableEvent) event);
        } else if (event instanceof JobErrorEvent) {
            if (!isTerminated()) {
                _dispatchError((JobErrorEvent) event);
            }
        } else if (event instanceof JobUpdateEvent) {
            _handleUpdateEvent((JobUpdateEvent) event);
        } else if (_forwardChildEvents && !(event instanceof JobStartEvent)) {
            _fireEvent(new JobChildUpdateEvent(this, event));
        }
    }

    /** A vetoable event of a child (re-fired when forwarding) or of this processor (fired). */
    protected void _handleVetoableEvent(JobVetoableEvent event) {
        if (event.getJob() == this) {
            _fireEvent(event);
        } else if (_forwardChildEvents) {
            _fireEvent(new JobVetoableEvent(this, event));
        }
    }

    protected void _handleUpdateEvent(JobUpdateEvent event) {
        if (_forwardChildEvents) {
            _fireEvent(new JobChildUpdateEvent(this, event));
        }
    }

    /** An error of this processor (fired) or of a child, which ends the chain. */
    protected void _handleErrorEvent(JobErrorEvent event) {
        if (event.getJob() == this) {
            _fireEvent(event);
            return;
        }
        _setIsTerminated(event.getReportMsg());
        notifyActiveJobs(event);
        terminate(event.getReportMsg());
        _fireEvent(new JobErrorEvent(this, event));
    }

    /** Sends the error to the running jobs but the one it is about. */
    protected void notifyActiveJobs(JobErrorEvent event) {
        List<IAbstractJob> active;
        synchronized (_lock) {
            active = new ArrayList<IAbstractJob>(_active);
        }
        for (IAbstractJob job : active) {
            if (job != event.getJob() && job instanceof ISVCEventListener) {
                try {
                    ((ISVCEventListener) job).eventOccurred(event);
                } catch (RuntimeException e) {
                    Logger.report(e);
                }
            }
        }
    }

    private void _offerToActiveJobs(JobRequestCancelEvent event) {
        List<IAbstractJob> active;
        synchronized (_lock) {
            active = new ArrayList<IAbstractJob>(_active);
        }
        for (IAbstractJob job : active) {
            if (event.IsHandled()) {
                break;
            }
            if (job instanceof ISVCEventListener) {
                ((ISVCEventListener) job).eventOccurred(event);
            }
        }
    }

    private void _dispatchError(JobErrorEvent event) {
        _errorRaised = true;
        try {
            _handleErrorEvent(event);
        } catch (RuntimeException e) {
            Logger.report(e);
        }
    }

    /** Sets up a run; false when one is already going on. */
    private boolean _prepare() {
        synchronized (_lock) {
            if (_state == RUNNING) {
                return false;
            }
            if (_state == DONE) {
                _stopRequested = false;
                _errorRaised = false;
                _reason = null;
                _cleanups.clear();
            }
            _state = RUNNING;
            _status = _stopRequested ? -1 : 1;
            return true;
        }
    }

    private IAbstractJob _process(boolean standalone) {
        IAbstractJob own = null;
        try {
            own = performInitialization();
        } catch (Throwable t) {
            _failOwn(_name + ": initialization failed", t);
        }
        if (standalone && own != null) {
            synchronized (_lock) {
                _cleanups.addFirst(own);
            }
        }
        _fireSafely(true);
        _startTimer();
        try {
            _runModule();
        } catch (Throwable t) {
            _failOwn(_name + ": failed", t);
        }
        _stopTimer();
        _runCleanups();
        if (_stopRequested && !_errorRaised) {
            String reason = _reason;
            _dispatchError(new JobErrorEvent(this, reason != null ? reason : _name + ": terminated"));
        }
        synchronized (_lock) {
            if (_stopRequested) {
                _status = -1;
            }
            _state = DONE;
        }
        _fireSafely(false);
        return standalone ? null : own;
    }

    private void _fireSafely(boolean startEvent) {
        SVCEvent event = null;
        try {
            event = startEvent ? _getStartEvent() : _getCompletionEvent();
        } catch (RuntimeException e) {
            Logger.report(e);
        }
        if (event == null && !startEvent) {
            event = new JobProcessorEndEvent(this, _status);
        }
        if (event != null) {
            _fireEvent(event);
        }
    }

    /** An error of the processor itself (a job that could not be made): it stops the queue. */
    private void _failOwn(String message, Throwable t) {
        Exception e = (t instanceof Exception) ? (Exception) t : new Exception(t);
        terminate(message);
        _dispatchError(new JobExceptionEvent(this, message + ": " + e, e));
    }

    /** The work of the processor: by default its queue; a subclass may do its own work instead. */
    protected int _runModule() throws Exception {
        _runQueue();
        return getStatus();
    }

    private void _runQueue() {
        while (true) {
            SynchronizedQueue.Entry entry;
            synchronized (_lock) {
                while (true) {
                    boolean mayStart = !_stopRequested && (_mode == CONCURRENT || _active.isEmpty());
                    entry = mayStart ? _queue._nextWaiting() : null;
                    if (entry != null) {
                        entry._started = true;
                        break;
                    }
                    if (_active.isEmpty() && (_stopRequested || _queue._nextWaiting() == null)) {
                        return;
                    }
                    try {
                        _lock.wait();
                    } catch (InterruptedException e) {
                        terminate(_name + ": interrupted");
                    }
                }
            }
            IAbstractJob job;
            try {
                job = initializeJob(entry._item);
                if (job == null) {
                    throw new JobException(_name + " has no job for " + entry._item);
                }
            } catch (Throwable t) {
                synchronized (_lock) {
                    _queue._remove(entry);
                }
                _failOwn(_name + ": cannot make the job " + entry._item, t);
                continue;
            }
            int remaining;
            boolean stopped;
            synchronized (_lock) {
                entry._item = job;
                _active.add(job);
                remaining = _queue._countWaiting();
                stopped = _stopRequested;
            }
            if (stopped) {
                job.terminate(_reason);
            }
            JobStartEvent started = new JobStartEvent(this, job, remaining);
            _fireEvent(started);
            if (_forwardChildEvents) {
                _fireEvent(new JobChildUpdateEvent(this, started));
            }
            final SynchronizedQueue.Entry runEntry = entry;
            final IAbstractJob runJob = job;
            if (_mode == CONCURRENT || _threaded) {
                new Thread(new Runnable() {
                    public void run() {
                        _runChild(runEntry, runJob);
                    }
                }, "JobProcessor " + _name + " - job " + (_queue.size() - remaining)).start();
            } else {
                _runChild(runEntry, runJob);
            }
        }
    }

    private void _runChild(SynchronizedQueue.Entry entry, IAbstractJob job) {
        IAbstractJob cleanup = _runJob(job);
        synchronized (_lock) {
            if (cleanup != null) {
                _cleanups.addFirst(cleanup);
            }
            _active.remove(job);
            _queue._remove(entry);
            _lock.notifyAll();
        }
    }

    private IAbstractJob _runJob(IAbstractJob job) {
        job.addEventListener(this);
        try {
            return job.executeJob();
        } catch (RuntimeException e) {
            Logger.report(e);
            return null;
        } finally {
            job.removeEventListener(this);
        }
    }

    private void _runCleanups() {
        while (true) {
            IAbstractJob cleanup;
            synchronized (_lock) {
                cleanup = _cleanups.pollFirst();
            }
            if (cleanup == null) {
                return;
            }
            IAbstractJob next = _runJob(cleanup);
            if (next != null) {
                synchronized (_lock) {
                    _cleanups.addFirst(next);
                }
            }
        }
    }

    private void _startTimer() {
        final long maximum = _maximumDuration;
        if (maximum <= 0) {
            return;
        }
        synchronized (JobProcessor.class) {
            if (_timeouts == null) {
                _timeouts = new Timer("JobProcessor timeouts", true);
            }
        }
        TimerTask task = new TimerTask() {
            public void run() {
                _onTimeout(maximum);
            }
        };
        synchronized (_lock) {
            _timeout = task;
        }
        _timeouts.schedule(task, maximum);
    }

    private void _stopTimer() {
        synchronized (_lock) {
            if (_timeout != null) {
                _timeout.cancel();
                _timeout = null;
            }
        }
    }

    /** The queue ran past its maximum duration: unless a listener handles it, it is terminated. */
    private void _onTimeout(long maximum) {
        if (isTerminated()) {
            return;
        }
        JobTimeoutEvent timeout = new JobTimeoutEvent(this, _name
            + ": not complete within its maximum duration of " + maximum + " ms");
        try {
            _handleVetoableEvent(timeout);
        } catch (RuntimeException e) {
            Logger.report(e);
        }
        if (timeout.IsHandled()) {
            _startTimer();
        } else {
            terminate(timeout.getReportMsg());
        }
    }

    /** The jobs of a processor: queued ones and running ones, in the order they were added. */
    public static class SynchronizedQueue {

        static class Entry {
            volatile Object _item;
            boolean _started = false;

            Entry(Object item) {
                _item = item;
            }
        }

        private final List<Entry> _entries = new ArrayList<Entry>();

        public synchronized int size() {
            return _entries.size();
        }

        public synchronized Object get(int index) {
            return _entries.get(index)._item;
        }

        public synchronized void clear() {
            _entries.clear();
        }

        synchronized void _add(Object item) {
            _entries.add(new Entry(item));
        }

        synchronized void _remove(Entry entry) {
            _entries.remove(entry);
        }

        synchronized Entry _nextWaiting() {
            for (Entry entry : _entries) {
                if (!entry._started) {
                    return entry;
                }
            }
            return null;
        }

        synchronized int _countWaiting() {
            int count = 0;
            for (Entry entry : _entries) {
                if (!entry._started) {
                    count++;
                }
            }
            return count;
        }

        synchronized Object[] _items() {
            Object[] items = new Object[_entries.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = _entries.get(i)._item;
            }
            return items;
        }
    }
}

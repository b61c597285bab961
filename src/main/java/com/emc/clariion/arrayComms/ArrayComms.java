/*
 * Runs a command on a daemon thread and reports completion to Observers, with a Swing Timer that
 * can cut a run short. start registers the caller's observer, calls _initCli, resets the exit
 * state, adds a TimeoutAction and launches the thread. run calls _executeCli and then
 * _doCompletion, but only if it is still the registered thread. Whichever finishes first, the
 * command or the timer, clears _threadLock and notifies all observers. runCommand and
 * runCommandWithRetries wrap this in blocking calls that return true on exit code 0.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;
import com.emc.navisphere.service.svcframework.utility.WaitForNotify;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.InvalidParameterException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

public abstract class ArrayComms extends Observable implements IArrayComms, Runnable {

	protected ArrayCommsInfo _info;
	/**
	 * Holds the thread of the current run; cleared by _doCompletion. Because of this, a run
	 * superseded by a timeout no longer matches and does not complete a second time.
	 */
	private SimpleLock _threadLock = new SimpleLock();

	// ///////////////////////////////////////////////////////////////////////
	public ArrayComms(ArrayCommsInfo info) {
		_info = info;
	}

	// ///////////////////////////////////////////////////////////////////////
	protected abstract void _initCli();

	// ///////////////////////////////////////////////////////////////////////
	protected abstract void _executeCli() throws Exception;

	// ///////////////////////////////////////////////////////////////////////
	public void interruptComms() {
		Thread t = (Thread) _threadLock.get();
		if (t != null) {
			t.interrupt();
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	public void run() {
		// Every exception from the command is logged and turned into exit code 66.
		try {
			_executeCli();
		} catch (NoSuchMethodException e) {
			_info.setExitcode(66);
			Logger.report(e);
		} catch (RuntimeException e) {
			_info.setExitcode(66);
			Logger.report(e);
		} catch (Exception e) {
			_info.setExitcode(66);
			Logger.report(e);
		}
		// If the timer already completed the run, the lock was cleared and this thread no longer
		// matches, so _doCompletion is skipped.
		synchronized (this) {
			if (_threadLock.get() == Thread.currentThread()) {
				_doCompletion();
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	public boolean runCommand() throws InterruptedException {

		// Returns false without running anything when no comms info is set.
		if (_info != null) {
			WaitForNotify wfn = new WaitForNotify();
			start(wfn);
			wfn.waitFor();
			return _info.getExitcode() == 0;
		}

		return false;
	}

	public boolean runCommandWithRetries() throws InterruptedException {
		if (_info != null) {
			// Example: with 3 retries, up to 3 runs with a sleep after each failure. A run that
			// sets the valid-peer flag ends early with false, and an interrupted sleep returns
			// false without marking a timeout.
			int timesCheck = _info.getRetries();
			while (timesCheck > 0) {
				if (runCommand()) {
					return true;
				}
				if (_info.isValidPeer())
					return false;
				try {
					Thread.sleep(_info.getRetrySleep());
					timesCheck--;
				} catch (InterruptedException e) {
					return false;
				}
			}
			// Only the case where every retry failed is marked as timed out.
			_info.setTimedOut(true);
		}
		return false;
	}

	// ///////////////////////////////////////////////////////////////////////
	public void start(Observer o) {
		if (_info != null) {
			try {
				String name = _info.getName();
				Thread t;
				if (name == null || name.length() <= 0) {
					t = new Thread(this);

				} else {
					t = new Thread(this, name);

				}
				// The lock is set before the thread starts so run's identity check matches.
				_threadLock.set(t);
				if (o != null) {
					addObserver(o);
				}
				_initCli();

				// -1 marks a run in progress; the flags are reset so results from an earlier run
				// do not carry over.
				_info.setExitcode(-1);
				_info.setTimedOut(false);
				_info.setValidPeer(false);
				// A fresh TimeoutAction is added on every start and removes itself when observers
				// are notified.
				addObserver(new TimeoutAction());
				t.setDaemon(true);
				t.start();
				return;
			} catch (InvalidParameterException e) {
				Logger.report("Invalid comms info");
			} catch (Exception e) {
				Logger.report(e);
			}
		} else if (o != null) {
			addObserver(o);
		}
		// Reached when info is null or setup threw, so observers such as a waiting runCommand are
		// still notified.
		setChanged();
		notifyObservers();
	}

	// ///////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	private synchronized void _doCompletion() {
		// A run already marked timed out skips exit-code handling.
		if (!_info.hasTimedOut()) {

			switch (_info.getExitcode()) {
			case 0: // success
				break;
			// Exit code 66 comes from run's exception handlers and sets both flags, which makes
			// runCommandWithRetries stop early.
			case 66:
				_info.setTimedOut(true);
				_info.setValidPeer(true);
				break;
			case 999:
				_info.log("Maximum number of retry's completed, Please start the session once again");
				break;
			default:
				_info.log("Error code " + _info.getExitcode() + " :Error while running " + _info.getDisplayCmd());
				_info.log(_info.getError());
				break;
			}
		}

		// Cleared before notifying, so a run thread that finishes late sees no match and skips
		// completion.
		_threadLock.clear();

		System.gc();

		setChanged();
		notifyObservers();
	}

	// ///////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	protected class TimeoutAction implements Observer, ActionListener {
		private Timer watchTimer;
		private boolean done = false;

		// ///////////////////////////////////////////////////////////////////////
		public TimeoutAction() {
			int timeOut = (int) _info.getTimeOutTime();
			// Zero means no time limit and 500 and above is used as given; any other value,
			// including negatives, falls back to the configured NaviCLI timeout.
			if (timeOut == 0 || timeOut >= 500) {

			} else
				timeOut = (int) CAP_Settings.getNaviCmdRunTimeout();

			// One-shot timer: with timeOut 300 the configured NaviCLI timeout is used instead, and
			// with 0 the timer is created but never started.
			watchTimer = new Timer(timeOut, this);
			watchTimer.setRepeats(false);
			watchTimer.setInitialDelay(timeOut);
			if (timeOut != 0)
				watchTimer.start();

		}

		// ///////////////////////////////////////////////////////////////////////
		private synchronized boolean _isDone() {
			// Only the first caller gets false; this stops the timer, so a timeout and a normal
			// completion never both act.
			if (!done) {
				done = true;
				watchTimer.stop();
				watchTimer = null;
				return false;
			}
			return true;
		}

		// ///////////////////////////////////////////////////////////////////////
		public void actionPerformed(ActionEvent e) {
			// Runs on the Swing timer thread: marks the run timed out, interrupts the command
			// thread and completes the run itself.
			if (!_isDone()) {
				_info.setTimedOut(true);
				interruptComms();
				_info.log("Timed out executing: " + _info.getDisplayCmd());
				_doCompletion();

			}
		}

		// ///////////////////////////////////////////////////////////////////////
		public void update(Observable o, Object arg) { // we were told to stop...
			// Called by the completion notification; detaches this observer and stops its timer.
			if (o != null) {
				o.deleteObserver(this);
			}
			_isDone();
		}
	}// class TimeoutAction

}// class ArrayComms
// ///////////////////////////////////////////////////////////////////////

package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleRuntime;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

/**
 * Starts FBI data collection, either through the array's FBI monitor or by
 * launching diagXGUI.exe. On older revisions, the hck has to monitor the
 * process and shut it down gracefully at the end of the collect.
 */
public class FBIAutoStart extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Starting FBI";
    private static final String CAP_FBI_EXE = "diagXGUI.exe";
    /**
     * Upper bound, in milliseconds, between sending /requestToShutdown and forcing the process
     * down in stopFBI.
     */
    private static final long TIME_TO_WAIT_FOR_FBI_SHUTDOWN = 45000; // (ms)

    // FbiSettings
    private static final String[] STARTFBI_CMD = new String[] { "run",
                                                               "-messner",
                                                               "-monitorfbi",
                                                               "-start" };

    private static final String[] STOPFBI_CMD = new String[] { "run",
                                                               "-messner",
                                                               "-monitorfbi",
                                                               "-stop" };

    /**
     * Set by the monitor's observer when the process exits, by startFBI when there is no monitor,
     * and by stopFBI on revision 16 and up; once true, stopFBI returns true at once.
     */
    private boolean _fbiExited = false;          // Flag for wizard loop exit
    /**
     * Only created for revisions below 16; the observer clears it when the process exits so
     * stopFBI does not destroy it again.
     */
    private FbiMonitor _fbi = null;              // FBI process (rev < 16)
    /**
     * Null until the first non-immediate stopFBI call; its value starts the shutdown timeout.
     */
    private Calendar _startCleanup = null;       // exit process time
    private File _fbiLocation = null;            // location of the FBI exe

    /*
     * (non-Javadoc)
     *
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getDescription()
     */
    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getExpectedDuration()
     */
    public long getExpectedDuration() {
        return 100;
    }

    /*
     * @see com.emc.navisphere.commapi.stateManagement.IAbstractJob#performInitialization()
     */
    public IAbstractJob performInitialization() {
        // Without FBI requested no instance is registered and no cleanup job is returned, so
        // stopFBI returns true right away.
        if (_data.getFbiRunProcess() == true) {
            // Find the location of the FbI EXE
            _fbiLocation = DefaultPaths.find("fbiInstall");
            // Registering this instance is what lets stopFBI do any work; a null instance makes
            // stopFBI a no-op.
            _data.setFbiInstance(this);

            if (_data.getRevision() < 16) {
                // Create the FBI process
                _fbi = new FbiMonitor();
                // Add an observer that says FBI has exited
                _fbi.addObserver(new Observer() {

                    // Runs on the monitor thread after the FBI process exits.
                    public void update(Observable observable, Object arg) {
                        _fbi = null; // Clear the FBI process
                        _fbiExited = true;
                    }
                });
            }

            // The cleanup job forces FBI to stop after the collect, whatever the revision.
            return new FbiCleanup(this);
        }

        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.emc.navisphere.commapi.actions.IWizardLaunchEventCallback#isProcessComplete()
     */
    public boolean isProcessComplete() throws Exception {
        startFBI();

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.emc.navisphere.commapi.stateManagement.IGenericEventCallback#eventOccurred(com.emc.navisphere.commapi.stateManagement.events.SVCEvent)
     */
    public void eventOccurred(SVCEvent event) {
        // Only error events stop FBI and are passed up; all other events are ignored here.
        if (event instanceof JobErrorEvent) {
            try {
                // Immediate stop, so an error never waits out the shutdown timeout.
                stopFBI(true);
            } catch (Exception e) {
                Logger.report(e);
            }

            super.eventOccurred(event);
        }
    }

    /**
     * Starts FBI on the current array.
     */
    public void startFBI() throws Exception {
        String spAIp = _data.getSpAIp();

        // Revision 19 and up leaves the array's settings alone, 16 to 18 drives the array monitor
        // through the CLI, and older revisions launch the local executable.
        if (_data.getRevision() >= 19) {
            // Frontend will use the current settings
            _data.println("FBI is using current settings on array " + spAIp
                          + " .");
        } else if (_data.getRevision() >= 16) {
            // Frontend will always reset to 60 seconds
            FactoryCliCmd cli = new FactoryCliCmd(_data.getUI(),
                                                  _data.getProfile(), this);
            String logFile = _data.getLogFile();
            // Stop is sent before start so the monitor restarts from a known state.
            cli.exec(spAIp, STOPFBI_CMD, logFile);
            cli.exec(spAIp, STARTFBI_CMD, logFile);
            _data.println("Intrusive FBI set to 60 seconds and started on "
                          + spAIp + " .");
        } else {
            // The monitor is null only if initialization skipped it or the process already exited.
            if (_fbi != null) {
                _fbi.start();
            } else {
                // Nothing to wait for.
                _fbiExited = true;
            }
        }
    }

    /**
     * Stops FBI on the current array.
     *
     * @return true if FBI has stopped, otherwise false.
     */
    public boolean stopFBI(boolean immediate) throws Exception {
        // If FBI is running
        if (((_data.getFbiRunProcess() == false) || (_data.getFbiInstance() == null)) || _fbiExited) {
            // Nothing to stop: FBI was not requested, never registered, or has already exited.
            return true;
        }

        if (_data.getRevision() >= 16) {
            // Marked done before the CLI call, so a failing command does not cause a second stop
            // attempt.
            _fbiExited = true; // All done

            // Front end will reset to default
            FactoryCliCmd cli = new FactoryCliCmd(_data.getUI(),
                                                  _data.getProfile(), this);
            String spAIp = _data.getSpAIp();
            String logFile = _data.getLogFile();

            // Revision 19 and up uses the array's own settings, so nothing is reset.
            if (_data.getRevision() < 19) {
                cli.exec(spAIp, STOPFBI_CMD, logFile);
                _data.println("Intrusive FBI reset to 3600 seconds and stopped.");
            }
        }
        else {
            // If not forced to quit now and time hasn't expired, continue to
            // monitor
            if (immediate == false) {
                // First call only: record the time and ask the executable to close itself, then
                // report not yet stopped.
                if (_startCleanup == null) {
                    // The current time
                    _startCleanup = new GregorianCalendar();

                    // A failed request is only logged; the timeout below still ends the wait.
                    try {
                        // Build the command to call
                        String cmd = _fbiLocation.getAbsolutePath()
                                     + File.separator + CAP_FBI_EXE
                                     + " /dir:"
                                     + _data.getArrayFilesDirectoryAsString()
                                     + " /if:" + _data.getSpAIp()
                                     + " /requestToShutdown";

                        // Call FBI
                        new SimpleRuntime().exec(cmd, _fbiLocation);
                    } catch (Exception e) {
                        // Only log it ... if it fails real bad
                        Logger.report("Unable to request diagXGUI.exe to automatically shutdown");
                        Logger.report(e);
                    }

                    // Callers poll again; later calls return false until 45000 ms have passed
                    // since the request.
                    return false;
                } else if (utils.getElapsedTimeSince(_startCleanup) < TIME_TO_WAIT_FOR_FBI_SHUTDOWN) {
                    // nothing to do ... continue to wait
                    return false;
                }

                // Event ... timed out, force processing to end
                _data.println("Timed out waiting for FBI monitor to complete.");
            }

            // Shutdown the process, must always succeed!!!
            if (_fbi != null) {
                // Reached on immediate stop or timeout; the process is destroyed regardless of
                // whether it closed itself.
                _fbi.stopProcess();
                _fbi = null;
            }
        }

        return true;
    }

    /*
     * This class encapsulates all of the logic associated with cleaning up FBI
     * processing. This includes waiting for FBI to finish processing and
     * monitoring for excessive time.
     */
    private class FbiCleanup extends FactoryJobAdapter {

        private static final String JOB_DESCRIPTION = "Ensure FBI has completed.";

        FbiCleanup(FactoryJobAdapter job) {
            super(job);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getDescription()
         */
        public String getDescription() {
            return JOB_DESCRIPTION;
        }

        /*
         * (non-Javadoc)
         *
         * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getExpectedDuration()
         */
        public long getExpectedDuration() {
            // Takes as long as FBI is set to monitor.
            return _data.getFbiMonitorTime();
        }

        /*
         * @see com.emc.navisphere.commapi.actions.IWizardLaunchEventCallback#isProcessComplete()
         */
        public boolean isProcessComplete() throws Exception {
            // Force shutdown ... means immediate
            stopFBI(true);

            return true;
        }
    }

    /**
     * FBI process monitor.
     */
    private class FbiMonitor extends Observable implements Runnable {

        private Process _fbiProcess = null;

        /*
         * @see java.lang.Runnable#run()
         */
        public void run() {
            _data.println("Launching FBI application...");

            try {
                // Build the command to call
                String cmd = _fbiLocation.getAbsolutePath() + File.separator
                             + CAP_FBI_EXE + " /dir:"
                             + _data.getArrayFilesDirectoryAsString()
                             + " /if:" + _data.getSpAIp()
                             + " /monitorFromStart"
                             + (_data.getFbiDoResize() ? " /resize" : "")
                             + " /monitor:"
                             + Long.toString(_data.getFbiMonitorTime() / 60000);

                // Waits until the process exits...
                SimpleRuntime sq = new SimpleRuntime();
                // Stored so stopProcess can destroy it from another thread.
                _fbiProcess = sq.exec(cmd, _fbiLocation);
                // Blocks this thread until the process ends.
                sq.myJoin();
                _fbiProcess.destroy();

                // Awake observers
                setChanged();
                // Tells the observer added in performInitialization that FBI has exited.
                notifyObservers();
            } catch (Exception e) {
                _data.println("Error when executing FBI application: "
                              + CAP_FBI_EXE);
                Logger.report(e);
            }
        }

        /**
         * Starts the monitor thread if the process isn't running yet.
         */
        public void start() {
            // Already started?
            if (_fbiProcess == null) {
                // Guard only checks the process field, which is set after the thread starts, so
                // two quick calls can start two threads.
                new Thread(this, "FbiMonitor_" + _data.getSpAIp()).start();
            }
        }

        /**
         * Stops the background FBI process.
         */
        void stopProcess() {
            _data.println("\tStopping FBI DiagX Process...");
            // The process is only set once run() has launched it.
            if (_fbiProcess != null) {
                _fbiProcess.destroy();
            }
            _fbi = null;
        }
    }
}

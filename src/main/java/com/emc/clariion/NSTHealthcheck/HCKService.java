/*
 * Runs the health check as chains of sub-jobs on the job framework. start() builds a shared
 * HCKBackendData from the NamedObject parameters, sets mode flags, adds one of four sequences of
 * HCKProcessor chains, locks HealthReport and starts processing. Each chain names job classes for
 * the backend data's job factory and labels itself with an entry of _descriptions. Events from
 * sub-jobs are re-fired with this service as their source. The end event carries results read from
 * _data, after which _onCompletion cleans up, unlocks HealthReport and drops _data; errors go
 * through _onError.
 */
package com.emc.clariion.NSTHealthcheck;

import HealthCheck.HealthReport;

import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.IGenericTool;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.commapi.util.NaviScope;
import com.emc.navisphere.gui.common.utilities.JNfxVersionManager;
import com.emc.navisphere.gui.common.utilities.ScopeUtility;
import com.emc.navisphere.gui.wrappers.JEV_SPDevice;
import com.emc.navisphere.gui.wrappers.JEV_SPSubsystem;
import com.emc.navisphere.gui.wrappers.JEV_SPSubsystemFactory;
import com.emc.navisphere.gui.wrappers.JEV_Subsystem;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;
import com.emc.services.scopeservice.IFxScope;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Healthcheck
 * 
 * 
 */
public class HCKService extends JobProcessor implements IGenericTool {
    // private member vars
    private HCKBackendData _data = null;
    /**
     * Start of the whole run for the RunTime value on the end event; it is set when the service
     * object is constructed, not when start() is called.
     */
    private Calendar _startTime = new GregorianCalendar();

    /**
     * Mode flags are set from parameter names in start(); when several are given, the first of
     * _onlyStartSpCollect, _onlyFindLatestSPCollect and _downloadRecentSPCollect wins, in that
     * order.
     */
    private boolean _onlyStartSpCollect = false;

    /**
     * Labels indexed by each HCKProcessor's description id, 0 to 3; start() may overwrite the
     * leading entries, and chain completion lines in the report use them.
     */
    private String[] _descriptions = { "Initial System Check",
            "Capturing Configuration Data", "Generating Issues Report",
            "Starting SpCollect" };

    private boolean _onlyFindLatestSPCollect = false;

    private boolean _downloadRecentSPCollect = false;

    /**
     * Defaults to true and keeps that value when start() gets a null list, because it is then
     * never read back from _data.
     */
    private boolean _spCollectRequested = true;

    private boolean _logCollectRequested = false;

    private boolean _blockComponentDegraded = false;

    /**
     * Compared case-insensitively with an unmanaged SP device's suffix to pick which managed flag
     * to clear.
     */
    private static final String SPA_SUFFIX = "A";
    private static final String SPB_SUFFIX = "B";

    /**
     *  Job with no parameters
     */
    public HCKService() {
        // Registers the backend data object manager with the framework broker when the service is
        // created, before any parameters are read.
        super("HCKService");

        // register the object in object manager
        Framework.getInstance().getObjectBroker().registerObjectManager(
                HCKBackendData.objectManageMent);
    }

    /**
     * The whole list goes to HCKBackendData first, and this loop picks out only the mode flags and
     * descriptions. An exception while reading, such as a BLOCK_COMPONENT_DEGRADED value that is
     * null or not a Boolean, runs _onError and is rethrown as InvalidParameterException, so no
     * chain is added and nothing starts.
     */
    public void start(ArrayList<NamedObject> parms)
            throws InvalidParameterException {
        _data = new HCKBackendData(parms);
        if (parms != null) {
            try {
                int size = parms.size();
                for (int i = 0; i < size; i++) {
                    NamedObject data = parms.get(i);
                    if (data.isNameEqual(HCKParameters.RUN_SPCOLLECT)) {
                        _onlyStartSpCollect = true;
                    } else if (data
                            .isNameEqual(HCKParameters.RECENT_SPCOLLECT_CHECK)) {
                        _onlyFindLatestSPCollect = true;
                    } else if (data.isNameEqual(HCKParameters.DOWNLOAD_RECENT_SPCOLLECT)) {
                        _downloadRecentSPCollect = true;
                    } else if (data.isNameEqual(HCKParameters.BLOCK_COMPONENT_DEGRADED)) {
                        _blockComponentDegraded = ((Boolean) data.getObject())
                                .booleanValue();
                    } else if (data
                            .isNameEqual(HCKParameters.DISPLAY_STEP_DESCRIPTIONS)) {
                        Object obj = data.getObject();
                        // Only a String[] value is used: a 2-element array replaces the first two
                        // labels and keeps the defaults for the last two, while a 6-element array
                        // is cut to its first 4.
                        if (obj instanceof String[]) {
                            String[] descs = (String[]) obj;
                            int max = descs.length;
                            if (max > _descriptions.length) {
                                max = _descriptions.length;
                            }
                            for (int slot = 0; slot < max; slot++) {
                                _descriptions[slot] = descs[slot];
                            }
                        }
                    }
                }
                // Read after the loop so that they reflect what HCKBackendData parsed from the
                // same list; they decide which collect and report jobs the chains get.
                _spCollectRequested = _data.spCollectRequested();
                _logCollectRequested = _data.logCollectRequested();
            } catch (Exception e) {
                _onError();
                throw new InvalidParameterException("Arguement error");
            }
        }
        // SP managed flags are looked up only when an SP collect is requested.
        if (_spCollectRequested)
            _updateSPManagedState();
        // Exactly one branch is taken, in the flags' precedence order; the download and default
        // branches both end with the report chain.
        if (_onlyStartSpCollect) {
            add(_startSpCollect());
        } else if (_onlyFindLatestSPCollect) {
            add(_startRecentSPCollectCheck());
            add(_findRecentSPCollectTimes());
        } else if (_downloadRecentSPCollect) {
            add(_retrieveFileList());
            add(_downloadRecentSPCollect());
            add(_generatingReport());
        } else {
            add(_initialSystemCheck());
            add(_dataCapture());
            add(_generatingReport());
            _data.adjustFbiMonitorTime(0);
        }
        // lock Healthreport to prevent from destory
        HealthReport.setLock(true);
        start();
    }

    /*
     * Check whether SP is managed.
     */
    private void _updateSPManagedState() {
        // Both SPs start as managed, so a failed lookup or an SP missing from the device list
        // counts as managed; only a device that reports itself unmanaged with suffix A or B clears
        // a flag, and null entries or other suffixes are skipped.
        _data.setSPAManaged(true);
        _data.setSPBManaged(true);

        JEV_SPDevice[] spDevices = _getSPDevices();
        if (spDevices == null) {
            Logger
                    .report("Cannot get the SPDevices, have to assume all the SPs are managed.");
            return;
        }

        try {
            int num_spDevices = spDevices.length;

            for (int indx = 0; indx < num_spDevices; ++indx) {
                JEV_SPDevice spDevice = spDevices[indx];
                if (spDevice != null) {
                    if (!spDevice.IsManaged()) {
                        String spSuffix = spDevice.SuffixAsString();
                        if (SPA_SUFFIX.equalsIgnoreCase(spSuffix)) {
                            _data.setSPAManaged(false);
                        } else if (SPB_SUFFIX.equalsIgnoreCase(spSuffix)) {
                            _data.setSPBManaged(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through keeps the flags already cleared and leaves the rest as
            // managed.
            Logger
                    .report("Exception occurs when trying to check whether SP is managed.");
            Logger.report(e);
        }
        return;
    }

    /*
     * Get the array SPDevices
     */
    private JEV_SPDevice[] _getSPDevices() {
        // Walks scope, block scope, base object, subsystem and SP subsystem, returning null as
        // soon as one is missing, when SPs are not supported, or on any exception; the caller
        // treats null as all SPs managed.
        try {
            // get current scope model
            IFxScope scope = _data.getCurrentScope();
            if (scope == null) {
                return null;
            }

            // get current base object
            NaviScope blockScope = ScopeUtility.getBlockScope(scope);
            if (blockScope == null) {
                return null;
            }

            INaviObject myInst = (INaviObject) blockScope.getBaseObject();
            if (myInst == null) {
                return null;
            }

            // get subsystem from base object
            JEV_Subsystem system = new JEV_Subsystem(myInst);
            system.refreshProperties(null);

            // see if it supports SP
            JEV_SPSubsystem spSystem = null;
            if (system.IsSPSupported()) {
                spSystem = JEV_SPSubsystemFactory.Create(system.getNaviObject(),
                        true);
            }
            if (spSystem == null) {
                return null;
            }

            // now get back the SPDevices
            return spSystem.EV_HasSP(null);
        } catch (Exception e) {
            Logger
                    .report("Exception occurs when trying to get the SPDevices.");
            Logger.report(e);
            return null;
        }
    }

    /*
     * private method to return current subsystem model
     */
    private static INaviObject[] _getSubSystem(IFxScope current) {
        // Returns a one-element array holding the block scope's base object, or logs why and
        // returns null when the scope, block scope or base object is missing.
        if (current == null) {
            Logger.report("No subsystem from a null scope.");
            return null;
        }
        NaviScope block = ScopeUtility.getBlockScope(current);
        if (block != null) {
            INaviObject subsys = (INaviObject) block.getBaseObject();
            if (subsys != null) {
                return new INaviObject[] { subsys };
            } else {
                Logger.report("Cannot get base object for "
                        + block.getClass() + " "
                        + block.getScopeUniqueID());
            }
        } else {
            Logger.report("No Block scope is found for " + current.getClass()
                    + " " + current.getScopeUniqueID());
        }
        Logger.report("No subsystems detected", "HCKService.getSubSystem()");
        return null;
    }

    /**
     * Error cleanup runs before terminate, including when a failing HCKProcessor chain calls this.
     */
    public void stop() {
        _onError();
        terminate("Terminating HCK backend process");
    }

    /**
     * Returns the JobEndEvent indicating all HCK sub-jobs completed ok
     */
    protected SVCEvent _getCompletionEvent() {
        // The end event has two shapes: the recent-check mode sends only the two SP times and the
        // two latest SP collect times, and other modes send counts, report names, request flags
        // and statuses. All of it must be read before _onCompletion below, which sets _data to
        // null.
        JobEndEvent stopEv = new JobEndEvent(this, 1);

        if (_onlyFindLatestSPCollect) {
            stopEv.addRelatedObject(new NamedObject("SPATime", _data
                    .getSPADate()));
            stopEv.addRelatedObject(new NamedObject("SPBTime", _data
                    .getSPBDate()));
            stopEv.addRelatedObject(new NamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME,
                    _data.getLatestSPASPCollectTime()));
            stopEv.addRelatedObject(new NamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME,
                    _data.getLatestSPBSPCollectTime()));
        } else {

            // pass the number of issues in an array into the end event
            String tmp = Integer.toString(_data.getNumberOfIssues());
            // The issue count travels as a String, not as an Integer.
            stopEv.addRelatedObject(new NamedObject("NumberOfIssues", tmp));
            stopEv.addRelatedObject(new NamedObject("IssuesURI", _data
                    .getIssuesURI()));

            // Counted from _startTime, so it spans every chain of the run.
            long elapsedTime = utils.getElapsedTimeSince(_startTime);
            tmp = utils.getTimeAsString(elapsedTime);
            stopEv.addRelatedObject(new NamedObject("RunTime", tmp));

            stopEv.addRelatedObject(new NamedObject("XmlReportName", _data
                    .getXmlReportName()));
            stopEv.addRelatedObject(new NamedObject("ZipReportName", _data
                    .getZipFileName()));
            stopEv.addRelatedObject(new NamedObject(HCKParameters.SP_COLLECT_REQUESTED,
                    new Boolean(_spCollectRequested)));
            stopEv.addRelatedObject(new NamedObject(HCKParameters.LOG_COLLECT_REQUESTED,
                    new Boolean(_logCollectRequested)));

            stopEv
                    .addRelatedObject(new NamedObject("SPCollectStatus",
                            new Boolean(_data.isSPCollectSuccessful())));
            stopEv.addRelatedObject(new NamedObject("SPCAStatus", new Boolean(
                    _data.getSPCAStatus())));
            stopEv.addRelatedObject(new NamedObject("SPCBStatus", new Boolean(
                    _data.getSPCBStatus())));
            stopEv.addRelatedObject(new NamedObject("LogCollectStatus",
                    new Boolean(_data.isLogCollectedSuccessfully())));
            stopEv.addRelatedObject(new NamedObject("LogCollectErrorId", _data
                    .getLogCollectError()));
            stopEv.addRelatedObject(new NamedObject("ZipStatus", new Boolean(
                    _data.getZipStatus())));
        }
        _onCompletion();
        return stopEv;
    }

    /**
     * Handles the veto event
     */
    protected void _handleVetoableEvent(JobVetoableEvent ev) {
        // Only events from sub-jobs are re-fired, wrapped with this service as source; events
        // whose job is null or this service are not relayed, and the base class handles every
        // event either way.
        IAbstractJob job = ev.getJob();
        if (job != null && job != this) {
            _fireEvent(new JobVetoableEvent(this, ev));
        }
        super._handleVetoableEvent(ev);
    }

    /**
     * Handles an event indicating a sub-job has encountered an error
     */
    protected void _handleErrorEvent(JobErrorEvent ev) {
        // Cleanup runs first for any error; for a sub-job error, the exception (if any) is
        // printed, the error is relayed with this service as source, and _onCompletion then
        // unlocks HealthReport and drops _data.
        _onError();
        IAbstractJob job = ev.getJob();
        if (job != null && job != this) {
            if (ev instanceof JobExceptionEvent) {
                Exception exp = ((JobExceptionEvent) ev).getException();
                if (exp != null) {
                    exp.printStackTrace();
                }
            }
            _fireEvent(new JobErrorEvent(this, ev));
            _onCompletion();
        }
        super._handleErrorEvent(ev);
    }

    /**
     * Handles an update event
     */
    protected void _handleUpdateEvent(JobUpdateEvent ev) {
        // In the recent-check mode, each update carries whichever of the four times HCKBackendData
        // already holds, so listeners see them as they become known; null times are left out.
        if (_onlyFindLatestSPCollect) {
            Date spaDate = _data.getSPADate();
            Date spbDate = _data.getSPBDate();

            Date latestSPAXMLFile = _data.getLatestSPASPCollectTime();
            Date latestSPBXMLFile = _data.getLatestSPBSPCollectTime();

            if (spaDate != null) {
                ev.addRelatedObject(new NamedObject("SPATime", spaDate));
            }
            if (spbDate != null) {
                ev.addRelatedObject(new NamedObject("SPBTime", spbDate));
            }
            if (latestSPAXMLFile != null) {
                ev.addRelatedObject(new NamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME,
                        latestSPAXMLFile));
            }
            if (latestSPBXMLFile != null) {
                ev.addRelatedObject(new NamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME,
                        latestSPBXMLFile));
            }
        }

        IAbstractJob job = ev.getJob();
        if (job != null && job != this) {
            _fireEvent(new JobUpdateEvent(this, ev));
        }
        super._handleUpdateEvent(ev);
    }

    /*
     * initial system check; skipped entirely when a block component is
     * degraded
     */
    private JobProcessor _initialSystemCheck() {
        // Uses description 0. With a degraded block component the chain is returned empty;
        // otherwise InitializeJob runs, and the four further jobs are added only when _data
        // reports FLARE newer than R16.
        JobProcessor starter = new HCKProcessor("HCKService::SystemCheck", 0);

        if (!_blockComponentDegraded) {
            starter.add("com.emc.clariion.NSTHealthcheck.jobs.InitializeJob");
            if (_data.isMoreRecentThanFlareR16()) {
                starter
                        .add("com.emc.clariion.NSTHealthcheck.jobs.AgentInformation");
                starter
                        .add("com.emc.clariion.NSTHealthcheck.jobs.RetrieveRlsStatusLog");
                starter
                        .add("com.emc.clariion.NSTHealthcheck.jobs.CreateDiskList");
                // verify that there are no bound LUNs
                starter
                        .add("com.emc.clariion.NSTHealthcheck.jobs.VerifyNoBoundLUNs");
            }
        }

        return starter;
    }

    /* launch SP Collect and/or log collect, then verify CRU errors */
    private JobProcessor _dataCapture() {

        // The outer chain uses description 1 and holds the collect chain, followed by the CRU
        // check chain when an SP collect is requested; if neither collect is requested, the
        // collect chain is added with no jobs.
        JobProcessor starter = new HCKProcessor("HCKService::DataCapture", 1);
        // start the data collection
        HCKProcessor dataCollect = new HCKProcessor("HCKService::DataCollect",
                2, 1);

        // kick off SP Collect
        if (_spCollectRequested)
            dataCollect
                    .add("com.emc.clariion.NSTHealthcheck.jobs.SpCollectNoWizard");
        if (_logCollectRequested)
            dataCollect
                    .add("com.emc.clariion.NSTHealthcheck.jobs.LogCollectNoWizard");

        starter.add(dataCollect);

        if (_spCollectRequested) {
            // The two-argument constructor makes 2 the description index here, so this chain's
            // completion line uses the third label.
            HCKProcessor verifyCRUErrors = new HCKProcessor(
                    "HCKService::VerifyCRUErrors", 2);

            verifyCRUErrors
                    .add("com.emc.clariion.NSTHealthcheck.jobs.VerifyCRUErrors");

            starter.add(verifyCRUErrors);
        }

        return starter;
    }

    /*
     * final step is to generate the issues report (only for CIMOMs older
     * than 7.31.0) and zip the working directory
     */
    private JobProcessor _generatingReport() {
        HCKProcessor genProcessor = new HCKProcessor(
                "HCKService::GeneratingReport", 2);

        if (_spCollectRequested) {
            // Issues jobs are added only with an SP collect, and only when no subsystem is found
            // or its CIMOM is below 7.31.0; the null and length checks come first, so
            // subsystems[0] is read only from a non-empty result.
            INaviObject subsystems[] = _getSubSystem(_data.getCurrentScope());

            if (subsystems == null
                    || subsystems.length == 0
                    || !JNfxVersionManager.getInstance()
                            .IsCimomAtLeastVersion(subsystems[0], "7.31.0")) {
                genProcessor
                        .add("com.emc.clariion.NSTHealthcheck.jobs.LoadFilesIntoCap");
                genProcessor
                        .add("com.emc.clariion.NSTHealthcheck.jobs.GenerateIssuesHtml");
            }
        }
        // Zipping is added in every mode that uses this chain, whether or not the issues jobs were
        // added.
        genProcessor.add("com.emc.clariion.NSTHealthcheck.jobs.ZipWorkingDirectory");

        return genProcessor;
    }

    /**
     * Starts SP Collect. This is a special mode which only for such purpose
     * 
     * 
     */
    private JobProcessor _startSpCollect() {
        // Description 3 labels this chain, the only one in the SP-collect-only mode.
        HCKProcessor starter = new HCKProcessor("HCKService::StartSpCollect", 3);
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.InitializeJob");
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.StartSpCollect");
        return starter;
    }

    /**
     * Starts SPCollect check This is a special mode which only checks for the
     * most recent SPCollect
     */
    private JobProcessor _startRecentSPCollectCheck() {
        // Mode 3 and description 0; runs SPTime and the SPA and SPB file jobs, ahead of the chain
        // that reads the latest SP collect times reported in events.
        HCKProcessor starter = new HCKProcessor(
                "HCKService::StartRecentSPCollectCheck", 3, 0);
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.SPTime");
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPAJob");
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPBJob");
        return starter;
    }

    /**
     * Retrieves the time of the most recent spcollects This is a special mode
     * which only checks for the most recent SPCollect
     */
    private JobProcessor _findRecentSPCollectTimes() {
        HCKProcessor starter = new HCKProcessor(
                "HCKService::FindRecentSPCollectTimes", 1);
        starter
                .add("com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPCollectTime");
        return starter;
    }

    /**
     * Retrieves the list of files
     * 
     * 
     */
    private JobProcessor _retrieveFileList() {
        // The same SPA and SPB file jobs as the recent check, with mode 2 and description 0, run
        // ahead of the download chain.
        HCKProcessor starter = new HCKProcessor(
                "HCKService::RetrieveFileList", 2, 0);
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPAJob");
        starter.add("com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPBJob");
        return starter;
    }

    /**
     * The JobProcessor for downloading the recent SP Collect
     * 
     * 
     */
    private JobProcessor _downloadRecentSPCollect() {
        // Mode 2 and description 1; runs the SPA and SPB download jobs before the report chain
        // that follows it.
        HCKProcessor starter = new HCKProcessor(
                "HCKService::DownloadRecentSPCollect", 2, 1);
        starter
                .add("com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPASPCollectFile");
        starter
                .add("com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPBSPCollectFile");
        return starter;
    }

    /**
     * Clean up in case of error
     */
    private synchronized void _onError() {
        // Synchronized with _onCompletion; the null check covers calls made before start() builds
        // _data or after completion has dropped it.
        if (_data != null) {
            _data.stopCleanup();
        }
    }

    /**
     * Clean up in case of completion (all sub-jobs completed successfully)
     */
    private synchronized void _onCompletion() {
        // Cleanup needs _data, so the reference is cleared only after doCleanup and the
        // HealthReport unlock.
        _data.doCleanup();
        // unlock Healthreport after all the jobs has been completes
        HealthReport.setLock(false);
        _data = null;
    }

    /**
     * Returns the help info.
     */
    public String help() {
        // Delegates to the static usage text, which lists only the names in USAGE_HELP.
        return HCKParameters.help();
    }

    /**
     * Class represents a job chain. This job reports the total time that it
     * takes a job chian
     */
    private class HCKProcessor extends JobProcessor {
        /*
         * index giving us the number of the current chainJob (matches onto the
         * offset into descriptions
         */
        private int __descId = 0;

        /* time that the current chain started at */
        protected Calendar __startTime = null;

        /* uses the default concurrence mode */
        public HCKProcessor(String name, int desc) {
            // Both constructors read the factory from _data, so chains can be built only while
            // _data is set. desc must lie in 0 to 3, or getDescription and the completion line
            // fail with an index error.
            super(name);
            __descId = desc;
            // use the service's job factory
            setJobFactory(_data.getFactory());
            setIsThreaded(true);
        }

        /* specify the concurrence mode (NO_THREADED, CONCURRENT, THREADED) */
        public HCKProcessor(String name, int mode, int desc) {
            super(name, mode);
            __descId = desc;
            // use the service's job factory
            setJobFactory(_data.getFactory());
            setIsThreaded(true);
        }

        /**
         * Returns the description for this job
         */
        public String getDescription() {
            // Reads the shared array at call time, so it reflects any labels replaced in start().
            return _descriptions[__descId];
        }

        /**
         * Override to set the stat time for this sub-job
         * 
         * 
         */
        public IAbstractJob performInitialization() {
            // Records the chain's start time before base initialization, for the completion line.
            __startTime = new GregorianCalendar();
            return super.performInitialization();
        }

        /**
         * Handles any error events
         */
        protected void _handleErrorEvent(JobErrorEvent ev) {
            // Does not call the base handler: it cleans up, reports the event, asks the whole
            // service to stop, notifies this chain's active jobs and marks the chain terminated.
            _onError();
            ev.report();
            HCKService.this.stop();
            notifyActiveJobs(ev);
            _setIsTerminated();
        }

        /**
         * Generates any appropriate completion event, recording the elapsed
         * time of this sub-job.
         */
        protected SVCEvent _getCompletionEvent() {
            // Skipped once _data has been dropped. Otherwise it adds a report line made of the
            // label, a space, the localized CAP_COMPLETED_IN text and the time, which is 0 if
            // performInitialization never ran.
            if (_data != null) {
                long elapsedTime = 0;

                if (__startTime != null) {
                    elapsedTime = utils.getElapsedTimeSince(__startTime);
                }

                _data.addHCKIssue(_descriptions[__descId] + " "
                        + _data.getRscMgr().getString("CAP_COMPLETED_IN")
                        + utils.getTimeAsString(elapsedTime));
            }
            return super._getCompletionEvent();
        }
    }
}

package com.emc.clariion.collectors.spcollect;

import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

/**
 * Queue up all the SPCollects to run, one state machine per SP.
 */
public class CapSpcCollector extends JobProcessor {

    /* ..................... constants .................... */

    public static final String COLLECTED_FILES = "CapSpCollector.Files";
    public static final String COLLECTED_REAL_FILES = 
                                            "CapSpCollector.RealFiles";
    //what we re-fire
    public static final String CAPTURE_UPDATE_EVENT =
                                            "CapSpCollector.UpdateEvent";
        

    /* ..................... data .................... */

    private ILogger _logger = null;

    private SpCollectParams _params;

    protected Vector _outputFilelist = new Vector();

    private Vector<SpCollectorControl> _settings = new Vector<SpCollectorControl>();

    /* ..................... construction .................... */

    /**
     * default constructor
     */
    public CapSpcCollector() {
        // -1 is passed to the JobProcessor constructor; what that value controls depends on
        // JobProcessor.
        super(-1);
    }

    /**
     * constructor
     * 
     * @param params
     *            The collector params
     * @param logger
     *            the logger
     */
    public CapSpcCollector(SpCollectParams params, ILogger logger) {
        super(-1);
        setParams(params, logger);
    }

    /**
     * init the parameters to use
     * 
     * @param params
     *            The collector params
     * @param logger
     *            the logger
     */
    public void setParams(SpCollectParams params, ILogger logger) {
        // Without a logger (the main window's captures) the messages go to the program's log.
        _logger = logger != null ? logger : Logger.getLogger();
        _params = params;
        _init();
    }

    /**
     * get the number of jobs remaining
     * 
     * @return the number left
     */
    public int getNumberOfJobsRemaining() {
        return _getJobQueue().size();
    }

    /**
     * get the control objects for this instance of SpCollect
     * 
     * @return a Vector of SpCollectControl objects
     */
    public Vector<SpCollectorControl> getSettings() {
        return _settings;
    }

    /**
     * Override to return any output files (returned from the state machine).
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_getCompletionEvent()
     */
    @Override
    protected SVCEvent _getCompletionEvent() {
        SVCEvent evt = super._getCompletionEvent();
        // The real-files list is a filtered copy that holds only the spcollect archives; the full
        // list follows it unfiltered.
        evt.addRelatedObject(new NamedObject(COLLECTED_REAL_FILES, 
                _currentSPCollectList(_outputFilelist)));
        evt.addRelatedObject(new NamedObject(COLLECTED_FILES, 
                                _outputFilelist));
        return evt;
    }

    /**
     * just pick out the spcollect files.
     * 
     * @param output
     *            the collected files
     * @return the spcollect files among them
     */
    private Vector _currentSPCollectList(Vector output) {
        Vector curlist = new Vector();

        for (int i = 0; i < output.size(); i++) {
            File fileName = (File) output.get(i);

            if (fileName != null && ZipProcess.isSpCollect(fileName.getName())) {
                curlist.add(fileName);
            }
        }

        return curlist;
    }

    /**
     * re-fire the update event wrapped in one of our own
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_handleUpdateEvent(com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent)
     */
    @Override
    protected void _handleUpdateEvent(final JobUpdateEvent _ev) {
        // The wrapper hands out the nested event's update message in place of its own, so
        // listeners see the SP machine's text while the event source is this collector.
        JobUpdateEvent evnt =  
            new JobUpdateEvent(this) {
            //replace the update event i send out with what it has nested 
            @Override
            public Object getNamedObject(String str) {
                if (str.equalsIgnoreCase("JobAdapter.UpdateMessage")) {
                    Object obj = _ev.getNamedObject(
                                            CAPTURE_UPDATE_EVENT);
                    // The instanceof test already rejects null, so the null check is redundant but
                    // harmless.
                    if (obj != null && obj instanceof JobUpdateEvent) {
                        return ((JobUpdateEvent) obj).getNamedObject(
                                                     "JobAdapter.UpdateMessage");
                    }
                }
                return super.getNamedObject(str);
            }
        };
        //and add the update event i throw so i can pick it up on this end
        evnt.addRelatedObject(new NamedObject(CAPTURE_UPDATE_EVENT, _ev));
        _fireEvent(evnt);
        super._handleUpdateEvent(_ev);
    }

    /**
     * clear the output files if an error occurs and process normally
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_handleErrorEvent(com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent)
     */
    @Override
    protected void _handleErrorEvent(JobErrorEvent _ev) {
        _outputFilelist.removeAllElements();
        super._handleErrorEvent(_ev);
    }

    /**
     * set up a spcollect job for each SP whose agent command succeeds
     */
    private void _init() {

        ArrayAgentInfo agentCmd = null;

        // make sure we have the ports included ...
        String spAip = _params.getSpAIpWithPort();
        String spBip = _params.getSpBIpWithPort();

        // in case we get an interrupt
        try {
            // SPA
            if (_params.getSpAIp() != null && _params.getSpAIp().length() > 0) {
                SpCollectorControl info =
                    new SpCollectorControl(_params, _logger);

                info.setSpAIp(spAip);
                info.setSpBIp(spBip);
                // The settings are recorded even if the agent command fails, so getSettings lists
                // every SP that was configured, not only those that were queued.
                _settings.add(info);
                //set up info for the command we will run after the collect 
                agentCmd = new ArrayAgentInfo(_params, spAip);
                setName("CapSpCollector for " + agentCmd.getHostIp());

                // make sure the array is up and ok before collecting
                if (agentCmd.runCommand()) {
                    _addSPCollectJob(agentCmd, info);
                } else {
                    _logger.log("ArrayAgentInfo command fails on SPA: "
                        + agentCmd.getHostIp()
                        + ", skip the jobs to trigger spcollect.");
                }
            }
            // SPB
            if (_params.getSpBIp() != null && _params.getSpBIp().length() > 0) {
                SpCollectorControl info =
                    new SpCollectorControl(_params, _logger);
                //note: spBip is first because 'spcollect - <ip>' indicates 
                //which SP we are COLLECTING from
                info.setSpAIp(spBip);
                info.setSpBIp(spAip);
                info.setLogger(_logger);
                _settings.add(info);

                // make sure the array is up and ok before collecting. need a
                // new one
                // for this ip specifically
                agentCmd = new ArrayAgentInfo(_params, spBip);
                setName("CapSpCollector for " + agentCmd.getHostIp());

                if (agentCmd.runCommand()) {
                    _addSPCollectJob(agentCmd, info);
                } else {
                    _logger.log("ArrayAgentInfo command fails on SPB: "
                        + agentCmd.getHostIp()
                        + ", skip the jobs to trigger spcollect.");
                }
            }

            //the serial number if we got it will help to ID this
            setName("CapSpCollector for " + agentCmd.getSerialNo());
        } catch (InterruptedException e) {
            _logger
                .log("Thread is interrupted when waiting for the running command.");
            _logger.log(e);
        } catch (Exception e) {
            // drop any queued jobs on failure
            _getJobQueue().clear();
        }
    }

    /**
     * Add a spcollect state machine to the queue.
     * 
     * @param agentCmd
     *            Handler for agent command.
     * @param info
     *            The spcollect control object we are working with
     */
    private void _addSPCollectJob(ArrayAgentInfo agentCmd,
        SpCollectorControl info) {
        AbsSPCStateMachine spc = null;

        // Newer agents get the context-based machine, older ones the legacy state machine; both
        // log as "SPCollectContext".
        if (agentCmd.isR18OrLater()) {
            _logger.log("Create SPCollectContext with  agent info: spcollect - "
                + info.getSpAIp());
            spc =
                new SPCollectContext(
                    "spcollect - " + info.getSpAIp(), info, agentCmd);
        } else {
            _logger.log("Create SPCollectContext : spcollect - "
                + info.getSpAIp());
            spc =
                new SpCollectStateMachine2("spcollect - " + info.getSpAIp(),
                    info);
        }

        info.setSm(spc);

        // Catch event to build list of output files ...
        if (spc != null) {
            // Listeners may fire on the SP machines' threads, so the list is appended under a
            // lock.
            spc.addEventListener(new ISVCEventListener() {
                public void eventOccurred(SVCEvent _ev) {
                    // If we are finished, we will have a list of output files,
                    // add
                    // them to our local list of output files from all SP's
                    if (_ev instanceof JobProcessorEndEvent) {
                        Vector outputs =
                            (Vector) _ev
                                .getNamedObject(AbsSPCStateMachine.COLLECTED_FILES);
                        _addToOutputList(outputs);
                    }
                }
            });

            add(spc);
        }
    }

    /**
     * add a vector of outputs to our current output list.
     * 
     * @param curOutputs
     *            The vector to add.
     */
    private void _addToOutputList(Vector curOutputs) {
        if (curOutputs != null) {
            for (int i = 0, k = curOutputs.size(); i < k; i++) {
                Object val = curOutputs.get(i);
                // Null entries are dropped so that the later File casts and the filtering never
                // see a null.
                if (val != null) {
                    synchronized (_outputFilelist) {
                        _outputFilelist.add(val);
                    }
                }
            }
        }
    }

}

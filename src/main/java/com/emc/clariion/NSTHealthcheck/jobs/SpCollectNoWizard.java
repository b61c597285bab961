/*
 * Runs SPCollects through a CapSpcCollector that works in the background, and lets the job
 * framework poll for its end. Initialization builds the collector from the profile, registers a
 * listener and starts it. When the collector signals its end, the listener stores the collected
 * file vectors in the shared data and raises the done flag that isProcessComplete returns. Error
 * events are reported, and a job error terminates a collector that is still running. The
 * collector's log output goes to the shared data's printer and to Logger.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.collectors.spcollect.CapSpcCollector;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Vector;

/**
 * This job runs SPCollects on the Storage Systems
 * using the Capture Wizard.
 */

public class SpCollectNoWizard extends FactoryJobAdapter implements ILogger
{
    private CapSpcCollector _collector = null;

    private static final String JOB_DESCRIPTION = "Using Capture Wizard to run SPCollects";

    private long _expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();

    private boolean _isDone = false;
    
    public SpCollectNoWizard() {

    }

    @Override
	public String getDescription() {
        return JOB_DESCRIPTION;
    }

    @Override
	public long getExpectedDuration() {
        return _expectedDuration;
        
    }

    public long getDelay() {
        return _data.getReportCheck();
    }

    /**
     * This is called from the collector's listener, so it is synchronized. Clearing the collector
     * reference means a later job error no longer tries to terminate a finished run.
     */
    private synchronized void onCompletion(Vector files, Vector realFiles) {
        _isDone = true;
        _data.setSPCollects(files);
        _data.setCurrentSPcollects(realFiles);
        _collector = null;
    }

    @Override
	public IAbstractJob performInitialization() {
        // The estimate is read again at start, so a setting changed after construction is
        // reflected.
        _expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();
        SpCollectParams profile = _data.getProfile();
        _collector = new CapSpcCollector(profile, this);
        _collector.addEventListener(new ISVCEventListener()
        {
            public void eventOccurred(SVCEvent evt)
            {
                if(evt instanceof JobProcessorEndEvent)
                {
                    onCompletion((Vector)evt.getNamedObject("CapSpCollector.Files"),
                    			(Vector)evt.getNamedObject("CapSpCollector.RealFiles"));
                }
                else
                {
                    // Event types other than end and error events are ignored.
                    if(evt instanceof JobErrorEvent)
                    {
                        ((JobErrorEvent)evt).report();
                    }
                }
            }
        });
        _collector.start();
        return null;
    }

	public boolean isProcessComplete() throws Exception {
        return _isDone;
    }
    
    /*
     *  Methods to make the CapSpcCollectors ILogger interface work with our
     *  JobManager.
     */
    public void log(String s)
    {
    	_data.println(s);
    }

    public void log(Exception e)
    {
        Logger.report(e);
    }

    public void log(Throwable t)
    {
        Logger.report(t);
    }

    @Override
	protected void _handleErrorEvent(JobErrorEvent e){
    	// The null check covers errors raised before initialization or after completion, when no
    	// collector is running.
    	if (_collector != null) {
    		_collector.terminate(e.getReportMsg());
    	}
		super._handleErrorEvent(e);
	}
}

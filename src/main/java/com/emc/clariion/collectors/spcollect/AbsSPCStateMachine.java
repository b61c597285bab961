package com.emc.clariion.collectors.spcollect;

import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * Base for per-SP state machines: it collects the output files and passes them on in the
 * completion event.
 */
public abstract class AbsSPCStateMachine extends JobProcessor {
    public static final String COLLECTED_FILES = "AbsSPCStateMachine.Files";

    private SpCollectorControl _settings = null;

    private Vector _outputFilelist = new Vector();

    /**
     * Constructor for SpCollectStateMachine.
     */
    public AbsSPCStateMachine(String name, SpCollectorControl settings) {
        super(name);
        _settings = settings;
    }

    /**
     * get progress for this job.
     * 
     * @return the progress
     */
    protected abstract int _getProgress();

    /**
     * add the file to the output list of saved files.
     * 
     * @param file
     */
    protected void _addOutputFile(File file) {
        _outputFilelist.add(file);
    }

    /**
     * get the poll interval.
     * 
     * @return long
     */
    protected long _getCheckInterval() {
        return _settings.getCheckInterval();
    }

    /**
     * get the comms info for the spcollect process
     * 
     * @return SPCollectorControl
     */
    protected SpCollectParams _getCommsInfo() {
        return _settings;
    }

    /**
     * Override to add the list of spcollect files.
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_getCompletionEvent()
     */
    @Override
    protected SVCEvent _getCompletionEvent() {
        SVCEvent evt = super._getCompletionEvent();
        // The live list is passed on, not a copy, so later changes show through to whoever
        // receives the event.
        evt.addRelatedObject(new NamedObject(COLLECTED_FILES, _outputFilelist));
        return evt;
    }

    /**
     * get the output files
     * 
     * @return Vector
     */
    protected Vector _getOutputFiles() {
        return _outputFilelist;
    }

    /**
     * Get the path to the output directory.
     * 
     * @return String
     */
    protected String _getOutputPath() {
        return _settings.getOutputPath();
    }

    /**
     * get the max wait time to send if the progress remains unchanged.
     * 
     * @return long
     */
    protected long _getMaxNoProgressWait() {
        return _settings.getMaxNoProgressWait();
    }

    /**
     * get the ip address of the spa input port.
     * 
     * @return String
     */
    protected String _getSpAIp() {
        return _settings.getSpAIp();
    }

    /**
     * get the ip address of the spb input port
     * 
     * @return String
     */
    protected String _getSpBIp() {
        return _settings.getSpBIp();
    }

    /**
     * get the total time to wait
     * 
     * @return long
     */
    protected long _getTotalTimeOutWait() {
        return _settings.getTotalTimeOutWait();
    }

    /**
     * re-fire the event at our level and process normally
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_handleUpdateEvent(com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent)
     */
    @Override
    protected void _handleUpdateEvent(JobUpdateEvent _ev) {
        // Fires the update to this machine's own listeners before the normal handling, so that
        // outer collectors see the sub-job's messages.
        _fireEvent(_ev);
        super._handleUpdateEvent(_ev);
    }

    /**
     * clear the output files if an error occurs and process normally
     * 
     * @see com.emc.navisphere.commapi.stateManagement.JobProcessor#_handleErrorEvent(com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent)
     */
    @Override
    protected void _handleErrorEvent(JobErrorEvent _ev) {
        // Clearing the list on error means that an errored job reports no files in its completion
        // event.
        _outputFilelist.removeAllElements();
        super._handleErrorEvent(_ev);
    }

    /**
     * get the enable total timeout wait settings value.
     * 
     * @return boolean
     */
    protected boolean _isEnableTotalTimeoutWait() {
        return _settings.isEnableTotalTimeoutWait();
    }

    /**
     * locate a given file in a list model.
     * 
     * @param list
     *            List model to seach
     * @param item
     *            the file to locate
     * @return index to located item or -1 if not found
     */
    protected int findFileByName(DefaultListModel list, NavicliFile item) {
        int k = -1;
        int size = list.size();

        for (int i = 0; i < size; i++) {
            NavicliFile ifile = (NavicliFile) list.get(i);
            // Compares by name only, and the first match wins; the model is assumed to hold only
            // NavicliFile objects.
            if (ifile.getName().equals(item.getName())) {
                k = i;
                break;
            }
        }

        return k;
    }

    /**
     * report a message.
     * 
     * @param message
     *            The message to report.
     */
    protected void _report(String message) {
        String msg = _settings.getSpAIp() + ": " + message;
        // The message is prefixed with the SP A address, which for the SP B machine is the B
        // address because CapSpcCollector swaps them.
        JobUpdateEvent event = new JobUpdateEvent(this, 5);
        event.addRelatedObject(new NamedObject("JobAdapter.UpdateMessage", msg));
        event.addRelatedObject(new NamedObject("JobAdapter.Progress",
            new Integer(_getProgress())));
        _fireEvent(event);
        // and log it too ...
        ILogger logger = _settings.getLogger();
        if (logger != null) {
            logger.log(msg);
        }
    }
}

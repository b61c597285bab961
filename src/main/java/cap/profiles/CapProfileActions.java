package cap.profiles;

import com.emc.clariion.collectors.CapCelerraDataCollector2;
import com.emc.clariion.collectors.CapProfileHostsCollector;
import com.emc.clariion.collectors.CapProfileSwitchesCollector;
import com.emc.clariion.collectors.spcollect.CapSpcCollector;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A CapProfileActions JobProcessor implementation.
 *  
 */

public class CapProfileActions extends JobProcessor
{
    
    /**
     * This is the name under which the collected files Vector is attached to the completion event.
     */
    public static final String COLLECTED_FILES   = "CapProfileActions.Files";
    
    /**
     * Reference to frame that is the owner of the progress dialog.
     */
    private JFrame                   _ownerFrame;

    /**
     * Profile to be acted upon
     */
    private com.emc.clariion.config.CapProfile _currentProfile;
    
    /**
     * Vector of files to be added to jar file.
     */
    private Vector                   _filesVector       = new Vector();

    /**
     * Vector of discovered IP addresses (hosts) that couldn't be resolved.
     */
    private Vector                   _badHosts          = null;
    
    /**
     * Vector of discovered IP addresses (switches) that couldn't be resolved.
     */
    private Vector                   _badSwitches       = null;
    
    /**
     * Vector of Celerras that couldn't be resolved.
     */
    private Vector                   _badCelerras       = null;

    private boolean _displayGUI = true;
    
    /**
     * Log interface, allowing output to different files when running at the cmdline
     * 
     */
    private ILogger _logger = null;
    /**
     * Holds the profile while a collection is running; it is cleared in _getCompletionEvent, and
     * while it holds a profile a new start is refused.
     */
    private SimpleLock _serializer = new SimpleLock();
    public CapProfileActions() {
        super();
    }
    /**
     * Get the bad hosts encountered during host operation.
     * @return bad hosts Vector
     */
    public Vector getBadHosts()
    {   return _badHosts;   }
    /**
     * Get the bad switches encountered during switch operations.
     * @return bad switches Vector
     */
    public Vector getBadSwitches()
    {   return _badSwitches;    }

    /**
     * Get the bad Celerras encountered during Celerra operations.
     * @return bad Celerras Vector
     */
    public Vector getBadCelerras()
    {   return _badCelerras;    }

    /**
     * Get the output files collected thus far.
     * @return vector of output files
     */
    public Vector getFilesVector() {   return _filesVector;      }

    /**
     * Get instance of current profile.
     * @return profile instance that is being worked with.
     */
    public com.emc.clariion.config.CapProfile getProfile() {   return _currentProfile;     }
    /**
     * Set the "displayGUI" flag to indicate (true or false) whether we show 
     * Gui displays during this process (helps with commands != GUI)
     * @param bool the displayGUI flag
     */
    public void setDisplayGUI(boolean bool) { _displayGUI = bool; }
    
    /**
     * Set the logger implementation passed on to the collectors.
     * @param logger
     */
    public void setLogInterface(ILogger logger) { _logger = logger; }
    
    /**
     * Constructor.
     * 
     * @param ownerFrame
     *                Window frame which is the parent of the progress dialog.
     */
    public CapProfileActions( JFrame ownerFrame )
    {
        super("ProfileActions");
        this._ownerFrame = ownerFrame;
    }

    /**
     * Start actions on specified profile
     * @param profile
     */
    public void startActionOnProfile(com.emc.clariion.config.CapProfile profile) {
        // Only one collection may run at a time; a second request only shows a message and starts
        // nothing.
        if (!_serializer.isEmpty()) {
            Logger.report("Please wait for existing collection process to finish");
            JOptionPane.showMessageDialog(_ownerFrame, "Please wait for existing collection to finish");
        }
        else {
            try {
                _serializer.set(profile);
                _currentProfile = profile;
                boolean collect = _currentProfile.isCollectSpc();

                // Jobs are added in a fixed order: SP files, then switches, then hosts, then
                // Celerra.
                if (collect == true) {
                    CapProfileActions.collectSpFiles           cspfObj = new collectSpFiles();
                    add(cspfObj);
                }

                collect = _currentProfile.isCollectSwitches();
                if (collect == true) {
                    CapProfileActions.collectSwitchFiles        csfObj = new collectSwitchFiles();
                    add(csfObj);
                }

                collect = _currentProfile.isCollectHosts();
                if (collect == true) {
                    CapProfileActions.collectHostFiles          chfObj = new collectHostFiles();
                    add(chfObj);
                }
        
                collect = _currentProfile.isCollectCelerra();
                if (collect == true) {
                    CapProfileActions.collectCelerraFiles          ccfObj = new collectCelerraFiles();
                    add(ccfObj);
                }
                /**
                 * Everything is ready to go, start the JobProcessor
                 */
                start();
            }
            catch (Exception eX) {
                Logger.report(eX);
                // When starting fails, the completion event is still fired so that listeners are
                // notified and the serializer is cleared.
                _fireEvent( _getCompletionEvent() );
            }
        }
    }

    /**
     * This is synchronized because the listeners of several collectors can call it. Null entries,
     * directories and files that do not exist are dropped.
     */
    private synchronized void storeFiles(Vector newVector)
    {
        if(newVector != null)
        {
            int size = newVector.size();
            for (int index = 0; index < size; index++) {
                File file = (File) newVector.get(index);
                if (file != null && file.exists() && !file.isDirectory())
                    _filesVector.add(file);
            }
        }
    }

    /*
     * Clears the collected files and handles the pending update flags of the
     * profile before the JobProcessor starts.
     * 
     * @return JobProcessorStartEvent Job Processor start event.
     */
    protected SVCEvent _getStartEvent()
    {

       // Files from an earlier run are discarded at the start of each run.
       _filesVector.removeAllElements();

       boolean workSpc      = _currentProfile.isUpdateSpc();
       boolean workLog      = _currentProfile.isUpdateXml();
       
       if( workSpc || workLog )
       {
           Vector tmpFiles  = new Vector();

           // The two update flags are handled as either-or: when both are set, only the SPC flag
           // is cleared, so the XML flag stays set until a later run.
           if( workSpc )
           {
                // The output path is added as a file, and storeFiles skips it when it is a
                // directory or does not exist.
                tmpFiles.add( new File( _currentProfile.getOutputPath()));
               _currentProfile.setUpdateSpc( false );
           }
           else if(workLog )
           {
               _currentProfile.setUpdateXml( false );
           }
          
           storeFiles( tmpFiles );
       }

       return super._getStartEvent();
    }

    /**
     * Override to add our files Vector to the completion event.
     * 
     * @return The final Event generated by the JobProcessor; normally, a
     *               JobProcessorEndEvent or a JobProcessorFailedEvent.
     */
    protected SVCEvent _getCompletionEvent()
    {
        SVCEvent completionEvent = super._getCompletionEvent();
        completionEvent.addRelatedObject( new NamedObject( COLLECTED_FILES,
                                           _filesVector ));
        // The serializer is cleared here so that a new collection can start once this event has
        // been produced.
        _serializer.clear();
        return completionEvent;
    }

    private void abortJobProcessor(String name)
    {
        // Files already gathered are discarded, so an aborted capture reports no files.
        _filesVector.removeAllElements();
        terminate("Error detected by " + name + ". Terminating capture process.");
    }
    /****************************************************************
     * Inner class doing the work of collecting the SP files.
     */
    public class collectSpFiles extends CapSpcCollector
    {

        private static final String JOB_DESCRIPTION = "Using Capture Wizard to perform SPCollects";
        
        public String getJobDescription()
        {   return JOB_DESCRIPTION; }

        public IAbstractJob performInitialization()
        {
            setParams(_currentProfile, _logger);
            this.addEventListener(new ISVCEventListener()
            {
                public void eventOccurred(SVCEvent svcEvent)
                {
                    if (svcEvent instanceof JobProcessorEndEvent)
                    {
                       // The file list is read under the key the SP collector publishes with its
                       // end event.
                       storeFiles((Vector) (svcEvent.getNamedObject("CapSpCollector.Files")) ); 
                    }
                    else if (svcEvent instanceof JobErrorEvent)
                    {
                        abortJobProcessor("SPcollect capture engine");
                    }
                }
            });
            // The progress dialog is shown only when there is work left and the GUI is enabled.
            if (_displayGUI && this.getNumberOfJobsRemaining() > 0)
            {
                CapProfileSpcMonitor panel = new CapProfileSpcMonitor( _ownerFrame,this );
                panel.showProgressDialog();
            }
            return super.performInitialization();
        }
    }

    /****************************************************************
     * Inner class doing the work of collecting the switch files.
     */
    public class collectSwitchFiles extends CapProfileSwitchesCollector
    {

        private static final String JOB_DESCRIPTION = "Using Capture Wizard to collect switch data";
        
        public String getJobDescription()
        {
            return JOB_DESCRIPTION;
        }

        public IAbstractJob performInitialization()
        {

           // The result from an earlier run is reset, so it stays null when there are no switches
           // or the run ends without an end event.
           _badSwitches     = null;
            Vector hosts    = _currentProfile.getSwitches();
            setParams(hosts, _currentProfile, _logger);

            // The listener and dialog are attached only when there is at least one address; the
            // parent initialization runs either way.
            if (hosts != null && hosts.size() > 0)
            {
                this.addEventListener(new ISVCEventListener()
                {
                    public void eventOccurred(SVCEvent svcEvent)
                    {
                        if (svcEvent instanceof JobProcessorEndEvent)
                        {
                            storeFiles((Vector) (svcEvent.getNamedObject("CapProfileSwitchesCollector.Files")) );
                            // This key is not the same as the one the host collector uses.
                            _badSwitches = (Vector)(svcEvent.getNamedObject("CapProfileSwitchesCollector. Bad IP addresses"));
                        }
                        else if (svcEvent instanceof JobErrorEvent)
                        {
                            abortJobProcessor("Switch Collector");
                        }
                    }
                });
                if ( _displayGUI && this.isValid())
                {
                    CapProfileIpsProgressDialog panel = new CapProfileIpsProgressDialog( _ownerFrame,this );
                    panel.showProgressDialog();
                }
            }
            return super.performInitialization();
        }
    }

    /****************************************************************
     * Inner class doing the work of collecting the host files.
     */
    public class collectHostFiles extends CapProfileHostsCollector
    {

        private static final String JOB_DESCRIPTION = "Using Capture Wizard to collect host data";
        
        public String getJobDescription()
        {
            return JOB_DESCRIPTION;
        }

        public IAbstractJob performInitialization()
        {

            // The result is reset for the same reason as for switches.
            _badHosts     = null;
            Vector hosts  = _currentProfile.getHostIpAddresses();
            setParams(hosts, _currentProfile, _logger);
            
            if (hosts != null && hosts.size() > 0)
            {
                this.addEventListener(new ISVCEventListener()
                {
                    public void eventOccurred(SVCEvent svcEvent)
                    {
                        if (svcEvent instanceof JobProcessorEndEvent)
                        {
                            storeFiles((Vector) (svcEvent.getNamedObject("CapProfileHostsCollector.Files")) );
                            // This key must match exactly what the host collector publishes,
                            // including its spelling; otherwise _badHosts stays null.
                            _badHosts = (Vector)(svcEvent.getNamedObject("CapProfileHostsCollecter. Bad IP addresses"));
                        }
                        else if (svcEvent instanceof JobErrorEvent)
                        {
                            abortJobProcessor("Host Collector");
                        }
                    }
                });
                if ( _displayGUI && this.isValid())
                {
                    CapProfileIpsProgressDialog panel = new CapProfileIpsProgressDialog( _ownerFrame,this );
                    panel.showProgressDialog();
                }
            }
            return super.performInitialization();
        }
    }

    /****************************************************************
     * Inner class doing the work of collecting the Celerra files.
     */
    public class collectCelerraFiles extends CapCelerraDataCollector2
    {

        private static final String JOB_DESCRIPTION = "Using Capture Wizard to collect Celerra data";
        
        public String getJobDescription()
        {
            return JOB_DESCRIPTION;
        }

        public IAbstractJob performInitialization()
        {

            // The result is reset; nothing in this class sets _badCelerras afterwards.
            _badCelerras     = null;
            String celerraIP =  _currentProfile.getCelerraIp();

            if (celerraIP != null && celerraIP.length() > 0)
            {
                CapCelerraDataCollector2 collector =  new CapCelerraDataCollector2(_currentProfile);
                
                if (_displayGUI && isValid())
                {
                    
                }
            }
            
            
            return super.performInitialization();
        }
    }
}

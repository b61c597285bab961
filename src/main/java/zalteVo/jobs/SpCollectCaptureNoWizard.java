/*
 * Runs SPCollect generation as a recurring job. performInitialization starts a CapSpcCollector
 * with this object as its logger, and a listener on the collector records completion and the
 * produced file list in the shared SpCollectData. isProcessComplete only reports the done flag,
 * which stays false until the end event arrives. Error events go to log.txt, while the collector's
 * own messages, arriving through the ILogger methods, go to the capture log. SpCollectData must
 * already hold its parameters, since the delay, the collector and every log call read them.
 */
package zalteVo.jobs;

import com.emc.clariion.collectors.spcollect.CapSpcCollector;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.util.Vector;

/**
 * Recurring job that starts a CapSpcCollector and reports complete once the collector signals its
 * end. The ILogger methods below put the collector's own messages in the capture log.
 */
public class SpCollectCaptureNoWizard extends RecurringJobAdapter 
                                      implements ILogger
{
    private final static String JOB_DESCRIPTION = "Using Capture Wizard to run SPCollects";
    
    private SpCollectData        _data                = null;
    /**
     * Read here and again at initialization, so the estimate reflects the setting when the job
     * starts.
     */
    private long                 _expectedDuration    = CAP_Settings.getSpCollectEstimatedDuration();
    private boolean              _isDone              = false;
    
    
    public SpCollectCaptureNoWizard(SpCollectData data)
    {
        _data = data;
    }

    public String getDescription()
    {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration()
    {
        return _expectedDuration;
    }

    public long getDelay()
    {
        return _data.getSpCollectParams().getCheckInterval();
        
    }
    
    public IAbstractJob performInitialization()
    {
        _data.log("SPCollect generation started.");
        _expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();
        
        SpCollectParams      params    = _data.getSpCollectParams();

        CapSpcCollector      capCollector  = new CapSpcCollector(params, this);
        capCollector.addEventListener(new ISVCEventListener()
        {
            public void eventOccurred(SVCEvent event)
            {
                if (event instanceof JobProcessorEndEvent)
                {
                    // The file list comes from the event's "CapSpCollector.Files" object and
                    // replaces any list in the data, which SpCollectParse later reads.
                    _isDone = true;
                    _data.setSPCollects((Vector)event.getNamedObject("CapSpCollector.Files"));
                }
                else if (event instanceof JobErrorEvent)
                {
                    String       reportMessage = ((JobErrorEvent)event).getReportMsg();
                    _data.log(reportMessage);
                }
            }
        });
        capCollector.start();

        return null;
    }

    public boolean isProcessComplete() throws Exception
    {
        return _isDone;
    }
    
    public void log(String message)
    {
        _data.logCapture(message);
    }
    
    public void log(Exception exception)
    {
        // Only the exception's message is recorded, not its stack trace.
        _data.logCapture("Error: Exception encountered\n" + exception.getMessage());
    }

    public void log(Throwable throwable)
    {       
        _data.logCapture("Error: Exception encountered\n" + throwable.getMessage());
    }

   

}

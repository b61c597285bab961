/*
 * Waits out the remaining FBI run time before SPCollect starts, and logs a countdown rounded down
 * to 30-second steps. performInitialization and isProcessComplete both read the remaining time
 * from the shared job data. The job completes when that time reaches zero or when the skip flag is
 * set. In EIP mode, a cancel request opens a Resume/Skip/Abort dialog, and Skip sets that same
 * skip flag so the next poll finishes.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.events.JobRequestCancelEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;

import javax.swing.JOptionPane;

public class WaitUntilTimeToStartSpCollect extends FactoryJobAdapter 
{
    private static final String JOB_DESCRIPTION = "Allowing FBI to gather data before starting SPCollect";
    private String jobDescription = JOB_DESCRIPTION;
    
    private long expectedDuration = 0L;
    /**
     * Holds the last reported count of 30-second units, not milliseconds, so reportTime prints
     * each step only once.
     */
    private long remainingTime = 0L;
    private static final long CHECK_FACTOR = 30L; // Reporting granularity, in seconds


    public String getDescription()
    {
        return jobDescription;
    }

    
    public long getExpectedDuration()
    {
        return expectedDuration;
    }


    public long getDelay()
    {
        return _data.getCheckInterval();
    }


    public void eventOccurred(SVCEvent event) 
    {
        // Cancel events outside EIP mode, and all other events, go to the default handling.
        if ((event instanceof JobRequestCancelEvent) && _data.isEIP()) {
            JobRequestCancelEvent cancel = (JobRequestCancelEvent)event;
            Object[] options = {"Resume", "Skip", "Abort"};
            
            // showOptionDialog returns the index of the chosen button: 0 (YES_OPTION) for Resume
            // and 1 (NO_OPTION) for Skip; Abort or closing the dialog matches neither case.
            switch(JOptionPane.showOptionDialog(_data.getUiOwner(),
                    "Select Resume if you want to continue with the FBI monitoring.\nSelect Skip to skip the remaining time allocated for FBI monitoring and continue with\nthe " + _data.getWizardName() + ".\n"
                    + " Select Abort to abort the "+_data.getWizardName()+" wizard.",    
                    "Skip FBI monitoring?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null,
                    options, options[0]))
            {
            case JOptionPane.NO_OPTION: //the skip option
                _data.setSkipZeroDisk(true);
                _data.setFbiRunProcess(false);
                _data.println("User request to skip FBI monitoring process.");
                cancel.setIsHandled(true);
                break;

            case JOptionPane.YES_OPTION: //the resume option 
                cancel.setIsHandled(true);
                break;
            }
            // the abort option leaves the event unhandled
        }
        else {
            super.eventOccurred(event);
        }
    }


    private boolean reportTime(long remaining)
    {
        boolean rc = false;
        
        // Treats the remaining time as milliseconds: 95000 gives 95/30 = 3, printing
        // "Approximately 90 seconds"; a later 91000 also gives 3 and prints nothing; anything
        // under 30000 gives 0, prints nothing and returns false.
        long check = remaining / 1000L / CHECK_FACTOR;
        if ((check > 0) && (check != remainingTime))
        {
            remainingTime = check;
            
            String msg = "Approximately " + 
                Long.toString( remainingTime * CHECK_FACTOR) +
                " seconds remaining for FBI to monitor drives.";
        
            _data.println(msg);
            rc = true;
        }
        return rc;
    }


    public IAbstractJob performInitialization()
        {
            expectedDuration = _data.getReportCheck();

            if (_data.getSkipZeroDisk()) {
                expectedDuration = _data.getRemainingRunTime(true);
                // Under 30 seconds, reportTime prints nothing, so an explicit zero line is logged
                // instead.
                if(!reportTime(expectedDuration))
                    _data.println("0 seconds remaining for FBI to monitor drives.");
            }
            return null;
        }

    public boolean isProcessComplete() throws Exception
    {
        if (_data.getSkipZeroDisk()) {
            _data.println("Skipped...");
            return true;
        }

        // Refreshed on every poll, so getExpectedDuration reflects the latest remaining time.
        expectedDuration = _data.getRemainingRunTime(true);

        reportTime(expectedDuration);

        return expectedDuration <= 0;
    }
    
}

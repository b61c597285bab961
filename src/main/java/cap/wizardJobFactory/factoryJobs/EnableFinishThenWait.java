/*
 * Turns on the wizard's Finish button during initialization, then checks at the report-check
 * interval given by getDelay until the user has pressed it. On the check that first sees the
 * press, it starts the finish actions and completes.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class EnableFinishThenWait extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Waiting for user to press 'Finish' button";
	
	public EnableFinishThenWait()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getDelay()
	{
		return _data.getReportCheck();
	}
	
	public IAbstractJob performInitialization() 
	{
		_data.setEnableFinish(true);
		
    	return null;
    }
    
    public boolean isProcessComplete() throws java.lang.Exception
    {
        boolean isFinished = _data.getIsFinished();
        // Finish actions are started only on the call that sees the flag set; before that the
        // method returns false.
        if (isFinished == true)
        {
        	//start finish actions
        	_data.startFinishActions();
        }
        
    	return isFinished;
    }
}

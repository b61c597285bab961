/*
 * Waits for the FBI job registered in the shared data to shut down by repeatedly asking it to stop
 * gracefully. It completes once that job reports it is done, or at once when FBI is not running.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

public class FBIWaitForCompletion extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Waiting for FBI to complete";
	
	public FBIWaitForCompletion()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return _data.getReportCheck();
	}
	
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	FBIAutoStart fbi = _data.getFbiInstance();
    	if ((fbi != null) && (_data.getFbiRunProcess() == true))
    	{
    		// false means the graceful shutdown request is still inside its 45 second wait.
    		if (fbi.stopFBI(false) == false)
    		{
    			return false;
    		}
    		
    		_data.println("FBI monitor completed.");
    	}
    	
        return true; 
    }
    
}

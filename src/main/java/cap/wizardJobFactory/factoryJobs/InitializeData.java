/*
 * Resets the shared wizard data by calling its init method, and completes after that one call
 * unless init throws.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

public class InitializeData extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Initializing data";
	
	public InitializeData()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
		_data.init();
        return true; 
    }
}

/*
 * Writes the collection start time, and whichever SP addresses are set, to the job output,
 * completing in one call.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.utils;

public class InitializeJob extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Recording collection start time";
	
	public InitializeJob()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	_data.println("Start Time: " + utils.getDateTime(_data.getStartTime()));
    	
    	String tmp = _data.getSpAIp();
    	// Each SP line is printed only when its address is non-null and non-empty, so a setup with
    	// one SP address shows a single IP line.
    	if ((tmp != null) && (tmp.length() > 0))
    	{
    		_data.println("SPA IP:     " + tmp);
    	}
    	
    	tmp = _data.getSpBIp();
    	if ((tmp != null) && (tmp.length() > 0))
    	{
    		_data.println("SPB IP:     " + tmp);
    	}
    	
        return true; 
    }
}

/*
 * Queries one SP for its disks and LUN binding status, appends the result to the shared disk list
 * and echoes the command's log lines to the job output. When no SP address is known, the step only
 * reports progress and succeeds.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.ArrayGetDisk;
import com.emc.navisphere.commapi.stateManagement.JobException;

import java.util.Vector;

public class CreateDiskList extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Generating disk inventory";
	
	public CreateDiskList()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) 1200;
	}
	
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
       	//get IP address for one SP on one array
    	String spIp = _data.getSpIp();
    	if ((spIp != null) && (spIp.length() > 0))
    	{
    		ArrayGetDisk getDisk = new ArrayGetDisk(_data.getProfile(), spIp, true);
    		_data.WREPORT(".", false);
    		
    		// A failed command reports its own error and the job is then aborted with a
    		// JobException, so nothing is added to the disk list.
    		if (getDisk.runCommand() == false)
    		{
    			getDisk.reportError();
    			throw new JobException("Unable to get detailed status information about LUNS bound to disks.");
    		}
    		
    		//update disk list
    		_data.getDiskList().addAll(getDisk.getDiskList());
    		//report
    		Vector log = getDisk.getLog();
    		int sz = log.size();
    		for (int i = 0; i < sz; ++i)
    		{
    			String tmp = (String) log.get(i);
    			_data.println(tmp);
    		}
    	}
    	
        _data.WREPORT(".", false); 
        return true; 
    }
    

}

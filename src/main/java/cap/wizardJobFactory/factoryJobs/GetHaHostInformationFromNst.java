/*
 * Gets an HA host report for the array from the NST tool and adds each host it lists to the shared
 * data. performInitialization builds the NstCmd from the array files directory and the profile, so
 * it must run before isProcessComplete. The job then checks at the report-check delay until it
 * holds the NST lock, and only then requests the report. A missing report produces failure
 * messages, but the job still completes.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.SpConnectedHost;
import com.emc.clariion.capdata.CapHaObject;
import com.emc.clariion.capdata.CapHaReport;
import com.emc.clariion.capdata.HaXmlProcess;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.utility1.NstCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

import java.io.File;
import java.util.ArrayList;

public class GetHaHostInformationFromNst extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Gathering HAHost information";
	private NstCmd nstCmd = null;
	private CapProfile profile = null;
	
	public GetHaHostInformationFromNst()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		//10 seconds
		return (long) 10000;
	}
	
	public long getDelay()
	{
		return _data.getReportCheck();
	}
	
	public IAbstractJob performInitialization() 
	{ 
		profile = _data.getProfile();
		
		nstCmd = new NstCmd(_data.getArrayFilesDirectoryAsString(), profile);
		
    	return null;
    }
    
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	// No report is requested until this job owns the NST lock; returning false asks to be
    	// checked again later.
    	if (nstCmd.lockOwner() == false)
    	{
    		return false;
    	}
    	
    	File xmlFile = nstCmd.getArrayReport(_data.getSpIp(), _data.getSerial(), _data.getUiOwner());
    	if (xmlFile == null)
    	{
    		// A cancelled run is reported as failed authorization; both failure cases end with the
    		// same host-list message and add no hosts.
    		if (nstCmd.getCancelled() == true)
    		{
    			_data.WREPORT("NST program failed to authorize user credentials.", true);
    		}
    		else
    		{
    			_data.WREPORT("NST program failed to produce a host report.", true);
    		}
    		
    		_data.WREPORT("Unable to generate list of hosts.", true);
    	}
    	else
    	{
    		//we may have attempted to authenticate
    		nstCmd.updateCredentials();
    		
    		//save the host report
    		_data.setHaToolsReport(xmlFile);
    		
        	//get the hosts directly from the NST report
    		CapHaReport registration = (CapHaReport) (new HaXmlProcess().parse(xmlFile));
    		if (registration != null)
    		{
    			//for each host add to profile
        		ArrayList hosts = registration.getHostObjects();
        		// A report with no host list ends the step successfully with nothing added; null
        		// entries in the list are skipped.
        		if (hosts == null)
        		{
        			return true;
        		}
        		
        		int sz = hosts.size();
        		for (int i = 0; i < sz; ++i)
        		{
        			CapHaObject obj = (CapHaObject) hosts.get(i);
        			if (obj != null)
        			{
        	            SpConnectedHost host = new SpConnectedHost(obj);
        	            _data.addHost(host);
        			}
        		}
    		}
    	}
    	
        return true; 
    }    
    
}

package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.HostInfoFromArray;
import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Vector;

/* CreateHostList - the array this job works on is looked up
 * from the selected SP IPs during initialization
	 */
public class CreateHostList extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Generating list of hosts";
	private Calendar startTime = new GregorianCalendar();
	
	//the array that fits with the SP IPs selected
	private SpArrayInfo spArray = null;
	
	public CreateHostList()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) (5000);
	}

	/**
	 * Picks the array whose SP A and SP B IPs both match the selection; when either IP is empty no
	 * array is chosen and isProcessComplete does nothing.
	 */
	public IAbstractJob performInitialization() 
	{ 
    	String spa = _data.getSpAIp();
    	String spb = _data.getSpBIp();
    	
    	//get the correct array to power this job
    	Vector arrays = _data.getSpArrays();
    	int sz = arrays.size();
    	for (int i = 0; i < sz; ++i)
    	{
    		SpArrayInfo tmp = (SpArrayInfo) arrays.get(i);
    		if ((spa != null) && (spa.length() > 0) && 
    				(spb != null) && (spb.length() > 0) && 
    				(tmp.equals(spa, spb) == true))
    		{
    			spArray = tmp;
    			break;
    		}
    	}
    	
    	return null; 
    }
    

    /**
     * Splits the array's hosts into included and excluded IP lists by the profile's exclude set,
     * then overwrites both lists on the profile. Both lists are rebuilt from this array only.
     */
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	//what array are we on?
    	Vector serverList = null;
    	if (spArray != null)
    	{
    		serverList = spArray.getHostList();
    	}
    	else
    	{
    		//no matching array just return
    		return true;
    	}
    	
    	if (serverList != null)
    	{
    		//ok for this array now filter out any hosts specified
    		//on the exclude hosts screen
        	CapProfile profile = _data.getProfile();
            Vector hostList = new Vector();
            //get the list of hosts
            Vector excludeHosts = profile.getExcludedHostsIpAddresses();
            // Put into a set so each host check is a single lookup instead of a scan of the
            // exclude vector.
            HashSet exclude = new HashSet(excludeHosts);
            Vector excludedIps = new Vector();
            
            int sz = serverList.size();
            for (int j = 0; j < sz; ++j)
            {
            	HostInfoFromArray host = (HostInfoFromArray) serverList.get(j); 
            	String ip = host.getServerIpAddress();
            	//is this host in the exclude hosts?
            	if (exclude.contains(ip) == true)
            	{
            		excludedIps.add(ip);
            	}
            	else
            	{
            		hostList.add(ip);
            	}
            }
            
            profile.setHostIpAddresses(hostList);
            profile.setExcludedHostIpAddresses(excludedIps);
    	}
        
        return true; 
    }
    
}

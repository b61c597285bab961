/*
 * Distributes host and switch files from the shared external hosts-and-switches directory into
 * each displayed array's own files directory, and adds a renamed copy of the UI log. The profile
 * decides which kinds are copied. Switch file names are listed once and copied to every array,
 * while host files are listed per array with a filter built from that array's host list. Arrays
 * that are not displayed or carry no profile data are skipped, and the step finishes in one call.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizard.CapWizardProfileData;
import cap.wizardJobFactory.FactoryJobAdapter;
import cap.wizardJobFactory.HostFileFilter;
import cap.wizardJobFactory.SwitchFileFilter;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.Vector;

public class CopyHostAndSwitchFiles extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Copying Host and Switch Files to array directories";
	
	public CopyHostAndSwitchFiles()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) 100;
	}
	
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	String path = _data.getExternalHostsAndSwitchesDir();
    	File externalDir = new File(path);
    	
    	
    	String[] switches = null;
    	CapProfile profile = _data.getProfile();
    	boolean isSwitchProfile = profile.isCollectSwitches();
    	boolean isHostProfile = profile.isCollectHosts();
    	if (isSwitchProfile == true)
    	{
    		SwitchFileFilter filter = new SwitchFileFilter();
    		// Listed once, outside the array loop, because the switch set does not depend on the
    		// array; File.list returns null when the directory cannot be read, and the copy loop
    		// below checks for that.
    		switches = externalDir.list(filter);
    	}
    	
    	//what array are we on?
    	Vector arrays = _data.getSpArrays();
    	int sz = arrays.size();
    	for (int i = 0; i < sz; ++i)
    	{
    		SpArrayInfo tmp = (SpArrayInfo) arrays.get(i);
    		CapWizardProfileData data = (CapWizardProfileData) tmp.getData();
    		
    		// Both conditions are needed because data is dereferenced below to get the target
    		// directory.
    		if ((tmp.isDisplayed() == true) && (data != null))
    		{
    			//copy to the array's files directory
    			String arrayDir = data.getArrayFilesDirectoryAsString();
    			
    			if (isHostProfile == true)
    			{
    				// An empty directory string skips only the host files; switch files and the
    				// log copy are still attempted with it.
    				if (arrayDir.length() > 0)
    				{
    					Vector hosts = tmp.getHostList();
    					
    					HostFileFilter filter = new HostFileFilter(hosts);
    					String[] hostFiles = externalDir.list(filter);
    					for (int j = 0; hostFiles != null && j < hostFiles.length; ++j)
    					{
    						//copy it
    						utils.copyFile(hostFiles[j], path, arrayDir);
    					}
    				}
    			}
    			
    			if (isSwitchProfile == true)
    	    	{
    				for (int j = 0; switches != null && j < switches.length; ++j)
    				{
    					//copy it
    					utils.copyFile(switches[j],path, arrayDir);
    				}
    	    	}
    			
    			//copy the uilog to the array directory under a "(H+S)" name
    			String logFile = _data.getUiLogFileName();
    			try
    			{
    				File src = new File(path, logFile);
    				if (src.exists())
    				{
    					// replaceFirst takes a regex, so the escaped dot matches the first literal
    					// dot; for example run.log becomes run(H+S).log, and a name with no dot is
    					// copied unchanged.
    					File dest = new File(arrayDir, logFile.replaceFirst("\\.","(H+S)."));
    					FileSystem.copy(src, dest, true);
    				}
    			}
    			catch (Exception ex)
    			{
    				Logger.report(ex);
    			}
    		}
    	}
    	
        return true;
    }
}

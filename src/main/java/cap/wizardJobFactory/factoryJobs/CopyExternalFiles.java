/*
 * Copies files gathered outside the wizard into the current array's files directory as one step of
 * the job sequence. isProcessComplete reads the target directory from the shared _data and copies
 * the external hosts and HA hosts folders into it. It copies the external switches folder too, but
 * only when the profile collects switches, and it finishes in that single call.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;

public class CopyExternalFiles extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Copying externally created files";
	
	public CopyExternalFiles()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) 1000;
	}
	
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	// The destination is fetched once and reused, so all three copies land in the same
    	// directory.
    	String arrayFilesDir = _data.getArrayFilesDirectoryAsString();
    	
        utils.copyFiles(_data.getExternalHostsDir(), arrayFilesDir);
        utils.copyFiles(_data.getExternalHaHostsDir(), arrayFilesDir);
        if (_data.getProfile().isCollectSwitches() == true)
        {
        	utils.copyFiles(_data.getExternalSwitchesDir(), arrayFilesDir);
        }
        
        // Returns true after one pass, so this step never waits on anything; an exception thrown
        // by a copy propagates out instead.
        return true; 
    }
    


    private class ExtFile
    {
    	private File _self;
    	
    	public ExtFile(String fileName)
    	{
    		_self = DefaultPaths.find("CapInstall", fileName);
    	}
    	
    	public void copy(String destinationDir)
    	{
    		if ((_self != null) && (_self.exists()))
    		{
    			try
    			{
    				FileSystem.copy(_self, new File(destinationDir), true);
    			}
    			catch (Exception ex)
    			{
    				Logger.report(ex);
    			}
    		}
    	}
    }
}

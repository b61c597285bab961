/*
 * Runs getdisk -numluns on SPA, or on SPB when SPA was skipped or its command failed, and builds
 * the disk inventory in the shared data from the output.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

/***
 * This job attempts to create list of disks and their state
 *
 */
public class CreateDiskList extends FactoryJobAdapter 
{
	/*** List of strings to describe this job. */
	private static final String JOB_DESCRIPTION = "Generating disk inventory";

	private static final String[] CMD_GETDISK = { "getdisk", "-numluns" };

	public CreateDiskList() 
	{
	}

	public String getDescription() 
	{
		return JOB_DESCRIPTION;
	}

	public long getExpectedDuration() 
	{
		return 1200;
	}

	// try SPA first, fall back to SPB
	public boolean isProcessComplete() throws Exception 
	{
		boolean executed = false;
		// The resource manager is reloaded from the data here, because the no-argument constructor
		// leaves it unset.
		_rscMgr = _data.getRscMgr();
		
		String ipa = _data.getSpAIp();
		String ipb = _data.getSpBIp();
				
		FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);
		_data.WREPORT(".", false);
		if (ipa != null && ipa.length() > 0 && _data.isSPAManaged())
			executed = cmd.exec(ipa, CMD_GETDISK);
        else
         _data.WREPORT("SPA IP is not available or the SPA is not managed, skip the getdisk command on SPA.");
		
		if (!executed)
		{
		    if (ipb != null && ipb.length() > 0 && _data.isSPBManaged())
			executed = cmd.exec(ipb, CMD_GETDISK);
		    else
		    	_data.WREPORT("SPB IP is not available or the SPB is not managed, skip the getdisk command on SPB.");
		}
				

		// When neither processor ran the command, the failure is logged, added as a health-check
		// issue and the skip-zero-disk flag is set. The job still returns true rather than
		// throwing.
		if (! executed) 
		{
			_data.WREPORT("CreateDiskList.isProcessComplete() Failed to execute getdisk command.", false);
			cmd.reportError();
			_data.addHCKIssue( _rscMgr.getString("CAP_BOUND_LUNS_DISKS_ERROR"));
			_data.setSkipZeroDisk(true); 
		} 
		else 
		{
			// The output is from whichever processor succeeded, SPA if it ran.
			_data.createDiskInventory(cmd.getOutput(), true);
			_data.WREPORT(".", false);
		}

		return true;
	}

}

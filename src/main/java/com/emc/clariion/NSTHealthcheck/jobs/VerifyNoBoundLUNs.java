/*
 * Checks whether any LUNs are bound on the array. It runs "getdisk -numluns" on SP A and, if that
 * fails, on SP B. It builds the disk inventory from the output and writes a warning to the report
 * when bound LUNs exist.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

public class VerifyNoBoundLUNs extends FactoryJobAdapter {
	final private static String JOB_DESCRIPTION = "Checking for bound LUNs";
	private static final String[] CMD_GETDISK_LUNS = new String[] { "getdisk", "-numluns"}; // get disk list bundled with LUN list 

	public String getDescription(){
		return JOB_DESCRIPTION;
	}

    public long getExpectedDuration() {
        return (2 * 1000); //2 sec.
    }

	public boolean isProcessComplete() throws Exception {
		FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);
		_rscMgr = _data.getRscMgr();
		String spAIp = _data.getSpAIp();
		String spBIp = _data.getSpBIp();
		
		boolean retval = false;
		if (spAIp != null && spAIp.length() > 0 && _data.isSPAManaged()) {
			retval = cmd.exec(spAIp, CMD_GETDISK_LUNS);
		}
		// SP B is tried only when SP A was not used or its command failed.
		if (!retval && spBIp != null && spBIp.length() > 0 && _data.isSPBManaged()) {
			retval = cmd.exec(spBIp, CMD_GETDISK_LUNS);
		}
		// If neither SP answered, the error is reported and the job still counts as complete, so
		// the run goes on.
		if (!retval) {
			cmd.reportError();
			return true;
		}
		// createDiskInventory returns the number of bound LUNs; any value above 0 leads to the
		// warning line.
		int boundLUNs = _data.createDiskInventory(cmd.getOutput(), false);
		if (boundLUNs > 0) { 
			_data.WREPORT("\nWARNING: One or more LUNs are bound on " + _data.getSerial() + " storage system!\n", true);
			int numdisks = _data.getDiskList().size() - boundLUNs;
			if (numdisks < 0) numdisks = 0;
		}
		
		return true;
	}
}

package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

/**
 * Job to have the array start an SPCollect on
 * each SP.
 */

public class StartSpCollect extends FactoryJobAdapter{
	private static final String JOB_DESCRIPTION = "Starting SpCollect on the array";
    private static final String[] RUN_SPCOLLECT = {"spcollect", "-messner"};
	
	@Override
	public String getDescription() {
		return JOB_DESCRIPTION;
	}

	@Override
	public long getExpectedDuration() {
		return 2000;
	}

	public boolean isProcessComplete() throws Exception {
        FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
        //check if the SPA address is set
        String spaIp = _data.getSpAIp();
        // Each SP is started only when its address is set; command results are ignored, so one
        // failing SP does not stop the other.
        if ( (spaIp != null) && (spaIp.length() > 0) )
        {
            //cmd should success
            cmd.exec(spaIp, RUN_SPCOLLECT);
        }

        //check if the SPB address is set
        String spbIp = _data.getSpBIp();
        if ( (spbIp != null) && (spbIp.length() > 0) )
        {
        	//cmd should success
        	cmd.exec(spbIp, RUN_SPCOLLECT);
        }
        return true;
    }

}

/*
 * Holds a recurring job until the array reports the disk's lun as fully bound. It reads the array
 * connection and lun id from the shared ZeroMarkJobData, then polls the lun's bound percentage.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

public class ConfirmLunBindingJob extends RecurringJobAdapter {

    ZeroMarkJobData _jobData;
	
	private static final String JOB_DESCRIPTION
		= "Confirming that the lun is bound to 100%";
	
	public ConfirmLunBindingJob(ZeroMarkJobData jobData) {
		_jobData = jobData;
	}

	public long getExpectedDuration() {
		return (30 * 1000);
	}
	public String getDescription() {
		return JOB_DESCRIPTION;	}
	
	/** Waits until the lun has completely bound
	 * after the bind luns on raid group job
	 */
	
	public void confirmPercentageBound(SpCollectParams param,String arrayIp, int lunId)
	{
		ArrayCommsGetLun getLun = new ArrayCommsGetLun(param,arrayIp); 
		 int percentageBound = 0;
		 getLun.setLunId(lunId);
		 
		 // Polls with no pause or limit. Only a reading of exactly 100 ends the loop, so any other
		 // value keeps this thread here.
		 while(percentageBound != 100)
		 {
		 percentageBound = getLun.checkPrctBound();
		 }
	}
	
	public boolean isProcessComplete() throws Exception {
		SpCollectParams spParams = _jobData.getGlobalData().getParams();
		String arrayIp = _jobData.getGlobalData().getIp();

		DiskDetails zeroDetails = _jobData.getDiskDetails();
		
		int lunId = zeroDetails.getLunId();
		
		confirmPercentageBound(spParams, arrayIp, lunId);
				
		// The wait above has already finished, so the job completes on its first call.
		return true;
	}

	

}

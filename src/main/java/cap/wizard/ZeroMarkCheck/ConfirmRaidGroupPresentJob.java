package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

/** This job confirms if a raid group, which has been created in
 * the previous job has now been created on the array and can be 
 * seen by the getRaidGroups command.
 */
public class ConfirmRaidGroupPresentJob extends RecurringJobAdapter {


	ZeroMarkJobData _jobData;
	
	private static final String JOB_DESCRIPTION
		= "Confirming the presence of the created raid groups";

	public ConfirmRaidGroupPresentJob(ZeroMarkJobData jobData) {
		_jobData = jobData;
	}
	
	public String getDescription() {
		return JOB_DESCRIPTION;	}

	public long getExpectedDuration() {
		// 30 * 1000 = 30000 ms.
		return (30 * 1000);
	}
	
	/** Confirms if a raid group, which has been created in
	 * the previous job has now been created on the array and can be 
	 * seen by the getRaidGroups command.
	 * @param spParams
	 * @param arrayIp
	 * @param rdId
	 */
	
	public void confirmRaidGroupPresent(SpCollectParams spParams, String arrayIp, int rdId)
	{
		boolean statusOfRaidGroup = false;
		ArrayCommsGetRaidGroupType getRaidGroupType = 
			new ArrayCommsGetRaidGroupType(spParams, arrayIp,rdId); 
		// Busy-polls until the array reports the group; this can run forever if the group never
		// appears.
		while(!statusOfRaidGroup)
		{
			statusOfRaidGroup = getRaidGroupType.isRaidGroupPresent();
		}
	}
	
	public boolean isProcessComplete() throws Exception {
		
		SpCollectParams spParams = _jobData.getGlobalData().getParams();
		String arrayIp = _jobData.getGlobalData().getIp();

		DiskDetails zeroDetails = _jobData.getDiskDetails();
		// The raid id must already be set by the job that created or found the group.
		int rdId = zeroDetails.getRaidId();
		
		confirmRaidGroupPresent(spParams, arrayIp, rdId);
		System.out.println(" The presence of the raid group " + rdId + 
							" is confirmed ");
		// Reached only after the group has been seen on the array.
		return true;
	}
	
	
}

package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsBindLun;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

/** This Job does the following:
 * 1. Binds LUNS on to the RAID groups.
 * 2. Sets the blocksize for these luns.
 */
public class BindLunJob extends RecurringJobAdapter {

	ZeroMarkJobData _jobData;
	/**
	 * Nothing in this class sets this to true, so each call attempts the bind once.
	 */
	private boolean limitBinding = false;
	private static final String JOB_DESCRIPTION
		= "Binding luns on raid groups";
	
	/** Job which does the following:
		 * 1. Binds LUNS on to the RAID groups.
		 * 2. Sets the blocksize for these luns.
	 * @param jobData
	 */
	public BindLunJob(ZeroMarkJobData jobData) {
		_jobData = jobData;
	}

	public long getExpectedDuration() {
		// 30 * 1000 = 30000 ms, which is 30 seconds.
		return (30 * 1000);
	}
	public String getDescription() {
		return JOB_DESCRIPTION;	}
	public boolean isProcessComplete() throws Exception {
		
		SpCollectParams spParams = _jobData.getGlobalData().getParams();
		String arrayIp = _jobData.getGlobalData().getIp();
		DiskDetails diskDetails = _jobData.getDiskDetails();
		int raidId = diskDetails.getRaidId();
		int lunId = diskDetails.getLunId();
		// This block size is the one CreateRaidGroupJob stored on the disk details.
		long defaultBlockSize = diskDetails.getBlockSize();
		String sizeUnit = diskDetails.getSizeUnit();
		String raidDsc = diskDetails.getRaidGroup();
		
		ArrayCommsBindLun bindLunsThread =
			new ArrayCommsBindLun(spParams, arrayIp, raidDsc, lunId,raidId);
		System.out.println(" We are binding lun " + lunId + " for the disk " +
							diskDetails.getDiskNumber());
		// These values repeat the constructor arguments before the command is executed.
		bindLunsThread.setRAIDGroupId(raidId);
		bindLunsThread.setRAIDGroupType(raidDsc);
		bindLunsThread.setLunId(lunId);
		bindLunsThread.setSizeUnit(sizeUnit);
		bindLunsThread.setBlockSize(defaultBlockSize);
		boolean status = false;
		// Try the bind command once; the recurring job calls again until it succeeds
		if (!limitBinding
				&& !status)
		{
			// One attempt per call; the job scheduler paces the retries.
			status = bindLunsThread.executeCommand();
		}
		
		System.out.println(" We have finished binding the lun " + lunId + "on the disk " +
				diskDetails.getDiskNumber());

		// Returns the bind status; a bind failure leaves the job to call again.
		return status;
	}
}

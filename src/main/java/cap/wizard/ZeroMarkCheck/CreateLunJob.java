package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsCreateRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

/** This job creates a raid group for the disk if none is present
 * and records the raid group on the disk details.
 */
public class CreateLunJob extends RecurringJobAdapter {

	ZeroMarkJobData _jobData;

	public CreateLunJob(ZeroMarkJobData jobData) {
		_jobData = jobData;
	}

	public boolean isProcessComplete() throws Exception {
		
		SpCollectParams spParams = _jobData.getGlobalData().getParams();
		String arrayIp = _jobData.getGlobalData().getIp();
		DiskDetails diskDetails = _jobData.getDiskDetails();
		
		long lunSize = diskDetails.getBlockSize();
		String sizeUnit = diskDetails.getSizeUnit(); 
		int onDisk = diskDetails.getDiskNumber();
		int raidId = diskDetails.getRaidId();
		
		ArrayCommsZeroDisk zeroDisk = 
			new ArrayCommsZeroDisk(spParams, arrayIp);
		ArrayCommsGetRaidGroup getRaidGroup = 
								new ArrayCommsGetRaidGroup(spParams, arrayIp);

		ArrayCommsCreateRaidGroup createRaidGroupThread = 
			new ArrayCommsCreateRaidGroup(spParams, arrayIp);
		getRaidGroup.setDiskNumber(onDisk);
		getRaidGroup.executeCommand();

		// A value of -1 means no raid group holds this disk.
		int raidGroupID = getRaidGroup.getRAIDGroupID();

		

		if (raidGroupID == -1) {

			// The removal flag marks a group that this job created rather than found.
			diskDetails.setRaidGroup("id");
			diskDetails.setRaidGroupRemoval(true);
		
			createRaidGroupThread.setDiskNumber(onDisk);
			createRaidGroupThread.setRAIDGroupType(raidId);
			// No retry is made here.
			if (!createRaidGroupThread.executeCommand()) {
				diskDetails.setRaidGroupRemoval(false);
				throw new Exception("RAID group was not created for disk " + onDisk);
			}
		
		} else {
			
			// An existing group is recorded as "0" and is never marked for removal.
			diskDetails.setRaidGroup("0");
			diskDetails.setRaidGroupRemoval(false);
		
		}

		// Returns true once the create command succeeded or a raid group already held the disk.
		return true;
	}
}

package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsCreateRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

/** If the raid group for the disk is not present, the job:
 * creates a raid group of the required id and computes
 * the block size for the disk.
 * If the raid group is present, then the job finds its id and
 * block size.
 */
public class CreateRaidGroupJob extends RecurringJobAdapter {

	
	ZeroMarkJobData _jobData;
	
	private static final String DISK = "disk";
	private static final String JOB_DESCRIPTION
		= "Creating raid groups";
	
	public CreateRaidGroupJob(ZeroMarkJobData jobData) {
		_jobData = jobData;
	}
	
	public String getDescription() {
		return JOB_DESCRIPTION;	}

	public long getExpectedDuration() {
		// 30 * 1000 = 30000 ms.
		return (30 * 1000);
	}
	/** Returns the new raid group type that can be created
	 * on the array from the command line.
	 * @param NoOfDisks
	 * @return newRaidGroupType
	 */
	public String getNewRaidGroupType(int NoOfDisks)
	{
		// Returns null for zero or a negative disk count.
		String newRaidGroupType = null;
		if(NoOfDisks == 1)
		{
			newRaidGroupType = "id";
		}
		else if (NoOfDisks == 2)
		{
			newRaidGroupType = "r1";
		}
		else if (NoOfDisks > 2)
		{
			// Any count above two gives "r0"; for example, 3 disks give "r0" and 2 disks give
			// "r1".
			newRaidGroupType = "r0";
		}
		return newRaidGroupType;
	}
	
	/** Returns the raid type of the raid group which
	 * has already been created on the array.
	 * @param getRaidGroupType
	 * @return
	 */
	public String getPresentRaidType(ArrayCommsGetRaidGroupType getRaidGroupType
									  )
	{
		getRaidGroupType.executeCommand();
		String presentRaidType =  getRaidGroupType.getRAIDGroupType();
		return presentRaidType;
	}
	
	/** Sets the value of zeroMarkUpdate to false if luns are
	 * already bound on the RAID group, so that the
	 * updateZeroMark job does not run; otherwise sets it to true.
	 * @param getRaidGroupType
	 */
	public void setZeroMarkUpdaterRequired(ArrayCommsGetRaidGroupType getRaidGroupType)
	{
		// Existing luns mean the zero mark update job must not run.
		if (getRaidGroupType.areLunsPresent())
			{
			_jobData.setZeroMarkUpdateRequired(false);
			}
		else
			{
			_jobData.setZeroMarkUpdateRequired(true);
			}

	}
	@Override
	/** If the raid group for the disk is not present, the job:
	 * creates a raid group of the required id and computes
	 * the block size for the disk.
	 * If the raid group is present, then the job finds its id and
	 * block size.
	 */
	public boolean isProcessComplete() throws Exception {
		SpCollectParams spParams = _jobData.getGlobalData().getParams();
		String arrayIp = _jobData.getGlobalData().getIp();
		DiskDetails diskDetails = _jobData.getDiskDetails();
		
		long blockSize = 0;
		String sizeUnit = diskDetails.getSizeUnit(); 
		int onDisk = diskDetails.getDiskNumber();
		int raidId = diskDetails.getRaidId();
		// The initial zero mark value is used below to compute the block size.
		long initialZeroMark = diskDetails.getInitialZeroMarkValue();
		
		ArrayCommsGetRaidGroup getRaidGroup = 
								new ArrayCommsGetRaidGroup(spParams, arrayIp);

		ArrayCommsCreateRaidGroup createRaidGroupThread = 
			new ArrayCommsCreateRaidGroup(spParams, arrayIp);
		ArrayCommsZeroDisk zeroDisk = 
			new ArrayCommsZeroDisk(spParams, arrayIp);
		getRaidGroup.setDiskNumber(onDisk);
		getRaidGroup.executeCommand();

		int raidGroupID = getRaidGroup.getRAIDGroupID();

		System.out.println(" We are in the CreateRaidGroupJob for the disk " +
					onDisk);
		// A value of -1 means the disk is in no raid group, so one is created with the preset raid
		// id.
		if (raidGroupID == -1) {

			diskDetails.setRaidGroup("id");
			diskDetails.setRaidGroupRemoval(true);
			
			createRaidGroupThread.setDiskNumber(onDisk);
			createRaidGroupThread.setRAIDGroupType(raidId);
			boolean status = false;
			// Leaves the job incomplete so that a later run retries the create command.
			status = createRaidGroupThread.executeCommand();
			if (!status)
				{
				return false;
				}
			System.out.println(" Raid group " + raidId +
				" created for the disk " + onDisk);
			System.out.println(" Raid group type set for the disk " +
					onDisk + " is " + "\" id \" "); 

		} else {
			
			// Adopts the existing group's id so that the block size and later jobs use it.
			diskDetails.setRaidId(raidGroupID);
			diskDetails.setRaidGroupRemoval(false);
			
			ArrayCommsGetRaidGroupType getRaidGroupType = 
				new ArrayCommsGetRaidGroupType(spParams, arrayIp, raidGroupID);

			String raidGroupType = getPresentRaidType(getRaidGroupType);

			// An unbound or unreported type is replaced by one chosen from the disk count.
			if (raidGroupType == null
					|| raidGroupType.equals("Unbound")) {
				
				raidGroupType = getNewRaidGroupType(getRaidGroupType.getNoOfDisksPresent());
				diskDetails.setRaidGroup(raidGroupType);
				System.out.println(" Raid group type set for the disk " +
						onDisk + " is " + raidGroupType); 

			} else 
				{
				// A reported "disk" type is normalized to "id" to match the value used for newly
				// created groups.
				if(raidGroupType.equals(DISK))
				{
					raidGroupType = "id";
				}
				diskDetails.setRaidGroup(raidGroupType);

			}
		}
		
		
		// This runs on both paths, using either the preset raid id or the adopted one.
		blockSize = zeroDisk.getBlockSize(diskDetails.getRaidId(), initialZeroMark);
		diskDetails.setBlockSize(blockSize);
		System.out.println(" The block size for the disk " + onDisk +
					" is " + blockSize);
		
		System.out.println(" We are exiting the CreateRaidGroupJob for the disk " +
					onDisk);
		return true;
	}

}

/*
 * Prepares an array for the zero-mark test in one job run. It reads the existing zero-mark disk
 * table, creates up to three raid groups from random types and disks, and binds one LUN in each
 * created group. Results pass through the shared ZeroMarkUpdateJobArrayData.
 * createRaidGroupsOnArray stores the created raid ids there and fills raidGroupTypeList in the
 * same order, and createRaidGroupType reads both, so it must run after. Creation and binding each
 * block by polling the array until the group is present or the LUN is fully bound.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsBindLun;
import com.emc.clariion.arrayComms.ArrayCommsCreateMultiDiskRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsGetAllRaidGroups;
import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.arrayComms.ArrayCommsLunList;
import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class PreTestSetupJob extends RecurringJobAdapter
{
	ZeroMarkUpdateJobArrayData _jobData;

	private static final int NO_OF_RAIDS_USED = 3;
	private static final int NO_OF_LUN_IDS_USED = 3;

	private static final long HAMMER_USERSPACESTART = 69206016;
	private static final long NTFISH_USERSPACESTART = 13099082;

	/**
	 * The difference of the two start constants, 69206016 - 13099082 = 56106934; setBlockSizes
	 * gives it to the first bound LUN.
	 */
	private final long PSEA_OFFSET = HAMMER_USERSPACESTART - NTFISH_USERSPACESTART;

	/**
	 * Counts down inside createRaidGroupsOnArray and is never reset, so only the first call on an
	 * instance creates groups.
	 */
	private int NO_OF_RAIDS_TO_BE_CREATED = 3;
	private ArrayList raidGroupTypeList = new ArrayList();
	private ArrayList blockSizeList = new ArrayList();
	/**
	 * Position of the next blockSizeList entry; it advances once per bound LUN.
	 */
	private int blockSizeListIndex = 0;

	public PreTestSetupJob(ZeroMarkUpdateJobArrayData jobData)
	{
		_jobData = jobData;
	}
	
	/**
	 * Appends one size per LUN in bind order: 56106934 for the first and 1000 for the second and
	 * third. Each call appends three more.
	 */
	public void setBlockSizes()
	{
		blockSizeList.add(Long.toString(PSEA_OFFSET));
		blockSizeList.add(Integer.toString(1000));
		blockSizeList.add(Integer.toString(1000));
	}
	
	/**
	 * The steps must run in this order because binding reads the raid ids and types that group
	 * creation records. An exception from any step propagates; otherwise the result is always
	 * true.
	 */
	public boolean isProcessComplete() throws Exception
	{	
		SpCollectParams params = _jobData.getSpCollectParams();
		String ip = _jobData.getIp();
		
		setDiskTable(params,ip); // To find out the disks for which zeroMarks were already present
				
		createRaidGroupsOnArray(params,ip);
		
		createRaidGroupType(params,ip);

		return true;
	}
	
	public void setDiskTable(SpCollectParams params, String ip)
	{
		ArrayCommsZeroDisk arrayCommsZeroDisk = new ArrayCommsZeroDisk(params, ip);
		arrayCommsZeroDisk.executeCommand();
		arrayCommsZeroDisk.extractZeroMark();
		Hashtable diskTable = arrayCommsZeroDisk.getDiskTable();
		_jobData.setDiskTable(diskTable);
	}

	public void createRaidGroupType(SpCollectParams params, String ip)
	{
		ArrayList lunList = new ArrayList();
		
		// raidId and raidTypes stay in step because createRaidGroupsOnArray appends to both only
		// when a group is created.
		Iterator raidId = _jobData.getCreatedRaidIdList().iterator();
		Iterator lunId = generateLunId().iterator();
		Iterator raidTypes = raidGroupTypeList.iterator();
		
		int k = 0;
		
		RadomGenerator gen = new RadomGenerator();
		int temp = 3;
		setBlockSizes();

		System.out.println(" We are in the process of creating raid group types ");

		// Binds up to three LUNs, one per raid group that was created.
		while (temp> 0 && raidId.hasNext()) {
			k = Integer.parseInt((String) lunId.next());
			bindLunOnDisk(Integer.parseInt((String) raidId.next()),
					(String) raidTypes.next(), k);
			lunList.add(k + "");
			temp--;
		}

		System.out.println(" We have finished the creation of raid group types ");

		// The job data receives the bound LUN ids as strings, in bind order.
		_jobData.setCreatedLunList(lunList);

	}
	
	public void bindLunOnDisk(int raidId, String type, int lunId)
	{
		SpCollectParams params = _jobData.getSpCollectParams();
		String ip = _jobData.getIp();
		ArrayCommsBindLun arrayCommsBindLun = new ArrayCommsBindLun(params, ip, type, lunId, raidId);
		// The base size is the next blockSizeList entry, scaled by the group's disk layout.
		arrayCommsBindLun.setBlockSize(getBlockSize(raidId));
		arrayCommsBindLun.setSizeUnit("bc");
		System.out.println(" We are going to bind the lun " + lunId);
		// Runs the bind once and stops the job if the command does not report success.
		if (!arrayCommsBindLun.executeCommand()) {
			throw new IllegalStateException("Unable to bind the lun " + lunId);
		}
		
		confirmPercentageBound(params,ip,lunId);
		System.out.println(" We have finished binding the lun " + lunId);

	}
	
	/**
	 * Consumes blockSizeList in call order and scales each entry through LunBlockSizeCalculator;
	 * for example, 1000 on a three-disk r5 group gives 1000 * 2 = 2000. Calling it more times than
	 * setBlockSizes has filled the list throws IndexOutOfBoundsException.
	 */
	public long getBlockSize(int raidId)
	{
		LunBlockSizeCalculator calculator = new LunBlockSizeCalculator(_jobData.getSpCollectParams(), _jobData.getIp());
		return calculator.getLunSizeFromBlockSize(raidId, Long.parseLong(((String)blockSizeList.get(blockSizeListIndex++))));
	}
	
	/**
	 * Polls with no pause between queries; the loop ends only when checkPrctBound returns exactly
	 * 100.
	 */
	public void confirmPercentageBound(SpCollectParams params, String ip, int lunId)
	{
		ArrayCommsGetLun arrayCommsGetLun = new ArrayCommsGetLun(params, ip);
		int percentBound = 0;
		arrayCommsGetLun.setLunId(lunId);
		while (percentBound != 100)
		{
		percentBound = arrayCommsGetLun.checkPrctBound();
		}
	}
	
	public void confirmRaidGroupPresent(SpCollectParams params, String ip, int raidId)
	{
		ArrayCommsGetRaidGroupType arrayCommsGetRaidGroupType = new ArrayCommsGetRaidGroupType(params, ip, raidId);
		boolean genuineBit = false;

		while (!genuineBit) {
			genuineBit = arrayCommsGetRaidGroupType.isRaidGroupPresent();
		}
	}

	/**
	 * selectRandomRaidGroupType removes each type it returns, so the three groups get distinct
	 * types, and the shared RadomGenerator removes each disk it hands out. Three distinct types
	 * draw at most 4 + 3 + 2 = 9 out-of-range disks, exactly what its list holds. raidGroupIds
	 * must hold at least three ids.
	 */
	public void createRaidGroupsOnArray(SpCollectParams params, String ip) {

		RadomGenerator randomGenerator = new RadomGenerator();

		String raidGroupType = "";
		ArrayList createdRaids = new ArrayList();
		ArrayList raidGroupIds = generateRaidId();
		int index = 0;
		String tempRaidId;

		while (NO_OF_RAIDS_TO_BE_CREATED > 0) {
			raidGroupType = randomGenerator.selectRandomRaidGroupType();
			tempRaidId = ((String)raidGroupIds.get(index++));
			boolean temp = (createRaidGroup(params, ip,tempRaidId,
					randomGenerator.getDiskList(raidGroupType)));
			if (temp) {
				createdRaids.add(tempRaidId);
				raidGroupTypeList.add(raidGroupType);
			}
			NO_OF_RAIDS_TO_BE_CREATED--;
		}

		_jobData.setCreatedRaidIdList(createdRaids);

	}

	public boolean createRaidGroup(SpCollectParams params, String ip,
			String raidGroupId, ArrayList diskList) {
		ArrayCommsCreateMultiDiskRaidGroup arrayCommsCreateMultiDiskRaidGroup = new ArrayCommsCreateMultiDiskRaidGroup(
				params, ip);
		arrayCommsCreateMultiDiskRaidGroup.setRAIDGroupType(Integer
				.parseInt(raidGroupId));
		arrayCommsCreateMultiDiskRaidGroup.setDiskList(diskList);

		// Only the message sits in the else; the return false after it is reached only on failure
		// because the success branch has already returned.
		if (arrayCommsCreateMultiDiskRaidGroup.executeCommand()) {
			Iterator diskIter = diskList.iterator();
			while(diskIter.hasNext())
			{
				System.out.println(" RaidGroup id " + raidGroupId + " created for disks "
						+ diskIter.next());
			}
			confirmRaidGroupPresent(params, ip, Integer.parseInt(raidGroupId));
			return true;
		}
		else
			System.out.println(" No raid groups were created by the pre test setup ");
			return false;

	}

	/**
	 * Builds the query with NO_OF_RAIDS_USED and returns whatever getNewRaidIdList gives; that
	 * list is read even when executeCommand fails and the present groups were not recorded.
	 */
	public ArrayList generateRaidId() {

		ArrayCommsGetAllRaidGroups arrayCommsGetAllRaidGroups = new ArrayCommsGetAllRaidGroups(
				_jobData.getSpCollectParams(), _jobData.getIp(),
				NO_OF_RAIDS_USED);

		if (arrayCommsGetAllRaidGroups.executeCommand())
			arrayCommsGetAllRaidGroups.setPresentRaidGroupList();


		return arrayCommsGetAllRaidGroups.getNewRaidIdList();

	}

	/**
	 * Follows the same pattern for LUN ids with NO_OF_LUN_IDS_USED; createRaidGroupType takes one
	 * id from it per created group.
	 */
	public ArrayList generateLunId() {

		ArrayCommsLunList arrayCommsLunList = new ArrayCommsLunList(
				_jobData.getSpCollectParams(), _jobData.getIp(),
				NO_OF_LUN_IDS_USED);

		if (arrayCommsLunList.executeCommand())

			arrayCommsLunList.setPresentLunList();

		return arrayCommsLunList.getNewLunIdList();

	}

	/**
	 * Returns disks 0 to 4 as strings, which main sets as the disks chosen for update.
	 */
	public static ArrayList getDiskList() {
		ArrayList disks = new ArrayList();
		for (int i = 0; i < 5; i++)
			disks.add(i + "");

		return disks;
	}

	public static void main(String[] args) {
		ZeroMarkUpdateJobArrayData jobData = new ZeroMarkUpdateJobArrayData();
		jobData.setIp("10.14.125.47");
		jobData.setSpCollectParams(new SpCollectParams());
		jobData.setDisksChoosenForUpdate(getDiskList());

		JobProcessor processor = new JobProcessor();
		processor.add(new PreTestSetupJob(jobData));
		processor.run();
	}
}

/*
 * Finds array disks whose zero mark needs updating, runs a chain of RAID group and LUN jobs on
 * each, and reports whether each mark changed as expected. Construction pings the array, reads its
 * disk zero-mark table, gives each flagged disk a RAID id and LUN id, and stores one
 * ZeroMarkJobData per disk. executeZeroMarkJobController then does four things in order: it
 * snapshots the table into oldDiskTable, rebuilds and runs the jobs and waits for them, snapshots
 * again into newDiskTable and turns statistics off, and finally writes and prints the reports.
 * Both snapshots feed the failed-disk check and the report table, and the chosen-disk list must be
 * filled before the failed-disk check.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsCreateRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsGetAllRaidGroups;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsLunList;
import com.emc.clariion.arrayComms.ArrayCommsSetStats;
import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.WaitForJobCompletion;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StringUtility;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class ZeroMarkJobController
{

	private SpCollectParams _params;

	private String _ip;

	private final String ON = "on";

	private final String OFF = "off";

	/**
	 * Disk numbers, as strings, added by getZeroMarkJobData for each disk given a job; summary and
	 * reportDataOfJob read it.
	 */
	private ArrayList disksWithZeroMarkProblem = new ArrayList();

	private ArrayList jobDataList;

	/**
	 * Disk numbers as strings; only these are checked by getFaliedDisksList and
	 * getDefectiveDisksList, so while it is empty no disk is reported as failed.
	 */
	private ArrayList _disksChoosenForZeroMarkUpdate = new ArrayList();

	/**
	 * One listener per controller: startZeroMarkCheckProcess registers it on the top-level
	 * processor and blocks on it until the jobs finish.
	 */
	private WaitForJobCompletion _waitForCompletion = new WaitForJobCompletion();

	/**
	 * Disk number to zero mark, both strings, read from the array just before the jobs run; empty
	 * until startZeroMarkCheckProcess sets it.
	 */
	private Hashtable oldDiskTable = new Hashtable();

	/**
	 * The same mapping read after the jobs by afterJobCleanUp; empty until then.
	 */
	private Hashtable newDiskTable = new Hashtable();

	/**
	 * Threshold for updateRequired: a zero mark below 69206016 needs an update, and one equal to
	 * or above it does not.
	 */
	private final static long HAMMER_USERSPACESTART = 69206016L;

	private final static long NTFISH_USERSPACESTART = 13099082L;

	private String _fileName;

	private static final int _INDENT_NUM_ = 2;

	private static final String _ROW_SEPAPATOR_SIGN_ = "-";

	private static final int NO_OF_COLUMNS = 4;

	/**
	 * Both the minimum row count of the report table and the range of disk indexes, 0 to 4, that
	 * getTargetedDiskList checks.
	 */
	private static final int NO_OF_DISKS_IN_TABLE = 5;

	private static final int _MIN_SPACE_BETWEEN_TWO_COLUMNS_ = 2;

	private static final int _MAX_COLUMN_WIDTH_ = 32;

	private static final String _TRUNCATE_PADDING_ = "...";

	private final static String YES = "Yes";

	private final static String NO = "No";

	private final static String NOT_REQUIRED = "Not Required";
	
	/**
	 * How many free RAID ids each getRaidList call asks the array for.
	 */
	private final static int NO_OF_RAID_IDS_REQUIRED = 5;
	
	private final static int NO_OF_LUN_IDS_REQUIRED = 5;
	
	private int raidListIndex = 0;  // index of the next free raid id to hand out to a job
	
	private int lunListIndex = 0;   // index of the next free lun id to hand out to a job

	private NewZeroMarkJobData _globalData;

	/**
	 * Leaves params, ip and global data null, and jbInit does nothing, so setParams and setIp are
	 * needed before any call that talks to the array.
	 */
	public ZeroMarkJobController()
	{
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the job list at once, so the array is pinged and queried during construction; if it
	 * is offline, jobDataList stays null.
	 */
	public ZeroMarkJobController(SpCollectParams params, String ip)
	{
		_globalData = new NewZeroMarkJobData(params, ip);
		setParams(params);
		setIp(ip);
		generateDataListJob();
	}

	public NewZeroMarkJobData getGlobalData()
	{

		return _globalData;
	}

	public Hashtable getOldDiskTable()
	{

		return oldDiskTable;
	}

	public Hashtable getNewDiskTable()
	{

		return newDiskTable;
	}

	public ArrayList getDisksWithZeroMarkProblem()
	{

		return disksWithZeroMarkProblem;
	}

	public void setDisksChoosenForZeroMarkUpdate(ArrayList list)
	{

		_disksChoosenForZeroMarkUpdate = list;
	}

	public ArrayList getDisksChoosenForZeroMarkUpdate()
	{

		return _disksChoosenForZeroMarkUpdate;
	}

	/**
	 * Matches by String equality, so "03" does not match "3"; element must be a String or the cast
	 * throws ClassCastException.
	 */
	public boolean isPresentInDisksChoosenForZeroMarkUpdate(Object element)
	{

		String index = (String) element;

		for (String i : (ArrayList<String>) getDisksChoosenForZeroMarkUpdate())
		{
			if (i.equals(index))
				return true;
		}
		return false;

	}

	/**
	 * Runs a fresh zero-disk query and keeps the keys of its disk table that are also in the
	 * chosen list; it returns an empty list if the query fails or throws, and the exception is
	 * only printed.
	 */
	public ArrayList getDefectiveDisksList()
	{

		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
		Hashtable diskTable = new Hashtable();
		ArrayList defectiveDiskList = new ArrayList();
		try
		{

			if (objectZeroDisk.executeCommand())
			{

				objectZeroDisk.extractZeroMark();

				diskTable = objectZeroDisk.getDiskTable();
				Enumeration keys = diskTable.keys();

				while (keys.hasMoreElements())
				{

					Object key = keys.nextElement();
					if (isPresentInDisksChoosenForZeroMarkUpdate(key))
						defectiveDiskList.add(key);
				}

			}

		} catch (Exception e)
		{

			System.out.println(" Exception thrownn in the getDefectiveDisksList() method ");
		}

		return defectiveDiskList;
	}

	/**
	 * Returns each element of firstList that equals some element of secondList, in firstList's
	 * order and keeping its repeats: [1,2,2,3] against [2,3] gives [2,2,3]. The break stops at the
	 * first match, so each occurrence in firstList is added once.
	 */
	public ArrayList findMatches(ArrayList firstList, ArrayList secondList)
	{

		Iterator iterator = (Iterator) firstList.iterator();
		ArrayList matchesList = new ArrayList();
		while (iterator.hasNext())
		{

			Object nextElement = iterator.next();
			for (Object secondElement : secondList)
			{

				if (nextElement.equals(secondElement))
				{
					matchesList.add(nextElement);
					break;
				}

			}

		}

		return matchesList;

	}

	/**
	 * hh is the 12-hour clock, so the a field (AM/PM) tells morning from evening; the zone name
	 * comes last.
	 */
	public String getCurrentDateAndTime()
	{

		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy.MM.dd_hh_mm_ss_a_zzz");

		java.util.Date currentTime = new java.util.Date();
		return formatter.format(currentTime);

	}

	/**
	 * Needs both oldDiskTable and newDiskTable to be filled; with an empty chosen list it returns
	 * an empty list.
	 */
	public ArrayList getFaliedDisksList()
	{
		getDefectiveDisksList();

		getDisksWithZeroMarkProblem();

		ArrayList newList = new ArrayList();

		// a disk has failed unless its zero mark grew by exactly 1024
		for (String i : (ArrayList<String>) getDisksChoosenForZeroMarkUpdate())
		{
			// The disk number is looked up as a key in the old and new disk tables; a disk missing
			// from either table counts as failed.
			int integerTypeI = Integer.parseInt(i);
			String oldMark = getZeroMark(i, getOldDiskTable());
			String newMark = getZeroMark(i, getNewDiskTable());
			// With old 1000 and new 2024 the difference is 1024 and the disk passes, while new
			// 1500 or 3048 puts it in the list; a non-numeric mark throws NumberFormatException.
			if (oldMark == null || newMark == null
					|| !((Integer.parseInt(newMark) - Integer.parseInt(oldMark) == 1024)))
				newList.add(integerTypeI + "");
		}
		return newList;

	}

	public void setParams(SpCollectParams params)
	{

		_params = params;
	}

	public SpCollectParams getParams()
	{

		return _params;
	}

	public void setIp(String ip)
	{

		_ip = ip;
	}

	public String getIp()
	{

		return _ip;
	}

	public void setJobDataList(ArrayList jobDataList)
	{

		this.jobDataList = jobDataList;
	}

	public ArrayList getJobDataList()
	{

		return jobDataList;

	}

	public boolean isDiskPresentInChoosenList(Object element)
	{

		String index = (String) element;

		for (String i : (ArrayList<String>) getDisksChoosenForZeroMarkUpdate())
		{
			if (i.equals(index))
				return true;
		}
		return false;

	}

	/**
	 * All six jobs share one jobData, so every step acts on the one disk, RAID id and LUN id
	 * picked for it. They are added so that the LUN is bound only after the group is confirmed,
	 * and unbound before the group is removed.
	 */
	public JobProcessor getResetZeroMarkJob(ZeroMarkJobData jobData)
	{

		JobProcessor processor = new JobProcessor();
			
		processor.add(new CreateRaidGroupJob(jobData));

		processor.add(new ConfirmRaidGroupPresentJob(jobData));
		
		processor.add(new BindLunJob(jobData));
		
		processor.add(new ConfirmLunBindingJob(jobData));
		
		processor.add(new UnBindLunJob(jobData));

		processor.add(new RemoveRaidGroupJob(jobData));

		return processor;

	}

	/**
	 * Returns exactly what the array command reports as success.
	 */
	public boolean setStatistics(String operation)
	{

		ArrayCommsSetStats objSetStats = new ArrayCommsSetStats(getParams(), getIp(), operation);
		if (objSetStats.executeCommand())
			return true;
		else
			return false;

	}

	/**
	 * Resets both id indexes and the list of disks with a zero mark problem first, so a rerun
	 * hands out ids from the start of freshly fetched lists and lists each disk once.
	 */
	public void generateDataListJob()
	{

		ArrayList zeroMarkJobDataList = new ArrayList();
		ArrayList diskDataList = new ArrayList();
		ArrayList targetedDisks = new ArrayList();
		ArrayList raidIdList = new ArrayList();
		ArrayList lunList = new ArrayList();
		ArrayList lunIdList = new ArrayList();
		
		raidListIndex = 0;
		lunListIndex = 0;
		disksWithZeroMarkProblem.clear();
		// list of parameters containing data on different disks requiring zero mark updates
		if (isArrayOnline())
		{

			ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
			ArrayCommsGetRaidGroup objectGetRaids = new ArrayCommsGetRaidGroup(getParams(), getIp());
			ArrayCommsCreateRaidGroup objectNewRaids = new ArrayCommsCreateRaidGroup(getParams(), getIp());
			Hashtable diskTable = new Hashtable();
			
			raidIdList = getRaidList();
			lunIdList = getLunList();
			try
			{
				// Each ArrayCommsZeroDisk is run with executeCommand and then extractZeroMark
				// before its disk table or checkZeroMark is read; each method here that reads zero
				// marks repeats that pair on a new instance.
				if (objectZeroDisk.executeCommand())
				{

					/* We determine the disks that need a zero mark update
					 */

					diskDataList = getOriginalDiskList();
					targetedDisks = getTargetedDiskList();

					objectZeroDisk.extractZeroMark();
					diskTable = objectZeroDisk.getDiskTable();
					Enumeration keys = diskTable.keys();

					while (keys.hasMoreElements())
					{

						Object key = keys.nextElement();
						// Hashtable enumeration order is unspecified, so which disk gets the first
						// RAID and LUN id depends on it.
						if (objectZeroDisk.checkZeroMark(key))
						{

							// generate the data value for Zero Mark Job

							ZeroMarkJobData jobData = getZeroMarkJobData(key, diskTable.get(key));
							getGlobalData().setDiskDataList(diskDataList);
							getGlobalData().setTargetedDiskList(targetedDisks);
							
							zeroMarkJobDataList.add(jobData);

						}

					}

				}

			} catch (Exception e)
			{

				// Any exception in the loop, such as NumberFormatException from a parse, stops it
				// here; jobs built before it are still stored below.
				System.out.println(" Exception occured while setting up disk details ");
			}

			// Now set the returned jobDataList to be a future parameter

			setJobDataList(zeroMarkJobDataList);

		}

		return;
	}
	
	/**
	 * Wraps each disk-table entry as OriginalDiskData with the key parsed to int; a non-numeric
	 * key throws NumberFormatException to the caller, and the list is empty when the query fails.
	 */
	public ArrayList getOriginalDiskList()
	{
		ArrayList diskDataList = new ArrayList();
		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
		Hashtable diskTable = new Hashtable();
		if (objectZeroDisk.executeCommand())
		{
			objectZeroDisk.extractZeroMark();
			diskTable = objectZeroDisk.getDiskTable();
			Enumeration keys = diskTable.keys();

			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				int keyInt = Integer.parseInt((String)key);
				String value = (String)diskTable.get(key);
				OriginalDiskData odd = new OriginalDiskData(keyInt, value);
				diskDataList.add(odd);
			}
		}
		return diskDataList;
	}
	
	/**
	 * Checks only disk indexes 0 to NO_OF_DISKS_IN_TABLE - 1, in ascending order, so a flagged
	 * disk with a higher index is not listed here.
	 */
	private ArrayList getTargetedDiskList()
	{
		ArrayList targetedDisks = new ArrayList();
		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
		if (objectZeroDisk.executeCommand())
		{
			objectZeroDisk.extractZeroMark();
			for (int i = 0; i < NO_OF_DISKS_IN_TABLE; i++)
			{
				if (objectZeroDisk.checkZeroMark(Integer.toString(i)))
				{
					targetedDisks.add(Integer.toString(i));
				}
			}
		}
		return targetedDisks;
	}

	/**
	 * Runs its own zero-disk query and fetches fresh RAID and LUN id lists, then takes the entries
	 * at raidListIndex and lunListIndex and advances both, so the nth disk given a job uses entry
	 * n of its own fetched lists. If the disk is no longer flagged, the returned data carries no
	 * DiskDetails.
	 */
	private ZeroMarkJobData getZeroMarkJobData(Object key, Object old)
	{

		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
		DiskDetails diskDetails = new DiskDetails();
		ZeroMarkJobData zeroMarkJobData = new ZeroMarkJobData(getGlobalData());

		ArrayList raidIdList = getRaidList();
		ArrayList lunList = getLunList();

		if (objectZeroDisk.executeCommand())
		{

			objectZeroDisk.extractZeroMark();

			if (objectZeroDisk.checkZeroMark(key))
			{
				
				diskDetails.setRaidId(Integer.parseInt((String)raidIdList.get(raidListIndex++)));
				diskDetails.setLunId(Integer.parseInt((String)lunList.get(lunListIndex++)));
				
				int index = Integer.parseInt((String) key);

				// old is this disk's zero mark from the table, parsed as a long.
				long k = Long.parseLong((String) old);

				disksWithZeroMarkProblem.add(index + "");

				diskDetails.setDiskNumber(index);
				diskDetails.setSizeUnit("bc");
				diskDetails.setInitialZeroMarkValue(k);
				zeroMarkJobData.setDiskDetails(diskDetails);

			}
		}

		return zeroMarkJobData;
	}

	/**
	 * Asks the array for NO_OF_RAID_IDS_REQUIRED ids beyond the present RAID groups; an empty list
	 * when the command fails, in which case the get in getZeroMarkJobData throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList getRaidList()
	{

		ArrayCommsGetAllRaidGroups objectRaidIdList = new ArrayCommsGetAllRaidGroups(getParams(), getIp(), NO_OF_RAID_IDS_REQUIRED);

		ArrayList raidIdList = new ArrayList();

		if (objectRaidIdList.executeCommand())
		{

			objectRaidIdList.setPresentRaidGroupList();
			raidIdList = objectRaidIdList.getNewRaidIdList();

		}
		return raidIdList;
	}

	/**
	 * Same as getRaidList but for LUN ids, asked for NO_OF_LUN_IDS_REQUIRED of them.
	 */
	private ArrayList getLunList()
	{

		ArrayCommsLunList objectLunList = new ArrayCommsLunList(getParams(), getIp(), NO_OF_LUN_IDS_REQUIRED);
		ArrayList lunIdList = new ArrayList();

		if (objectLunList.executeCommand())
		{

			objectLunList.setPresentLunList();
			lunIdList = objectLunList.getNewLunIdList();

		}
		return lunIdList;
	}

	/**
	 * generateDataListJob and startZeroMarkCheckProcess do nothing when this returns false.
	 */
	public boolean isArrayOnline()
	{

		return (utils.ping(getIp()));

	}

	public void startZeroMarkCheckProcess()
	{

		// Parent processor; each disk's six-job processor is added to it as one child below.
		JobProcessor processor = new JobProcessor("ResetZeroMark", -1);

		ArrayList failedDisksList = new ArrayList();
		SpCollectParams params = getParams();
		String ip = getIp();

		ArrayCommsGetRaidGroup objectGetRaidGroup = new ArrayCommsGetRaidGroup(params, ip);
		ArrayCommsCreateRaidGroup objectCreateRaid = new ArrayCommsCreateRaidGroup(params, ip);
		ArrayCommsLunList objectLun = new ArrayCommsLunList(params, ip, NO_OF_LUN_IDS_REQUIRED);
		

		if (isArrayOnline())
		{

			// Taken before the jobs are built and run, so it holds the zero marks the failed-disk
			// check and the report compare against.
			oldDiskTable = setDiskTable();

			// Rebuilds the job list and resets the id indexes, so ids come from lists fetched now
			// rather than at construction.
			generateDataListJob();

			ArrayList jobDataList = getJobDataList();

			/* Now the list of jobs for updating the zero marks of the drive with a zero mark problem is ready
			 * 
			 * To sum up the jobs are 1. Create a Raid Group , 2. Confirm its creation, 3. Bind a Lun on top of it.
			 * 4. Confirm the binding of the lun , 5. Unbind the lun , 6. Delete the Raid Group.
			 *  
			 * To get the failed drive list first we check if new drive list has a zero mark value which is equal to
			 * old zero mark value + 1024 , else it is added to the failed list .
			 * 
			 * A Hashtable old is created before the start of these jobs and in it we store the name of the drives
			 * together with their corr. zero mark values . A new Hashtable will be created once these
			 * jobs are over , and we will test the zeromark value for this list .
			 */

			// Set processor with the job list just generated

			for (ZeroMarkJobData i : (ArrayList<ZeroMarkJobData>) jobDataList)
			{
				processor.add(getResetZeroMarkJob(i));
			}

			// Start processor and wait for the jobs to complete
			processor.addEventListener(_waitForCompletion);
			try
			{
				// The listener was added before start so it is in place when the jobs finish;
				// waitFor blocks this thread until then, and an interrupt is logged and the method
				// returns.
				processor.start();
				_waitForCompletion.waitFor();

			} catch (InterruptedException e)
			{
				Logger.report(e);
			}

		}

	}

	/**
	 * An address such as a.b.c.d becomes a_b_c_d, for use in a file name.
	 */
	public String getFormattedIp(String ip)
	{

		String s = ip.replace('.', '_');
		return s;

	}

	/**
	 * Runs after startZeroMarkCheckProcess: it takes the after snapshot that getFaliedDisksList
	 * and isUpdateDone compare, then turns array statistics off.
	 */
	public void afterJobCleanUp()
	{
		SpCollectParams params = getParams();
		String ip = getIp();

		newDiskTable = setDiskTable();

		setStatistics(OFF);

	}

	public String getDateNTime()
	{

		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("MM_dd_yyyy_hh_mm_ss_a_zzz");

		java.util.Date currentTime = new java.util.Date();
		return formatter.format(currentTime);

	}

	/**
	 * The ip with underscores, then an underscore and the MM_dd_yyyy_hh_mm_ss_a_zzz fields; it has
	 * no extension and, being relative, lands in the working directory.
	 */
	public String getFileName()
	{

		String formattedIp = getFormattedIp(getIp());
		String dateNTime = getDateNTime();

		String fileName = formattedIp + "_" + dateNTime;
		return fileName;
	}

	public void writeToFile(String key)
	{

	}

	/**
	 * Prints the problem and failed disk lists to standard output, then appends the summary, the
	 * report table and the RAID report to the file; FileWriter opens in append mode, so a name
	 * reused within the same second adds to that file.
	 */
	public void reportDataOfJob()
	{
		Iterator iterator1 = getDisksWithZeroMarkProblem().iterator();
		System.out.println(" The list of drives with the zero mark problem is :");
		while (iterator1.hasNext())
		{

			System.out.println(iterator1.next());

		}

		Iterator iterator2 = getFaliedDisksList().iterator();
		System.out.println(" The list of failed drives : ");
		while (iterator2.hasNext())
		{

			System.out.println(iterator2.next());

		}

		String raidReport = reportRaidCreation();
		String summary = summary();
		String report = report();

		String fileName = getFileName();

		try
		{
			BufferedWriter objBufferedWriter = new BufferedWriter(new FileWriter(fileName, true));
			objBufferedWriter.write(summary);
			objBufferedWriter.write(report);
			if (raidReport != null)
				objBufferedWriter.write(raidReport);
			objBufferedWriter.close();

		} catch (IOException e)
		{
			System.out.println(" Exception generated while writing report to the file " + fileName);
		}

	}

	/**
	 * Order matters: reportDataOfJob needs the before snapshot, the finished jobs and the after
	 * snapshot. It returns true whatever the outcome, and the first reportRaidCreation result is
	 * discarded.
	 */
	public boolean executeZeroMarkJobController()
	{
		reportRaidCreation();
		startZeroMarkCheckProcess();
		afterJobCleanUp();
		reportDataOfJob();
		return true;
	}

	/**
	 * Empty string when no disk-to-RAID rows come back, otherwise a table formatted with the
	 * class's column settings.
	 */
	public String reportRaidCreation()
	{
		String[][] disksAndRaids = new ReportDisksWithRaidGroups(getParams(), getIp()).getDisksAndRaids();
		
		String returnString = "";
		
		if(disksAndRaids.length != 0)
			returnString = returnString + StringUtility.gettable(disksAndRaids, _INDENT_NUM_, _MAX_COLUMN_WIDTH_, _MIN_SPACE_BETWEEN_TWO_COLUMNS_, _TRUNCATE_PADDING_,
					_ROW_SEPAPATOR_SIGN_);

		return returnString;

	}

	/**
	 * Joins entries with " , ", including after the last, so disks 3 and 4 give "3 , 4 , "; an
	 * empty list gives "", which summary uses to choose its message.
	 */
	public String getDrivesWithZeroMarkProblem()
	{

		Object disk;
		String returnString = "";
		String temp = null;
		for (Object i : getDisksWithZeroMarkProblem())
		{
			temp = i.toString().trim();
			if(temp != null)
			returnString = returnString + temp + " , ";
		}
		return returnString;

	}

	private String _generateSummaryHeader()
	{

		String repHeader = "";

		// Line separator

		repHeader += "=========================================================================";
		repHeader += StringUtility.addnewline(1);

		repHeader += "Conversion Readiness Check Report";
		repHeader += StringUtility.addnewline(1);

		// Line Separator
		repHeader += "=========================================================================";
		repHeader += StringUtility.addnewline(1);

		return repHeader;

	}

	private String _generateReportHeader()
	{

		String repHeader = "";

		// Line separator

		repHeader += "=========================================================================";
		repHeader += StringUtility.addnewline(1);

		repHeader += "Zero Mark Check Report";
		repHeader += StringUtility.addnewline(1);

		// Line Separator

		repHeader += "--------------------------------------------------------------------------";
		repHeader += StringUtility.addnewline(1);

		return repHeader;

	}

	/**
	 * The LUN check line is fixed text; the zero-mark line names the disks from
	 * getDrivesWithZeroMarkProblem, or says no update is needed when that string is empty.
	 */
	public String summary()
	{
		String summary = "";

		// Report Summary
		// Summary header and separator
		summary += _generateSummaryHeader();

		// Report summary data
		summary += "Summary:";

		String lunsReadyMsg = "No lun needs to be migrated.";
		summary += StringUtility.generatelinewithindent("- Conversion Lun Check: " + lunsReadyMsg, _INDENT_NUM_);
			
		String needsToBeUpdated = getDrivesWithZeroMarkProblem();
		
		if (needsToBeUpdated.length() != 0)
			needsToBeUpdated = "- Zero Mark Check: The zero marks on drives " + needsToBeUpdated + " need to be updated before conversion to CX3 ";
		else
			needsToBeUpdated = "No need to update the zero mark";			

		summary += StringUtility.generatelinewithindent(needsToBeUpdated, _INDENT_NUM_);

		return summary;
	}

	/**
	 * Row 0 is the header, row 1 the separator, and row i+2 holds content row i; with the minimum
	 * 5 content rows the table has 7 rows.
	 */
	public String report()
	{

		String report = "";

		String[][] tableContents = getTableContents();

		// header row and separator row come before the disk rows
		int rows = tableContents.length + 2;
		String[][] reportTable = new String[rows][NO_OF_COLUMNS];

		int index = 0;
		String diskHeaders[] = {"Disk Index", "Zero Mark", "Needs Update?", "Update Done"};

		reportTable[index++] = diskHeaders;
		reportTable[index++] = StringUtility.generaterowseparator(NO_OF_COLUMNS, _ROW_SEPAPATOR_SIGN_);

		int temp = 0;

		for (int i = 0; i < tableContents.length; i++)
		{

			reportTable[index++] = tableContents[temp++];

		}

		report += StringUtility.gettable(reportTable, _INDENT_NUM_, _MAX_COLUMN_WIDTH_, _MIN_SPACE_BETWEEN_TWO_COLUMNS_, _TRUNCATE_PADDING_,
				_ROW_SEPAPATOR_SIGN_);
		return report;
	}

	/**
	 * Rows follow the Hashtable order of oldDiskTable, not disk order; with 3 entries the array
	 * still has 5 rows and rows 3 and 4 keep null cells, while with 7 entries it has 7 rows.
	 */
	public String[][] getTableContents()
	{

		// At least NO_OF_DISKS_IN_TABLE rows exist, with one more for each old disk table entry
		// beyond that.
		String[][] contents = new String[Math.max(NO_OF_DISKS_IN_TABLE, getOldDiskTable().size())][NO_OF_COLUMNS];
		int numberOfColumns = NO_OF_COLUMNS;
		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());

		Hashtable oldDiskTable = getOldDiskTable();
		String key = null;
		String value = null;
		String id = null;

		int indexI = 0;
		int indexDisk = 0;
		int indexZerMark = 1;
		int indexNeedsUpdate = 2;
		int indexDone = 3;

		Enumeration keys = oldDiskTable.keys();
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			value = (String) (oldDiskTable.get(key));

			String firstIndex = key;
			String zeroMarkValue = value;
			String needsUpdate = updateRequired(zeroMarkValue);
			// Reads newDiskTable for disks that needed an update, so it depends on the after
			// snapshot from afterJobCleanUp.
			String done = isUpdateDone(key, value, needsUpdate);
			contents[indexI][indexDisk] = firstIndex;
			contents[indexI][indexZerMark] = zeroMarkValue;
			contents[indexI][indexNeedsUpdate] = needsUpdate;
			contents[indexI][indexDone] = done;
			indexI++;

		}

		return contents;

	}

	/**
	 * Compares the mark with HAMMER_USERSPACESTART: 13099082 gives Yes, while 69206016 or 70000000
	 * gives No. old must be a decimal string; null or text throws NumberFormatException.
	 */
	public String updateRequired(String old)
	{

		int order = new Long(HAMMER_USERSPACESTART).compareTo(new Long(old));

		if (order < 0)
		{

			return NO;

		}

		if (order > 0)
		{

			return YES;

		}

		return NO;

	}

	/**
	 * Yes when an update was needed and the after value is no longer below the threshold, No when
	 * it still is, Not Required when none was needed; a disk missing from newDiskTable yields null
	 * and updateRequired then throws.
	 */
	public String isUpdateDone(String i, String presentValue, String needsUpdate)
	{

		if (needsUpdate.equals(YES))

		{

			if (updateRequired(getZeroMark(i, getNewDiskTable())).equals(YES))
				return NO;

			else
				return YES;

		} else if (needsUpdate.equals(NO))

		{

			return NOT_REQUIRED;

		} else
			return NO;

	}

	/**
	 * A linear scan comparing each key as a String; returns null when s is absent, and a
	 * non-String key makes the cast throw ClassCastException.
	 */
	public String getZeroMark(String s, Hashtable table)
	{

		Object key = null;
		String val = null;
		Enumeration keys = table.keys();
		while (keys.hasMoreElements())
		{

			key = keys.nextElement();
			if (((String) key).equals(s))
				val = (String) (table.get(key));

		}

		return val;

	}

	/**
	 * Stores nothing itself: it queries the array and returns the current disk table, or an empty
	 * Hashtable when the query fails or throws.
	 */
	public Hashtable setDiskTable()
	{

		ArrayCommsZeroDisk objectZeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
		Hashtable diskTable = new Hashtable();
		ArrayList disksWithZeroMark = new ArrayList();
		try
		{
			if (objectZeroDisk.executeCommand())
			{

				objectZeroDisk.extractZeroMark();

				diskTable = objectZeroDisk.getDiskTable();

			}

		} catch (Exception e)
		{

			System.out.println(" An exception was generated in the setDiskTable method in ZeroMarkJobController ");

		}
		return diskTable;
	}

	/**
	 * Appends disks 0 to 4 to the existing list in place, so calling it twice adds each number
	 * twice.
	 */
	public void fillChoosenDisks()
	{

		ArrayList list = getDisksChoosenForZeroMarkUpdate();
		list.add("0");
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		setDisksChoosenForZeroMarkUpdate(list);
		return;

	}

	/**
	 * Exits the JVM with status 1 after printing usage, so main never continues without an
	 * address.
	 */
	private static void displayHelp()
	{

		String text = "";
		text += " Input format  \n";
		text += " <IP address of the SP on which you want the zero mark update process to be performed>\n";
		text += "E.g : 10.14.20.160\n";
		System.out.println(text);
		System.exit(1);
	}

	private static boolean _needsHelp = false;

	/**
	 * Only the first argument is used; any further arguments are ignored.
	 */
	private static String acceptInput(String[] args)
	{
		if (args.length == 0)
		{
			_needsHelp = true;
			return null;
		} else
		{
			return args[0];
		}

	}

	/**
	 * The constructor already builds a job list and executeZeroMarkJobController rebuilds it; the
	 * summary and report are printed again after being written to the file.
	 */
	public static void main(String[] args)
	{

		String IpAddress = acceptInput(args);
		if (IpAddress == null)

		{
			displayHelp();

		}

		ZeroMarkJobController controller = new ZeroMarkJobController(new SpCollectParams(), IpAddress);

		controller.fillChoosenDisks();
		controller.executeZeroMarkJobController();
		System.out.println(controller.summary()); // Summary
		System.out.println(controller.report()); // Table

	}

	private void jbInit() throws Exception
	{

	}

}

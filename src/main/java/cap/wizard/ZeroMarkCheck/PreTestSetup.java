/*
 * Randomly lays out raid groups on a list of arrays, one array address at a time.
 * createRaidGroupsOnArrays gives each address fresh params and calls createRaidGroupsOnArray. That
 * method clears the chosen-disk record, redraws the five raid type ids and then issues one
 * creation command per random disk set. choosenDisks and raidIdList are instance state shared by
 * these helpers, so each array run resets them before drawing.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsCreateMultiDiskRaidGroup;
import com.emc.clariion.config.SpCollectParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class PreTestSetup {

	private ArrayList _ipList = new ArrayList();
	/**
	 * Disk numbers already drawn on the current array, stored as strings so isDuplicatedInList and
	 * hasUnchosenDisk can match them.
	 */
	private ArrayList choosenDisks = new ArrayList();
	private ArrayList raidIdList = new ArrayList();
	
	public PreTestSetup() {}
		
	public ArrayList getRaidIdList() {
		return raidIdList;
	}
	
	/**
	 * Draws from 0 to 4 and redraws while isDuplicatedInList reports the value, then records the
	 * value in raidIdList as a string.
	 */
	public int getRandomRaidId() {
		Random rand;
		rand = new Random();
		int temp = rand.nextInt(5); // total different types of raids
		while(isDuplicatedInList(temp,raidIdList))
		{
			temp = rand.nextInt(5);
		}
		raidIdList.add(( temp + "" ));

		return temp;
	}
	
	/**
	 * Draws five ids. The same five also replace the contents of raidIdList, which createRaidGroupsOnArray
	 * reads.
	 */
	public ArrayList generateRaidIdList() {
		new Random();
		int temp = -1;
		ArrayList raidIddList = new ArrayList();
		int numberOfRaids = 5;
		raidIdList.clear();
		
		while(numberOfRaids > 0)
		{
			temp = getRandomRaidId();
			raidIddList.add(temp + "");
			numberOfRaids--;
		}
		return raidIddList;
	}
	
	public void setIpList(ArrayList list)
	{
		_ipList = list;
	}
	
	public ArrayList getIpList()
	{
		return _ipList;
	}
	
	public void createRaidGroupsOnArrays()
	{
		Iterator iter = getIpList().iterator();
		String ipAdress = "";
		while(iter.hasNext())
		{
			ipAdress = (String)iter.next();
			createRaidGroupsOnArray(new SpCollectParams(),ipAdress);
		}
	}
	
	public void createRaidGroupsOnArray(SpCollectParams params, String ipAdress)
	{
		int numberOfRaidGroups = -1;
		Random rand = new Random();
		int numberOfDisks = -1;
		
		ArrayCommsCreateMultiDiskRaidGroup objArrayCommsCreateMultiDiskRaidGroup = null;
		
		// Draws 0 to 4; the loop subtracts the size of each disk set, so a draw of 0 creates no
		// groups.
		numberOfRaidGroups = rand.nextInt(5); // 5 is the number of different RaidGroups supported
		
		int raidIndex = 0;
		
		choosenDisks.clear();
		generateRaidIdList();
		
		ArrayList tempDiskList;
		
		objArrayCommsCreateMultiDiskRaidGroup = new ArrayCommsCreateMultiDiskRaidGroup(params,ipAdress);
		
		int type = 0;

		while(numberOfRaidGroups  > 0)
		{
			tempDiskList = getRandomDiskList(); // a new arrayList of diskNumbers
			
			// raidIdList holds the five ids from generateRaidIdList, and raidIndex wraps to 0
			// after the fifth so the index stays within it.
			type = Integer.parseInt(((String)raidIdList.get(raidIndex++)));
			objArrayCommsCreateMultiDiskRaidGroup.setRAIDGroupType(type);
			objArrayCommsCreateMultiDiskRaidGroup.setDiskList(tempDiskList);
			objArrayCommsCreateMultiDiskRaidGroup.executeCommand();
			numberOfRaidGroups = numberOfRaidGroups - tempDiskList.size();
			Iterator diskIter = tempDiskList.iterator();
			
			while(diskIter.hasNext())
			{
				System.out.println(" RaidGroup type " + type + " created for disks" + diskIter.next());
			}
			
			if(raidIndex == 5)
				raidIndex = 0;
		}
	}	
	
	public void writeToFile()
	{
		
	}
	
	/**
	 * Aims for 0 to 3 new disks and stops early once hasUnchosenDisk finds disks 0 to 3 all taken.
	 */
	public ArrayList getRandomDiskList()
	{
		int numberOfDisks = -1;
		Random rand = new Random();
		numberOfDisks = rand.nextInt(4);
		int diskFromList = -1;
		ArrayList diskList = new ArrayList();
		
		while(numberOfDisks > 0 && hasUnchosenDisk())
		{
			diskFromList = chooseArbitaryDisk();
			// chooseArbitaryDisk has already recorded the pick, so a first pick counts once and
			// passes, while a repeat counts twice and is skipped.
			if(!isDuplicatedInList(diskFromList, choosenDisks))
			{
				diskList.add(diskFromList + "");
				numberOfDisks--;
			}
		}
	return diskList;
	}
	
	public int chooseArbitaryDisk()
	{
	int diskNumber = -1;
	Random rand = new Random();
	diskNumber = rand.nextInt(4); // max number of disks  -1 (since indexing starts with 0)
	choosenDisks.add(diskNumber + "");
	return diskNumber;
	}
	
	private boolean hasUnchosenDisk()
	{
	for(int i = 0; i < 4; i++)
	{
		if(!choosenDisks.contains(i + ""))
			return true;
	}
	return false;
	}
	
	/**
	 * Counts matches of the number's string form in the list and reports a duplicate only when it
	 * occurs more than once.
	 */
	public boolean isDuplicatedInList(int  diskFromList, ArrayList list)
	{
	Iterator iter = list.iterator();
	String temp = "";
	String diskNumber = diskFromList + "" ;
	int noOfRepeatations = 0;
	while(iter.hasNext())
	{
		temp = (String)iter.next();
		if(diskNumber.equals(temp))
			noOfRepeatations++;
		else
			continue;
	}
	
	if(noOfRepeatations > 1)
		return true;
	else
		return false;
	
	}
	}

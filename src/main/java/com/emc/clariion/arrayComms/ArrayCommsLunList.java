/*
 * Runs the getdisk -lun command on a host, keeps its output split into lines, and collects the
 * distinct LUN numbers found on lines that begin with "Lun:" and a digit. executeCommand must
 * succeed before setPresentLunList, which reads the stored lines. getNewLunIdList then hands the
 * collected list and the required count to NewArrayData.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrayCommsLunList extends ProcessedArrayComms {

	private String _cmdArgs[] = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
	/**
	 * Stays -1 when the two-argument constructor is used and setNoOfRequiredLunIds is never
	 * called.
	 */
	private int _noOfRequiredLunIds = -1;

	/**
	 * Holds LUN numbers as strings without duplicates and grows across calls to setPresentLunList;
	 * nothing here clears it.
	 */
	private ArrayList _presentLunList = new ArrayList();


    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsLunList(SpCollectParams param, String ip, int noOfRequiredLunIds)
    {
        super(param, ip);
        setName( "CommsGetLunList" );
        setNoPoll(true);
        setNoOfRequiredLunIds(noOfRequiredLunIds);
    }

	public ArrayCommsLunList(SpCollectParams param, String ip)
    {
        super(param, ip);
        setName( "CommsGetLunList" );
        setNoPoll(true);
    }

    /**
      * Set the command arguments
      *
    */
    public void setCommandAgrs() {
		String[] argsSetAgent = new String[2];
		argsSetAgent[0] = "getdisk";
		argsSetAgent[1] = "-lun";
		setCmdArgs(argsSetAgent);
	}
	/**
       * Set the host IP address.
       *
       * @param ip is the address of the host to control
    */
    public void setHostIp(String ip) {_hostIp = ip;}
    public String getHostIp() {return _hostIp;}

    public void setCmd(String cmd) {_cmd = cmd;}
    public String getCmd() {return _cmd;}

	public String[] GetValues()
	{
    	return _values;
	}

	public ArrayList getPresentLunList()
	{
		return _presentLunList;
	}


	private int getNoOfRequiredLunIds()
	{
		return _noOfRequiredLunIds;
	}

	public void setNoOfRequiredLunIds(int noOfRequiredLunIds)
	{
		_noOfRequiredLunIds = noOfRequiredLunIds;
	}

	/**
	 * Example: lines "Lun: 0 1" and "Lun: 1 4" leave the list as "0", "1", "4", since
	 * addLunsInDiskToList skips numbers already present.
	 */
	public void setPresentLunList()
	{
		ArrayList arrOfLuns;
		String[] values = GetValues();
		for (int i=0;i<values.length;i++) {
			if (lunsPresentInData(values[i]) ) {
				arrOfLuns = extractLunsOnADisk(values[i]);
				addLunsInDiskToList(arrOfLuns);
			}
		}
	}

	private void addLunsInDiskToList(ArrayList arrayOfLuns)
	{
		for (Object aLun : arrayOfLuns)
		{
			if ( (_presentLunList.contains(aLun)) ) {
				continue; // already a lun in the list
			} else {
				_presentLunList.add(aLun);
			}
		}
	}

	private boolean lunsPresentInData(String value)
	{
		ArrayList newArray = new ArrayList();
		// Matches only lines whose text after "Lun:" and optional spaces starts with a digit, so
		// extractLunNumbers always receives a digit-led string.
		Pattern lunInfo = Pattern.compile( "\\s*Lun:\\s*\\d.*.*");
		Matcher m1 = lunInfo.matcher( value );
	    if (m1.matches() ) {
			return true;
		} else {
			return false;
		}
	}

	private ArrayList extractLunsOnADisk(String value)
	{
		ArrayList newArray = new ArrayList();
		Pattern lunInfo = Pattern.compile( "\\s*Lun:\\s*(\\d.*).*");
		Matcher m1 = lunInfo.matcher( value );
	    if (m1.matches() ) {
			newArray= extractLunNumbers(m1.group(1).trim());
		}
		return newArray;
	}

	private ArrayList extractLunNumbers(String lunNumber)
	{
		String charLunNumber = null;
		ArrayList lunNumbers = new ArrayList();
		// Takes one whole leading number per pass, so "12" gives 12, and skips any separator
		// characters that follow it.
		while(lunNumber.length() != 0)
		{
			// Group 2 starts at the next digit or is empty, so each pass leaves a digit-led or
			// empty remainder and the loop shrinks the string until it ends. Example: "0, 1, 12"
			// gives "0", "1", "12".
			Pattern lunNo = Pattern.compile( "(\\d+)\\D*(.*)" );
	 		Matcher m = lunNo.matcher( lunNumber );
	 		if (m.matches()) {
			 	charLunNumber = m.group(1).trim();
				lunNumbers.add(charLunNumber+"");
				lunNumber = m.group(2).trim();
  			}

		}
		return lunNumbers;
	}

   protected void _processOutput(String Output) throws Exception
   {

   		 // Empty output only prints a message; no exception is raised here.
   		 _values = splitOutput(Output);
   		 if (_values.length == 0){
      			System.out.println(" getlun command sucessful ");
      			// should not return a runtime exception in any case

		}

    }

	public void delay()
	{
		try {
			Thread.sleep(200);
		} catch (Exception ex) {
			System.out.println(" Exception in delay routine");
		}
	}

   /**
    * Rebuilds the arguments on each call and returns runCommand's result, sleeping 200 ms after
    * success; an interrupt is logged and returned as false.
    */
   public boolean executeCommand()
   {
   	setCommandAgrs();
   	try {
      	if (!runCommand()) {
      		return false;

      	} else {
    	        delay();
    	        return true;
      	}
		} catch (InterruptedException e) {
    	Logger.report("command interrupted");
    	return false;
		}
    }

	public ArrayList getNewLunIdList()
	{
		NewArrayData newData = new NewArrayData(_presentLunList,getNoOfRequiredLunIds());
		return newData.getNewDataList();
	}

	public static void main(String[ ] args)
	{
		SpCollectParams param = new SpCollectParams();
		ArrayCommsLunList getLunsOnAllDisks = new ArrayCommsLunList(param,"10.14.125.88",6);
		// LUNs are read only when the command succeeded; otherwise getNewLunIdList works from the
		// list as it already stands.
		if ( getLunsOnAllDisks.executeCommand() )
			getLunsOnAllDisks.setPresentLunList();
		ArrayList newLunSet = getLunsOnAllDisks.getNewLunIdList();
	}
}

package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the "getrg" query for one RAID group and reads the type, LUN list and disk count from its
 * output lines.
 */
public class ArrayCommsGetRaidGroupType extends ProcessedArrayComms {

	private String _cmdArgs[] = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
    private int _raidGroupId;

    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsGetRaidGroupType(SpCollectParams param, String ip, int raidGroupId)
    {
        super(param, ip);
        setName( "CommsGetRAIDGroup" );
        setNoPoll(true);
        // The ID is only turned into arguments when setCommandAgrs runs, so set it before
        // executing.
        setRaidGroupId(raidGroupId);
    }

    /**
       * Set the command arguments
      *
    */
    public void setCommandAgrs() {
		String[] argsSetAgent = new String[2];
		argsSetAgent[0] = "getrg";
		argsSetAgent[1] = getRaidGroupId()+"";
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

    public void setRaidGroupId(int raidGroupId)
    {
        _raidGroupId = raidGroupId;
    }

    public int getRaidGroupId()
    {
        return _raidGroupId;
    }

	/**
       * Get the  output
       *
	*/


	public String[] GetValues()
	{
    	return _values;
	}




	/** Process the output
       *
       * @param output is the output of the NaviServer in text format
    */


   protected void _processOutput(String output) throws Exception
    {
   	 // Every later parser reads _values, so they all need a command to have run first or they see
   	 // null.
   	 _values = splitOutput(output);
   	 if (_values.length == 0)
      	throw new IllegalArgumentException("No output received from 'NaviCLI -h "
                                          + getHostIp()
                                          +" getagent' command");

    }

    public String extractRaidGroupType(String value)
	{
		String raidType = null;
		// Group 1 takes only word characters, so the first word after the label is kept and the
		// rest of the line is dropped.
		Pattern raidGroupTypes = Pattern.compile( "\\s*RaidGroup Type:\\s*(\\w*).*" );
	 	Matcher m = raidGroupTypes.matcher( value );
	 	if (m.matches() ){
			 raidType = m.group(1);
			 raidType = raidType.trim();
  		}

		return raidType;
	}

	public String getRAIDGroupType()
	{
		String[] values = GetValues();
		// No trailing ".*" here, so a line matches only when nothing follows the first word of the
		// type.
		Pattern raidGroupTypes = Pattern.compile( "\\s*RaidGroup Type:\\s*\\w*");
	    for (int i=0;i<values.length;i++) {
			Matcher m = raidGroupTypes.matcher(values[i]);
			if (m.matches()) {
				String tmpStr =  extractRaidGroupType(values[i]);
				tmpStr = tmpStr.trim();
				// The type reported as "disk" is handed back as "id"; every other type comes back
				// as read.
				if (tmpStr.equals("disk"))
					return "id";
				else
					return tmpStr;
			}
		}
		//no match with Raid group type string
		return null;
	}

	// keeps querying until the raid group shows up
	public void confirmRaidGroupCreation()
	{
		// Each pass runs the command again, so this never returns until the group is present.
		while (!isRaidGroupPresent()) {
		}
	}

	public  boolean confirmRaidIdNotPresent()
	{
		// Polls with no limit; returns only once a query no longer finds the group.
		while(true) {
			if (!isRaidGroupPresent())
				return true;
		}
	}

	public boolean isRaidGroupPresent()
	{
		executeCommand();
		String[] values = GetValues();
		// A one-line reply counts as "not present"; any other line count, zero included, counts as
		// present.
		if (values.length == 1) {
			return false;
		} else {
			return true;
		}
	}

	public boolean areLunsPresent()
	{
		String listOfLuns = getListOfLuns();
		// "Not" is the first word of the reply when the group has no LUNs, so it is read as an
		// empty list.
		if ((listOfLuns == null) || (listOfLuns.equals("Not") ))
			return false;
		else
			return true;
	}

	public  String getListOfLuns()
	{
		String[] values = GetValues();
		Pattern raidGroupTypes = Pattern.compile( "\\s*List of luns:\\s*(\\w*|\\s*).*");
	    for (int i=0;i<values.length;i++) {
			Matcher m = raidGroupTypes.matcher(values[i]);
			if (m.matches()) {
				return extractLunList(values[i]).trim();
			}
		}
		//no match with the lun list string
		return null;
	}

	public String extractLunList(String value)
	{
		String lunNumbers = null;
		// The group takes the rest of the line, so a list with no trailing space is read whole.
		Pattern raidGroupTypes = Pattern.compile( "\\s*List of luns:\\s*((\\w*|\\s*).*)" );
	 	Matcher m = raidGroupTypes.matcher( value );
	 	if (m.matches() ){
			 lunNumbers = m.group(1);
			 lunNumbers = lunNumbers.trim();
  		}
		return lunNumbers;
	}

	// count the disks present in the raid group
	public int getNoOfDisksPresent()
	{
		int noOfDisks = 0;
		executeCommand();
		String[] values = GetValues();
		// The first disk shares a line with the "List of disks:" label and later ones stand alone,
		// so both patterns are tried and each matching line adds one.
		Pattern diskNumbers1 = Pattern.compile( "\\s*List of disks:\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)");
		Pattern diskNumbers2 = Pattern.compile( "\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)");

		for (int i=0;i<values.length;i++) {
			Matcher m1 = diskNumbers1.matcher( values[i] );
			Matcher m2 = diskNumbers2.matcher( values[i] );
	 		if (m1.matches() || m2.matches()){
				 noOfDisks++;
  			}
		}
		return noOfDisks;
	}

	public void delay()
	{
		try {
			// A successful command waits 20 seconds before returning, so every poll above costs at
			// least that long.
			Thread.sleep(20000);
		} catch (Exception ex) {
			System.out.println(" Exception in delay routine");
		}
	}

    public void executeCommand()
    {
        setCommandAgrs();
        try {

            if (runCommand())
            {
                    delay();
        	}
        } catch (InterruptedException e) {
    		Logger.report("command interrupted");
		}
    }

	public static void main(String[ ] args)
	{
	SpCollectParams param = new SpCollectParams();
	ArrayCommsGetRaidGroupType getRaidGroup = new ArrayCommsGetRaidGroupType(param,"10.14.20.160",0);
	getRaidGroup.setCommandAgrs();
	getRaidGroup.executeCommand();
	getRaidGroup.confirmRaidGroupCreation();
	System.out.println(" The creation of the raid group is confirmed ");
	}
}

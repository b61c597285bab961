/*
 * Starts a zerodisk run for one disk on a host by building "zerodisk -messner 0_0_<disk> start"
 * and running it through the inherited runCommand. The disk number comes from the constructor and
 * is read each time the arguments are built, so a later setDiskNumber takes effect on the next
 * executeCommand. Split output lines are stored for displayOutput.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

public class ArrayCommsResetZeroMark extends ProcessedArrayComms {

	private String _cmdArgs[] = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
    private int _diskNumber;

    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsResetZeroMark(SpCollectParams param, String ip, int diskNumber)
    {
        super(param, ip);
        setName( "CommsRemoveRAIDGroup" );
        setDiskNumber(diskNumber);
        setNoPoll(true);
    }
    /**
      * Set the command arguments
      *
    */
    public void setCommandAgrs() {
		String[] argsSetAgent = new String[4];
		argsSetAgent[0] = "zerodisk";
		// buildCmd leaves this argument out of the display string but keeps it in the real
		// command.
		argsSetAgent[1] = "-messner";
		// The disk number follows a fixed "0_0_" prefix: disk 5 gives "0_0_5".
		argsSetAgent[2] = "0_0_"+Integer.toString(getDiskNumber());
		argsSetAgent[3] = "start";
		setCmdArgs(argsSetAgent);
	}

    public void setDiskNumber(int diskNumber)
    {
        _diskNumber = diskNumber ;
    }

    public int getDiskNumber()
    {
        return _diskNumber;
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

   protected void _processOutput(String Output) throws Exception
    {
   	 _values = splitOutput(Output);
   	 if (_values.length == 0)
      		{
        	// should not return a runtime exception in any case

		}

    }

	public void displayOutput()
	{
		// Needs a completed run; before one the stored array is null.
		String[] values = GetValues();
		for (int i=0;i<values.length;i++) {
			System.out.println(values[i]);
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
    public  boolean executeCommand()
    {
        setCommandAgrs();
        try {

            if (runCommand()) {
            	   delay();
            	   return true;
            } else {
            	   return false;
            }
        } catch (InterruptedException e) {
    	Logger.report("command interrupted");
    	return false;
    	}
    }


	public static void main(String[ ] args)
	{
	SpCollectParams param = new SpCollectParams();
	ArrayCommsResetZeroMark zeroBit = new ArrayCommsResetZeroMark(param,"10.14.20.152",0);
	// executeCommand builds the arguments itself, so no separate setCommandAgrs call is needed
	// here.
	zeroBit.executeCommand();
	System.out.println(" The command succesfully executed ");

	}
}

/*
 * Removes a RAID group on a host by running "removerg <id>" with polling off. setRAIDGroupId must
 * come before setCommandAgrs or executeCommand, because the id is read when the arguments are
 * built; it is 0 if never set. The split output lines are kept for displayOutput.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

public class ArrayCommsRemoveRaidGroup extends ProcessedArrayComms {

	private String _cmdArgs[] = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
    private int _RAIDGroupId;

    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsRemoveRaidGroup(SpCollectParams param, String ip)
    {
        super(param, ip);
        setName( "CommsRemoveRAIDGroup" );
        setNoPoll(true);
    }

    /**
      * Set the command arguments
      *
    */
    public void setCommandAgrs() {
		String[] argsSetAgent = new String[2];
		argsSetAgent[0] = "removerg";
		// Example: id 7 gives the arguments {"removerg", "7"}.
		argsSetAgent[1] = Integer.toString(getRAIDGroupID());
		setCmdArgs(argsSetAgent);
	}

	public void setRAIDGroupId(int RAIDGroupId)
	{
		_RAIDGroupId = RAIDGroupId;
	}

	public int getRAIDGroupID()
	{
		return _RAIDGroupId;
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

       /**
       * Get the output
       *
	*/


	public String[] GetValues()
	{
    	return _values;
	}

   protected void _processOutput(String Output) throws Exception
    {

   	 	// Empty output is accepted silently and the empty array is kept.
   	 	_values = splitOutput(Output);
   	 	if (_values.length == 0){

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
	 * Rebuilds the arguments, returns runCommand's result and sleeps 200 ms only after success; an
	 * interrupt is logged and returned as false.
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
 	ArrayCommsRemoveRaidGroup deleteRAIDGroup = new ArrayCommsRemoveRaidGroup(param,"10.14.20.152");
 	// The id is set before the arguments are built; runCommand is then called directly, so this
 	// path has no 200 ms pause.
 	deleteRAIDGroup.setRAIDGroupId(0);
 	deleteRAIDGroup.setCommandAgrs();
		try {
	    	if (deleteRAIDGroup.runCommand())
	    	{
		    	deleteRAIDGroup.displayOutput();
			}
	    	else
	    	{
	      		System.out.println(" The command \"createrg\" failed to execute ");
	      		// should not return a runtime exception in any case
			}
		} catch (InterruptedException e) {
    	Logger.report("command interrupted");
		}
	}
}

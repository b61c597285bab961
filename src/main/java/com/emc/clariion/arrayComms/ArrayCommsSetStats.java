/*
 * Runs "setstats -<status>" on a host with polling off, where the status word is fixed at
 * construction and no setter replaces it. The output is split into lines and kept for
 * displayOutput. executeCommand builds the arguments, runs the inherited runCommand and pauses 200
 * ms after success.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

public class ArrayCommsSetStats extends ProcessedArrayComms {

	private String _cmdArgs[] = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
    private String _status;

    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsSetStats(SpCollectParams param, String ip, String status)
    {
        super(param, ip);
        setName( "CommsSetStats" );
        setNoPoll(true);
        // Stored as given; setCommandAgrs puts "-" in front, so "on" becomes "-on" and a null
        // status becomes "-null".
        _status = status ;
    }

    /**
      * Set the command arguments
      *
    */
    public void setCommandAgrs() {
		String[] argsSetAgent = new String[2];
		argsSetAgent[0] = "setstats";
		argsSetAgent[1] = "-"+getStatus();
		setCmdArgs(argsSetAgent);
	}

	public String getStatus()
	{
		return _status;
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
   	 // Empty output returns early without error, leaving the empty array stored.
   	 if (_values.length == 0)
      	{
            return;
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

   public boolean executeCommand()
   {
    	setCommandAgrs();
    	try {
        	// Returns runCommand's result; an interrupt is logged and returned as false instead of
        	// propagating.
        	if (runCommand())
        	{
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


	public void displayOutput()
	{
		// Needs a completed run; before one the stored array is null.
		String[] values = GetValues();
		for (int i=0;i<values.length;i++) {
			System.out.println(values[i]);
		}
	}

	public static void main(String[ ] args)
	{

	SpCollectParams param = new SpCollectParams();

	ArrayCommsSetStats setStats = new ArrayCommsSetStats(param, "10.14.20.152","on");
	// Builds the arguments and then calls runCommand directly, so this path skips executeCommand's
	// 200 ms pause.
	setStats.setCommandAgrs();
		try {
	    	if (setStats.runCommand())
	    	{
		    	setStats.displayOutput();
			}
	    	else
	    	{
	      		System.out.println(" The command \"setstats\" failed to execute ");
	      		// should not return a runtime exception in any case
			}
		} catch (InterruptedException e) {
    	Logger.report("command interrupted");
		}
	}
}

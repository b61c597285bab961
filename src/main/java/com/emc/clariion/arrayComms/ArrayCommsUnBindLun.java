/*
 * Builds and runs an unbind command for one LUN and keeps the split output lines for later
 * display. Callers set the LUN number first. executeCommand then builds the arguments from it,
 * runs the inherited runCommand and pauses briefly on success. _processOutput stores the lines
 * that displayOutput prints. The constructor turns polling off.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

public class ArrayCommsUnBindLun extends ProcessedArrayComms {
	
	private String[] _cmdArgs = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
	private int _lunID;

	public ArrayCommsUnBindLun(SpCollectParams params, String hostIp) {
		super(params, hostIp);
		setName("CommsUnBindLun");  
		setNoPoll(true);
	}
	
	/**
	 * Reads the LUN number when called, so setLunID must come first; for LUN 3 the arguments
	 * become unbind, 3, -o.
	 */
	public void setCommandAgrs() {
		//Lun Id
		setCmdArgs(new String[]{"unbind", Integer.toString(getLunID()), "-o"});
    }
	
	public void setLunID(int lunID) {
		_lunID = lunID;
	}
	
	public int getLunID() {
		return _lunID;
	}
	
	public void setHostIp(String hostIp) {
		_hostIp = hostIp;
	}
	
	/**
	 * Returns only the value given to setHostIp; the constructor passes hostIp to the superclass
	 * alone, so this is null until setHostIp is called.
	 */
	@Override
	public String getHostIp() {
		return _hostIp;
	}

	 public void setCmd(String cmd)
	 {
	     _cmd = cmd;
	 }
	 public String getCmd()
	 {
	     return _cmd;
	 }
	 
	public String[] GetValues()
	{
	    return _values;
	}

    @Override
	protected void _processOutput(String output) throws Exception{
		_values = splitOutput(output);
		if (_values.length == 0) {
		}
	}
    
    
     public void displayOutput() {
    	 String[] values = this.GetValues();
    	for(int i=0; i < values.length; i++){
             System.out.println(values[i]);
    	}
     }
    
    public void delay()  {
		try{
			Thread.sleep(200);
		}catch (Exception e) {
			System.out.println(" Exception in delay routine");
		}
    }
    
    /**
     * Returns false when runCommand reports failure or is interrupted; the 200 ms pause follows
     * only a successful run.
     */
    public boolean executeCommand() {
		setCommandAgrs();
        try {
		    boolean result1 = runCommand();
		    if(!result1)return false;
		    delay();
		    return true;
		  } catch (InterruptedException e) {
		     Logger.report("command interrupted");
		     return false;
		  }
    }

    /**
     * Builds the arguments for LUN 3, runs the command once and prints each captured line on
     * success.
     */
    public static void main(String[] args) {
    	SpCollectParams params = new SpCollectParams();
    	ArrayCommsUnBindLun obj = new ArrayCommsUnBindLun(params,"10.14.20.152");
    	obj.setLunID(3);
    	obj.setCommandAgrs();
    	try {
			boolean result = obj.runCommand();
			if(result == true) {
				obj.displayOutput();
			}else {
				System.out.println(" The command \"unbind\" failed to execute ");
			}
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
		}
    }

}

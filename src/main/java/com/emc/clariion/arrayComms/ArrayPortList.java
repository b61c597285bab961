/*
 * Parses port -list -hba output into HostInfoFromArray entries. Each HBA UID line starts a new
 * entry, and the Server Name and Server IP Address lines after it fill that entry in.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Iterator;
import java.util.Vector;

/**
 * ArrayPortList
 * 
 *         Handle 'navicli port -list -hba' command
 */
public class ArrayPortList extends ProcessedArrayComms {
	private static final String HBA_UID = "HBA UID";
	private static final String SERVER_NAME = "Server Name";
	private static final String SERVER_IP_ADDRESS = "Server IP Address";

	private Vector _hostList = new Vector();

	/**
	 * @param params
	 * @param hostIp
	 */
	public ArrayPortList(SpCollectParams params, String hostIp) { 
		super(params, hostIp);
		setName("ArrayPortList");  
		setCmdArgs(new String[]{ "port", "-list", "-hba"});

	}

	/**
	 * @return list of HostInfoFromArray
	 */
	public Vector getHostList() throws InterruptedException{
		// Calls the inherited waitFor before handing out the list; getHostList declares the
		// InterruptedException it can raise.
		waitFor();
		return _hostList;
	}

	@Override
	protected void _processOutput(String out) throws Exception {
		String[] lines = splitOutput(out);
		if(lines.length == 0){
			return;
		}
		HostInfoFromArray host = null;
		for (int i=0; i<lines.length; i++) {
			// Splits only at the first colon so values that contain colons stay whole. Labels must
			// match exactly, and parts[1] keeps the spaces after the colon: "Server Name:  h1"
			// passes "  h1".
			String[] parts = lines[i].split(":", 2);
			if(parts.length == 2){
				if(parts[0].equals(HBA_UID)){
					host = new HostInfoFromArray(parts[1]);
					_hostList.add(host);
				} else if (host != null){
					if(parts[0].equals(SERVER_NAME)){
						host.setServerName(parts[1]);
					} else if (parts[0].equals(SERVER_IP_ADDRESS)){
					    host.setServerIpAddress(parts[1]);
					}
				}
			}
		}
	}
	
	  /**
	   * Runs the query once and prints each host's UID and server address on success.
	   */
	  public static void main(String[] args) {
	    	SpCollectParams params = new SpCollectParams();
	    	ArrayPortList obj = new ArrayPortList(params, "10.14.20.194");
	    	try {
				boolean result = obj.runCommand();
				if(result == true) {
					obj._displayValues();
				}
			} catch (InterruptedException e) {
				Logger.report("Command interrupted");
			}
	    }
	    
	    private void _displayValues(){
	    	for(Iterator iter = _hostList.iterator(); iter.hasNext();){
	    		final HostInfoFromArray hinfo = (HostInfoFromArray)iter.next();
	    		synchronized(System.out){
	    			System.out.println(hinfo.getUid()+" "+hinfo.getServerIpAddress());
	    		}
	    	}
	    }
}

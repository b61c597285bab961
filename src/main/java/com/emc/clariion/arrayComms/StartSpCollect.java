/*
 * Sends the spcollect command with the -messner flag through ProcessedArrayComms and ignores
 * whatever it prints.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

public class StartSpCollect extends ProcessedArrayComms {

	public StartSpCollect(SpCollectParams params, String spAddr) {
		super(params,spAddr);
		setName("StartSpCollect");
	    setCmdArgs(new String [] {"spcollect", "-messner"});
 	}
	
	protected void _processOutput(String text) throws Exception {
		//nothing to do
		
	}
}

/*
 * Does for storage processor B what the SPA job does for A: it lists the files with managefiles,
 * prints them, and stores a non-empty list through setSPBManageFiles for the later SPCollect jobs.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import java.util.ArrayList;

public class ManageFileSPBJob extends  ManageFileJob{

	private static final String JOB_DESCRIPTION = "SPB ManageFiles";

	@Override
	public String getDescription() {
		return JOB_DESCRIPTION;
	}

	@Override
	public long getExpectedDuration() {
		return 5000;
	}
	
	@SuppressWarnings("boxing")
	public boolean isProcessComplete() throws Exception {
		String spBIp = _data.getSpBIp();
		_data.println("\n********************************************************************************\n");
		_data.println("** Retrieving the files from SPB of Storage System **\n");
		_data.println("********************************************************************************\n");
		
		ArrayList<String> spbFileList = _retrieveManageFiles(spBIp);

		_data.println("Retrieved file list:");
		if(spbFileList!=null){
			for(String s: spbFileList){
				_data.println(s);
			}
		}


		//now store the file list in _data
		if((spbFileList != null) && (spbFileList.size() > 0))
		{
			// An empty or null result skips this call, leaving whatever SPB list the shared data
			// already held.
			_data.setSPBManageFiles(_manageFilesList);
		}	
		return true;
	}
	
}

/*
 * Lists the files on storage processor A by running the inherited managefiles listing against its
 * address, prints each name, and saves a non-empty list in the shared job data, where the
 * SPCollect time and retrieval jobs read it.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import java.util.ArrayList;

public class ManageFileSPAJob extends ManageFileJob{

	private static final String JOB_DESCRIPTION = "SPA ManageFiles";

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
		_rscMgr = _data.getRscMgr();
		String spAIp = _data.getSpAIp();
		_data.println("\n********************************************************************************\n");
		_data.println("** Retrieving the files from SPA of Storage System **\n");
		_data.println("********************************************************************************\n");
		
		
		// With a null address, no command runs and the list already parsed by this job is
		// returned, which is null if there was none.
		ArrayList<String> spaFileList = _retrieveManageFiles(spAIp);

		_data.println("Retrieved file list:");
		if(spaFileList!=null){
			for(String s: spaFileList){
				_data.println(s);
			}
		}


		//now store the file list in _data
		if((spaFileList != null) && (spaFileList.size() > 0))
		{
			_data.setSPAManageFiles(_manageFilesList);
		}		
		
		return true;
	}

}

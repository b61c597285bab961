/*
 * Downloads from storage processor A the SPCollect archive whose time, encoded in its name, equals
 * the recorded SPA download time, using the SPA file list gathered earlier. The shared base class
 * does the name matching, runs the managefiles retrieve and registers the file.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import java.util.ArrayList;
import java.util.Date;

public class RetrieveRecentSPASPCollectFile extends RetrieveRecentSPCollectFile{

	private static final String JOB_DESCRIPTION = "Retrieving Recent SPA SPCollect File";

	@Override
	public String getDescription() {
		return JOB_DESCRIPTION;
	}

	@Override
	public long getExpectedDuration() {
		return 2500;
	}

	@SuppressWarnings("boxing")
	public boolean isProcessComplete() throws Exception {
		//get the download time of the SPCollect file
		ArrayList<String> manageFiles = _data.getSPAManageFiles();
		Date downloadTime = _data.getDownloadSPASPCollectTime();
		// Both inputs must be present: an empty file list or no recorded time skips the download,
		// and the job still reports completion.
		if((manageFiles.size() > 0) && (downloadTime != null))
		{
			_data.println("\n********************************************************************************\n");
			_data.println("** Retrieving the matched timing SPcollect file from SPA of Storage System **\n");
			_data.println("********************************************************************************\n");

			//find and retrieve the spcollect file with matched time
			String spIp = _data.getSpAIp();
			_recentSPCollectFile(manageFiles, downloadTime, spIp);
		}
		
		return true;
	}

}

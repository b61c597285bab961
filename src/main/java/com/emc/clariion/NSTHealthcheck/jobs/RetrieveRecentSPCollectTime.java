/*
 * Finds, for each storage processor, the newest SPCollect time encoded in the file names listed by
 * the earlier managefiles jobs, and records it in the shared data. The two processors are handled
 * independently: an empty list, or a list with no SPCollect files, leaves that processor's latest
 * time unset.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.ArrayList;
import java.util.Date;

public class RetrieveRecentSPCollectTime extends FactoryJobAdapter {

	private static final String JOB_DESCRIPTION = "Retrieve Recent SPCollect Time";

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
		ArrayList<String> SPAManageFilesList = _data.getSPAManageFiles();
		ArrayList<String> SPBManageFilesList = _data.getSPBManageFiles();

		if(SPAManageFilesList.size() > 0)
		{
			_data.println("\n********************************************************************************\n");
			_data.println("** Retrieving the latest time of SPcollect file from SPA of Storage System **\n");
			_data.println("********************************************************************************\n");

			Date date = _latestSPCollectFileTime(SPAManageFilesList);
			if(date != null)
			{
				_data.setLatestSPASPCollectTime(date);
			}
		}

		if(SPBManageFilesList.size() > 0)
		{
			_data.println("\n********************************************************************************\n");
			_data.println("** Retrieving the latest time of SPcollect file from SPB of Storage System **\n");
			_data.println("********************************************************************************\n");

			Date date = _latestSPCollectFileTime(SPBManageFilesList);
			if(date != null)
			{
				_data.setLatestSPBSPCollectTime(date);
			}
		}	
		return true;
	}
	
	/**
	 * Scans every name and keeps the Date with the largest millisecond value among names
	 * recognised as SPCollect archives, so for times t1 < t2 it returns the Date for t2. Because
	 * the running maximum starts at 0 and the test is strict, equal times keep the first one seen,
	 * and a list whose times are all non-positive gives null.
	 */
	private Date _latestSPCollectFileTime(ArrayList<String> list){
		long latestTime = 0;
		Date date = null;

		for(int x = 0; x < list.size(); x++)
		{
			String filename = list.get(x);
			//check if the file is an spcollect file.
			if(ZipProcess.isSpCollect(filename)){
				Date d = utils.getSPCollectTime(filename);
				long time = d.getTime();
				if(time >latestTime ){
					date = d;
					latestTime = time;
				}
			}
		}
		return date;
	}
}

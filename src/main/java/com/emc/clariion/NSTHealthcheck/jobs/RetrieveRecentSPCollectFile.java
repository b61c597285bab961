package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.commapi.stateManagement.JobException;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RetrieveRecentSPCollectFile extends FactoryJobAdapter{
	
	/**
	 * retrieve the spcollect file matching the given time from the array
	 * */
	protected void _recentSPCollectFile(ArrayList<String> manageFilesList, Date date, String spIp) throws InterruptedException, JobException{
		// Null when no spcollect name carries exactly the given time; nothing is then retrieved.
		String filename = _matchedSPCollectFile(manageFilesList, date);
		_data.println("The matched spcollect file is:"+filename);

		//now retrieve the file
		if(filename != null){
			FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
			String downloadDirectory = _data.getArrayFilesDirectory().getPath();
	        // Any local copy with the same name is deleted first, so the later existence of the
	        // file reflects this retrieval.
	        File oldIndicationFile = new File(downloadDirectory, filename);
	        
	        // if the file exists, then delete the file first
	        if(oldIndicationFile.exists())
	        {
	        	oldIndicationFile.delete();
	        }
			String[] cmdOpt = 
				{"managefiles", "-retrieve",
					"-path", downloadDirectory,
					"-file", filename,
					"-o" };

			//check the spIp is valid
			if((spIp != null) && (spIp.length() > 0))
			{
		        //cmd should success
		        if(!cmd.exec(spIp, cmdOpt))
		        {
		        	throw new JobException("Error in downloading the file or file not found"+cmdOpt);
		        }		
			}
			
			//after this, add to the spcollect files
			_data.addSPCollectFile(oldIndicationFile);
		}
	}


	/**
	 * Returns the first spcollect name whose embedded time equals the date to the millisecond.
	 */
	private String _matchedSPCollectFile(ArrayList<String> list, Date date){
		String filename=null;
		
		for(int x = 0; x < list.size(); x++)
		{
			filename = list.get(x);
			
			//if it is an spcollect file, extract the date 
			//out of its name and match it against the date
			if(ZipProcess.isSpCollect(filename)){
				Date nameDate = utils.getSPCollectTime(filename);
				if(nameDate.equals(date)){
					return filename;
				}
			}
		}
		return null;
	}	
}

package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * This job is to get the RLS status log file from each SP and then store 
 * the decoded RLS status.
 * */
public class RetrieveRlsStatusLog extends FactoryJobAdapter {
	/** log file to retrieve */
	private static final String RLS_STATUS_LOG = "RlsStatusLog.txt";
	private static final String JOB_DESCRIPTION = "Retrieving RLS status";
	
	public RetrieveRlsStatusLog() {
	}
	@Override
	public String getDescription(){
		return JOB_DESCRIPTION;
	}
	
	@Override
	public long getExpectedDuration(){
		return 1700;
	}
	
	public boolean isProcessComplete() throws Exception {
		FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
		// Both SPs download to this one path, so each copy is read and deleted before the next SP
		// is queried.
		File statusFile = new File(_data.getArrayFilesDirectory(), RLS_STATUS_LOG);
		if(statusFile.exists()){
			statusFile.delete();
		}
		
		String[] cmdOpt = {
			"managefiles", "-retrieve",
			"-path", _data.getArrayFilesDirectoryAsString(),
			"-file", RLS_STATUS_LOG,
			"-o" };
		
		String spaIp = _data.getSpAIp();
		if ((spaIp != null) && (spaIp.length() > 0)){
			
			//check if SPA is managed
			boolean isManaged = _data.isSPAManaged();
			if(isManaged == true){
				// The command result is ignored; success is judged only by whether the file now
				// exists.
				cmd.exec(spaIp, cmdOpt);
				if(statusFile.exists()) {
					//read the file out
					BufferedReader br = new BufferedReader(new FileReader(statusFile));
					// Only the first line is read; an empty file gives null, which decodes to a
					// null status.
					String line = br.readLine();

					br.close();
					//data is in "1 0 1 1 0" format
					_data.setRlsStatus(_decodeStatus(line),true);
					//release the file immediately then
					statusFile.delete();
				}
			}
			else{
				_data.WREPORT("SPA is unmanaged, skip getting RLS status log from SPA.");
			}
		}
		else{
			_data.WREPORT("SPA IP address is empty. Skipp getting RLS status log from SPA.");
		}
		
		String spbIp = _data.getSpBIp();
		
        if ((spbIp != null) && (spbIp.length() > 0))
        {
        	//check if SPB is managed
			boolean isManaged = _data.isSPBManaged();
			if(isManaged == true){
	        	cmd.exec(spbIp, cmdOpt);
				if(statusFile.exists()){
					//read the file out
					BufferedReader br = new BufferedReader(new FileReader(statusFile));
					String line = br.readLine();
					
					br.close();
					//data is in "1 0 1 1 0" format
					_data.setRlsStatus(_decodeStatus(line),false);
					//release the file immediately then
					statusFile.delete();
				}
			}
			else{
				_data.WREPORT("SPB is unmanaged, skip getting RLS status log from SPB.");
			}
        }
        else
        {
        	//write to error report
        	_data.WREPORT("SPB IP address is empty. skip getting RLS status log from SPB.");
        }
        
        // Runs even when neither SP supplied a status.
        _data.checkRlsStatus();
		return true;
	}
	
	
	/**
	 * Turns a line such as "1 0 x 1" into {1, 0, -1, 1}; non-numeric tokens become -1, and null or
	 * empty input gives null.
	 */
	private int[] _decodeStatus(String statusLine){
		int[] status = null;
		if((statusLine == null) || (statusLine.length() <= 0)){
			return status;
		}
		
		// Splits on single spaces, so two spaces in a row yield an empty token that decodes to -1.
		String[] strings =statusLine.split(" ");
		
		if(strings.length <= 0){
			return status;
		}
		
		status = new int[strings.length];
		for(int i=0;i<strings.length;i++){
			try{
				status[i] = Integer.parseInt(strings[i]);
			}
			catch (Exception e){
				status[i] = -1;
			}
		}
		return status;
	}

}

/*
 * Checks the array for drive (CRU) problems and writes what it finds into the health-check report,
 * in this order: cache status, SP event logs, per-error counts, disk states and disk error
 * counters. isProcessComplete drives the whole run and returns true once the report is written. It
 * shares the _spALogfile and _spBLogfile fields with _getLogsFromSpCollects and _logCheck, so it
 * must set them before those methods run. Event logs come from the current SP collects when both
 * SPs have one; otherwise they come from getlog. Per-SP command output is printed side by side by
 * _mergeDiskLog.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

public class VerifyCRUErrors extends FactoryJobAdapter {
	final private static String JOB_DESCRIPTION = "Verifying CRU errors";
	private static final String[] CMD_GETCACHE = new String[] { "getcache" };
	private static final String[] CMD_CACHE = new String[] {
			"cache", "-sp", "-info"};
	private static final String[] CMD_GETLOG = new String[] { "getlog", "-5000" }; 
	private static final String[] CMD_GETDISK_STATE = new String[] { "getdisk",
			"-state" }; // Get status of disks
	private static final String[] CMD_GETDISK = new String[] { "getdisk", "-sw",
			"-sr", "-hw", "-hr" };
	/**
	 * Limit on the combined size of both SP logs. 200 * 1024 = 204800 bytes; above this the raw
	 * logs are left out of the report.
	 */
	private static final long MAX_LOG_ENTRY_SIZE = 200 * 1024; //200KB

	/**
	 * Set by isProcessComplete and read afterwards by _getLogsFromSpCollects and _logCheck; null
	 * means no log is known for that SP.
	 */
	private File _spALogfile = null;
	private File _spBLogfile = null;


	public String getDescription(){
		return JOB_DESCRIPTION;
	}

	public long getExpectedDuration() {
		return (2*60*1000); //2 min
	}	
	
	/**
	 * Handles only events raised by this job. It records a CAP_CRU_ERRORS issue, prints the report
	 * message with any attached exception's message appended, and marks the event handled. Events
	 * from other jobs go to the superclass.
	 */
	protected void _handleVetoableEvent(JobVetoableEvent event)
	{
		if (event.getJob() == this)
		{
			String emsg = _rscMgr.getString("CAP_CRU_ERRORS");
			_data.addHCKIssue(emsg);
			event.report();
			
			String msg = event.getReportMsg();
			Object obj = event.getRelatedObject(0);
			if (obj != null && obj instanceof Exception)
			{
				Exception ex = (Exception)obj;
				msg += " - " + ex.getMessage();
				Logger.report(ex);
			}
			_data.println(msg);
			
			event.setIsHandled(true);
		}
		else
		{
			super._handleVetoableEvent(event);
		}
	}
	
	/**
	 * Revision 33 and later use "cache -sp -info"; older revisions use "getcache". Either way the
	 * output goes into the given file, which is the report here.
	 */
	private void runCacheCmd(FactoryCliCmd cmd, String ip, String outputfile) 
		throws Exception {
		if (_data.getRevision() >= 33) {
			cmd.exec(ip, CMD_CACHE, outputfile);
		} else {
			cmd.exec(ip, CMD_GETCACHE, outputfile);
		}		
	}

	public boolean isProcessComplete() throws Exception {
		_rscMgr = _data.getRscMgr();
		String spAlog = _data.getFilePath(_data.getSerial() + "_spa.log");
		String spBlog = _data.getFilePath(_data.getSerial() + "_spb.log");
		String spADiskStatus = _data.getFilePath("spa_diskState.txt");
		String spBDiskStatus = _data.getFilePath("spb_diskState.txt");
		String spADiskInfo = _data.getFilePath("spa_disks.txt");
		String spBDiskInfo = _data.getFilePath("spb_disks.txt");
		String reportName = _data.getReportFullName();

        // Without both SP addresses nothing is collected. The job sets the skip-zero-disk flag,
        // which WaitUntilTimeToStartSpCollect reads through getSkipZeroDisk to skip its wait, and
        // then finishes at once.
        if (_data.getSpAIp() == null || _data.getSpBIp() == null) 
        {
        	_data.setSkipZeroDisk(true);
        	_data.addHCKIssue(_rscMgr.getString("CAP_SKIP_ZERODISK_ERROR"));
			return true;
        }
			
		FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);

		_data.println("Report Generation in progress ....");
		_data.println("\t" + reportName);
		_data.WREPORT(".", false);
		
		/***************************************************
		 * Print the read and write cache conditions during the test 
		 ****************************************************/
		_data.WREPORT("*******************************************************************************\n");
		_data.WREPORT("******** Verify that the Read and Write did enable ****************************\n");
		_data.WREPORT("*******************************************************************************\n");
		_data.WREPORT("\nRead and write cache Status during the test\n\n");		

		// Cache status is read from one SP only, SP A when it is managed, else SP B.
		if(_data.isSPAManaged()) {
			runCacheCmd(cmd, _data.getSpAIp(), reportName);
		} else if(_data.isSPBManaged()) {
			runCacheCmd(cmd, _data.getSpBIp(), reportName);
		}


		_data.println("Collecting and clearing  SP logs ....");
		List currLogList = _data.getCurrentSPCollects();
		_spALogfile = null;
		_spBLogfile = null;

		// Each current SP collect is unpacked by ZipProcess.processCollect, and collects it
		// returns null for are skipped. The name is tested against the SP A pattern first, so a
		// name matching both counts as SP A. A later match for the same SP replaces an earlier
		// one.
		for(Iterator iter = currLogList.iterator(); iter.hasNext(); ) {
			File f = (File) iter.next();
			File ziplog = ZipProcess.processCollect(f.getParentFile(), f);
			if (ziplog == null) continue;
			
			Matcher a_matcher = ZipProcess.spcAPattern.matcher(f.getName());
			if(a_matcher.find()) {
				_spALogfile = ziplog;
			} else {
				Matcher b_matcher = ZipProcess.spcBPattern.matcher(f.getName());
				if(b_matcher.find())
					_spBLogfile = ziplog;
			}
		}
		// If either SP's collect log is missing, getlog -5000 is run for every managed SP with an
		// address longer than one character. This replaces a collect log already found for that
		// SP.
		if (_spALogfile == null || _spBLogfile == null)
		{
            if (_data.isSPAManaged() && _data.getSpAIp() != null && _data.getSpAIp().length() > 1)
            {
            	cmd.exec(_data.getSpAIp(), CMD_GETLOG, spAlog, false);
            	_spALogfile = new File(spAlog);
            }
            if (_data.isSPBManaged() && _data.getSpBIp() != null && _data.getSpBIp().length() > 1)
            {
            	cmd.exec(_data.getSpBIp(), CMD_GETLOG, spBlog, false);
            	_spBLogfile = new File(spBlog);
            }
		}

		// Must run after both log fields are settled, because it counts errors in those files and
		// copies them into the report.
		_getLogsFromSpCollects(reportName);

		_data.WREPORT("\nPhysical disks state               *************************\n\n");
		_data.WREPORT("               SPA                    SPB                     \n");
		
		// Each SP writes its own file, so _mergeDiskLog can pair the two outputs line by line. An
		// SP that is skipped leaves its file absent or stale.
		if (_data.isSPAManaged() && _data.getSpAIp() != null && _data.getSpAIp().length() > 1)
			cmd.exec(_data.getSpAIp(), CMD_GETDISK_STATE, spADiskStatus, false);//Retrieves the physical disk drive info.
	
		if (_data.isSPBManaged() && _data.getSpBIp() != null && _data.getSpBIp().length() > 1)
			cmd.exec(_data.getSpBIp(), CMD_GETDISK_STATE, spBDiskStatus, false);//Retrieves the physical disk drive info.

		_mergeDiskLog(spADiskStatus, spBDiskStatus);

		_data.WREPORT("\nPhysical disks error count listing *************************\n\n");
		_data.WREPORT("               SPA                    SPB                     \n");
	
		if (_data.isSPAManaged() && _data.getSpAIp() != null && _data.getSpAIp().length() > 1)
			cmd.exec(_data.getSpAIp(), CMD_GETDISK, spADiskInfo, false);//Retrieves the physical disk drive info.
		
		if (_data.isSPBManaged() && _data.getSpBIp() != null && _data.getSpBIp().length() > 1)
			cmd.exec(_data.getSpBIp(), CMD_GETDISK, spBDiskInfo, false);//Retrieves the physical disk drive info.
		
		_mergeDiskLog(spADiskInfo, spBDiskInfo);
		
		return true;
	}


	/**
	 * Returns the file's lines in order. A missing file gives an empty list, and a read error
	 * gives the lines read so far; both are logged, not thrown.
	 */
	private List<String> _readLogFileIntoList(String filename) {
	    BufferedReader br = null;
		List<String> entries = new ArrayList<String>();
		
	    try {
	        String sCurrentLine;
	 
	        br = new BufferedReader(new FileReader(filename));
 
	        while ((sCurrentLine = br.readLine()) != null) {
				entries.add(sCurrentLine);
	        }
		} catch (FileNotFoundException fnfe) {
			Logger.report("Log file not found " + filename);
		} catch (IOException e) {
			Logger.report("Failed to read log file: " + filename);
		} finally {
		    try {
			    if (br != null)br.close();
		    } catch (IOException ex) {
			    Logger.report(ex);
		   }
		}
	    return entries;
	}

      /**
       * Writes line i of SP A next to line i of SP B, separated by two tabs. When one side runs
       * out first, the last line from that side is printed again on each remaining row. "--"
       * appears only when that side's file gave no lines. Example: with 3 A lines and 1 B line,
       * B's single line shows on all three rows.
       */
      private void _mergeDiskLog(String spAFile, String spBFile){

			List spAList = _readLogFileIntoList(spAFile);
			List spBList = _readLogFileIntoList(spBFile);

			int spA = 0;
			int spB = 0;
            String strSPA = "--";
            String strSPB = "--";
			while(spA < spAList.size() || spB < spBList.size() ) {
				if( spA < spAList.size() )
					strSPA = (String) spAList.get(spA++);
				if( spB < spBList.size() )
					strSPB = (String) spBList.get(spB++);
				_data.WREPORT(strSPA+"\t\t"+strSPB+"\n");
			}


       }

	
	/**
	 * The error-count table goes in first, through a FileWriter opened in append mode so existing
	 * report text is kept. Failures are logged and the rest of the report still runs.
	 */
	private void _getLogsFromSpCollects(String destFile) {
		try {
			_logCheck(new FileWriter(destFile, true));
		} catch (Exception e1) {
			Logger.report(e1);
		}

		// A null log counts as 0 bytes. For example, 150000 + 60000 = 210000 is above 204800, so
		// neither log is copied.
		long spALogLen = (_spALogfile == null) ? 0 : _spALogfile.length();
		long spBLogLen = (_spBLogfile == null) ? 0 : _spBLogfile.length();
		long totalLogSize = spALogLen + spBLogLen;
		
		_data.WREPORT("\n\nEvent log entries*********************************\n");
		if( totalLogSize > MAX_LOG_ENTRY_SIZE ) {
			//Skip reporting if file size is > than 200KB
			_data.WREPORT("\n\nEvent Log entries more than 200KB length cannot be reported\n");
			return;
		}
		
		_data.WREPORT("\n\nSPA event log *********************************\n");
		if (_spALogfile != null) {
			try {
				FileSystem.copy(_spALogfile, new File(destFile), true);
			} catch (Exception e) {
				Logger.report(e);			
			}
		} else {
			_data.WREPORT("SPA event log is not available.\n");
		}
		
		_data.WREPORT("\n\nSPB event log *********************************\n");
		if (_spBLogfile != null) {
			try {
				FileSystem.copy(_spBLogfile, new File(destFile), true);
			} catch (Exception e) {
				Logger.report(e);			
			}
		} else {
			_data.WREPORT("SPB event log is not available.\n");
		}
		
	}
	
	/**
	 * One searched log code. description is the padded label of the report row, match is the
	 * substring looked for in each log line, and idx is the slot in the count arrays built by
	 * _parse.
	 */
	private class CruErrorDef {
		public final String description;
		public final int idx;
		public final String match;
		
		CruErrorDef(String description, int idx, String match) {
			this.description = description;
			this.idx = idx;
			this.match = match;
		}
	}
	
	/**
	 * Array order sets the order of report rows, and idx sets the count slot. The idx values are 0
	 * to 30, each used once, which matches the 31 entries and the array size in _parse. A new
	 * entry needs an unused idx below defns.length.
	 */
	private final CruErrorDef defns[] = {
			new CruErrorDef("Drive is going bad (803)               : ",16, "(803)"),
			new CruErrorDef("Uncorrectable sector (953)             : ",24, "(953)"),
			new CruErrorDef("Uncorrectable sector (840)             : ",18, "(840)"),
			new CruErrorDef("Uncorrectable sector (956)             : ",25, "(956)"),
			new CruErrorDef("Uncorrectable sector (957)             : ",26, "(957)"),
			new CruErrorDef("Invalid CRU signature(951)             : ",23, "(951)"),
			new CruErrorDef("Cache Dirty (90a)                      : ",22, "(90a)"),
			new CruErrorDef("Port Glitch (63e)                      : ",7, "(63e)"),
			new CruErrorDef("Drive causing loop failure (a18)       : ",28, "(a18)"),
			new CruErrorDef("Soft media error (820)                 : ",17, "(820)"),
			new CruErrorDef("Soft SCSI bus error (801)              : ",15, "(801)"),
			new CruErrorDef("Unit shutdown (906)                    : ",21, "(906)"),
			new CruErrorDef("Lun Trespass (606)                     : ",2, "(606)"),
			new CruErrorDef("Rebuild started (603)                  : ",0, "(603)"),
			new CruErrorDef("Rebuild completed (604)                : ",1, "(604)"),
			new CruErrorDef("Equalize started (613)                 : ",3, "(613)"),
			new CruErrorDef("Equalize completed (614)               : ",4, "(614)"),
			new CruErrorDef("Background verify started (621)        : ",5, "(621)"),
			new CruErrorDef("Background verify completed (622)      : ",6, "(622)"),
			new CruErrorDef("CRU powered down (a07)                 : ",27, "(a07)"),
			new CruErrorDef("VSC shutdown (904)                     : ",20, "(904)"),
			new CruErrorDef("Enclosure State change (850)           : ",19, "(850)"),
			new CruErrorDef("Fibre unknown event (6c7)              : ",12, "(6c7)"),
			new CruErrorDef("BE fibre loop down (6c1)               : ",11, "(6c1)"),
			new CruErrorDef("Loop down (71170008)                   : ",29, "(71170008)"),
			new CruErrorDef("Loop up (71170009)                     : ",30, "(71170009)"),
			new CruErrorDef("Drive removed (78b)                    : ",13, "(78b)"),
			new CruErrorDef("Drive inserted (78c)                   : ",14, "(78c)"),
			new CruErrorDef("Drive login retry (65c)                : ",8, "(65c)"),
			new CruErrorDef("Bad drive or LCC (69d)                 : ",9, "(69d)"),
			new CruErrorDef("Bad drive or LCC (69e)                 : ",10, "(69e)"),
	};

	/**
	 * Both logs are parsed before any output is written. A log that is null or cannot be opened
	 * yields -1 counts, shown as "unknown". Closing the BufferedWriter also closes the FileWriter
	 * passed in.
	 */
	private void _logCheck(FileWriter fstream) throws Exception {
		BufferedWriter out = new BufferedWriter(fstream);
		FileReader fr_spA = null;
		FileReader fr_spB = null;
		try {
			if (_spALogfile != null) {
				fr_spA = new FileReader(_spALogfile);
			}
		} catch (FileNotFoundException fnfe) {
			fr_spA = null;
		}
		int[] spa = _parse(fr_spA);


		try {
			if (_spBLogfile != null) {
				fr_spB = new FileReader(_spBLogfile);
			}
		} catch (FileNotFoundException fnfe) {
			fr_spB = null;
		}
		int[] spb = _parse(fr_spB);

		out.write("Parsing SP logs for specific errors     SPA     SPB\n\n");
		for (int i=0; i<defns.length; i++) {
			CruErrorDef def = defns[i];
			// Only a missing log gives a negative count. A log that exists but has no matches
			// shows 0.
			String spaval = (spa[def.idx] >= 0)?Integer.valueOf(spa[def.idx]).toString():"unknown";
			String spbval = (spb[def.idx] >= 0)?Integer.valueOf(spb[def.idx]).toString():"unknown";
			out.write(def.description + spaval + "\t" + spbval + "\n");		
		}
		out.close();

	}

	/**
	 * Counts, for each definition, the non-blank lines containing its match string. One line can
	 * add to several counters, and a code seen twice on one line counts once. For example, a line
	 * holding "(603)" adds 1 to errList[0]. A null reader gives all -1 and reads nothing.
	 */
	private int[] _parse(FileReader sp) throws Exception {
		int[] errList = new int[defns.length];
		if (sp == null) {
			Arrays.fill(errList, -1);
			return errList;
		}
		
		BufferedReader br = new BufferedReader(sp);
		String strLine = "";

		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {
			for (int i=0; i<defns.length && strLine.trim().length() > 0; i++) {
				CruErrorDef def = defns[i];
				if (strLine.contains(def.match)) {
					errList[def.idx]++;
    		    }
			}
		}
		br.close();
		return errList;
	}
}

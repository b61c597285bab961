/*
 * Clears the logs on each storage processor whose address is set, running quietly and without
 * polling and sending output to the log file. Exec results are ignored, so the job completes
 * whether or not the clears succeed.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

public class ClearSpGetLogs extends FactoryJobAdapter 
{
	 private static final String JOB_DESCRIPTION = "Clearing SPA and SPB getlogs"; 
	 
	 public String getDescription()
	   { return JOB_DESCRIPTION; }
	 
	 public long getExpectedDuration()
	 { return 2000; }
	 
	 public boolean isProcessComplete() throws Exception
	   {
	      FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
	      // Both flags are set on the one command object before either exec, so they apply to both
	      // processors.
	      cli.setQuiet(true);
	      String logFile = _data.getLogFile();
	      String cmd[] = {"clearlog"};
	      cli.setNoPoll(true);
	      
	      String spAIp = _data.getSpAIp();
	      String spBIp = _data.getSpBIp();
	      
	      if ( (spAIp != null) && (spAIp.length() > 0) )
	      {  
	      	cli.exec(spAIp, cmd, logFile);
	      }
	      
	      if ( (spBIp != null) && (spBIp.length() > 0) )
	      {   
	         cli.exec(spBIp, cmd, logFile);
	      }
	      return true;
	   }
}

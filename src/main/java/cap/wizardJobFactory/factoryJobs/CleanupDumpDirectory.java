/*
 * Deletes all dump files on each storage processor whose address is set, with confirmation
 * suppressed and output going to the log file.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

public class CleanupDumpDirectory extends FactoryJobAdapter 
{
	 private static final String JOB_DESCRIPTION = "Cleaning dump directory"; 
	 
	 public String getDescription()
	   { return JOB_DESCRIPTION; }
	 
	 public long getExpectedDuration()
	 { return 2000; }
	 
	 public boolean isProcessComplete() throws Exception
	   {
	      FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
	      String cmd[] = {"managefiles", "-delete", "-all", "-o"};// -o parameter means no confirmation dialog.
	      
	      String spAIp = _data.getSpAIp();
	      String spBIp = _data.getSpBIp();
	      
	      if ( (spAIp != null) && (spAIp.length() > 0) )
	      {  
	      	// Exec results are ignored, so a failed delete on one processor does not stop the
	      	// other or fail the job. With no addresses set nothing runs and the job still
	      	// completes.
	      	cli.exec(spAIp, cmd, _data.getLogFile());
	      }
	      
	      if ( (spBIp != null) && (spBIp.length() > 0) )
	      {   
	         cli.exec(spBIp, cmd, _data.getLogFile());
	      }
	      return true;
	   }
}

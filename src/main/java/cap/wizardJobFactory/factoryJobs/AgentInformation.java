/*
 * Runs the agent-information CLI command against each storage processor whose address is set, and
 * appends the output to the report file. Two counters, attempts and failures, decide the result.
 * The job completes when at least one command succeeds and throws a JobException when every
 * attempted command fails.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.JobException;

public class AgentInformation extends FactoryJobAdapter 
  {
   private static final String JOB_DESCRIPTION = "Retrieving Storage Processor agent information"; 
   

   private static final String[] GETAGENT_CMD      = {"getagent"}; 


   public String getDescription()
     { return JOB_DESCRIPTION; }

   public long getExpectedDuration()
     {
      return 2400;
     }

   public boolean isProcessComplete() throws Exception
     {
      int cmdsAttempted = 0;
      int cmdsFailed = 0;

      FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
	  
      _data.WREPORT("Collecting Storage Processor agent information...", false);

      _data.WREPORT(".", false);
      
      String spAIp = _data.getSpAIp();
      String spBIp = _data.getSpBIp();

      // An address that is null or empty skips that processor entirely, so it counts as neither
      // attempted nor failed.
      if ( (spAIp != null) && (spAIp.length() > 0) )
      {
         _data.WREPORT("SPA agent information  -  IP: " + spAIp);
         cmdsAttempted++;
         if (!cli.exec(spAIp, GETAGENT_CMD, _data.getReportFullName()))
         {
            cmdsFailed++;
         }
      }

      if ( (spBIp != null) && (spBIp.length() > 0) )
      {
         _data.WREPORT("SPB agent information  -  IP: " + spBIp);
         cmdsAttempted++;
         if (!cli.exec(spBIp, GETAGENT_CMD, _data.getReportFullName()))
         {
            cmdsFailed++;
         }
      }

	  // If the number of attempted commands equals the number of failed commands, then cancel job.
	  //
	  if (cmdsAttempted == cmdsFailed)
	  {
		// When neither address is set, both counters stay 0 and are equal, so the job throws here
		// even though no command ran.
		throw new JobException("Error communicating with array");
	  }
	  
      return true;
     }

  }

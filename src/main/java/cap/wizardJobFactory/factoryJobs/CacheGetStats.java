/*
 * Writes a banner to the report, turns statistics on for each processor whose address is set, then
 * records the cache settings from the general processor address into the report file. The
 * statistics commands are skipped when the data reports an Express configuration, but the cache
 * query still runs.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

public class CacheGetStats extends FactoryJobAdapter 
{

   private static final String JOB_DESCRIPTION = "Retrieving Cache Statistics"; 
   
   private static final String[] SETSTATS_CMD = {"setstats"};

   private static final String[] GETCACHE_CMD = {"getcache"};
   
   public String getDescription()
     { return JOB_DESCRIPTION; }

   public long getExpectedDuration()
     { return 5000; }

   public boolean isProcessComplete() throws Exception
     {
      FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
			
      _data.WREPORT("\n********************************************************************************\n");
    _data.WREPORT("** Verify that statistics are ON and cache is restored to the original values **\n");
    _data.WREPORT("********************************************************************************\n");

      String spAIp = _data.getSpAIp();
      String spBIp = _data.getSpBIp();
      String spIp = _data.getSpIp();
      
      if (!_data.isNaviExpress())
      {
         if ( (spAIp != null) && (spAIp.length() > 0) )
         {
            // The result of exec is ignored, so a failed command neither stops the job nor throws.
            cli.exec(spAIp, SETSTATS_CMD, _data.getReportFullName());
         }
      
         if ( (spBIp != null) && (spBIp.length() > 0) )
         {
            cli.exec(spBIp, SETSTATS_CMD, _data.getReportFullName());
         }
      }
      
      if ( (spIp != null) && (spIp.length() > 0) )
      {  
      
            // Runs regardless of the Express check above, so the cache report is written in both
            // configurations whenever the general address is set.
            cli.exec(spIp, GETCACHE_CMD, _data.getReportFullName());      
      }
      
      return true;
     }
  }

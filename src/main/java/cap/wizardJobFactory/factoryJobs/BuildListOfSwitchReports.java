/*
 * Does no work: it supplies a description and a fixed expected duration, then reports completion
 * as soon as processing is asked for.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

public class BuildListOfSwitchReports extends FactoryJobAdapter
  {
   private static final String JOB_DESCRIPTION = "Building list of expected Switch Reports"; 

   public String getDescription()
     { return JOB_DESCRIPTION; }

   public long getExpectedDuration()
     { return 5000; }

   public boolean isProcessComplete() throws Exception
     {
        return true;
     }
  }

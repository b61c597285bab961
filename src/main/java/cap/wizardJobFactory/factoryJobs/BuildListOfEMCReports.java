/*
 * Does no work and only supplies a progress description: initialization returns no child job, and
 * processing reports completion at once.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class BuildListOfEMCReports extends FactoryJobAdapter
  {
   private static final String JOB_DESCRIPTION = "Building list of expected EMCGrab/EMCReports"; 

   public String getDescription()
     { return JOB_DESCRIPTION; }

   public IAbstractJob performInitialization()
     { 
        return null;
     }

   public boolean isProcessComplete() throws Exception
     {
        return true;
     }
  }

/*
 * Tells the engineer to collect Host HA Validation reports. It prints a progress line, then writes
 * to the report the nst executables found under the CAP install folder and the folder where the
 * resulting xml files must be copied. Each report line is written with the true flag, and the job
 * completes in one call.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.DefaultPaths;

import java.io.File;

/**
 *   Prints a message instructing customer engineer to run
 *    HA Tools.
 */
public class PrintRunHaToolsMessage extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Print 'RUN HATools' message";


  //--------------------------------------------------------------------
  //      Public Methods
  //--------------------------------------------------------------------

  // job description
  public String getDescription()
  {
    return JOB_DESCRIPTION;
  }

  public boolean isProcessComplete() throws Exception
  {
    _data.println("Requesting Host HA Validation reports.");

    // print out the tools that the customer engineer can run
    File nstFolder = DefaultPaths.find("CapInstall", "nst");
    // The double backslashes in the lines below are Java escapes, so the report shows single
    // backslashes in these paths.
    _data.WREPORT(nstFolder.getAbsolutePath()+" contains the following executables:", true);
    _data.WREPORT("    hpux\\nst      (for HP-UX)", true);
    _data.WREPORT("    solaris\\nst   (for Solaris)", true);
    _data.WREPORT("  Transfer & execute the appropriate executable on hosts listed above.", true);
    _data.WREPORT("  Then transfer the created Host HA Validation xml files", true);
    // The destination is the array files directory, the same folder LoadFilesIntoCap scans for
    // host HA reports.
    _data.WREPORT("    back to "+_data.getArrayFilesDirectory(), true);

    return true;
  }
}

/*
 * Asks the engineer for host data when the profile collects hosts. It prints a progress line and
 * shows a dialog with the four steps for running EMCGrab or EMCReports and the folder the output
 * must be copied to. When host collection is off it shows nothing but still returns true, so the
 * run continues either way.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import javax.swing.JOptionPane;

/**
 *   Prints a message instructing customer engineer to run
 *    EmcGrab/EmcReports based on profile data.
 */
public class PromptCEtoRunEMCGrab extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'CE to run EMCGrab' message";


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
    if (_data.getProfile().isCollectHosts())
    {
      _data.println("Requesting EMCGrabs/EMCReports");
      // The folder comes from getExternalHostsDir when the message is built. ReportBadHosts later
      // lists the same folder to show which host files arrived.
      String msg = "Please execute EMCGrab or EMCReports on all hosts:\n" +
          "\n  1) Download EMCGrab or EMCReports from the toolbox website." +
          "\n  2) Install and execute the EMCGrab or EMCReports using the instructions\n       in the appropriate Primus article." +
          "\n  3) Once completed, a compressed tar file is created in the EMCGrab/output directory.\n       or in the C:\\winnt\\EMCReports\\COLLECTION\\ZIP directory." +
          "\n  4) Collect all host files and copy them to the\n           " + _data.getExternalHostsDir() +
          "\n       directory, located on this machine.";

      _data.msgBox(msg, "Please perform Host data collection...", JOptionPane.INFORMATION_MESSAGE);
    }

    return true;
  }
}

/*
 * Asks the engineer to run switch data collection when the profile collects switches. It prints a
 * progress line and shows a dialog naming the folder the output files must be copied to. With
 * switch collection off nothing is shown, and the job still returns true.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import javax.swing.JOptionPane;

/**
 *   Prints a message instructing customer engineer to run
 *    SWITCH data collection based on profile data.
 */
public class PromptCEtoRunSwitchGrab extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'CE to run SWITCH data collection' message";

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
    if (_data.getProfile().isCollectSwitches())
    {
      _data.println("Requesting SWITCH Data Collection.");
      // The folder comes from getExternalSwitchesDir, the same one ReportBadSwitches lists
      // afterwards to show which switch files were found.
      String msg = "Please execute SWITCH data collection for all switches connected to the arrays.\n" +
          "\nCopy all data files to the\n    "+ _data.getExternalSwitchesDir()+
          "\n directory, located on this machine.";

      _data.msgBox(msg, "Please perform SWITCH data collection...", JOptionPane.INFORMATION_MESSAGE);
    }

    return true;
  }
}

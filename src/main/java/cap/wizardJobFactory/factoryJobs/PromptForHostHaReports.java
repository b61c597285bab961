/*
 * Shows an information dialog asking the user to store every Host HA Validation report in the
 * array files directory, then returns true.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import javax.swing.JOptionPane;

public class PromptForHostHaReports extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'Host HA reports' message";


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
    // LoadFilesIntoCap lists this folder for host HA reports when it builds the CAP, so reports
    // placed elsewhere are not picked up by that scan.
    _data.msgBox("Please store all Host HA Validation reports in the following folder:\n"+
                 _data.getArrayFilesDirectoryAsString(), "Store Host HA Reports Files", JOptionPane.INFORMATION_MESSAGE);
    return true;
  }
}

/*
 * Asks the user to move SPCollect files into the array files directory, but only when
 * isSupportedVersion returns false. Otherwise it shows nothing, and in both cases it returns true.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import javax.swing.JOptionPane;

public class PromptForSpCollectFiles extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'SPCollect files' message";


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
    if (!_data.isSupportedVersion())
    {
      String message = "Please move the SPCollect files obtained from the storage\n" +
                           "system to the following folder:\n"+
                           _data.getArrayFilesDirectoryAsString();
      // The dialog title carries the array serial, so the prompt names the array whose SPCollect
      // files are meant.
      _data.msgBox(message,
                   "Please Transfer the SPCollect Files for "+_data.getSerial(),
                   JOptionPane.INFORMATION_MESSAGE);
    }
    return true;
  }
}

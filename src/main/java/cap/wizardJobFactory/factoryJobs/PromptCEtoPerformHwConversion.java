/*
 * Stops the run for a hardware conversion. It prints a progress line and shows an information
 * dialog asking the engineer to keep the wizard open until the conversion steps are done. It
 * returns true as soon as msgBox returns.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import javax.swing.JOptionPane;

/**
 *   Reminds the customer engineer to perform the hardware conversion
 *   steps before continuing
 */
public class PromptCEtoPerformHwConversion extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'CE to perform HW Conversion' message";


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
    _data.println("Perform Hardware Conversion");
    // The newlines inside the string set the dialog's line breaks, with a blank line after the
    // first sentence.
    String msg = "The initial phase of data collection has completed.\n" +
                 "\nPlease leave this wizard active until you have completed all steps" +
                 "\ndocumented for performing a Hardware Conversion.";

    _data.msgBox(msg, "Please perform Hardware conversion...", JOptionPane.INFORMATION_MESSAGE);

    return true;
  }
}

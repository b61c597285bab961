/*
 * Prints one line telling the user to press Finish so that the collected results are loaded into
 * CAP. The job does nothing else and returns true on its first call; the leading newline keeps the
 * line apart from earlier output.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

public class PrintFinishMessage extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Print finish message";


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
    _data.println("\nPlease press Finish to load the results into CAP.");
    return true;
  }
}

/*
 * Writes the closing line of a collection run to the report, naming the wizard, the array serial
 * when one is known, and the finish time. If no finish time was recorded yet, it stamps one first.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Calendar;

public class PrintCompletedMessage extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Collection completed";
  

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
    Calendar cal = _data.getFinishTime();
    // A missing finish time is set now and read back, so the message never formats a null time.
    if (cal == null)
    {
      _data.setFinishTime();
      cal = _data.getFinishTime();
    }

    String dateTime = utils.getDateTime(cal);
    String serial = _data.getSerial();
    // A null or empty serial drops the "for <serial>" part of the message.
    if (serial != null && serial.length() > 0)
      _data.WREPORT("\n\n"+_data.getWizardName()+" for "+serial+" completed at "+dateTime+"\n\n", true);
    else
      _data.WREPORT("\n\n"+_data.getWizardName()+" completed at "+dateTime+"\n\n", true);

    return true;
  }
}

/*
 * Prints the header block of a run: the wizard name with the CAP version, then the serial and
 * start time, then the case, contact, company and site details, one per line. It uses only println
 * and returns true on its first call, so it finishes in a single pass.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.CAP_AboutFrame;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.StringUtility;
import com.emc.navisphere.service.svcframework.utility.utils;

public class PrintRegistrationInformation extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Retrieving serial number";
  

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
    _data.println(_data.getWizardName()+" version "+CAP_AboutFrame.getCapVersion());
    // A line holding a single "." acts as a blank separator between groups of header lines.
    _data.println(".");
    _data.println(_data.getSerial()+" "+_data.getWizardName()+" report started on "+utils.getDateTime(_data.getStartTime()));
    _data.println(".");
    // Every label goes through StringUtility.prepad with a space and a width of 25. Keeping these
    // arguments the same on every row keeps the value column lined up.
    _data.println(StringUtility.prepad("Case Type: ", ' ', 25)+_data.getCaseType());
    _data.println(StringUtility.prepad("Case Number: ", ' ', 25)+_data.getCaseNumber());
    _data.println(StringUtility.prepad("First Name: ", ' ', 25)+_data.getFirstName());
    _data.println(StringUtility.prepad("Last Name: ", ' ', 25)+_data.getLastName());
    _data.println(StringUtility.prepad("Email: ", ' ', 25)+_data.getEmailAddress());
    _data.println(StringUtility.prepad("Company: ", ' ', 25)+_data.getCompanyName());
    _data.println(".");
    _data.println(StringUtility.prepad("Site ID: ", ' ', 25)+_data.getSiteID());
    _data.println(StringUtility.prepad("Site Name: ", ' ', 25)+_data.getSiteName());
    _data.println(StringUtility.prepad("Activity Type: ", ' ', 25)+_data.getActivityType());

    return true;
  }
}

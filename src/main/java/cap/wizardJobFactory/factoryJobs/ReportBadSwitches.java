package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import java.io.File;
import java.util.Vector;

/**
 * Lists switches that returned no data and the files now in the external switches directory.
 */
public class ReportBadSwitches extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Reporting Missing SWITCHES files";


  //--------------------------------------------------------------------
  //      Public Methods
  //--------------------------------------------------------------------

  // job description
  public String getDescription()
  {
    return JOB_DESCRIPTION;
  }

  // expected duration
  public long getExpectedDuration()
  {
    return 100;
  }

  public boolean isProcessComplete() throws Exception
  {
    // only prompt about bad switches if we were collecting switch data
    if (_data.getProfile().isCollectSwitches())
    {
      _data.println(".");
      Vector switches = _data.getBadSwitches();
      // A null or empty list skips only the bad switch listing; the reminder and directory listing
      // still follow.
      if (switches != null && !switches.isEmpty())
      {
        _data.WREPORT("No data could be retrieved from the following SWITCHES:", true);
        _data.reportVector(switches);
      }

      // tell the customer engineer which files to gather
      String switchTarget = _data.getExternalSwitchesDir();
      _data.WREPORT("Please ensure that you have manually collected data for the following SWITCHES,", true);
      _data.WREPORT("and copy the output files to the "+switchTarget+" directory, located on this machine.", true);

      // List out any files found in the switch directory on the workstation
      _data.WREPORT(".", false);
      File switchDir = new File(switchTarget);
      // File.list returns null for a missing or non-directory path, which is reported the same
      // as an empty directory.
      String[] files = switchDir.list();
      if (files == null || files.length == 0)
      {
        _data.WREPORT(".");
        _data.WREPORT("\t WARNING:  No externally generated SWITCH files were detected.", true);
        _data.WREPORT(".");
      }
      else
      {
        _data.WREPORT("The following externally generated SWITCH files were detected in the "+switchTarget+" directory.", true);
        _data.WREPORT(".");
        for (int index = 0; index < files.length; index++)
        {
          _data.WREPORT("\t"+files[index], true);
        }
      }
      // Unlike ReportBadHosts, this final dot is printed only when switches are being collected.
      _data.println(".");
    }

    return true;
  }
}

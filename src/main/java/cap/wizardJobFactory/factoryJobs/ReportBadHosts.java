package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import java.io.File;
import java.util.Vector;

/**
 * Lists hosts that returned no data and the files now in the external hosts directory.
 */
public class ReportBadHosts extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Reporting Missing Hosts files";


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
    // only prompt about bad hosts if we were collecting host data
    if (_data.getProfile().isCollectHosts())
    {

      _data.println(".");

      // print the list of bad hosts
      Vector hosts = _data.getBadHosts();
      // A null or empty list skips only the bad host listing; the reminder and directory listing
      // still follow.
      if (hosts != null && !hosts.isEmpty())
      {
        _data.WREPORT("No data could be retrieved from the following Hosts:", true);
        _data.reportVector(hosts);
      }

      // tell the customer engineer which files to gather
      String hostTarget = _data.getExternalHostsDir();
      _data.WREPORT("Please ensure that you have manually collected data for these hosts using EMCGrab or EMCReports.", true);
      _data.WREPORT("and copy them to the "+hostTarget+" directory, located on this machine.", true);

      // List out any files found in the host directory on the workstation
      _data.WREPORT(".", false);
      File hostDir = new File(hostTarget);
      // File.list returns null when the path is missing or not a directory, which is treated
      // the same as an empty directory below.
      String[] files = hostDir.list();
      if (files == null || files.length == 0)
      {
        // The single-argument WREPORT overload is used here, unlike the flagged calls around it.
        _data.WREPORT(".");
        _data.WREPORT("\t WARNING:  No externally generated EMCGrab/EMCReports files were detected.", true);
        _data.WREPORT(".");
      }
      else
      {
        _data.WREPORT("The following externally generated EMCGrab/EMCReports files were detected in the "+hostTarget+" directory.", true);
        _data.println(".");
        for (int index = 0; index < files.length; index++)
        {
          _data.WREPORT("\t"+files[index], true);
        }
      }
    }

    // Printed even when hosts are not being collected.
    _data.println(".");

    return true;
  }
}

package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import java.io.File;

/**
 * Reminds the user about HA host files and lists what is in the external HA hosts directory.
 */
public class ReportHaHostFiles extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Reporting Missing HAHost files";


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
    // only prompt about HA host files if there are HA hosts
    if (_data.getHaHosts().size() > 0)
    {
      _data.println(".");

      // tell the customer engineer which files to gather
      String haFolder = _data.getExternalHaHostsDir();
      _data.WREPORT("Please ensure that you have manually collected data for the following HAHosts,", true);
      _data.WREPORT("and copy the output files to the "+haFolder+" directory, located on this machine.", true);

      // List out any files found in the HA host directory on the workstation
      _data.WREPORT(".", false);
      File switchDir = new File(haFolder);
      // File.list returns null when the folder is missing, so that is treated as no files.
      String[] files = switchDir.list();
      if (files == null || files.length == 0)
      {
        _data.WREPORT(".");
        _data.WREPORT("\t WARNING:  No externally generated HA Host VAlidation files were detected.", true);
        _data.WREPORT(".");
      }
      else
      {
        _data.WREPORT("The following externally generated HA Host Validation files were detected in the "+haFolder+" directory.", true);
        _data.WREPORT(".");
        for (int index = 0; index < files.length; index++)
        {
          _data.WREPORT("\t"+files[index], true);
        }
      }
      _data.println(".");
    }

    return true;
  }
}

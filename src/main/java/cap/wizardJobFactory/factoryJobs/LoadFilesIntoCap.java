package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;
import cap.wizardJobFactory.HostFileFilter;
import cap.wizardJobFactory.SwitchFileFilter;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.capdata.CapHaReport;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Factory job that gathers SPCollect, host, switch, HA and report files for one array into a CAP
 * object, copies its XML to the parent folder and stores the reloaded CAP back on the wizard data.
 */
public class LoadFilesIntoCap extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String 		JOB_DESCRIPTION = "Loading files info CAP";
  private static final String 		RLS_REPORT_LOG = "RlsReportLog.txt";
  /**
   * Static, so it is shared by every instance; only one job at a time may build a CAP.
   */
  private static      SimpleLock 	capGenerateLock = new SimpleLock();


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
    return 2000;
  }

  /**
   * Returns false while another instance holds the lock, so the caller can poll again; otherwise
   * it always returns true, even when loading failed and the error was only logged.
   */
  public boolean isProcessComplete() throws Exception
  {
    // only one CAP generate job at a time please
    if (!capGenerateLock.swap(this))
      return false;

    // The lock is released in the finally block whatever happens inside, including exceptions.
    try
    {
      CapObject capObject = null;
      File arrayFilesDirectory = _data.getArrayFilesDirectory();


      // see if there is any spcollect files
      Vector spCollects = _data.getSPCollects();
      // A null list becomes an empty Vector so host and switch files can still be added below.
      if (spCollects == null)
        spCollects = new Vector();

      //  retrieve list of hosts in this array
      SpArrayInfo arrayInfo = null;
      Vector spArrays = _data.getSpArrays();
      int size = spArrays.size();
      // Picks the first array whose serial number equals this job's serial; with no match, host
      // files are skipped.
      for (int index=0; index < size; index++)
      {
        SpArrayInfo arrayInfoTmp = (SpArrayInfo)spArrays.get(index);
        if (arrayInfoTmp.getSerialNo().equals(_data.getSerial()))
        {
          arrayInfo = arrayInfoTmp;
          break;
        }
      }

      // if we found the correct info for this array,
      // then look for host files in our files directory
      //  Add any Host EmcGrab files into the group of required files
      if (arrayInfo != null)
      {
        String[] hostFiles = arrayFilesDirectory.list(new HostFileFilter(arrayInfo.getHostList()));
        for (int index=0; index < hostFiles.length; index++)
          spCollects.add(new File(arrayFilesDirectory, hostFiles[index]));
      }


      // retrieve any Switch files in our files directory
      //  Add any SWITCH files into the group of required files
      String[] switchFiles = arrayFilesDirectory.list(new SwitchFileFilter());
      for (int index=0; index < switchFiles.length; index++)
        spCollects.add(new File(arrayFilesDirectory, switchFiles[index]));


      // load all the files into cap
      if (spCollects.size() > 0)
      {
        try
        {
          // The Vector may hold only File objects; anything else makes toArray throw
          // ArrayStoreException, which the catch below logs.
          File[] spFiles = new File[spCollects.size()];
          spCollects.toArray(spFiles);
          capObject = CapObject.factory(spFiles);
        }
        catch (Exception error)
        {
          Logger.report("\t> Unable to load SPCollect files.");
          Logger.report(error);
        }
      }
      else
      {
        // With no files found, the CAP object already held in the wizard data is reused.
        capObject = _data.getCapObject();
      }

      // A null CAP object, whether from a failed factory call or none stored, skips every later
      // step, so the stored CAP object stays unchanged.
      if (capObject != null)
      {
        // check for and add fbi data if the wizard revision is below 16
        if (_data.getRevision() < 16)
        {
          // only look for FBI report if we ran the fbi tool
          if (_data.getFbiRunProcess())
          {
            // look for the FBI report file
            File target = new File(_data.getArrayFilesDirectory(), RLS_REPORT_LOG);
            // A missing FBI report is logged but does not stop the rest of the CAP generation.
            if (target.exists())
            {
              // load the FBI report
              Logger.report("Loading FBI Report...");
              CapObject.addFbiData(capObject, new File(_data.getArrayFilesDirectory(), RLS_REPORT_LOG));
            }
            else
            {
              // put a message the user
              Logger.report("FBI Report File could not be found ("+target.getAbsolutePath()+").");
            }
          }
        }


        // Add any host ha reports
        ArrayList haFiles = new ArrayList();
        File file = _data.getHaToolsReport();
        if (file != null)
          haFiles.add(file);

        // check the array files directory for any other files
        File[] dirFiles = _data.getArrayFilesDirectory().listFiles();
        // Every file in the directory is offered to isHostHaReport, so the report from
        // getHaToolsReport may be added twice if it also sits here.
        for (int index=0; index < dirFiles.length; index++)
        {
          if (CapHaReport.isHostHaReport(dirFiles[index]))
            haFiles.add(dirFiles[index]);
        }

        if (haFiles.size() > 0)
        {
          // create the array of ha files
          File[] files = new File[haFiles.size()];
          haFiles.toArray(files);
          CapObject.addHostHaReports(capObject, files);
        }

        // Add any reports to CAP
        File[] reports = new File[1];
        reports[0] = new File(_data.getArrayFilesDirectory(), _data.getReportName());
        // The two dot lines and the completion line are written to the report before it is
        // attached, so the attached report includes them.
        _data.WREPORT(".", false);
        _data.WREPORT(".", false);
        _data.WREPORT(_data.getWizardName()+" completed successfully for "+_data.getSerial()+" on "+utils.getDateTime(_data.getFinishTime()), true);
        CapObject.addReports(capObject, reports);


        // export the CAP to a fold where they can retrieve and save it
        utils.copyFile(capObject.getXml().getName(), _data.getArrayFilesDirectory().getPath(), _data.getArrayFilesDirectory().getParent());
        // The CAP is reloaded from the copy in the parent folder, and that copy becomes the stored
        // CAP object.
        capObject = CapObject.factory(new File(_data.getArrayFilesDirectory().getParent(),capObject.getXml().getName()));

        // set the cap object
        _data.setCapObject(capObject);
      }
    }
    catch (Exception error)
    {
      Logger.report(error);
    }
    finally
    {
      capGenerateLock.clear();
    }
    return true;
  }
}

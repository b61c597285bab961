package com.emc.clariion.collectors.spcollect;

import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.arrayComms.ManageFilesList;
import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.arrayComms.RetrieveFile;
import com.emc.clariion.arrayComms.StartSpCollect;
import com.emc.clariion.capdata.CapHaReport;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.commapi.stateManagement.events.JobTimeoutEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class is the Context (or Controller) class for the state machine which
 * monitors an array to determine when an spcollect zip file is generated.
 *
 */
@SuppressWarnings("unchecked")
public class SPCollectContext extends AbsSPCStateMachine {


  // Matches compressed spcollect file names such as <name>_20100924_061643_old_data.zip
  // and <name>_20100924_061643_data.zip
  private static final Pattern ZIPFILE_PATTERN = Pattern.compile(
      "\\A\\S*_data\\.zip\\Z", Pattern.CASE_INSENSITIVE);
  /**
   * This matches both *_old_data.zip and *_olddata.zip, because the underscore before "data" is
   * optional.
   */
  private static final Pattern OLD_ZIPFILE_PATTERN = Pattern.compile(
      "\\A\\S*_old_?data\\.zip\\Z", Pattern.CASE_INSENSITIVE);


  // This should match all of the following:
  /*
   * SPB_20060418_132629_runlog.txt
   * ABC:SPB_20060418_132617_runlog.txt
   * AVATAR-2:SPB_20060418_132602_runlog.txt
   */
  private static final Pattern RUNLOG_PATTERN = Pattern.compile(
      "\\A\\S*SP[ABX]_\\S*runlog\\S*\\.txt", Pattern.CASE_INSENSITIVE);


  private final long SEVEN_DAYS = 7 * 24 * 60 * 60 * 1000;

  private boolean _isSPCollectFound = false;
  private boolean _keepWaitingForProgress = true;

  private Vector<String> _havtFilesToDownload = new Vector<String>();
  private Vector<String> _zipFilesToDownload = new Vector<String>();
  private HashMap<String, NavicliFile> _startingFileList;

  private boolean _nuisanceReported = false;

  private int _progress = 0;
  private static final int MAX_PROGRESS_STEPS = 25;


  /**
   * This is a hook which returns the progress counter for state machines.
   *
   * @return the progress as a percentage
   */
  @Override
  protected int _getProgress() {
    // Every call advances the counter by one step. For example, a counter at 10 becomes 11 and
    // returns 11*100/25 = 44. Once the counter reaches 25, every later call returns 100 and the
    // counter stops growing.
    int retVal = 100;
    if (_progress < MAX_PROGRESS_STEPS) {
      _progress++;
      retVal = (_progress * 100) / MAX_PROGRESS_STEPS;
    }
    return retVal;
  }


  /**
   * Constructor.
   */
  public SPCollectContext(String arrayName, SpCollectorControl app, ArrayAgentInfo agtInfo) {
    super(arrayName, app);

    // *** CAPDATA SUPPORT *** //
    File outputDir = new File(_getOutputPath());
    if (outputDir == null || !(outputDir.exists() || outputDir.mkdirs())) {
      Logger.report("Output path " + _getOutputPath()
          + " to store SPCollect files does not exist. Please check.");
      // Returning here adds no jobs, so the state machine has nothing to run.
      return;
    }

    // set the state machine total timeout to what is configured

    if (_isEnableTotalTimeoutWait()) {
      // The configured total timeout is a long and is narrowed to int for setMaximumDuration.
      setMaximumDuration((int) _getTotalTimeOutWait()); // cast down to fit signature int
    }

    // Jobs run in the order added. The starting file list must exist before SPCollect is started,
    // because every later state compares against it.
    add(new BuildInitialFileList());
    add(new EnsureSPCollectIsStarted());
    add(new WaitForSPCollectToComplete());
    add(new LocateSPCollectDataZips());
    add(new RetrieveDataFiles());
    add(new RetrieveHAVTFiles());

  } // end Constructor


  /**
   * find() with \A and \Z anchors makes this a whole-name match, ignoring case.
   */
  private static boolean _isDateZipFile(String fname) {

    boolean retVal = ZIPFILE_PATTERN.matcher(fname).find();
    return retVal;
  }


  private static boolean _isOldDateZipFile(String fname) {

    boolean retVal = OLD_ZIPFILE_PATTERN.matcher(fname).find();
    return retVal;
  }


  private static boolean _hasFileChanged(NavicliFile originalVersion, NavicliFile newVersion) {
    try {
      // A file counts as changed if its modification date differs, or if the date is equal but the
      // size differs.
      if (!originalVersion.getLastModifiedDate().equals(newVersion.getLastModifiedDate())) {
        return true;
      } else {
        // A size that Integer.parseInt cannot read, whether non-numeric or beyond int range,
        // throws. The catch below then treats the file as unchanged.
        int originalSize = Integer.parseInt(originalVersion.getSize());
        int updatedFileSize = Integer.parseInt(newVersion.getSize());

        if (updatedFileSize != originalSize) {
          return true;
        }
      }
    } catch (Exception ex) {}
    return false;
  }


  /**
   * This will return TRUE if and only if a new zip file was found while the download list
   * was still empty, False otherwise.
   *
   * @param v the list of files currently on the array
   * @return whether zip files were identified for download
   */
  private boolean _identifyFilesForDownload(Vector v) {

    String ffname;
    boolean retVal = false;

    // first step, build up the HAVT list
    if (_havtFilesToDownload.size() == 0) {
      // this means the havts have not been populated yet

      for (int i = 0; i < v.size(); i++) {
        NavicliFile f = (NavicliFile) v.get(i);
        ffname = f.getName();
        if (CapHaReport.isHostHaReport(ffname)) {
          _havtFilesToDownload.add(ffname);
        }
      }
    }

    // next step, build up the spcollect file list
    if (_zipFilesToDownload.size() == 0) {

      // Find the first NEW zip file on the array.
      // Assumption 1: The only NEW zip files on the array are the ones generated by THIS instance
      // of spcollector.
      for (int i = 0; i < v.size(); i++) {

        NavicliFile f = (NavicliFile) v.get(i);
        ffname = f.getName();

        if (!_isNuisance(ffname)) {
          if (!_startingFileList.containsKey(ffname)) {
            // ZIPFILE_PATTERN also matches *_old_data.zip names, so old archives have to be
            // excluded here. Only a current data zip can signal completion.
            if (_isDateZipFile(ffname) && !_isOldDateZipFile(ffname)) {
              _zipFilesToDownload.add(ffname);
              retVal = true;
              _report("SPCollect completed on array, downloading files...");
              // Only the first new current data zip is taken. Any further new current zips in the
              // same listing are ignored.
              break;
            }
          }
        }
      }

      // If we did not find a NEW zip, then do not proceed.
      if (!retVal) {
        // Old data zips are only added once a new current zip has been found. Without one, nothing
        // is queued and a later scan tries again.
        return retVal;
      }

      // Add every *_old_data.zip file that was not on the array when this instance started.
      for (int i = 0; i < v.size(); i++) {
        NavicliFile f = (NavicliFile) v.get(i);
        ffname = f.getName();

        if (!_isNuisance(ffname)) {
          if (!_startingFileList.containsKey(ffname)) {
            if (_isOldDateZipFile(ffname)) {
              boolean alreadyExists = false;
              int numExistingZips = _zipFilesToDownload.size();
              // A name already queued is not queued a second time. A listing that repeats a name
              // therefore downloads it only once.
              for (int j = 0; j < numExistingZips && alreadyExists == false; j++) {

                String existingZip = (String) _zipFilesToDownload.get(j);
                if (ffname.equals(existingZip)) {
                  alreadyExists = true;
                }
              }
              if (!alreadyExists) {
                _zipFilesToDownload.add(ffname);
              }
            }
          }
        }
      }

    } // end if _zipFilesToDownload.size == 0

    return retVal;
  } // end _identifyFilesForDownload()


  private boolean _isNuisance(String ffname) {
    boolean retVal = false;
    // Null or empty names are skipped by every scan, so they never enter the starting list or a
    // download list.
    if (ffname == null || ffname.length() == 0) {
      retVal = true;
      // Empty names are reported only once per context, however many listings contain them.
      if (!_nuisanceReported) {
        _nuisanceReported = true;
        String msg = "Array returned a filelist containing an empty filename!";
        _report(msg);
        Logger.report(msg);
      }
    }
    return retVal;
  }


  private static boolean _isRunLogFile(String ffname) {

    // The pattern is anchored only at the start, so text after ".txt" still matches.
    boolean retVal = RUNLOG_PATTERN.matcher(ffname).find();
    return retVal;
  } // end _isRunLogFile


  private class WaitForSPCollectToComplete extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Waiting for SPCollect to finish on array.";
    private HashMap<String, NavicliFile> __lastScanFileList;
    private boolean __commsError = false;


    @Override
    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    @Override
    public boolean cancelOnNoProgress() {
      String msg;
      if (__commsError) {
        msg = "Failed to retrieve current file list from array.";
      } else {
        msg = "Failed to detect SPCollect progress on array.";
      }
      _report(msg);
      return true;
    }


    @Override
    public IAbstractJob performInitialization() {
      // The first scan compares against the files present before the start. Both names refer to
      // the same map until line 355 replaces it.
      __lastScanFileList = _startingFileList;
      return super.performInitialization();
    }


    @Override
    public boolean isProcessComplete() throws Exception {
      boolean retVal = _isSPCollectFound;
      if (retVal) {
        return true;
      }

      int numZipsToDownload = _zipFilesToDownload.size();
      if (numZipsToDownload > 0) {
        return true;
      }

      int changedCount = 0;
      boolean runLogMissing = true;
      String ffname;

      ManageFilesList cmd = new ManageFilesList(_getCommsInfo(), _getSpAIp());
      boolean successful = cmd.runCommand();
      retVal = false;


      // A failed listing counts neither as completion nor as progress. The job is simply polled
      // again until its timeout.
      if (successful) {

        Vector currentScanFileList = cmd.getFileVector();

        for (int i = 0; i < currentScanFileList.size(); i++) {

          NavicliFile fi = (NavicliFile) currentScanFileList.get(i);
          ffname = fi.getName();

          if (!_isNuisance(ffname)) {
            if (_isRunLogFile(ffname)) {
              runLogMissing = false;
              break;
            }
          }
        }

        // A runlog is present while SPCollect runs on the array. When no runlog is listed any
        // more, the run is taken as complete, even if no changes were counted.
        if (runLogMissing) {
          retVal = true;
          _report("SPCollect on the array has now completed.");
          return retVal;
        }

        HashMap<String, NavicliFile> tempFileList =
            new HashMap<String, NavicliFile>(currentScanFileList.size());

        NavicliFile originalVersion;
        for (int i = 0; i < currentScanFileList.size(); i++) {

          NavicliFile updatedFileInfo = (NavicliFile) currentScanFileList.get(i);
          ffname = updatedFileInfo.getName();

          if (!_isNuisance(ffname)) {
            originalVersion = (NavicliFile) __lastScanFileList.get(ffname);

            // NOTE: This will identify any file added to the collection.
            if (originalVersion == null) {
              changedCount++;
            } else {
              // This file is in both.
              if (_hasFileChanged(originalVersion, updatedFileInfo)) {
                changedCount++;
              }
            }
            // Only non-empty names go into the new baseline, matching the filter used for the
            // starting list.
            tempFileList.put(ffname, updatedFileInfo);
          }
        }

        // The baseline is replaced only when changes are seen. Scans without changes keep
        // comparing against the last changed listing.
        if (changedCount > 0) {
          // Each scan that detects change restarts the no-progress timeout, so the wait ends only
          // after a full quiet period.
          resetTimer(); // this resets the maximum timeout
          _progress++;
          String msg = "SP Collect progressing: " + changedCount
              + " changed files detected on array.";
          _report(msg);
          __lastScanFileList = tempFileList;
        } else {
          _report("No changed files detected on the array.");
        }

      }

      return retVal;
    } // end isProcessComplete

  } // end WaitForSPCollectToComplete class


  private class BuildInitialFileList extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Initializing capture process.";


    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    public boolean cancelOnNoProgress() {
      _report("Failed to retrieved initial file list from array.");
      return true;
    }


    public boolean isProcessComplete() throws Exception {
      boolean retVal = false;
      Vector fileVector;

      ManageFilesList cmd = new ManageFilesList(_getCommsInfo(), _getSpAIp());
      boolean successful = cmd.runCommand();

      if (successful) {
        _report("Building list of files which currently exist on the array.");
        fileVector = cmd.getFileVector();
        buildInitialListOfFiles(fileVector);
        retVal = true;
      }
      return retVal;
    } // end runJob()


    private void buildInitialListOfFiles(Vector fileVector) {

      if (fileVector == null) {
        // A null listing leaves an empty starting list, so every file seen later counts as new.
        _startingFileList = new HashMap<String, NavicliFile>();
        return;
      }
      try {
        String lastZipFileName = null;
        long lastZipFileServicingDate = 0;
        Date lastZipDate = null;

        // Build the initial list of files present before we start spcollect generation
        String fname;

        // Only non-empty names are kept. Later scans use this map to tell pre-existing files from
        // files created by this run.
        _startingFileList = new HashMap<String, NavicliFile>(fileVector.size());

        for (int i = 0; i < fileVector.size(); i++) {
          NavicliFile fi = (NavicliFile) fileVector.get(i);

          fname = fi.getName();
          if (!_isNuisance(fname)) {
            // Add it to the list of initial files:
            _startingFileList.put(fname, fi);
          }
        }

        if (lastZipFileServicingDate > 0 && lastZipFileName != null
            && lastZipDate.getTime() - lastZipFileServicingDate < SEVEN_DAYS) {
          _zipFilesToDownload.add(lastZipFileName);
          _isSPCollectFound = true;
        }
      } catch (Exception ex) {
        Logger.report(ex);
      }
      return;
    } // end buildInitialListOfFiles()

  } // end BuildInitialFileList class


  private class EnsureSPCollectIsStarted extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Verifying that SPCollect has started on array.";


    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    public boolean cancelOnNoProgress() {
      _report("Failed to verify SPCollect started on array.");
      return true;
    }

    private Vector<SPCAbstractJobAdapter> __jobList = new Vector<SPCAbstractJobAdapter>();
    private int __jobIdx = 0;

    private boolean __spCollectStarted = false;


    /**
     * __jobIdx is always kept within the list size by the modulo at line 487.
     */
    private RecurringJobAdapter _getCurrentJob() {
      RecurringJobAdapter v = __jobList.get(__jobIdx);
      return v;
    }


    public IAbstractJob performInitialization() {

      __jobList.add(new IssueStartCommand());
      __jobList.add(new CheckSpCollectIsRunning());

      return super.performInitialization();
    }


    public boolean isProcessComplete() throws Exception {
      boolean retVal = _isSPCollectFound;
      if (retVal) {
        return true;
      }

      RecurringJobAdapter job = _getCurrentJob();
      retVal = job.isProcessComplete();
      if (retVal) {
        __jobIdx++;
        // This alternates between the two sub-jobs. With two jobs, index 1 becomes 2 % 2 = 0, so a
        // failed running-check wraps back to IssueStartCommand and the start command is sent
        // again.
        __jobIdx = __jobIdx % __jobList.size();
        // The flag is tested before the next job is initialized, so a successful running-check
        // leaves this state at once instead of re-issuing the start command.
        if (__spCollectStarted) {
          return true; // exit the entire state of EnsureSpCollectIsStarted
        }

        job = _getCurrentJob();
        job.performInitialization();
      }
      return false;
    } // end runJob


    private class IssueStartCommand extends SPCAbstractJobAdapter {

      private int __mAttempt = 0;


      public boolean cancelOnNoProgress() {
        _report("Failed to start SPCollect on array.");
        // Returning false keeps retrying the start command after a no-progress timeout.
        return false;
      }


      public IAbstractJob performInitialization() {
        return null;
      }


      public boolean isProcessComplete() throws Exception {
        boolean retVal = false;
        // The attempt counter is never reset, so the reported numbers keep rising across cycles.
        int i = ++__mAttempt;
        String msg = "Attempt #" + i + " to start SPCollect on array.";
        _report(msg);
        StartSpCollect cmd = new StartSpCollect(_getCommsInfo(), _getSpAIp());
        retVal = cmd.runCommand();
        if (retVal) {
          _progress++;
        }
        return retVal;
      } // end runJob()
    } // end IssueStartCommand private class


    private class CheckSpCollectIsRunning extends SPCAbstractJobAdapter {

      int __retryCount = 0;


      public boolean cancelOnNoProgress() {
        _report("Attempt #" + __retryCount + " to obtain initial list of files from the array - FAILED.");
        // Returning false keeps this sub-job retrying instead of cancelling the whole state.
        return false; // for this state, just try again
      }


      public IAbstractJob performInitialization() {
        return null;
      }


      public boolean isProcessComplete() throws Exception {
        Vector fileVector;
        boolean retVal = false;
        String fname;

        ManageFilesList cmd = new ManageFilesList(_getCommsInfo(), _getSpAIp());
        boolean successful = cmd.runCommand();
        if (successful) {
          fileVector = cmd.getFileVector();

          for (int i = 0; i < fileVector.size(); i++) {

            NavicliFile fi = (NavicliFile) fileVector.get(i);
            fname = fi.getName();
            if (_isNuisance(fname)) {
              continue;
            }

            // Check if there is any new runlog from this spcollect
            // otherwise just download newly generated data zip files
            else if (_isRunLogFile(fname)) {
              // we have found a runlog from THIS spcollect
              // We can now consider SPCollect to have started on array.
              _progress++;
              _report("SPCollect started on array.");
              retVal = true;
              __spCollectStarted = true;
              break; // Done with check spcollector now..
            }
          } // end for (i<fileVector...)

          // No runlog seen: the spcollect may already have finished and produced its zip files.
          if (!retVal && _identifyFilesForDownload(fileVector)) {
            _progress++;
            _report("SPCollect completed on array.");
            retVal = true;
            __spCollectStarted = true;
            // This makes LocateSPCollectDataZips return at once.
            _isSPCollectFound = true;
          }
        }
        if (!retVal) {
          __retryCount++;
          // If nothing is found, the result follows _keepWaitingForProgress. While that is true,
          // the job reports done and control cycles back to the start command.
          retVal = _keepWaitingForProgress;
        }
        return retVal;
      } // end runJob()
    } // end CheckSpCollectIsRunning private class

  } // end EnsureSpCollectIsStarted class


  private class LocateSPCollectDataZips extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Locating SPCollect data files on the array.";


    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    public boolean cancelOnNoProgress() {
      _report("Failed to retrieve final file list from array.");
      return true;
    }


    public boolean isProcessComplete() throws Exception {
      boolean retVal = _isSPCollectFound;
      if (retVal) {
        return true;
      }

      ManageFilesList cmd = new ManageFilesList(_getCommsInfo(), _getSpAIp());
      boolean successful = cmd.runCommand();

      if (successful) {
        Vector fileVector = cmd.getFileVector();
        retVal = _identifyFilesForDownload(fileVector);
        if (retVal) {
          // This sets the counter to 23, so the next progress call reports 24*100/25 = 96 percent.
          // That leaves the last step for the downloads.
          _progress = (MAX_PROGRESS_STEPS - 2); // leave the last steps for the downloads
        }
      }

      return retVal;
    }

  } // end LocateSPCollectDataZips private class


  private class RetrieveDataFiles extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Retrieving SPCollect data files from array.";


    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    private File __fileName;


    public boolean cancelOnNoProgress() {
      // The failure is logged only for old data zips, and only if a download has already set
      // __fileName.
      if (_isOldDateZipFile(__fileName.getName())) {
        String msg = "Failed: can't retrieve file to " + __fileName.getAbsoluteFile();
        Logger.report(msg);
      }
      // Only cancel when at most one file is left to download.
      return _zipFilesToDownload.size() <= 1;
    }


    public boolean isProcessComplete() throws Exception {

      // An empty queue finishes the state immediately.
      if (_zipFilesToDownload.size() == 0) {
        return true;
      }

      String fname;

      // When _keepWaitingForProgress is false, the download is skipped but the entry is still
      // removed below, so the queue drains without retrieving anything.
      if (_keepWaitingForProgress)
      {
        fname = (String) _zipFilesToDownload.get(0);
        RetrieveFile cmd = new RetrieveFile(_getCommsInfo(), _getSpAIp(), fname, _getOutputPath());
        __fileName = cmd.getSpCollectFile();
        Logger.report("RetrieveDataFiles.isProcessComplete(): the spCollect file is "
            + __fileName.getAbsolutePath());


        boolean successful = cmd.runCommand();

        if (!successful) {
          // The file stays at the head of the queue, so the next poll retries the same name.
          return false;
        } else {
          _addOutputFile(cmd.getSpCollectFile());

          String message = "Success: Retrieved file to " + __fileName.getAbsoluteFile();

          _report(message);

          if (_isOldDateZipFile(fname)) {
            message = "Downloaded old data file to " + __fileName.getAbsoluteFile();
            Logger.report(message);
          }
        }
      }

      // Each finished file restarts the no-progress timeout, so a long queue is not cut off by the
      // total of its downloads.
      resetTimer();
      // The head is removed only after success, or after a skip, so queue order is download order.
      _zipFilesToDownload.remove(0);
      if (_zipFilesToDownload.size() > 0) {
        return false; // more work to do, run it again
      } else {
        // this is the only way out

        _report("Capture complete.");
        // Zero delay lets the next state start without waiting one check interval.
        setDelay(0); // no delay before moving on

        return true;
      }
    }

  } // end RetrieveDataFiles private class


  private class RetrieveHAVTFiles extends SPCAbstractJobAdapter {

    private static final String JOB_DESCRIPTION = "Retrieving HAVT report files from array.";


    public String getDescription() {
      return JOB_DESCRIPTION;
    }


    private File fileName;


    public boolean cancelOnNoProgress() {
      // Only cancel when at most one file is left to download.
      return _havtFilesToDownload.size() <= 1;
    }


    public boolean isProcessComplete() throws Exception {
      // there may be no havt files on the array; then there is nothing to download
      if (_havtFilesToDownload.size() == 0) {
        return true;
      }

      String fname;

      if (_keepWaitingForProgress)
      {
        fname = (String) _havtFilesToDownload.get(0);
        RetrieveFile cmd = new RetrieveFile(_getCommsInfo(), _getSpAIp(), fname, _getOutputPath());
        fileName = cmd.getSpCollectFile();
        boolean successful = cmd.runCommand();

        if (!successful) {
          // The same HAVT file is retried on the next poll.
          return false;
        } else {
          _addOutputFile(cmd.getSpCollectFile());

          String message = "Success: Retrieved file to " + fileName.getAbsoluteFile();

          _report(message);
        }
      }

      resetTimer();
      // This removes the head only after it has been retrieved or skipped.
      _havtFilesToDownload.remove(0);
      if (_havtFilesToDownload.size() > 0) {
        return false; // more work to do, run it again
      } else {
        // this is the only way out

        _report("HAVT Capture complete.");
        setDelay(0); // no delay before moving on

        return true;
      }
    } // end runJob

  } // end RetrieveHAVTFiles class


  private abstract class SPCAbstractJobAdapter extends RecurringJobAdapter {

    public long getDelay() {
      // Every job polls at the configured check interval.
      return _getCheckInterval();
    }


    public IAbstractJob performInitialization() {
      // Each job gets its own no-progress limit, replacing the total timeout set in the
      // constructor. The configured long is narrowed to int.
      setMaximumDuration((int) _getMaxNoProgressWait()); // cast down to fit signature int
      return super.performInitialization();
    }


    // On a no-progress timeout, report it with this job's description and terminate.
    protected void _handleVetoableEvent(JobVetoableEvent vevent) {
      // Only timeouts are handled. Other vetoable events are ignored here.
      if (vevent instanceof JobTimeoutEvent) {
        String msg =
            "[" + getDescription() + "] "
                + "Maximum no progress timeout reached, aborting...";
        _report(msg);
        // A no-progress timeout on any job stops the whole capture after it is reported.
        terminate(msg);
      }
    }


    public abstract boolean cancelOnNoProgress();

  } // end SPCAbstractJobAdapter

} // end class SPCollectContext

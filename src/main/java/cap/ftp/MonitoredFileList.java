package cap.ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * FileList class responsible for managing file list related information, such
 * as updating latest file list, generating download list
 *  
 */
public class MonitoredFileList {

  private String mMonitoredDir; // name of the folder monitored
  private HashMap mFileListHM; // key: file name, value: CAP_FTPFile object
  private Calendar mLastAccessed; // time when the file list was last accessed
                                  // : user's perspective
  private Calendar mLastUpdateTime; // time when the file list was last updated
                                    // with CAP_FTPFile information
  private ArrayList mDownloadQueue; // queue of files that have to be downloaded
  private String mDownloadDir; // directory where the files are dwnloaded to.

  /**
   * Constructor
   */
  public MonitoredFileList(String folder, String downloadDir) {

    mLastUpdateTime = Calendar.getInstance();

    if (folder == null || folder.length() == 0)
      mMonitoredDir = "";
    else
      mMonitoredDir = folder;

    if (downloadDir == null || downloadDir.length() == 0)
      mDownloadDir = "";
    else
      mDownloadDir = downloadDir;

    mFileListHM = new HashMap();

    mDownloadQueue = new ArrayList();

    mLastAccessed = Calendar.getInstance(); // by default, we consider the last
    // accessed time is now

  }

  /**
   * @param lastAccessed
   *          The lastAccessed to set.
   */
  public void setLastAccessTime(Calendar lastAccessed) {
    mLastAccessed = lastAccessed;
  }

  /**
   * @return Returns the lastAccessed.
   */
  public Calendar getLastAccessTime() {
    return mLastAccessed;
  }

  /**
   * @param downloadDir
   *          The downloadDir to set.
   */
  public void setDownloadDir(String downloadDir) {
    mDownloadDir = downloadDir;
  }

  /**
   * @return Returns the downloadDir.
   */
  public String getDownloadDir() {
    return mDownloadDir;
  }

  /**
   * set last update time
   *  
   */
  public void setLastUpdateTime() {
    mLastUpdateTime = Calendar.getInstance();
  }

  /**
   * @return Returns the lastUpdateTime.
   */
  public Calendar getLastUpdateTime() {
    return mLastUpdateTime;
  }

  /**
   * return the last file list in HashMap object
   * 
   * @return HashMap object of the file list
   */
  public HashMap getLastFileListHM() {
    return mFileListHM;
  }

  /**
   * @return Iterator on the downloadQueue
   */
  public Iterator getDownLoadQueueIterator() {
    return mDownloadQueue.iterator();
  }

  /**
   * @return Returns the monitoredDir.
   */
  public String getMonitoredDir() {
    return mMonitoredDir;
  }

  /**
   * set the last file list(HashMap object passed in)
   * 
   * @param newHM
   *          new file list(HashMap) got from server
   */
  public void setLastFileListHM(HashMap newHM) {

    // The copy is taken before clearing because mFileListHM is cleared and refilled in place, so
    // the old entries are still needed to carry failure counts across.
    HashMap old = (HashMap) (mFileListHM.clone());
    mFileListHM.clear();

    Set keys = newHM.keySet();
    for (Iterator i = keys.iterator(); i.hasNext();) {

      String name = (String) i.next();
      CAP_FTPFile file = (CAP_FTPFile) (newHM.get(name));

      CAP_FTPFile currentFile = (CAP_FTPFile) (old.get(name));
      if (currentFile != null) {

        // A file present in both lists keeps its nonzero failed count from the previous list, so
        // retries accumulate across scans instead of restarting at zero on every listing.
        int currentFailedCount = currentFile.getFailedCount();

        // A zero count is not copied, so whatever count the new object already holds is kept.
        if (currentFailedCount != 0)
          file.setFailedCount(currentFailedCount);

      }

      // The entries stored are the objects from newHM, so later changes to them through either map
      // are seen by both.
      mFileListHM.put(name, file);
    }
  }

  /**
   * Construct download queue
   * 
   * @param newHM
   *          new file list got from server
   */
  public void compareFileListAndConstructDownloadQueue(HashMap newHM) {

    // The queue is rebuilt from scratch on every call, so a file that was queued earlier but no
    // longer qualifies drops out.
    mDownloadQueue.clear();

    // This must run before setLastFileListHM replaces the previous list, otherwise every file is
    // compared with itself and looks unchanged.
    HashMap lastHM = getLastFileListHM();

    String monitoredDir = getDownloadDir();

    long oldFileSize;
    long newFileSize;

    Collection col = newHM.values();
    Iterator newHM_iter = col.iterator();

    String fileName;
    CAP_FTPFile newHM_ftpFile;
    CAP_FTPFile lastHM_ftpFile;

    long mFtpTimeStamp;
    long currentFileTimeStamp;

    while (newHM_iter.hasNext()) {

      newHM_ftpFile = (CAP_FTPFile) newHM_iter.next();

      fileName = newHM_ftpFile.getName();

      // Names with a ".." segment are never queued, so a listed name cannot place a download
      // outside the download directory.
      if (hasParentSegment(fileName))
        continue;

      lastHM_ftpFile = (CAP_FTPFile) lastHM.get(fileName);

      // A file seen for the first time is not queued; it must appear in two scans before it can be
      // downloaded.
      if (lastHM_ftpFile != null) // only the files which are found
      // in old list.
      {

        oldFileSize = lastHM_ftpFile.getSize();
        newFileSize = newHM_ftpFile.getSize();

        mFtpTimeStamp = lastHM_ftpFile.getTimeStamp().getTimeInMillis(); // last
        // ftp
        // file
        // timestamp
        currentFileTimeStamp = newHM_ftpFile.getTimeStamp()
            .getTimeInMillis(); // this ftp file timestamp

        // The failure limit is read from the previous list's entry, which setLastFileListHM also
        // uses as the source of carried-over counts.
        if (!lastHM_ftpFile.exceedMaxAttempts()) // if it exceeds
        // max attempts, we ignore it and
        // not download
        {
          // size and timestamp unchanged since the last scan: the file is stable
          if (oldFileSize == newFileSize
              && mFtpTimeStamp == currentFileTimeStamp) {

            // Server names use the Unix separator; for example "logs/a.txt" becomes logs\a.txt
            // under the download directory on Windows.
            File localFile = new File(new File(monitoredDir), newHM_ftpFile.getName()
                .replace(CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR, File.separatorChar));

            // Only the length is compared, so a local file of the same size but different content
            // is treated as already downloaded.
            if (localFile.exists() && localFile.length() == newFileSize) {
              // already downloaded with the right size, nothing to do
            }
            else
              mDownloadQueue.add(newHM_ftpFile);
          }
        }
      }
    }
  }

  /**
   * @param fileName
   * @return Returns the full path of the downloaded file in local machine.
   */
  public String getDownloadFullPath(String fileName) {
    String fullPath = "";

    // This is the same ".." check as the queue builder, so callers cannot build a path outside the
    // download directory.
    if (hasParentSegment(fileName))
      throw new IllegalArgumentException("Invalid file name: " + fileName);

    // The result is the directory only, without the file name: "logs/sub/a.txt" maps to
    // downloadDir/logs/sub, and "a.txt" maps to downloadDir itself.
    if (fileName.indexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR) != -1) {
      fileName = fileName.substring(0, fileName
          .lastIndexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR));

      fileName = fileName.replace(CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR,
          File.separatorChar);

      fullPath = getDownloadDir() + File.separator + fileName;
    }
    else
      fullPath = getDownloadDir();

    return fullPath;
  }

  /**
   * @param name
   *          file name as listed by the server
   * @return true if the name contains a ".." path segment
   */
  private static boolean hasParentSegment(String name) {
    // Backslashes count as separators too, so "a\..\b" is rejected the same way as "a/../b".
    String[] parts = name.replace('\\', '/').split("/");
    for (int i = 0; i < parts.length; i++) {
      if ("..".equals(parts[i]))
        return true;
    }
    return false;
  }
}

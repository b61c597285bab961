package cap.ftp;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * 
 * Go through the FTP sites, for those contain monitored directories, check
 * whether they are updated, and download updated and new files
 * 
 */
public class FTPMonitor extends Thread
{
    private ArrayList mFtpSites = new ArrayList();
    private boolean mStop = false;

    //when configuration is changed, the monitor will reload sites
    private boolean mReload = true;
    private CAP_Settings mSettings = null;
    
    //default configured in FTPSiteInfo
    private int mSleepInterval = FTPSiteInfo.DEFAULT_DELAY;

    public FTPMonitor()
    {
    }

    public void setStop()
    {
        mStop = true;
    }

    public void setReload()
    {
        mReload = true;
    }

    public void run()
    {
        Logger.report("FTP monitoring started. ");
        String str = "";
        int i = 0;
        // Each pass reloads sites if flagged, visits every FTP site, then sleeps. setStop is only
        // seen between passes or after the sleep, so stopping can take up to one full interval.
        while (!mStop)
        {
            // A reload replaces the whole site list before the pass starts, so sites removed from
            // the configuration are not visited again.
            if (mReload)
            {
                reloadSiteList();
                mReload = false;
            }

            for (i = 0; i < mFtpSites.size(); i++)
            {
                try
                {
                    // An exception from one site is logged, and the other sites in the same pass
                    // are still processed.
                    processEachSite((FTPSiteInfo) mFtpSites.get(i));
                }
                catch (Exception e)
                {
                    Logger.report(e);
                    continue;
                }
            }

            try
            {   
                if (CAP_Settings.getDebugFtpMonitor())
                {   
         
                    Logger.report("Sleeping " + mSleepInterval + " seconds");  
                }
                // The interval is in seconds. An interrupt or other exception during sleep is
                // ignored, and the loop just checks mStop again.
                sleep(mSleepInterval * 1000);
                
            }
            catch (Exception e)
            {
            }
        }

        Logger
                .report("FTP monitoring stopped, nothing configured to monitor. ");
    }

    private void reloadSiteList()
    {
        ArrayList ftpDestList = CAP_FTPSettings.getFTPDestList();
        FTPSiteInfo ftpSiteInfo;
        mFtpSites.clear();
        for (int i = 0; i < ftpDestList.size(); i++)
        {
            ftpSiteInfo = (FTPSiteInfo) ftpDestList.get(i);
            // Only sites whose protocol matches PROTOCOL_FTP, in any letter case, are monitored.
            // Other destinations in the configured list are left out.
            if (ftpSiteInfo.getProtocol().equalsIgnoreCase(
                    FTPSiteInfo.PROTOCOL_FTP))
                mFtpSites.add(ftpSiteInfo);
        }
    }

    /**
     * In seconds
     * 
     * @param sleepInterval
     */
    public void setSleepInterval(int sleepInterval)
    {
        mSleepInterval = sleepInterval;
    }
    
    /**
     * download "new" and "updated" files for a site
     * 
     * @param aSite
     */
    private void processEachSite(FTPSiteInfo aSite)
    {
        if (CAP_Settings.getDebugFtpMonitor())
        	Logger.report("In processEachSite");
        
        String msg = "";

        ArrayList monitoredDirs;
        MonitoredFileList aFileList;
        HashMap currFileList;

        //need to skip this site if not hit the interval
        if (!aSite.needMonitor() || !aSite.isTimeToRun())
        {
            if (CAP_Settings.getDebugFtpMonitor())
                Logger.report("Done");              
            
            return;
        }
        
        CAP_FTPClient ftpclient;
        if (CAP_Settings.getDebugFtpMonitor())
            Logger.report("new CAP_FTPClient()");
        ftpclient = new CAP_FTPClient();

        if (CAP_Settings.getDebugFtpMonitor())
            Logger.report("connectionSucess");
        // Whatever the connection outcome, the logout and disconnect block below runs whenever the
        // client still reports a connection.
        if (connectionSuccess(aSite, ftpclient))
        {
            if (CAP_Settings.getDebugFtpMonitor())
                Logger.report("Connected to " + aSite.getSiteName());
                        
            monitoredDirs = aSite.getMonitoredDirs();

            for (int i = 0; i < monitoredDirs.size(); i++)
            {
                aFileList = (MonitoredFileList) monitoredDirs.get(i);
                if (aFileList != null)
                {
                    if (CAP_Settings.getDebugFtpMonitor())
                        Logger.report("Processing " + aFileList.getMonitoredDir());                   
                            
                    Calendar current = Calendar.getInstance();
                    
                    //make sure we don't access that dir too often
                    //some host has limit on how many times you can access it
                    Calendar lastAccess = aFileList.getLastAccessTime();
					                    
                    // A directory is visited at most once every 30 seconds. The access time is
                    // updated only after a listing succeeds, so a failed chdir or listing is
                    // retried on the next pass.
                    if((current.getTimeInMillis() - lastAccess.getTimeInMillis() > 
                    	30000L) )
                    {
                        String remoteDir = 
                            aSite.getFullRemotePathForDir(aFileList.getMonitoredDir());
    
                        if (ftpclient.changeRemoteDir(remoteDir))
                        {
                            if (CAP_Settings.getDebugFtpMonitor())
                                Logger.report("remote chdir: " + remoteDir);                   
                                    
                            //get current file list in HashMap
                            String parentDir = "";
                            currFileList = getCurrentFileListHM(new HashMap(),
                                    parentDir, remoteDir, ftpclient, false, aSite);
                            if (currFileList != null)
                            {
                                // The order matters here. The queue is built by comparing against
                                // the previous snapshot, and only after that is the new snapshot
                                // stored. processDownloadQueue then reads failure counters from
                                // this new snapshot.
                                aFileList.compareFileListAndConstructDownloadQueue(currFileList);
                                aFileList.setLastFileListHM(currFileList);
                                processDownloadQueue(aSite, aFileList, ftpclient);
                                aFileList.setLastAccessTime(current);
                            }
                        }
                        else
                        {
                            if (CAP_Settings.getDebugFtpMonitor())
                            	Logger.report("FAILED remote chdir: " + remoteDir);
                        }
                    }    
                }
                else
                {
                    if (CAP_Settings.getDebugFtpMonitor())
                        Logger.report("No files in remote directory " + aFileList.getMonitoredDir());                   
                }
            }
        }
        else
        {
            if (CAP_Settings.getDebugFtpMonitor())
                Logger.report("Failed to connect to " + aSite.getSiteName());     
        }
       
        //just before done just disconnect
        if (ftpclient.isConnected())
        {
            // Logout and disconnect failures are only logged. Disconnect is still tried after a
            // failed logout.
            if (!ftpclient.logout())
            {
                msg = "Logout from " + aSite.getSiteURL() + " failed. "
                        + "Error " + ftpclient.getLastError();
                //we log the error, but nothing else
                //site will time out or error out, consume resources, but
                //I don't see anything we can do other than give up on
                //the site
                processError(msg);
            }
            if (!ftpclient.disconnect())
            {
                msg = "Disconnect from " + aSite.getSiteURL() + " failed. "
                        + "Error " + ftpclient.getLastError();
                processError(msg);
            }
        }

    }

    /*
     * return connection status. If not successful, update site status and
     * display reason.
     * 
     * If authentication failed, remove the site from the site list, have to be
     * refreshed after correcting the login info
     */
    private boolean connectionSuccess(FTPSiteInfo aSite, CAP_FTPClient ftpclient)
    {
        String loginError = "";

        // check login info, if not sufficient, cancel
        // collect them through user option dialog
        if (aSite.getUserName() == null || aSite.getUserName().length() == 0)
        {
        	if (CAP_Settings.getDebugFtpMonitor())
        		Logger.report("FTP_Upload_Download.showUserAuthenticationDlg(aSite)");
            boolean isAuthenticationProvided =
                FTP_Upload_Download.showUserAuthenticationDlg(null, aSite);
        	if (CAP_Settings.getDebugFtpMonitor())
        		Logger.report("Done");              
            if (!isAuthenticationProvided)
            {
                aSite.clearMonitoredDir();/*
                                             * FTP Authentication failed and will
                                             * be removed from monitoring list.
                                             * Click "retrieve" to reselect
                                             * login info and add directory paths
                                             * for monitoring.
                                             */
                processError("No login information provided, "
                                 + "can't monitor site: "
                                 + aSite.getSiteURL() + ".");
                
                return false;
            }
        }

        // connect & login
        String aSiteName = aSite.getSiteURL();

        if (CAP_Settings.getDebugFtpMonitor())
        	Logger.report("ftpclient.connect(url))");
        
        boolean isConnectionSuccessful = ftpclient.connect(aSiteName);
        
    	if (CAP_Settings.getDebugFtpMonitor())
    		Logger.report("Done");              
    	if (isConnectionSuccessful) 
        {
    		if (CAP_Settings.getDebugFtpMonitor())
    			Logger.report("ftpclient.login(...)");
    		
			boolean isLoggedIn = 
				ftpclient.login(aSite.getUserName(), aSite.getPassword());

			if (CAP_Settings.getDebugFtpMonitor())
				Logger.report("Done");              
    		
			if(!isLoggedIn)
			{
                loginError = "Login to " + aSiteName + " failed. " + "\n Error "
                        + ftpclient.getLastError() + ".";
                // A failed login disconnects right away and clears the monitored directories. The
                // site stays skipped until new login data and directories are configured.
                ftpclient.disconnect();
		        aSite.setLastStatus(false);
		        aSite.clearMonitoredDir(); /*
		                                     * FTP Authentication failed and will
		                                     * be removed from monitoring list.
		                                     * Click "retrieve" to reselect login
		                                     * info and add directory paths for
		                                     * monitoring.
		                                     */
		                                    
		        processError(loginError);
		        
		        return false;
			}
			
			//if successful
			aSite.setLastStatus(true);
			
			// The "established" message is logged only on the first successful connection, because
			// later calls find isConnected already true.
			if (!aSite.isConnected())
			{
				Logger.report("Access to " + aSite.getSiteName() + " established");
			    aSite.setConnected();
			}
		    
		    return true;
        }

        // connect failed, either siteURL is invalid or site is down
        //siteURL is displayed in UI to help user to make correct change
        //like an incomplete address may need to be a host name or preceded by ftp://
        
        aSite.setLastStatus(false);
        
        processError(
                "Connection to " + aSiteName + " failed. " + "\n Error "
                + ftpclient.getLastError());

        return false;
    }

    /**
     * Create the directory, creating missing parent directories first
     */
    private boolean myMakeDir(File path)
    {
        if (path.exists())
        {
            return true;
        }
        else
        {
            // When mkdir fails, the parent chain is created recursively and mkdir is tried once
            // more. For a/b/c with only "a" present, this creates b first and then c.
            if (path.mkdir() == false)
            {
                myMakeDir(path.getParentFile());
                return path.mkdir();
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * Go through the download queue and download each file. A failed download
     * is counted and logged; after too many attempts the file is given up.
     */
    private void processDownloadQueue(FTPSiteInfo aSite,
            MonitoredFileList aFileList, CAP_FTPClient ftpclient)
    {
        // If binary mode cannot be set, no file in this directory is attempted. The snapshot has
        // already been stored, so any unchanged files are not queued again.
        if(!ftpclient.setTransferFileMode(CAP_FTPClient.BINANARY_MODE))
        {
            //this errors are so low level that user can't do
            //anything or doesn't care about. Better to stop it right away
            //instead of let it screw up other things
            String errorMsg = "Can't change transfer mode to binary. "
                              + "Removing from monitoring. ";
            processError(errorMsg);
            return;
        }

        Iterator iterator = aFileList.getDownLoadQueueIterator();
        while (iterator.hasNext())
        {
            CAP_FTPFile f = (CAP_FTPFile) iterator.next();

            String downloadDir = getDownloadFullPath(aFileList, f.getName());
            
            Calendar startDownloadTime = Calendar.getInstance();

            File aDir = new File(aFileList.getDownloadFullPath(f.getName()));
            // Both the target directory and the final file path are checked, because a remote name
            // holding ".." segments could resolve outside the download directory once joined
            // locally. A file that fails either check is skipped for this pass only.
            if (!isWithinDownloadDir(aFileList, aDir)
                    || !isWithinDownloadDir(aFileList, new File(downloadDir,
                            getDownloadFileName(f.getName()))))
            {
                processError("Skipping " + f.getName()
                        + ": local path is outside download directory "
                        + aFileList.getDownloadDir() + ".");
                continue;
            }

            // Directories are created lazily, one for each file's subfolder. A creation failure
            // skips only that file.
            if (!aDir.exists() && !myMakeDir(aDir))
            {
                Logger.report("CLARiiON_FTP Monitored and Downloaded: mkdir "
                        + aDir.getAbsolutePath() + " failed.");
                continue;
            }

            // The client changes into the file's own remote folder and fetches by bare file name,
            // because getFile receives only the last path segment.
            if (!ftpclient.changeRemoteDir(getRemoteFullPath(aSite, aFileList, f.getName())))
            {
                String logMsg =
                        "Log in to "
                                + aSite.getSiteURL()
                                + " as user "
                                + aSite.getUserName()
                                + " change directory to "
                                + getRemoteFullPath(aSite, aFileList, f.getName())
                                + " failed. " + "\n Error "
                                + ftpclient.getLastError();

                processError(logMsg);
                continue;
            }
	            
            // On success the event fires with the local directory, not the file path. The loop
            // then continues, so the failure bookkeeping below runs only when getFile returns
            // false.
            if (ftpclient.getFile(getDownloadFileName(f.getName()), downloadDir))
            {
                logDownloadInformation(aSite.getSiteName(), aFileList, f,
                        downloadDir, startDownloadTime, true);

                aFileList.setLastUpdateTime();
                
                Framework.getInstance().getEventProcessing().fireMonitor(ftpclient, downloadDir);
                continue;
            }

            // The failure counter lives on the entry in the stored snapshot, looked up by the same
            // relative name, not on the queued copy f.
            CAP_FTPFile f2 = (CAP_FTPFile) aFileList.getLastFileListHM()
                               .get(f.getName());
            f2.incrementFailedCount();

            logDownloadInformation(aSite.getSiteName(), aFileList, f, downloadDir,
                startDownloadTime, false);

            // The file is only reported here. Whether it is dropped from later queues depends on
            // how the file list uses exceedMaxAttempts.
            if (f2.exceedMaxAttempts())
            {
                String logMsg = "Tried to download " + f.getName() + " "
                         + CAP_FTPFile.MAX_DOWNLOAD_ATTEMPT
                         + " times. Giving up on this file. "
                         + "\n Error: " + ftpclient.getLastError();

                processError(logMsg);
            }
        }
    }

    /**
     * get the full file list for the remote directory and subdirectory
     * 
     * We assume server path exists
     * 
     * current implementation: If sub-folder name is Test, and a file in the
     * subfolder is start.txt, the full remote path for this file is Test/start.txt
     * 
     * If there is a remote error, that error will be logged to Logger and the
     * returned hashtable HM will contain files upto that error remoteDir is of
     * this format: /remote_dir1/remote_dir2/remote_dir3
     * 
     * parentDir is of this format: remote_dir2/remote_dir3
     * CAP_FTPFile.getName() returns just the file name
     * 
     */
    private HashMap getCurrentFileListHM(HashMap HM, String parentDir,
            String remoteDir, CAP_FTPClient ftpclient, boolean hasParentDir, FTPSiteInfo aSite)
    {
        String msg = "";
        if (!ftpclient.changeRemoteDir(remoteDir))
        {
            msg = "Log in to "
                    + aSite.getSiteURL()
                    + " as user "
                    + aSite.getUserName()
                    + ". "
                    + "Change dir to "
                    + remoteDir
                    + " failed. "
                    + "\n Error: "
                    + ftpclient.getLastError() + ".";

            //log error, at this point can't do much other than return
            processError(msg);
            // Returning null for the top-level directory makes processEachSite skip the comparison
            // and leave the last file list and access time unchanged. A failure in a subdirectory
            // returns null only to the recursive caller, which ignores it, so the map keeps the
            // files listed before that failure.
            return null;
        }
        CAP_FTPFile[] list = ftpclient.listFiles();
        CAP_FTPFile f;
        // A null listing is treated like an empty directory, and the map is returned without
        // entries for it.
        if (list != null)
        {
            for (int i = 0; i < list.length; i++)
            {
                f = list[i];
                if (f.isFile())
                {
                    // A file at the top level keeps its bare name. Only files found through
                    // recursion have the parent chain prepended, so the key never starts with a
                    // separator.
                    if (hasParentDir)
                    {
                        f.setName(parentDir 
                                + CAP_FTPSettings.UNIX_STYLE_SEPARATOR 
                                + f.getName());
                    }
                    HM.put(f.getName(), f);

                }
                else // is directory
                {
                    String subDirName = f.getName();
                    if (hasParentDir)
                    {
                        subDirName = parentDir 
                                   + CAP_FTPSettings.UNIX_STYLE_SEPARATOR 
                                   + subDirName;
                    }
                    // Recursion keeps one shared map for the whole tree. A file in a subfolder is
                    // keyed by its path relative to the monitored directory, for example
                    // "Test/start.txt", and the same key is later split by getDownloadFullPath,
                    // getRemoteFullPath and getDownloadFileName.
                    getCurrentFileListHM(HM, subDirName, remoteDir
                            + CAP_FTPSettings.UNIX_STYLE_SEPARATOR
                            + f.getName(), ftpclient, true, aSite);
                    
                }
            }
        }

        return HM;
    }

    private String getRemoteFullPathForDir(FTPSiteInfo aSite, String aDir)
    {
        String remoteDir = "";

        //if the first char is not default separator, then add one to it
        if (aDir.charAt(0) != CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR)
        {
            remoteDir = CAP_FTPSettings.UNIX_STYLE_SEPARATOR;
        }

        if (aSite.isDefaultRemoteDirConfigured())
            remoteDir += aSite.getDefaultRemoteDir()
                         + CAP_FTPSettings.UNIX_STYLE_SEPARATOR + aDir;
        else
            remoteDir += aDir;

        return remoteDir;
    }

    /**
     * Check that a local path resolves to the download directory or below it
     */
    private boolean isWithinDownloadDir(MonitoredFileList aFileList, File target)
    {
        try
        {
            // Canonical paths resolve "..", "." and symbolic links, so a target such as
            // base/sub/../../x resolves to a path outside base and does not pass the check.
            String base = new File(aFileList.getDownloadDir()).getCanonicalPath();
            String path = target.getCanonicalPath();
            // The separator is appended so that a sibling like "/data/downloads2" does not pass as
            // lying under "/data/downloads". A base that already ends in a separator, such as a
            // filesystem root, is left as it is.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        }
        catch (IOException e)
        {
            // If a path cannot be resolved, it is treated as outside the download directory, so
            // the file is skipped rather than written.
            return false;
        }
    }

    private void processError(String errStr)
    {
        String msg = "Monitoring Error: " + errStr;
        Logger.report(msg);
    }

    private void processErrorAndShowOptionPane(String errStr)
    {
        String msg = "Monitoring Error: " + errStr;
        Logger.report(msg);
        JOptionPane.showMessageDialog(null, errStr, "Monitor Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 
     * @param fullRemotePath
     *            the remote path of a file, relative to the monitored dir
     * @return the file name part of the path
     * 
     * remote files have 2 cases: - directly under remote monitored dir -
     * under a subfolder separated by remote separator
     */
    private String getDownloadFileName(String fullRemotePath)
    {
        String fileName = "";

        // Only the part after the last "/" is returned, for example "Test/start.txt" gives
        // "start.txt". A name with no separator is returned unchanged.
        if (fullRemotePath.indexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR) != -1)
            fileName = fullRemotePath.substring(fullRemotePath
                    .lastIndexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR) + 1);
        else
            fileName = fullRemotePath;

        return fileName;
    }

    /**
     * 
     * @param aFileList
     *            when we copy, we preserve the same directory structure as in
     *            remote side
     * @return the structured path on local directory for download a file
     * 
     * remote files have 2 cases: - directly under remote monitored dir -
     * under a subfolder separated by remote separator local files have 2
     * cases: - directly under local monitored dir - under a subfolder separated
     * by local system separation remote is UNIX style separation, local is
     * system default
     */
    private String getDownloadFullPath(MonitoredFileList aFileList,
            String fullRemotePath)
    {
        String downloadFullPath = "";

        // The remote subfolder is mapped onto the local separator. For "A/B/f.txt" under download
        // dir D, the result is D + separator + "A" + separator + "B".
        if (fullRemotePath.indexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR) != -1)
        {
            String downloadDir = fullRemotePath.substring(0, fullRemotePath
                    .lastIndexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR)).replace(
                    CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR,
                    File.separatorChar);
            downloadFullPath = aFileList.getDownloadDir()
                    + File.separator + downloadDir;
        }
        else
            // directly under remote monitored dir
            downloadFullPath = aFileList.getDownloadDir();

        return downloadFullPath;
    }

    /**
     * Build the remote directory that contains the given file
     * 
     * remote files have 2 cases: - directly under remote monitored dir -
     * under a subfolder separated by remote separator
     *  
     */
    private String getRemoteFullPath(FTPSiteInfo aSite,
            MonitoredFileList aFileList, String fullRemotePath)
    {
        String remoteDirFullPath = "";

        // The result always starts with "/". With default dir "root", monitored dir "logs" and
        // name "A/f.txt", it is "/root/logs/A". Without a default dir it is "/logs/A".
        if (aSite.isDefaultRemoteDirConfigured())
            remoteDirFullPath = CAP_FTPSettings.UNIX_STYLE_SEPARATOR
                    + aSite.getDefaultRemoteDir();

        remoteDirFullPath = remoteDirFullPath
                + CAP_FTPSettings.UNIX_STYLE_SEPARATOR
                + aFileList.getMonitoredDir();

        if (fullRemotePath.indexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR) != -1)
        {
            String subFolder = fullRemotePath.substring(0, fullRemotePath
                    .lastIndexOf(CAP_FTPSettings.UNIX_STYLE_SEPARATOR));

            remoteDirFullPath = remoteDirFullPath
                    + CAP_FTPSettings.UNIX_STYLE_SEPARATOR + subFolder;
        }

        return remoteDirFullPath;
    }

    private void logDownloadInformation(String siteName,
            MonitoredFileList aFileList, CAP_FTPFile f, String downloadPath,
            Calendar startDownloadTime, boolean isSuccessful)
    {
        FTPDownloadHistoryItem aHistoryItem = new FTPDownloadHistoryItem(f,
                aFileList.getMonitoredDir(), downloadPath, startDownloadTime,
                Calendar.getInstance(), isSuccessful);

        Logger.report(siteName + " " + aHistoryItem.getDownloadedFileInfo());

        // Each download attempt, whether it succeeds or fails, is also recorded in a log kept in
        // the file list's download directory.
        new DownloadLogger(aFileList.getDownloadDir()).log(siteName,
                aHistoryItem);
    }
}

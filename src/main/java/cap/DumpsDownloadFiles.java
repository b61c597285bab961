/*
 * Fetches a set of files from storage processors into a local directory and, when FTP forwarding
 * is enabled, sends the retrieved files on to an FTP site. The constructor checks its inputs. run
 * walks the files and asks before overwriting an existing local copy. getFileFromSP performs each
 * retrieval and records each success in forwardingList, which run uploads at the end.
 */
package cap;

import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;

import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.arrayComms.RetrieveFile;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class DumpsDownloadFiles implements Runnable {
    
    /**
     * Values are NavicliFile entries; only the values are read.
     */
    private HashMap mDownloadFilesHM;
    private SpCollectParams _params;
    
    private boolean mDeleteAfterDownload;
    private String mDownloadPath;
    private java.io.File mDownloadDir;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms allowed for each retrieval.
     */
    private static final long RETRIEVE_TIMEOUT = 30*60*1000; //30 min
    private static final int MAX_RERUN = 2;
    private FTPSiteInfo mDestSite;
    
    /**
     * Case number passed as the FTP destination directory; it stays null unless the site needs
     * one.
     */
    private String mIdCaseNum;
    /**
     * Local files retrieved during this run, in retrieval order, waiting to be forwarded.
     */
    private ArrayList forwardingList;
 
    public DumpsDownloadFiles(HashMap downloadFiles, SpCollectParams params, String downloadPath, boolean deleteAfterDownload, 
    		FTPSiteInfo destination, String idcase)
    {
    	// Rejects a null or empty map, and a download path that is null, empty or missing on disk.
    	if (downloadFiles == null || downloadFiles.size() <= 0 )
    		throw new IllegalArgumentException("In DumpsDownloadFiles, downloadFiles is not valid!");
    	this.mDownloadFilesHM = downloadFiles;
    	this._params = params;
        if ( downloadPath == null || downloadPath.length() == 0 || !(new File(downloadPath)).exists())
            throw new IllegalArgumentException("In DumpsDownloadFiles, invalid downloadPath " + downloadPath);
        this.mDownloadPath = downloadPath;
        mDownloadDir = new File(downloadPath);
        this.mDeleteAfterDownload = deleteAfterDownload;
        
    	// The destination is checked only when forwarding is enabled, and the case number only
    	// when the site also needs a destination directory.
    	if (CAP_Settings.isFtpEnableForward())
    	{
	    	// check the empty only if FTP enabled
	    	if ( destination == null)
	    		throw  new IllegalArgumentException("In DumpsDownloadFiles, destination is null.");
	    	this.mDestSite = destination;
	    	if (destination.needsDestDir())
	    	{
	    		if (idcase == null || idcase.length() == 0)
	    			throw new IllegalArgumentException("In DumpsDownloadFiles, id case number is empty.");
	    		this.mIdCaseNum = idcase;
	    	}
    	}
        forwardingList = new ArrayList();
    }
    
    public void run(){
    	
    	File[] FindList = null;
        NavicliFile nfile = null;
        ArrayList FailList = new ArrayList();
        ArrayList SuccList = new ArrayList();
        Collection rC = mDownloadFilesHM.values();
        Iterator iter = rC.iterator();
        while(iter.hasNext()){
            nfile = (NavicliFile) iter.next();
            String filename=nfile.getName();
            File destFile = new File(mDownloadDir,filename);
            boolean ok = true;
            // An existing local file is replaced only if the user agrees and deleting it succeeds;
            // a refusal or a failed delete skips this file.
            if ( destFile.exists())
            {
            	// file exist, ask the user if he want to overwrite
            	int retcode = JOptionPane.showConfirmDialog(null,destFile.getAbsolutePath() + " already exist " + 
            			                    "\n Do you want to overwrite? ","Overwrite Confirmaton", JOptionPane.YES_NO_OPTION);
            	if ( retcode == JOptionPane.YES_OPTION)
            	{
            		ok = true;
            		if ( !destFile.delete())
            		{
            			ok = false;
            			JOptionPane.showMessageDialog(null,"Deleting " + destFile.getAbsolutePath() + " failed. \n Won't overwrite. ");
            		}
            	}
            	else
            		ok = false;
            }
            if ( ok )
            {
                // An interrupted retrieval is logged, and the loop moves on to the next file.
                try {
                getFileFromSP(nfile);
               }
                catch (InterruptedException ex)
                {
                   Logger.report("File trasnfer interrupted.");
                }
            }
        }
        // Uploads every file retrieved successfully, possibly none, using the case number as the
        // destination directory.
        if (CAP_Settings.isFtpEnableForward())
        {
        	File[] forward = new File[forwardingList.size()];
        	forwardingList.toArray(forward);
        	FTP_Upload_Download.uploadFTP(forward, mDestSite, mIdCaseNum);
        }
    }
    
    private void getFileFromSP(NavicliFile nfile) throws InterruptedException{
    // A file whose retry count is already above MAX_RERUN, such as 3, is skipped without any
    // retrieval.
    if (nfile.getRetries() > MAX_RERUN)//No of retries
        return;
    
    RetrieveFile ucmd = new RetrieveFile(_params, nfile.getIp(), nfile.getName(), mDownloadPath);
    ucmd.setTimeout(RETRIEVE_TIMEOUT); 
    // Whether the remote copy is removed after retrieval follows the constructor flag.
    ucmd.setDeleteAfterRetrieve(mDeleteAfterDownload);
    // Only a successful retrieval adds the local file to the forwarding list, so failed files are
    // never uploaded.
    if (!ucmd.runCommand())
       Logger.report("retrieval of " + nfile.getName() + " failed!\n");
    else
    {
        Logger.report("command " + ucmd.getDisplayCmd() + " succeed!\n"); 
        if (mDeleteAfterDownload)
            Logger.report("remote file " + nfile.getName() + " deleted!\n"); 
        java.io.File forwardedFile = new File(mDownloadDir, nfile.getName());
        forwardingList.add(forwardedFile);
    }
}
}

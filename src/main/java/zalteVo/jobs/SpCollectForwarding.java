/*
 * Recurring job that uploads every file gathered in SpCollectForwardingData over FTP to the
 * configured site under its case number, after noting the file list in the master log. It reports
 * complete on its first check whether or not anything was sent; a missing case number or an empty
 * list only prints a reason to standard output.
 */
package zalteVo.jobs;

import cap.ftp.FTP_Upload_Download;

import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.io.File;

import zalteVo.RunSpCollectLogs;

public class SpCollectForwarding extends RecurringJobAdapter
{

    SpCollectForwardingData        _data       = null;
 
    public SpCollectForwarding(SpCollectForwardingData forwardingData)
    {
        _data = forwardingData;
    }
    
    
    public boolean isProcessComplete() throws Exception
    {
        if (_data.getFiles().size() > 0 && _data.getCaseNumber() != null)
        {
            // Copying into a sized File array keeps the element type for the upload; the message
            // grows one tab-indented absolute path per file.
            File []files = new File[_data.getFiles().size()];
            String message = "Uploading to " + _data.getSite().getSiteName() + " files: ";
            _data.getFiles().toArray(files);
            for (int index = 0 ; index < files.length; index++)
                message += "\n\t" + files[index].getAbsolutePath();
                
            RunSpCollectLogs.getInstance().addToMasterLog(message, false);

            FTP_Upload_Download.uploadFTP(files, _data.getSite(), _data.getCaseNumber());
            
        }
        else
        {
            if (_data.getCaseNumber() == null)
                System.out.println("Can not forward without specifying a caseNumber directory");
            
    		if (_data.getFiles().size() == 0)
    		    System.out.println("No files to forward");
        }
            
        
        
        return true;
    }

    
}

/*
 * Recurring job that turns the SPCollect files of one run into a CAP object and an XML report,
 * then hands every file to forwarding. A static lock lets one instance work at a time; one that
 * cannot take it reports not complete, leaving the work for a later check. Holding the lock, it
 * loads the files through CapObject.factory or, with no files, builds an empty CapObject,
 * generates the CAP data, appends the XML file to the run's list and attaches it to log.txt. The
 * lock is then cleared and both logs written before it reports complete.
 */
package zalteVo.jobs;

import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;

import java.io.File;
import java.util.Vector;

public class SpCollectParse extends RecurringJobAdapter
{
    private final static String JOB_DESCRIPTION = "Loading files info CAP";
    private final static String RLS_REPORT_LOG  = "RlsReportLog.txt";
        
    /**
     * Static, so it is shared by every SpCollectParse instance rather than held per run.
     */
    private static SimpleLock       capGenerateLock = new SimpleLock();    
    protected SpCollectData         _data           = null;
    
    public SpCollectParse(SpCollectData data)
    {
        _data = data;
        
    }
    
    public String getDescription()
    {
        return JOB_DESCRIPTION;
    }
    
    
    public long getExpectedDuration()
    {
        return 16000;
    }
    
    
    public IAbstractJob performInitialization()
    {
        return null;

    }
    
    public boolean isProcessComplete() throws Exception
    {
        // The early return sits outside the try, so an instance that did not take the lock never
        // clears one held by another.
        if (capGenerateLock.swap(this) == false)
            return false;

        try
        {
            _data.log("File Processing started.");
            
        
           
            CapObject capObject = null;
            
            Vector    files     = _data.getSPCollects();
            // A null list is replaced by an empty one stored in the data, so the later add and
            // addFileToForward have a list to work on.
            if (files == null)
            {
                files = new Vector();
                _data.setSPCollects(files);
            }
            
            if (files.size() > 0)
            {
                try
                {
                    File    capFiles[] = new File[files.size()];
                    
                    files.toArray(capFiles);
                    
                    String fileList = "";
                    File file; 
                    for (int index = 0; index < capFiles.length; index++)
                    {
                        file = capFiles[index];
                        if (file != null)
                            fileList += System.getProperty("line.separator") + "\t" + file.getAbsolutePath();
                    }
                    _data.log("Processing Files:" + fileList);
                    capObject = CapObject.factory(capFiles, null, null);

                }
                catch (Exception e)
                {
                    _data.log("\tUnabled to load SPCollect files.");
                    _data.log(e);
                    
                }
            }
            else
                capObject = new CapObject();
            // When the factory failed (logged above) there is no report, and the SPCollect files
            // are forwarded without it.
            if (capObject != null)
            {
                _data.log("Generating CAP object");
                capObject.getCap();
                _data.log("Generating CAP XML report file");
                // Appending the XML file to the collected list means it is forwarded along with
                // the SPCollects.
                _data.getSPCollects().add(capObject.getXml());
                _data.setXMLLog(capObject.getXml());
            }
            
            _data.addFileToForward();
        }
        catch (Exception e)
        {
            _data.log(e);
        }
        finally
        {
            // The finally block runs even after a logged exception, so the lock is released and
            // both log files are written.
            capGenerateLock.clear();            
           _data.log("File processing completed.");
           _data.writeLog(SpCollectData.LOG_NAME);
           _data.writeLog(SpCollectData.CAPTURE_LOG_NAME);
        }        
        
         
       
        
        return true;
    }

        
}

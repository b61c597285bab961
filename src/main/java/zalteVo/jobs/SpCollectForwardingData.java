/*
 * Holds the FTP site, the case number and the files to upload, filled through SpCollectData and
 * read by SpCollectForwarding.
 */
package zalteVo.jobs;

import cap.ftp.FTPSiteInfo;

import java.util.Collection;
import java.util.Vector;

public class SpCollectForwardingData
{
    protected FTPSiteInfo            _site           = null;
    protected Vector                 _files          = new Vector();
    protected String                 _caseNumber     = null;
    
    public void setSite(FTPSiteInfo site)
    {
        _site = site;
    }
    
    public FTPSiteInfo getSite()
    {
        return _site;
    }
    
    /**
     * Synchronized so each batch is appended under this object's lock; getFiles hands out the live
     * Vector itself.
     */
    synchronized public void addFiles(Collection files)
    {
        _files.addAll(files);
    }
    
    public Vector getFiles()
    {
        return _files;  
    }
    
    public void setCaseNumber(String caseNumber)
    {
        _caseNumber = caseNumber;
    }
    
    public String getCaseNumber()
    {
        return _caseNumber;
    }
}

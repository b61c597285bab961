/*
 * Shared state for one SPCollect run: its parameters, the list of collected files, and the
 * forwarding data those files are handed to. Its log methods write into the RunSpCollectLogs
 * singleton under log.txt or captureOutput.txt, keyed by the parameters' output path, so
 * setSpCollectParams must be called before any logging or writeLog.
 */
package zalteVo.jobs;

import com.emc.clariion.config.SpCollectParams;

import java.io.File;
import java.util.Vector;

import zalteVo.RunSpCollectLogs;

public class SpCollectData
{
    public static final String      LOG_NAME         = "log.txt";
    public static final String      CAPTURE_LOG_NAME = "captureOutput.txt";     
    private SpCollectParams         _params         = null;
    private Vector                  _spCollects     = null;
    private RunSpCollectLogs        _logs           = RunSpCollectLogs.getInstance();
    private SpCollectForwardingData _forwardingData = null;
    
    public SpCollectData(SpCollectForwardingData forwardingData)
    {
        _forwardingData = forwardingData;
    }
    public void          setSpCollectParams(SpCollectParams params)
    {
        _params = params;
    }
    
    public SpCollectParams getSpCollectParams()
    {
        return _params;
    }

    public void setSPCollects(Vector spCollects)
    {
        _spCollects = spCollects;
    }
    
    public Vector getSPCollects()
    {
        return _spCollects;
    }
    
    /**
     * Adds the current file list, including any XML report SpCollectParse appended, to the
     * forwarding data; the list must not be null, since Vector.addAll rejects null.
     */
    public void addFileToForward()
    {
        _forwardingData.addFiles(_spCollects);
    }

    protected void      logCapture(String message)
    {
        _logs.addLogEvent(CAPTURE_LOG_NAME, _params.getOutputPath(), message);
    }
    
    /**
     * Attaches the XML file as the report of the log.txt log for this output path.
     */
    protected void setXMLLog(File XMLFile)
    {
        _logs.getLog(LOG_NAME, _params.getOutputPath()).setReport(XMLFile);
    }
    
    protected void      log(String message)
    {
        _logs.addLogEvent(LOG_NAME, _params.getOutputPath(),  message);
    }
    
    /**
     * Labels the named log with the parameters' name before writing it out.
     */
    public void writeLog(String fileName)
    {
        RunSpCollectLogs.Log log = _logs.getLog(fileName, _params.getOutputPath());
        log.setName(_params.getName());
        _logs.generateLogFile(log);
    }
        
    protected void      log(Exception exception)
    {
        log("Error: Exception encountered\n"+ exception.getMessage());
    }
}

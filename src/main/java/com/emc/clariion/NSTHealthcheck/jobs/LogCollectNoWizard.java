/*
 * Runs the support-materials collect script on the remote system through the connection service
 * and judges the outcome. If the script succeeds, it pulls the newest file from the support
 * directory into the array files directory. performInitialization opens the status log, arms a
 * timeout and runs the script. isProcessComplete then maps the stored result to an error,
 * transfers the file and marks the collect complete. Progress goes to a time-stamped status file
 * that _cleanUp closes. After that, later status writes are silently dropped.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.ErrorMappingConfiguration;
import com.emc.clariion.NSTHealthcheck.LogCollectResult;
import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.config.CAP_Settings;
import com.emc.core.logging.FxCoreLogManager;
import com.emc.core.logging.IFxCoreLogger;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.gui.interfaces.ICUTConnectionService;
import com.emc.navisphere.service.svcframework.utility.MessageLogger;
import com.emc.navisphere.service.svcframework.utility.utils;
import com.emc.services.scopeservice.IFxScope;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Timer;

public class LogCollectNoWizard extends FactoryJobAdapter 
{
	private final String collectScriptCmd = "/nas/tools/collect_support_materials -CCC";
	private final String scriptCompletionCmd = "ps -ef | grep collect_support_materials | grep -v grep";
	/**
	 * ls -rt sorts oldest first, so tail -1 leaves the most recently modified entry in the support
	 * directory.
	 */
	String cmdFileToTransfer =  "cd /nas/var/emcsupport/;ls -m1rt | tail -1";
		
    private static final String JOB_DESCRIPTION = "Using Capture Wizard to run Log Collects";
    private long _expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();
    /**
     * The total wait is in milliseconds. It serves as the timer period, the command timeout and,
     * divided by MINS_CONVERSION, the minutes shown in the log.
     */
    private int _logCollectTimeOutWait = (int) CAP_Settings.getLogCollectTotalWait();
    private static final int MINS_CONVERSION = 60 * 1000; 
    private static final String COLLECT_FILE = "LogCollectStatus.txt"; 
    /**
     * Set only when the connection service exists. isProcessComplete reads it only on that path.
     */
    private LogCollectResult _logCollectResult = null;
    
    private boolean _isDone = false;
    private ICUTConnectionService _connectionService = null;
    private static ErrorMappingConfiguration _errorMappingConfiguration = new ErrorMappingConfiguration();
    private MessageLogger _messageLogger;
    private IFxCoreLogger _logger = null;
    
    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return _expectedDuration;
    }

    public long getDelay()
    {
        return _data.getReportCheck();
    }

    @Override
    public IAbstractJob performInitialization() 
    {
    	// Logging is enabled first, so the early return below still leaves a status file open.
    	// isProcessComplete closes it.
    	_enableLogging();
        if(_data.logCollectRequested() == false)
        {
            return null;
        }
        
        // Publishes "not complete" up front. Only a successful run and transfer later set it to
        // true.
        _data.setLogCollectComplete(_isDone);
        
        
    	// Integer division truncates, for example 1,800,000 ms / 60,000 = 30 minutes, and 90,000
    	// ms shows as 1 minute.
    	_updateLogFile("Time Out Set to " + _logCollectTimeOutWait/MINS_CONVERSION + " minutes");
        
        // Ends the collect once the total wait has passed
        new Timer(_logCollectTimeOutWait, new ActionListener()
        {
			public void actionPerformed(ActionEvent e) 
			{
				_updateLogFile("[ERROR] Log Collection timed out");
				_isDone = true;
				_cleanUp();
			}    		
        }).start();
    	_connectionService = (ICUTConnectionService)FxServiceFactory.getService(ICUTConnectionService.class);
    	if(_connectionService != null)
    	{
    		_updateLogFile("Connection Service Started");
    		IFxScope scope = _data.getCurrentScope();    	
    		// The command returns output through single-slot arrays that the call fills. The
    		// return code and both streams are kept together for error mapping.
    		String[] stdout = new String[1];
    		String[] stderr = new String[1]; 
    		int result = _connectionService.executeCommand(scope, collectScriptCmd, _logCollectTimeOutWait, stdout, stderr);
    		_logCollectResult = new LogCollectResult(result, stdout[0], stderr[0]);
    		_updateLogFile("collect_support_materials -CCC finished.");
    		_updateLogFile("Result of the script:" + _logCollectResult);    		
    	}
    	else
    	{
    		_updateLogFile("[ERROR] Connection Service failed to start");
    	}
              
        return null;
    }

	public boolean isProcessComplete() throws Exception 
	{		
		if(_data.logCollectRequested() == false)
		{
			_isDone = true;
			_cleanUp();
			return _isDone;
		}
		
		// No service means no result to map. The error lookup is given null, and its first entry
		// is the message id that gets logged.
		if(_connectionService == null)
    	{
			String[] errorResult = _errorMappingConfiguration.getErrorMessageInfo(null);
			_updateLogFile("The connection service fails to start, set the error message id to " + errorResult[0]);
			_data.setLogCollectError(errorResult);
			
    		_isDone = true;
    		_cleanUp();
    		return _isDone;
    	}
		
    	IFxScope scope = _data.getCurrentScope(); 
    	// A null mapping is the success case. Any non-null array is stored as the collect error,
    	// and its first entry is logged as the id.
    	String[] errorResult = _errorMappingConfiguration.getErrorMessageInfo(_logCollectResult);		
    	if(errorResult == null)
    	{
    		_updateLogFile("The log collect has finished successfully.");
			String destFolder = _data.getArrayFilesDirectoryAsString();
    		// The script's output itself is not read here. The file chosen by the listing command
    		// in the support directory is copied to the local array files directory.
    		boolean fileTransferred = _connectionService.transferLatestFileToLocation(scope, cmdFileToTransfer, "/nas/var/emcsupport/", destFolder);
    		
    		if(fileTransferred)
    		{
    			_updateLogFile("Files have been transferred over");    		
    		}
    		else
    		{
    			_updateLogFile("Failed to transfer files.");
    			_data.setLogCollectError(new String[]{"HCK_LOG_COLLECT_FAILED_TO_DOWNLOAD"});
    		}
			
			// Completion needs both a zero return code and a transferred file. A failed transfer
			// records its own error id and leaves completion false.
			if(_logCollectResult.getReturnCode() == 0 && fileTransferred)
			{
				_data.setLogCollectComplete(true);
			}    		
    	}
    	else
    	{
    		_updateLogFile("The log collect fails, set the error message id to " + errorResult[0]);
    		_data.setLogCollectError(errorResult);
    	}    	

		_isDone = true;  
		_updateLogFile("Log Collection Complete");
		_cleanUp();
        return _isDone;
	}	
	
	private void _enableLogging()
    {
        _logger =  FxCoreLogManager.getCoreLogger(this);
        String path = _data.getArrayFilesDirectoryAsString();
                
        if(path != null)
        {
            File collectStatus = new File(path, COLLECT_FILE);
        
            try 
            {            
                _messageLogger = new MessageLogger(collectStatus.getAbsolutePath());            
            } 
            catch (IOException e) 
            {
                _logger.error("Unable to create " + COLLECT_FILE );
            }
        }
    }
    
    // Writes a time-stamped message to the collect status file
    private void _updateLogFile(String message)
    {
        // Does nothing before _enableLogging succeeds or after _cleanUp, so these calls never fail
        // for lack of a file.
        if(_messageLogger != null)
        {
            String time = "[" + utils.getCurrentTime() + "]  ";
            _messageLogger.saveMessage(time, message);            
        }
    }
    
    private void _cleanUp()
    {
        if(_messageLogger != null)
        {
            try 
            {
                _messageLogger.close();
            }
            catch (Exception e) 
            {
                _logger.error("Error closing " + COLLECT_FILE );                
            } 
        }
        
        // Both references are cleared even if close throws, so a second cleanup is a no-op.
        _messageLogger = null;        
        _logger = null;
    }

}

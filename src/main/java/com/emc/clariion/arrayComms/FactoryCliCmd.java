/*
 * Wraps a single ArrayCommsInfo to run CLI commands against any host. Each exec sets the command
 * arguments and host on that shared info, then runs the command with retries through its comms
 * object, logging the exit code and command on failure. The file-based overloads open a writer on
 * a path, appending by default, and route output to it. The result accessors read from the same
 * info, so they reflect only the most recent command.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobAdapter;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;

public class FactoryCliCmd
{
	private JobAdapter		_job	= null;
	private SpCollectParams	_params	= null;
	private boolean			_throwException = true;
	private ArrayCommsInfo	_info;
	
	public FactoryCliCmd(Component ui, SpCollectParams params, JobAdapter job)
	{
		_params = params;
		_job = job;
		_info =	new ArrayCommsInfo(_params);
		_info.setName ("FactoryCliCmd");
		_info.setUI (ui);
	}

	
	
	/**
	 * Leaves in place any writer set by an earlier exec call.
	 */
	public boolean exec(String hostIp, String[] cmdArgs) throws InterruptedException
	{
		return _exec (hostIp, cmdArgs);
	}
	
	public boolean exec (String hostIp, String[] cmdArgs, String cmdResults) throws Exception
	{
		return exec (hostIp, cmdArgs, cmdResults, true);
	}
	
	public boolean exec (String hostIp, String[] cmdArgs, String cmdResults, boolean append) throws Exception
	{
		BufferedWriter	writer	= new BufferedWriter(new FileWriter(cmdResults, append /* true means append */));
		return exec (hostIp, cmdArgs, writer);
	}
	
	public boolean exec (String hostIp, String[] cmdArgs, Writer writer) throws InterruptedException
	{
		_info.setWiterOut(writer);
		return _exec (hostIp, cmdArgs);
	}
	
	public void reportError()
	{
		_info.log("failure.");
		_info.log("error code: " + _info.getExitcode());
		_info.log("command: " + _info.getDisplayCmd());
	}
	
	public String getErrorMsg ()
	{
		return _info.getError();
	}
	
	public int getExitcode ()
	{
		return _info.getExitcode();
	}
	
	public String getOutput ()
	{
		return _info.getOutput();
	}
	
	private boolean _exec(String hostIp, String[] cmdArgs) throws InterruptedException
	{
		_info.setCmdArgs (cmdArgs);
		_info.setHostIp (hostIp);
		// Returns false after logging, so callers can read getExitcode and getErrorMsg for the
		// failed command.
		if (!_info.getComms().runCommandWithRetries())
		{
			this.reportError();
			return false;
		}
		return true;
	}
	
	public void setNoPoll(boolean noPoll)
	{
		_info.setNoPoll (noPoll);
	}
	
	public void setQuiet(boolean quiet)
	{
		_info.setQuiet (quiet);
	}
}

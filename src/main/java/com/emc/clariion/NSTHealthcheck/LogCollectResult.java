/*
 * Holds the return code, standard output and standard error text of one log collection run, as a
 * mutable value with getters, setters and a one-line toString.
 */
package com.emc.clariion.NSTHealthcheck;

/**
 * Wrapper to hold information related to the result of a logcollect return
 */

public class LogCollectResult {
	/**
	 * Known return codes: 0 for success, 1 for nothing generated and 2 for partial output;
	 * setReturnCode accepts any int without checking it against these.
	 */
	public final static int LOG_COLLECT_SUCCESS = 0;
	public final static int LOG_COLLECT_NOTHING_GENERATED = 1;
	public final static int LOG_COLLECT_PARTIAL_GENERATED = 2;
	private int _returnCode;
	private String _returnStdout;
	private String _returnStderr;
	
	public LogCollectResult(int retCode, String strOut, 
							String strErr) {
		_returnCode = retCode;
		_returnStdout = strOut;
		_returnStderr = strErr;
	}
	
	public int getReturnCode() {
		return _returnCode;
	}
	
	public void setReturnCode(int code) {
		_returnCode = code;
	}
	
	public String getReturnStdout() {
		return _returnStdout;
	}
	
	public void setReturnStdout(String msg) {
		_returnStdout = msg;
	}
	
	public String getReturnStderr() {
		return _returnStderr;
	}
	
	public void setReturnStderr(String msg) {
		_returnStderr = msg;
	}
    
    public String toString() {
    	return "Return Code: " + _returnCode + ", strout: " + _returnStdout + 
    	       ", stderr: " + _returnStderr;
    }
}

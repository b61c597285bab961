/*
 * Holds a local code and message and can wrap another IError. A wrapped error's code takes
 * precedence, and its text comes first.
 */
package com.emc.clariion.arrayComms.cimapi;

public class LocalError implements IError
{
    public int _errorNumber = 0;
    public String _msg = "";
    public IError _errorWrapper = null;
    
    public LocalError()
    {}

    public LocalError(int errorNumber)
    {
        _errorNumber = errorNumber;
    }
    
    public LocalError(int errorNumber, String msg)
    {
        _errorNumber = errorNumber;
        _msg = msg;
    }
    
    public LocalError(int errorNumber, IError errorWrapper)
    {
        _errorNumber = errorNumber;
        _errorWrapper = errorWrapper;
    }
    
    public void _set(int errorNumber, String msg)
    {
        _errorNumber = errorNumber;
        _msg = msg;
    }
    
    public int getErrorCode()
    {
        if (_errorWrapper != null)
            return _errorWrapper.getErrorCode();
        else
            return _errorNumber;
    }
    
    public String getErrorString()
    {
       if (_errorWrapper == null)
           return _msg; 
        
       // The separator is added only when there is a local message, so wrapper text "Caller not
       // privileged." with an empty message returns just that text.
       String separator = _msg.length() == 0 ? "" : System.getProperty("line.separator");
       return _errorWrapper.getErrorString() + separator + _msg;
    }
}

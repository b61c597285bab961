/*
 * Holds the settings and results of one command-line call to an array host: host, arguments, poll
 * and quiet flags, exit code, output and error text, retries and timeout. buildCmd turns the host,
 * flags and argument array into a real argument string and a masked display string, so setHostIp
 * and setCmdArgs must run before it. After a run, the exit code and error text feed
 * checkForPrivilegeAccess and reportError. getComms finds the comms factory for the host through
 * the collect params and passes this object to it, and from then on the factory's description
 * prefixes each log line.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.security.InvalidParameterException;

public class ArrayCommsInfo implements ILogger

{

        /**
         * Static, so this one flag turns debugMessage logging on or off for every instance; it
         * starts true.
         */
        private static boolean debug=true ;

           // Possible exit status.
    public static final int COMMS_AUTHENTICATION_FAILURE  = -1;
    public static final int COMMS_OK = 0;
    public static final int COMMS_ERROR = 1;
    private String _cmdArgs[] = null;
    /**
     * Starts at COMMS_OK, so before any run checkForPrivilegeAccess returns OK unless error text
     * has been set.
     */
    private int _exitcode = COMMS_OK;
    private String _hostIp = null;
    private String _displayCmd = null;
    private String _cmd = null;
    private String _name = null;
    private boolean _noPoll = false;


    private boolean _quiet = false;
    /**
     * Retry count and run timeout are read from CAP_Settings when the object is built; setRetries
     * and setTimeOutTime replace them for this instance only.
     */
    private int _retries   = CAP_Settings.getNaviCliMaxRetries();
    private long _retrySleep = 1000;
    private String _strOutput = "";
    private String _strError = "";
    private long _timeOutTime = CAP_Settings.getNaviCmdRunTimeout();
    private boolean _timedOut = false;
    private boolean _validPeer = false;
    private File _outFile = null;
    private File _errFile = null;
    private Writer _writerOut = null;
    private SpCollectParams _params;  // handle to running instance of object
    private ICommsFactory _factory = null;  // the orignating factory - if any
    private Component _ui = null;  // ui for reporting errrors


    /**
      * The constructor
      *
      * @param param - Collect params.
      */
    public ArrayCommsInfo(SpCollectParams param)
    {
        _params = param;
    }



    /**
     * Derives an access state from the last exit code and error text. A non-zero exit code starts
     * as COMMS_ERROR, then each error line is checked for the privilege or authentication
     * messages, and the first hit gives COMMS_AUTHENTICATION_FAILURE and ends the scan. Example:
     * exit code 0 with error text "Authentication failed" gives -1; exit code 3 with unrelated
     * error text gives 1.
     */
    public int checkForPrivilegeAccess()
    {
        int priState;


            if (_exitcode == COMMS_OK)
                priState = COMMS_OK;
            else
                priState = COMMS_ERROR;
            if (null != _strError && _strError.length() > 0)
            {
                // parse the string
                BufferedReader bufRdr = new BufferedReader(new StringReader(_strError));

                String line = null;
                try {
                    while (priState != COMMS_AUTHENTICATION_FAILURE && (line = bufRdr.readLine()) != null)
                    {
                        if (line.matches("^.*((Not\\sa\\sprivileged\\suser)|(Caller\\snot\\sprivileged)).*$")
                            || -1 != line.indexOf("Authentication failed"))
                        {
                            priState = COMMS_AUTHENTICATION_FAILURE;
                        }
                    }
                    bufRdr.close();
                } catch (IOException e) {
                    // if this happens just break out and assume an error;
                    priState = COMMS_ERROR;
                }
            }

        return priState;
    }

    /**
      * Build the command line arguments.
      *
      */

    public String buildCmd(String progName, boolean addCertPaths) throws InvalidParameterException


    {


        // Reads _cmdArgs.length below, so setCmdArgs must have been called. Flags go in the fixed
        // order -h host, -Port (only with addCertPaths, looked up per host in the params), -np,
        // -q.
        String argPrefix = " -h " + _hostIp;
        if(addCertPaths)
        {
            argPrefix = argPrefix + " -Port " + _params.getPortForIP(_hostIp);
        }
        if(_noPoll)
            argPrefix = argPrefix + " -np";
        if(_quiet)
            argPrefix = argPrefix + " -q";

        String retStr;


            // Two strings grow side by side: argPrefix becomes the real argument string without
            // the program name, and retStr becomes the display string with the program name in
            // front. Example: progName "prog", host "h", noPoll set, args {"getrg","5"} give the
            // command " -h h -np getrg 5" and the display "prog -h h -np getrg 5".
            retStr = progName + argPrefix;
            boolean hideNext = false;
            for(int i = 0;i < _cmdArgs.length; i++)
            {
                argPrefix = argPrefix + " " + utils.quoteStringIfNeeded(_cmdArgs[i]);

                // display string: mask the value after "Password", leave out "-messner"
                if(_cmdArgs[i].equalsIgnoreCase("Password"))
                {
                    // The "Password" word itself is also left out of the display, so args
                    // {"-user","a","Password","x"} display as "-user a ******".
                    hideNext = true;
                }
                else if(_cmdArgs[i].equalsIgnoreCase("-messner"))
                {
                }
               else if(hideNext)
                {
                    retStr = retStr + " " + "******";
                    hideNext = false;
                } else
                {
                    retStr = retStr + " " + utils.quoteStringIfNeeded(_cmdArgs[i]);
                }

            }

            setDisplayCmd(retStr);
        // The stored and returned command is the argument string alone; the program name appears
        // only in the display string.
        retStr = argPrefix;
        setCmd(retStr);
        if(retStr == null || retStr.length() == 0)
            throw new InvalidParameterException();
        else
            return retStr;
    }

    public String[] getCmdArgs() {return _cmdArgs;}

    public String getError() {return _strError;}

    public int getExitcode() {return _exitcode;}

    public String getHostIp() {return _hostIp;}

    /**
     * Example: name "CommsGetLunList" on host "h" reads "CommsGetLunList from h"; before setHostIp
     * the host part is "null".
     */
    public String getName() {return _name + " from " + _hostIp; }

    public boolean getNoPoll() {return _noPoll;}

    public boolean getQuiet() {return _quiet;}

    public String getOutput() {return _strOutput;}

    public int getRetries()            {return _retries;}

    public long getRetrySleep()             {return _retrySleep;}

    public long getTimeOutTime()             {return _timeOutTime;}

	public Writer getWriterOut() { return _writerOut; }

	public boolean hasTimedOut()           {return _timedOut;}

    public boolean isValidPeer() {return _validPeer;}

    public String getCmd() {return _cmd;}

    public String getDisplayCmd() {return _displayCmd;}

    public File getErrFile() {return _errFile;}

    public SpCollectParams getParams() {return _params;}

    public File getOutFile() {return _outFile;}

    public Component getUI() {return _ui;}

    public void debugMessage(String message)

    {
        if (debug)

            log(message);
    }

    /**

    Outputs message to the log file.

    */
    public void log(String message)
        {
        // Each message gets a leading newline, the current time and, once getComms has set the
        // factory, that factory's description.
        String prefix = "\n" + utils.getCurrentTime() + ": ";
        if(_factory != null)
            prefix += _factory.getDesc() + " ";
        message = prefix + message;
        Logger.getLogger().log(message);


        }
    /**
      * getComms - factory to get the comms object for this connection
      */

    public IArrayComms getComms() throws InvalidParameterException

    {
        // The factory is looked up once per object and reused, so a later setHostIp does not
        // change which factory builds the comms object.
        if(_factory == null)

            _factory = _params.getCommsFactory(_hostIp);
        return _factory.getArrayComms(this);

    }
    // Log an exception.
    public void log(Exception ex)

    {
    Logger.report(ex);
    }
    public void log(Throwable t)
    {
    Logger.report(t);
    }

    /**
     * Logs nothing when the exit code is COMMS_OK; otherwise host, exit code and error text go
     * through debugMessage, with a non-empty prefix appended after them.
     */
    public void reportError(String prefix)
    {
    if (_exitcode != COMMS_OK )
       {
      String errString = _hostIp + " - ExitCode: " + _exitcode + ",  Error: " + _strError;


      if(null != prefix && prefix.length() > 0)
      {
            errString += prefix;

      }


        debugMessage(errString);
    }


    }
    public void setExitcode(int e) {_exitcode = e;}

    public void setCmd(String s) {_cmd = s;}

    public void setCmdArgs(String args[]) {_cmdArgs = args;}

    public void setDisplayCmd(String s) { _displayCmd = s; }

    public void setErrFile(File f) {_errFile = f;}

    public void setError(String s) {_strError = s;}

	public void setWiterOut(Writer writer) {_writerOut = writer;}

	/**
	 * Stores what utils.getHostFromAddress returns for the address, which buildCmd and getName
	 * then use.
	 */
	public void setHostIp(String address) {_hostIp = utils.getHostFromAddress(address);}

    public void setName(String s) {_name = s;}

    public void setNoPoll(boolean b) {_noPoll = b ;}

    public void setQuiet(boolean b) {_quiet = b;}

    public void setOutFile(File f) {_outFile = f;}

    public void setOutput(String outStr) {_strOutput = outStr;}

    public void setRetries(int i) {_retries = i;}

    public void setTimedOut(boolean b) {_timedOut = b;}

    public void setTimeOutTime(long time) {_timeOutTime = time;}

    public void setValidPeer(boolean b) {_validPeer = b;}

    public void setUI(Component c) { _ui = c; }

}

/*
 * Runs one command against a storage processor, either locally for a ManageFiles command or
 * remotely through the management server's CLI provider over CIMAPI. The base class calls _initCli
 * first, which copies host, port, timeout, argument list and output writer from _info into fields.
 * _executeCli then resolves the server URL, tests a pooled HTTP connection, finds the
 * NaviCLI_Feature instance and calls ExecuteClientRequest. While the provider answers that the
 * command is still executing, it polls again with -cmdstatus. Each response's out parameters are
 * formatted CLI-style into either the writer or the _outStr buffer, and the exit code, error text
 * and output are stored back into _info.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.ArrayComms;
import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.SpCollectParams;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.cimapi.CIMAPI;
import com.emc.navisphere.commapi.http.client.JNfxHTTPConnection;
import com.emc.navisphere.commapi.http.client.JNfxHTTPConnectionPool;
import com.emc.navisphere.commapi.interfaces.INaviActualParameter;
import com.emc.navisphere.commapi.interfaces.INaviInstanceName;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.util.Param;
import com.emc.navisphere.commapi.util.ParamArrayList;
import com.emc.navisphere.commapi.util.Value;
import com.emc.navisphere.logging.JNfxRunEnvironment;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.WaitForNotify;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class cimapiCommand extends ArrayComms 
{

    /**
     * SUCCESS shares the value 0 with AdditionalParameters.NONE, and the polling loop in
     * _executeClientRequest depends on that match.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    /**
     * Factory that supplies the CLI path, which _initCli passes to _info.buildCmd as the command
     * prefix.
     */
    private CimomCli _cliFactory;
    
    //
    //  Private variables
    //
    public String[] _cliCommand = null;     // "fill" as we go, leave it null until then...
    /**
     * Set in _initCli and used both to look up the public address for the URL and in error
     * messages.
     */
    private String _strIPAddress = "";
    /**
     * Port looked up for the host IP in _initCli and appended to the URL in getSecureURL.
     */
    private String _strPortNumber = "";

    /**
     * When a writer is set, every output helper writes to it. Otherwise text builds up in _outStr,
     * which _executeCli hands to _info at the end.
     */
    private Writer _outFile = null;
    private String _outStr;

    /**
     * Seconds, not milliseconds; _initCli overwrites this default and getConnection passes it to
     * CIMAPI.setTimeout.
     */
    private int _timeOut = 600;

    /**
     * Milliseconds slept between -cmdstatus polls.
     */
    private final int CMDSTATUS_RESULTS_INTERVAL = 1000;
    /**
     * Adds a trailing -np argument, but only when the request is neither an override nor a
     * cmdstatus poll.
     */
    private boolean _noPoll = false;
    /**
     * Appends -compatibilitymode as the very last argument and makes scalar result names print
     * without the ":  " separator.
     */
    private boolean _compatibilityMode = false;
    
    /**
     * When true, the output of intermediate still-executing responses is not printed.
     */
    private boolean _bNoUpdateMessages = false;
    
    private final String NEW_LINE = System.getProperty( "line.separator" );

    //
    //  Error codes from the CLI provider that get special handling
    //
    private final int CLI_PROVIDER_ERROR_OVERRIDE = 19777;
    private final int CLI_ERROR_CODE_MULTIPLE_OVER_RIDE_NEEDED = 19716;
    /**
     * The Why() text of this answer becomes the status key sent with -cmdstatus on the next poll.
     */
    private final int CLI_PROVIDER_ERROR_COMMAND_EXECUTING = 19715;
    /**
     * For this code the Why() text is appended to the error message, cut before "alpa".
     */
    private final int CLI_PROVIDER_ERROR_CODE_INVALID_COMMAND = 19920;

    private static final String ADDRESS = "NaviCimomAddress";
    private static final String PORT = "NaviCimomPort";
    private static final String TIMEOUT = "NaviCimomTimeout";
    

    ///////////////////////////////
    ////////  C'tor
    /////////////////////////////////
    public cimapiCommand(CimomCli cli, ArrayCommsInfo aci)
    {
        super(aci);
        _cliFactory = cli;
        
    }


    ///////////////////////////////////////////////
    ////////   get the host ip
    ////////////////////////////////////////////////
    public String getHostIp() 
    {
        return _info.getHostIp();
    }
    
    //////////////////////////////////////
    //   called from base, shouldnt be exposed to rest of world
    //   ctor already called
    //////////////////////////////////////
    @Override
    protected void _initCli() 
    {
        //
        //    build cmd with the cli path as prefix
        //
        _info.buildCmd(_cliFactory.getCliPath(), true);
        // _setupInParam copies these arguments in order into the front of the request's value
        // array.
        _cliCommand = _info.getCmdArgs();
        _noPoll = _info.getNoPoll();
        
        _strIPAddress = _info.getHostIp();
        _strPortNumber = _info.getParams().getPortForIP(_info.getHostIp() );
        
        // The cast binds before the division, so the millisecond value becomes an int and is then
        // divided; 600000 ms gives 600 s.
        _timeOut = (int) _info.getTimeOutTime() / 1000;
        
        // A null writer means output is gathered in _outStr instead.
        _outFile = _info.getWriterOut();
        _outStr = "";
        return;

    }

    ///////////////////////////////////////////////////////
    //  Since this guy is only called from base, it 
    //  should probably NOT be exposed to rest of world!!
    //////////////////////////////////////////////////////
    @Override
    protected void _executeCli() throws Exception
    {
        _info.debugMessage(" >>"+_info.getDisplayCmd()+"<<");
        IError errObj;
        errObj = _validateAndExecuteCLICommand();
        // The exit code is set from the error code on success too, so a successful run records 0.
        _info.setExitcode(errObj.getErrorCode() );

        if (errObj.getErrorCode() != SUCCESS)
        {
            _info.setError(errObj.getErrorString() ); 
            Logger.report("cimapiCommand._executeCli: Error occurs, "+"("+errObj.getErrorCode()+") "+errObj.getErrorString() );
        }
        // The writer is closed here and the field cleared, so any later output helper falls back
        // to _outStr instead of a closed writer.
        if (_outFile != null)
        {
            //
            // close file
            //
            try { _outFile.close(); }
            catch(Exception e) {}
            _outFile=null;
        }
        else
        {
            // Only when no writer was used, the buffered text becomes the command's output.
            _info.setOutput(_outStr);
        }
    }


    //////////////////////////////////////
    //  dummy main -- for just this cimapi
    //
    public static void main(String[] args)
    {
        //
        // test cmds -- just need a agent to be running
        //
        String cmds[][] = { { "getagent" } };

        // Builds default parameters and info for a single test host.
        SpCollectParams sps = new SpCollectParams();
        ArrayCommsInfo aci = new ArrayCommsInfo(sps);
        ICommsFactory cm = new CimomCli();

        aci.setHostIp("10.14.20.160");
        WaitForNotify wn = new WaitForNotify();
        
        try
        {
            for(int i=0; i<cmds.length; i++)
            {
                //
                // next cmd
                //
                aci.setCmdArgs(cmds[i]);
    
                // Each command starts through the factory's ArrayComms with the notifier, and
                // waitFor blocks until it signals, so the commands run one at a time.
                cm.getArrayComms(aci).start(wn);
                
                wn.waitFor();
            }
        }
        catch(InterruptedException e)
        {
            
        }
    }

     
    /** 
     * Runs the command: ManageFiles locally, everything else through the provider.
     */
    private IError _validateAndExecuteCLICommand() 
    {
        // The port lists are registered on the CIMAPI singleton before any URL is built, on every
        // command.
        _addPortstoCimapi();

        //
        //    check for MANAGEFILES command
        //
        if (null != _cliCommand
        		&& _cliCommand[0].equalsIgnoreCase("ManageFiles") )
        {
            // The ManageFiles match is case-insensitive and uses only the first argument.
            return _validateAndExecuteManageFilesCommand();
        }
        else
        {
            return _contactProviderAndExecuteCLICommand();
        }
    }


    private IError _validateAndExecuteManageFilesCommand ()
    {
        int iError;
        manageFiles mf = new manageFiles (this);
        // The integer result of the local run is wrapped unchanged as the returned error.
        iError = mf.validateAndExecuteCommand();
    
        //
        // return this status
        //
        return new LocalError(iError);
    }


    
    
    //////////////////////////////////////////////////////
    //
    //    Connect to the provider, look up the CLI feature and run the command there
    /////////////////////////////////////////////////////
    
    private IError _contactProviderAndExecuteCLICommand() 
    {
        // A one-element array serves as an out parameter that getConnection fills with the
        // resolved URL.
        URL[] serverURL = new URL[1];               // C java's way to declare by reference ...

        //
        // Build message here in case it is needed.
        //
        MessageFormat fmt = new MessageFormat( "Error returned from the Management Server on {0}:  " + NEW_LINE + "{1}");
        
        // null means no connection is handed back; fmt builds the message if sending the test
        // request fails.
        IError err = getConnection(serverURL, null, fmt);
        if( err.getErrorCode() != SUCCESS )
        {
            return err;
        }
        
        INaviValue naviObject;
        INaviInstanceName instanceName;
        
        INaviValue[] isctValArray = null;

        //
        //  Key property used to enumerate the feature instances
        //
        String[] arysompKeyList = { "CLIFeatureID" };

        //
        //  Get featureID instance name
        //
        try
        {
        
            // The server list holds just the one URL from getConnection.
            isctValArray = CIMAPI.getInstance().enumerateInstances( "NaviCLI_Feature", arysompKeyList, getServerList(serverURL[0]) );
             


            if( ( isctValArray != null ) && ( isctValArray.length > 0 ) )
            {
                // Only the first enumerated instance is used; the instance name is all that is
                // kept.
                naviObject = isctValArray[0];
                instanceName = (naviObject.getAsObject()).getInstanceName();
                naviObject = null;
                isctValArray = null;
            }
            else
            {
                throw new Exception( "Unable to get the instance name for NaviCLI_Feature" );
            }
        }
        catch( Exception e )
        {
            // Code 50 carries the host IP and the exception text in the management-server message
            // format.
            return new LocalError(  50, fmt.format( new String[] { _strIPAddress, e.getMessage() } ) );
        } 
        


        
        /////////////////////////////////////////////
        //  And finally, the call to do the actual work
        ////////////////////////////////////////////////
        
        try
        {
            err = _executeClientRequest(instanceName, serverURL[0].toString());
            
            // The shared pool is shut down only on the path where the request returns normally.
            JNfxHTTPConnectionPool jni = (JNfxHTTPConnectionPool)FxServiceFactory.getService( "JNfxHTTPConnectionPool" );
            jni.shutDown();
            return err;
        }
        catch (Exception e)
        {
            return new LocalError(  50, fmt.format( new String[] { _strIPAddress, e.getMessage() } ) );
        }
    }
    
    ///////////////////////////////////////////
    //  Get the server list 
    /////////////////////////////////////////
    public static String[] getServerList(URL serverURL)
    {
        // Wraps the one URL in the array form that CIMAPI enumeration expects.
        String[] arysServerList = new String[ 1 ];
        
        arysServerList[ 0 ] = serverURL.toString();
  
        return( arysServerList );
    }
    

    ///////////////////////////////////
    //     Get the Secure url
    //////////////////////////////////
    public URL getSecureURL() 
    {
        String PROTOCOL = "http://";
        JNfxRunEnvironment jEnv = JNfxRunEnvironment.getInstance();        
        // Maps the configured private address to a public one. null means there is no mapping, and
        // getConnection turns that into error 52.
        String publicIP = jEnv.findPublicIPbyPrivate(_strIPAddress);
        if(publicIP == null)
            return null;

        // An IPv6 literal is put in brackets so the colon before the port is not read as part of
        // the address.
        return CIMAPI.convertStringToURL( utils.isIPv6(publicIP) ? PROTOCOL + "[" + publicIP + "]:" + _strPortNumber :PROTOCOL + publicIP + ":" + _strPortNumber, true);
    }

    ////////////////////////////////
    //  secureServerURL is a single element array that receives the url
    ////////////////////////////
    public IError getConnection( URL[] secureServerURL, JNfxHTTPConnection[] returnJHNC, MessageFormat fmt )
    {
        
        ////////////////////////////////////////////
        //  get url
        //////////////////////////////////////////////
        URL urlTemp = getSecureURL();
        if ( urlTemp == null)
        {
            return new LocalError(  52, "Unable to resolve host name " + _strIPAddress + "."  );
        }
        
        ///////////////////////////////
        //   Need to pass out the url to the caller
        //     so it can do the talking
        /////////////////////////////////
        secureServerURL[0] = urlTemp;

        
        //////////////////////////////////
        //   Use the JNfxHTTPConnectionPool to get a connection
        //////////////////////////////////////////////////////
        CIMAPI cimapi = CIMAPI.getInstance();
        // The timeout set in _initCli is applied to the shared CIMAPI singleton, so it also covers
        // the later enumerate and execute calls.
        cimapi.setTimeout( _timeOut );

        JNfxHTTPConnectionPool pool = ( JNfxHTTPConnectionPool )FxServiceFactory.getService( "JNfxHTTPConnectionPool" );        
        
        ////////////////////////////////////////////////////////////////////////
        //     Test Connection
        /////////////////////////////////////////////////////////////////////
        try
        {
            // The connection only tests reachability; it is freed right after being obtained and
            // optionally recorded.
            JNfxHTTPConnection jConn = pool.getConnection( urlTemp.getHost(), urlTemp.getPort(), false, true, false);
            if (returnJHNC != null)
            {
                returnJHNC[0] = jConn;
            }
            jConn.free(); 
        }
        catch( RuntimeException e )
        {
            // A RuntimeException records exit code 66 and returns code 50 with no text;
            // _executeCli later sets the exit code again from the returned error's code.
            _info.setExitcode(66);    // special value, see other usages
            return new LocalError(  50 );
        }
        catch ( Exception e )
        {
            // Callers may pass a null fmt, and then only the bare code 50 is returned.
            if (fmt != null)
                return new LocalError(  50,  fmt.format( new String[] { _strIPAddress,  "Error sending request: " + e.getMessage()})   );
            else
                return new LocalError(50);
        }
         return new LocalError();
    }
 
 
 
    /////////////////////////////////////////////////////////////////////////////
    //
    //  Run the command on the server via the ExecuteClientRequest method,
    //  polling with -cmdstatus while the command is still executing
    //
    /////////////////////////////////////////////////////////////////////////////
    private IError _executeClientRequest( INaviInstanceName theFeatureInstanceName, String theSecureServerURL )
    {
        MessageFormat fmt;
        CIMAPI cimapi = CIMAPI.getInstance();

        // statusKey and operationToSetup carry what one response asks for into the next request.
        String statusKey = null;
        int operationToSetup = AdditionalParameters.NONE;
        
        fmt = new MessageFormat("Caught exception while trying to get the error object in _executeClientRequest." + "{0}" );

        ErrorWrapper ew;

        do
        {
            boolean noUpdateMessages = false;
              
            //////////////////////////////////////////////////
            //  in param + cmdstatus ... and if compat mode an additional
            ///////////////////////////////////////////////////////
            INaviActualParameter a[] = { _setupInParam( operationToSetup, statusKey ) };
            
            ParamArrayList outArgList = new ParamArrayList();
            ArrayList returnValues = new ArrayList();

            // Both values are reset before the call, so a round that does not end in the
            // still-executing branch leaves NONE and ends the loop.
            statusKey = null;
            operationToSetup = AdditionalParameters.NONE;  
            // The provider fills outArgList with the result properties that are printed below.
            INaviValue naviValue =  cimapi.executeMethod( theSecureServerURL, theFeatureInstanceName, "ExecuteClientRequest",a, outArgList, returnValues );

            //
            //  no result means a timeout or the server side was terminated
            //
            if ( naviValue == null )
            {
                // A null result ends the request at once with code 50 and no output printed.
                return new LocalError(  50,
                    "Error returned from the Management Server on " + _strIPAddress +
                    ":  " + NEW_LINE + "Timeout from CLI client or Navicimom was " +
                    "terminated during execution.");
            }
            
             
            ew =new ErrorWrapper( naviValue );
        
        
            boolean isSuccess;
            try
            {
                // The Why() text is saved as the status key before success is checked; it is sent
                // only if this round turns into a cmdstatus poll.
                statusKey = ew.Why();
                isSuccess = ew.getSuccess();
                String errorString = ew.getErrorString();
                
                if( isSuccess == false )
                {
                    int errorNumber = ew.getErrorCode();
                    
                    //
                    //    commands asking for an override end here with success
                    //
                    if( errorNumber == CLI_PROVIDER_ERROR_OVERRIDE )
                    {
                        // Both override codes end the command as successful without printing any
                        // output.
                        return new LocalError( SUCCESS );
                    }
                    else if (errorNumber == CLI_ERROR_CODE_MULTIPLE_OVER_RIDE_NEEDED)
                    {
                        return new LocalError( SUCCESS );
                    }
                    else if( errorNumber == CLI_PROVIDER_ERROR_COMMAND_EXECUTING )
                    {
                        //
                        //    gonna poll -- for command done ...
                        //
                        noUpdateMessages = _bNoUpdateMessages;
                        operationToSetup = AdditionalParameters.CMDSTATUS;
                        isSuccess = true;
                    }
                    else if( errorNumber == CLI_PROVIDER_ERROR_CODE_INVALID_COMMAND )
                    {
                        errorString = ew.getErrorString();
                        // An empty error string is returned as is. Otherwise the Why() text is
                        // appended up to the first "alpa", or in full if "alpa" is absent.
                        if( errorString.length() > 0 )
                        {
                            StringBuffer buffer = new StringBuffer( 2000 );
                            buffer.append( errorString + NEW_LINE );
                            String temp = ew.Why();
                            int validCommandsIndex = temp.indexOf( "alpa" );
                            if( validCommandsIndex != -1 )
                            {
                                temp = temp.substring( 0, validCommandsIndex );
                            }
                            buffer.append( temp );
                            errorString = buffer.toString();
                        }
                        return new LocalError(  errorNumber, errorString);
                    }
                    else
                    {
                        //
                        //  non CLI errors -- not good!!!
                        //
                        return new LocalError(  3, ew);
                    }
                }
            }
            catch(Exception e)
            {
                // Failures while reading the wrapper become code 51 with the exception message on
                // a new line.
                return new LocalError( 51, fmt.format( new String[] { NEW_LINE + e.getMessage() } ) );
            }
            
            //
            // print result string, if any
            //
            if( isSuccess && ( !noUpdateMessages ) )
            {
                INaviActualParameter[] outArgs = ( INaviActualParameter[] )outArgList.toArray( new INaviActualParameter[ outArgList.size() ] );
                LocalError localError = new LocalError();
                //
                // 2nd arg -- no linebreak at end while polling
                //
                _buildCLIResultString( outArgs, ( operationToSetup == AdditionalParameters.CMDSTATUS ), localError );
                // A formatting failure in _buildCLIResultString stops polling and is returned as
                // the result.
                if( localError._errorNumber != SUCCESS )
                {
                    return localError;
                }
            }
            
            //
            // see if we need to wait a little
            //
            if( AdditionalParameters.CMDSTATUS == operationToSetup )
            {
                try
                {
                    // One second passes between polls, so a command that stays executing is asked
                    // about about once a second.
                    Thread.sleep( CMDSTATUS_RESULTS_INTERVAL );
                }
                catch( Exception e )
                {
                    //
                    //  oh well assume works
                    //
                    return new LocalError(  );
                }
            }                       
        } while ( SUCCESS != operationToSetup  );
        
    	// The wrapper of the last, successful answer becomes the command's result.
    	return ew;
    }
    
    private String _convertToString(INaviValue iVal)
    {
        String wString;

        // Type names are compared case-insensitively; booleans are shown as Yes or No.
        if( iVal.getType().getName().equalsIgnoreCase("boolean") )
        {
            // Any text other than "true" gives "No".
            if (iVal.toString().equalsIgnoreCase("true"))
            {
                wString = "Yes";
            }
            else
            {
                wString = "No";
            }
        }
        else if( iVal.getType().getName().equalsIgnoreCase( "real64" ) )
        {
            try
            {
                double dblStr = iVal.getAsDouble();
                // The default-locale formatter can add grouping, so in an English locale 1234.5
                // becomes "1,234.5". Raising the fraction limit to 20 keeps the formatter's
                // default three-digit limit from rounding the value.
                NumberFormat df = NumberFormat.getInstance();
                df.setMaximumFractionDigits( 20 );
                wString = df.format( dblStr );
            }
            catch( Exception e )
            {
                //
                //  fall back to the plain string
                //
                wString = iVal.toString();
            }
        }
        else
        {
            wString = iVal.toString();
        }
        
        return wString;
    }
    
    private void _buildCLIResultString( INaviActualParameter[] outArgs, boolean noEOL, LocalError localError )
    {
        String wString;
        
        boolean didAnything = false;
        
        INaviValue[] tempVal;
        
        for( int i = 0; i < outArgs.length; i++ )
        {
            // Null entries are skipped and do not count toward didAnything.
            if ( outArgs[i] == null )
                continue;
            try
            {
                // Array values print as "name:  v1, v2"; a boolean array of true and false gives
                // "Flags:  Yes, No". No line break follows, so the next property continues on the
                // same line.
                if ( outArgs[i].getValue().getType().isArray() == true)
                {
                    
                    this._sendToOutputNoLF( outArgs[i].getName() );
                    this._sendToOutputNoLF( ":  " );
                    
                    tempVal = outArgs[i].getValue().getAsArray();
                    
                    // try to emulate CLI output
                    
                    int j, temp = tempVal.length;
                    for (j = 0; j < temp; j++)
                    {
                        
                        this._sendToOutputNoLF( this._convertToString(tempVal[j]) );
                        
                        // The separator is written only between elements, never after the last
                        // one.
                        if (j < temp -1)
                            this._sendToOutputNoLF( ", " );
                    }
                    
                    didAnything = true;
                    tempVal = null;
                }
                else
                {
                    wString = outArgs[i].getName();
                    
                    //
                    //    Print the property name and separator unless the name
                    //    starts with a space or "CLASSIC CLI"
                    //
                    if ( _compatibilityMode)
                    {
                        //
                        //    compatibility mode: name only
                        //
                        this._sendToOutputNoLF( wString );
                    }
                    else if ( wString.startsWith( " " ) == false && wString.startsWith( "CLASSIC CLI" ) == false )
                    {
                        this._sendToOutputNoLF( wString );
                        this._sendToOutputNoLF( ":  " );
                    }
                    
                    wString=null;   
                    INaviValue tempValue = outArgs[i].getValue();
                    // String values are streamed as they are, and other types go through
                    // _convertToString; in both cases _streamToOutput supplies the line ending.
                    if (tempValue.getType().getName().equalsIgnoreCase("string"))
                    {
                        this._streamToOutput(tempValue.getAsString());
                    }
                    else
                    {
                        //
                        // non-string values are converted here (doubles with full precision)
                        //
                        this._streamToOutput(_convertToString(tempValue)); 
                    }
                    didAnything = true;
                }
            }
            catch(Exception e)
            {
                // The first failing property sets code 55 and stops the loop; text already written
                // stays in the output.
                localError._set(  55,"Cannot obtain result String property." + NEW_LINE + e.getMessage() );
                break;
            }
        }
        
        // The final line break is written only if something was printed and this is not a polling
        // round.
        if (didAnything && !noEOL)
            this._sendToOutputNoLF(NEW_LINE);
    }

    public void _sendToOutput(String result)
    {
        // Write errors are logged through _info and never reported to the caller.
        if( _outFile != null )
        {
            try
            {
                _outFile.write( result + NEW_LINE );
            }
            catch (IOException e )
            {
                _info.log("Could not write to output.");
                _info.log(e);
            }
        }
        else
        {
            _outStr += result + NEW_LINE;
        }
    }
    
    public void _sendToOutputNoLF(String result)
    {
        
        // Same routing as _sendToOutput, but nothing is appended, so callers build a line from
        // several pieces.
        if( _outFile != null )
        {
            try
            {
                _outFile.write( result );
            }
            catch (IOException e )
            {
                _info.log("Could not write to output.");
                _info.log(e);
            }
        }
        else
        {
            _outStr += result;
        }
    }
    
    /**
     * Send a whole string to the stream line by line.
     */
    public void _streamToOutput(String result)
    {
        if( _outFile != null )
        {
        	try
        	{
                BufferedReader in;
	            in = new BufferedReader (new StringReader(result) );
	                
	            String  data = "";
                try
	            {
	                // Splitting into lines rewrites each line ending as the platform separator and
	                // adds one after the last line; the string path below keeps the text and
	                // only ends it with a line break when it lacks one.
	                while( ( data = in.readLine() ) != null )
	                {
	                    if (data != null) 
	                    {
	                        _outFile.write(data + NEW_LINE);
	                    }
	                }
	            }
	            finally
	            {
	                // The writer is flushed even when a write in the loop fails.
	                _outFile.flush();
	            }
        	}
        	catch (IOException ioException)
	        {
	            _info.log( "Could not write to output." );
	            _info.log( ioException );
	        }
        }
        else
        {
            _outStr += result;
            // With "abc" this appends "abc" plus a line separator, "abc\n" is kept unchanged, and
            // an empty string adds nothing.
            if ( result.length() > 0 && !result.endsWith( "\n" ) && !result.endsWith( "\r" ) )
                _outStr += NEW_LINE;
        }
    }

 
    public void _sendToError ( String result )
    {
        // Passes the text to _info with a line separator added.
        _info.setError(result + NEW_LINE);
    } 
    
    /**
     * The array is sized for the command plus any extra flags. The flags are then filled backward
     * from the end and the command is copied into the front.
     */
    private Param _setupInParam(int operationType, String complexCommand)
    {
        // use navi server value[] for arguments to pass to CLI 
        int valueArraySize = _cliCommand.length;
        
        Param inParm = null;
        
        if( AdditionalParameters.OVERRIDE == operationType )
        {
            //
            //    2 extra items: -o -np
            //
            valueArraySize += 2;
        }
        else if( AdditionalParameters.CMDSTATUS == operationType )
        {
            if (( complexCommand != null ) && (complexCommand.length() > 0))
            {
                //
                //    -cmdstatus and the status key
                //
                valueArraySize += 2;
            }
            else
            {
                //
                //    just -cmdstatus
                //
                valueArraySize ++;
            }
        }
        else if ( _noPoll == true )
        {
            //
            //    1 extra slot for nopoll
            //
            valueArraySize ++;
        }

        if ( _compatibilityMode )
            valueArraySize++;
        
        //
        // create an object array for the command things only!
        //
        Value ca[] = new Value[ valueArraySize ];
        // j starts at the last index, and each flag written moves it one slot toward the front.
        int j = ca.length;
        j--;
        
        if ( _compatibilityMode )
            ca[j--]= new Value("-compatibilitymode");
        
        if( AdditionalParameters.OVERRIDE == operationType )
        {
            // "-np" takes the later slot, so the arguments read "-o -np".
            ca[j--] = new Value( "-np" );
            ca[j] = new Value( "-o" );
        }
        else if( AdditionalParameters.CMDSTATUS == operationType )
        {
            if (( complexCommand != null ) && (complexCommand.length() > 0))
            {
                // The key goes last with "-cmdstatus" just before it; with {"getagent"} and key K
                // the size is 3 and the array reads getagent -cmdstatus K.
                ca[j--] = new Value( complexCommand );
            }
            
            ca[ j ] = new Value( "-cmdstatus" );
        }
        else if ( _noPoll == true )
        {
        	// Without override or cmdstatus, a no-poll request ends with a single "-np".
        	ca[ j ] = new Value( "-np" );
        }
        
        
        // The command fills indexes 0 to length-1, which the flag writes above never reach,
        // because the size was increased by exactly the number of flags.
        for( int index=0; index < _cliCommand.length; index++ )
        {
            ca[ index ] = new Value( _cliCommand[ index ] );
        }

        //
        // now shove that into the param object
        //
        inParm = new Param( "commandString", ca, "string" );
        return inParm;
    }
    
    private void _addPortstoCimapi()
    {
        CIMAPI cimapi = CIMAPI.getInstance();
        // The static port lists from SpCollectParams hold Strings, which are cast one by one as
        // they are registered.
        ArrayList secureList = SpCollectParams.getSecurePortList();
        for( int i = 0; i < secureList.size(); i++ )
            cimapi.addSecuredPortList( ( String )secureList.get( i ) );
        ArrayList unsecureList = SpCollectParams.getUnSecurePortList();
        for( int i = 0; i < unsecureList.size(); i++ )
            cimapi.addUnSecuredPortList( ( String )unsecureList.get( i ) );
    }

   /**
    * NONE is 0 like SUCCESS, so the request loop treats NONE as done.
    */
   public static final class AdditionalParameters
    {
        public static final int NONE = 0;
        public static final int OVERRIDE = 1;
        public static final int CMDSTATUS = 2;
    }
    
}

/*
 * Implements a file-management subcommand that lists, downloads or uploads files on a storage
 * processor. validateAndExecuteCommand first runs the argument parser, which sets at most one
 * operation flag plus directory, file and local-path fields. It then obtains a URL and connection
 * from the parent command object and dispatches on that flag. Listing reads file records from
 * management objects reached through the attached server matching the host address. Retrieval
 * checks an HTTP directory listing and then downloads with GET, while an upload in engineering
 * mode sends a local file with PUT. Results are integer codes, with messages sent to the parent's
 * error and output sinks.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.cimapi.CIMAPI;
import com.emc.navisphere.commapi.http.JNfxHTTPException;
import com.emc.navisphere.commapi.http.JNfxHTTPHeaderGroup;
import com.emc.navisphere.commapi.http.JNfxHTTPResponse;
import com.emc.navisphere.commapi.http.client.JNfxHTTPClient;
import com.emc.navisphere.commapi.http.client.JNfxHTTPConnection;
import com.emc.navisphere.commapi.http.client.JNfxHTTPConnectionPool;
import com.emc.navisphere.commapi.http.stream.JNfxHTTPIStream;
import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.interfaces.INfxFile;
import com.emc.navisphere.commapi.util.NetUtil;
import com.emc.navisphere.commapi.util.file.JNfxDirectoryList;
import com.emc.navisphere.gui.wrappers.JEV_AttachedServer;
import com.emc.navisphere.gui.wrappers.JEV_FileData;
import com.emc.navisphere.gui.wrappers.JEV_FileDirectory;
import com.emc.navisphere.gui.wrappers.JEV_FileTransferSA;
import com.emc.navisphere.gui.wrappers.JEV_SPDevice;
import com.emc.navisphere.gui.wrappers.JEV_SPNetAdmin;
import com.emc.navisphere.gui.wrappers.JEV_Subsystem;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class manageFiles {
    
    /**
     * Aliases accepted outside engineering mode and listed when -List has no -file. The parser
     * also puts the first entry in front of every -file argument, so that argument is always
     * checked under this alias.
     */
    private final static String[] SUPPORTED_ALIASES = new String [] {"dumps"};
    
    private final static String NEW_LINE =
            System.getProperty("line.separator");
    /**
     * Platform separator, used both as the delimiter set when splitting the alias/target string
     * and when joining the -path directory with a downloaded file name.
     */
    private final static String FILE_SEPARATOR = 
            System.getProperty("file.separator");
    private final static String TAB_CHAR = "\t";
    private final static String NULLFILENAME = "";
    
    /**
     * Result codes returned by the entry point and turned into text by _getErrorMessage; failures
     * without a dedicated code use -1, which that method reports as an unknown code.
     */
    private final static int SUCCESS = 0;
    private final static int INVALID_COMMAND_LINE = 1;
    private final static int TOO_FEW_PARAMS = 2;
    private final static int TOO_MANY_PARAMS = 3;
    private final static int SWITCH_NOT_SUPPORTED = 40;
    private final static int CONNECTION_FAILURE = 50;
    private final static int FIRSTARG_MUST_SUBCOMMAND = 138;
    private final static int INVALID_INPUT = 159;
    private final static int FILE_NOT_FOUND = 161;
    private final static int DIRECTORY_NOT_FOUND = 162;
    private final static int DIRECTORY_REQUIRED = 172;
    /**
     * HTTP status codes: retrieval accepts only 200, while upload accepts 200 or 201.
     */
    private final static int SC_OK = 200;
    private final static int SC_CREATED = 201;
    
    /**
     * Parent command; it supplies the argument array, the connection, the host address, the secure
     * URL and the output and error sinks.
     */
    private cimapiCommand _navicli;
    private String[] _cliCommand = null;
     
    /**
     * Filled from the CIMAPI singleton only after a successful connection, and passed to every
     * HTTP client built for GET or PUT.
     */
    private int _timeOut = 0;
    /**
     * Base URL of the connection; directory and file URLs are built by appending "/" segments to
     * it.
     */
    private String _secureUrlString = "";
    
    /**
     * The parser sets at most one of the retrieve, list and put flags, because each operation
     * switch is rejected once an operation has been seen.
     */
    private boolean _bRetrieveFile = false;
    private boolean _bListFile = false;
    private boolean _bOverride = false;
    /**
     * Set by the engineering switch; it makes any alias valid, allows -Put and lets directory
     * entries appear in listings and lookups.
     */
    private boolean _bEngMode = false;
    private boolean _bPutFile = false;
    
    /**
     * Filled by the parser, either from the -file argument through _isValidAliasAndTarget or from
     * the two values after -Put; _strPath comes from -path.
     */
    private String _strFileName = "";
    private String _strDirName = "";
    private String _strPath = "";
    
    /**
     * Taken from the parent after connecting and freed at the end of validateAndExecuteCommand.
     */
    private JNfxHTTPConnection _connection = null;
    /**
     * Holds the first file-transfer object found by _goGetDirectoryList; cleared again when the
     * command finishes.
     */
    private JEV_FileTransferSA _fsa = null;
    private JNfxHTTPClient _client = null;
    
    /**
     * Keeps the parent and its argument array; nothing is parsed until validateAndExecuteCommand
     * runs.
     */
    public manageFiles (cimapiCommand navicli) {
        _navicli = navicli;
        _cliCommand = _navicli._cliCommand;
    }    
    
    /**
     * Runs the parse before anything else because the execute methods read only the fields it
     * sets. If parsing fails, no connection is attempted and the parse code is returned. If
     * parsing succeeds with no operation flag (for example "ManageFiles ManageFiles"), the
     * connection is still made but no branch runs and SUCCESS is returned.
     */
    public int validateAndExecuteCommand() {
        int nRet = SUCCESS;
        
        try {
            nRet = _parseManageFilesCommandLineArgs();
            
            if( SUCCESS == nRet) {
                Logger.report("manageFiles._parseManageFilesCommandLineArgs() " +
                        "succeeded.");
                
                // One-element arrays act as out-parameters that getConnection fills with the URL
                // and connection.
                URL[] url = new URL[1];
                JNfxHTTPConnection[] connection = new JNfxHTTPConnection[1];
                
                if(_navicli.getConnection(url, connection, null).getErrorCode() == SUCCESS) {
                    Logger.report("manageFiles.validateAndExecuteCommand() " +
                            "succeeded, url=" + url[0].toString());

                    _secureUrlString = url[0].toString();
                    _connection = connection[0];
                    
                    // Read only after connecting, so the timeout is in place before either execute
                    // method builds an HTTP client.
                    _timeOut = CIMAPI.getInstance().getTimeout();
                    
                    // Retrieval is checked first, then listing, then upload; since the parser sets
                    // at most one flag, the order only matters for readability.
                    if(_bRetrieveFile) {
                        nRet = _ExecuteRetrieveCommand();
                    } else if(_bListFile) {
                        nRet = _ExecuteListCommand();
                    } else if (_bPutFile) {
                        nRet = _postFile();
                    }                    
                } else {   /* connection failed */
                    Logger.report("manageFiles.validateAndExecuteCommand() " +
                            "Failed to connect " + url[0].toString());

                    // The connection pool is shut down below on this path too, because the
                    // shutdown follows the if/else rather than the success branch alone.
                    nRet = CONNECTION_FAILURE;
                    _displayErrorAndUsage(CONNECTION_FAILURE);
                }                        
                // Shut down the connection pool
                (( JNfxHTTPConnectionPool ) 
                FxServiceFactory.
                 getService("JNfxHTTPConnectionPool")).shutDown();

            }
        } catch(Exception e) {
            // An exception thrown after a successful parse is reported as an unclassified failure.
            if (SUCCESS == nRet) {
                nRet = -1;
            }
            // The exception text becomes the message suffix; with code -1 the text reads "Invalid
            // Command. unknown error code " followed by that message.
            _displayErrorAndUsage(nRet, e.getMessage());
        }

        // Runs after both normal and exception paths, because the catch above does not rethrow.
        if (null != _connection) {
            _connection.free();
        }
        
        _connection = null;
        _fsa = null;
        return nRet;
    }
    
    /**
     * Walks the tokens left to right and stops at the first error, returning its code; otherwise
     * it returns SUCCESS. Bare tokens must be the subcommand name, and switches are chosen by
     * their second character, then matched in full, ignoring case. Switches that modify an
     * operation are refused until -List, -Retrieve or -Put has been seen. Any runtime exception
     * becomes INVALID_COMMAND_LINE; for example, a lone "-" fails at charAt(1) and lands in the
     * catch.
     */
    private int _parseManageFilesCommandLineArgs() {
        int retVal = SUCCESS;
        boolean bContinue = true;
        boolean bOperationSpecified = false;

        try {
            int counter = 0;
            int maxCount = _cliCommand.length;
            String cmd;

            // A lone subcommand name, or no tokens at all, is rejected here before the loop.
            if (maxCount < 2) {
                retVal = TOO_FEW_PARAMS;
                _displayErrorAndUsage(retVal);                
                return retVal;
            }
            // bContinue goes false on the first error, so later tokens are never examined and the
            // first error code is kept.
            while ((counter < maxCount) && bContinue) {

                if ( _cliCommand[counter].startsWith("-") ) {
                    
                    
                    /* Logic
                     
                     Check validity of options:
                     -Retrieve (r)
                     -List  (l)
                     -path (p) - only valid when combined with -retrieve 
                     -file (f) - only valid after an operation
                     -Put (p) - only valid in engineering mode    
                     -Messner (m) - hidden switch engineering mode
                     -o (o) - override
                     */
                    
                    // Command line switch

                    switch (_cliCommand[counter].toLowerCase().charAt(1)) /* Only check 2nd char */ {
                        
                        // The value after -file is prefixed with the first alias and split by
                        // _isValidAliasAndTarget, which sets _strDirName and _strFileName as a
                        // side effect. For example, "-file spa.txt" becomes "dumps" + separator +
                        // "spa.txt", giving directory "dumps" and file "spa.txt". A missing value
                        // yields DIRECTORY_REQUIRED.
                        case 'f':
                            if(_cliCommand[counter].equalsIgnoreCase("-file")) {
                                // An operation must be given before -file
                                if (!bOperationSpecified) {
                                    retVal = 
                                      _displayInvalidCommandMessage(
                                        _cliCommand[ counter ], 
                                        bOperationSpecified);
                                    bContinue = false;
                                } else if ((counter + 1) >= maxCount) {
                                    retVal = DIRECTORY_REQUIRED;                                     
                                    _displayErrorAndUsage(retVal);
                                    bContinue = false;                                    
                                } else {
                                    cmd = _cliCommand[counter + 1];
                                    
                                    if(!_isValidAliasAndTarget(SUPPORTED_ALIASES[0] + FILE_SEPARATOR + cmd)) {
                                        retVal = DIRECTORY_NOT_FOUND;                                                                    
                                        _displayErrorAndUsage(retVal);
                                        bContinue = false;                                        
                                    } else {    
                                        // Okay increment counter
                                        counter++;
                                    }
                                }
                            } else {
                                retVal =
                                  _displayInvalidCommandMessage(
                                    _cliCommand[ counter ], 
                                    bOperationSpecified);
                                bContinue = false;                                    
                            }
                            break;                            

                        // Sets the list flag; a second operation switch, including -Retrieve or
                        // -Put before it, is rejected with INVALID_COMMAND_LINE.
                        case 'l':
                            if(_cliCommand[counter].equalsIgnoreCase("-List")) {
                                // Once a command is issued, you can't reissue
                                // a command again.
                                if (bOperationSpecified) {
                                    retVal =INVALID_COMMAND_LINE;
                                    
                                    _displayErrorAndUsage(retVal, 
                                            _cliCommand[counter]);
                                    bContinue = false;                                    
                                } else {
                                    _bListFile = true;
                                    bOperationSpecified = true;
                                }
                            } else {
                                retVal =
                                  _displayInvalidCommandMessage(
                                    _cliCommand[ counter ], 
                                    bOperationSpecified);
                                bContinue = false;                                    
                            }
                            break;                            
                            
                        // The engineering switch takes effect at once, so it must come before
                        // -Put, which checks _bEngMode when it is parsed. It must also be followed
                        // by another token. Other words starting with "m" give
                        // SWITCH_NOT_SUPPORTED directly, rather than going through
                        // _displayInvalidCommandMessage.
                        case 'm':
                            if(_cliCommand[counter].equalsIgnoreCase("-messner")) {
                                _bEngMode = true;
                                
                                if ((counter + 1) >= maxCount) {
                                    retVal = TOO_FEW_PARAMS;                                    
                                    _displayErrorAndUsage(retVal);
                                    bContinue = false;                                   
                                }
                            } else {
                                retVal = SWITCH_NOT_SUPPORTED;
                                _displayErrorAndUsage(retVal, 
                                        _cliCommand[counter]);
                                bContinue = false;                                    
                            }
                            break;
                            
                        // Only sets _bOverride, and only after an operation has been given;
                        // otherwise the error depends on whether an operation came first.
                        case 'o':
                            if(_cliCommand[counter].equalsIgnoreCase("-o")) {
                                // An operation must be given before -o
                                if (!bOperationSpecified) {
                                    retVal = 
                                      _displayInvalidCommandMessage(
                                        _cliCommand[ counter ], 
                                        bOperationSpecified);
                                    
                                    bContinue = false;
                                } else {
                                    _bOverride = true;
                                }
                            } else {
                                retVal =
                                  _displayInvalidCommandMessage(
                                    _cliCommand[ counter ], 
                                    bOperationSpecified);
                                bContinue = false;                                    
                            }                            
                            break;
                            
                        // Both -path and -Put share the second character 'p', so the full word
                        // decides. -path is accepted only after -Retrieve and consumes the next
                        // token as the local destination directory.
                        case 'p':
                            if(_cliCommand[counter].equalsIgnoreCase("-path")) {
                                if(!bOperationSpecified) {
                                    retVal = 
                                      _displayInvalidCommandMessage(
                                        _cliCommand[ counter ], 
                                        bOperationSpecified);
                                    bContinue = false;                                    
                                } else if(!_bRetrieveFile) {
                                    retVal = INVALID_COMMAND_LINE;
                                    _displayErrorAndUsage(retVal, 
                                            _cliCommand[counter]);
                                    bContinue = false;                                                                            
                                } else {
                                    _strPath = _cliCommand[counter + 1];
                                    counter++;
                                }                                                       
                            } else if(_cliCommand[counter].equalsIgnoreCase("-Put")) {
                                if((!_bEngMode)||bOperationSpecified) {
                                    retVal = INVALID_COMMAND_LINE;
                                    _displayErrorAndUsage(retVal, 
                                            _cliCommand[counter]);
                                    bContinue = false;                                                                                                                
                                } else if((counter + 2) >= maxCount) {
                                    retVal = TOO_FEW_PARAMS;                                    
                                    _displayErrorAndUsage(retVal);
                                    bContinue = false;                                   
                                } else {
                                    counter++;
                                    _strFileName = _cliCommand[counter];
                                    counter++;
                                    _strDirName = _cliCommand[counter];
                                    _bPutFile = true;
                                    bOperationSpecified = true;
                                }
                            } else {
                                retVal = 
                                  _displayInvalidCommandMessage(
                                    _cliCommand[ counter ], 
                                    bOperationSpecified);
                                bContinue = false;                                    
                            }
                            break;
                            
                        // Mirrors -List: it sets the retrieve flag unless an operation was already
                        // seen.
                        case 'r':
                            if(_cliCommand[counter].equalsIgnoreCase("-Retrieve")) {
                                // Once a command is issued, you can't reissue
                                // a command again.
                                if (bOperationSpecified) {
                                    retVal =INVALID_COMMAND_LINE;
                                    
                                    _displayErrorAndUsage(retVal, 
                                            _cliCommand[counter]);
                                    bContinue = false;                                    
                                } else {
                                    _bRetrieveFile = true;
                                    bOperationSpecified = true;
                                }
                            } else {
                                retVal = 
                                  _displayInvalidCommandMessage(
                                    _cliCommand[ counter ], 
                                    bOperationSpecified);
                                bContinue = false;                                    
                            }
                            break;  
                            
                        // Any other second character is rejected, with FIRSTARG_MUST_SUBCOMMAND
                        // before an operation and SWITCH_NOT_SUPPORTED after one.
                        default:
                            retVal =
                              _displayInvalidCommandMessage(
                                _cliCommand[ counter ], 
                                bOperationSpecified);
                            bContinue = false;                                    
                            break;
                    }
                } else {
                    // Only the subcommand name may appear unswitched; a stray value, such as an
                    // extra word after -o, ends parsing with an error.
                    if(!_cliCommand[counter].equalsIgnoreCase("ManageFiles")) {
                        retVal =
                          _displayInvalidCommandMessage(
                            _cliCommand[ counter ], 
                            bOperationSpecified);
                        bContinue = false;
                    }
                }
                
                counter++;
            }

        } catch (Exception ex) {

            // Any exception during parsing is reported as invalid parameters, whatever fields were
            // already set.
            retVal = INVALID_COMMAND_LINE;

            _displayErrorAndUsage(retVal);
        }
        
        return retVal;
    }
    
    /**
     * Splits on every separator character. The first token is lowercased into _strDirName and
     * validated as an alias, and the second token goes into _strFileName. Later tokens are
     * ignored, and with no tokens the result stays true. For example, "dumps/a/b" gives directory
     * "dumps" and file "a".
     */
    private boolean _isValidAliasAndTarget(String filename) {
        boolean bRetVal = true;
        StringTokenizer st = 
            new StringTokenizer(filename, FILE_SEPARATOR);

        if (st.countTokens() > 0) {
            filename = st.nextToken();
            
            _strDirName = filename.toLowerCase();
            
            // Validate first token as an alias
            bRetVal = _isValidAlias(filename);            
        } 
        // countTokens counts only the tokens left after the first nextToken, so this checks for a
        // second token.
        if (st.countTokens() > 0) {
            filename = st.nextToken();
            _strFileName = filename;            
            
        }        
        return bRetVal;
    }

    /**
     * Comparison ignores case, so "DUMPS" is accepted as well as "dumps".
     */
    private boolean _isValidAlias(String strToValidate) 
    {
        // Engineering mode accepts any directory
        if (_bEngMode) {
            return true;
        } 
        for (int i=0; i<SUPPORTED_ALIASES.length; i++) {
            if (SUPPORTED_ALIASES[i].equalsIgnoreCase(strToValidate)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Builds the -List view from management objects instead of HTTP. It gets the secure server
     * list and, when the first subsystem supports IPv6, maps the host address to the SP's IPv4 and
     * global IPv6 addresses. It then finds the attached server matching either address and takes
     * that server's first file-transfer object. Files are collected from the directory whose type
     * number matches the requested name. The result is a zero-length array when nothing matches,
     * and errors are reported and then rethrown.
     */
    private NavicliFile[] _goGetDirectoryList(String strDirName) 
            throws Exception {
        
        NavicliFile[] retVal = null;
        
        ArrayList files = new ArrayList();
        
        try {
            CIMAPI cimAPI = CIMAPI.getInstance();
            
            String hostIP = _navicli.getHostIp();
            // Stays empty unless the IPv6 mapping below finds a match, which turns off the IPv6
            // comparison when attached servers are matched.
            String ipV6GlobalIP = "";
            
            String[] secureServerList = null;
            secureServerList = cimapiCommand.getServerList(_navicli.getSecureURL());
            
            JEV_Subsystem subSystem = null;
            
            INaviValue[] subSystemMOArray = null;
            subSystemMOArray =
                    cimAPI.enumerateInstances("EV_Subsystem", null,
                    secureServerList);
            
            // Only the first subsystem returned is consulted.
            if ((subSystemMOArray != null) && (subSystemMOArray.length > 0)) {
                subSystem = new JEV_Subsystem(subSystemMOArray[ 0 ].getAsObject());
                boolean bIpV6Enabled = 
                        NetUtil.getIsIPv6Supported(subSystem.getNaviObject());
                // With IPv6 the host address may be any of the SP's network
                // addresses; map it to the SP's IPv4 and IPv6 global unicast
                // addresses so the attached server can be matched below.
                if(bIpV6Enabled){
                    INaviValue[] spDeviceMOArray =
                            cimAPI.enumerateInstances("EV_SPDevice",
                            null, secureServerList);
                    
                    JEV_SPDevice spDeviceCLMO = null;
                    for (INaviValue aSpDeviceMo : spDeviceMOArray) {
                        INaviObject spDeviceMIO = aSpDeviceMo.getAsObject();
                        spDeviceCLMO = new JEV_SPDevice(spDeviceMIO);
                        JEV_SPNetAdmin spNetAdminArray[] =
                                spDeviceCLMO.EV_HasSPNetAdmin(new String[] {
                                    "NetAdminIP", 
                                    "NetAdminIPV6GlobalUnicastIP", 
                                    "NetAdminIPV6LinkLocalIP",
                                    "NetAdminNetworkName" });


                        for(JEV_SPNetAdmin spNetAdminCLMO : spNetAdminArray) {
                            String netAdminIP         = spNetAdminCLMO.NetAdminIP();
                            String netAdminIPV6Global = spNetAdminCLMO.NetAdminIPV6GlobalUnicastIP();
                            String netAdminIPV6LL     = spNetAdminCLMO.NetAdminIPV6LinkLocalIP();
                            String netAdminNetName    = spNetAdminCLMO.NetAdminNetworkName();
                            // Any of the four address forms may match the host; once one does, the
                            // host address is replaced by the SP's IPv4 address. The break leaves
                            // only the inner loop, so later SP devices are still compared, now
                            // against the replaced address.
                            if(    utils.areAddressesEqual(hostIP, netAdminIP)
                                || utils.areAddressesEqual(hostIP, netAdminIPV6Global)
                                || utils.areAddressesEqual(hostIP, netAdminIPV6LL)
                                || utils.areAddressesEqual(hostIP, netAdminNetName)){
                                hostIP = netAdminIP;
                                ipV6GlobalIP = netAdminIPV6Global;
                                break;
                            }
                        }
                    }
                }
            }
                
            JEV_AttachedServer attachedServer = null;

            // Only ServerIPAddress is requested, since it is the sole attribute read from each
            // attached server.
            INaviValue[] moArray =
                    cimAPI.enumerateInstances("EV_AttachedServer",
                    new String[] {"ServerIPAddress"}, secureServerList);

            for (int i = 0; i < moArray.length; i++) {
                INaviObject aMIO = moArray[ i ].getAsObject();

                JEV_AttachedServer aServer = new JEV_AttachedServer(aMIO);

                String serverIP = aServer.ServerIPAddress();

                // The first server matching the IPv4 address, or the IPv6 global address when one
                // was found, is used, and the search stops there.
                if ((utils.areAddressesEqual(hostIP, serverIP)) ||
                        ((ipV6GlobalIP.length() > 0) &&
                         utils.areAddressesEqual(ipV6GlobalIP, serverIP))) {
                    attachedServer = aServer;
                    break;
                }
            }

            if (attachedServer != null) {
                JEV_FileTransferSA[] fileXferArray =
                        attachedServer.EV_HasFileTransfer(new String[] {});

                // Cleared so that it stays null whenever the matched server has no file-transfer
                // entries.
                _fsa =  null;
                
                if (fileXferArray.length > 0) {
                    // Use the first file transfer service
                    _fsa = fileXferArray[0];
                    
                    String[] dirAttScopeMetaDataVec = { "WhichDirectory"};
                    
                    JEV_FileDirectory[] fdArray = _fsa.EV_HasDirectory(dirAttScopeMetaDataVec);

                    _fsa.Poll(true, true);
                    
                    for (int i = 0; i < fdArray.length; i++) {
                        JEV_FileDirectory myFileDirectory = fdArray[ i ];

                        if (myFileDirectory != null) {
                            // Directory types: 0 = dumps, 1 = archives, 2 = logs
                            if ( (myFileDirectory.WhichDirectory() ==
                            0L) && strDirName.equalsIgnoreCase("dumps")){
                                _buildFileList(files, myFileDirectory);
                            } else if ( (myFileDirectory.WhichDirectory() ==
                                    1L) && strDirName.equalsIgnoreCase("archives")){
                                _buildFileList(files, myFileDirectory);
                            } else if ( (myFileDirectory.WhichDirectory() ==
                                    2L) && strDirName.equalsIgnoreCase("logs")){
                                _buildFileList(files, myFileDirectory);
                            }
                        }
                    }
                }
            }
            
        }catch(Exception e) {
            // Both messages go to the error sink before the exception is rethrown, so the caller's
            // own handling follows these lines.
            _sendToError( 
                "Error returned trying to get directory listing");
            _sendToError( "Error sending request: " + 
                e.getMessage() );
            
            throw e;
        }
        
        // Converts the untyped list; an empty list yields a zero-length array, never null.
        retVal = new NavicliFile[files.size()];
        files.toArray(retVal);
        
        return retVal;
        
    }
    
    /**
     * Requests the four file attributes and appends one NavicliFile per non-null entry. The index
     * is the entry's position in the directory's array, so skipped null slots leave gaps; for
     * example, if entry 1 is null, entry 2 still gets index "2". Size text comes from LowerSize,
     * and LastModifiedTime goes straight to Date(long), which reads it as milliseconds since the
     * epoch.
     */
    private void _buildFileList(ArrayList files, JEV_FileDirectory myFileDirectory) 
            throws Exception {
        
        // Populate the file list
        JEV_FileData[] fileList = myFileDirectory.EV_HasFile(
                new String[] {
                    "Filename",
                    "LowerSize",
                    "UpperSize",
                    "LastModifiedTime"});
        
        for(int fileCount = 0; fileCount < fileList.length; fileCount++) {
            JEV_FileData currentFile = fileList[fileCount];
            
            if (currentFile != null) {
                NavicliFile file = new NavicliFile();
                
                file.setIndex(fileCount + "");
                
                file.setName(currentFile.Filename());
                
                long returningSize = currentFile.LowerSize();
                file.setSize(returningSize + "");
                
                
                long lastModifiedTime = currentFile.LastModifiedTime();
                file.setLastModifiedDate(new Date(lastModifiedTime));

                files.add(file);
            }
        }        
    }
    
    /**
     * Lists a directory over HTTP for retrieval. The URL is the secure URL plus "/", the directory
     * name and a trailing "/", so "dumps" gives the secure URL followed by "/dumps/". Failures are
     * reported with the base URL and then rethrown.
     */
    private INfxFile[] _goGetDirectoryListx(String strDirName) 
            throws Exception {
        
        INfxFile[] retVal = null;

        JNfxDirectoryList dl = null;    
        try {
            dl = new JNfxDirectoryList();
            String temp = _secureUrlString;
            
            temp += "/" + strDirName + "/";        
            
            retVal = dl.getDirectoryList(temp);
            
        }catch(Exception e) {
            _sendToError( 
                "Error returned trying to get directory listing on " + 
                _secureUrlString );
            _sendToError( "Error sending request: " + 
                e.getMessage() );
            
            throw e;
        }
        return retVal;
    }
    
    /**
     * Counts the entries whose isDirectory is false; retrieval treats a zero result as file not
     * found, even in engineering mode.
     */
    private int _getNonDirFileCount(INfxFile[] directoryList) {
        int retVal = 0;
        
        int length = Array.getLength(directoryList);
        
        for(int fileCount = 0; fileCount < 
            length ; fileCount++) {
            INfxFile file = directoryList[fileCount];
            
            if(true != file.isDirectory()) {                    
                retVal++;
            }
        }
        
        return retVal;
    }    
        
    
    /**
     * Prints a header and then one row per shown entry; directories are skipped unless engineering
     * mode is on. A row is array position, size, date, time and name separated by tabs; the date
     * pattern's own tab splits date and time into two columns. For example, position 3 with size
     * 2048 gives "3<tab>2048<tab>date<tab>time<tab>name". A directory shown in engineering mode
     * prints only its position. The return value counts shown entries up to and including a match.
     */
    private int _goDisplayDirectoryList(NavicliFile[] directoryList,
        String strDirectory, String strFileName) {

        int retVal = 0;

        int directoryLength = Array.getLength(directoryList);

        if (directoryLength > 0) {
            String headerMsg = "Index" + TAB_CHAR + "Filename";

            _sendToOutput(headerMsg);

            for (int directoryCount = 0; directoryCount < directoryLength;
                    directoryCount++) {                
                String strFileData = "";
                NavicliFile file = directoryList[ directoryCount ];
                
                if((file.isDirectory())&&(!_bEngMode)) {
                    continue;
                } else if((false != file.isDirectory())&&(_bRetrieveFile)){
                        continue;
                } else {
                    retVal++;
                    if(true != file.isDirectory()) {
                        SimpleDateFormat sdf = 
                                new SimpleDateFormat("MM/dd/yy\tHH:mm:ss");
                        strFileData = file.getSize() + TAB_CHAR +
                              sdf.format(file.getLastModifiedDate()) + TAB_CHAR + file.getName();
                    }
                    // When a file name is given, only the matching row is printed, without the
                    // position column, and the loop stops at the first case-insensitive match.
                    if(strFileName.length() != 0) {
                        if(file.getName().equalsIgnoreCase(strFileName)) {
                            _sendToOutput(strFileData);
                            break;
                        }
                    } else {
                        _sendToOutput( directoryCount + TAB_CHAR +
                            strFileData);
                    }
                }
            }
        } else {
            String errorMsg = "No files found in directory " + strDirectory;
            _sendToError( errorMsg );
        }

        return retVal;
    }
    
    /**
     * Returns the server's own spelling of the first case-insensitive name match. Directories
     * match only in engineering mode, and no match gives an empty string. Callers compare the
     * lengths of the request and the result to decide whether the file was found.
     */
    private String _isFileInDirectoryList(INfxFile[] directoryList,
            String strFileName) {

        String retVal = "";

        int directoryLength = Array.getLength(directoryList);

        for (int directoryCount = 0; directoryCount < directoryLength;
                directoryCount++) {

            INfxFile file = directoryList[ directoryCount ];
            String currentFileName = file.getFileName();
            
            if (currentFileName.equalsIgnoreCase(strFileName))  {
                // File is found
                if(!file.isDirectory()) {
                    return currentFileName;
                } else if(_bEngMode) {
                    return currentFileName;
                }
            }
        }

        return retVal;
    }

    /**
     * Returns the stored spelling of the first case-insensitive match whether or not it is a
     * directory, or an empty string when nothing matches.
     */
    private String _isFileInDirectoryList(NavicliFile[] directoryList,
            String strFileName) {

        String retVal = "";

        int directoryLength = Array.getLength(directoryList);

        for (int directoryCount = 0; directoryCount < directoryLength;
                directoryCount++) 
        {
            NavicliFile file = directoryList[ directoryCount ];
            String currentFileName = file.getName();
            
            if (currentFileName.equalsIgnoreCase(strFileName))  {
                // File is found
                if(file.isDirectory()) {
                    return currentFileName;                    
                } else {
                    return currentFileName;
                }
            }
        }

        return retVal;
    }

    
    /**
     * With no directory set (-List without -file), each supported alias is listed in full, and an
     * empty directory prints nothing. With a directory set, it lists that directory or shows one
     * file, and an empty listing gives FILE_NOT_FOUND. Exceptions are logged and rethrown, and the
     * entry point turns them into -1.
     */
    private int _ExecuteListCommand() throws Exception {
        int criteria = SUCCESS;
        
        try {
            if(_strDirName.length() == 0) {
                for(int i=0; i < SUPPORTED_ALIASES.length; i++) {
                    NavicliFile[] directoryList = _goGetDirectoryList(SUPPORTED_ALIASES[i]);

                    if(Array.getLength(directoryList) > 0) {
                        _goDisplayDirectoryList(directoryList, SUPPORTED_ALIASES[i], NULLFILENAME);
                    }
                }
            }
            else {
                NavicliFile[] directoryList = _goGetDirectoryList(_strDirName);

                if (Array.getLength(directoryList) > 0) {
                    if(_strFileName.length() == 0) {
                        _goDisplayDirectoryList(directoryList, _strDirName, NULLFILENAME);
                    }
                    else {
                   
                        String tempStr = _strFileName;
                    
                        // Since this branch requires a non-empty request, a match returns the
                        // stored name with the same length, while no match returns an empty
                        // string. For example, request "SPA.txt" against stored "spa.txt" gives 7
                        // == 7, so the file is displayed.
                        if(_isFileInDirectoryList(directoryList, _strFileName).length() == tempStr.length()) {
                        
                            _goDisplayDirectoryList(directoryList, _strDirName, tempStr);
                        } else {
                            _sendToError(_getErrorMessage( FILE_NOT_FOUND));
                            criteria = FILE_NOT_FOUND;
                        
                        }
                    }
                } else {
                    criteria = FILE_NOT_FOUND;
                    _sendToError( _getErrorMessage( criteria ) );
                }
            }
        } catch(Exception e) {
            Logger.report("manageFiles::_ExecuteListCommand:exception:" +
                e.getMessage());
            
            throw e;
        }
        
        return criteria;
    }

    /**
     * Checks the local destination and then lists the remote directory over HTTP. It confirms that
     * non-directory entries exist and finds the file, then streams it to disk with a GET. The
     * local name uses the server's spelling, placed under -path if given or in the working
     * directory. It returns SUCCESS, DIRECTORY_REQUIRED, DIRECTORY_NOT_FOUND or FILE_NOT_FOUND,
     * and -1 for transfer, HTTP or other errors.
     */
    private int _ExecuteRetrieveCommand() throws Exception {
        BufferedOutputStream writer = null;
        String temp = "";
        int criteria = SUCCESS;
        boolean overWrite = true;
        
        // Without -file the directory is empty, so retrieval stops here with extra text naming the
        // missing option.
        if(_strDirName.length() == 0) {
            criteria = DIRECTORY_REQUIRED;
            _displayErrorAndUsage(criteria, "Directory or directory" + FILE_SEPARATOR + "file (-file directory|file) required.");
            
            return criteria;
        } else if(_strPath.length() > 0) {
            File fExist = new File(_strPath);
            
            if(!fExist.exists()) {
                // mkdirs also creates missing parent directories; if creation fails, or the path
                // exists but is not a directory, the result is DIRECTORY_NOT_FOUND.
                if(!fExist.mkdirs()) {
                    criteria = DIRECTORY_NOT_FOUND;            
                    _sendToError(_getErrorMessage( criteria ));
                    
                    return criteria;
                }
            } else if(!fExist.isDirectory()) {
                criteria = DIRECTORY_NOT_FOUND;            
                _sendToError(_getErrorMessage( criteria ));
                
                return criteria;
            }
        }
        
        try {
            int fileCount = 0;
            INfxFile[] directoryList = _goGetDirectoryListx(_strDirName);

            if (Array.getLength(directoryList) > 0)  {
                if(_getNonDirFileCount(directoryList) > 0) {
                    String actualFilename = _isFileInDirectoryList(directoryList, _strFileName);
                    
                    // The same length test as in listing: a found file returns a name as long as
                    // the request, while a miss returns an empty string.
                    if(actualFilename.length() == _strFileName.length()) {
                    
                        String outputFileName;
                        // For example, path "out" and stored name "spa.txt" give "out" + separator
                        // + "spa.txt".
                        if(_strPath.length() > 0) {
                            outputFileName = _strPath + FILE_SEPARATOR + actualFilename;
                        } else {
                            outputFileName = actualFilename;
                        }
                        
                        String filePath = _secureUrlString + "/" + _strDirName + "/" + actualFilename;
                        
                        _client = new JNfxHTTPClient(_timeOut);
                        
                        JNfxHTTPHeaderGroup requestHeaders = null;
                        JNfxHTTPResponse response = null;
                        temp = new String();
                        
                        response = _client.sendGet(filePath, temp, requestHeaders);
                        
                        String statusString = response.getStatus();
                        // A status that is not a number throws NumberFormatException, which is an
                        // IllegalArgumentException and is caught below, giving -1.
                        int statusCode = Integer.parseInt(response.getStatus());

                        Logger.report("manageFiles._ExecuteRetrieveCommand : returned response status is " + statusString+ "(" + statusCode + ") ; the request is "+
                            "_client.sendGet(" + filePath + ", " + temp + ", " + requestHeaders + ").");

                        if(SC_OK == statusCode) {
                            
                            JNfxHTTPIStream is = response.getInputStream();
                            // The body is copied in 4096-byte chunks until read returns -1, with
                            // fileCount keeping the running total of bytes.
                            byte[] B_ARRAY = new byte[4096];
                            int result = 0;

                            File outputFile = new File(outputFileName);
                            try {
                              // Opening a FileOutputStream on the file truncates any existing file
                              // at that path, and the download overwrites it.
                              writer = new  BufferedOutputStream(new FileOutputStream(outputFile));
                            }catch ( FileNotFoundException fileNotFoundEx ) {
                                Logger.report("manageFiles:_ExecuteRetrieveCommand - unable to write to output file");
                                _sendToError("Unable to write to output file " + outputFileName);
                                // The response connection is released before returning -1, because
                                // the body is never read on this path.
                                response.releaseConnection();
                                criteria = -1;
                                return criteria;
                            }

                            // Kept only for the log lines, which report progress when the copy
                            // ends or fails.
                            long remain = -1;
                            int available = -1;
                            try {
                                    while ( -1 != (result = is.read( B_ARRAY )) ) {
                                        writer.write( B_ARRAY,0, result );
                                        fileCount = fileCount + result;
                                        remain = is.getRemainingContent();
                                        available = is.available();
                                    }
                                    Logger.report("manageFiles:_ExecuteRetrieveCommand - Retrieve "+ fileCount+" bytes of the file "+filePath+". The remain size is "+available+"/" + remain + " bytes.");
                            } catch ( IOException ioEx ) {
                                    // Bytes already written before the error stay in the output
                                    // file; the finally block below still closes it.
                                    Logger.report("manageFiles:_ExecuteRetrieveCommand - Error occurs when retrieving the file "+filePath+" has finished retrieving "+fileCount+" bytes. The remain size is "+available+"/" + remain + " bytes. The reason is :"+ioEx.getMessage());
                                    Logger.report(ioEx);
                                    criteria = -1;
                                    return criteria;
                            } finally {
                                // Closes the writer on every exit from the copy, including the
                                // early return; errors raised while closing are ignored.
                                if (writer != null) {
                                    try {
                                        writer.close();                                            
                                        writer = null;
                                    } catch (IOException ioe) {
                                    }
                                }
                            }
                            
                            _client = null;
                            
                            // The connection is released only after the whole body has been read
                            // and the file closed.
                            response.releaseConnection();
                            
                            return criteria;
                        } else {
                            // Any status other than 200 is logged with its reason phrase, and the
                            // result is -1 after the connection is released.
                            Logger.report("manageFiles:_ExecuteRetrieveCommand - Response Status != OK " + response.getReasonPhrase());
                            
                            response.releaseConnection();
                            
                            criteria = -1;
                        }
                    } else {
                        _sendToError(_getErrorMessage( FILE_NOT_FOUND));
                        criteria = FILE_NOT_FOUND;
                    }
                } else {
                    _sendToError(_getErrorMessage( FILE_NOT_FOUND));
                    criteria = FILE_NOT_FOUND;
                }
            } else {
                criteria = FILE_NOT_FOUND;
                _sendToError( _getErrorMessage( criteria ) );
            }
        } catch (MalformedURLException me) {
            Logger.report("manageFiles:_ExecuteRetrieveCommand - invalid url " + me.getMessage());
            Logger.report(me);
            criteria = -1;
        } catch (IllegalArgumentException iae) {
            Logger.report("manageFiles:_ExecuteRetrieveCommand - illegal arg " + iae.getMessage());
            Logger.report(iae);
            criteria = -1;
        } catch (JNfxHTTPException jae) {
            Logger.report("manageFiles:_ExecuteRetrieveCommand - http error " + jae.getMessage());
            Logger.report(jae);
            criteria = -1;
        } catch (IOException ioe) {
            Logger.report("manageFiles:_ExecuteRetrieveCommand - ioexp " + ioe.getMessage());
            Logger.report(ioe);
            criteria = -1;
        } catch (Exception ex) {
            Logger.report("manageFiles:_ExecuteRetrieveCommand - unknown exception " + ex.getMessage());
            Logger.report(ex);
            criteria = -1;
            _sendToOutput(temp);
        }
        
        return criteria;
    }
    
    /**
     * Both sinks pass straight through to the parent, which decides where the text goes.
     */
    private void _sendToOutput(String errMsg)
    {
        _navicli._sendToOutput(errMsg);  
    }
    
    private void _sendToError(String errMsg)
    {
        _navicli._sendToError(errMsg);  
    }  
    
    /**
     * Shorthand for reporting a code with no suffix.
     */
    private void _displayErrorAndUsage(int batchFileline) {
        _displayErrorAndUsage(batchFileline,"");
    }
    
    /**
     * The message is "Invalid Command. " plus the code's text plus the suffix; for example,
     * SWITCH_NOT_SUPPORTED with "-x" gives "Invalid Command. Switch not supported: -x". It is both
     * logged and sent to the error sink.
     */
    private void _displayErrorAndUsage(int batchFileline, String strInvalidCommand) {  
        String errorMsg = _getErrorMessage(batchFileline) + strInvalidCommand;
        String msg = "Invalid Command. " + errorMsg;
        
        Logger.report(msg);
        
        _sendToError( msg );
    }

    /**
     * Codes without a case, including -1 and SUCCESS, map to "unknown error code ".
     */
    private String _getErrorMessage(int batchFileline) {
        String errorMsg = "";
        
        switch(batchFileline) {
            case INVALID_COMMAND_LINE:
                errorMsg = "Invalid command line parameters: ";
                break;        
            case TOO_FEW_PARAMS:
                errorMsg = "Too few parameters ";
                break;
            case TOO_MANY_PARAMS:
                errorMsg = "Too many parameters ";
                break;
            case SWITCH_NOT_SUPPORTED:
                errorMsg = "Switch not supported: ";
                break;            
            case CONNECTION_FAILURE:
                errorMsg = "Could not connect to the management server ";
                break;
            case FIRSTARG_MUST_SUBCOMMAND:
                errorMsg = "First option must be a subcommand ";
                break;
            case INVALID_INPUT:
                errorMsg = "Invalid selection. ";
                break;
            case FILE_NOT_FOUND:
                errorMsg = "File not found ";
                break;
            case DIRECTORY_NOT_FOUND:
                errorMsg = "No such directory ";
                break;
            case DIRECTORY_REQUIRED:
                errorMsg = "Directory not specified ";
                break;
            default:
                errorMsg = "unknown error code ";
                break;            
        }
        
        return errorMsg;        
    }
    
    /**
     * The code depends on whether an operation was already parsed: FIRSTARG_MUST_SUBCOMMAND before
     * one, SWITCH_NOT_SUPPORTED with the offending token after one.
     */
    private int _displayInvalidCommandMessage(String invalidCommand, 
            boolean bCommandSpecified) {
        int retVal = SUCCESS;
        
        if (!bCommandSpecified) {
            // This happens if not a switch and has no command yet.
            retVal = FIRSTARG_MUST_SUBCOMMAND;
            
            _displayErrorAndUsage(retVal);
        } else {    // User entered a command - but it was invalid
            retVal = SWITCH_NOT_SUPPORTED;

            _displayErrorAndUsage(retVal, invalidCommand);
        }
        
        return retVal;
    }
    
    /**
     * Uploads the local file named by -Put with an HTTP PUT to the secure URL plus "/" plus
     * directory plus "/" plus the file's base name. For example, local "tmp/a.txt" with directory
     * "logs" ends in "/logs/a.txt". It returns SUCCESS on 200 or 201, FILE_NOT_FOUND when the file
     * can't be read, and -1 on any other status or exception.
     */
    private int _postFile() {
        String temp = "";
        int retVal = SUCCESS;
        
        try {
            _client = new JNfxHTTPClient(_timeOut);
            JNfxHTTPResponse response = null;
            
            File fileForPut = new File(_strFileName);
            
            // canRead is false both for a missing file and for one without read permission, and
            // both are reported as file not found with the base name.
            if(fileForPut.canRead()) {
                String resourceUrl = _secureUrlString + "/" + _strDirName + "/" + fileForPut.getName();

                response = _client.sendPut(resourceUrl, _strDirName, fileForPut, null);
                int statusCode = Integer.parseInt(response.getStatus());
                
                // Both 200 and 201 leave the result at SUCCESS, and nothing is printed.
                if((SC_OK == statusCode)||(SC_CREATED == statusCode)) {                
                
              
                } else {
                    String reasonPhrase = response.getReasonPhrase();
                    retVal = -1;
                    // The error line is the numeric status, a space and the server's reason
                    // phrase.
                    _sendToError(statusCode + " " + reasonPhrase);
                }
            } else {
                retVal = FILE_NOT_FOUND;
            
                _sendToError(_getErrorMessage(retVal) + 
                fileForPut.getName());
            }            
        } catch (Exception e) {
            String msg = e.getMessage();
            retVal = -1;    // Unknown error

            // An exception without message text is still reported, as "Unknown error", so the user
            // always gets an error line.
            if ((msg == null) || (msg.length() <= 0)) {
                msg = "Unknown error";
            }
            
            _sendToError(msg);

            Logger.report("manageFiles:_postfile - Exception occurred: " +
                    e.getMessage());
        }
        
        // Cleared on both success and failure, so no client is kept between commands.
        _client = null;
        
        return retVal;
    }    
}

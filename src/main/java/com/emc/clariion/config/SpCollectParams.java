package com.emc.clariion.config;

import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.arrayComms.classicCli.ClassicCli;
import com.emc.clariion.arrayComms.secureCli.secureCli;
import com.emc.navisphere.service.svcframework.utility.DesEncrypter;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to encapsulate the various parameters when running spcollect. 
 */

public class SpCollectParams implements Cloneable 
{
    public static final String LOCAL_SCOPE = "Local";
    public static final String GLOBAL_SCOPE = "Global";
    public static final String SPCOLLECT_PARAMS_DEFN = "CaptureParams";
    static public final String DEFAULT_PROFILE = "Default";

    public static final String UNKNOWN_PROFILE = "Unknown";

    static final public String CIMOM_AUTH_FACTORY = "com.emc.clariion.arrayComms.cimapi.CimomAuthenticatedCli";
    static final public String CIMOM_FACTORY  = "com.emc.clariion.arrayComms.cimapi.CimomCli";

    public static final int SELECT_DEFAULT = 0;
    public static final int SELECT_SECURE = 1;
    public static final int SELECT_CIMOM = 2;
    public static final int SELECT_CLASSIC = 3;

    public static final int DEFAULT_SECURE = 0;
    public static final int DEFAULT_CIMOM = 1;
    public static final int DEFAULT_CLASSIC = 2;

    private static final String DEFAULT_SECURED_PORT_443 = "443";

    private static final String DEFAULT_SECURED_PORT_2163 = "2163";
    private static final String DEFAULT_SECURED_PORT_9999 = "9999";

    private static final String DEFAULT_UNSECURED_PORT_80 = "80";
    private static final String DEFAULT_UNSECURED_PORT_2162 = "2162";
    private static final String DEFAULT_UNSECURED_PORT_9999 = "9999";

    private static final ArrayList<String> securePortList = new ArrayList<String>();
    static public ArrayList<String> getSecurePortList()
    {
        return securePortList;
    }
    private static final ArrayList<String> unsecurePortList = new ArrayList<String>();
    static public ArrayList<String> getUnSecurePortList()
    {
        return unsecurePortList;
    }

    private static enum SPID{SPA, SPB};
    // Add the port list order as:
    // 1. Secured port (HTTPS port) and
    // 2. its corresponding Unsecured port (HTTP port)
    static {
        securePortList.add(DEFAULT_SECURED_PORT_443);
        securePortList.add(DEFAULT_SECURED_PORT_2163);

        unsecurePortList.add(DEFAULT_UNSECURED_PORT_80);
        unsecurePortList.add(DEFAULT_UNSECURED_PORT_2162);
    }

    /**
     * Wrapper class for the credentials...the password is stored encrypted.
     */
    public static class Credentials
    {
        private DesEncrypter _encrypter = PASSWORD_ENCRYPTER;

        public Credentials()
        {
            this._domainPassword = "";
            this._domainUsername = "";
            this._scope = GLOBAL_SCOPE;
            this._tryNotLoggedIn = false;
        }

        public Credentials(Credentials s)
        {
            this._domainPassword = s._domainPassword;
            this._domainUsername = s.getDomainUsername();
            this._scope = s.getScope();
            this._tryNotLoggedIn = s.getTryNotLoggedIn();
        }

        public void copyCredentialsFrom(Credentials s)
        {
            setDomainUsername(s.getDomainUsername());
            setDomainPassword(s.getDomainPassword());
            setScope(s.getScope());
            setTryNotLoggedIn(false);
        }

        public boolean equalsParams(Credentials s)
        {
            try
            {
                if (!isTheSame(getDomainUsername(), s.getDomainUsername()))
                {
                    return false;
                }

                if (getDomainUsername().length() > 0)
                {
                    if (!getDomainPassword().equals(s.getDomainPassword()))
                    {
                        return false;
                    }
                }

                if (!_scope.equals(s.getScope()))
                {
                    return false;
                }

                if (_tryNotLoggedIn != s.getTryNotLoggedIn() )
                {
                    return false;
                }
            }
            catch (Exception ex)
            {
                return false;
            }
            return true;
        }

        public String getDomainPassword()
        {
            if (_domainPassword == null ||
                _domainPassword.length() == 0 ||
                _domainUsername.equalsIgnoreCase(UNKNOWN_PROFILE))
            {
                return "";
            }
            String p = this._encrypter.decrypt(_domainPassword);

            if (p == null)
            {
                p = "";
            }
            return p;
        }

        public String getDomainUsername()
        {
            if (isUnknown(_domainUsername))
            {
                return "";
            }
            return _domainUsername;
        }

        public String getScope()
        {
            return this._scope;
        }

        public boolean getTryNotLoggedIn()
        {
            return _tryNotLoggedIn;
        }

        public void setDomainPassword(String domainPassword)
        {
            if (isUnknown(domainPassword))
            {
                domainPassword = "";
            }
            this._domainPassword = this._encrypter.encrypt(domainPassword);
        }

        public void setDomainUsername(String domainUsername)
        {
            if (isUnknown(domainUsername))
            {
                domainUsername = UNKNOWN_PROFILE;
            }
            this._domainUsername = domainUsername;
        }

        public void setScope(String scope)
        {
            this._scope = scope;
        }

        public void setTryNotLoggedIn(boolean value)
        {
            _tryNotLoggedIn = value;
        }

        private String _domainPassword;
        private String _domainUsername;
        private String _scope;
        private boolean _tryNotLoggedIn;
    }

    private static final String SPCOLLECT_PARAMS_NAME = "name";

    private static final String SPCOLLECT_DOMAIN_PASSWORD = "domainPassword";
    // Passwords are saved encrypted, their element marked so; unmarked ones (older files) are plain text
    private static final String PASSWORD_ENCRYPTED = "encrypted";
    private static final DesEncrypter PASSWORD_ENCRYPTER = new DesEncrypter("elephant");
    private static final String SPCOLLECT_DOMAIN_USERNAME = "domainUsername";
    private static final String SPCOLLECT_PARAMS_NAVICLIPATH = "navicliPath";
    private static final String SPCOLLECT_SCOPE = "scope";
    private static final String SPCOLLECT_COMMS_MODE = "commsMode";
    private static final String SPCOLLECT_PARAMS_SECURECLIPATH = "securecliPath";
    private static final String SPCOLLECT_TRY_NOT_LOGGED_IN = "tryNotLoggedIn";
    private static final String SPCOLLECT_USE_STORED_SECURITY = "useStoredSecurity";
    private static final String SPCOLLECT_PARAMS_CHECK_INTERVAL = "checkInterval";
    private static final String SPCOLLECT_PARAMS_ENABLE_TOTAL_TIMEOUT_WAIT = "enableTotalTimeoutWait";
    private static final String SPCOLLECT_PARAMS_MAX_NO_PROGRESS_WAIT = "maxNoProgressWait";
    private static final String SPCOLLECT_PARAMS_OUTPUTPATH = "outputPath";
    private static final String SPCOLLECT_PARAMS_SPA_IP = "spAIp";
    private static final String SPCOLLECT_PARAMS_SPB_IP = "spBIp";
    private static final String SPCOLLECT_PARAMS_TOTAL_TIMEOUT_WAIT = "totalTimeOutWait";

    private String _name = UNKNOWN_PROFILE;
    private String _naviCliPath = CAP_Settings.getNaviCliPath();
    private String _secureCliPath = CAP_Settings.getSecureCliPath();
    private int _commsMode = DEFAULT_SECURE;
    private long _checkInterval = CAP_Settings.getSpCollectDefaultCheckInterval();
    private boolean _enableTotalTimeoutWait = CAP_Settings.isTotalTimeoutWaitEnabled();
    private long _maxNoProgressWait = CAP_Settings.getSpCollectMaxProgressWait();
    private String _outputPath = CAP_Settings.getArchivePath();
    private String _spAIp = UNKNOWN_PROFILE;
    private String _spBIp = UNKNOWN_PROFILE;
    private String _spAPort = DEFAULT_SECURED_PORT_443;
    private String _spBPort = DEFAULT_SECURED_PORT_443;
    private long _totalTimeOutWait = CAP_Settings.getSpCollectTotalWait();
    private Credentials _credentials;
    private ICommsAuthenticator _authenticator = null;
    private ICommsFactory _factory = null;

    /**
     * Constructs an instance of SpCollectParams with default values.
     */
    public SpCollectParams()
    {
        super();
        _credentials = new Credentials();
    }

    /**
     * Constructs an instance of SpCollectParams with the values from the instance passed in.
     * Note that the credentials are shared with the instance passed in.
     * 
     * @param sp_collect_params SpCollectParams from which to retrieve values
     */
    public SpCollectParams(SpCollectParams sp_collect_params)
    {
        super();
        _name = new String(sp_collect_params._name);
        _credentials = sp_collect_params._credentials;
        _naviCliPath = new String(sp_collect_params._naviCliPath);
        _secureCliPath = new String(sp_collect_params._secureCliPath);
        _commsMode = sp_collect_params._commsMode;
        _checkInterval  = sp_collect_params._checkInterval;
        _enableTotalTimeoutWait = sp_collect_params._enableTotalTimeoutWait;
        _maxNoProgressWait  = sp_collect_params._maxNoProgressWait;
        _outputPath = new String(sp_collect_params._outputPath);
        _spAIp = new String(sp_collect_params._spAIp);
        _spBIp = new String(sp_collect_params._spBIp);
        _spAPort = new String(sp_collect_params._spAPort);
        _spBPort = new String(sp_collect_params._spBPort);
        _totalTimeOutWait = sp_collect_params._totalTimeOutWait;
    }

    /**
     * Allocate an instance of SpCollectParams.
     * @param naviPath path to the navicli executable
     * @param spAAddress IP address of SP A
     * @param spBAddress IP address of SP B
     * @param checkInterval polling interval when checking the capture status
     * @param maxNoProgressWait maximum time to wait for progress to be made
     * @param enableTotalTimeoutWait whether the total timeout wait is enabled
     * @param totalTimeOutWait total time to wait for spcollect to complete
     */
    public SpCollectParams(String naviPath, String spAAddress, String spBAddress, 
                            long checkInterval, long maxNoProgressWait, boolean enableTotalTimeoutWait,
                            long totalTimeOutWait)
    {
        this();

        if (checkInterval > CAP_Settings.getSpCollectDefaultCheckInterval())
        {
            _checkInterval = checkInterval;
        }

        _enableTotalTimeoutWait = enableTotalTimeoutWait;

        if (maxNoProgressWait > CAP_Settings.getSpCollectMaxProgressWait())
        {
            _maxNoProgressWait = maxNoProgressWait;
        }

        if (naviPath.length() > 0)
        {
            _naviCliPath = naviPath;
        }

        if (utils.isValidAddress(spAAddress))
        {
            _setIPAndPort(spAAddress, SPID.SPA);
        }

        if (utils.isValidAddress(spBAddress))
        {
            _setIPAndPort(spBAddress, SPID.SPB);
        }

        if (totalTimeOutWait > CAP_Settings.getSpCollectTotalWait())
        {
            _totalTimeOutWait = totalTimeOutWait;
        }
    }

    /**
     * Returns a clone of the instance.
     * 
     * @return a clone of the instance
     */
    @Override
    public Object clone()
    {
        SpCollectParams s = new SpCollectParams(this);
        return s;
    }

    /**
     * Compares the instance with another instance to determine whether all of the values match.
     * 
     * @param sp_collect_params instance of SpCollectParams for comparison
     * @return true if all the values match otherwise false
     */
    public boolean equalsParams(SpCollectParams sp_collect_params)
    {
        SpCollectParams s = sp_collect_params;
        try
        {
            if (!isTheSame(getName(), s.getName()))
            {
                return false;
            }

            if (this._credentials != s._credentials &&
                !this._credentials.equalsParams(s._credentials))
            {
                return false;
            }

            if (this._commsMode != s._commsMode)
            {
                return false;
            }

            switch(_commsMode)
            {
            case SELECT_SECURE:
                if (!this._secureCliPath.equals(s.getSecureCliPath()))
                {
                    return false;
                }
                break;
            case SELECT_CLASSIC:
                if (!this._naviCliPath.equals(s.getNavicliPath()))
                {
                    return false;
                }
                break;
            default:
                break;
            }

            if (!this._outputPath.equals(s.getOutputPath()))
            {
                return false;
            }

            if (!isTheSame(getSpAIp(), s.getSpAIp()))
            {
                return false;
            }

            if (!isTheSame(getSpBIp(), s.getSpBIp()))
            {
                return false;
            }

            if (!isTheSame(getSpAPort(), s.getSpAPort()))
            {
                return false;
            }

            if (!isTheSame(getSpBPort(), s.getSpBPort()))
            {
                return false;
            }

            if (this._checkInterval != s.getCheckInterval())
            {
                return false;
            }

            if (this._maxNoProgressWait != s.getMaxNoProgressWait())
            {
                return false;
            }
 
            if (this._totalTimeOutWait != s.getTotalTimeOutWait())
            {
                return false;
            }

            if (this._enableTotalTimeoutWait != s.isEnableTotalTimeoutWait())
            {
                return false;
            }
        }
        catch(Exception ex)
        {
            System.err.println("Error in params comparison: returning false");
            return false;
        }

        return true;
    }

    /**
     * Copies the given credentials into the credentials of this instance.
     */
    public void copyCredentialsFrom(Credentials credentials)
    {
        this._credentials.copyCredentialsFrom(credentials);
    }

    public void copyCredentialsFrom(SpCollectParams s)
    {
        this.copyCredentialsFrom(s._credentials);
    }

    /**
     * Retrieves a CliAuthenticator or a CimomAuthenticator instance depending on the value of set comms mode.
     * 
     * @return a CliAuthenticator or a CimomAuthenticator instance.
     */
    synchronized
    public ICommsAuthenticator getAuthenticator()
    {
        if (this._authenticator == null)
        {
            if (this._factory == null)
            {
                String ip = getSpAIp();
                if (ip == null || ip.length() == 0)
                {
                    ip = getSpBIp();
                }
                this._factory = this.getCommsFactory(ip);
            }
            this._authenticator = _factory.getAuthenticator(this);
        }
        return this._authenticator;
    }

    /**
     * Returns the comms mode for the instance.
     * The comms mode specifies the mode type, secure, CLI, or CIMOM.
     * 
     * @return the comms mode for the instance
     */
    public int getCommsMode()
    {
        return _commsMode;
    }

    /**
     * Returns a CliFactory or a CimomCliFactory instance depending on the value of the comms mode and
     * whether the ip address matches an ip address within the profile.
     * 
     * If the address matched either the SP A or SP B ip address, the factory is set to the specified
     * mode factory, otherwise the factory is set to the default factory.  If no factory is located,
     * an InvalidParameterException is thrown.
     * @param ip address to match with ip address within the profile
     * @return a CliFactory or a CimomCliFactory instance.
     * @throws InvalidParameterException if the factory is not found
     */
    public ICommsFactory getCommsFactory(String ip) throws InvalidParameterException
    {
        if (_ipBelongsToArray(ip))
        {
            switch(this.getCommsMode())
            {
            case SELECT_DEFAULT:
                _factory = _getDefaultFactory();
                break;

            case SELECT_SECURE:
                _factory = _getSecureCliFactory();
                break;

            case SELECT_CIMOM:
                _factory = _getCIMOMCliFactory(true);
                break;

            case SELECT_CLASSIC:
                _factory = _getClassicCliFactory();
                break;
            }
        }
        else
        {
            _factory = _getDefaultFactory();
        }

        if (_factory == null)
        {
            throw new InvalidParameterException("No valid CLI executable");
        }

        return _factory;
    }

    /**
     * Returns the path to executable specified by the comms mode.
     * 
     * @return the path to executable specified by the comms mode
     */
    public String getPathForMode()
    {
        String path = "";

        switch(this.getCommsMode())
        {
        case SELECT_SECURE:
            path = _secureCliPath;
            break;

        case SELECT_CLASSIC:
            path = _naviCliPath;
            break;
        }
        return path;
    }

    /**
     * Retrieves the check interval for the instance.
     * 
     * @return the check interval for the instance
     */
    public long getCheckInterval()
    {
        return _checkInterval;
    }

    /**
     * Retrieves the credentials for the instance.
     *
     * @return the credentials for the instance.
     */
    public Credentials getCredentials()
    {
        Credentials c = new Credentials(_credentials);
        return c;
    }

    /**
     * Retrieves the maximum no progress wait time for the instance.
     *
     * @return the maximum no progress wait time for the instance
     */
    public long getMaxNoProgressWait()
    {
        return _maxNoProgressWait;
    }

    /**
     * Retrieves the total timeout for the instance.
     *
     * @return the timeout value for the instance.
     */
    public long getTotalTimeOutWait()
    {
        return _totalTimeOutWait;
    }

    /**
     * Retrieves the name of the profile for the instance.
     *
     * @return the name for profile instance
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Retrieves the path name to the navicli executable.
     *
     * @return the path name to the navicli executable
     */
    public String getNavicliPath()
    {
        return _naviCliPath;
    }

    /**
     * Retrieves the path name to the naviseccli executable.
     *
     * @return the path name to the naviseccli executable
     */
    public String getSecureCliPath()
    {
        return _secureCliPath;
    }

    /**
     * Retrieves the name of the output path for the instance.
     *
     * @return the name of the output path
     */
    public String getOutputPath()
    {
        return _outputPath;
    }

/**
     * Retrieves the SP A ip address for the instance.
     *
     * @return the SP A ip address
     */
    public String getSpAIp()
    {
        if (isUnknown(_spAIp))
        {
            return "";
        }
        return _spAIp;
    }

    /**
     * Retrieves the SP B ip address for the instance.
     *
     * @return the SP B ip address
     */
    public String getSpBIp()
    {
        if (isUnknown(_spBIp))
        {
            return "";
        }
        return _spBIp;
    }

    public String getSpAIpWithPort()
    {
        return _getIPAndPort(SPID.SPA);
    }

    public String getSpBIpWithPort()
    {
        return _getIPAndPort(SPID.SPB);
    }

    /**
     * Retrieves the SP A port for the instance.
     *
     * @return the SP A port
     */
    public String getSpAPort()
    {
        if (isUnknown(_spAPort))
        {
            return "";
        }
        return _spAPort;
    }

    /**
     * Retrieves the SP B port for the instance.
     *
     * @return the SP B port
     */
    public String getSpBPort()
    {
        if (isUnknown(_spBPort))
        {
            return "";
        }
        return _spBPort;
    }

    public String getSPAipForDisplay()
    {
        String tmpspaip="";
        if (this.isShowSPAPort())
        {
            tmpspaip = this.getSpAIpWithPort();
        }
        else
        {
            tmpspaip = this.getSpAIp();
        }
        return tmpspaip;
    }

    public String getSPBipForDisplay()
    {
        String tmpspbip="";
        if (this.isShowSPBPort())
        {
            tmpspbip = this.getSpBIpWithPort();
        }
        else
        {
            tmpspbip = this.getSpBIp();
        }
        return tmpspbip;
    }

    private boolean isShowSPAPort()
    {
        return this._isShowPort(SPID.SPA);
    }

    private boolean isShowSPBPort()
    {
        return this._isShowPort(SPID.SPB);
    }

    private boolean _isShowPort(SPID id)
    {
        boolean retVal = true;

        if (this.getCommsMode() == SELECT_CIMOM)
        {
            // cimom ports are not in the secure port list,
            // so the port number is always shown
            retVal = true;
        }
        else
        {
            ArrayList<String> list = getSecurePortList();
            for(int i=0; i<list.size(); i++)
            {
                String portNumber = "";
                if (id == SPID.SPA)
                {
                    portNumber = this._spAPort;
                }
                else
                {
                    portNumber = this._spBPort;
                }
                if(portNumber.equalsIgnoreCase(list.get(i)))
                {
                    retVal = false;
                    break;
                }
            }
        }

        return retVal;
    }

    public String getPortForIP(String ip)
    {
        String port = "";

        if (this._spAIp != null && ip != null &&
            ip.equalsIgnoreCase(this._spAIp))
        {
            port = getSpAPort();
        }
        else if (this._spBIp != null && ip != null &&
                 ip.equalsIgnoreCase(this._spBIp))
        {
            port = getSpBPort();
        }
        return port;
    }

    public String getUnsecurePort(String securePort)
    {
        for(int i=0; i<securePortList.size(); i++)
        {
            if (securePortList.get(i).equalsIgnoreCase(securePort))
            return unsecurePortList.get(i);
        }

        return securePort;
    }

    public String getSecurePort(String unsecurePort)
    {
        for(int i=0; i<unsecurePortList.size(); i++)
        {
            if (unsecurePortList.get(i).equalsIgnoreCase(unsecurePort))
                return securePortList.get(i);
        }

        return unsecurePort;
    }
    /**
     * Retrieves the SP ip address for the instance.
     * Note that if the SP A ip address is null or empty, the SP B ip address is used.
     * 
     * @return the SP ip address
     */
    public String getSpIp()
    {
        String ip = _spAIp;
        if (ip == null || ip.length() == 0)
        {
            ip = _spBIp;
        }
        return ip;
    }

    /**
     * Retrieves the domain password for the instance.
     *
     * @return the name for domain password for the instance
     */
    public String getDomainPassword()
    {
        return this._credentials.getDomainPassword();
    }

    /**
     * Retrieves the domain username for the instance.
     *
     * @return the domain username for the instance
     */
    public String getDomainUsername()
    {
        return this._credentials.getDomainUsername();
    }

    /**
     * Retrieves the scope for the instance.
     *
     * @return the scope for the instance
     */
    public String getScope()
    {
        return this._credentials.getScope();
    }

    /**
     * Retrieves the tryNotLoggedIn for the instance.
     *
     * @return the tryNotLoggedIn for the instance
     */
    public boolean getTryNotLoggedIn()
    {
        return this._credentials.getTryNotLoggedIn();
    }

    public boolean isEnableTotalTimeoutWait()
    {
        return this._enableTotalTimeoutWait;
    }

    /**
     * Determines if the name field is an "unknown" value.
     * 
     * @return true if the name field is an "unknown" value
     */
    public boolean isInvalidName()
    {
        return isUnknown(_name);
    }

    /**
     * Returns true if the string passed in is an "unknown" string.
     *
     * @param s string to test
     * @return  true if the string passed  in is an "unknown" string.
     */
    static public boolean isUnknown(String s)
    {
        return (s == null ||
                s.length() == 0 ||
                s.equalsIgnoreCase(UNKNOWN_PROFILE) ||
                s.equalsIgnoreCase(DEFAULT_PROFILE) ||
                s.equalsIgnoreCase(UNKNOWN_PROFILE));
    }

    /**
     * Populates the instance from the values from the Node.
     * 
     * @param node Node containing values for the instance
     * @throws IllegalArgumentException when the node does not validate as an CaptureParams element
     */
    public void populate(Node node)
    {
        Element e = (Element)node;

        if (node != null &&
            node.getNodeName().equals(SPCOLLECT_PARAMS_DEFN) && 
            node.getNodeType() == Node.ELEMENT_NODE)
        {
            NodeList nodeList = e.getChildNodes();
            for(int i=0; i < nodeList.getLength(); i++) 
            {
                Node n = nodeList.item(i);
                if (n.getNodeType() != Node.ELEMENT_NODE)
                {
                    continue;
                }
                NodeList nl = n.getChildNodes();
                String nodeName = n.getNodeName();

                try
                {
                    for(int u=0; u < nl.getLength(); u++) 
                    {
                        n = (Node)nl.item(u);
                        if (n.getNodeType()==Node.TEXT_NODE)
                        {
                            if (nodeName.equals(SPCOLLECT_PARAMS_NAME))
                            {
                                setName(n.getNodeValue());
                            }
                                if (nodeName.equals(SPCOLLECT_DOMAIN_PASSWORD))
                                {
                                    setDomainPassword(readPassword(n));
                                }
                                else if (nodeName.equals(SPCOLLECT_DOMAIN_USERNAME))
                                {
                                    setDomainUsername(n.getNodeValue());
                                }
                                else if (nodeName.equals(SPCOLLECT_PARAMS_NAVICLIPATH))
                                {
                                    setNavicliPath(n.getNodeValue());
                                }
                                else if (nodeName.equals(SPCOLLECT_SCOPE))
                                {
                                    setScope(n.getNodeValue());
                                }
                                else if (nodeName.equals(SPCOLLECT_PARAMS_SECURECLIPATH))
                                {
                                    setSecureCliPath(n.getNodeValue());
                                }
                                else if (nodeName.equals(SPCOLLECT_TRY_NOT_LOGGED_IN))
                                {
                                    setTryNotLoggedIn(n.getNodeValue().equalsIgnoreCase("true"));
                                }

                            if (nodeName.equals(SPCOLLECT_PARAMS_CHECK_INTERVAL))
                            {
                                setCheckInterval(Long.parseLong(n.getNodeValue()));
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_ENABLE_TOTAL_TIMEOUT_WAIT))
                            {
                                setEnableTotalTimeoutWait(n.getNodeValue().equalsIgnoreCase("true"));
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_MAX_NO_PROGRESS_WAIT))
                            {
                                setMaxNoProgressWait(Long.parseLong(n.getNodeValue()));
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_OUTPUTPATH))
                            {
                                setOutputPath(n.getNodeValue());
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_SPA_IP))
                            {
                                setSpAIp(n.getNodeValue());
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_SPB_IP))
                            {
                                setSpBIp(n.getNodeValue());
                            }
                            else if (nodeName.equals(SPCOLLECT_PARAMS_TOTAL_TIMEOUT_WAIT))
                            {
                                setTotalTimeOutWait(Long.parseLong(n.getNodeValue()));
                            }

                            // Mode: Default, Secure, CIMOM, Classic
                            else if (nodeName.equals(SPCOLLECT_COMMS_MODE))
                            {
                                setCommsMode(Integer.parseInt(n.getNodeValue()));
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // This swallows all exceptions.
                }
            }

            return;
        }
        throw new IllegalArgumentException("SpCollectParams is not a valid xml element");
    }

    /**
     * Sets the check interval value for the instance.
     * 
     * @param checkInterval check interval value for the instance
     */
    public void setCheckInterval(long checkInterval)
    {
        _checkInterval = checkInterval;
    }

    /**
     * Sets the comms mode value for the instance.
     * If an out of range value is passed in, no change occurs.
     * 
     * @param commsMode comms mode value for the instance
     */
    public void setCommsMode(int commsMode)
    {
        if (commsMode >= SELECT_DEFAULT && commsMode <= SELECT_CLASSIC)
        {
            _commsMode = commsMode;
        }
    }

    /**
     * Sets the flag indicating whether the total timeout wait value is enabled.
     */
    public void setEnableTotalTimeoutWait(boolean enableTotalTimeoutWait)
    {
        _enableTotalTimeoutWait = enableTotalTimeoutWait;
    }

    /**
     * Sets the no progress wait value for the instance.
     * 
     * @param maxNoProgressWait no progress wait value for the instance
     */
    public void setMaxNoProgressWait(long maxNoProgressWait)
    {
        _maxNoProgressWait = maxNoProgressWait;
    }

    /**
     * Sets the name value for the instance.
     * 
     * @param name name value for the instance
     */
    public void setName(String name)
    {
        if (name != null && name.length() > 0)
        {
            _name = name;
        }
    }

    /**
     * Sets the navicli path for the instance.
     * 
     * @param navicli_path navicli path for the instance
     */
    public void setNavicliPath(String navicli_path)
    {
        if (_naviCliPath != navicli_path)
        {
            _naviCliPath = navicli_path;
        }
    }

    /**
     * Sets the secure cli path for the instance.
     * @param naviseccli_path
     */
    public void setSecureCliPath(String naviseccli_path)
    {
        if (_secureCliPath != naviseccli_path)
        {
            _secureCliPath = naviseccli_path;
        }
    }

    /**
     * Sets the output path for the instance.
     * 
     * @param output_path output path value for the instance
     */
    public void setOutputPath(String output_path)
    {
        _outputPath = output_path;
    }

    /**
     * Sets the SP A ip address for the instance.
     * 
     * @param address
     */
    public void setSpAIp(String address)
    {
        _setIPAndPort(address, SPID.SPA);
    }

    /**
     * Sets the SP B ip address for the instance.
     * 
     * @param address
     */
    public void setSpBIp(String address)
    {
        _setIPAndPort(address, SPID.SPB);
    }

    public void setSpAPort(String port)
    {
        _spAPort = (port != null)?port:"";
    }

    public void setSpBPort(String port)
    {
        _spBPort = (port != null)?port:"";
    }

    public void resetPorts()
    {
        _spAPort = DEFAULT_SECURED_PORT_443;
        _spBPort = DEFAULT_SECURED_PORT_443;
    }

    /**
     * Sets the total timeout for the instance.
     * 
     * @param timeOutWait total timeout for the instance
     */
    public void setTotalTimeOutWait(long timeOutWait)
    {
        _totalTimeOutWait = timeOutWait;
    }

    /**
     * Sets the domain password for the instance.
     * 
     * @param password for the instance
     */
    public void setDomainPassword(String password)
    {
        this._credentials.setDomainPassword(password);
    }

    /**
     * Sets the domain username for the instance.
     * 
     * @param username for the instance
     */
    public void setDomainUsername(String username)
    {
        this._credentials.setDomainUsername(username);
    }

    /**
     * Sets the scope for the instance.
     * 
     * @param s for the scope of the credentials related to the profile
     */
    public void setScope(String s)
    {
        this._credentials.setScope(s);
    }

    /**
     * Sets the tryNotLoggedIn for the instance.
     * 
     * @param tryNotLoggedIn for the try not logged in of the credentials related to the profile
     */
    public void setTryNotLoggedIn(boolean tryNotLoggedIn)
    {
        this._credentials.setTryNotLoggedIn(tryNotLoggedIn);
    }

    /**
     * Adds an corresponding xml child element for the instance in the xml format.
     * Note that if node is null, the child element is appended to the Document.
     * 
     * @param document Document to which to append new child element
     * @param node Parent node for the new child element
     */
    public void toElement(Document document, Node node)
    {
        Element element = document.createElement(SPCOLLECT_PARAMS_DEFN);
        if (node == null)
        {
            document.appendChild(element);
        }
        else
        {
            node.appendChild(element);
        }

        Node n = document.createElement(SPCOLLECT_PARAMS_NAME);
        n.appendChild(document.createTextNode(this._name));
        element.appendChild(n);

        appendPassword(document, element, SPCOLLECT_DOMAIN_PASSWORD, this.getDomainPassword());
        n = document.createElement(SPCOLLECT_DOMAIN_USERNAME);
        n.appendChild(document.createTextNode(this.getDomainUsername()));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_COMMS_MODE);
        n.appendChild(document.createTextNode(Integer.toString(this._commsMode)));
        element.appendChild(n);

        switch(_commsMode)
        {
        case SELECT_SECURE:
            n = document.createElement(SPCOLLECT_PARAMS_SECURECLIPATH);
            n.appendChild(document.createTextNode(this._secureCliPath));
            element.appendChild(n);
            break;

        case SELECT_CLASSIC:
            n = document.createElement(SPCOLLECT_PARAMS_NAVICLIPATH);
            n.appendChild(document.createTextNode(this._naviCliPath));
            element.appendChild(n);
            break;

        default:
            break;
        }

        n = document.createElement(SPCOLLECT_SCOPE);
        n.appendChild(document.createTextNode(this.getScope()));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_TRY_NOT_LOGGED_IN);
        n.appendChild(document.createTextNode((this.getTryNotLoggedIn()) ? "true" : "false"));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_CHECK_INTERVAL);
        n.appendChild(document.createTextNode(Long.toString(this._checkInterval)));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_ENABLE_TOTAL_TIMEOUT_WAIT);
        n.appendChild(document.createTextNode((this._enableTotalTimeoutWait) ? "true" : "false"));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_MAX_NO_PROGRESS_WAIT);
        n.appendChild(document.createTextNode(Long.toString(this._maxNoProgressWait)));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_OUTPUTPATH);
        n.appendChild(document.createTextNode(this._outputPath));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_SPA_IP);
        n.appendChild(document.createTextNode(this._getIPAndPort(SPID.SPA)));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_SPB_IP);
        n.appendChild(document.createTextNode(this._getIPAndPort(SPID.SPB)));
        element.appendChild(n);

        n = document.createElement(SPCOLLECT_PARAMS_TOTAL_TIMEOUT_WAIT);
        n.appendChild(document.createTextNode(Long.toString(this._totalTimeOutWait)));
        element.appendChild(n);
    }

    /**
     * Appends a child element of that name holding the password encrypted, marked as encrypted.
     */
    protected static void appendPassword(Document document, Node parent, String name, String password)
    {
        Element n = document.createElement(name);
        n.setAttribute(PASSWORD_ENCRYPTED, "true");
        n.appendChild(document.createTextNode(PASSWORD_ENCRYPTER.encrypt(password)));
        parent.appendChild(n);
    }

    /**
     * Returns the password in the text node of a password element: decrypted when the element is
     * marked as encrypted, else the plain text (files saved before, or written by hand).
     */
    protected static String readPassword(Node text)
    {
        String p = text.getNodeValue();
        if (((Element)text.getParentNode()).hasAttribute(PASSWORD_ENCRYPTED))
        {
            p = PASSWORD_ENCRYPTER.decrypt(p);
        }
        return (p == null) ? "" : p;
    }

    /**
     * Return instance as a string.
     * 
     * @return the name value for the instance
     */
    public String toString()
    {
        return _name;
    }

    /**
     * Returns a Classic ICommsFactory object.
     * Note that a null will be returned, if if either the navicli executable
     * does not exist or an exception is encountered instantiating the instance
     * of ClassicCli.
     * 
     * @return a ICommsFactory object or null
     */
    protected ICommsFactory _getClassicCliFactory()
    {
        ICommsFactory loc_cli = null;
        try
        {
            File navicli = new File(this._naviCliPath);
            if (navicli.exists())
            {
                loc_cli = new ClassicCli();
                ((ClassicCli)(loc_cli)).setCliPath(getNavicliPath());
            }
        }
        catch (Exception e)
        {
            loc_cli = null;
            Logger.report("No NaviCli.exe - " + e.getMessage());
        }
        return loc_cli;
    }

    /**
     * Returns a CLI SecureCli object.
     * Note that a null will be returned, if if either the naviseccli executable
     * does not exist or an exception is encountered instantiating the instance
     * of secureCli.
     * 
     * @return a ICommsFactory object or null
     */
    protected ICommsFactory _getSecureCliFactory()
    {
        ICommsFactory loc_cli = null;
        try
        {
            File secureCli = new File(this._secureCliPath);
            if (secureCli.exists())
            {
                loc_cli = new secureCli();
                ((secureCli)(loc_cli)).setCliPath(getSecureCliPath());
            }
        }
        catch (Exception ex)
        {
            loc_cli = null;
            Logger.report("No NaviSecCli.exe - " + ex.getMessage());
        }
        return loc_cli;
    }

    /**
     * Returns a CIMOM CLI Factory object.
     * Note that a null will be returned, if an exception is encountered loading or instantiating
     * the CIMOM factory class.
     * 
     * @return a ICommsFactory object or null
     */
    protected ICommsFactory _getCIMOMCliFactory(boolean authenticated)
    {
        ICommsFactory cli = null;

        try
        {

            ClassLoader cl = SpCollectParams.class.getClassLoader();
            Class cimom = null;
            if (authenticated)
            {
                cimom = cl.loadClass(CIMOM_AUTH_FACTORY);
            }
            else
            {
                cimom = cl.loadClass(CIMOM_FACTORY);
            }
            cli = (ICommsFactory)cimom.newInstance();

        }
        catch (Exception e)
        {
            cli = null;
            Logger.report("No CIMOM - " + e.getMessage());
        }

        return cli;
    }

    /**
     * Returns a default CLI ICommsFactory object.
     * Note that the default cli is based on the default comms mode specified in CAP_Settings.
     * null will be returned, if the executable specified by the default comms mode does not exist or
     * if an exception is encountered while instantiating or retrieving the factory.
     *
     * @return a ICommsFactory object or null
     */
    protected ICommsFactory _getDefaultFactory()
    {
        ICommsFactory    cli = null;

        File defaultcli = null;

        // Synch with CAP_Settings to determine which is the default cli

        try
        {
            int index = CAP_Settings.getDefaultMode();

            switch(index)
            {
            case DEFAULT_SECURE:
            {
                defaultcli = new File(CAP_Settings.getSecureCliPath());
                if (defaultcli.exists())
                {
                    cli = new secureCli();
                    ((secureCli)(cli)).setCliPath(defaultcli.getAbsolutePath());
                }
                break;
            }
            case DEFAULT_CIMOM:
            {
                cli = _getCIMOMCliFactory(true);;
                break;
            }

            case DEFAULT_CLASSIC:
            {
                defaultcli = new File(CAP_Settings.getNaviCliPath());
                if (defaultcli.exists())
                {
                    cli = new ClassicCli();
                    ((ClassicCli)(cli)).setCliPath(defaultcli.getAbsolutePath());
                }
                break;

            }
            default:
            {
                cli = null;
                break;
            }
            }
        }
        catch (Exception ex)
        {
            cli = null;
            Logger.report("Not a valid executable - " + defaultcli.getAbsolutePath() + "  " + ex.getMessage());
        }

        return cli;
    }

    /**
     * Determines whether the ip address passed in find a match the SP A or SP B ip address or if both
     * the SP A and SP B ip address are empty this method will return true.
     * 
     * @param ip address to match
     * @return true is either an ip is found to be a match or both the SP A and SP B ip addresses are empty
     */
    protected boolean _ipBelongsToArray(String ip)
    {
        if (ip != null)
        {
            if (ip.length() > 0 && !ip.equalsIgnoreCase(UNKNOWN_PROFILE))
            { 
                if (_spAIp != null && _spAIp.equalsIgnoreCase(ip))
                {
                    return true;
                }
                else if (_spBIp != null && _spBIp.equalsIgnoreCase(ip)) 
                {
                    return true;
                }
                else if ((_spAIp == null || _spAIp.length() == 0) && (_spBIp == null || _spBIp.length() == 0))
                {
                    // If we get here, then ip identifying the array is either null
                    // or of zero length, which we are considering a valid condition.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the two strings.
     * Note that if either string is null, a value of false is returned.
     * 
     * @param s1 first string to compare
     * @param s2 second string to compare
     * @return true if the strings match
     */
    protected static boolean isTheSame(String s1, String s2)
    {
        if (s1 != null && s2 != null)
        {
            return s1.equals(s2);
        }
        return false;
    }

    public boolean isArrayAccessible()
    {
        return (this.isSpAAccessible() || this.isSpBAccessible());
    }

    public boolean isSpAAccessible()
    {
        return utils.ping(this._spAIp);
    }

    public boolean isSpBAccessible()
    {
        return utils.ping(this._spBIp);
    }

    public String getValidIpAddress()
    {
        if (isIpAValid())
        {
            return this._spAIp;
        }
        if (isIpBValid())
        {
            return this._spBIp;
        }
        return null;
    }

    public boolean isIpAValid()
    {
        return utils.isValidAddress(this._spAIp) && this.isSpAAccessible();
    }

    public boolean isIpBValid()
    {
        return utils.isValidAddress(this._spBIp) && this.isSpBAccessible();
    }
    public void clean()
    {
        this._authenticator = null;
    }

    private void _setIPAndPort(String address, SPID id)
    {
        String ip = "";
        String port = "";
        if (address != null)
        {
            ip = address.trim();
        }

        if (id == SPID.SPA)
        {
            this._spAIp = utils.getHostFromAddress(ip);
            port = utils.getPortFromAddress(ip);
            if (port != null && port.length() > 0)
            {
                this._spAPort = port;
            }
            else if (this._spAPort == null || this._spAPort.length() == 0)
            {
                this._spAPort = SpCollectParams.DEFAULT_SECURED_PORT_443;
            }
        }
        else if (id == SPID.SPB)
        {
            this._spBIp = utils.getHostFromAddress(ip);
            port = utils.getPortFromAddress(ip);
            if (port != null && port.length() > 0)
            {
                this._spBPort = port;
            }
            else if (this._spBPort == null || this._spBPort.length() == 0)
            {
                this._spBPort = SpCollectParams.DEFAULT_SECURED_PORT_443;
            }
        }
    }

    private String _getIPAndPort(SPID id)
    {
        String ip = "";
        String port = null;
        if (id == SPID.SPA)
        {
            ip = _spAIp;
            if (!isUnknown(_spAPort))
            {
                port = _spAPort;
            }
        }
        else if (id == SPID.SPB)
        {
            ip = _spBIp;
            if (!isUnknown(_spBPort))
            {
                port = _spBPort;
            }
        }

        if (utils.isIPv6(ip))
        {
            ip = "[" + ip + "]";
        }

        if (port != null)
        {
            ip = ip + ":" + port;
        }
        return ip;
    }
}

package cap.profiles;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * Object which stores all configuration information for profiles.
 *  
 */

public class CapProfile implements Serializable, Cloneable
{

	/**
	 * The serialized form must stay readable by loadOldProfiles, which reads Vectors of this class
	 * from the old definition file; changing this id makes that file unreadable.
	 */
	private static final long          serialVersionUID= -3953845669644724713L;
    

    /**
     * Constants
     */
    public final static String       LOCAL_SCOPE        = "Local";
    public final static String       GLOBAL_SCOPE       = "Global";
    /**
     * Hardware type codes stored in arrayType; they are copied unchanged into the new profile by
     * _copyTo.
     */
    public final static int          ARRAY_FC4500       = 0;
    public final static int          ARRAY_FC4700       = 1;
    public final static int          ARRAY_CXSERIES     = 2;
    public final static String       DEFAULT_PROFILE    = "Default";
    public final static String       UNKNOWN_PROFILE    = "Unknown";

    //indices into BitSet operationSet of allowed operations
    private static final int          COLLECT_SPC        = 0;
    private static final int          COLLECT_NAVIALL    = 1;
    private static final int          COLLECT_SWITCHES   = 2;
    private static final int          COLLECT_HOSTS      = 3;
    private static final int          UPDATE_SPC         = 4;
    private static final int          UPDATE_XML         = 5;
    private static final int          INIT_FROM_PROFILE  = 6;
    private static final int          LIMIT_CONTROL      = 7;

    /**
     * Name attribute of the profile.
     */
    public String      name               = "Unknown";

    /**
     * Type of hardware profile corresponds to.
     */
    public int         arrayType          = ARRAY_CXSERIES;

    /**
     * Complete path to location of the naviCli executable file.
     */
    public String      navicliPath        = "Unknown";

    /**
     * Complete path to location of the naviall.bat file.
     */
    public String      naviAllPath        = "Unknown";

    /**
     * Complete path to location of the naviCli.jar file.
     */
    public String      navicliJarPath     = "Unknown";

    /**
     * Path where captured information is to be stored.
     */
    public String      outputPath         = "Unknown";

    /**
     * Name to use if the entire capture is to be placed in one zip/jar file.
     */
    public String      outputFileName     = "";

    /**
     * Storage Processor A Hostname or IP address
     */
    public String      spAIp              = "Unknown";

    /**
     * Storage Processor B Hostname of IP address
     */
    public String      spBIp              = "Unknown";

    /**
     * Collect file path for spa file
     */
    public String      spACollectPath     = "Unknown";

    /**
     * Collect file path for spb file
     */
    public String      spBCollectPath     = "Unknown";

    /**
     * Scope indicating whether capture is to be run on "Global" or "Local"
     * machine(s)
     */
    public String      scope              = GLOBAL_SCOPE;

    /**
     * Should Storage Processor be accessed with Stored Security information or
     * with domain username and password.
     */
    public boolean     useStoredSecurity  = false;

    /**
     * Username used in authentication against Storage Processor.
     */
    public String      domainUsername     = "Unknown";

    /**
     * Password used in authentication against Storage Processor.
     */
    public String      domainPassword     = "Unknown";

    /**
     * Should switch information be collected.
     */
    public boolean     collectSwitchInformation = false;

    /**
     * Vector containing IP addresses of switches 
     */
    private Vector     switchesIpsVector  = new Vector();

    /**
     * Vector containing IP addresses of switches to skip
     */
    private Vector     excludedSwitchesIpsVector = new Vector();
    /**
     * Should host information be collected.
     */
    private boolean     collectHostInformation = false;

    /**
     * Should navicli execution attempt to execute without logging into server. 
     */
    public boolean     tryNotLoggedIn     = false;

    /**
     * Types of capture to be performed.
     */
    private BitSet     operationSet       = new BitSet();

    /**
     * Vector containing IP addresses of hosts to collect data from.
     */
    private Vector     HostIpAddresses    = new Vector();

    /**
     * Vector containing IP addresses of hosts to exclude during data collection
     */
    private Vector     excludedHostIpAddresses = new Vector();

    /**
     * Time to procede between status checks of spcollect process.
     * Time is in seconds.
     */
    public int      checkInterval      = (int)(CAP_Settings.getSpCollectDefaultCheckInterval()/1000);

    /**
     * Maximum time to wait during status checks of spcollect process if no
     * progress is made. Time is in seconds.
     */
    public int         maxNoProgressWait  = (int)(CAP_Settings.getSpCollectMaxProgressWait()/1000);

    /**
     * Maximum time to wait during status checks of spcollect process.  Time is
     * in seconds.
     */
    public int         totalTimeOutWait   = (int)(CAP_Settings.getSpCollectTotalWait()/1000) ;

    /**
     * Flag indicating whether check for total timeout wait is enabled or
     * disabled.
     */
    public boolean     enableTotalTimeoutWait = CAP_Settings.isTotalTimeoutWaitEnabled();

    /**
     * The old profile stores timing values in seconds while the new profile takes milliseconds;
     * for example a checkInterval of 30 becomes 30000.
     */
    private static final long  SECS_TO_MSECS           = 1000;

    private static Debuggable  debug                   = new Debuggable(CapProfile.class.getName(), false);
    
    private static DefaultProfile defaultProfile;
    
    static {
        // The shared default profile is built once at class load, with credentials and storage
        // processor addresses blanked.
        CapProfile dProfile = new CapProfile();
        dProfile.naviAllPath = "C:\\NaviAll.bat";
        dProfile.domainUsername = "";
        dProfile.domainPassword = "";
        dProfile.spAIp = "";
        dProfile.spBIp = "";
        defaultProfile = new DefaultProfile(dProfile);
    }
    /**
     * Constructor
     */

    public CapProfile()
    {
        // Default settings for operation set
        operationSet.set(3, false);
        operationSet.set(2, false);

        // These three paths come from the current settings and replace the "Unknown" initial
        // values.
        navicliPath = CAP_Settings.getNaviCliPath();
        navicliJarPath = CAP_Settings.getNaviJarPath();
        outputPath = CAP_Settings.getArchivePath();
    }


    /**
     * CapProfile copy constructor
     * @param orig - object to copy
     */
    public CapProfile(CapProfile orig)
    {
        // Vectors and the BitSet are cloned so the copy can be edited without changing the
        // original, but the elements inside the vectors are shared between both. A null string
        // field in orig throws NullPointerException here.
        name                    = new String(orig.name);
        arrayType               = orig.arrayType;
        navicliPath             = new String(orig.navicliPath);
        naviAllPath             = new String(orig.naviAllPath);
        navicliJarPath          = new String(orig.navicliJarPath);
        outputPath              = new String(orig.outputPath);
        outputFileName          = new String(orig.outputFileName);
        spAIp                   = new String(orig.spAIp);
        spBIp                   = new String(orig.spBIp);
        spACollectPath          = new String(orig.spACollectPath);
        spBCollectPath          = new String(orig.spBCollectPath);
        // scope is shared rather than copied, unlike the other strings.
        scope                   = orig.scope;
        useStoredSecurity       = orig.useStoredSecurity;
        domainUsername          = new String(orig.domainUsername);
        domainPassword          = new String(orig.domainPassword);
        collectSwitchInformation = orig.collectSwitchInformation;
        switchesIpsVector       = (Vector)orig.switchesIpsVector.clone();
        excludedSwitchesIpsVector = (Vector)orig.excludedSwitchesIpsVector.clone();
        collectHostInformation  = orig.collectHostInformation;
        tryNotLoggedIn          = orig.tryNotLoggedIn;
        operationSet            = (BitSet)orig.operationSet.clone();
        HostIpAddresses         = (Vector)orig.HostIpAddresses.clone();
        excludedHostIpAddresses = (Vector)orig.excludedHostIpAddresses.clone();
        checkInterval           = orig.checkInterval;
        maxNoProgressWait       = orig.maxNoProgressWait;
        totalTimeOutWait        = orig.totalTimeOutWait;
        enableTotalTimeoutWait  = orig.enableTotalTimeoutWait;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone() Implementation of clone creates a new
     * CapProfile object based on the current profile.
     */
    public Object clone()
    {
        // Call our copy constructor to create a "clone" of self
        return(new CapProfile(this));
    }

    /**
     * Convert ClarionCapProfile instances will be read during an upgrade
     * and converted to the current CapProfile class.
     * @param profileFile
     */
    public static void loadOldProfiles(File profileFile) {
        
        // Upgrade path: each named profile in the old serialized file becomes a new-style profile,
        // and the file is then deleted.
        try {
       
            // Does the old profile definition file exist ?
            if (profileFile.exists()) {
                
                ObjectInputStream istream = new ObjectInputStream(new FileInputStream(profileFile));
                
                // The file must hold a single Vector whose elements are CapProfile instances;
                // anything else throws ClassCastException, which is not caught here.
                Vector oldProfiles = (Vector)istream.readObject();

                int nProfiles = oldProfiles.size();
                
                for(int x = 0; x < nProfiles; x++) {

                    com.emc.clariion.config.CapProfile newProfile = new com.emc.clariion.config.CapProfile();

                    CapProfile oldProfile = (CapProfile)oldProfiles.get(x);
                    
                    // skip Default and dummy profile entries 
                    String tag = oldProfile.name;
                    
                    // Entries that are unnamed, "Default" or "Unknown" are skipped, so only
                    // user-defined profiles are carried forward.
                    if ((tag != null) && (tag.length() > 0) && !tag.equals(DEFAULT_PROFILE) &&  !tag.equals(CapProfile.UNKNOWN_PROFILE))
                    {
                        // copy other info from old profile to new profile
                        oldProfile._copyTo(newProfile);
                        Profiles.addCapProfile(newProfile);
                    }
                    
                } // for each old profile
                   
                    // profiles have been set - delete definition file
                istream.close();
                profileFile.delete();
              
            } // if file exists
            else      
            
                Logger.report("Error locating old profile definitions");

        }
        catch (ClassNotFoundException cnfe) {
            
            Logger.report("Unable to read and convert old profile definitions");
            Logger.report(cnfe);
            
        } catch (IOException e) {
            
            if (e instanceof FileNotFoundException) {
                Logger.report("Unable to locate old profiles definitions.");
                Logger.report(e);
            }
            else
                Logger.report(e);
        }

        return;
        
    }
    
   
    /**
     * copy local settings to the new style profile values
     * @param newProfile
     */
    private void _copyTo(com.emc.clariion.config.CapProfile newProfile) {
  
        newProfile.setName(name);
        newProfile.setArrayType(arrayType);
        newProfile.setNavicliPath(navicliPath);
        newProfile.setNaviAllPath(naviAllPath);
        newProfile.setOutputPath(outputPath);
        newProfile.setSpAIp(spAIp);
        newProfile.setSpBIp(spBIp);
        newProfile.setScope(scope);
        newProfile.setDomainUsername(domainUsername);
        newProfile.setDomainPassword(domainPassword);
        newProfile.setSwitchIpAddresses(switchesIpsVector);
        newProfile.setExcludedSwitchIpAddresses(excludedSwitchesIpsVector);
        newProfile.setTryNotLoggedIn(tryNotLoggedIn);
        newProfile.setHostIpAddresses(HostIpAddresses);
        newProfile.setExcludedHostIpAddresses(excludedHostIpAddresses);
        newProfile.setCheckInterval(checkInterval * SECS_TO_MSECS);
        newProfile.setMaxNoProgressWait(maxNoProgressWait * SECS_TO_MSECS);
        newProfile.setTotalTimeOutWait(totalTimeOutWait * SECS_TO_MSECS);
        newProfile.setEnableTotalTimeoutWait(enableTotalTimeoutWait);
        newProfile.setCollectHosts(operationSet.get(COLLECT_HOSTS));
        newProfile.setCollectNaviAll(operationSet.get(COLLECT_NAVIALL));
        newProfile.setCollectSpc(operationSet.get(COLLECT_SPC));
        newProfile.setCollectSwitches(operationSet.get(COLLECT_SWITCHES));
        newProfile.setInitFromProfile(operationSet.get(INIT_FROM_PROFILE));
        newProfile.setLimitControl(operationSet.get(LIMIT_CONTROL));
        newProfile.setUpdateSpc(operationSet.get(UPDATE_SPC));
        newProfile.setUpdateXml(operationSet.get(UPDATE_XML));
        
        return;
    }
    public static CapProfile getDefaultProfile() { return defaultProfile; }

    /**
     * This wraps a copy of the template profile so the shared default is held as its own subtype.
     */
    static private class DefaultProfile extends CapProfile {
      
	private static final long serialVersionUID = -6680744980667903056L;
      public DefaultProfile(CapProfile oldDefault) {
          super(oldDefault);
      }
      
      
    }


}

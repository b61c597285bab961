/*
 * Holds the application's persisted configuration as a lazily created singleton that layers
 * built-in defaults under the inherited Settings machinery. The private constructor seeds the
 * inherited defaults table with install paths, timeouts in milliseconds, file-history entries and
 * feature flags, then calls loadSettings and captures the current Navisphere scope when the scope
 * service supplies one. Nearly every public method is a static getter or setter that goes through
 * getSettings(), so whichever accessor is called first builds the instance. The subsystem lookup
 * reuses the captured scope, wraps its base object once one is found, and caches it in a static
 * field that the vault-disk count reads.
 */
package com.emc.clariion.config;

import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.util.NaviScope;
import com.emc.navisphere.gui.wrappers.JEV_DiskDevice;
import com.emc.navisphere.gui.wrappers.JEV_Subsystem;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Settings;
import com.emc.services.scopeservice.IFxScope;
import com.emc.services.scopeservice.IFxScopeService;

import java.io.File;
import java.io.Serializable;

import javax.swing.DefaultListModel;

/**
 * Serialization covers only instance state; the singleton reference and the static scope and
 * subsystem caches are static fields and are never written.
 */
public class CAP_Settings extends Settings implements Serializable {

	/**
	 * Each PROP_ string is the key under which a value is stored and looked up, so changing a key
	 * string means values saved under the old string are no longer read by these accessors.
	 */
	private final static String PROP_ARCHIVEPATH = "rootDir";
	private final static String PROP_NAVIAGENTPATH = "naviagentpath";
	private final static String PROP_NAVICLIPATH = "naviclipath";
	private final static String PROP_SECURECLIPATH = "secureclipath";
	private final static String PROP_DEFAULT_MODE = "mode";

	private final static String PROP_CELERRACLIPATH = "celerraclipath";

	private final static String PROP_NAVIJARPATH = "navijarpath";
	private final static String PROP_NAVILOG_ENTRIES = "navilogentries";
	private final static String PROP_RELOADMENU = "reloadmenu";
	private final static String PROP_LASTXMLFILE = "lastxmlfile";
	private final static String PROP_LASTSPCFILE = "lastspcfile";
	private final static String PROP_LASTGETFILE = "lastgetallfile";
	private final static String PROP_LASTNAVFILE = "lastnaviallfile";
	private final static String PROP_LASTDIR = "lastDirectory";
	/**
	 * The key string and its seeded default value are both "Java", because the constructor passes
	 * this same constant as both arguments.
	 */
	private final static String PROP_RENDERER = "Java";
	private final static String PROP_SYRUPLOADQ = "syruploadq";
	private final static String PROP_SYROPENEDARRAYS = "syrOpenedArrays";
	private final static String PROP_MONITORSYR = "monitorSYR";

	private final static String PROP_FIRST_NAME = "firstName";
	private final static String PROP_LAST_NAME  = "lastName";
	private final static String PROP_COMPANY_NAME  = "companyName";
	private final static String PROP_EMAIL_ADDRESS  = "emailAddress";

	/**
	 * Not seeded in the constructor; usePrivateNaviCli supplies true when nothing is stored, and
	 * this class has no setter for it.
	 */
	private final static String PROP_PRIVATE_NAVICLI = "useprivatenavicli";
	
	/**
	 * Max retries and the command run timeout are not seeded; their getters pass
	 * IPROP_NAVICLI_MAX_RETRIES and LPROP_NAVICMD_RUN_TIMEOUT as fallbacks.
	 */
	private final static String PROP_NAVICLI_MAX_RETRIES = "naviclimaxretries";
	private final static String PROP_NAVICLI_TIMEOUT = "naviclitimeout";
	private final static String PROP_NAVICMD_RUN_TIMEOUT = "navicmdruntimeout";

	private final static String PROP_WIZARD_PROC_MAX_RUN = "installprocmaxrun";
	private final static String PROP_WIZARD_PROC_SPA_START = "installprocspastart";
	private final static String PROP_WIZARD_PROC_SPB_START = "installprocspbstart";
	private final static String PROP_TABBED_REPORTS = "tabbed_reports";
	/**
	 * None of the four SP collect timings, the log collect wait or the total-timeout flag is
	 * seeded; each getter supplies its LPROP_ constant or a literal true as the fallback.
	 */
	private final static String PROP_SPCOLLECT_ESTIMATED_DURATION = "spCollectEstimatedDuration";
	private final static String PROP_SPCOLLECT_DEFAULT_CHECK_INTERVAL = "spCollectDefaultCheckInterval";
	private final static String PROP_SPCOLLECT_MAX_PROGRESS_WAIT = "spCollectMaxProgressWait";
	private final static String PROP_SPCOLLECT_TOTAL_WAIT = "spCollectTotalWait";
	private final static String PROP_TOTAL_TIMEOUT_ENABLED = "spEnableTotalTimeout";
	private final static String PROP_LOGCOLLECT_TOTAL_WAIT = "logCollectTotalWait";

	private final static String PROP_FTP_ENABLE_FORWARD = "enableFtpFileForwarding";
	private final static String PROP_DEFAULTDESTINATION = "defaultDestination";

	private final static String PROP_DEFAULTDESTINATIONDIR = "defaultDestinationDir";
	private final static String PROP_CORPORATEREPOSITORY = "corporateRepository";
	/**
	 * Stored under "altFtpSiteIdNum", although it is read and written through
	 * getCorporateRepositoryDir and setCorporateRepositoryDir.
	 */
	private final static String PROP_CORPORATEREPOSITORYDIR = "altFtpSiteIdNum"; //Don't ask

	private final static String PROP_DISPLAY_MONITORS = "displayMonitors";
	private final static String PROP_DEBUG_FTPMONITOR = "debugFtpMonitor";
	
	/**
	 * Serves twice: as the file name handed to the base constructor and as a property key read by
	 * getConfigFile.
	 */
	private final static String PROP_CONFIG_FILE = "cap.cfg";
	/**
	 * Used both as a property key by getFtpSiteCfgFile and as the file name that
	 * getUserFtpSiteCfgFile places in the user's home directory.
	 */
	private final static String PROP_FTP_SITE_CFG_FILE = "cap_ftp_cfg.xml";

	/**
	 * Not seeded; the matching getters fall back to the LPROP_ values below.
	 */
	private final static String PROP_FLEET_USERSPACESTART = "fleetUserSpaceStart";
	private final static String PROP_HAMMER_USERSPACESTART = "hammerUserSpaceStart";
	private final static String PROP_NTFISH_USERSPACESTART = "ntFinishUserSpaceStart";
//CLARIiON MRE configuration properties
    private final static String PROP_MAX_LUNS_BOUND_TO_OS_DISKS = "maxLunsBoundToOSDisks";
    /**
     * The disk-slot limit is not seeded and falls back to IPROP_CLARIION_BE_MAX_DISK_SLOTS, while
     * the WWN prefix does get a seeded default in the constructor.
     */
    private final static String PROP_CLARIION_BE_MAX_DISK_SLOTS = "clariionBEMaxDiskSlots";
    private final static String PROP_CLARIION_WWN_PREFIX = "clariionWWNPrefix";

	// Celerras Debug Property
	private final static String PROP_CELERRA_ENABLED = "Celerra_enabled"; 

	// ACU capObject to release number XREF Property
	private final static String PROP_CAPOBJECT_TO_ACU_RELEASE = "capObjectToACURelease";	

	/**
	 * All time-based LPROP_ values are milliseconds built from these two factors, so callers of
	 * the long setters must also pass milliseconds.
	 */
	private final static long SECONDS_TO_MSECS = 1000;
	private final static long MINUTES_TO_MSECS = SECONDS_TO_MSECS * 60;

	private final static int IPROP_NAVILOG_ENTRIES = 999;
	private final static int IPROP_NAVICLI_MAX_RETRIES = 3;
	
	/**
	 * 2 × 60,000 = 120,000 ms for the CLI timeout; the command run timeout is 10 × 60,000 =
	 * 600,000 ms.
	 */
	private final static long LPROP_NAVICLI_TIMEOUT = MINUTES_TO_MSECS * 2;
	private final static long LPROP_NAVICMD_RUN_TIMEOUT = MINUTES_TO_MSECS * 10;
		
	/**
	 * Each of the three wizard limits is 30 × 60,000 = 1,800,000 ms.
	 */
	private final static long LPROP_WIZARD_PROC_MAX_RUN = MINUTES_TO_MSECS * 30;
	private final static long LPROP_WIZARD_PROC_SPA_START = MINUTES_TO_MSECS * 30;
	private final static long LPROP_WIZARD_PROC_SPB_START = MINUTES_TO_MSECS * 30;

	/**
	 * Worked values: estimated duration 240,000 ms, check interval 20 × 1,000 = 20,000 ms, max
	 * progress wait 600,000 ms, total wait 5,400,000 ms (90 min), log collection total 21,600,000
	 * ms (360 min).
	 */
	private final static long LPROP_SPCOLLECT_ESTIMATED_DURATION = MINUTES_TO_MSECS * 4;
	private final static long LPROP_SPCOLLECT_DEFAULT_CHECK_INTERVAL = SECONDS_TO_MSECS * 20;
	private final static long LPROP_SPCOLLECT_MAX_PROGRESS_WAIT = MINUTES_TO_MSECS * 10;
	private final static long LPROP_SPCOLLECT_TOTAL_WAIT = MINUTES_TO_MSECS * 90;
	private final static long LPROP_LOGCOLLECT_TOTAL_WAIT = MINUTES_TO_MSECS * 360;
	
	/**
	 * Fallbacks returned by the user-space-start getters when no value is stored.
	 */
	private final static long LPROP_FLEET_USERSPACESTART = 130023432L;
	private final static long LPROP_HAMMER_USERSPACESTART = 69206016L;
	private final static long LPROP_NTFISH_USERSPACESTART = 13099082L;
//CLARiiON MRE configuration properties
    private final static int IPROP_MAX_LUNS_BOUND_TO_OS_DISKS = 0;
    /**
     * Fallback for getClariionBEMaxDiskSlots; the LUN limit above falls back to 0.
     */
    private final static int IPROP_CLARIION_BE_MAX_DISK_SLOTS = 15;
    
    /**
     * Null until the first getSettings call, and null again after release.
     */
    private static CAP_Settings settings = null;

			
	/**
	 * Private so that instances come only from getSettings. Order inside matters: the archive path
	 * default is set first because five later entries copy it.
	 */
	private CAP_Settings() {

		// The config file name reaches the base class before any default is set.
		super(PROP_CONFIG_FILE);
		// Default Values
		File probableRootDir = DefaultPaths.find("CapData");
		// When DefaultPaths.find yields null, the repository root default becomes the current
		// directory "." and the fallback is logged.
		if (probableRootDir != null) {
			defaults.setProperty(PROP_ARCHIVEPATH, probableRootDir
					.getAbsolutePath());
		} else {
			Logger
					.report("Default path for repository for capdata set to current directory (.)");
			defaults.setProperty(PROP_ARCHIVEPATH, ".");
		}
		defaults.setProperty(PROP_NAVIAGENTPATH,
				"C:\\Program Files\\EMC\\Navisphere Agent");
		defaults.setProperty(PROP_NAVICLIPATH,
				"C:\\Program Files\\EMC\\Navisphere CLI\\NaviCLI.exe");
		defaults
				.setProperty(PROP_SECURECLIPATH,
						"C:\\Program Files\\EMC\\Navisphere CLI\\NaviSECCLI.exe");
		defaults.setProperty(PROP_DEFAULT_MODE, "1");

		// The Celerra default points at ccc.jar under the CapInstall location when that file
		// exists; otherwise it is "." and the fallback is logged.
		File probableCelerraCapDir = new File(DefaultPaths
				.find("CapInstall"), "ccc.jar");
		if (probableCelerraCapDir.exists()) {
			defaults.setProperty(PROP_CELERRACLIPATH, probableCelerraCapDir
					.getAbsolutePath());
		} else {
			Logger
					.report("Default path for repository for celerra set to current directory (.)");
			defaults.setProperty(PROP_CELERRACLIPATH, ".");
		}

		defaults.setProperty(PROP_NAVIJARPATH,
				"C:\\Program Files\\EMC\\Navisphere CLI\\NaviCLI.jar");
		// The reload-menu, upload-queue and opened-array lists start empty; getRecentFileListModel
		// and getQueuedFiles build their list models from these same keys.
		defaults.setProperty(PROP_RELOADMENU, "");
		defaults.setProperty(PROP_SYRUPLOADQ, "");
		defaults.setProperty(PROP_SYROPENEDARRAYS, "");
		defaults.setProperty(PROP_MONITORSYR, "false");

		// The four last-file entries and lastDirectory all start at whichever archive path was
		// chosen above, for example "." when no CapData directory was found.
		defaults.setProperty(PROP_LASTXMLFILE, 
								defaults.getProperty(PROP_ARCHIVEPATH));
		defaults.setProperty(PROP_LASTSPCFILE, 
									defaults.getProperty(PROP_ARCHIVEPATH));
		defaults.setProperty(PROP_LASTGETFILE, 
									defaults.getProperty(PROP_ARCHIVEPATH));
		defaults.setProperty(PROP_LASTNAVFILE, 
									defaults.getProperty(PROP_ARCHIVEPATH));
		// Uses a literal key with no constant, so none of the accessors in this class reads it.
		defaults.setProperty("windowmax", Boolean.toString(false));
		defaults.setProperty(PROP_LASTDIR, 
									defaults.getProperty(PROP_ARCHIVEPATH));
		defaults.setProperty(PROP_RENDERER, PROP_RENDERER);
		defaults.setProperty(PROP_NAVILOG_ENTRIES, Integer
				.toString(IPROP_NAVILOG_ENTRIES));
		// Numbers are stored as decimal strings, for example "120000" for the CLI timeout; the
		// typed getters read them back through getLongProperty or getIntegerProperty.
		defaults.setProperty(PROP_NAVICLI_TIMEOUT, Long
				.toString(LPROP_NAVICLI_TIMEOUT));
		defaults.setProperty(PROP_WIZARD_PROC_MAX_RUN, Long
				.toString(LPROP_WIZARD_PROC_MAX_RUN));
		defaults.setProperty(PROP_WIZARD_PROC_SPA_START, Long
				.toString(LPROP_WIZARD_PROC_SPA_START));
		defaults.setProperty(PROP_WIZARD_PROC_SPB_START, Long
				.toString(LPROP_WIZARD_PROC_SPB_START));

		// Seeded as "true" although useTabbedReports passes false as its own fallback.
		defaults.setProperty(PROP_TABBED_REPORTS, "true");

		defaults.setProperty(PROP_FTP_ENABLE_FORWARD, "false");
		defaults.setProperty(PROP_DEFAULTDESTINATIONDIR, "");
		defaults.setProperty(PROP_DEFAULTDESTINATION, "");

		// With "SYR" as the default, isAltSYRDestEnabled returns false until another repository
		// name is stored.
		defaults.setProperty(PROP_CORPORATEREPOSITORY, "SYR");
		defaults.setProperty(PROP_CORPORATEREPOSITORYDIR, "");

		defaults.setProperty(PROP_DISPLAY_MONITORS, Boolean.toString(false));
		defaults.setProperty(PROP_DEBUG_FTPMONITOR, Boolean.toString(false));

		defaults.setProperty(PROP_FIRST_NAME, "");
		defaults.setProperty(PROP_LAST_NAME, "");
		defaults.setProperty(PROP_COMPANY_NAME, "");
		defaults.setProperty(PROP_EMAIL_ADDRESS, "");
		
		//CLARiiON configuration properties
		defaults.setProperty(PROP_CLARIION_WWN_PREFIX, "50:06:01:6");

		// Celerras is disabled by default
		defaults.setProperty(PROP_CELERRA_ENABLED, Boolean.toString(false));

		//ACU capObject to release number XREF	
		defaults.setProperty(PROP_CAPOBJECT_TO_ACU_RELEASE, Integer.toString(28));
		
		// Called only after every default entry above has been set.
		loadSettings();
		
		//Remember the current Navisphere scope, if there is one
		IFxScopeService svc = (IFxScopeService) FxServiceFactory.getService("ScopeService");
		if (svc != null) {
			IFxScope currentScope = svc.getCurrentScope();
			if (currentScope instanceof NaviScope) {
				_currentScope = (NaviScope)currentScope;
			} else {
				_currentScope = null;
			}
		}
	}
	
	/**
	 * Delegates to the inherited clear() and reseeds nothing itself.
	 */
	public void setDefaults() {
		clear();
	}

	/**
	 * Public pass-throughs to the base class; the constructor already calls loadSettings once per
	 * instance, and no setter in this class calls saveSettings itself.
	 */
	public void loadSettings() {
		super.loadSettings();
	}

	public void saveSettings() {
		super.saveSettings();
	}

	
	/**
	 * Both list models come from the base class, keyed by the same strings that getReloadMenu and
	 * getSyrUploadQ return as raw text.
	 */
	public static DefaultListModel getRecentFileListModel() {
		return getSettings().getListModel(PROP_RELOADMENU);
	}
	
	public static DefaultListModel getQueuedFiles() {
		return getSettings().getListModel(PROP_SYRUPLOADQ);
	}

	/**
	 * The first call runs the constructor, which seeds defaults, loads settings and captures the
	 * scope; later calls return that same instance.
	 */
	public static CAP_Settings getSettings() {
		if(settings == null)
			settings = new CAP_Settings();
		return settings;
	}
	
	/**
	 * Drops only the singleton, so the next getSettings builds and loads a new instance. The
	 * static _currentScope and _subsys are not cleared here, so getSubsystem keeps returning a
	 * subsystem it wrapped earlier.
	 */
	public static void release() {
		settings = null;
	}
	
	/**
	 * Like the other string getters, this passes "" as the fallback argument.
	 */
	public static String getArchivePath() {
		return getSettings().getProperty(PROP_ARCHIVEPATH, "");
	}

	public static void setArchivePath(String path) {
		getSettings().setProperty(PROP_ARCHIVEPATH, path);
	}
	
	/**
	 * The key here is the string "cap.cfg", and no default is seeded for it.
	 */
	public static String getConfigFile() {
		return getSettings().getProperty(PROP_CONFIG_FILE, "");
	}

	public static void setConfigFile(String file) {
		getSettings().setProperty(PROP_CONFIG_FILE, file);
	}

	public static String getCompanyName() {
		return getSettings().getProperty(PROP_COMPANY_NAME, "");
	}

	public static void setCompanyName(String cn) {
		getSettings().setProperty(PROP_COMPANY_NAME, cn);
	}

	
	public static String getEmailAddress() {
		return getSettings().getProperty(PROP_EMAIL_ADDRESS, "");
	}

	public static void setEmailAddress(String ea) {
		getSettings().setProperty(PROP_EMAIL_ADDRESS, ea);
	}

	public static String getFirstName() {
		return getSettings().getProperty(PROP_FIRST_NAME, "");
	}

	public static void setFirstName(String fn) {
		getSettings().setProperty(PROP_FIRST_NAME, fn);
	}

	public static String getCorporateRepositoryDir() {
		return getSettings().getProperty(PROP_CORPORATEREPOSITORYDIR, "");
	}

	public static void setCorporateRepositoryDir(String crd) {
		getSettings().setProperty(PROP_CORPORATEREPOSITORYDIR, crd);
	}

	/**
	 * Reads the key that isAltSYRDestEnabled tests; storing any name other than SYR, in any letter
	 * case, makes that check return true.
	 */
	public static String getCorpRepository() {
		return getSettings().getProperty(PROP_CORPORATEREPOSITORY, "");
	}

	public static void setCorpRepository(String crd) {
		getSettings().setProperty(PROP_CORPORATEREPOSITORY, crd);
	}

	public static String getDefaultDestination() {
		return getSettings().getProperty(PROP_DEFAULTDESTINATION, "");
	}

	public static void setDefaultDestination(String path) {
		getSettings().setProperty(PROP_DEFAULTDESTINATION, path);
	}
	
	public static String getDefaultDestinationDir() {
		return getSettings().getProperty(PROP_DEFAULTDESTINATIONDIR, "");
	}

	public static void setDefaultDestinationDir(String path) {
		getSettings().setProperty(PROP_DEFAULTDESTINATIONDIR, path);
	}
	
	/**
	 * The boolean getters in this group pass false as fallback, and the constructor seeds each of
	 * these keys with "false".
	 */
	public static boolean isFtpEnableForward() {
		return getSettings().getBooleanProperty(PROP_FTP_ENABLE_FORWARD, false);
	}
	
	public static void setFtpEnableForward(boolean enabled) {
		getSettings().setBooleanProperty(PROP_FTP_ENABLE_FORWARD, enabled);
	}
	
	/**
	 * Not seeded. The file returned by getUserFtpSiteCfgFile is built separately and does not read
	 * this value.
	 */
	public static String getFtpSiteCfgFile() {
		return getSettings().getProperty(PROP_FTP_SITE_CFG_FILE, "");
	}

	public static void setFtpSiteCfgFile(String ftpCfgFileName) {
		getSettings().setProperty(PROP_FTP_SITE_CFG_FILE, ftpCfgFileName);
	}
	
	public static boolean getDisplayMonitors() {
		return getSettings().getBooleanProperty(PROP_DISPLAY_MONITORS, false);
	}

	public static void setDisplayMonitors(boolean newmode) {
		getSettings().setBooleanProperty(PROP_DISPLAY_MONITORS, newmode);
	}

	public static boolean getDebugFtpMonitor() {
		return getSettings().getBooleanProperty(PROP_DEBUG_FTPMONITOR, false);
	}

	public static void setDebugFtpMonitor(boolean ftpmonitor) {
		getSettings().setBooleanProperty(PROP_DEBUG_FTPMONITOR, ftpmonitor);
	}

	public static boolean getMonitorSYR() {
		return getSettings().getBooleanProperty(PROP_MONITORSYR, false);
	}

	public static void setMonitorSYR(boolean val) {
		getSettings().setBooleanProperty(PROP_MONITORSYR, val);
	}

	public static String getLastName() {
		return getSettings().getProperty(PROP_LAST_NAME, "");
	}

	public static void setLastName(String fn) {
		getSettings().setProperty(PROP_LAST_NAME, fn);
	}

	/**
	 * Starts out equal to the archive path seeded in the constructor.
	 */
	public static String getLastDir() {
		return getSettings().getProperty(PROP_LASTDIR, "");
	}

	public static void setLastDir(String fn) {
		getSettings().setProperty(PROP_LASTDIR, fn);
	}
	
	public static String getLastGetFile() {
		return getSettings().getProperty(PROP_LASTGETFILE, "");
	}

	public static void setLastGetFile(String fn) {
		getSettings().setProperty(PROP_LASTGETFILE, fn);
	}
	
	public static String getLastNavFile() {
		return getSettings().getProperty(PROP_LASTNAVFILE, "");
	}

	public static void setLastNavFile(String fn) {
		getSettings().setProperty(PROP_LASTNAVFILE, fn);
	}
	
	public static String getLastSpcFile() {
		return getSettings().getProperty(PROP_LASTSPCFILE, "");
	}

	public static void setLastSpcFile(String fn) {
		getSettings().setProperty(PROP_LASTSPCFILE, fn);
	}

	public static String getLastXmlFile() {
		return getSettings().getProperty(PROP_LASTXMLFILE, "");
	}

	public static void setLastXmlFile(String fn) {
		getSettings().setProperty(PROP_LASTXMLFILE, fn);
	}

	public static String getNaviAgentPath() {
		return getSettings().getProperty(PROP_NAVIAGENTPATH, "");
	}

	public static void setNaviAgentPath(String path) {
		getSettings().setProperty(PROP_NAVIAGENTPATH, path);
	}

	/**
	 * The value is in milliseconds; the fallback equals the seeded default of 120,000.
	 */
	public static long getNaviCliTimeout() {
		return getSettings().getLongProperty(PROP_NAVICLI_TIMEOUT, LPROP_NAVICLI_TIMEOUT);
	}

	public static void setNaviCliTimeout(long value) {
		getSettings().setLongProperty(PROP_NAVICLI_TIMEOUT, value);
	}
	
	/**
	 * Not seeded, so it falls back to 600,000 ms.
	 */
	public static long getNaviCmdRunTimeout() {
		return getSettings().getLongProperty(PROP_NAVICMD_RUN_TIMEOUT, LPROP_NAVICMD_RUN_TIMEOUT);
	}

	public static void setNaviCmdRunTimeout(long value) {
		getSettings().setLongProperty(PROP_NAVICMD_RUN_TIMEOUT, value);
	}

	public static String getNaviCliPath() {
		return getSettings().getProperty(PROP_NAVICLIPATH, "");
	}

	public static void setNaviCliPath(String path) {
		getSettings().setProperty(PROP_NAVICLIPATH, path);
	}

	public static String getNaviJarPath() {
		return getSettings().getProperty(PROP_NAVIJARPATH, "");
	}

	public static void setNaviJarPath(String path) {
		getSettings().setProperty(PROP_NAVIJARPATH, path);
	}

	/**
	 * Falls back to 999 entries, the same number that is seeded.
	 */
	public static int getNaviLogEntries() {
		return getSettings().getIntegerProperty(PROP_NAVILOG_ENTRIES,
				IPROP_NAVILOG_ENTRIES);
	}

	public static void setNaviLogEntries(int entries) {
		getSettings().setIntegerProperty(PROP_NAVILOG_ENTRIES, entries);
	}
	
	
	/**
	 * Not seeded, so it falls back to 3 retries.
	 */
	public static int getNaviCliMaxRetries() {
		return getSettings().getIntegerProperty(PROP_NAVICLI_MAX_RETRIES,
				IPROP_NAVICLI_MAX_RETRIES);
	}

	public static void setNaviCliMaxRetries(int retries) {
		getSettings().setIntegerProperty(PROP_NAVICLI_MAX_RETRIES, retries);
	}

	/**
	 * Read-only in this class; returns true unless a stored value says otherwise.
	 */
	public static boolean usePrivateNaviCli() {
		return getSettings().getBooleanProperty(PROP_PRIVATE_NAVICLI, true);
	}
	
	public static String getReloadMenu() {
		return getSettings().getProperty(PROP_RELOADMENU, "");
	}

	public static void setReloadMenu(String list) {
		getSettings().setProperty(PROP_RELOADMENU, list);
	}

	/**
	 * The seeded value is "Java", stored under the key "Java".
	 */
	public static String getRenderer() {
		return getSettings().getProperty(PROP_RENDERER, "");
	}

	public static void setRenderer(String renderer) {
		getSettings().setProperty(PROP_RENDERER, renderer);
	}

	public static String getSecureCliPath() {
		return getSettings().getProperty(PROP_SECURECLIPATH, "");
	}

	public static void setSecureCliPath(String path) {
		getSettings().setProperty(PROP_SECURECLIPATH, path);
	}

	/**
	 * Stores the int as a decimal string; getDefaultMode parses it and then clamps it.
	 */
	public static void setDefaultMode(int mode) {
		getSettings().setProperty(PROP_DEFAULT_MODE, Integer.toString(mode));
	}

	public static int getDefaultMode() {
		// Integer.parseInt throws NumberFormatException when the stored text is empty or not
		// numeric; the seeded "1" supplies a parsable value.
		int mode = Integer.parseInt(getSettings().getProperty(PROP_DEFAULT_MODE, ""));
		// Valid modes are 0..2; anything else falls back to mode 1
		if ((mode < 0) || (mode > 2))
			mode = 1;

		// Examples: stored "2" returns 2, while stored "7" or "-1" returns 1.
		return mode;
	}

	/**
	 * Seeded with the ccc.jar path when that file exists, otherwise ".".
	 */
	public static String getCelerraCapturePath() {
		return getSettings().getProperty(PROP_CELERRACLIPATH, "");
	}

	public static void setCelerraCapturePath(String path) {
		getSettings().setProperty(PROP_CELERRACLIPATH, path);
	}

	/**
	 * All SP collect timings are milliseconds; this one falls back to 20,000.
	 */
	public static long getSpCollectDefaultCheckInterval() {
		return getSettings().getLongProperty(PROP_SPCOLLECT_DEFAULT_CHECK_INTERVAL, LPROP_SPCOLLECT_DEFAULT_CHECK_INTERVAL);
	}

	public static void setSpCollectDefaultCheckInterval(long value) {
		 getSettings().setLongProperty(PROP_SPCOLLECT_DEFAULT_CHECK_INTERVAL, value);
	}

	public static long getSpCollectEstimatedDuration() {
	 return getSettings().getLongProperty(PROP_SPCOLLECT_ESTIMATED_DURATION, LPROP_SPCOLLECT_ESTIMATED_DURATION);
	}

	public static void setSpCollectEstimatedDuration(long value) {
	    getSettings().setLongProperty(PROP_SPCOLLECT_ESTIMATED_DURATION, value);
	}

	public static long getSpCollectMaxProgressWait() {
		return getSettings().getLongProperty(PROP_SPCOLLECT_MAX_PROGRESS_WAIT, LPROP_SPCOLLECT_MAX_PROGRESS_WAIT);
	}

	public static void setSpCollectMaxProgressWait(long value) {
		getSettings().setLongProperty(PROP_SPCOLLECT_MAX_PROGRESS_WAIT, value);
	}

	/**
	 * Falls back to 5,400,000 ms. The log collect wait below has no setter and falls back to
	 * 21,600,000 ms.
	 */
	public static long getSpCollectTotalWait() {
		return getSettings().getLongProperty(PROP_SPCOLLECT_TOTAL_WAIT, LPROP_SPCOLLECT_TOTAL_WAIT);
	}

	public static long getLogCollectTotalWait() {
		return getSettings().getLongProperty(PROP_LOGCOLLECT_TOTAL_WAIT, LPROP_LOGCOLLECT_TOTAL_WAIT);
	}

	public static void setSpCollectTotalWait(long value) {
		getSettings().setLongProperty(PROP_SPCOLLECT_TOTAL_WAIT, value);
	}

	public static String getSyrOpenedArrays() {
		return getSettings().getProperty(PROP_SYROPENEDARRAYS, "");
	}
	
	public static void setSyrOpenedArrays(String uploadList) {
		getSettings().setProperty(PROP_SYROPENEDARRAYS, uploadList);
	}

	public static String getSyrUploadQ() {
		return getSettings().getProperty(PROP_SYRUPLOADQ, "");
	}

	public static void setSyrUploadQ(String uploadList) {
		getSettings().setProperty(PROP_SYRUPLOADQ, uploadList);
	}

	public static boolean useTabbedReports() {
		// The fallback false differs from the "true" seeded in the constructor.
		return getSettings().getBooleanProperty(PROP_TABBED_REPORTS, false);
	}

	public static void setTabbedReports(boolean enabled) {
		getSettings().setBooleanProperty(PROP_TABBED_REPORTS, enabled);
	}

	public static boolean isTotalTimeoutWaitEnabled() {
		// Falls back to true, since no default is seeded for this key.
		return getSettings().getBooleanProperty(PROP_TOTAL_TIMEOUT_ENABLED, true);
	}

	public static void setTotalTimeoutWaitEnabled(boolean enabled) {
		getSettings().setBooleanProperty(PROP_TOTAL_TIMEOUT_ENABLED, enabled);
	}
	
	/**
	 * All three wizard values fall back to 1,800,000 ms, matching their seeded defaults.
	 */
	public static long getWizardProcMaxRun() {
		return getSettings().getLongProperty(PROP_WIZARD_PROC_MAX_RUN, LPROP_WIZARD_PROC_MAX_RUN);
	}

	public static void setWizardProcMaxRun(long value) {
		getSettings().setLongProperty(PROP_WIZARD_PROC_MAX_RUN, value);
	}
	
	public static long getWizardProcSpaStart() {
		return getSettings().getLongProperty(PROP_WIZARD_PROC_SPA_START, LPROP_WIZARD_PROC_SPA_START);
	}

	public static void setWizardProcSpaStart(long value) {
		getSettings().setLongProperty(PROP_WIZARD_PROC_SPA_START, value);
	}

	public static long getWizardProcSpbStart() {
		return getSettings().getLongProperty(PROP_WIZARD_PROC_SPB_START, LPROP_WIZARD_PROC_SPB_START);
	}

	public static void setWizardProcSpbStart(long value) {
		getSettings().setLongProperty(PROP_WIZARD_PROC_SPB_START, value);
	}

	/**
	 * This class has no setter for this key; when nothing is stored the getter returns
	 * LPROP_FLEET_USERSPACESTART.
	 */
	public static long getFleetUserSpaceStart() {
		return getSettings().getLongProperty(PROP_FLEET_USERSPACESTART, LPROP_FLEET_USERSPACESTART);
	}

	public static long getHammerUserSpaceStart() {
		return getSettings().getLongProperty(PROP_HAMMER_USERSPACESTART, LPROP_HAMMER_USERSPACESTART);
	}

	public static void setHammerUserSpaceStart(long value) {
		getSettings().setLongProperty(PROP_HAMMER_USERSPACESTART, value);
	}
	
	public static long getNTFinishUserSpaceStart() {
		return getSettings().getLongProperty(PROP_NTFISH_USERSPACESTART, LPROP_NTFISH_USERSPACESTART);
	}

	public static void setNTFinishUserSpaceStart(long value) {
		getSettings().setLongProperty(PROP_NTFISH_USERSPACESTART, value);
	}
    
    /*
     * Computes the number of vault disks installed in the SYSTEM only;
     * -1 if no subsystem is available
     */
    public static int getNumberOfVaultDisks(String osLabel) {
    	// Stays 0 when the subsystem has no vault drives and is replaced by -1 when no subsystem
    	// is available, so callers must tell -1 apart from 0.
    	int NumberOfVaultDisks = 0;
    	// The first call may wrap and cache the subsystem; it returns null when no usable scope
    	// was captured.
    	JEV_Subsystem subsystem = getSubsystem();
    	
    	if (subsystem != null) {
    		// The requested property list includes IsVaultDrive, which the loop below reads for
    		// each disk.
    		JEV_DiskDevice[] disks = subsystem.EV_HasAllDisks(new String[] { "Name",
							                                                   "StateString",
							                                                   "IsBound",
							                                                   "IsFaulted",
							                                                   "TLANumber",
							                                                   "DeviceType",
							                                                   "BusAsInteger",
							                                                   "DriveType",
							                                                   "PrefixAsInteger",
							                                                   "SuffixAsInteger",
							                                                   "IsVaultDrive"
																			}
    										);
    		
    		// A failure on one disk is logged and that disk is skipped, so counting continues; for
    		// example, five disks where the third throws and two others are vault drives give 2.
    		for ( int i=0; i<disks.length; i++) {
    			try {
    				if ( disks[i].IsVaultDrive() ) {
    					NumberOfVaultDisks++	;
    				}
    			}
    			catch (Exception e) { Logger.report(e.toString()); }
    		}
    	} else {
    		NumberOfVaultDisks = -1;
    	}
    	
    	return NumberOfVaultDisks;
    }
    
    /*
     * The maximum number of LUNs that can bind to all the OS disks 
     */
    public static void setMaxLunsBoundToOSDisks(int maxLuns) {
    	// Not seeded; the getter falls back to 0.
    	getSettings().setIntegerProperty(PROP_MAX_LUNS_BOUND_TO_OS_DISKS, maxLuns);
    }
    
    /*
     * The maximum number of LUNs that can bind to all the OS disks
     */
    public static int getMaxLunsBoundToOSDisks() {
    	return getSettings().getIntegerProperty(PROP_MAX_LUNS_BOUND_TO_OS_DISKS, 
										    	IPROP_MAX_LUNS_BOUND_TO_OS_DISKS);
    }

    public static void setClariionBEMaxDiskSlots(int MaxSlotNum) {
    	getSettings().setIntegerProperty(PROP_CLARIION_BE_MAX_DISK_SLOTS, MaxSlotNum);
    }

    /*
     * The maximum number of disk drive slots in the CLARiiON BE
     * Default=15
     */
    public static int getClariionBEMaxDiskSlots() {
    	// Returns 15 when nothing is stored.
    	return getSettings().getIntegerProperty(PROP_CLARIION_BE_MAX_DISK_SLOTS, 
												IPROP_CLARIION_BE_MAX_DISK_SLOTS);
    }
    
    /**
     * The constructor seeds this key, so the "" fallback applies only if the default table lacks
     * it.
     */
    public static String getClariionWWNPrefix() {
    	return getSettings().getProperty(PROP_CLARIION_WWN_PREFIX, "");
    }
    
    public static void setClariionWWNPrefix(String ClariiwnPfx) {
    	getSettings().setProperty(PROP_CLARIION_WWN_PREFIX, ClariiwnPfx);
    }
    
    public static boolean isCelerraEnabled() {
    	return getSettings().getBooleanProperty(PROP_CELERRA_ENABLED, false);
    }

    public static void setCelerraEnabled(boolean val) {
    	getSettings().setBooleanProperty(PROP_CELERRA_ENABLED, val);
    }
	
    public static boolean isAltSYRDestEnabled() {
    	
    	// The comparison ignores case, so "SYR" or "syr" gives false and any other stored name
    	// gives true. It uses the one-argument getProperty with no fallback.
    	if (getSettings().getProperty(PROP_CORPORATEREPOSITORY).equalsIgnoreCase("SYR")) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public static File getUserFtpSiteCfgFile()
	{
		// Built from the user.home system property; it does not touch the singleton or any stored
		// value.
		return new File(new File(System.getProperty("user.home")), PROP_FTP_SITE_CFG_FILE);
	}

	public static int getCapObjectToACURelease() {
		// Seeded to 28 in the constructor; the -1 fallback is passed only to the base getter.
		return getSettings().getIntegerProperty(PROP_CAPOBJECT_TO_ACU_RELEASE, -1);
	}
	
	/**
	 * Set by the constructor from the scope service and read only by _getWrappedSubsystem.
	 */
	static private NaviScope _currentScope = null;
	/**
	 * Holds the wrapped subsystem once a non-null one has been produced.
	 */
	static private JEV_Subsystem _subsys = null;

	public static JEV_Subsystem getSubsystem() {
		// A null result is not cached, so while no scope is available each call attempts the wrap
		// again and logs again.
		if (_subsys == null)
			_subsys = _getWrappedSubsystem();
		return _subsys;
	}
		
	/**
	 * Wraps the scope's base object in a JEV_Subsystem and calls refreshProperties(null) before
	 * returning it; with no scope or no base object it logs and returns null.
	 */
	protected static JEV_Subsystem _getWrappedSubsystem() {
		if (_currentScope != null) {
			INaviObject safeSubsystemObject = (INaviObject)_currentScope.getBaseObject();
			if (safeSubsystemObject != null) {
				JEV_Subsystem wrappedSubsystem = new JEV_Subsystem(safeSubsystemObject);
				wrappedSubsystem.refreshProperties(null);
				return wrappedSubsystem;
			}
		}
		Logger.report("No subsystems detected CAP_Settings._getWrappedSubsystem()");
		return null;
	}

}

/*
 * Holds the state of one wizard run against a storage system and is shared by the wizard's steps:
 * the active CapProfile, case, site and activity details, the run clock, output directories and
 * the message and report logs. The profile is replaced rather than edited: setProfile and
 * setSpInfo clone a new one and carry the current wait, interval, navicli path and credentials
 * into it. Output paths come from SymbolicPath templates under the archive root, and the per-array
 * directory is resolved lazily the first time getFilePath is called. println sends each line to
 * the UI, or to Logger once the run is finished, and buffers it in uiDisplayLines, which is
 * replayed into DialogText.txt whenever the array directory is set. Case, site and activity fields
 * and several collections are static, so every instance sees them until resetVectors clears the
 * collections.
 */
package cap.wizard;

import cap.utility.UiProgress;
import cap.utility.UserRegistrationXml;
import cap.wizardJobFactory.factoryJobs.FBIAutoStart;

import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.arrayComms.ManagedByInfo;
import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.MessageLogger;
import com.emc.navisphere.service.svcframework.utility.StringUtility;
import com.emc.navisphere.service.svcframework.utility.SymbolicPath;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <p>Description: Profiles Clariion class specialization of CapWizardData.</p>
 */

public class CapWizardProfileData extends CapWizardData
{
    /**
     * Activity labels; isFCOorSoftwareUpgrade compares activityType against two of them with
     * equals, so stored values must match these strings exactly, case included.
     */
    public static final String ACTIVITYTYPE_SELECT = "Select";
    public static final String ACTIVITYTYPE_NEWINSTALL = "New Install";
    public static final String ACTIVITYTYPE_HWUPGRADE = "Hardware Upgrade";
    public static final String ACTIVITYTYPE_SWUPGRADE = "Software Upgrade";
    public static final String ACTIVITYTYPE_FCO = "FCO";
    public static final String ACTIVITYTYPE_HWREPLACEMENT = "Hardware Replacement";
    public static final String ACTIVITYTYPE_CFGCHANGE = "Configuration Change";
    public static final String ACTIVITYTYPE_CFGREVIEW = "Configuration Review";
    public static final String ACTIVITYTYPE_OTHER = "Other";

    /**
     * Case labels; isCSICase matches caseType against the CSITASK and CSISR strings with exact,
     * case-sensitive equals.
     */
    public static final String CASETYPE_SELECT = "Select";
    public static final String CASETYPE_CSISR = "CSI Service Request";
    public static final String CASETYPE_CSITASK = "CSI Task Number";
    public static final String CASETYPE_PASNUMBER = "PAS Number";
    public static final String CASETYPE_OTHER = "Other";

    /**
     * Subdirectory names that getOutputDir and setOutputDir(String) append below the case-level
     * working directory.
     */
    private static final String EXTERNAL_HOSTS_DIR = "Hosts";
    private static final String EXTERNAL_HAHOSTS_DIR = "HAHosts";
    private static final String EXTERNAL_HOSTS_AND_SWITCHES_DIR = "HostsAndSwitches";
    private static final String EXTERNAL_SWITCHES_DIR = "Switches";
    /**
     * Lowest major release number isSupportedVersion accepts; revision is taken from the agent
     * info's major release number in setSpInfo.
     */
    public static final int SPC_SUPPORTED_REVISION = 6;
    /**
     * File name, inside arrayFilesDir, that receives the buffered UI lines each time the array
     * directory is set or saveUiLogToFile runs.
     */
    private static final String DIALOGTEXT_TXT = "DialogText.txt";
    /**
     * Case-level directory template; this class fills only %case_number, and any other token is
     * left for SymbolicPath to resolve.
     */
    private static final String PATH_FOR_EXTERNAL_FILES = "%case_number" + File.separator +
                                                          "%date";
    /**
     * Per-array directory template: the case number, then the serial joined to the date with an
     * underscore; setOutputDir() fills %serial and %case_number.
     */
    private static final String PATH_FOR_ARRAYS = "%case_number" + File.separator +
                                                  "%serial" + "_" + "%date";
    public static final String NAVI_EXPRESS = "NaviExpress";

    /**
     * Static, so these case, site and activity values are shared by every instance and carried
     * across clones; the setters write them through the class name.
     */
    private  static String  caseType = "";
    private  static String  caseNumber = "";
    private  static String  siteID = "";
    private  static String  siteName = "";
    private  static String  activityType = "";
    private  static String  activityDesc = "";
    private  static String  remarks = "";
    private DisplayObject capDisplay = null; // reference to UI
    private CapObject capObject = null; // reference to the CapObject

    private boolean fbiRunProcess = false;   // true = run the FBI monitor
    private boolean fbiDoResize = true;    // false to skip the resize

    /**
     * Run budget read from settings when the object is built; hasTimedOut, both
     * getRemainingRunTime overloads and getFbiMonitorTime measure elapsed time against it.
     */
    private long totalTimeout = CAP_Settings.getWizardProcMaxRun();
    private long reportCheck = 5 * 1000; // 5 seconds
    private long zeroDiskCheck = 30 * 1000; // 30 seconds
    /**
     * Root is set in the constructor; setOutputDir(String) later replaces this object with a
     * case-level template that has no %serial token.
     */
    private SymbolicPath path = new SymbolicPath(null, PATH_FOR_ARRAYS);//String format with translation for arrays
    private Calendar startTime = null; // null -> not started
    private Calendar finishTime = null; // null -> still running
    private String serial = "";
    private String revisionString = "";
    /**
     * Major release number, compared with SPC_SUPPORTED_REVISION; it stays 0 until setSpInfo or
     * setRevision sets it.
     */
    private int revision = 0;
    private UiProgress ui = null;  // reference to UI
    private ILogger logger = null;
    /**
     * Resolved once: while null, getFilePath calls setOutputDir(), which builds it from the
     * template and creates it on disk.
     */
    private File arrayFilesDir = null;
    /**
     * Static cache of the case-level directory; once built, later case number changes are ignored
     * until resetVectors sets it back to null.
     */
    private static String workingDir2 = null; // for HA-Tools and host files
    private MessageLogger uiLogger = null;
    private File haToolsReport = null;
    private String reportName = "";
    /**
     * Static, so every instance shares one list of arrays.
     */
    private static Vector spArrays = new Vector();
    private static Vector badHosts = null;
    private static Vector badSwitches = null;
    /**
     * Static and shared by every instance; addHost keeps it free of duplicates.
     */
    private static ArrayList haHosts = null;   //  hosts seen as CX arrays: Add Host
    private Vector diskList = null;
    private boolean _skipZeroDisk = false;
    private Vector spCollectFiles = null;
    /**
     * Every println line is added here; setArrayFilesDir replays the whole buffer into
     * DialogText.txt, so lines logged before the directory exists are not lost.
     */
    private Vector uiDisplayLines = null;  // used to re-create the dialog box
    /**
     * Static queue that addToUploadQueue fills and getUploadQueue hands off and clears.
     */
    private static Vector uploadQueue = null;
    private String _wizardName = "CapWizard"; // Default name
    private String _zipFileName = null;
    private FBIAutoStart _fbiInstance = null;
    private FileMonitorManager _fileMonitorManager = null;
    /**
     * Active profile; setProfile and setSpInfo swap in a fresh clone instead of changing the
     * current one.
     */
    private CapProfile privateProfile = null;
    private SpArrayInfo spInfo = null;

    /**
     * With no profile and no display, the other constructor builds a default profile.
     */
    public CapWizardProfileData()
    {
        this(null, null);
    }

    public CapWizardProfileData(CapProfile profile, DisplayObject dispObject)
    {
        super();

        // A supplied profile is used as-is, without cloning; otherwise a new profile is created
        // with SPC, host and switch collection and limit control turned on, and it initialises
        // from the existing profile.
        if (profile != null)
        {
            initProfile(profile);
        }
        else
        {
            initProfile(new CapProfile());
            getProfile().setCollectSpc(true);
            // Profile #0 (default) count on the existing profile for everything
            getProfile().setInitFromProfile(true);
            getProfile().setLimitControl(true);
            getProfile().setCollectHosts(true);
            getProfile().setCollectSwitches(true);
        }
        capDisplay = dispObject;

        // If the archive path can't be read, the error is only logged and the constructor still
        // completes.
        try
        {
            path.setRootPath(CAP_Settings.getArchivePath());
        }
        catch (Exception ex)
        {
            Logger.report(ex.getMessage());
        }
    }

    /**
     * Copy constructor: the profile is cloned so the copy can change it independently, while UI,
     * CapObject, path, disk list and SPCollect vector are shared by reference; the copy starts
     * with an empty UI line buffer and no HA-tools report.
     */
    public CapWizardProfileData(CapWizardProfileData data)
    {
        super(data);

        capDisplay = data.capDisplay;  // reference to UI
        capObject = data.capObject;  // reference to the CapObject
        initProfile((CapProfile)data.getProfile().clone());

        // Runs after the profile clone so the named profile chosen for the serial inherits the
        // cloned profile's wait, interval, navicli path and credentials; the serial and revision
        // assignments that follow then set those fields to the source's values.
        setSpInfo(data.spInfo);

        fbiRunProcess = data.fbiRunProcess;   // true = run the FBI monitor
        fbiDoResize = data.fbiDoResize;

        totalTimeout = data.totalTimeout;
        reportCheck = data.reportCheck;
        zeroDiskCheck = data.zeroDiskCheck;
        path = data.path;
        startTime = data.startTime;
        finishTime = data.finishTime;
        serial = data.serial;
        revisionString = data.revisionString;
        revision = data.revision;
        ui = data.ui;
        arrayFilesDir = data.arrayFilesDir;
        haToolsReport = null;
        reportName = data.reportName;
        diskList = data.diskList;
        spCollectFiles = data.spCollectFiles;
        uiDisplayLines = new Vector();
        uiLogger = data.uiLogger;
    }

    /**
     * Does not call Object.clone; it delegates to the copy constructor.
     */
    public Object clone()
    {
        return new CapWizardProfileData(this);
    }

    public CapProfile getProfile()
    {
        return privateProfile;
    }

    public void initProfile(CapProfile profile)
    {
        privateProfile = profile;
    }

    /**
     * Clones the given profile, then keeps the current no-progress wait, check interval, navicli
     * path and credentials, so choosing another profile does not lose these run settings; a
     * current profile must already exist.
     */
    public void setProfile(CapProfile profile)
    {
        CapProfile profile2 = (CapProfile)profile.clone();
        profile2.setMaxNoProgressWait(getProfile().getMaxNoProgressWait());
        profile2.setCheckInterval(getProfile().getCheckInterval());
        profile2.setNavicliPath(getProfile().getNavicliPath());
        profile2.copyCredentialsFrom(getProfile());
        initProfile(profile2);
    }

    public String getSpAIp()
    {
        return getProfile().getSpAIp();
    }

    public void setSpAIp(String ip)
    {
        getProfile().setSpAIp(ip);
    }

    public String getSpBIp()
    {
        return getProfile().getSpBIp();
    }

    public void setSpBIp(String ip)
    {
        getProfile().setSpBIp(ip);
    }

    /**
     * Counts the SP addresses that are set; a non-empty A address with an empty or null B address
     * gives 1.
     */
    public int getSPCount()
    {
        String ipa = getSpAIp();
        String ipb = getSpBIp();
        int count = 0;
        if (ipa != null && ipa.length() > 0)
        {
            count++;
        }

        if (ipb != null && ipb.length() > 0)
        {
            count++;
        }

        return count;
    }

    public String getSpIp()
    {
        return getProfile().getSpIp();
    }

    public String getNaviCliPath()
    {
        return getProfile().getNavicliPath();
    }

    public void setNaviCliPath(String s)
    {
        getProfile().setNavicliPath(s);
    }

    public long getCheckInterval()
    {
        return getProfile().getCheckInterval();
    }

    public void setCheckInterval(long interval)
    {
        getProfile().setCheckInterval(interval);
    }

    public long getMaxNoProgressWait()
    {
        return getProfile().getMaxNoProgressWait();
    }

    public void setMaxNoProgressWait(long time)
    {
        getProfile().setMaxNoProgressWait(time);
    }

    public SpArrayInfo getSpInfo()
    {
        return spInfo;
    }

    /**
     * For a non-null argument, the profile named after the array's serial is cloned, renamed to
     * the serial, given the current run settings and both SP addresses from spi. Revision fields
     * change only when array info is present. A null argument only clears spInfo and leaves serial
     * and profile unchanged.
     */
    public void setSpInfo(SpArrayInfo spi)
    {
        spInfo = spi;
        if (spInfo != null)
        {
            serial = spInfo.getSerialNo();
		    CapProfile profile = (CapProfile)Profiles.getNamedProfile(serial).clone();
			profile.setName(serial);
			profile.setMaxNoProgressWait(getProfile().getMaxNoProgressWait());
			profile.setCheckInterval(getProfile().getCheckInterval());
			profile.setNavicliPath(getProfile().getNavicliPath());
			profile.copyCredentialsFrom(getProfile());
			initProfile(profile);
		    getProfile().setSpAIp(spInfo.getSpAip());
		    getProfile().setSpBIp(spInfo.getSpBip());

		    ArrayAgentInfo ai = spInfo.getArrayInfo();
		    if (ai != null)
		    {
		        revisionString = ai.getRevisionString();
		        revision = ai.getMajorReleaseNumber();
		    }
        }
    }

    public ArrayAgentInfo getAgentInfo()
    {
        return spInfo == null ? null : spInfo.getArrayInfo();
    }

    public ManagedByInfo getmanagedByInfo()
    {
        return spInfo == null ? null : spInfo.getManagedByInfo();
    }

    /**
     * Returns "Unknown" whenever spInfo is null, even after setSerial; toString uses it, so lists
     * of these objects show the serial.
     */
    public String getSerialNo()
    {
        return spInfo != null ? spInfo.getSerialNo() : "Unknown";
    }

    public String toString()
    {
        return getSerialNo();
    }

    /**
     * Exact, case-sensitive comparison of the managed-by value with NAVI_EXPRESS.
     */
    public boolean isNaviExpress()
    {
		if (getmanagedByInfo().getManagedBy().equals(NAVI_EXPRESS))
		{
			return true;
		}
        return false;
    }

    public boolean isEIP()
    {
        return false;
    }

    /**
     * Adds a host only when no equal element is already present; the list is created on the first
     * call.
     */
    public synchronized void addHost(Object host)
    {
        if (haHosts == null)
        {
            haHosts = new ArrayList();
            haHosts.add(host);
        }
        else
        {
            if (!haHosts.contains(host))
            {
                haHosts.add(host);
            }
        }
    }
    
    /**
     * Same pattern as addHost: each file is queued once, judged by equals, and the queue is
     * created on the first call.
     */
    public synchronized void addToUploadQueue(File fileToUpload)
    {
        if (uploadQueue == null)
        {
        	uploadQueue = new Vector();
        	uploadQueue.add(fileToUpload);
        }
        else
        {
            if (!uploadQueue.contains(fileToUpload))
            {
            	uploadQueue.add(fileToUpload);
            }
        }
    }

    /**
     * Hands off the current queue and resets it to null, so the next add starts a new one; returns
     * null when nothing was queued since the previous call.
     */
    public synchronized Vector getUploadQueue()
    {    	
    	Vector copyUploadQueue = uploadQueue;
        uploadQueue = null;
        return copyUploadQueue;
    }

    public void drawline()
    {
        println("");
        println("--------------------------------------------------------------------------------");
    }

    /**
     * Removes only spaces from the wizard name; serial "ABC" and wizard "Health Check" give
     * "ABC_HealthCheck_report.txt". WREPORT writes nothing until this has set a name.
     */
    public void generateReportName(String wizardName)
    {
        reportName = serial + "_" + wizardName.replaceAll(" ", "") + "_report.txt";
    }

    public void goFailure(boolean failure)
    {
        ui.goFailure(failure);
    }

    // Check if the totalTimeout is satisfied.
    // Should check before starting spcollect
    public boolean hasTimedOut(boolean checkSpRunTime)
    {
        // Adding the estimated SPCollect duration answers whether a collection started now would
        // still fit in the budget; init() must have set startTime first.
        long overtime = utils.getElapsedTimeSince(startTime);
        if (checkSpRunTime)
        {
            overtime += CAP_Settings.getSpCollectEstimatedDuration();
        }
        return overtime >= totalTimeout;
    }

    /**
     * Restarts the run clock and marks the run unfinished, which also sends println output to the
     * UI again instead of Logger.
     */
    public void init()
    {
        startTime = new GregorianCalendar();
        finishTime = null;   // still running
        _fbiInstance = null;
    }

    public void msgBox(String msg, String tag, int type)
    {
        msgBox(msg,
               "Select OK when ready to continue to the next step.",
               tag,
               type);
    }

    /**
     * Echoes the message and tag to the log first, then appends the ok prompt to the dialog text
     * only; the dialog is modal and owned by the UI frame.
     */
    public void msgBox(String msg, String ok, String tag, int type)
    {
        println(". . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .");
        println("MessageBox:  \"" + tag + "\"");
        println(msg);
        println(". . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .");

        if (ok != null && ok.length() > 0)
        {
            msg += "\n\n" + ok;
        }
        JOptionPane.showMessageDialog(ui.getOwner(), msg, tag, type);
    }

    /**
     * Splits the text into lines; the first gets a timestamp and each later one a 10-space indent.
     * Lines go to Logger once the run is finished and to the UI before that, and each one is also
     * saved through saveMessageInLog. Any exception ends the loop silently.
     */
    public void println(String s)
    {
        String ts = utils.getCurrentTime() + "  ";  // lead line has timestamp
        BufferedReader br = new BufferedReader(new StringReader(s));
        String line = "";
        try
        {
            while ( (line = br.readLine()) != null)
            {
                if (line != null)
                {
                    if (getIsFinished())
                    {
                        Logger.report(ts + line);
                    }
                    else
                    {
                        ui.addMsg(ts + line);
                    }

                    saveMessageInLog(ts + line); 
                    // After the first line the timestamp is replaced with spaces; the
                    // first-character test keeps it from being reassigned on every later line.
                    if (ts.charAt(0) != ' ')
                    {
                        ts = "          "; // 10 spaces
                    }
                }
            }
        }
        catch (Exception ex)
        {}
    }

    /**
     * Strips the archive root prefix: with root "/arch", "/arch/c1/x" becomes "/c1/x"; paths
     * outside the root are returned unchanged.
     */
    public String makePathRelative(String s)
    {
        String root = path.geRootPath();
        if (!s.startsWith(root))
        {
            return s;
        }
        return s.substring(root.length());
    }

    /**
     * uiDisplayLines is created only by the copy constructor and resetVectors, so one of them must
     * have run before the first message is logged.
     */
    public void saveMessageInLog(String message)
    {
        uiDisplayLines.add(message);
        if (uiLogger != null)
        {
            uiLogger.saveMessage(message);
        }
    }

    /**
     * Records the root as the last directory, names the profile after the serial when one is
     * known, sets its output path to root/serial and registers it with Profiles.
     */
    public void saveSettings()
    {
        String rootPath = path.geRootPath();
        CAP_Settings.setLastDir(rootPath);

        if (getProfile() != null)
        {
            if (serial.length() > 0)
            {
                getProfile().setName(serial);
            }

            SymbolicPath sp = new SymbolicPath(rootPath, "%serial");
            sp.setValue("%serial", serial);
            try
            {
                String s1 = sp.getParsedPath();
                getProfile().setOutputPath(s1);
            }
            catch (Exception ex)
            {
                Logger.report(ex);
            }
            Profiles.addCapProfile(getProfile());
        }
    }

    /**
     * Pads each entry, which must be a String, to 18 characters and writes a tab-led row to the
     * report and window each time colCount reaches 6; the check after the loop flushes any partial
     * row. Eight entries give a row of six, then a row of two, then a "." line.
     */
    public void reportVector(Vector v)
    {
        String s = "      ";
        int i = 0;
        int colCount = 1;

        for (int size = v.size(); i < size; i++, colCount++)
        {
            String s1 = (String)v.get(i);
            s += StringUtility.pad(s1, 18);
            if (colCount >= 6)
            {
                WREPORT("\t" + s, true);
                colCount = 1;
                s = "      ";
            }
        }

        if (colCount > 1)
        {
            WREPORT("\t" + s, true);
        }

        println(".");
    }

    public void removeDisplay()
    {
        ui.goFinish();
    }

    /**
     * Clears the static collections and the cached case directory as well, so the reset reaches
     * every instance; the UI line buffer starts empty.
     */
    public void resetVectors()
    {
        workingDir2 = null;
        badHosts = null;
        badSwitches = null;
        haHosts = null;
        diskList = null;
        spCollectFiles = null;
        uiDisplayLines = new Vector();
        uploadQueue = null;
    }

    /**
     * Reopens DialogText.txt and rewrites the whole buffer; if arrayFilesDir is still null,
     * java.io.File places the file relative to the current directory.
     */
    public void saveUiLogToFile()
    {
        File outputFile = new File(arrayFilesDir, DIALOGTEXT_TXT);
        try
        {
            if (uiLogger != null)
            {
                uiLogger.close();
            }
            uiLogger = new MessageLogger(outputFile.getAbsolutePath());
            uiLogger.saveUiLog(uiDisplayLines);
        }
        catch (Exception ex)
        {
            Logger.report(ex);
        }
    }

    /**
     * Walks up the parent chain from the progress panel to the enclosing CapWizard and shows or
     * hides that whole container.
     */
    public void setUiVisible(boolean visible)
    {
        Container c = ui.getPanel();
		while(c  instanceof CapWizard == false)
		{
			c = c.getParent();  // Stop going up at the CapWizard
		}			
		c.setVisible(visible);
    }

    /**
     * Finish is disabled before the wizard is hidden, so it can't be pressed again while the
     * finish actions run.
     */
    public void startFinishActions()
    {
        setEnableFinish(false);
        setUiVisible(false);
    }

    /**
     * Passes type 1, JOptionPane.INFORMATION_MESSAGE, through the three-argument overload, so the
     * default "Select OK" prompt is appended.
     */
    public void showSpNotSupportedWarning()
    {
        msgBox("Storage system " + serial + " reports that it is running an agent revision" + revisionString +
               ".\n" +
               "This capture tool does not support revisions below release 6.6.0.\n" +
               "SPCollects must be manually started and retrieved from the storage system.\n\n" +
               "Please start SPCollects on the storage system manually with EMC Remote",
               "Please Start SPCollects for " + serial,
               1);
    }

    /**
     * Writes registration.xml in the array directory, resolving that directory first if needed;
     * UserRegistrationXml reads this object's fields, and any failure is only logged.
     */
    public void updateRegistrationXml()
    {
        String outpath = getRegistrationXmlName();
        try
        {
            OutputStream out = new FileOutputStream(outpath);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
            UserRegistrationXml xml = new UserRegistrationXml(bw);
            xml.parse(this);
            bw.close();
            bw = null;
            out.close();
            out = null;
            xml = null;
        }
        catch (Exception ex)
        {
            Logger.report(ex);
        }
    }

    public void WREPORT(String line)
    {
        WREPORT(line, false);
    }

    //Print to report file; when reportToWindow == true also print to UI
    public void WREPORT(String line, boolean reportToWindow)
    {
        if (reportName != null && reportName.length() > 0)
        {
            try
            {
                synchronized (this)
                {
                    MessageLogger reportLogger = new MessageLogger(getFilePath(reportName), true);
                    reportLogger.saveMessage(line);
                    reportLogger.close();
                }
            }
            catch (Exception ex)
            {
                Logger.report(ex);
            }
        }

        if (reportToWindow)
        {
            println(line);
        }
    }

    public String getActivityDesc() {
		return activityDesc;
	}

	public String getActivityType() {
		return activityType;
	}

	public File getArrayFilesDirectory()
    {
        return arrayFilesDir;
    }

    public String getArrayFilesDirectoryAsString()
    {
        return arrayFilesDir != null ? arrayFilesDir.getAbsolutePath() : "";
    }

    public File getHaToolsReport()
    {
        return haToolsReport;
    }

    public Vector getBadHosts()
    {
        return badHosts;
    }

    public Vector getBadSwitches()
    {
        return badSwitches;
    }

    public CapObject getCapObject()
    {
        return capObject;
    }

    public String getCaseNumber()
    {
        return caseNumber;
    }

    public String getCaseType() {
		return caseType;
	}

	public String getCompanyName()
    {
        return CAP_Settings.getCompanyName();
    }

    /**
     * Created on first access, so callers never get null.
     */
    public Vector getDiskList()
    {
        if (diskList == null)
        {
            diskList = new Vector();
        }
        return diskList;
    }

    public DisplayObject getDisplayObject()
    {
        return capDisplay;
    }

    public String getEmailAddress()
    {
        return CAP_Settings.getEmailAddress();
    }

    public String getExternalHostsDir()
    {
        return getOutputDir(EXTERNAL_HOSTS_DIR);
    }

    public String getExternalHaHostsDir()
    {
        return getOutputDir(EXTERNAL_HAHOSTS_DIR);
    }

    public String getExternalHostsAndSwitchesDir()
    {
        return getOutputDir(EXTERNAL_HOSTS_AND_SWITCHES_DIR);
    }

    public String getExternalSwitchesDir()
    {
        return getOutputDir(EXTERNAL_SWITCHES_DIR);
    }

    public FBIAutoStart getFbiInstance()
    {
        return _fbiInstance;
    }

    public boolean getFbiRunProcess()
    {
        return fbiRunProcess;
    }

    public FileMonitorManager getFileMonitorManager()
    {
        return _fileMonitorManager;
    }

    //ms for FBI process.
    public long getFbiMonitorTime()
    {
        // The budget left after reserving the estimated SPCollect duration; it is not clamped and
        // can be negative when the estimate exceeds the budget.
        return totalTimeout - CAP_Settings.getSpCollectEstimatedDuration(); // leave the rest for SPCollects
    }

    public boolean getFbiDoResize()
    {
        return fbiDoResize;
    }

    public String getFilePath(String file)
    {
        // Resolves arrayFilesDir first if needed, so every file path lands in the per-array
        // directory.
        setOutputDir();
        return new File(arrayFilesDir, file).getPath();
    }

    public Calendar getFinishTime()
    {
        return finishTime;
    }

    public String getFirstName()
    {
        return CAP_Settings.getFirstName();
    }

    public ArrayList getHaHosts()
    {
        if (haHosts == null)
        {
            haHosts = new ArrayList();
        }
        return haHosts;
    }

    public String getLastName()
    {
        return CAP_Settings.getLastName();
    }

    public Vector getLog()
    {
        return uiDisplayLines;
    }

    public String getLogFile()
    {
        return getFilePath("logfile.txt");
    }

    public ILogger getLogger()
    {
        return logger;
    }

    public String getOutputDir(String subDir)
    {
        // Builds workingDir2 from the case number only the first time; the requested subdirectory
        // is then appended and created on disk with mkdirs if it is missing.
        String outputDir = workingDir2;
        if (workingDir2 == null)
        {
            SymbolicPath sp = new SymbolicPath(path.geRootPath(),
                                               PATH_FOR_EXTERNAL_FILES);
            sp.setValue("%case_number", caseNumber);
            try
            {
                workingDir2 = sp.getParsedPath();
            }
            catch (Exception ex)
            {
                Logger.report(ex);
            }
            outputDir = workingDir2;
        }

        if (subDir != null && subDir.length() > 0)
        {
            outputDir = outputDir + File.separator + subDir;
        }

        File dir = new File(outputDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return dir.toString();
    }

    public String getPath()
    {
        return path.geRootPath();
    }

    public String getRegistrationXmlName()
    {
        return getFilePath("registration.xml");
    }

    public long getRemainingRunTime(boolean adjustForSpCollect)
    {
        // Budget minus elapsed time, less the SPCollect estimate when asked, clamped at zero:
        // budget 100, elapsed 30 and estimate 50 give 20, and elapsed 60 gives 0.
        long overtime = totalTimeout - utils.getElapsedTimeSince(startTime);
        if (adjustForSpCollect)
        {
            overtime -= CAP_Settings.getSpCollectEstimatedDuration();
        }
        overtime = overtime < 0 ? 0 : overtime;
        return overtime;
    }
    
    /**
     * Same as above but against the caller's budget, which hides the field of the same name.
     */
    public long getRemainingRunTime(long totalTimeout)
    {
        long overtime = totalTimeout - utils.getElapsedTimeSince(startTime);
        overtime = overtime < 0 ? 0 : overtime;
        return overtime;
    }

    public String getRemarks() {
		return remarks;
	}

	public long getReportCheck()
    {
        return reportCheck;
    }

    public String getReportFullName()
    {
        return getFilePath(reportName);
    }

    public String getReportName()
    {
        return reportName;
    }

    public int getRevision()
    {
        return revision;
    }

    public String getRevisionString()
    {
        return revisionString;
    }

    /**
     * Measures up to now while finishTime is null; startTime must have been set by init().
     */
    public long getRunTime()
    {
        Calendar c = finishTime;
        if (c == null)
        {
            c = new GregorianCalendar();
        }

        long running = c.getTimeInMillis() - startTime.getTimeInMillis();
        return running;
    }

    public String getSerial()
    {
        return serial;
    }

    public String getSiteID() {
		return siteID;
	}

	public String getSiteName() {
		return siteName;
	}

	public boolean getSkipZeroDisk()
    {
        return _skipZeroDisk;
    }

    public Vector getSpArrays()
    {
        if (spArrays == null)
        {
            spArrays = new Vector();
        }
        return spArrays;
    }

    public Vector getSPCollects()
    {
        return spCollectFiles;
    }

    public java.util.Calendar getStartTime()
    {
        return startTime;
    }

    public long getTotalTimeout()
    {
        return totalTimeout;
    }

	public UiProgress getUI()
    {
        return ui;
    }

    public String getUiLogFileName()
    {
        return DIALOGTEXT_TXT;
    }

    public javax.swing.JFrame getUiOwner()
    {
        return ui.getOwner();
    }

    public String getWizardName()
    {
        return _wizardName;
    }

    public long getZeroDiskCheck()
    {
        return zeroDiskCheck;
    }

    public String getZipFileName()
    {
        return _zipFileName;
    }

    /**
     * Exact, case-sensitive equals against the two CSI case labels.
     */
    public boolean isCSICase()
    {
        return caseType.equals(CASETYPE_CSITASK) || caseType.equals(CASETYPE_CSISR) ;
    }

    public boolean isFCOorSoftwareUpgrade()
    {
        return activityType.equals(ACTIVITYTYPE_SWUPGRADE) || activityType.equals(ACTIVITYTYPE_FCO);
    }

    public boolean isSupportedVersion()
    {
        return revision >= SPC_SUPPORTED_REVISION;
    }
    
    public void setActivityDesc(String activityDesc) {
		CapWizardProfileData.activityDesc = activityDesc;
	}

	public void setActivityType(String activityType) {
		CapWizardProfileData.activityType = activityType;
	}

    public void setHaToolsReport(File report)
    {
        haToolsReport = report;
    }

    /**
     * The first call adopts the caller's vector itself, so later merges also change it; later
     * calls append every element, duplicates included, and a null argument is then ignored.
     */
    public void setBadHosts(Vector v)
    {
        if (badHosts == null)
        {
            badHosts = v;
        }
        else
        {
            if (v != null)
            {
                for (int i = 0, size = v.size(); i < size; i++)
                {
                    badHosts.add(v.get(i));
                }
            }
        }
    }

    /**
     * Same merge rules as setBadHosts, applied to the static switch list.
     */
    public void setBadSwitches(Vector v)
    {
        if (badSwitches == null)
        {
            badSwitches = v;
        }
        else
        {
            if (v != null)
            {
                for (int i = 0, size = v.size(); i < size; i++)
                {
                    badSwitches.add(v.get(i));
                }
            }
        }
    }

    public void setCapObject(CapObject obj)
    {
        capObject = obj;
    }

    public void setCaseNumber(String s)
    {
        caseNumber = s;
    }

    public void setCaseType(String caseType) {
		CapWizardProfileData.caseType = caseType;
	}

	public void setCompanyName(String s)
    {
        CAP_Settings.setCompanyName(s);
    }

    public void setDisplayObject(DisplayObject displayObject)
    {
        capDisplay = displayObject;
    }

    public void setEmailAddress(String email)
    {
        CAP_Settings.setEmailAddress(email);
    }

    public void setFbiInstance(FBIAutoStart instance)
    {
        _fbiInstance = instance;
    }

    public void setFbiRunProcess(boolean flag)
    {
        fbiRunProcess = flag;
    }

    public void setFbiDoResize(boolean flag)
    {
        fbiDoResize = flag;
    }

    /**
     * Registers this wizard as one more user of the manager; nothing in this class decrements the
     * count.
     */
    public void setFileMonitorManager(FileMonitorManager manager)
    {
        _fileMonitorManager = manager;
        if (_fileMonitorManager != null)
        {
            _fileMonitorManager.incrementUserCount();
        }
    }

    public void setFinishTime()
    {
        finishTime = new GregorianCalendar();
    }

    public void setFirstName(String s)
    {
        CAP_Settings.setFirstName(s);
    }

    public void setLastName(String s)
    {
        CAP_Settings.setLastName(s);
    }

    public void setLogger(ILogger logger)
    {
        this.logger = logger;
    }

    /**
     * Creates the directory, closes any open dialog logger, opens DialogText.txt there and replays
     * the buffered lines, then points the profile's output path at the directory. Failures are
     * logged, not thrown.
     */
    private void setArrayFilesDir(String s)
    {
        arrayFilesDir = new File(s);
        if (!arrayFilesDir.exists())
        {
            arrayFilesDir.mkdirs();
        }

        //unsaved data goes into new file
        File outputFile = new File(arrayFilesDir, DIALOGTEXT_TXT);
        try
        {
            if (uiLogger != null)
            {
                uiLogger.close();
            }
            uiLogger = new MessageLogger(outputFile.getAbsolutePath());
            //throw old saved data in...
            if (uiDisplayLines != null && uiDisplayLines.size() > 0)
            {
                uiLogger.saveUiLog(uiDisplayLines);
            }
        }
        catch (Exception ex)
        {
            Logger.report(ex);
        }
        if (getProfile() != null)
        {
            try
            {
                getProfile().setOutputPath(arrayFilesDir.getPath());
            }
            catch (Exception ex)
            {
                Logger.report(ex);
            }
        }
    }

    public void setOutputDir()
    {
        // Only the first call does anything; if parsing fails, arrayFilesDir stays null and the
        // next call tries again.
        if (arrayFilesDir == null)
        {
            path.setValue("%serial", serial);
            path.setValue("%case_number", caseNumber);
            try
            {
                setArrayFilesDir(path.getParsedPath());
            }
            catch (Exception ex)
            {
                Logger.report(ex);
            }
        }
    }

	// close the logs for the wizard
    public void close()
    {
        // Any exception, including one from a logger that was never opened, is ignored.
        try
        {
            uiLogger.close();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Clears the serial and switches path to the case-level template, so directories no longer
     * carry a serial. It also caches that directory in workingDir2 and sets arrayFilesDir to the
     * named subdirectory under it.
     */
    public void setOutputDir(String s)
    {
        serial = "";
        SymbolicPath sp = new SymbolicPath(path.geRootPath(),
                                           PATH_FOR_EXTERNAL_FILES);
        sp.setValue("%case_number", caseNumber);
        workingDir2 = sp.getParsedPath();
        path = sp;
        setArrayFilesDir(workingDir2 + File.separator + s);
    }
    
    
    public void setOutputDirToExternalHostAndSwithes()
    {
        setOutputDir(EXTERNAL_HOSTS_AND_SWITCHES_DIR);
    }

    public void setPath(String s)
    {
        path.setRootPath(s);
    }

    public void setRemarks(String remarks) {
		CapWizardProfileData.remarks = remarks;
	}

	public void setReportCheck(long longTime)
    {
        reportCheck = longTime;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
    }

    public void setRevisionString(String s)
    {
        revisionString = s;
    }

    /**
     * The profile is renamed only for a non-null, non-empty serial; spInfo is left unchanged.
     */
    public void setSerial(String serial)
    {
        this.serial = serial;
        if (getProfile() != null && this.serial != null && this.serial.length() > 0)
        {
            getProfile().setName(this.serial);
        }
    }

    public void setSiteID(String siteID) {
		CapWizardProfileData.siteID = siteID;
	}

	public void setSiteName(String siteName) {
		CapWizardProfileData.siteName = siteName;
	}

	public void setSkipZeroDisk(boolean skip)
    {
        _skipZeroDisk = skip;
    }

    /**
     * Replaces the shared static list for every instance.
     */
    public void setSpArrays(Vector v)
    {
        spArrays = v;
    }

    public void setSPCollects(Vector vector)
    {
        spCollectFiles = vector;
    }

    /**
     * Overrides the run budget read from settings; hasTimedOut and the remaining-time methods use
     * the new value at once.
     */
    public void setTotalTimeout(long test)
    {
        totalTimeout = test;
    }

	public void setUI(UiProgress progressObject)
    {
        ui = progressObject;
    }

    public void setWizardName(String s)
    {
        _wizardName = s;
    }

    public void setZeroDiskCheck(long longTime)
    {
        zeroDiskCheck = longTime;
    }

    public void setZipFilename(String name)
    {
        _zipFileName = name;
    }

}

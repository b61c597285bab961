package com.emc.clariion.NSTHealthcheck;

import com.emc.clariion.NSTHealthcheck.jobs.FBIAutoStart;
import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.DiskInfo;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapIssues;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.Resource.IResourceManager;
import com.emc.clariion.svcframework.events.AnalysisEvent;
import com.emc.clariion.svcframework.events.IAnalysisListener;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.IJobFactory;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.gui.common.utilities.ScopeUtility;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.MessageLogger;
import com.emc.navisphere.service.svcframework.utility.SymbolicPath;
import com.emc.navisphere.service.svcframework.utility.utils;
import com.emc.services.scopeservice.IFxScope;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class stores the information needed to carry out the CLARiiON healthcheck
 */
@SuppressWarnings("unchecked")
public class HCKBackendData {

	/** Default base name of the report. */
	private static final String HEALTHCHECK   = "HealthCheck";
	
	/** Prefix of the wizard name and the zip file name */
	private static final String CLARIION      = "CLARiiON";
	
	/** Suffix of the wizard name */
	private static final String UTILITY = "Utility";
	
	/** 
	 * Suffix for a single report name
	 */
	private static final String TXT           = ".txt";
	private static final String DIALOGTEXT_TXT= "DialogText.txt";
	/** The filename for the Misc log entries. */
	private static final String LOGFILE_TXT   = "logfile.txt";
	/** 
	 * The filename for the Misc UI entries.
	 */
	private static final String UI_TXT   = "UI.txt";

	/** This is the path which includes a struture for arrays */
	private static final String PATH_FOR_ARRAYS = "%case_number" + File.separator + "%serial" + "_" + "%date";

	/**
	 * For TUI this is the value used to direct the files to.
	 */
	private static final String TEMP_OUTPUT_DIR = "C:\\CapData\\Healthcheck";

	/**
	 * This timeout determines how long to wait for zero 'disk' status.
	 */
	private static final long ZERODISK_STATUS_CHECK = 30*1000;

	/** The shared object management instance */
	public static HCKObjectManagement objectManageMent = new HCKObjectManagement();

	/**
	 * FLARE 16 and above is the currently supported versions. 
	 */
	private static final int SUPPORTED_FLARE_VERSION = 16;
	private static final int COLLECT_FAILURE = -1;

	private static Date _spaSPcollectTime = null;
	private static Date _spbSPcollectTime = null;

	private final static boolean _fbiDoResize = false;

	private Component _ui;
	private MessageLogger _uiLogger;
	private int _numberOfIssues;
	private ArrayList _cachedIssues;
	private boolean _deleteFiles;
	private boolean _skipZeroDisk;	// TODO: this flag needs a bit of work
	private boolean _fbiRunProcess;
	private long _fbiMonitorTime;
	private FBIAutoStart _fbiInstance;
	private int _revisionMajorNumber;
	private int _revisionReleaseNumber;
	private Calendar _startTime;
	private Calendar _finishTime;
	private String _reportName;
	private String _reportNameStr;
	private String _wizardName;
	private String _xmlReportName;
	private String _serial;

	private String _zipFileName;
	private String _issuesURI;
	private IGenericObject _genericObject;
	private File _haToolsReport;
	private File _arrayFilesDirectory;
	private Vector<File>_spCollects = null;
	private Vector _diskList;
	private int _numberOfSPs;
	// this is the profile used by the ArrayProcess object
	private SpCollectParams _captureParams;
	private IJobFactory _jobFactory;
	private SymbolicPath _path;
	private RlsStatus _spArlsStatus;
	private RlsStatus _spBrlsStatus;
	// This contains multi-valued strings returned by a normal getMCD() call
	// TODO: we should write our own to avoid conflict when getMCD() is changed
	private ArrayList<String> _spaManageFiles = new ArrayList<String>();
	private ArrayList<String> _spbManageFiles = new ArrayList<String>();
	private Date _spaDate = null;
	private Date _spbDate = null;
	private String _spaFileName = null;
	private String _spbFileName = null;
	private Date _spaDownloadSPcollectTime = null;
	private Date _spbDownloadSPcollectTime = null;

	private boolean _logCollectRequested = true;
	private boolean _spCollectRequested = true;
	private boolean _logCollectComplete = false;

	private IResourceManager _rscMgr;
	private String[] _logCollectError = null;
	private Vector<File> _currentSPCollectFiles;
	private boolean _zipStatus = false;
	private long _zeroDiskCheck;
	private String _arrayType = CLARIION;
	private IFxScope _currentScope;
	private boolean _blockComponentDegraded = false;
	private boolean _spaManaged=true;
	private boolean _spbManaged=true;
    private boolean _spcAStatus=false;
    private boolean _spcBStatus=false;

	/**
	 * Order matters. _unInitialize resets every field, then the profile, factory, path and start
	 * time are rebuilt before _initialize reads the caller's entries into them.
	 */
	public HCKBackendData(ArrayList<NamedObject> dataToInitialiseWith) {
		_unInitialize();
		_captureParams = new CimomParams();
		_jobFactory = new BasicJobFactory(this);
		_path = new SymbolicPath(null, PATH_FOR_ARRAYS);
		_startTime = new GregorianCalendar();
		// just in case this startup has never been done 
		_setNames(HEALTHCHECK);
		// TODO: do we need to remove the listener when it's done?
		Framework.getInstance().getEventProcessing().addAnalysisListener(
			new IAnalysisListener() {
				// Each analysed CapObject receives all issues cached so far, so one issue can be
				// written more than once if several objects are analysed.
				public void objectAnalysis(AnalysisEvent eventData) {
					if (eventData != null && eventData.getObject() instanceof CapObject) {
						CapObject capObj = (CapObject) eventData.getObject();
						addIssuesToCap(capObj);		// TODO: is this needed yet?
					}
				}
			});
		_initialize(dataToInitialiseWith);
	}

	// This is needed to ONLY errors without any product information
	public void addHCKIssue(String issue) {
		_cachedIssues.add(issue);
		// For both TUI and wizard.  Recall this method will write to _uiLogger and to HCKLogger
		// so that results found in other files will be represented in the ZIP file.
		println(issue);
	}
	
	// this will write the error to the CapObject so that the drop down issues will be included in
	// the generated HTML report.
	
	public void addIssuesToCap( CapObject capObj ) {
		String source = "HealthCheckUtility";
		String severity = "CAP_Informational";
		String action = "None";
		if ( _rscMgr != null ) {
			String temp = _rscMgr.getString("CAP_Informational");
			if ( temp != null && !temp.equals("CAP_Informational") ) {				
				action = _rscMgr.getString("NO_ACTION_REQUIRED");
			}
		}
		int size = _cachedIssues.size();
		for ( int i = 0; i < size; i++ ) {
			String cachedString = (String) _cachedIssues.get(i);
			CapIssues.createCachedIssue(capObj.getCap(), severity , source , cachedString, action);
		}
	}

	/**
	 * Takes a time span minus a three-minute allowance off the monitor time. If that allowance
	 * would use up all remaining time, zero disk is skipped and the time is set to 0. Example: 10
	 * min with 20 min left leaves 13 min.
	 */
	public void adjustFbiMonitorTime(long toSubtract) {
		if(!_skipZeroDisk) {
			long t1 = toSubtract - 3*60*1000;
			if( _fbiMonitorTime <= t1 ) {
				_skipZeroDisk = true;
				_fbiMonitorTime = 0L;
			} else {
				_fbiMonitorTime -= t1;
				_skipZeroDisk = false;
			}
		}
	}

	/**
	 * See {@link RlsStatus#isStopped() isStopped} and {@link RlsStatus#isPaused() isPaused} for
	 * reasons to fix whether zero disk should or should not be performed.
	 */
	public void checkRlsStatus() {
		boolean isClear = true;
		if( _spArlsStatus != null ) {
			if( !_spArlsStatus.isStopped() && !_spArlsStatus.isPaused()) {
				isClear = false;
			}
		}
		if( _spBrlsStatus != null ) {
			if( !_spBrlsStatus.isStopped() && !_spBrlsStatus.isPaused()) {
				isClear = false;
			}
		}

	  // NOTE: this should always be true for Matrix as we do not have the means to
	  // determine whether the process is active when there is no SPECollect.
		if( isClear ) {
			_skipZeroDisk = true;
			addHCKIssue(_rscMgr.getString("CAP_COLLECT_RLS_ERROR"));
		}
	}
	
	/*
---------------------------------------------------------------------------------------------------------------------------------
Enclosure 0 (226C-DPE     ), Revision 35.001.053.51.039,  Prom Revision 2.35 JT max, State Enabled
Bus 0 Enclosure 0 Disk 0
	Vendor Id:		SEAGATE
	Product Id:		ST3300657SS
	Product Revision:	0003
	Lun:			Unbound
	Type:			N/A
	State:			Enabled
	Hot Spare:		N/A
	Prct Rebuilt:		N/A
	Prct Bound:		N/A
	Serial Number:		3QN0Z4KX
	Sectors:		630852916
Bus 0 Enclosure 0 Disk 1
	Vendor Id:		SEAGATE
	Product Id:		ST3300657SS
	Product Revision:	0003
	Lun:			Unbound
	Type:			N/A
	State:			Enabled
	Hot Spare:		N/A
	Prct Rebuilt:		N/A
	Prct Bound:		N/A
	Serial Number:		3QN11ATF
	Sectors:		630852916
Bus 0 Enclosure 0 Disk 2
	Vendor Id:		SEAGATE
	Product Id:		ST3300657SS
	Product Revision:	0003
	Lun:			Unbound
	Type:			N/A
	State:			Enabled
	Hot Spare:		N/A
	Prct Rebuilt:		N/A
	Prct Bound:		N/A
	Serial Number:		3QN104VN
	Sectors:		630852916
Bus 0 Enclosure 0 Disk 3
	Vendor Id:		SEAGATE
	Product Id:		ST3300657SS
	Product Revision:	0003
	Lun:			Unbound
	Type:			N/A
	State:			Enabled
	Hot Spare:		N/A
	Prct Rebuilt:		N/A
	Prct Bound:		N/A
	Serial Number:		3QN0TMV1
	Sectors:		630852916
Bus 0 Enclosure 0 Disk 4
	Vendor Id:		SEAGATE
	Product Id:		ST3300657SS
	Product Revision:	0003
	Lun:			Unbound
	Type:			N/A
	State:			Enabled
	Hot Spare:		N/A
	Prct Rebuilt:		N/A
	Prct Bound:		N/A
	Serial Number:		3QN0Z507
	Sectors:		630852916
---------------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * For a non-edison case this should be done in a file parse - REVISIT
	 * 
	 * @param content the disk listing to parse
	 * @param append whether each disk is also printed
	 * @return the number of bound disks
	 * @throws Exception
	 */
	public int createDiskInventory(String content, boolean append) throws Exception {
		int total = 0;
		BufferedReader in = new BufferedReader(new StringReader(content));
		String line = null;
		Vector disksInfo = getDiskList();
		
		disksInfo.clear();

		String busEnc = "";
		while ((line = in.readLine()) != null) {
			boolean unbound =		false;

			if (line.startsWith("Bus")) {
				// "Bus 0 Enclosure 0 Disk 3" becomes the key "0_0_3".
				busEnc = line.replaceAll("^\\s*Bus\\s*|Enclosure|Disk|\\s*$","").replaceAll("\\s+","_");
				String console = line + " (" + busEnc + ")";

				line = in.readLine();
				if( line != null ) {
					if (line.matches("^\\s*Empty\\s*$")) {
						if( append ) {
							println(console + " - Empty");
						}
						continue;
					}

					String LunStuff = line.replaceAll("^\\s*Number of Luns:\\s*","");
					// Only a single digit is treated as a LUN count. Any other text, including
					// counts of 10 or more, leaves the disk counted as bound.
					if( LunStuff.matches("^\\s*\\d\\s*$")) {
						int lunCount = 0;
						try {
							lunCount = Integer.parseInt(LunStuff);
							unbound =        lunCount == 0;
						} catch( NumberFormatException e) {
							// this should never happen
							Logger.report(e);
						}
					}
					disksInfo.add(new DiskInfo(busEnc, unbound ? false :true));

					if( ! unbound ) total++;
					if( append ) {
						String info = (unbound ? "unbound" : "bound");
						println(console + " - " + info);
					}
				}
			}
		}

		in.close();
		return total;
	}

	/**
	 * Closes the status log, deletes the array directory unless a caller kept the files, then
	 * resets all state, including the resource manager held by CapIssue.
	 */
	public void doCleanup() {
		if (_uiLogger != null) {
			try {
				_uiLogger.close();
			} catch (Exception e) {

			}
		}
		
		if ( _deleteFiles ) {
			FileSystem.deleteDir(_arrayFilesDirectory);
		}

		CapIssue.setResourcemanager(null);
		_unInitialize();
	}

	// this still needs to return a value at UTUILITY level.  REVISIT
	public String getBasePath() {
		return TEMP_OUTPUT_DIR;
	}

	public ArrayCommsInfo getCommsInfo() {
		return null; 
	}

	public File getArrayFilesDirectory() {
		return _arrayFilesDirectory;
	}
	
	public String getArrayFilesDirectoryAsString() {
		return ( _arrayFilesDirectory != null ? _arrayFilesDirectory.getAbsolutePath() : null );
	}

	public ArrayList getCachedIssues() {
		return _cachedIssues;
	}
	
	public Vector getDiskList() {
		if (_diskList == null) {
			_diskList = new Vector();
		}
		return _diskList;
	}

	/**
	 * Gets the frequency to check for longing running processing 
	 * uses setup defaults and overrides if in the profile
	 */
	public long getCheckInterval() {
		return _captureParams.getCheckInterval();
	}

	public IJobFactory getFactory() {
		return _jobFactory;
	}

	/**
	 * Determins if FBI should do an EXTEND_META_LUN
	 * uses setup defaults and overrides if in the profile
	 * FBI is currently off because we may not want to do this unless we know that
	 * a dumping zero operation has been completed.  If not then the EXTEND action won't
	 * include any dumping zero disks.  We'd be safest to do it ONLY when we have known
	 * that _skipZeroDisk is false.  If it's often the case that the extend wouldn't be
	 * allowed if we wait until _skipZeroDisk is false then the FBI instance should
	 * be instantiated and started immediately.
	 * TODO: analyze how can dump on this one.
	 */
	public boolean getFbiDoResize() {
		return _fbiDoResize;
	}
	
	public FBIAutoStart getFbiInstance() {
		return _fbiInstance;
	}

	public long getFbiMonitorTime() {
		return _fbiMonitorTime;
	}
	
	/**
	 * Determins if FBI should execute MetaLun operations - which
	 * result in creating meta luns with a disk extend.
	 * uses setup defaults and overrides if in the profile
	 * This should only be true if zero disk is turned off.
	 */
	public boolean getFbiRunProcess() {
		return _fbiRunProcess;
	}

	/**
	 * This should return the path to file 'name'.
	 * If no array files directory is set, the base path is used.
	 * 
	 * @param name file name as a string
	 * @return a fully qualified string containing the path to a file
	 */
	public String getFilePath(String name) {
		File localBaseDir = _arrayFilesDirectory;

		if( localBaseDir == null ) {
			localBaseDir = new File( getBasePath() );
		}

		return (new File( localBaseDir, name)).getPath();
	}

	public Calendar getFinishTime() {
		return _finishTime;
	}

	/**
	 * Determines content in the file
	 * 
	 * @return the CapObject containing information about the capture
	 */
	public IGenericObject getGenericObject() {
		return _genericObject;
	}

	/**
	 * @return the HA tools report file
	 */
	public File getHaToolsReport() {
		return _haToolsReport;
	}

	// NOT SURE IF WE NEED THIS STILL
	public String getIssuesURI() {
		return _issuesURI;
	}

	// TODO: when is this not in the files directory
	public String getLogFile() {
		return getFilePath(LOGFILE_TXT);
	}

	/**
	 * Returns -1 when neither an SP collect nor a log collect succeeded, and also keeps the files
	 * on disk so the failure can be examined.
	 */
	public int getNumberOfIssues() {
		if( isSPCollectSuccessful() || isLogCollectedSuccessfully() ){
			return _numberOfIssues;
		}
		_deleteFiles = false;
		return COLLECT_FAILURE;//-1
	}
	/*
	 * Checks for SPCollect collection status
	 */
	public boolean isSPCollectSuccessful(){
		// Success means at least one SP collect file was recorded, but only if an SP collect was
		// requested.
		if(spCollectRequested()){
			Vector spCol  = getSPCollects();
			if(spCol ==null||spCol.size()==0){
				return false;
			}else{
				return true;
			}
		}
		return false;
		
	}
	/*
	 * Checks for Log collection status
	 */
	public boolean isLogCollectedSuccessfully(){
		if(logCollectRequested()){
			if(logCollectComplete()){
				return true;
			}else
			return false;
		}
		return false;
	}
	
	/**
	 * @return the _captureParams
	 */
	public SpCollectParams getProfile() {
		return _captureParams;
	}

	// Could do : _timeout - getRunTime() but this handles things a little more opaquely
	public long getRemainingRunTime( long timeout ) {
		long remaining = timeout - utils.getElapsedTimeSince(_startTime);
		if( remaining < 0 ) {
			remaining = 0;  // this makes it a bit clearer
		}
		return remaining;
	}
	
	/**
	 * For an SP collect, the estimated collect duration is also reserved, so the result is the
	 * time left to start one. It never goes below zero.
	 */
	public long getRemainingRunTime( boolean isSPcollect ) {
		long remaining = getTotalTimeout() - utils.getElapsedTimeSince(_startTime);

		if( isSPcollect ) {
			remaining -= CAP_Settings.getSpCollectEstimatedDuration();
		}

		if( remaining < 0 ) {
			remaining = 0;  // this makes it a bit clearer
		}
		return remaining;
	}

	public long getReportCheck() {
		return _captureParams.getCheckInterval();
	}

	public String getReportName() {
		return _reportName;
	}

	public String getReportFullName() {
		return getFilePath( _reportName );
	}

	public int getRevision() {
		return _revisionReleaseNumber;
	}

	/**
	 * While the run is still going, this measures up to the current moment. It needs _startTime,
	 * so it fails after cleanup.
	 */
	public long getRunTime() {
		Calendar tmp = _finishTime;
		if( tmp == null ) {
			tmp = new GregorianCalendar();
		}
		
		long runtime = tmp.getTimeInMillis() - _startTime.getTimeInMillis();
		return runtime;
	}

	/**
	 * Gets a serial number as input on the command line or extracted from the array
	 * @return serial number
	 */
	public String getSerial() {
		return _serial;
	}

	/**
	 * In certain very large Cx40 configurations, there is a chance that a long 
	 * running process can occur.  For TUI we have no way currently of determining 
	 * whether release is running.  Therefore, this flag will typically be set.
	 * 
	 * @return true - unable to determine whether the SP collect is running
	 */
	public boolean getSkipZeroDisk() {
		return _skipZeroDisk;
	}

	public String getSpAIp() {
		return _captureParams.getSpAIp();
	}

	public String getSpBIp() {
		return _captureParams.getSpBIp();
	}

	public Vector<File> getSPCollects() {
		return _spCollects;
	}

	// Getters and Setters for new entries to support DL

	/**
	 * this method is used to get the SPA manage files
	 * @return Returns the _spaManageFiles.
	 */
	
	
	public ArrayList<String> getSPAManageFiles() {
		return _spaManageFiles;
	}
	/**
	 * this method is used to get the SPB manage files
	 * @return Returns the _spbManageFiles.
	 */
	
	
	public ArrayList<String> getSPBManageFiles() {
		return _spbManageFiles;
	}

	/**
	 * this method is used to get the SPA ManageFiles
	 * getMCD method call to populate this date
	 * @return Returns the _spaDate.
	 */
	
	public Date getSPADate() {
		return _spaDate;
	}
	/**this method is used to get the SPB ManageFiles
	 * getMCD method call to populate this date
	 * @return Returns the _spbDate.
	 */
	
	public Date getSPBDate() {
		return _spbDate;	 
	}
	/** Returns the name of the file downloaded for downloadSPASPCollect.
	 * 
	 * @return Returns the _spaFileName
	 */
	public String getDownloadSPASPCollectFileName() {
		return _spaFileName;
	}
	/**
	 * @return Returns the _spbFileName
	 */
	public String getDownloadSPBSPCollectFileName() {
		return _spbFileName;
	}
	/**
	 * @return Returns the _spaSPcollectTime
	 */
	public Date getLatestSPASPCollectTime() {
		return _spaSPcollectTime;
	}
	/**
	 * @return Returns the _spbSPcollectTime
	 */
	public Date getLatestSPBSPCollectTime() {
		return _spbSPcollectTime;
	}
	
	
	/** Returns the SPA spcollect down load files
	 * 
	 * @return Returns the _spaDownloadSPcollectTime
	 */
	public Date getDownloadSPASPCollectTime() {
		return _spaDownloadSPcollectTime;
	}
	
	/**
	 * @return Returns the _spbDownloadSPcollectTime
	 */
	public Date getDownloadSPBSPCollectTime() {
		return _spbDownloadSPcollectTime;
	}
	
	/**
	 * @return the vector containing SP zip file as File objects to report to
	 * DataLoader
	 */
	public Vector<File> getCurrentSPCollects() {
		return _currentSPCollectFiles;
	}


	// END DL

	/**
	 * The start time set in the constructor.
	 * 
	 */
	public Calendar getStartTime() {
		return _startTime;
	}

	public long getTotalTimeout() {
		return _captureParams.getTotalTimeOutWait();
	}

	public Component getUI() {
		return _ui;
	}

	public String getWizardName() {
		return _wizardName;
	}
	
	public String getXmlReportName() {
		return _xmlReportName;
	}

	public long getZeroDiskCheck() {
		return _zeroDiskCheck;
	}

	public String getZipFileName() {
		return _zipFileName;
	}

	public IResourceManager getRscMgr() {
		return _rscMgr;
	}
	
	// Methods added for New SPCollect API's
	/**
	 * @return the _logCollectionRequested
	 */
	public boolean logCollectRequested() {
		return _logCollectRequested;
	}

	/**
	 * @return the _spCollectRequested
	 */
	public boolean spCollectRequested() {
		return _spCollectRequested;
	}

	/**
	 * @param val the _logCollectionRequested to set
	 */
	public void setLogCollectRequested( boolean val ) {
		_logCollectRequested = val;
	}

	/**
	 * @param val the _spCollectRequested to set
	 */
	public void setSPCollectRequested( boolean val ) {
		_spCollectRequested = val;
	}


	/**
	 * @param val the _logCollectComplete to set
	 */
	public void setLogCollectComplete( boolean val ) {
		_logCollectComplete = val;
	}

	/**
	 * @return the _logCollectComplete status
	 */
	public boolean logCollectComplete() {
		return _logCollectComplete;
	}

	/**
	 * @param errors the _logCollectErrors to set
	 */
	public void setLogCollectError( String[] errors ) {
		_logCollectError = errors;
	}

	/**
	 * @return the _logCollectErrors
	 */
	public String[] getLogCollectError() {
		return _logCollectError;
	}

    public void setCurrentScope(IFxScope currentScope) {
        _currentScope = currentScope;
    }
    
    public void setBlockComponentDegraded(boolean status) {
        _blockComponentDegraded = status;
    }
    
    public IFxScope getCurrentScope() {
        return _currentScope;
    }
    public void setSPAManaged(boolean spaStatus){
       	_spaManaged =spaStatus;
    }
    public void setSPBManaged(boolean spbStatus){
    	_spbManaged =spbStatus;
    }
    public boolean isSPAManaged(){
    	return _spaManaged;
    }
    public boolean isSPBManaged(){
    	return _spbManaged;
    }
    
    public boolean getSPCAStatus(){
    	return _spcAStatus;
    }
    
    public boolean getSPCBStatus(){
    	return _spcBStatus;
    }
	public boolean getZipStatus() {
		return _zipStatus;
	}

	public void setZipStatus(boolean status) {
		_zipStatus = status;
	}
    
    
	public void _initialize( ArrayList<NamedObject> dataToInitialiseWith ) throws InvalidParameterException {
		String spaIp =				null;
		String spbIp =				null;
		String port =				null;
		long numberOfSps =			0;
		String outputPath =			"";	//not really used for non-Utility
		NamedObject ref = 			null;
		int index =					-1;

		if( dataToInitialiseWith != null ) {
			for( index=0; index < dataToInitialiseWith.size(); index++ ) {
				try {
					ref = (NamedObject)dataToInitialiseWith.get(index);

					if( ref.isNameEqual("basePath")) {
						DefaultPaths.addInstallPath( (String) ref.getObject() );
					} else if( ref.isNameEqual("RecentSPASPCollectTime")) {
						setDownloadSPASPCollectTime((Date)ref.getObject());
					} else if( ref.isNameEqual("RecentSPBSPCollectTime")) {
						setDownloadSPBSPCollectTime((Date)ref.getObject());
					} else if(ref.isNameEqual("SPCollectRequested")) {
						setSPCollectRequested(((Boolean)ref.getObject()).booleanValue());
					} else if(ref.isNameEqual("LogCollectRequested")) {
						setLogCollectRequested(((Boolean)ref.getObject()).booleanValue());
					}  else if(ref.isNameEqual("BlockComponentDegraded")) {
                        setBlockComponentDegraded(((Boolean)ref.getObject()).booleanValue());
                    } else if(ref.isNameEqual("CurrentScope")) {
                        _currentScope=(IFxScope)ref.getObject();
                    }


					// This is a second if-chain, separate from the one above, so one entry is
					// tested against both lists; the two lists use distinct names, so at most one
					// branch acts on it.
					if(ref.isNameEqual("reportBasename")) {
						String namei = (String)ref.getObject();
						if(namei!= null && namei.length() > 0) {
							_setNames(namei);
						}
					} else if( ref.isNameEqual("RlsMonitorTime")) {
						_fbiMonitorTime = ((Long)ref.getObject()).longValue();
						if( _fbiMonitorTime > 0 ) {
							_skipZeroDisk = false;
						} else {
							_skipZeroDisk = true;
							_fbiMonitorTime = 0L;
						}
					} else if( ref.isNameEqual("NumberOfSps") && !_blockComponentDegraded ) {
						numberOfSps = ((Long)ref.getObject()).longValue();
					} else if( ref.isNameEqual("spa") && !_blockComponentDegraded ) {
						spaIp = (String)ref.getObject();
					} else if( ref.isNameEqual("spb") && !_blockComponentDegraded ) {
						spbIp = (String)ref.getObject();
					} else if( ref.isNameEqual("serial")) {
						_serial = (String)ref.getObject();
						_path.setValue("%serial", _serial);
					} else if( ref.isNameEqual("revision") && !_blockComponentDegraded) {
						try {
							String revisionString=(String)ref.getObject();
							// Splits on dots and whitespace, so "6.24.1" gives major 6 and release
							// 24. A one-field string throws on split[1], is only logged, and
							// leaves the earlier value in place.
							String[] split=Pattern.compile("[.\\s]+").split(revisionString);
							_revisionMajorNumber = Integer.parseInt(split[0]);
							_revisionReleaseNumber = Integer.parseInt(split[1]);
						} catch(Exception e) {
							Logger.report("Unable to determine FLARE revision");
						}
					} else if( ref.isNameEqual("outputPath")) {
						outputPath = (String)ref.getObject();
						_captureParams.setOutputPath(outputPath);
					} else if( ref.isNameEqual("checkInterval")) {
						Long iRepCkInt = (Long)ref.getObject();
						_captureParams.setCheckInterval(iRepCkInt.longValue());
					} else if( ref.isNameEqual("maxNoProgressWait")) {
						Long workingMaxProgressWait = (Long)ref.getObject();
						_captureParams.setMaxNoProgressWait(workingMaxProgressWait.longValue());
					} else if(ref.isNameEqual("totalTimeOutWait")) {
						Long iTotalTimeOutWait = (Long) ref.getObject();
						_captureParams.setTotalTimeOutWait(iTotalTimeOutWait.longValue());				
					} else if(ref.isNameEqual("enableTotalTimeoutWait")) {
						Boolean val = (Boolean) ref.getObject();
						_captureParams.setEnableTotalTimeoutWait(val.booleanValue());	
					} else if(ref.isNameEqual("ResourceManager")) {
						_rscMgr = (IResourceManager) ref.getObject();
						CapIssue.setResourcemanager(_rscMgr);			
					} else if(ref.isNameEqual("NST")){
						utils.setIsNST(((Boolean)ref.getObject()).booleanValue());
					} else if(ref.isNameEqual("Port")){
						port = (String) ref.getObject();
					}
					
				} catch( Exception e ) {
					// Any bad cast or null value on an entry ends the whole initialisation with
					// InvalidParameterException; later entries are not read.
					String msg = new String( "Error in parameter " + ref.getName() + " offset:" + index);
					Logger.report( msg );
					throw new java.security.InvalidParameterException( msg );
				}
			}
		}
		// Uses the release number (the second dot- or space-separated field of "revision"), not
		// the major number, so for "7.16.x" the value 16 is compared against 16 and accepted.
		if (_revisionReleaseNumber < SUPPORTED_FLARE_VERSION ) {
			String msg = "FLARE " + _revisionReleaseNumber + " is not supported by this product";
			Logger.report( msg );
			throw new java.security.InvalidParameterException( msg );
		}

		if( ! _blockComponentDegraded) {
			if (spaIp != null && spaIp.length() > 0) {
				_numberOfSPs++;
				_captureParams.setSpAIp(spaIp);
				if( port != null && port.length() > 0 ) {
					_captureParams.setSpAPort(port);
				}
			}

			if (spbIp != null && spbIp.length() > 0) {
				_numberOfSPs++;
				_captureParams.setSpBIp(spbIp);
				if( port != null && port.length() > 0 ) {
					_captureParams.setSpBPort(port);
				}
			}

			// An output path that is empty or "." is rejected even when SP addresses were given,
			// because the array directory is built beneath it.
			if ( _numberOfSPs < 1 || !isValidDir(_captureParams.getOutputPath())) {
				String msg = "Insufficient array information supplied";
				Logger.report( msg );
				throw new java.security.InvalidParameterException( msg );
			}
		}

		// simple checks on the target directory
		try {
			_startTime = new GregorianCalendar();
			// for proper internal usage
			_path.setRootPath(outputPath);
			_arrayFilesDirectory = new File(_path.getParsedPath());
			if( ! _arrayFilesDirectory.exists() ) {
				_arrayFilesDirectory.mkdirs();
			}
			// mkdirs can fail without throwing, so existence is checked again and a failure is
			// turned into the error-162 exception.
			if(! _arrayFilesDirectory.exists() ) {
				throw new Exception();
			}
		} catch (Exception fileException) {
			String msg = "Error code 162: Unable to establish target directory <" + _arrayFilesDirectory.getAbsolutePath() +
			">" + " to store files. Input base: " + _captureParams.getOutputPath();
			Logger.report(msg);
			throw new java.security.InvalidParameterException(msg);
		}
		// From here on the profile's output path points at the per-array directory, not at the
		// supplied base.
		_captureParams.setOutputPath(_arrayFilesDirectory.getAbsolutePath());

		if ( _arrayFilesDirectory != null ) {
			// this needs to be consistent even in the context of the TUI
			File uiStatusFile = new File( _arrayFilesDirectory, DIALOGTEXT_TXT );
			Logger.report("uiStatusFile is " + uiStatusFile.getAbsolutePath());
			try {
				// _initialize can run more than once, so an earlier status log is closed before a
				// new one is opened.
				if( _uiLogger != null ) {
					_uiLogger.close();
				}
				_uiLogger = new MessageLogger( uiStatusFile.getAbsolutePath() );
				Logger.report("_uiLogger " + _uiLogger + " created");
			} catch (Exception openException) {
				Logger.report("Unable to establish output log file");
			}
			
			Logger.setPrintStream(new File( _arrayFilesDirectory, UI_TXT));
		}

		// this part looks like it should be done at the end ...
		// set this for the SPCollect and for the report
		utils.getDateTime(_startTime, '-', '-', '_', '0');

		_arrayType = ScopeUtility.getArrayTypeAsString(_currentScope);
		// The zip is placed in the parent of the array directory. This replaces the prefix-only
		// name set by _setNames.
		_zipFileName = new File( _arrayFilesDirectory.getParentFile(), _arrayType + "_" + _reportNameStr + "_" + _serial + ".zip").getAbsolutePath();

		// The requested SP count is compared with the number of non-empty addresses; a mismatch is
		// recorded as an issue. _rscMgr must already be set by then, or this throws.
		if(numberOfSps != _numberOfSPs) {
			addHCKIssue(_rscMgr.getString("CAP_UNABLE_CAPTURE")); 
		}
	}
	
	public boolean isMoreRecentThanFlareR16 () {
		return (_revisionReleaseNumber > 16 );
	}

	/**
	 * Strips the root path from the given path, if it starts with it.
	 */
	public String makePathRelative(String absolutePath) {
		String root = _path.geRootPath();
		
		if( ! absolutePath.startsWith(root)) {
			return absolutePath;
		}

		return absolutePath.substring(root.length());
	}

	public void println(String print) {
		String identifier = utils.getCurrentTime() + "  ";
		if ( _uiLogger != null ) {
			_uiLogger.saveMessage(identifier, print);
		}
		Logger.report(identifier + print);
	}


	public void setFinishTime() {
		_finishTime = new GregorianCalendar();
	}
	
	public void setFbiInstance(FBIAutoStart instance) {
		_fbiInstance = instance;
	}

	/**
	 * Counts only critical and warning issues. A null object is replaced by an empty CapObject, so
	 * the count is then 0.
	 */
	public void setGenericObject( IGenericObject newObject ) {
		_numberOfIssues = 0;
		_genericObject = newObject;
		
		if ( _genericObject == null) {
			_genericObject = new CapObject();
		}
		
		Cap cap = (Cap)_genericObject.getConfig();
		if(cap == null){
			cap = new Cap();	// don't really account for Cx40 null
		}

		Vector capIssues = cap.getIssues();
		if ( capIssues != null ) {
			int size = capIssues.size();
			
			for ( int i = 0; i < size; i++ ) {
				CapIssue issue = (CapIssue) capIssues.get(i);
				
				if( issue == null ) {	// not sure if we need this REVISIT. 
					continue;
				}
				
				if( issue.getSeverity().equalsIgnoreCase("CAP_Critical") ||
					issue.getSeverity().equalsIgnoreCase("CAP_Warning")) {
					_numberOfIssues++;
				}
			}
		}
	}

	public void setIssuesURI(String issuesURI) {
		_issuesURI = issuesURI;
	}

	/**
	 * This method is <b>not</b> okay to use in non-Edison context.
	 * For UTILITY a method in BasicCapServicesFacade should be used.
	 * 
	 * @param array
	 * @param sp true for SP A, false for SP B
	 */
	public void setRlsStatus(int[] array, boolean sp) {
		if( sp) {
			_spArlsStatus = new RlsStatus(array);
		} else {
			_spBrlsStatus = new RlsStatus(array);
		}
	}

	/**
	 * @param setTo the _spaManageFiles to set
	 */
	public void setSPAManageFiles(ArrayList setTo) {
		_spaManageFiles = setTo;
	}

	/**
	 * @param setTo the _spbManageFiles to set
	 */
	public void setSPBManageFiles( ArrayList setTo ) {
		_spbManageFiles = setTo;
	}

	/**
	 * @param date the _spaDate to update
	 */
	public void setSPADate(Date date) {
		_spaDate = date;
	}

	/**
	 * @param date the _spbDate to update
	 */
	public void setSPBDate(Date date) {
		_spbDate = date;
	}
	

	/** 
	 *  the _spaSPcollectTime to set
	 */
	public void setLatestSPASPCollectTime(Date date) {
		_spaSPcollectTime = date;
	}
	

	/** 
	 *  the _spbSPcollectTime to set
	 */
	public void setLatestSPBSPCollectTime(Date date) {
		_spbSPcollectTime = date;
	}
	
	
	/**
	 * @param date the _spaDownloadSPcollectTime to set
	 */
	public void setDownloadSPASPCollectTime( Date date ) {
		_spaDownloadSPcollectTime = date;
	}
	/**
	 * @param date the _spbDownloadSPcollectTime to set
	 */
	public void setDownloadSPBSPCollectTime( Date date ) {
		_spbDownloadSPcollectTime = date;
	}

	public void setSkipZeroDisk(boolean c ) {
		_skipZeroDisk = c;
	}

	/**
	 * This fills the Vector so that TUI can determine if a file fail occurred
	 * For any other context -- this parameter is really ignored.
	 * 
	 * @param collect - Vector of the files created
	 */
	public void setSPCollects(Vector<File> collect) {
		_spCollects = collect;
	}

	/*
	 * this passes the file to data loader
	 */
	public void addSPCollectFile(File file) {
		if (_spCollects == null) {
			_spCollects = new Vector<File>();
		}
		_spCollects.add(file);
	}


	/**
	 * @param cur the SP collect files to report to DataLoader
	 */
	public void setCurrentSPcollects(Vector<?> cur){
		_currentSPCollectFiles=new Vector<File>();
		if(cur!=null){
			for(Object temp:cur){
				if(temp instanceof File){
					File spCollectFile=(File)temp;
					_currentSPCollectFiles.add(spCollectFile);
					if(ZipProcess.spcAPattern.matcher(spCollectFile.getName()).find()){
						_spcAStatus=true;
						continue;
					}
					if(ZipProcess.spcBPattern.matcher(spCollectFile.getName()).find()){
						_spcBStatus=true;
					}

				}
			}
		}
		if(cur==null || cur.size() != _numberOfSPs){
			addHCKIssue(_rscMgr.getString("CAP_FAILED_CAPTURE"));
		}
	}

	/**
	 * @param downloadSpaSPcollectFile the _spaDownloadSPcollectFileName to set
	 */
	public void setDownloadSPASPCollectFileName(String downloadSpaSPcollectFile) {
		_spaFileName = downloadSpaSPcollectFile;
	}

	/**
	 * @param downloadSpbSPcollectFile the _spbDownloadSPcollectFileName to set
	 */
	public void setDownloadSPBSPCollectFileName(String downloadSpbSPcollectFile) {
		_spbFileName = downloadSpbSPcollectFile;
	}



	/**
	 * @param reportName name of the file to create.
	 */
	public void setXmlReportName(String reportName) {
		_xmlReportName = reportName;
	}

	/**
	 * Getting files from the target system is expensive. Data created by this
	 * clean up process would be very useful to analyze when an unexpected
	 * error occurs.
	 */
	public void stopCleanup() {
		_deleteFiles = false;
	}

	/**
	 * Writes a String to the report file {@link #_reportName} and optionally TUI
	 * 
	 * @param msg Text to write to the file and the screen
	 */
	public void WREPORT(String msg) {
		WREPORT(msg, false );
	}
	
	/**
	 * The file is opened in append mode and closed on every call. Synchronising on this stops two
	 * threads in this object writing at once. Write errors are logged, not thrown.
	 */
	public void WREPORT(String msg, boolean toScreen) {
		if ( _reportName != null && _reportName.length () > 0 ) {
			try {
				synchronized(this) {
					final MessageLogger ml = new MessageLogger(getFilePath(_reportName), true);
					ml.saveMessage(msg);
					ml.close();
				}
			} catch( Exception notWritten ) {
				Logger.report(notWritten);
			}
		}
		
		if( toScreen ) {
			println( msg );
		}
	}
	
	/**
	 * Example: "HealthCheck" gives "HealthCheck.txt", "CLARiiONHealthCheckUtility" and
	 * "CLARiiONHealthCheck".
	 */
	private void _setNames( String reportNameStr ) {
		_reportNameStr = reportNameStr;
		_reportName = reportNameStr + TXT;
		_wizardName = CLARIION + reportNameStr + UTILITY;
		_zipFileName = CLARIION + reportNameStr;
	}

	private void _unInitialize() {
		_arrayFilesDirectory =		null;
		_cachedIssues =				new ArrayList();
		_captureParams =			null; 
		_deleteFiles =				true;
		_diskList =					null;
		_fbiInstance = 				null;
		_fbiMonitorTime = 			0L;
		_fbiRunProcess = 			true;
		_finishTime =				null;
		_genericObject =			null;
		_haToolsReport =			null;
		_issuesURI =				null;
		_jobFactory =				null;
		_numberOfIssues =			0;
		_numberOfSPs =				0;
		_path =						new SymbolicPath(null, PATH_FOR_ARRAYS);
		_reportName =				null;
		// Defaults to 19 so the FLARE check in _initialize passes when no "revision" entry is
		// supplied; it only fails if a parsed revision is below SUPPORTED_FLARE_VERSION.
		_revisionReleaseNumber =	19;	// stop something changing from causing recommended exit
		_revisionMajorNumber =		0;
		_rscMgr =					null;
		_serial =					null;
		_skipZeroDisk =				true;
		_spArlsStatus =				null;
		_spBrlsStatus =				null;
		_spCollects = 				null;
		_startTime =				null;
		_ui =						null;
		_uiLogger =					null;
		_wizardName =				null;
		_xmlReportName =			null;
		_zeroDiskCheck =			ZERODISK_STATUS_CHECK;
		/* _zipFileName will be populated only when "_setNames(String reportNameStr)"
		 * is invoked.
		 */
		_zipFileName =				null;
		
		// DL
		_spaManageFiles =			new ArrayList<String>();
		_spbManageFiles =			new ArrayList<String>();
		_spaDate =					null;
		_spbDate =					null;
		_spaFileName =				null;
		_spbFileName =				null;
		_spaDownloadSPcollectTime = null;
		_spbDownloadSPcollectTime = null;
	}

	/**
	 * @return true if this is a valid directory name for working contents
	 */
	private static boolean isValidDir(String dirStr) {
		if ( dirStr == null || dirStr.length() == 0 || dirStr.equals(".") ) {
			return false;
		}
		return true;
	}


	private class CimomParams extends SpCollectParams {
		public CimomParams() {
			super();
		}
		public CimomParams( SpCollectParams toCopy ) {
			super(toCopy);
		}

		/*
		 * returns a new copy of this object
		 */
		public Object clone() {
			return new CimomParams( this );
		}

		/**
		 * Throws instead of returning null, so callers always receive a usable factory.
		 */
		public ICommsFactory getCommsFactory(String reportsPath) throws InvalidParameterException {
			ICommsFactory newOne = _getCIMOMCliFactory(false);
			
			if (newOne == null ) {
				throw new java.security.InvalidParameterException("No valid CLI interface");
			}
			return newOne;
		}
	}

	private class RlsStatus {
		private boolean _isStopped;
		private long _pollPeriod;
		private boolean _isPaused;
		private int _releaseNumber;

		/**
		 * Array fields in order: stopped flag, poll period, paused flag, release number. A shorter
		 * or null array keeps the defaults, and entries after the fourth are ignored. Any non-zero
		 * flag value means true.
		 */
		public RlsStatus( int[] array ) {
			_isStopped =			true;
			_pollPeriod =			0L;
			_isPaused =				false;
			_releaseNumber =		19;		// must be >= 19

			for( int i=0; array != null && i < array.length; i++ ) {
				switch ( i ) {
					case 0:
						_isStopped = (array[i] != 0 );
						break;
					case 1:
						_pollPeriod = array[i];
						break;
					case 2:
						_isPaused =  (array[i] != 0 );
						break;
					case 3:
						_releaseNumber = array[i];
						break;
				}
			}			
		}

		/**
		 * This determines if RLS SHOULD be started. It is NOT running. It can be stopped or paused.
		 * If stopped then zero disk CAN be turned off and FBI can run.
		 * OTHERWISE it is not clear what should happen.
		 *  
		 * @return true if process can start FBI and turn off zero disk process
		 */
		public boolean isStopped() {
			return _isStopped;
		}
		public long getPollPeriod() {
			return _pollPeriod;
		}
		/**
		 * This will always be OVERRIDDEN if the process is not stopped.
		 * 
		 * @return true if FBI can be executed but not turn off zero disk process
		 */
		public boolean isPaused() {
			return _isPaused;
		}
		public int getReleaseNumber() {
			return _releaseNumber;
		}
	}
}

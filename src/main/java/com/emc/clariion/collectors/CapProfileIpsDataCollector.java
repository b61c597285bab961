package com.emc.clariion.collectors;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.JobAdapter;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Vector;

/**
 * Base class for data collection over a list of IP addresses. 
 * <p>
 * Concrete implementations must set the details of the collector which will
 * be called individually for each IP details.
 */
public abstract class CapProfileIpsDataCollector extends JobAdapter {
	/** Fire an update to all listeners with the message compiled elswhere. */
	public static final String UPDATE_MESSAGE = "Message";
	
	/** Fire an update with the current progress. */
	public static final String UPDATE_PROGRESS = "Progress";
	
	/** Fire an update with the current IP address. */
	public static final String IP_ADDRESS = "IPAddress";

	/** Fire an update with the outer loop progress. */
	public static final String MINOR_PROGRESS = "MinorProgress";
		
	/** Collected files. */
	protected Vector _outputFilelist	   = new Vector();

	/** IPs for which data could not be collected. */
	protected Vector _badCollectionIps	   = new Vector();

	/** Destination directory path. */
	protected String _destnDirPath;

	/** Current IP address. */
	protected String _currentIp			   = "";

	/** Collector name. */
	protected String _name				   = "";
	
	/** Celerra Configuration Collector path */
	protected String _celerraPath;
	
	/** Interface to the data collector. */
	private ICapDataCollector _dataCollector =	null;

	/** The IP addresses for which the command must be executed. */
	private Vector _ipsVector = null;
	
	/** The CAP profile in use. */
	private CapProfile _profile = null;

	/** Optional task logger. */
	private ILogger _logger = null;
	
	/** Current progress percentage. */
	private int _progress = 0;
	
	/** Set if an IP was skipped or a command was skipped for a specific IP. */
	private volatile boolean _skip = false;

	/** Return the title of this collector. */
	public abstract String getTitle();

	/** Return the name (or prefix) of the collected files vector. */
	protected abstract String _getCollectedFilesName();

	/** Return the name (or prefix) of the bad IP addresses vector. */
	protected abstract String _getSkippedIpsName();
	
	/** Constructor for derived classes. */
	protected CapProfileIpsDataCollector() {
		super();
	}

	/** Set the required parameters for running. */
	protected void _setParams(Vector ipsVector, CapProfile profile, ILogger logger, ICapDataCollector collector) {
		_ipsVector = ipsVector;
		_profile = profile;
		_logger = logger;
		_dataCollector = collector;
		
		if (_profile != null) {
			_destnDirPath = _profile.getOutputPath();
		}
		
		// Empty rather than null, so collectors that build paths from it never see null.
		if (_destnDirPath == null) {
			_destnDirPath = "";
		}

		if (ipsVector != null && ipsVector.size() > 0) {
			// _currentIp is set before the run so early updates already carry an IP.
			_currentIp = (String)ipsVector.get(0);
		}
	}
	
	/**
	 * Update current state.
	 * This method may be called from any subclass.
	 */
	public void doUpdate(int progress, String msg) {
		_fireUpdate(msg, progress);
		if (_logger != null) {
			_logger.log(msg);
		}
	}
	
	/** Return the current IP. */
	public String getCurrentIp() {
		return _currentIp;
	}
	
	/** Return the destination directory path. */
	public String getDestnDirPath() {
		return _destnDirPath;
	}

	/** Return the list of collected files. */
	public Vector getFilesVector() {
		return _outputFilelist;
	}

	public CapProfile getProfile() {
	    return _profile;
	}
	
	/** Return true if a element was skipped - consult the logs to see which. */
	public boolean isSkipped() {
		return _skip;
	}
	
	/**
	 * Checks if the parameters exist so that the data collection can be run.
	 * <p>
	 * Always true here; subclasses may check further parameters.
	 */
	public boolean isValid() {
	    return true;
	}

	public int _runModule() throws Exception {
		int i = 0;
		
		// Without a collector or a non-empty IP list there is nothing to iterate, so the base
		// class decides the result.
		if (_dataCollector != null && _ipsVector != null && _ipsVector.size() > 0) {
			int vectorSize = _ipsVector.size();
			int ret = 1;
			try {
			    for (i = 0; (i < vectorSize) && (!(isTerminated())) ; i++) {
					_currentIp = (String)_ipsVector.get(i);
					if (_currentIp != null) {
						if (!(utils.isValidAddress(_currentIp))) {
							_badCollectionIps.add(_currentIp);
						} else {
							// Overall progress is the share of IPs already started. Example: the
							// third of 4 IPs (i=2) gives 50.
							_progress = i * 100 / vectorSize;
							_fireUpdate("", 0); // minor progress is reset to zero - we lost sight of it
							_skip = false;
							// A failed collection and a skip raised during collection both count
							// the IP as bad.
							if (!_dataCollector.collectData(_currentIp) || _skip) {
								if (_logger != null) {
									_logger.log("skipping " + _currentIp);
								}
								_badCollectionIps.add(_currentIp);
							}
						}
					}
				}
			} catch (Exception e) {
				_dataCollector.abort();
				ret = -1;
			}

			// A full pass returns 2, even when the loop ended through an exception on its last IP;
			// an early stop keeps 1 or -1.
			if (i >= vectorSize) {
				ret = 2;
			}
			else
			{
				// Every IP not reached because of termination or an exception is reported as bad;
				// the IP that was being collected when an exception hit is included.
				for (int j = i; j < vectorSize; j++) {
					_currentIp = (String)_ipsVector.get(j);
					if (_currentIp != null)
					    _badCollectionIps.add(_currentIp);
				}
			}
			
			return ret;
		}
		
		/* parameters not set - fall back on the base class */
		return super._runModule();
	}

	public void setName(String name) {
		_name = name;
	}

	/** Return the completion event with the collected files and the skipped IPs. */
	protected SVCEvent _getCompletionEvent() {
		SVCEvent rVal = new JobProcessorEndEvent(this, getStatus());

		// Listeners find the file list and the bad IP list under subclass-specific names, so
		// different collectors can be told apart.
		rVal.addRelatedObject(new NamedObject(_getCollectedFilesName(), _outputFilelist));
		rVal.addRelatedObject(new NamedObject(_getSkippedIpsName(), _badCollectionIps));
		return rVal;
	}

	/** Handle the error event - the collected files are discarded. */
	protected void _handleErrorEvent(JobErrorEvent evt) {
	    // Cleared before the base handler runs, so an error never reports partial results.
	    _outputFilelist.removeAllElements();
	    super._handleErrorEvent(evt);
	}
	
	/** Fire an update event with current data. */
	private void _fireUpdate(String msg, int minorProgress) {
		JobUpdateEvent evt = new JobUpdateEvent(this);
		evt.addRelatedObject(new NamedObject(UPDATE_MESSAGE, msg));
		evt.addRelatedObject(new NamedObject(UPDATE_PROGRESS, new Integer(_progress)));
		evt.addRelatedObject(new NamedObject(IP_ADDRESS, _currentIp));
		evt.addRelatedObject(new NamedObject(MINOR_PROGRESS, new Integer(minorProgress)));
		
		_fireEvent(evt);
	}
}

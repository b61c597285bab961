package com.emc.clariion.collectors;

import com.emc.clariion.arrayComms.HostCliCmd;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * IP specific Host data Collector. 
 */
public class CapProfileHostCollector implements ICapDataCollector {
	/** Host collection commands. */
	private static final String[][] HOST_CMDS = { 
												{ "getagent", "-os" }, 
												{ "lunmapinfo", "-messner" }, 
												{ "lunmapinfo", "-capacity", "-wwn" }
												};
	/** The progress increment supported by the collector. */
	private static final int MAX_PROGRESS_STEPS = HOST_CMDS.length;

	/** The prefix used for all collected files. */
	private static final String FILE_NAME_PREFIX = "Host_";

	/** The profile parameters required for each command. */
	private SpCollectParams _params;

	/** The parent interface. */
	private CapProfileIpsDataCollector _parent;

	/** Current command data collector. */
	private HostCliCmd _commsCli = null;
	
	/** Current progress. */
	private int _progress = 0;

	/** Output file path chosen by the last target file check. */
	private String _targetFilePath = null;
	
	/**
	 * Initialise with the required parameters. 
	 * @param profile the CAP profile
	 * @param parent interface pointer
	 */
	public CapProfileHostCollector(CapProfile profile, CapProfileIpsDataCollector parent) {
		_parent = parent;
		_params = new HostParams(profile);
		
	}
	
	/* (non-Javadoc)
	 * @see com.emc.clariion.collectors.ICapDataCollector#abort()
	 */
	public void abort() {
		// notifyAll needs this object's monitor, which abort does not hold, so it throws
		// IllegalMonitorStateException; the catch swallows it, after the interrupt has already
		// been attempted.
		try {
			if (_commsCli != null) {
				_commsCli.interrupt();
			}
    		
			notifyAll();
		}
		catch (Exception ex) {
			/* do nothing */
		}
	}

	/* (non-Javadoc)
	 * @see com.emc.clariion.collectors.ICapDataCollector#collectData(java.lang.String)
	 */
	public boolean collectData(String ip) {
		_progress = 0;
		// getDestnDirPath returns "" rather than null once parameters are set, so the result
		// always holds at least the separator and file name, and the null and empty checks below
		// never trigger.
		String hostFilePath = _parent.getDestnDirPath() + System.getProperty("file.separator") + getFileName(ip);

		if (hostFilePath == null || hostFilePath.length() == 0 || !_clearTargetFiles(hostFilePath)) {
    		return false;
		}

		hostFilePath = _targetFilePath;
		try {
	    	for (int i = 0; i < HOST_CMDS.length; i++) {
				_updateProgress("Host " + ip + ":  " + Arrays.toString(HOST_CMDS[i]));
				_commsCli = new HostCliCmd(null, _params, ip, HOST_CMDS[i], hostFilePath);
				// A failed command ends the collection for this host only when the peer is not a
				// valid agent; otherwise the remaining commands still run.
				if (_commsCli.runCommand() == false) {
					if (_commsCli.isValidPeer() == false) {
						_updateProgress("No information available from  "  + ip + " - agent not running.");
						return false;
					}
				}
				// Checked after every command so a skip raised on the parent stops the collection
				// for this host.
				if (_parent.isSkipped()) {
					return false;
				}
			}
	    	
	    	// All commands write to the same file, and that file is recorded only after every
	    	// command has run.
	    	_parent.getFilesVector().add(new File(hostFilePath));
	    	Logger.report(ip, ip + " Done");
		} catch (Exception ex) {
			Logger.report(ex);
			return false;
		}
    	// Set so the next update moves progress to its last step, which is 100.
    	_progress = MAX_PROGRESS_STEPS - 1;
		_updateProgress(ip + " collection completed");
    	return true;
	}

	/** Get the default file name for the Host output. */
	public static final String getFileName(String ipAddress) {
		return FILE_NAME_PREFIX + ipAddress + ".txt";
	}
	
	/**
	 * Check if the an existing file can be deleted.<p>
	 * If the file exists and is locked and cannot be deleted try a different name. 
	 * @param path full path for the host output file
	 * @return boolean true if the function found a path to use
	 */
	private boolean _clearTargetFiles(String path) {
		boolean ready = false;
		File current = new File(path);
		
		// Up to 10 tries: the original path first, then numbered names 0 to 8. The path found is
		// kept in _targetFilePath for the commands to write to.
		for (int i = 0; i < 10 && !ready; i++) {
			ready = _deleteFile(current);
			if (!ready) {
				String newPath = _addNumberToFileName(path, i);
				current = new File(newPath);
			}
		}
		
		if (ready) {
			_targetFilePath = current.getPath();
		}
		return ready;
	}

	/**
	 * Delete a file.
	 * @param file the file pointer
	 * @return boolean true if the file was deleted
	 */
	private boolean _deleteFile(File file) {
		try {
			if (!file.exists()) {
				return true;
			}

			if (file.delete()) {
				Logger.report("Deleting previous host data collect file");
				return true;
			} else {
				Logger.report("Could not delete previous host data collect file");
				return false;
			}

		} catch (SecurityException se) {
			Logger.report("Could not delete files due to system settings");
			return false;
		}
	}

	/** Add a number to the filename. */
	private String _addNumberToFileName(String fileName, int nPrefixIndex) {
		String newFileName = "";
		int lastIndex = fileName.lastIndexOf(".");
		if (lastIndex == -1) {
			// No dot anywhere in the path: the number is appended directly. Example: "host" with
			// index 3 gives "host3".
			newFileName = fileName + nPrefixIndex;
		} else {
			String suffix = "";
			suffix = fileName.substring(0, lastIndex);
			newFileName = suffix;
			suffix = fileName.substring(lastIndex, fileName.length());
			newFileName = newFileName + "_"
					+ Integer.toString(nPrefixIndex);
			newFileName = newFileName + suffix;

		}
		return newFileName;
	}

	/** Update the progress. */
	private void _updateProgress(String msg) {
		int steps = 100;
		
		if (_progress < MAX_PROGRESS_STEPS) {
			_progress++;
			// Integer percentage over three steps: 1 gives 33, 2 gives 66, 3 gives 100. Once the
			// steps are used up the value stays at 100.
			steps = _progress * 100 / MAX_PROGRESS_STEPS;
		}
		
		_parent.doUpdate(steps, msg);
	}
	
	/** Host collection specific parameter data. */
	private class HostParams extends SpCollectParams {
		/** Constructor. */
		public HostParams() {
		    super();
		}

		/** Constructor with initialization. */
	    public HostParams( SpCollectParams src ) {
	    	super(src);
	    }

		/** Clone this object. */
		public Object clone() {
			return new HostParams(this);
		}
		
		/** Classic CLI interface. */
		public ICommsFactory getCommsFactory(String spIp)
			throws InvalidParameterException {
			// Only the classic CLI factory is offered for host commands, whatever SP IP is passed.
			ICommsFactory commsFactory = _getClassicCliFactory();
		
			if (commsFactory == null) {
				throw new InvalidParameterException("No valid CLI interface");
			}
		
			return commsFactory;
		}	  	
	}
}

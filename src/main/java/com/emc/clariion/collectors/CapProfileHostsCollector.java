package com.emc.clariion.collectors;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.util.Vector;

/**
 * IP address collector for host data. 
 */
public class CapProfileHostsCollector 
extends CapProfileIpsDataCollector {

	/** The name (or prefix) of the collected files vector. */
	public static final String COLLECTED_FILES = "CapProfileHostsCollector.Files";
	
	/** The name (or prefix) of the bad IP addresses vector. */
	public static final String SKIPPED_IPS = "CapProfileHostsCollecter. Bad IP addresses";
	
	/** Default constructor. */
	public CapProfileHostsCollector() {
		super();

		setName("CapProfileHostsCollector");
	}
	
	/** Set the required parameters for running. */
	public void setParams(Vector ipsVector, CapProfile profile, ILogger logger) {
		// The host collector needs this object as its parent, for the destination directory, the
		// skip flag and progress updates.
		_setParams(ipsVector, profile, logger, new CapProfileHostCollector(profile, this));
	}
	
	/** Returns the title of this collector. */
	public String getTitle() {
    	return "Collecting host data...";
    }
	
	/**
	 * Checks if the parameters exist so that the data collection can be run.
	 * <p>
	 * The navicli path is not required for the individual collectors, but the
	 * bulk operation cannot be performed without it.
	 */
	public boolean isValid() {
	    // Throws NullPointerException if setParams has not supplied a profile.
	    String navicliPath = getProfile().getNavicliPath();
		if (navicliPath == null || navicliPath.length() == 0) {
	    	return false;
		}
		
	    return true;
	}

	protected String _getCollectedFilesName() {
		return COLLECTED_FILES;
	}

	protected String _getSkippedIpsName() {
		return SKIPPED_IPS;
	}
}

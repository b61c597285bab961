package com.emc.clariion.collectors;

/**
 * Implemented by the job specific CAP data collectors.
 */
public interface CapProfileDataCollector {

	/**
	 * Method to abort operation. Should only be called from a different
	 * thread to the one calling collectData().
	 */
	public abstract void abort();

	/**
	 * Method to collect the required data.
	 * @param ip IP address to collect data from.
	 * @return boolean true if successful
	 */
	public abstract boolean collectData(String ip);

	/**
	 * Interface to allow implementing classes to update the parent progress
	 * interface.
	 * @param msg message describing the current action
	 */
	public abstract void updateProgress(String msg);
  
}

/*
 * Waits out the time left before the SP collect starts. Each check asks the shared data for the
 * remaining run time, and the job finishes when that time reaches 0 or below. Progress is printed
 * in 30-second steps, only when the step changes. When the skip-zero-disk flag is set, the job
 * finishes on its first check.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class WaitUntilTimeToStartSpCollect extends FactoryJobAdapter {
	final private static String JOB_DESCRIPTION = "Allowing FBI to gather data before starting SPCollect";
	/**
	 * Seconds per progress step used by _reportTime.
	 */
	private static final long CHECK_FACTOR = 30;
	private String _jobDescription = JOB_DESCRIPTION;  
	private long _expectedDuration = 0;
	/**
	 * Last printed step count, so the same remaining time is not printed twice.
	 */
	private long _remainingTime = 0;
	
	public boolean canCancel() {
		return false;
	}

	public long getDelay() {
		return _data.getCheckInterval();
	}
	
	public String getDescription(){
		return _jobDescription;
	}

	public long getExpectedDuration() {
		return _expectedDuration;
	}

	/**
	 * The expected duration starts as the report check value. In skip mode it becomes the
	 * remaining run time, and a notice is printed when less than one 30-second step is left.
	 */
	public IAbstractJob performInitialization() {
		_expectedDuration = _data.getReportCheck();
		
		if (_data.getSkipZeroDisk()) {
			_expectedDuration = _data.getRemainingRunTime(true);
			if(!_reportTime(_expectedDuration)) {
				_data.println("0 seconds remaining for FBI to monitor drives.");
			}
		}
		return null;
	}
	
	public boolean isProcessComplete() throws Exception 
	{
		if (_data.getSkipZeroDisk()) {
			_data.println("Skipped...");
			return true;
		}
		_expectedDuration = _data.getRemainingRunTime(true);
		_reportTime(_expectedDuration);
		return (_expectedDuration <= 0);
	}
	
	/**
	 * Turns milliseconds into whole 30-second steps and prints only when the step count is
	 * positive and has changed. For example, 95000 ms gives 95 / 30 = 3 steps and prints
	 * "Approximately 90 seconds". 25000 ms gives 0 steps and returns false.
	 */
	private boolean _reportTime(long remainTime) {
		remainTime = (remainTime / 1000) / CHECK_FACTOR;//secs
		if (remainTime > 0 && remainTime != _remainingTime) {
			_remainingTime = remainTime;
			remainTime = _remainingTime * CHECK_FACTOR;
			_data.println("Approximately " + Long.toString(remainTime) + 
					" seconds remaining for FBI to monitor drives." );
			return true;
		}
		return false;
	}
}

/*
 * Saves the array's current cache configuration and, unless both read caches and the write cache
 * are already enabled, switches the cache to fixed test sizes with everything enabled.
 * performInitialization must run before isProcessComplete, because it creates the CacheSettings
 * object that isProcessComplete fills. That same object goes to the CacheSettingsRestore job it
 * returns, which uses the saved values to put the configuration back.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

/***
 * This job makes sure that memory caching is turned on for this wizard.
 * 
 *
 */
public class CacheSettingsToOn extends FactoryJobAdapter 
{
	// cache sizes (MB) used during the test
	public static final int CACHE_WRITESIZE = 300;
	public static final int CACHE_READSIZE = 50;				

	private static final String JOB_DESCRIPTION = "Setting memory cache ON";

	private static final String[] CMD_GETCACHE = { "getcache" };
	private static final String[] CMD_SETCACHE_OFF = { "setcache", "-wc", "0", "-rca", "0", "-rcb", "0" };
	private static final String[] CMD_SETCACHE_ON = { "setcache", "-wsza", Integer.toString(CACHE_WRITESIZE),
										"-wszb", Integer.toString(CACHE_WRITESIZE),
										"-rsza", Integer.toString(CACHE_READSIZE),
										"-rszb", Integer.toString(CACHE_READSIZE)	};
	private static final String[] CMD_SETCACHE_ON2 = { "setcache", "-wc", "1", "-rca", "1", "-rcb", "1" };

	private CacheSettings _settings;

	public String getDescription() 
	{
		return JOB_DESCRIPTION;
	}

	public long getExpectedDuration() 
	{
		return 5000;
	}

	/**
	 * Each call creates a fresh settings object, so values from an earlier run never reach the new
	 * restore job.
	 */
	public IAbstractJob performInitialization()
	{
		_settings = new CacheSettings();
		
		return new CacheSettingsRestore(this, _settings);
	}

	public boolean isProcessComplete() throws Exception 
	{
		String cmdout = null;
		
		String ipa = _data.getSpAIp();
		String ipb = _data.getSpBIp();
		String ip = ipa;
		
		// Commands go to SPA's IP, or to SPB's when SPA's is null. With neither IP, the job does
		// nothing and returns true.
		if(ip == null)
			ip = ipb;
		
		if(ip != null)
		{

			String reportName = _data.getLogFile();

			FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);
			_data.println("Saving original cache settings:");
			// Unlike the setcache calls below, getcache is given no log file; its output is read
			// back through getOutput for parsing.
			cmd.exec(ip, CMD_GETCACHE);
			
			_settings.read(cmd.getOutput());
			
			// Cache is reconfigured unless all three caches are enabled already; then it is left as
			// it is, and this job reports that the settings already match.
			if (!_settings.isCacheEnabled())
			{
				_data.println("\tRC A: " + (_settings.rcaState == 1 ? "Enabled" : "Disabled" )
						  	  + " (" + _settings.rsza + " MB)");
				_data.println("\tRC B: " + (_settings.rcbState == 1 ? "Enabled" : "Disabled" )
						  	  + " (" + _settings.rszb + " MB)");
				_data.println("\tWC:   " + (_settings.wcState == 1 ? "Enabled" : "Disabled" )
						  + " (SP A: " + _settings.wsza 
						  + " MB, SP B: " + _settings.wszb + " MB)");
				
				_data.println("Turning cache ON during the test:");
				
				// disable cache before enabling memory fast cache
				cmd.exec(ip, CMD_SETCACHE_OFF, reportName);
				cmd.exec(ip, CMD_SETCACHE_ON, reportName);
				cmd.exec(ip, CMD_SETCACHE_ON2, reportName);
				
				// These messages hold the values of CACHE_READSIZE and CACHE_WRITESIZE as fixed
				// text and have to be edited if those constants change.
				_data.println("\tRC A: Enabled (50 MB)");
				_data.println("\tRC B: Enabled (50 MB)");
				_data.println("\tWC:   Enabled (SP A: 300 MB, SP B: 300 MB)");
			}
			else 
				_data.println("Cache settings already match required test settings.");
		}
		return true;
	}
}

/*
 * Saves the current cache settings and then zeroes the cache sizes for the test. A child
 * CacheSettingsRestore job shares the same settings object so it can put them back.
 * performInitialization must run before isProcessComplete because it creates the settings object
 * that processing reads into. On Express no child is created and processing sends nothing.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class CacheSettingsToOff extends FactoryJobAdapter 
{

	private CacheSettings settings;
	private static final String JOB_DESCRIPTION = "Setting memory cache OFF"; 
	 	 
	public String getDescription()
	  { return JOB_DESCRIPTION; }

	public long getExpectedDuration()
	  { return 5000; }

	public IAbstractJob performInitialization ()
	{
		if (!_data.isNaviExpress())
		{
         settings = new CacheSettings();
         // The restore job receives this same instance, so whatever read fills in during
         // processing is what it later writes back.
         return new CacheSettingsRestore(this, settings);
		}
		else
			return null;
	}
	
	public boolean isProcessComplete() throws Exception
	{
		String spIp = _data.getSpIp();

		if ( (spIp != null) && (spIp.length() > 0) && !_data.isNaviExpress() )
		{  
			FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
	    
			_data.println("Setting memory...");
			_data.println("Saving original cache settings:");
			cli.exec(spIp, new String[]{"getcache"});
			settings.read(cli.getOutput());
			// An all-zero result skips the change, and the restore job then sees the same all-zero
			// settings and also does nothing.
			if (!settings.isCacheUnset())
			{
				_data.println("\tRC A: " + (settings.rcaState == 1 ? "Enabled" : "Disabled") + " (" + settings.rsza + " MB)");
				_data.println("\tRC B: " + (settings.rcbState == 1 ? "Enabled" : "Disabled") + " (" + settings.rszb + " MB)");
				_data.println("\tWC:   " + (settings.wcState == 1 ? "Enabled" : "Disabled") + " (SP A: " + settings.wsza + " MB, SP B: " + settings.wszb + " MB)");
				_data.println("Turning cache OFF during the test:");
				if ( (spIp != null) && (spIp.length() > 0) )
				{
					// The caches are disabled, their sizes set to zero, then enabled again at zero
					// size, with output going to the log file rather than the report.
					cli.exec(spIp, new String[]{"setcache", "-wc", "0", "-rca", "0", "-rcb", "0"}, _data.getLogFile());
					cli.exec(spIp, new String[]{"setcache", "-wsza", "0", "-wszb", "0", "-rsza", "0", "-rszb", "0"}, _data.getLogFile());
					cli.exec(spIp, new String[]{"setcache", "-wc", "1", "-rca", "1", "-rcb", "1"}, _data.getLogFile());
				}
			}
			else
			{
				_data.println("Cache settings already match required test settings.");
			}
		}
		return true;
	}
}

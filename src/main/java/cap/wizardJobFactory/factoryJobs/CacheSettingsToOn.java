/*
 * Saves the current cache settings and, unless all three caches are already enabled, sets each
 * processor's write cache to 300 MB and read cache to 50 MB and enables them.
 * performInitialization creates the shared settings object and a CacheSettingsRestore child that
 * later writes the saved values back. It must run before processing, which reads into that object.
 * On Express neither the child job nor any command is created.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class CacheSettingsToOn extends FactoryJobAdapter 
{
	/**
	 * Used to build the size command, but the messages printed after the change spell out 300 and
	 * 50 as literals, so the two must be edited together.
	 */
	public static final int CACHE_WRITESIZE = 300;
	public static final int CACHE_READSIZE = 50;
   private static final String JOB_DESCRIPTION = "Setting memory cache ON"; 
	private static final String[] GETCACHE_CMD = {"getcache"};
   private static final String[] SETCACHEOFF_CMD = {"setcache", "-wc", "0", "-rca", "0", "-rcb", "0"};
	private static final String[] SETCACHESIZE_CMD = {"setcache", "-wsza", Integer.toString(CACHE_WRITESIZE), "-wszb", Integer.toString(CACHE_WRITESIZE), "-rsza", Integer.toString(CACHE_READSIZE), "-rszb", Integer.toString(CACHE_READSIZE)};
	private static final String[] SETCACHEON_CMD = {"setcache", "-wc", "1", "-rca", "1", "-rcb", "1"};

	private CacheSettings _settings;

	public String getDescription()
		{ return JOB_DESCRIPTION; }

	public long getExpectedDuration()
		{ return 5000; }

	public IAbstractJob performInitialization ()
	{
		if (!_data.isNaviExpress())
		{
			_settings = new CacheSettings();
			return new CacheSettingsRestore(this, _settings);
		}
		else
			return null;
	}
	
	public boolean isProcessComplete() throws Exception
	{
		String spIp = _data.getSpIp();
	          
		if ( (spIp != null) && (spIp.length() > 0) && (!_data.isNaviExpress()) )
		{  
			FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
			_data.println("Saving original cache settings:");
			cli.exec(spIp, GETCACHE_CMD);
			_settings.read(cli.getOutput());
			// The caches are changed unless all three are enabled already; the restore job writes
			// back only saved settings that are not all zero, so a cache never set up stays on.
			if (_settings.rcaState == 0 || _settings.rcbState == 0 || _settings.wcState == 0)
			{
				_data.println("\tRC A: " + (_settings.rcaState == 1 ? "Enabled" : "Disabled") + " (" + _settings.rsza + " MB)");
				_data.println("\tRC B: " + (_settings.rcbState == 1 ? "Enabled" : "Disabled") + " (" + _settings.rszb + " MB)");
				_data.println("\tWC:   " + (_settings.wcState == 1 ? "Enabled" : "Disabled") + " (SP A: " + _settings.wsza + " MB, SP B: " + _settings.wszb + " MB)");
				_data.println("Turning cache ON during the test:");
				// Caches are disabled before the sizes change and enabled afterwards. For example,
				// a read cache found disabled triggers all three commands even if the write cache
				// was already on.
				cli.exec(spIp, SETCACHEOFF_CMD, _data.getLogFile());
				cli.exec(spIp, SETCACHESIZE_CMD, _data.getLogFile());
				cli.exec(spIp, SETCACHEON_CMD, _data.getLogFile());
				_data.println("\tRC A: Enabled (50 MB)");
				_data.println("\tRC B: Enabled (50 MB)");
				_data.println("\tWC:   Enabled (SP A: 300 MB, SP B: 300 MB)"); 
			}
			else
			{
				_data.println("Cache settings already match required test settings.");
			}
		}
		return true;
	}
}

/*
 * Runs as the child job that the cache-changing jobs create with a shared CacheSettings object,
 * which their processing fills in. It writes those saved values back to the array by turning the
 * caches off, applying the saved sizes and then applying the saved enabled states. Nothing is sent
 * when the settings are all zero, the general address is missing or the configuration is Express.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

public class CacheSettingsRestore extends FactoryJobAdapter 
{
	private static final String JOB_DESCRIPTION = "Restoring Cache Statistics"; 
	 
	private static final String[] SETCACHEOFF_CMD = {"setcache", "-wc", "0", "-rca", "0", "-rcb", "0"};
	
	private CacheSettings _settings;

	public String getDescription()
	  { return JOB_DESCRIPTION; }

	public long getExpectedDuration()
	  { return 5000; }
  
	CacheSettingsRestore(FactoryJobAdapter parentJob, CacheSettings settings)
	{
		super(parentJob);
		_settings = settings;
	}

	public boolean isProcessComplete() throws Exception
	{
		if (_settings.isCacheUnset())
		{
			_data.println("\tNo changes to cache settings required.");
		}
		else
       {
          String spIp = _data.getSpIp();
             
          if ( (spIp != null) && (spIp.length() > 0) && !_data.isNaviExpress() )
          {  
             FactoryCliCmd cli = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
    
             // The caches are switched off before the sizes change and their states are restored
             // last, the same order the changing jobs use.
             cli.exec(spIp, SETCACHEOFF_CMD);

             cli.exec(spIp, new String[]{"setcache", "-wsza", Long.toString(_settings.wsza), 
                  "-wszb", Long.toString(_settings.wszb), "-rsza", Long.toString(_settings.rsza), 
                  "-rszb", Long.toString(_settings.rszb)});

             cli.exec(spIp, new String[]{"setcache", "-wc", Long.toString(_settings.wcState), 
                  "-rca", Long.toString(_settings.rcaState), "-rcb", Long.toString(_settings.rcbState)});
          }
       }
		return true;
	}
}

package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

/***
 * This job knows how to restore the memory cache config to the user's specified settings
 *
 */
public class CacheSettingsRestore extends FactoryJobAdapter {
	/***List of strings to describe this job. */
	private static final String JOB_DESCRIPTION = "Restoring Cache Statistics";
	private static final String[] CMD_SETCACHE_OFF = { "setcache", "-wc", "0", "-rca", "0", "-rcb", "0" };

	private CacheSettings _settings;

	CacheSettingsRestore(FactoryJobAdapter base, CacheSettings settings) {
		super(base);
		_settings = settings;
	}

	public String getDescription() {
		return JOB_DESCRIPTION;
	}

	public long getExpectedDuration() {
		return 5000;
	}

	public boolean isProcessComplete() throws Exception {
		// The settings object is shared with CacheSettingsToOn, which fills it in. If all three
		// caches were enabled already, that job changed nothing and nothing is restored.
		if (_settings.isCacheEnabled()) // nothing to do
			_data.println("\tNo changes to cache settings required.");
		else {
			String cmdout = null;
			String ipa = _data.getSpAIp();
			String ipb = _data.getSpBIp();
			String ip = ipa;

			// Only one SP address is used; the setcache commands are sent to SPA when present,
			// otherwise SPB.
			if (ip == null)
				ip = ipb;

			if (ip != null) {
				// All caches are turned off first, then the sizes are set, then the states, in
				// that order. The sizes are written before the enable flags so that no cache is
				// switched on with the wrong size.
				FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);

				// temporarily set cache to 0
				cmd.exec(ip, CMD_SETCACHE_OFF);

				// re-configure cache with the settings the user originally had
				// set the sizes first
				String[] CMD_SETCACHE2 = { "setcache", "-wsza", Long.toString(_settings.wsza),
						"-wszb", Long.toString(_settings.wszb),
						"-rsza", Long.toString(_settings.rsza),
						"-rszb", Long.toString(_settings.rszb)
				};
				cmd.exec(ip, CMD_SETCACHE2);

				// set the on/off state now
				String[] CMD_SETCACHE3 = { "setcache", "-wc", Long.toString(_settings.wcState),
						"-rca", Long.toString(_settings.rcaState),
						"-rcb", Long.toString(_settings.rcbState)
				};
				cmd.exec(ip, CMD_SETCACHE3);
			}
		}
		return true;
	}
}

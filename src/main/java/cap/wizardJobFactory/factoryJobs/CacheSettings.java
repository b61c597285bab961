/*
 * Holds cache sizes and enabled flags parsed from the text output of a cache query, with 0 in
 * every field meaning nothing was found. read only sets fields and never resets them to zero, so a
 * fresh instance is needed for each query.
 */
package cap.wizardJobFactory.factoryJobs;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * This class is used to store cache settings.
 */
public class CacheSettings
{
	public long wsza;
	public long wszb;
	public long rsza;
	public long rszb;
	public long rcaState;
	public long rcbState;
	public long wcState;

	public CacheSettings()
	{
		wsza = 0;
		wszb = 0;
		rsza = 0;
		rszb = 0;
		rcaState = 0;
		rcbState = 0;
		wcState = 0;
	}
	
	/**
	 * All seven fields at zero is the unset signal the cache jobs use to skip saving and
	 * restoring.
	 */
	public boolean isCacheUnset()
	{
		if (	(wsza == 0) &&
				(wszb == 0) &&
				(rsza == 0) &&
				(rszb == 0) &&
				(rcaState == 0) &&
				(rcbState == 0) &&
				(wcState == 0) )
			return true;
		else
			return false;
	}
	
	public void read (String caches) throws Exception
	{
		String line = "";
		BufferedReader in = new BufferedReader( new StringReader( caches ));

		String info = "";
	
		while ((line = in.readLine()) != null)
		{	
			// A state flag becomes 1 only when its line contains "Enabled"; a disabled state
			// leaves the field at 0.
			if (line.matches("^.*SPA Read Cache State.*Enabled.*$"))
			{
				rcaState = 1;
			}
			if (line.matches("^.*SPB Read Cache State.*Enabled.*$"))
			{
				rcbState = 1;
			}
			if (line.matches("^.*SP Write Cache State.*Enabled.*$"))
			{
				wcState = 1;
			}
			// The size is the text after the first '=', trimmed, so "SPA Read Cache Size = 50"
			// sets rsza to 50. A matching line without '=' passes the whole line to parseInt,
			// which throws.
			if (line.matches("^.*SPA Read Cache Size.*\\d+\\s*$"))
			{
				rsza = Integer.parseInt(line.substring(line.indexOf('=')+1).trim());
			}
			if (line.matches("^.*SPB Read Cache Size.*\\d+\\s*$"))
			{
				rszb = Integer.parseInt(line.substring(line.indexOf('=')+1).trim());
			}
			if (line.matches("^.*SPA Write Cache Size.*\\d+\\s*$"))
			{
				wsza = Integer.parseInt(line.substring(line.indexOf('=')+1).trim());
			}
			if (line.matches("^.*SPB Write Cache Size.*\\d+\\s*$"))
			{
				wszb = Integer.parseInt(line.substring(line.indexOf('=')+1).trim());
			}
		}
	}
}

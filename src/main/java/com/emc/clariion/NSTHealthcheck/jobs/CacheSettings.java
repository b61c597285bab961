/*
 * Holds the read and write cache sizes and on/off states parsed from getcache output, so they can
 * be saved before a test changes them and put back afterwards.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import java.io.BufferedReader;
import java.io.StringReader;

public class CacheSettings
{
	/**
	 * Sizes are the whole numbers after the '=' on matching lines. Each state is 1 when its line
	 * contains Enabled and otherwise stays 0.
	 */
	public long wsza;
	public long wszb;
	public long rsza;
	public long rszb;
	public long rcaState;
	public long rcbState;
	public long wcState;
	
	public CacheSettings()
	{
		wsza = wszb = rsza = rszb = rcaState = rcbState = wcState = 0;
	}
		
	/**
	 * True only while all seven fields are still zero, as after construction or when read found no
	 * matching line.
	 */
	public boolean isCacheUnset()
	{
		if(wsza != 0 || wszb != 0 || rsza != 0 || rszb != 0 || rcaState != 0 || rcbState != 0 ||  wcState != 0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * True when both read caches and the write cache are enabled: the cache test changes nothing
	 * then, and the restore has nothing to put back.
	 */
	public boolean isCacheEnabled()
	{
		return rcaState == 1 && rcbState == 1 && wcState == 1;
	}

	// Extract memory cache settings from getcache results 
	public void read(String cmdOut) throws Exception
	{

		// Every line is tested against all seven patterns, and a later match overwrites an earlier
		// one. States are only ever set to 1, so a Disabled line leaves the previous value.
		BufferedReader reader = new BufferedReader( new StringReader(cmdOut) );

		String line = "";
		while((line = reader.readLine()) != null)
		{
			if ( line.matches("^.*SPA Read Cache State.*Enabled.*$"))
			{
				this.rcaState = 1;
			}

			if ( line.matches("^.*SPB Read Cache State.*Enabled.*$"))
			{
				this.rcbState = 1;
			}

			if ( line.matches("^.*SP Write Cache State.*Enabled.*$"))
			{
				this.wcState = 1;
			}

			if ( line.matches("^.*SPA Read Cache Size.*\\d+\\s*$") )
			{
				String chunk = line.substring(line.indexOf('=') + 1);
				this.rsza = Integer.parseInt( chunk.trim() );
			}

			if ( line.matches("^.*SPB Read Cache Size.*\\d+\\s*$") )
			{
				String chunk = line.substring(line.indexOf('=') + 1);
				this.rszb = Integer.parseInt( chunk.trim() );
			}

			if ( line.matches("^.*SPA Write Cache Size.*\\d+\\s*$") )
			{
				String chunk = line.substring(line.indexOf('=') + 1);
				this.wsza = Integer.parseInt( chunk.trim() );
			}

			if ( line.matches("^.*SPB Write Cache Size.*\\d+\\s*$") )
			{
				String chunk = line.substring(line.indexOf('=') + 1);
				this.wszb = Integer.parseInt( chunk.trim() );
			}
		}	
	}
}

package com.emc.clariion.utility1.telnet;

/**
 * Maps a key, as the program types it, to the chars the terminal sends for it. By default a
 * key is sent as itself.
 */
public abstract class AMapper
{
	/**
	 * Subclasses override this for keys that a terminal sends as other chars.
	 */
	public String map(char xKey)
	{
		return String.valueOf(xKey);
	}
}

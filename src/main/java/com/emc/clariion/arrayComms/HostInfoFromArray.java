package com.emc.clariion.arrayComms;

/**
 * Host record from the array; the uid and server fields are trimmed, and a null argument would
 * throw.
 */
public class HostInfoFromArray
{
	//Need to use integer and not boolean, because we have yet an other state
	private	final	static	int	IGNORED		= -1;
	private	final	static	int	INCLUDED 	=  0;
	private	final	static	int	EXCLUDED	=  1;

	private String uid;
	private String serverName;
	private String serverIpAddress;
	private int	   state;  //0 -> Included,  1 -> Excluded, -1-> Ignored (See above)

	public boolean isIgnored()
	{
		return state == IGNORED;
	}
	
	public void setIgnored()
	{
		state = IGNORED;
	}
	
	public boolean isIncluded()
	{
		return state == INCLUDED;
	}
	
	public void setIncluded()
	{
		state = INCLUDED;
	}
	
	public boolean isExcluded()
	{
		return state == EXCLUDED;
	}
	
	public void setExcluded()
	{
		state = EXCLUDED;
	}
	
	public String getUid()
	{
		return uid;
	}

	public String getServerName()
	{
		return serverName;
	}

	/**
	 * A null name throws NullPointerException at trim.
	 */
	public void setServerName(String serverName)
	{
		this.serverName = serverName.trim();
	}

	public String getServerIpAddress()
	{
		return serverIpAddress;
	}

	public void setServerIpAddress(String serverIpAddress)
	{
		this.serverIpAddress = serverIpAddress.trim();
	}

	/**
	 * @param uid           is unique id of the host
	 */
	public	HostInfoFromArray(String uid)
	{
		this.uid			= uid.trim();
		this.state			= INCLUDED;
	}

	
}

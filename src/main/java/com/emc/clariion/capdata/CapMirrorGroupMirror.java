/*
 * Holds the name, own WWN, primary and secondary WWNs and remote array WWN of one mirror in a
 * group as plain strings. Every field starts as "Unknown", so a getter returns that text until its
 * setter runs, and the setters accept any value, null included, without checks.
 */
package com.emc.clariion.capdata;

public class CapMirrorGroupMirror
{
	private String name = "Unknown";
	private String wwn = "Unknown";
	private String primaryWwn = "Unknown";
	private String secondaryWwn = "Unknown";
	private String remoteArrayWwn = "Unknown";
	
	public CapMirrorGroupMirror()
	{
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	public void setWwn(String wwn)
	{
		this.wwn = wwn;
	}
	public void setPrimaryWwn(String primaryWwn)
	{
		this.primaryWwn = primaryWwn;
	}
	public void setSecondaryWwn(String secondaryWwn)
	{
		this.secondaryWwn = secondaryWwn;
	}
	public void setRemoteArrayWwn(String remoteArrayWwn)
	{
		this.remoteArrayWwn = remoteArrayWwn;
	}
	
	public String getName()
	{
		return name;
	}
	public String getWwn()
	{
		return wwn;
	}
	public String getPrimaryWwn()
	{
		return primaryWwn;
	}
	public String getSecondaryWwn()
	{
		return secondaryWwn;
	}
	public String getRemoteArrayWwn()
	{
		return remoteArrayWwn;
	}
}

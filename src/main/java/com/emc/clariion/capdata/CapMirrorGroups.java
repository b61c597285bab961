/*
 * Holds two group limits as strings and a Vector of CapAsyncMirror entries. The limits start as
 * "Unknown" and the Vector starts empty.
 */
package com.emc.clariion.capdata;

import java.util.Vector;

public class CapMirrorGroups
{
	private String maxGroups = "Unknown";
	private String maxMirrorsPerGroup = "Unknown";
	private Vector<CapAsyncMirror> asyncMirrorGroups = new Vector<CapAsyncMirror>();
	
	public CapMirrorGroups()
	{
	}
	
	public void setMaxGroups(String maxGroups)
	{
		this.maxGroups = maxGroups;
	}
	public void setMaxMirrorsPerGroup(String maxMirrorsPerGroup)
	{
		this.maxMirrorsPerGroup = maxMirrorsPerGroup;
	}
	
	/**
	 * Stores the caller's Vector itself, so later changes through either reference show in both. A
	 * null argument replaces the empty default.
	 */
	public void setAsyncMirrorGroups(Vector<CapAsyncMirror> asyncMirrorGroups)
	{
		this.asyncMirrorGroups = asyncMirrorGroups;
	}
	
	public String getMaxGroups()
	{
		return maxGroups;
	}
	public String getMaxMirrorsPerGroup()
	{
		return maxMirrorsPerGroup;
	}
	
	public Vector<CapAsyncMirror> getAsyncMirrorGroups()
	{
		return this.asyncMirrorGroups;
	}
}

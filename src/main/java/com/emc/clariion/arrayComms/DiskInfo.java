/*
 * Immutable pair of a disk id and whether that disk is bound.
 */
package com.emc.clariion.arrayComms;

public class 	DiskInfo
{
	private boolean bound;
	private	String	id;
	
	public DiskInfo(String id, boolean bound)
	{
		this.id = id;
		this.bound = bound;
	}

	public boolean isBound()
	{
		return bound;
	}
	
	public String getId()
	{
		return id;
	}
}

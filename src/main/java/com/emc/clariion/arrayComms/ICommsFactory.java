package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

/** The intent is that ArrayComms reads LINUX/Solaris open up plugin for the environment. 
 * 
 */
public interface ICommsFactory
{
	/**
	 * Whether this factory can be used in the current environment.
	 */
	public boolean isValid();
	
	/**
	 * The user has browsed to a new place for the cli software.
	 */
	public void	setCliPath(String cliPath);
	
	/**
	 * Returns the path of the cli software.
	 */
	public String	getCliPath();
	
	/**
	 * User wants to know the version.
	 */
	public String getDesc();
	
	/**
	 * This is part of factory - based on what type of comms we are using.
	 */
	public IArrayComms	getArrayComms(ArrayCommsInfo info);
	
	/**
	 * Returns the authenticator for the given parameters.
	 */
	public ICommsAuthenticator	getAuthenticator (SpCollectParams params);
}

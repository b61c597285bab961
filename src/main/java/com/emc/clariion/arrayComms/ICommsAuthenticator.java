package com.emc.clariion.arrayComms;

import java.awt.Component;
import java.security.InvalidParameterException;

/**
 * Supplies and validates the credentials used for array communication.
 */
public interface ICommsAuthenticator
{
	/**
	 * The environment uses the password to log in to this box.
	 * 
	 * @param iter    Iterator object from getIterator() 
	 */
	boolean isCredentialsValid(Object iter, Component comp, String expectedId) throws InvalidParameterException;

	/**
	 * Return the password and, optionally, the user name and domain name.
	 *
	 * isCredentialsValid is always called first.  isCredentialsValid will normally
	 * retrieve the correct credentials, which getCredentials then retrieves.
	 * 
	 * @param iter    Iterator object from getIterator() 
	 */
	String getCredentials(Object iter, Component comp, String expectedId) throws InvalidParameterException;

	/**
	 * Queries for a different user name and password, and then accepts the response.
	 * 
	 *  The Comms factory will change, if possible, to new credentials.	
	 */
	void setCredentials();
	
	/**
	 * Returns an Iterator(1.4) or Enumeration(1.3)
	 */
	Object getIterator(); 

	/**
	 * Ends use of an iterator from getIterator().
	 */
	void release(Object iter);

	/**
	 * The iterator argument is the Object from getIterator(); a wrong type may throw
	 * InvalidParameterException.
	 */
	boolean hasNext(Object iter) throws InvalidParameterException;
	
	/**
	 * Called by ArrayComms.interruptComms 
	 */
	void cancel();

	/**
	 * Clears the credentials held by this authenticator.
	 */
	void resetCredentials();
}

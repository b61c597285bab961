/*
 * Supplies CLI login arguments for an array connection, prompting through a shared modal dialog
 * when the stored domain credentials are missing or not accepted. A caller takes an iterator from
 * getIterator, loops on hasNext and getCredentials, and hands the iterator back to release. The
 * instance-wide counter _iterator limits that loop to three passes, and cancel can end it early.
 * One static lock is taken by whichever iterator calls checkStoredSecurity, so only one object at
 * a time uses the dialog. Entered values stay in an AuthParams object until setCredentials copies
 * valid ones back into the SpCollectParams.
 */
package com.emc.clariion.utility1;

import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticatorDialog;

import java.awt.Color;
import java.awt.Component;
import java.security.InvalidParameterException;
import java.util.Vector;

public class CliAuthenticator implements ICommsAuthenticator
{
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Static, so one lock is shared by every instance; it is cleared by release and by a
     * successful AuthParams.setCredentials.
     */
    private static SimpleLock dialogLock = new SimpleLock();

    private SpCollectParams _params;
    private AuthParams _authParams;
    /**
     * Attempt counter shared by all iterators of this instance: the outer hasNext advances it,
     * cancel raises it to the limit, and getIterator and release set it back to 0.
     */
    private int _iterator = 0;
    private int _iteratorMax = MAX_RETRY_COUNT;

    /**
     * Live iterators, guarded by synchronizing on the vector itself; when it becomes empty,
     * release resets the counter and the limit.
     */
    private Vector iterators = new Vector();

    public CliAuthenticator( SpCollectParams params )
    {
        _params = params;
        // Must come after _params is assigned, because the AuthParams constructor reads the stored
        // credentials from it.
        _authParams = new AuthParams();
    }
    
    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#isCredentialsValid(java.lang.Object, java.awt.Component, java.lang.String)
     */
    public boolean isCredentialsValid( Object obj, Component parent, String displayId )
            throws InvalidParameterException
    {
        return false;
    }

    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#cancel()
     */
    public void cancel()
    {
        // Setting the counter to the limit makes the next outer hasNext fail its "_iterator++ <
        // _iteratorMax" test, so the attempt loop ends.
        _iterator = _iteratorMax;
        
    }

    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#getIterator()
     */
    public Object getIterator()
    {
        // The iterator's constructor resets the shared counter to 0, which restarts the attempt
        // count for this instance.
        authIterator newIter = new authIterator();
        synchronized ( iterators )
        {
            iterators.add( newIter );
        }

        return newIter;
    }

    private class authIterator
    {
        private int __iterValue = 0;

        public authIterator()
        {
            _iterator = 0;
        }

        public boolean hasNext()
        {
            // True unless the shared counter has gone down since this iterator last looked, for
            // example after another getIterator reset it to 0; the value seen is then remembered
            // for the next check.
            boolean res = __iterValue <= _iterator;
            __iterValue = _iterator;
            return res;
        }

        public void checkStoredSecurity()
        {
            // Only waits for the shared lock when this iterator does not already hold it.
            if ( dialogLock.get() != this )
            {
                // Set the dialog lock so only one object at atime can
                // use the dialog
                try
                {
                    dialogLock.set( this );
                }
                catch ( InterruptedException ex )
                {
                    // Interrupted while waiting: give up authenticating
                    cancel();
                }
            }
        }
    }

    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#getCredentials(java.lang.Object, java.awt.Component, java.lang.String)
     */
    public String getCredentials( Object iterator, Component parent, String displayId )
            throws InvalidParameterException
    {        
        authIterator iter = (authIterator) iterator;
        iter.checkStoredSecurity();
        
        // Check for cancelation
        if( !iter.hasNext() )
        {
            // Reached when the shared counter was reset below the value this iterator last saw.
            throw new InvalidParameterException();
        }
        
        // When no update is pending the dialog is skipped and the stored values are returned
        // unchanged; a cancelled dialog ends in the exception below.
        if ( _authParams.showDialog( parent, displayId ) )
        {
            return _authParams.getCredentialsAsString();
        }
        else
        {
            throw new InvalidParameterException();
        }

    }

    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#hasNext(java.lang.Object)
     */
    public boolean hasNext( Object iterator ) throws InvalidParameterException
    {
        authIterator iter = (authIterator) iterator;
        iter.checkStoredSecurity();

        // The counter test runs only after the iterator test passes. From a fresh iterator the
        // counter goes 0 to 1, 1 to 2 and 2 to 3 on three true results, then 3 < 3 fails and the
        // counter becomes 4, giving at most three attempts.
        return iter.hasNext() && _iterator++ < _iteratorMax;
    }

    /**
     * 
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#release(java.lang.Object)
     */
    public void release( Object iterator )
    {
        synchronized ( iterators )
        {
            iterators.remove( iterator );

            // Release the dialog lock
            dialogLock.clear();
            
            // Counter and limit go back to their starting values only once no iterator is left.
            if ( iterators.isEmpty() )
            {
                // If array is empty then reset the iterator
                _iterator = 0;
                _iteratorMax = MAX_RETRY_COUNT;
            }
        }        
    }

    private class AuthParams
    {
        private String __domainPassword;
        private String __domainUsername;
        private String __scope;
        private boolean __updateSecurity;

        public AuthParams()
        {
            __domainPassword = _params.getDomainPassword();
            __domainUsername = _params.getDomainUsername();
            __scope = _params.getScope();
            // Stored values that fail isValid mark an update as pending from the start, so the
            // first showDialog prompts; valid stored values are used without a dialog.
            __updateSecurity = !isValid();
        }

        public synchronized String getCredentialsAsString()
        {
            String res = "";

            // For user "admin", password "pw" and scope "Global" this builds "-user admin
            // -password pw -scope 0 "; a scope of "Local" or null gives "-scope 1 ", and invalid
            // values give the empty string.
            if ( isValid() )
            {
                res += "-user " + __domainUsername + " ";
                res += "-password " + __domainPassword + " ";
                res += "-scope " + ( "Global".equalsIgnoreCase( __scope ) ? "0 " : "1 " );
            }

            return res;
        }

        public synchronized boolean isValid()
        {
            // Username and password must be non-empty and not "Unknown" in any letter case, and
            // the scope must pass _isValidScope.
            return __domainPassword != null && __domainPassword.length() != 0
                    && !__domainPassword.equalsIgnoreCase( "Unknown" ) && __domainUsername != null
                    && __domainUsername.length() != 0 && !__domainUsername.equalsIgnoreCase( "Unknown" )
                    && _isValidScope( __scope );
        }

        public synchronized void resetCredentials()
        {
            __updateSecurity = true;
        }

        public synchronized void setCredentials()
        {
            // Acts only after a prompt or reset. Valid values are written back to _params, the
            // pending flag is cleared and the dialog lock is freed; invalid values keep the flag
            // set, so the next showDialog asks again.
            if ( __updateSecurity )
            {
                if ( isValid() )
                {
                    __updateSecurity = false;
                    _params.setDomainUsername( __domainUsername );
                    _params.setDomainPassword( __domainPassword );
                    _params.setScope( __scope );
                    dialogLock.clear();
                }
                else
                {
                    resetCredentials();
                }
            }
        }

        public boolean showDialog( Component parent, String displayId )
        {
            // The flag stays set after the user enters values, so each call prompts again until
            // setCredentials accepts them.
            if ( __updateSecurity )
            {
                UserAuthenticatorDialog dialog = UserAuthenticatorDialog.getDialog( parent );
                dialog.setModal( true );
                // Stored values that exist but failed lead to an error title and a red message;
                // missing values skip this.
                if ( __domainUsername != null && __domainUsername.length() > 0
                        && __domainPassword != null && __domainPassword.length() > 0 )
                {
                    dialog.setTitle( "Login Error for array" + displayId );
                    dialog.setForeGroundColour( Color.red );
                    dialog.setMessage( "Please provide valid login credentials" );
                }
                dialog.setUsername( __domainUsername );
                dialog.setPassword( __domainPassword );
                dialog.setScope( __scope );
                dialog.setScopeEnable( true );
                dialog.raise();
                if ( dialog.getCancelled() )
                {
                    // On cancel the shared params are cleaned and false is returned, which
                    // getCredentials turns into InvalidParameterException.
                    _params.clean();
                    return false;
                }
                else
                {
                    // Takes the same lock as the synchronized methods, so they never read a
                    // half-updated set of the three values.
                    synchronized(this)
                    {
                        __domainUsername = dialog.getUsername();
                        __domainPassword = new String( dialog.getPassword() );
                        __scope = dialog.getScope();                        
                    }
                }
            }

            return true;
        }
    }

    /**
     * Establish if a provided scope is a valid String value
     * 
     * @param scope
     * @return TRUE if valid scope
     */
    private static boolean _isValidScope( String scope )
    {
        // A null scope counts as valid; otherwise the whole string must be exactly "Global" or
        // "Local" in that case, so "global" fails.
        if ( scope == null )
        {
            return true;
        }
        return scope.matches( "Global|Local" );
    }

    /**
     * Marks the stored authentication parameters as needing to be asked for again.
     */
    public synchronized void resetCredentials() {
        _authParams.resetCredentials();        
    }

    /**
     * Stores the entered authentication parameters in the params if an update
     * is pending and they are valid.
     */
    public synchronized void setCredentials() {
        _authParams.setCredentials();
    }
}

/*
 * Runs an interactive credential retry loop for reaching an array over cimapi. A caller takes an
 * iterator, alternates hasNext and isCredentialsValid until a login succeeds, the budget of three
 * attempts runs out or the dialog is cancelled, then calls release. AuthParams keeps a working
 * copy of the domain username, password and scope from SpCollectParams. It prompts through a modal
 * dialog when those values are flagged for update and tests them by logging in over HTTP. The
 * attempt counter is shared by all iterators of one instance, while dialogLock is static and so
 * shared across instances.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.cimapi.CIMAPI;
import com.emc.navisphere.commapi.http.JNfxNetworkBuilder;
import com.emc.navisphere.commapi.util.NaviSecurityInfoUtil;
import com.emc.navisphere.commapi.util.NaviUserCredential;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticatorDialog;
import com.emc.navisphere.service.svcframework.utility.utils;
import com.emc.services.loginservice.IFxCredential;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Vector;

public class CIMOMAuthenticator implements ICommsAuthenticator
{
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Static, so every authenticator shares one lock; it records which iterator owns credential
     * checking and is cleared on release and after credentials are written back.
     */
    private static SimpleLock dialogLock = new SimpleLock();
    private SpCollectParams _params = null;
    private AuthParams _authParams = null;
    /**
     * Shared attempt counter: zeroed by each new iterator and by the last release, raised by
     * hasNext, and forced to the maximum by cancel.
     */
    private int _iterator = 0;
    private int _iteratorMax = MAX_RETRY_COUNT;
    /**
     * Live iterators, guarded by their own monitor so release can tell when the last one is gone.
     */
    private Vector iterators = new Vector();
    /**
     * Assigned by the AuthParams constructor, not here.
     */
    private JNfxNetworkBuilder _networkBuilder = null;

    public CIMOMAuthenticator(SpCollectParams params)
    {
        _params = params;
        // AuthParams reads _params in its constructor, so _params must be set first.
        _authParams = new AuthParams();
    }

    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#cancel()
     */
    public void cancel()
    {
        // With the counter at the maximum, the next hasNext returns false and any retry loop on
        // this instance ends.
        _iterator = this._iteratorMax;
    }
    
    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#getIterator()
     */
    public Object getIterator()
    {
        // Constructing the iterator also zeroes the shared counter, giving a fresh budget.
        authIterator iterator = new authIterator();
        synchronized (iterators)
        {
            iterators.add(iterator);
        }
        
        return iterator;
    }

    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#getCredentials(java.lang.Object,
     *      java.awt.Component,
     *      java.lang.String)
     */
    public String getCredentials(Object iterIn, Component parent, String hostip) throws InvalidParameterException
    {
        // Always returns null; this authenticator checks credentials through isCredentialsValid
        // instead.
        return null;
    }

    public boolean isCredentialsValid(Object iterIn, Component parent, String hostip) throws InvalidParameterException
    {

        authIterator iter = (authIterator) iterIn;

        iter.checkStoredSecurity();
        
        // Second check of the iterator after hasNext(Object); it fails only if the shared counter
        // was lowered in between, for example by a new iterator.
        if (!iter.hasNext())
            throw new InvalidParameterException();

        // When no update is pending the dialog is skipped and the stored values are tested
        // directly; a cancelled dialog surfaces as InvalidParameterException.
        if (_authParams.showDialog(parent, hostip))
            return _authParams.checkforValidAccess(hostip);
        else
            throw new InvalidParameterException();
    }

    /*
     * @see
     * com.emc.clariion.arrayComms.ICommsAuthenticator#hasNext(java.lang.Object)
     */
    public boolean hasNext(Object iterIn) throws InvalidParameterException
    {
        authIterator iter = (authIterator) iterIn;
        // The counter advances only when the iterator check passes. With a maximum of 3 it goes
        // 0→1, 1→2, 2→3 on three true results, and the fourth call sees 3 < 3 false, so there are
        // three attempts at most.
        return (iter.hasNext() && _iterator++ < _iteratorMax) ? true : false;
        
    }

    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#release(java.lang.Object)
     */
    public void release(Object iterIn)
    {
        synchronized (iterators)
        {
            iterators.remove(iterIn);
            dialogLock.clear();
            // Only the last release restores the budget, so concurrent users of one instance share
            // it.
            if (iterators.isEmpty())
            {
                _iterator = 0;
                _iteratorMax = MAX_RETRY_COUNT;
            }
        }
    }

    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#resetCredentials()
     */
    public synchronized void resetCredentials()
    {
        _authParams.resetCredentials();
    }
    
    /*
     * @see com.emc.clariion.arrayComms.ICommsAuthenticator#setCredentials()
     */
    public synchronized void setCredentials()
    {
        _authParams.setCredentials();        
    }

    private class authIterator
    {
        /**
         * Last counter value this iterator saw.
         */
        private int __iterValue = 0;

        public authIterator()
        {
            _iterator = 0;
        }

        public boolean hasNext()
        {
            // False only when the shared counter fell below the last value seen; the value is then
            // resynchronised, so the next call passes again.
            boolean ret = __iterValue <= _iterator;
            __iterValue = _iterator;
            return ret;
        }

        /*
       * Check the dialogLock and update it if necessary.
       * The lock is used to indiciate if username/password/scope combos need to be checked
       * with the system.
       */
        public void checkStoredSecurity()
        {
          // Compares identity, so the lock is set only when another iterator, or none, holds it.
          if ((CIMOMAuthenticator.dialogLock.get() != this))
          {
              try
              {
                  CIMOMAuthenticator.dialogLock.set(this);
              }
              catch (InterruptedException e)
              {
                  // An interrupt while taking the lock spends the whole retry budget.
                  cancel();
              }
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
            // Store the original values
            __domainPassword = _params.getDomainPassword();
            __domainUsername = _params.getDomainUsername();
            __scope = _params.getScope();
            
            // The first prompt appears only if the stored values fail isValid; otherwise they are
            // tried as they are.
            __updateSecurity = !isValid();            

            /*
             *  Creating instance of JNfxNetworkBuilder 
             */
            _networkBuilder =  JNfxNetworkBuilder.getInstance();
            // Failures here are logged and swallowed, so the authenticator is still built.
            try
            {
                if (_networkBuilder != null)
                {
                    _networkBuilder.setFile ("Network.xml");
                    _networkBuilder.init ();
                }
            }
            catch (Exception e)
            {
                Logger.report(e);
            }
        }     
                
        /**
         * Check the stored credentials for validity and correctness
         * @return true if the supplied security settings pass the checks
         */
        synchronized public boolean isValid()
        {
                  // Perform empty input checking...
                  return !((__domainPassword == null) || (__domainPassword.length() == 0)
                          || (__domainPassword.equalsIgnoreCase("Unknown"))
                          || (__domainUsername == null) || (__domainUsername.length() == 0)
                          || (__domainUsername.equalsIgnoreCase("Unknown")) || !_isValidScope(__scope));
        }
        
        synchronized public void resetCredentials()
        {
            // Makes the next showDialog prompt.
            __updateSecurity = true; 
        }
        
        synchronized public void setCredentials()
        {
            if (__updateSecurity)
            {
                // isValid rejects a null, empty or "Unknown" (any case) username or password, and
                // any scope other than null, Global or Local.
                if (isValid())
                {
                    __updateSecurity = false;
                    
                    _params.setDomainUsername(__domainUsername);
                    _params.setDomainPassword(__domainPassword);
                    _params.setScope(__scope);
                    
                    // Clearing the lock after a write-back lets the next iterator take it again.
                    dialogLock.clear();
                }
                else
                    resetCredentials();
            }
            
        }
        
        public boolean showDialog(Component parent, String hostip)
        {
            if (__updateSecurity)
            {
                //TODO Localize
                final UserAuthenticatorDialog authDlg = UserAuthenticatorDialog.getDialog(parent);
                authDlg.setModal(true);
                
                __updateSecurity = true;
                
                // When both fields already hold text, the prompt is shown as a login error for
                // that host.
                if (__domainUsername != null && __domainPassword != null
                        && __domainUsername.length() > 0 && __domainPassword.length() > 0)
                {
                    authDlg.setTitle("Login Error for array " + hostip);
                    authDlg.setForeGroundColour(Color.red);
                    authDlg.setMessage("Please provide valid login credentials");
                }

                authDlg.setUsername(__domainUsername);
                authDlg.setPassword(__domainPassword);
                authDlg.setScope(__scope);
                authDlg.setScopeEnable(true);
                authDlg.raise();
                if (authDlg.getCancelled())
                {
                    // The false result makes isCredentialsValid throw InvalidParameterException.
                    _params.clean();
                    return false;
                }
                // Updates the three values under the monitor that isValid and setCredentials also
                // use.
                synchronized (this) {
                    __domainUsername = authDlg.getUsername();
                    __domainPassword = new String(authDlg.getPassword());
                    __scope = authDlg.getScope();                    
                }
            }
            
            return true;
        }
        
        public boolean checkforValidAccess(String ipaddress)
        {
            boolean retval = false;
            int urlFlag = 0;
            
            // Any scope other than exactly "Global", null included, logs in as LOCAL.
            IFxCredential.UserScope scope = IFxCredential.UserScope.LOCAL;
            
            if ("Global".equals(__scope)) {
                scope = IFxCredential.UserScope.GLOBAL;
                urlFlag = 0;
            }
            
            String port;
            String spAIp = _params.getSpAIp();
            // A host equal to the SP A address uses the SP A port; every other host uses the SP B
            // port.
            if (spAIp.equals(ipaddress)) {
                port = _params.getSpAPort();
            } else {
                port = _params.getSpBPort();
            }
            
            String temp = ( utils.isIPv6(ipaddress) ) ? "http://[" + ipaddress + "]:" + port :
                "http://" + ipaddress + ":" + port;            
            URL url = CIMAPI.convertStringToURL(temp, true);

            retval = NaviSecurityInfoUtil.login(
                   new NaviUserCredential(__domainUsername,
                                          __domainPassword.toCharArray(),
                                          scope,
                                          IFxCredential.AuthenticationType.LOCAL_AUTHENTICATION), url.toString());
            
            
            // A rejected login flags the values for update so the next attempt prompts.
            if (!retval)
                __updateSecurity = true;
            
            return retval;
        }
    }
    
    private static boolean _isValidScope(String scope)
    {
        // Null passes; otherwise matches tests the whole string, so only the exact, case-sensitive
        // Global or Local pass.
        return scope == null || scope.matches("Global|Local");
    }

}

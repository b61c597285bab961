/*
 * Runs the cimapi command only after the params' authenticator accepts credentials, retrying
 * through its iterator and mapping the outcome to an exit code.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.ICommsAuthenticator;

import java.security.InvalidParameterException;

public class cimapiAuthenticatedCommand extends cimapiCommand
{
    public cimapiAuthenticatedCommand(CimomCli cli, ArrayCommsInfo info)
    {
        super(cli, info);
    }
    
    protected void _executeCli() throws Exception 
    {
        ICommsAuthenticator auth = _info.getParams().getAuthenticator();
        
        Object iter = auth.getIterator();
        boolean securityValid = false;
        try
        {
            // The loop stops at the first accepted credentials, so the command runs at most once.
            while (!securityValid && auth.hasNext(iter))
            {
                if (auth.isCredentialsValid(iter, null, _info.getHostIp()))
                {
                    securityValid = true;
                    // Writes the accepted values into the params before the command runs.
                    auth.setCredentials();
                    
                    super._executeCli();
                }
            }
            
            if (!securityValid)
            {
                auth.resetCredentials();
                // 999 marks a spent retry budget; cancellation and other errors give -1.
                _info.setExitcode(999);
            }
        }
        catch (InvalidParameterException e)
        {
            // no retries left or the login dialog was cancelled, so fail like a normal cli failure
            _info.setExitcode(-1);
        }
        catch (Exception e)
        {
            // Spends the shared budget so other iterators on this authenticator stop too.
            auth.cancel();
            _info.setExitcode(-1);
        }
        finally
        {
            // Always released, which clears the lock and resets the budget once the last iterator
            // is gone.
            auth.release(iter);
        }
    }
}

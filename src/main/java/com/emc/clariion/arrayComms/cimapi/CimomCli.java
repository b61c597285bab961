/*
 * Factory for the plain cimapi transport. It hands out unauthenticated cimapiCommand objects and
 * needs no CLI path, since the path is always empty and the setter ignores its argument. It always
 * reports itself valid and wraps the given params in a new CIMOMAuthenticator.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.IArrayComms;
import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.SpCollectParams;

public class CimomCli implements ICommsFactory
{
    public CimomCli()
    {
        
    }
    
    public String getDesc()
    {
        return "cimapi:";
    }
    
    public IArrayComms getArrayComms(ArrayCommsInfo info)
    {
        return new cimapiCommand(this, info);
    }

    @Override
    public String getCliPath()
    {
        return "";
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void setCliPath(String cliPath)
    {
        
    }

    @Override
    public ICommsAuthenticator getAuthenticator(SpCollectParams param)
    {
        
        // Each call builds a fresh authenticator, so retry counters are per call while dialogLock
        // stays shared.
        return new CIMOMAuthenticator(param);
    }

}

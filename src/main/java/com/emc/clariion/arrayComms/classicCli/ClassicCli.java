/*
 * Supplies command runners for the classic CLI executable. Its path is read from settings at
 * construction and can be replaced with setCliPath. getArrayComms wraps that path and the given
 * comms info in a new NavicliCommand, and isValid only checks that the file exists.
 */
package com.emc.clariion.arrayComms.classicCli;

import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.IArrayComms;
import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;

import java.io.File;

public class ClassicCli implements ICommsFactory
{
    private String _naviCliPath;
    public String getCliPath() { return _naviCliPath; };

    public ClassicCli(){
        _naviCliPath = CAP_Settings.getNaviCliPath();
    }
    public IArrayComms getArrayComms(ArrayCommsInfo aci)
    {
        return new NavicliCommand(this, aci);
    }

    public String getDesc()
    {
        return _naviCliPath;
    }

    public boolean isValid()
    {
        return(new File(_naviCliPath)).exists();
    }

    public void setCliPath(String cliPath)
    {
        _naviCliPath = cliPath;
    }
    public ICommsAuthenticator getAuthenticator(SpCollectParams params){
        // The classic CLI has no authenticator, so callers receive null.
        return null;
    }


}

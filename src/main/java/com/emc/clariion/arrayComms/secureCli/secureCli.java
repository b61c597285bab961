/*
 * Supplies command runners for the secure CLI executable in the same way as ClassicCli: the path
 * comes from settings, it can be replaced, and isValid only checks that the file exists. Unlike
 * the classic factory, getAuthenticator returns a new CliAuthenticator built from the given
 * parameters on each call.
 */
package com.emc.clariion.arrayComms.secureCli;

import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.IArrayComms;
import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.utility1.CliAuthenticator;

import java.io.File;

public class secureCli implements ICommsFactory
{
    private String _secureCliPath;
    public secureCli(){
        this._secureCliPath = CAP_Settings.getSecureCliPath();
    }

    public IArrayComms getArrayComms(ArrayCommsInfo aci)
    {
        return new secureCliCommand(this, aci);
    }

    public String getDesc()
    {
        return _secureCliPath;
    }

    public String getCliPath() { return _secureCliPath; }

    public boolean isValid()
    {
        return(new File(_secureCliPath)).exists();
    }

    public void setCliPath(String cliPath)
    {
        _secureCliPath = cliPath;
    }
    public ICommsAuthenticator getAuthenticator(SpCollectParams params){
        return new CliAuthenticator(params);
    }


}

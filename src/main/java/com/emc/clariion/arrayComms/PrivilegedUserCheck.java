/*
 * Asks the array at the given IP for its remote user configuration and reports whether
 * ArrayCommsInfo finds privilege access in the result. The constructor starts the command at once
 * with _blocker as the completion listener. check waits on that blocker, so the result is read
 * only after the command has finished.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.WaitForNotify;

import java.awt.Component;
import java.io.IOException;

public class PrivilegedUserCheck
{
    public PrivilegedUserCheck(Component parent, SpCollectParams cli, String ip)
    {
        _info = new ArrayCommsInfo(cli);
        _info.setCmdArgs(new String[] { "remoteconfig", "-getconfig", "-users" });
        _info.setName("PrivilegedUserCheck");
        _info.setUI(parent);
        _info.setHostIp(ip);
        
        _info.getComms().start(_blocker);
    }

    public boolean check() throws InterruptedException
    {
        _blocker.waitFor();

        // checkForPrivilegeAccess returning -1 means no privilege access was found.
        return _info.checkForPrivilegeAccess() != -1;
    }
    
    public static boolean checkAccess(Component parent, SpCollectParams cli, String ip) 
        throws IOException, InterruptedException
    {
        PrivilegedUserCheck userCheck = new PrivilegedUserCheck(parent, cli, ip);
        boolean bRet = false;
        
        bRet = userCheck.check();
        
        return bRet;
    }
    
//  data members
    ArrayCommsInfo _info;
    WaitForNotify _blocker = new WaitForNotify();
}

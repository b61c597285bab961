/*
 * Variant of the cimapi factory whose commands run only after CIMOMAuthenticator accepts
 * credentials.
 */
package com.emc.clariion.arrayComms.cimapi;

import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.IArrayComms;

public class CimomAuthenticatedCli extends CimomCli
{
    public String getDesc()
    {
        return "cimapi:";
    }
    
    public IArrayComms getArrayComms(ArrayCommsInfo info)
    {
        return new cimapiAuthenticatedCommand(this, info);
    }
}

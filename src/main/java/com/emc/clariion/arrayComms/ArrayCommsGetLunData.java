/*
 * Runs a Navisphere getlun query with address offset, capacity, type and RAID group options, and
 * keeps its split output. executeCommand sets the fixed argument list, runs the inherited
 * runCommand and pauses 2 seconds after either outcome, returning true only on success.
 * _processOutput stores the output without checking its length, so GetValues may return an empty
 * array.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

/**
 * Navisphere 'getlun -addroffset -capacity -type -rg' command
 */
public class ArrayCommsGetLunData extends ProcessedArrayComms

{
    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;

    public ArrayCommsGetLunData(SpCollectParams params, String ip) {
        super(params, ip);
        setName("CommsGetLunAdress");
        setNoPoll(true);
    }

    public void setCommandAgrs() {
        // The arguments never vary, so repeated calls repeat the same query.
        setCmdArgs(new String[]{"getlun", "-addroffset", "-capacity", "-type", "-rg"});
    }

    //Setter and getter methods for Host IP
    public void setHostIp(String ip) {
        _hostIp = ip;
    }

    @Override
    public String getHostIp() {
        return _hostIp;
    }

    //Setter and getter methods for COmmand for the action
    public void setCmd(String cmd) {
        _cmd = cmd;
    }

    public String getCmd() {
        return _cmd;
    }

    public String[] GetValues() {
        return _values;
    }

    @Override
    protected void _processOutput(String data) throws Exception {

        _values = splitOutput(data);
    }

    public void displayOutput() {
        // _values starts null, so calling this before any output has been processed throws
        // NullPointerException.
        String[] result = GetValues();
        for (int loop = 0; loop < result.length; loop++) {
            System.out.println(result[loop]);
        }
    }

    public void delay() {
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            System.out.println(" Exception in delay routine");
        }
    }

    public boolean executeCommand() {

        setCommandAgrs();
        try {
            if (runCommand()) {
                delay();
                return true;
            }
            // The pause also follows a failed run; an InterruptedException skips it and is logged.
            delay();
        } catch (InterruptedException e) {
            Logger.report("command interrupted");
        }
        return false;
    }

    //this main method can be used for testing the ArrayCommsGetLunData
    public static void main(String args[]) {
        SpCollectParams params = new SpCollectParams();
        //SP B's ip address
        ArrayCommsGetLunData ArrayCommsGetLunData = new ArrayCommsGetLunData(params, "10.14.125.177");
        //execute command
        ArrayCommsGetLunData.executeCommand();
    }
}

/*
 * Builds and runs a Navisphere createrg command that makes one RAID group from several disks. A
 * caller sets the RAID group type and a disk list, then calls executeCommand. executeCommand
 * rebuilds the argument array from those two values through getArguments and convertListToArray,
 * passes it to setCmdArgs and runs the inherited runCommand. A successful run is followed by a 20
 * second pause before true is returned. The overridden _processOutput keeps the split command
 * output in _values for GetValues and displayOutput.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Navisphere 'createrg' command over a list of disks
 */
public class ArrayCommsCreateMultiDiskRaidGroup extends ProcessedArrayComms

{
    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;
    /**
     * Stays -1 until setRAIDGroupType is called; getArguments sends whatever value is here, -1
     * included.
     */
    private int _RAIDGroupType = -1;
    private String _ip;
    private SpCollectParams _params;
    /**
     * Disk values in list order; each becomes one argument with a 0_0_ prefix. The list starts
     * empty, so without setDiskList the command carries only the type.
     */
    private ArrayList _diskList = new ArrayList();


    public ArrayCommsCreateMultiDiskRaidGroup(SpCollectParams params, String ip) {
        // SP's own IP
        super(params, ip);
        setParams(params);
        setIP(ip);
        setName("CommsCreateRAIDGroup");
        setNoPoll(true);
    }

    public void setCommandAgrs() {
        setCmdArgs(getArguments());
    }

    /**
     * Example: type 0 with disks [0, 1, 2] gives createrg 0 0_0_0 0_0_1 0_0_2. Disks are appended
     * in list order through string concatenation, so each element is turned into text by its
     * toString.
     */
    public String[] getArguments() {
        ArrayList arg = new ArrayList();
        arg.add("createrg");
        arg.add(Integer.toString(getRAIDGroupType()));
        Iterator it = getDiskList().iterator();
        while (it.hasNext())
            arg.add("0_0_" + it.next());
        return convertListToArray(arg);

    }

    /**
     * Copies the list into a String array of the same size, casting each element to String;
     * getArguments only adds Strings, so the cast holds for its lists.
     */
    public String[] convertListToArray(ArrayList list) {
        String[] out = new String[list.size()];
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            out[i++] = (String) it.next();
        }
        return out;
    }

    //Setter and getter method for Params
    public void setParams(SpCollectParams params) {
        _params = params;
    }

    public SpCollectParams getParams() {
        return _params;
    }

    //Setter and getter method for IP
    public void setIP(String ip) {
        _ip = ip;
    }

    public String getIP() {
        return _ip;
    }

    //Setter and getter method for RAID group type
    public void setRAIDGroupType(int RAIDGroupType) {
        _RAIDGroupType = RAIDGroupType;
    }

    public int getRAIDGroupType() {
        return _RAIDGroupType;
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

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in the
     * next executeCommand.
     */
    public void setDiskList(ArrayList diskList) {
        _diskList = diskList;
    }

    public ArrayList getDiskList() {
        return _diskList;
    }

    @Override
    protected void _processOutput(String data) throws Exception {
        // Keeps the array that splitOutput makes from the raw output; _values stays null until
        // output has been processed here.
        _values = splitOutput(data);
        if (_values.length == 0) {
        }


    }


    public void displayOutput() {
        String[] result = GetValues();
        for (int loop = 0; loop < result.length; loop++) {
            System.out.println(result[loop]);
        }
    }

    public int getRAIDGroupId() {

        return _RAIDGroupType;
    }

    public void delay() {
        try {
            // Pauses 20000 ms (20 seconds); an interruption is caught and only printed, so the
            // pause may end early.
            Thread.sleep(20000);
        } catch (Exception e) {
            System.out.println(" Exception in delay routine");
        }
    }

    public boolean executeCommand() {

        // Arguments are rebuilt on every call, so changes to the type or disk list made between
        // calls take effect.
        setCommandAgrs();
        try {
            // Returns true only when runCommand reports success and the pause has run; a false
            // result or a logged InterruptedException gives false.
            if (runCommand()) {
                delay();
                return true;
            }
        } catch (InterruptedException e) {
            Logger.report("command interrupted");
        }
        return false;
    }


    //this main method can be used for testing the ArrayCommsCreateMultiDiskRaidGroup

    public static void main(String args[]) {
        SpCollectParams params = new SpCollectParams();
        //SP B's ip address
        ArrayCommsCreateMultiDiskRaidGroup ArrayCommsCreateMultiDiskRaidGroup = new ArrayCommsCreateMultiDiskRaidGroup(params, "10.6.90.43");
        // Requests a type 0 group over disks 0, 1 and 2 and prints whether executeCommand
        // succeeded.
        ArrayCommsCreateMultiDiskRaidGroup.setRAIDGroupType(0); //raid type
        ArrayList a = new ArrayList();
        a.add("0");
        a.add("1");
        a.add("2");
        ArrayCommsCreateMultiDiskRaidGroup.setDiskList(a);

        if (ArrayCommsCreateMultiDiskRaidGroup.executeCommand()) {
            System.out.println(" The createrg command was successful ");
        }
        else
           System.out.println(" The command createrg was not successful ");



    }
}

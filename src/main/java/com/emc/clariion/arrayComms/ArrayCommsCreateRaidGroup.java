/*
 * Builds and runs a Navisphere createrg command for one disk, with an optional RAID group type.
 * executeCommand rebuilds the arguments from the disk number and type through setCommandAgrs, runs
 * the inherited runCommand and pauses 20 seconds after success. getNewRaidGroupId works
 * separately. It runs a getdisk -rg query through ArrayCommsGetRaidGroup with the same params and
 * address, and derives the next group id from the highest one reported. Output from this command
 * is split into _values for GetValues and displayOutput.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Navisphere 'createrg' command for a single disk
 */
public class ArrayCommsCreateRaidGroup extends ProcessedArrayComms

{
    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;
    /**
     * Disk number used as the suffix of the 0_0_ disk argument; it defaults to 0.
     */
    private int _diskNumber;
    /**
     * -1 means no type, and setCommandAgrs then leaves the type argument out.
     */
    private int _RAIDGroupType=-1;
    private String _ip;
    private SpCollectParams _params;


    public ArrayCommsCreateRaidGroup(SpCollectParams params,String ip){
        // SP's own IP
        super(params, ip);
        setParams(params);
        setIP(ip);
        setName("CommsCreateRAIDGroup");
        setNoPoll(true);
    }

    public void setCommandAgrs() {
        // getRAIDGroupId returns _RAIDGroupType, so this tests whether a type was set. Example:
        // disk 4 with no type gives createrg 0_0_4, while type 5 with disk 4 gives createrg 5
        // 0_0_4.
        if( getRAIDGroupId() == -1) {
            setCmdArgs(new String[]{"createrg", "0_0_" + Integer.toString(getDiskNumber())});
        }
        else {
            setCmdArgs(new String[]{"createrg", Integer.toString(getRAIDGroupType()), "0_0_" + Integer.toString(getDiskNumber())});
        }
    }


    public void setDiskNumber(int diskNumber){
        _diskNumber = diskNumber;
    }

    public int getDiskNumber(){
        return _diskNumber;
    }

    //Setter and getter method for Params
    public void setParams(SpCollectParams params){
        _params = params;
    }

    public SpCollectParams getParams(){
        return _params;
    }

    //Setter and getter method for IP
    public void setIP(String ip){
        _ip = ip;
    }

    public String getIP(){
        return _ip;
    }
    //Setter and getter method for RAID group type
    public void setRAIDGroupType(int RAIDGroupType){
        _RAIDGroupType = RAIDGroupType;
    }

    public int getRAIDGroupType(){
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

    public String[] GetValues(){
        return _values;
    }

    @Override
    protected void _processOutput(String data) throws Exception {

        // Keeps the array that splitOutput makes from the raw output; _values stays null until
        // output has been processed here.
        _values = splitOutput(data);
        if (_values.length == 0) {
        }
    }

    public int getNewRaidGroupId(){
        int RAIDId = -1;
            // The query object is given no disk number, so it stays at -1 and runs getdisk -rg
            // over all disks.
            ArrayCommsGetRaidGroup raidGroup = new ArrayCommsGetRaidGroup(getParams(),getIP());
        Pattern valPat = Pattern.compile("\\s*Raid Group ID:\\s*\\d*\\s*");
         raidGroup.executeCommand();
        String[] result = raidGroup.GetValues();
            int presentId = -1;
            // Keeps the largest id among lines that consist only of the Raid Group ID label,
            // digits and whitespace.
            for (int loop = 0; loop < result.length; loop++) {
                Matcher match = valPat.matcher(result[loop]);
                if (match.matches()) {
                    presentId = raidGroup.extractId(result[loop]);
                    if (presentId > RAIDId) {
                        RAIDId = presentId;
                    }
                }
            }
        // The next id is one past the highest: ids 0, 1 and 5 give 6. With no matching line RAIDId
        // stays -1 and the result is 0. Gaps such as 2 to 4 are not reused here.
        RAIDId = RAIDId+1;
        return RAIDId;
    }


    public void displayOutput(){
        String[] result = GetValues() ;
        for( int loop = 0 ;loop < result.length; loop++){
            System.out.println( result[loop]);
        }
    }

    public int getRAIDGroupId(){

        return _RAIDGroupType;
    }

    public void delay(){
        try{
            // Holds the caller for 20000 ms after a successful run; an interruption is only
            // printed.
            Thread.sleep(20000);
        }
        catch(Exception e){
            System.out.println(" Exception in delay routine");
        }
    }

    public boolean executeCommand(){

        // Arguments are rebuilt from the current disk number and type on each call.
        setCommandAgrs();
        try {
            // Returns true only after success and the pause; a failure or a logged
            // InterruptedException returns false.
            if( runCommand()){
                delay();
                return true;
            }
        }
        catch(InterruptedException e){
            Logger.report("command interrupted");
        }
        return false;
    }


    //this main method can be used for testing the ArrayCommsCreateRaidGroup

     public static void main(String args[]){
          SpCollectParams params = new SpCollectParams();
         //SP B's ip address
         ArrayCommsCreateRaidGroup ArrayCommsCreateRaidGroup = new ArrayCommsCreateRaidGroup(params,"10.14.20.152");
         ArrayCommsCreateRaidGroup.setRAIDGroupType(0);//raid type
         ArrayCommsCreateRaidGroup.setDiskNumber(0);
         // Sets the arguments and then calls runCommand directly instead of executeCommand, so no
         // 20 second pause follows; output is printed only on success.
         ArrayCommsCreateRaidGroup.setCommandAgrs();
          //execute command and check result condition
          try{
              if( ArrayCommsCreateRaidGroup.runCommand()) {
                  ArrayCommsCreateRaidGroup.displayOutput();
              }
              else{
                  System.out.println(" The command \"createrg\" failed to execute ");
              }
          }
          catch( InterruptedException e){
              Logger.report("command interrupted");
          }
      }
}

/*
 * Runs getdisk -rg for one disk or all disks and derives RAID group ids from the output.
 * setCommandAgrs picks the form from the disk number, executeCommand runs it and pauses 200 ms
 * after success, and the split output in _values feeds the parsers here. getRaidGroupList collects
 * all ids, and setMissingValues turns that list into the unused ids up to the highest one.
 * getNextValue hands those out one at a time from the front. getNewRAIDGroupId instead polls a
 * single disk until its group id appears.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Command : getdisk 0_0_4 -rg     then Raid ID
 */
public class ArrayCommsGetRaidGroup extends ProcessedArrayComms

{
    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;
    /**
     * -1 selects the all-disk form of the query.
     */
    private int _diskNumber=-1;
    private int _raidGroupId;
    /**
     * Unused ids in ascending order, as strings; filled by setMissingValues and consumed by
     * getNextValue.
     */
    private ArrayList missingRaidGroupList = new ArrayList();
    /**
     * Accumulates across getRaidGroupList calls, since nothing here clears it.
     */
    private ArrayList raidGroupList = new ArrayList();

    public ArrayCommsGetRaidGroup(SpCollectParams params, String ip) {
        // SP's own IP
        super(params, ip);
        setName("CommsGetRAIDGroup");
        setNoPoll(true);
    }

    public void setCommandAgrs() {
        // Example: disk 4 gives getdisk 0_0_4 -rg, and -1 gives getdisk -rg.
        if(getDiskNumber() != -1) {
            setCmdArgs(new String[]{"getdisk", "0_0_" + Integer.toString(getDiskNumber()), "-rg"});
        }
        else
            setCmdArgs(new String[]{"getdisk", "-rg"});
    }

    public void setDiskNumber(int diskNumber){
        _diskNumber = diskNumber;
    }
    public int getDiskNumber(){
        return _diskNumber;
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
        // The empty array is stored in _values before the exception is thrown.
        if (_values.length == 0) {
            throw new IllegalArgumentException("No output received from 'NaviCLI -h " + getHostIp() + " getagent' command");
        }
    }

    /**
     * Parses each string element and keeps the largest; ["0", "3", "1"] gives 3, and an empty list
     * gives -1.
     */
    public int getMaxValueFromList(ArrayList list){
        int max = -1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String value = (String) it.next();
            int ttpInt = Integer.parseInt(value);
            if(ttpInt>max)
                max = ttpInt;
        }
        return max;
    }

    public ArrayList getRaidGroupList(){
        int presentId = -1;
        String[] result = GetValues();
        for (int loop = 0; loop < result.length; loop++) {
            presentId = getRAIDGroupID(result[loop]);
            if (presentId != -1) {
                // Duplicate ids are kept, because nothing here removes them.
                raidGroupList.add(presentId + "");
            }
        }
        return raidGroupList;
    }

    public int getRAIDGroupID(String value) {

        Pattern raidGrIdPat = Pattern.compile("\\s*Raid Group ID:\\s*\\d*\\s*");
        Matcher raidId = raidGrIdPat.matcher(value);
        if (raidId.matches()) {
            return  this.extractId(value);
        }
        else{
            return -1;
        }
    }

    // collects the ids between 0 and the highest present id that are not in use
    public void setMissingValues(){
        ArrayList tempList = new ArrayList();
        ArrayList list = getRaidGroupList();
        // With an empty list the maximum is -1, the loop below does not run and no ids are
        // recorded.
        int maxValue = getMaxValueFromList(list) ;
        // Example: present ids 0, 2 and 3 give a maximum of 3, and of the candidates 0 to 3 only 1
        // is recorded as missing. contains works because both lists hold plain decimal strings
        // built from ints.
        for( int i = 0; i<=maxValue ; i++) {
           tempList.add(i+"");
        }
        Iterator it = tempList.iterator();
        while(it.hasNext()){
            String value = it.next().toString();
            if(!list.contains(value))
                missingRaidGroupList.add(value);
        }
    }

    public int extractId(String value){
        // Anything after the digits is ignored; for example "Raid Group ID: 12" gives 12.
        Pattern noPattern = Pattern.compile("\\s*Raid Group ID:\\s*(\\d*).*");
        Matcher noMatcher = noPattern.matcher(value);
        if (noMatcher.matches()) {
            int matchNo = Integer.parseInt(noMatcher.group(1).trim());
            return matchNo;
        }
        return -1;
    }

    /**
     * Returns the id from the first qualifying line only, or -1 when there is none.
     */
    public int getRAIDGroupID(){
        String[] result = GetValues();
        Pattern valPat = Pattern.compile("\\s*Raid Group ID:\\s*\\d*\\s*");
        for (int loop = 0; loop < result.length; loop++) {
            Matcher match = valPat.matcher(result[loop]);
            if (match.matches()) {
                return this.extractId(result[loop]);
            }
        }
        return -1;
    }

    public void delay(){
        try{
            Thread.sleep(200);
        }
        catch(Exception e){
            System.out.println(" Exception in delay routine");
        }
    }
    public int getNextValue(){
        int i = -1;
        // Removes the head so each missing id is handed out once; returns -1 when none remain.
        if(missingRaidGroupList.size() !=0) {
            i = Integer.parseInt((String) missingRaidGroupList.get(0));
            missingRaidGroupList.remove(0);
        }
        return i;
    }

    public int getNewRAIDGroupId(int diskNum){
        int RAIDGroupID = -1;
        // Repeats the per-disk query until a Raid Group ID line appears, with a 200 ms pause after
        // each successful run; the method never returns -1.
        while(RAIDGroupID == -1){
            setDiskNumber(diskNum);
            executeCommand();
            RAIDGroupID = getRAIDGroupID();
        }
        return RAIDGroupID;
    }

    /**
     * Unlike the sibling commands this returns nothing, so callers learn the outcome only from
     * what is in _values.
     */
    public void executeCommand(){
        setCommandAgrs();
        try {
            if( runCommand()){
                delay();
            }
        }
        catch(InterruptedException e){
            Logger.report("command interrupted");
        }
    }

    public void displayOutput(){
        String[] result = GetValues() ;
        for( int loop = 0 ;loop < result.length; loop++){
            System.out.println( result[loop]);
        }
    }
    //this main method can be used for testing the ArrayCommsGetRaidGroup
    public static void main(String args[]){
        SpCollectParams params = new SpCollectParams();
        //SP B's ip address
        ArrayCommsGetRaidGroup ArrayCommsGetRaidGroup = new ArrayCommsGetRaidGroup(params,"10.14.20.152");
        // executeCommand also calls setCommandAgrs; with no disk number set, this runs the
        // all-disk query.
        ArrayCommsGetRaidGroup.setCommandAgrs();
        //execute command
        ArrayCommsGetRaidGroup.executeCommand();
    }
}

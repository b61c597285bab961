/*
 * Runs a getdisk -rg query and turns its output into a list of RAID group ids in use. After
 * executeCommand succeeds, setPresentRaidGroupList reads the split output from _values. It parses
 * each Raid Group ID line through getRAIDGroupID and extractId, and keeps the distinct ids as
 * strings in first-seen order. getNewRaidIdList then hands that list and the required count from
 * the three-argument constructor to NewArrayData and returns its result. _processOutput rejects
 * empty output with IllegalArgumentException.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Command : getdisk -rg
 */
public class ArrayCommsGetAllRaidGroups extends ProcessedArrayComms

{
    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;
    /**
     * Ids in use, as strings; filled by setPresentRaidGroupList and read by getPresentRaidIdList
     * and getNewRaidIdList.
     */
    private ArrayList _raidGroupList = new ArrayList();
    /**
     * Stays -1 unless the three-argument constructor supplies a count.
     */
    private int _noOfRequiredRAIDValues=-1;


    public ArrayCommsGetAllRaidGroups(SpCollectParams params,String ip){
        // SP's own IP
        super(params, ip);
        setName("CommsGetAllRAIDGroup");
        setNoPoll(true);
    }

    public ArrayCommsGetAllRaidGroups(SpCollectParams params,String ip,int noOfRequiredRAIDValues){
        // SP's own IP
        super(params, ip);
        setName("CommsGetAllRAIDGroup");
        setNoPoll(true);
        _noOfRequiredRAIDValues = noOfRequiredRAIDValues;
    }

    public void setCommandAgrs() {
        setCmdArgs(new String[]{"getdisk", "-rg"});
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

    public int getNoOfRequiredRAIDValues(){
        return _noOfRequiredRAIDValues;
    }

    public ArrayList getPresentRaidIdList(){
        return _raidGroupList;
    }

    @Override
    protected void _processOutput(String data) throws Exception {

        // When splitOutput yields no elements, the empty array is already stored in _values before
        // the exception is thrown.
        _values = splitOutput(data);
        if (_values.length == 0) {
           throw new IllegalArgumentException("No output received from 'NaviCLI -h " + getHostIp() + " getagent' command");
        }
    }

    // this method gets the present raid group list
    public void setPresentRaidGroupList(){
        int presentId = -1;
        // _values is null until output has been processed, so this method is meant to follow a
        // successful executeCommand, as main does.
        String[] result = GetValues();
        for (int loop = 0; loop < result.length; loop++) {
            presentId = getRAIDGroupID(result[loop]);
            if (presentId != -1) {
                _raidGroupList.add(presentId + "");
            }
        }
        // New ids are appended to the existing list before deduplication, so calling this twice
        // still leaves one copy of each id. Example: lines giving 0, 2 and 0 produce [0, 2].
        _raidGroupList =(ArrayList) removeDuplicatesFromPresentRaidList();
    }

    public List removeDuplicatesFromPresentRaidList(){
        // LinkedHashSet drops repeats while keeping first-seen order; the new ArrayList lets the
        // caller's cast hold.
        Set set = new LinkedHashSet();
        set.addAll(_raidGroupList);
        List out = new ArrayList(set);
        return out;
    }

    public int getRAIDGroupID(String value) {
        // The whole line must be the label, optional digits and whitespace. So "Raid Group ID: 3
        // extra" returns -1 here, even though extractId alone would parse it.
        Pattern raidGrIdPat = Pattern.compile("\\s*Raid Group ID:\\s*\\d*\\s*");
        Matcher raidId = raidGrIdPat.matcher(value);
        if (raidId.matches()) {
            return  extractId(value);
        }
        else{
            return -1;
        }
    }

    public int extractId(String value){
        // The digits are captured and anything after them is ignored; for example "  Raid Group
        // ID:  12" returns 12.
        Pattern noPattern = Pattern.compile("\\s*Raid Group ID:\\s*(\\d*).*");
        Matcher noMatcher = noPattern.matcher(value);
        if (noMatcher.matches()) {
            int matchNo = Integer.parseInt(noMatcher.group(1).trim());
            return matchNo;
        }
        return -1;
    }

    public void delay(){
        try{
            // Pauses only 200 ms after a successful run; an interruption is only printed.
            Thread.sleep(200);
        }
        catch(Exception e){
            System.out.println(" Exception in delay routine");
        }
    }

    public boolean executeCommand(){

        setCommandAgrs();
        try {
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

    public ArrayList getNewRaidIdList(){
        // Passes the live present-id list, not a copy, with the required count, and returns what
        // NewArrayData.getNewDataList builds from them.
        NewArrayData newArrayDataObject = new NewArrayData(_raidGroupList,getNoOfRequiredRAIDValues());
        return newArrayDataObject.getNewDataList();
    }

    //this main method can be used for testing the ArrayCommsGetAllRaidGroups
    public static void main(String args[]){
        SpCollectParams params = new SpCollectParams();
        //SP B's ip address
        ArrayCommsGetAllRaidGroups ArrayCommsGetAllRaidGroups = new ArrayCommsGetAllRaidGroups(params,"10.14.125.88");
        // The present list is filled only after success; getNewRaidIdList runs either way, with
        // the count left at -1.
        if(ArrayCommsGetAllRaidGroups.executeCommand()){
            ArrayCommsGetAllRaidGroups.setPresentRaidGroupList();
        }
        ArrayCommsGetAllRaidGroups.getNewRaidIdList();
    }
}

/*
 * Parses getdisk -numluns output into a list of DiskInfo entries and counts the disks that carry
 * LUNs. Each _processOutput run resets the list and the count. It then reads a disk header line
 * followed by that disk's LUN-count line. Optional logging records one message per disk.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * ArrayGetDisk
 * 
 *         Handle 'navicli getdisk -numluns' command
 */
public class ArrayGetDisk extends ProcessedArrayComms {
    private Vector _diskList = new Vector();
    private boolean _logResults = false;
    private int _numberOfBoundDisks = 0;
    /**
     * Created only when logging is requested, so getLog returns null otherwise.
     */
    private Vector _log = null;
    private String logmsg;

    /**
     * @param params
     * @param hostIp
     * @param logResults true to write messages to log
     */
    public ArrayGetDisk(SpCollectParams params, String hostIp, boolean logResults) { 
        super(params, hostIp);
        _logResults = logResults;
        if (_logResults) {
            _log = new Vector();
        }
        setName("ArrayGetDisk");
        setCmdArgs(new String[] { "getdisk", "-numluns"});
    }

    /**
     * @return list of DiskInfo
     */
    public Vector getDiskList(){
        return _diskList;
    }

    /**
     * @return NaviCli messages that have been generated in
     * processing
     */
    public Vector getLog(){
        return _log;
    }

    public int getNumberOfBoundDisks(){
        return _numberOfBoundDisks;
    }

    /**
     * Listed disks minus those counted in _numberOfBoundDisks, clamped at zero; Empty disks are
     * never listed and so never appear here.
     */
    public int getNumberOfUnBoundDisks(){
        int boundDisks = _diskList.size() - _numberOfBoundDisks;
        if (boundDisks < 0)boundDisks = 0;
        return boundDisks;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected void _processOutput(String out) throws Exception{
        BufferedReader reader = new BufferedReader(new StringReader(out));
        String info;
        _diskList.clear();
        _numberOfBoundDisks = 0;
        String disk = "";
        while((info = reader.readLine())!= null){
            boolean bound = false;
            if(info.startsWith("Bus")){
                // "Bus 0 Enclosure 0  Disk 4" loses its Bus prefix and the words Enclosure and
                // Disk, leaving "0  0   4", which the next line turns into "0_0_4".
                disk = info.replaceAll("^\\s*Bus\\s*|Enclosure|Disk|\\s*$","");
                disk = disk.replaceAll("\\s+","_");
                if (_logResults) {
                    logmsg = info + " (" + disk + ")";
                }
                // The line after a header is always consumed as its LUN-count line; if the stream
                // ends there, the disk is not added.
                String numLuns = reader.readLine();
                if (numLuns !=null){
                    // special case where empty is reported
                    if(emptyDiskPattern.matcher(numLuns).find()){
                        if (_logResults) {
                            _log.add(logmsg+" - Empty");
                        }
                        continue;
                    }
                    String luns = numLuns.replaceAll("^\\s*Number of Luns:\\s*","");
                    // Only a single-digit count is parsed, and any other text leaves the local
                    // flag false. The flag is true for a count of zero, and DiskInfo receives its
                    // negation, so a disk with LUNs gets true and is counted.
                    if(luns.matches("^\\s*\\d\\s*$")){
                        try{
                            bound = Integer.parseInt(luns) == 0;
                        } catch (NumberFormatException e){
                            Logger.report(e);
                        }   
                    }
                    _diskList.add(new DiskInfo(disk,!bound));
                    if(!bound)_numberOfBoundDisks++;
                    
                    if (_logResults) {
                        _log.add(logmsg+" - "+(bound ? "unbound" : "bound"));
                    }
                }
            }
        }

        reader.close();
    }
    /**
     * Used with find, so any line containing Empty matches.
     */
    public static final Pattern emptyDiskPattern = Pattern.compile("\\s*Empty\\s*");
}

package ndb;

import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetalunLun;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * navicli command sequencer class.
 * Takes all the LUN's info and determines the NaviCLI commands necessary to
 * rebind a LUN.
 */

public class NdbCli {
    /**
     * ndbLunV holds NdbLun entries at their LUN number, and ndbRaidGroupV holds NdbRaidGroup
     * entries at their RAID group number.
     */
    private Vector ndbLunV = new Vector();
    private Vector ndbRaidGroupV = new Vector();
    private int baseRevnoInt;
    private BufferedWriter out;
    private String ipAddress = null;
    private String peerIpAddress = null;
    /**
     * This prefix is put in front of generated commands. "REM " turns the whole line into a batch
     * comment.
     */
    private String firstWord = "";
    /**
     * This is appended to chgrg only in naviseccli commands.
     */
    private String mambaWord = "";
    private int lun;

    /**
     * These flags carry state across calls for successive LUNs, so a single instance should be
     * used for a single batch file.
     */
    boolean active_lun = false;
    boolean writeCacheDone = false;
    boolean cachePresent = true;
    boolean onArray = true;
    /**
     * When set, the verify header has already been written.
     */
    boolean alreadySniffed = false;
    boolean cacheFlag = true;

/**********************************/
//
// Name:        printNaviCmd
// Purpose:     prints the navi command sequence for a single LUN
//
//

    public void printNaviCmd(NdbLun ndbLun) {
        try {
            // This is only a warning in the batch file. The commands for the LUN are still written
            // below.
            if (! checkLunAddrOffsetOktoNdb(ndbLun) ) {
                out.newLine();
                out.write("REM Lun " +  Integer.toString(this.lun) + " has an address offset greater than 2 TB. This version of Navi does not support this.  Please upgrade the Navi on your management station to 6.7.0.4.7  or higher (for Release 14) or 6.16.0.4.63 or higher (for Release 16) and then run ndb from the management station (i.e. off-array).  You might have to regenerate this ndb.bat file if you didn't configure it to run off-array initially.  After the array is stable, it is recommended that the array be upgraded to the current revision of Release 14 or Release 16 to avoid this problem in the future.");
                out.newLine();
                out.write("REM Certified TS2s should escalate to sustaining!");
                out.newLine();
            }

            CapLun capLun;
            capLun = ndbLun.getLun();
            // The write cache is disabled once per instance, before the first LUN's commands, and
            // only when active_lun is set.
            if (active_lun && (!writeCacheDone)) {
                if (cachePresent) {
                    boolean rem = false;
                    // When commands are being commented out, the cache-disable lines are commented
                    // too, and cacheFlag records that the cache was not really turned off.
                    if (firstWord.equalsIgnoreCase("REM ")) {
                        cacheFlag = false;
                        rem = true;
                    }
                    disableWriteCache(rem);
                }
                out.newLine();
                out.newLine();
                writeCacheDone = true;
            }

            // On the array the CLI talks to the local SP, so no -h address is given. Off the array
            // each command targets ipAddress.
            if (onArray) {
                // The same base revision test picks naviseccli (with mambaWord appended to chgrg)
                // over plain navicli in every command below.
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write(firstWord + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) +  " -rm no");
                else
                    out.write(firstWord + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            } else {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " +
                          "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " +
                          "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }

            // Once a LUN fails the bind offset check, firstWord stays "REM " for every later
            // command this instance writes, including later LUNs, because nothing here sets it
            // back.
            if (! checkNDBBindOffsetModulo(ndbLun) )
                firstWord = "REM ";
            
            // write the storagegroup -removehlu commands
            Vector sgNames = ndbLun.getStorageGroups();
            Vector hluNums = ndbLun.getHluV();
            Vector aluNums = ndbLun.getAluV();
            // The LUN's position in ndbLunV is used as its LUN number in the unbind, bind and
            // setsniffer lines. indexOf gives -1 if this exact object is not in the vector, and
            // that -1 would then be written into those commands.
            int ndbIndexInt = ndbLunV.indexOf(ndbLun);
            // sgNames, hluNums and aluNums are parallel: entry i of each belongs to the same
            // storage group. A null group name skips that index in all three.
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames.get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write(firstWord + "navicli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }
                    out.write(" -o");
                    out.newLine();
                    out.newLine();
                }
            }

            // determine what kind of commands to print
            boolean rem;
            // This is read after the bind offset check above, so one failed check turns the
            // unbind, bind and -addhlu lines below into batch comments, while the chgrg and
            // -removehlu lines above it are still live.
            if (firstWord.compareToIgnoreCase("REM ") == 0)
                rem = true;
            else
                rem = false;

            // Issue the unbind command(s)
            issueUnbindCommands(rem, ndbLun, Integer.toString(ndbIndexInt), true);
            out.newLine();
            out.newLine();

            // rebinding luns
            issueBindCommands(rem, ndbLun, Integer.toString(ndbIndexInt), true);

            // write the storagegroup -addhlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write(firstWord + "navicli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }
                }
            }

            // report "Sniffer" -- only written for base revisions before 19.
            if (baseRevnoInt < 19) {
                if (onArray) {
                    // Pinging localhost 11 times, one second apart, gives a delay of about ten
                    // seconds. The output is thrown away to NUL.
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                } else {
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                }
                out.newLine();
                // The output is flushed only on this path. For newer revisions, flushing is left
                // to later writes.
                out.flush();
            }

        } catch (IOException ioE) {
        }
    }

/**********************************/
//
// Name:        printNaviCmdwithRem
// Purpose:     outputs REMed navi command sequence for a single LUN
//
//

    public void printNaviCmdwithRem(NdbLun ndbLun) {
        // outputs REMed navi command sequence for a single LUN
        try {
            if (! checkLunAddrOffsetOktoNdb(ndbLun) ) {
                out.newLine();
                out.write("REM Lun " +  Integer.toString(this.lun) + " has an address offset greater than 2 TB. This version of Navi does not support this.  Please upgrade the Navi on your management station to 6.7.0.4.7  or higher (for Release 14) or 6.16.0.4.63  or higher (for Release 16) and then run ndb from the management station (i.e. off-array).  You might have to regenerate this ndb.bat file if you didn't configure it to run off-array initially.  After the array is stable, it is recommended that the array be upgraded to the current revision of Release 14 or Release 16 to avoid this problem in the future.");
                out.newLine();
                out.write("REM Certified TS2s should escalate to sustaining!");
                out.newLine();
            }

            CapLun capLun;

            capLun = ndbLun.getLun();
            // The result is not used here, because every line this method writes already starts
            // with "REM ".
            checkNDBBindOffsetModulo(ndbLun);
            
            // This method does not set writeCacheDone, and the disable-cache lines it writes are
            // always commented out.
            if (active_lun && (!writeCacheDone)) {
                if (cachePresent) {
                    disableWriteCache(true);
                    cacheFlag = false;
                }
                out.newLine();
                out.newLine();
            }

            Vector sgNames = ndbLun.getStorageGroups();
            Vector hluNums = ndbLun.getHluV();
            Vector aluNums = ndbLun.getAluV();
            int ndbIndexInt = ndbLunV.indexOf(ndbLun);

            // This mirrors printNaviCmd, but every line is hard-prefixed with "REM " instead of
            // using firstWord.
            if (onArray) {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write("REM " + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write("REM " + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }  else {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write("REM " + "navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }

            // write the storagegroup -removehlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write("REM " + "navicli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write("REM " + "navicli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }
                    out.write(" -o");
                    out.newLine();
                    out.newLine();
                }
            }
            
            // Issue the unbind command(s)
            issueUnbindCommands(true, ndbLun, Integer.toString(ndbIndexInt), true); 
            out.newLine();
            out.newLine();
            
            // rebinding luns
            issueBindCommands(true, ndbLun, Integer.toString(ndbIndexInt), true);

            // write the storagegroup -addhlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write("REM " + "navicli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write("REM " + "navicli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }
                }
            }
            if (baseRevnoInt < 19) {
                if (onArray) {
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                } else {
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                }
                out.newLine();
                out.flush();
            }

        } catch (IOException ioE) {

        }
    }

/**********************************/
//
// Name:        findHlu
//

    public void findHlu() {
    }

/**********************************/
//
// Name:        printRgCmdsMetalun
// puts chgrg -rm no and navicli createrg style commands for a metalun into the batch file
//
//

    public void printRgCmdsMetalun(NdbMetaLun metaLun) {

        // Each component of the metalun can hold several member LUNs, and each member's RAID group
        // gets its create and chgrg commands.
        Vector components = metaLun.getLun().getComponents();
        for (int i = 0; i < components.size(); i++) {
            Vector mlLuns = ((CapMetaLunComponent)components.get(i)).getLuns();
            for (int j = 0; j < mlLuns.size(); j++) {
                CapMetalunLun capMetalunLun = (CapMetalunLun)mlLuns.get(j);
                // ndbLunV is indexed by LUN number and ndbRaidGroupV by RAID group number. A
                // number past the end of either vector throws here, and that exception is not
                // caught.
                NdbLun ndbLun = (NdbLun)ndbLunV.get(capMetalunLun.getNumber());
                CapLun capLun = ndbLun.getLun();
                NdbRaidGroup ndbRg = (NdbRaidGroup)ndbRaidGroupV.get(capLun.getRaidGroup());

                // The RAID group creation commands come before the "chgrg -rm no" line for the
                // same group.
                issueCreateRGCommands(ndbLun);

                // capLun has already been used in the line above, so a null here would throw
                // before this check is reached.
                if (capLun != null) {
                    try {
                        if (onArray) {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write(firstWord + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) +  " -rm no");
                            else
                                out.write(firstWord + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                        }  else {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                            else
                                out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                        }
                        out.newLine();
                        out.newLine();
                        out.flush();
                    } catch (Exception e) {}
                    // Marking the group complete is what later makes printRgCmds write its "chgrg
                    // -rm yes" line.
                    ndbRg.setComplete();
                }
            }
        }
    }

/**********************************/
//
// Name:        printRgCmds
// Purpose:     puts chgrg -rm yes style commands into the batch file
//
//

    public void printRgCmds() {

        for (int i = 0; i < ndbRaidGroupV.size(); i++) {
            // The loop index is the RAID group number, so gaps in the vector must still hold group
            // entries.
            if (((NdbRaidGroup)ndbRaidGroupV.get(i)).isComplete()) {
                try {
                    if (onArray) {
                        // These lines are always written as comments, so turning automatic removal
                        // back on is left to the operator.
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(i) +  " -rm yes");
                        else
                            out.write("REM navicli " + " chgrg" + " " + Integer.toString(i) + " -rm yes");
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(i) + " -rm yes");
                        else
                            out.write("REM navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(i) + " -rm yes");
                    }
                    out.newLine();
                    out.newLine();
                    out.flush();
                } catch (Exception e) {}
            }
        }
    }

/**********************************/
//
// Name:        printSniffercmds
// puts sniffer and verify commands into the batch file
//
//
    public void printSniffercmds() {
        // puts sniffer and verify commands into the batch file
        try {
            // The explanatory header is written only once per instance, however many times this
            // method is called.
            if (! alreadySniffed) {
                alreadySniffed = true;
                out.write("REM");
                out.newLine();
                out.write("REM the following commands can be used to background verify the effected LUNs.");
                out.newLine();
                out.write("REM NOTE: don't use too many at once.");
                out.newLine();
                out.write("REM");
                out.newLine();
                out.newLine();
                out.flush();
            }
        } catch (Exception e) {}

        // write the sniffer command.
        for (int i = 0; i < ndbLunV.size(); i++) {
                NdbLun line = (NdbLun)ndbLunV.get(i);
                CapLun capLun = line.getLun();
                // Only finished plain LUNs that are snap or clone LUNs get a background verify
                // line. MirrorView LUNs, metaluns and metalun members are left out.
                if ( line.isComplete() && (capLun != null) && (!line.isMvLun()) && (!line.isMetaLun()) && (!line.isMetaLunLun()) && (line.isSnapLun() || line.isCloneLun()))   {
                    try {
                        if (onArray) {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write("REM naviseccli " + "setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                            else
                                out.write("REM navicli " + "setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                        }  else {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write("REM naviseccli " + "-h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                            else
                                out.write("REM navicli " + "-h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                        }
                        out.newLine();
                        out.newLine();
                        out.flush();
                    } catch (Exception e) {}
                }
        }
    }
}

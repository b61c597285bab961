package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapClone;
import com.emc.clariion.capdata.CapCloneGroup;
import com.emc.clariion.capdata.CapSnap;
import com.emc.clariion.capdata.CapSnapLun;
import com.emc.clariion.capdata.CapSnapSessions;
import com.emc.clariion.capdata.CapSp;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class NdbCli
{
    private Cap         cap;
    private Vector      ndbLunV                 = new Vector();
    private Vector      ndbRaidGroupV           = new Vector();
    private int         baseRevnoInt;           // numeric form of base revision number
    private BufferedWriter out;
    private String      name                    = "NDB.bat";
    private String      ipAddress               = null;
    boolean             onArray                 = true;
    boolean             layeredAppsareAllowed   = false;
    boolean             ndbProceed              = true;


    /**
     * Writes the script lines for a LUN that has a clone session. The path depends on whether
     * layered apps are allowed and whether the run is on the array.
     */
    public void processCloneLun( NdbLun ndbLun )
    {
        String cgname;
        int water = 0;
        int joeVey = -1;
        // The LUN's position in ndbLunV is used as its LUN number and compared with the clone and
        // snap fields below. It is -1 if ndbLun is not in the vector, and then nothing matches it.
        int index = ndbLunV.indexOf(ndbLun);

        if(layeredAppsareAllowed == true)
        {
            // On-array runs only write a note and clear ndbProceed. Clone LUNs must then be bound
            // from the host.
            if(onArray == true)
            {
                try
                {
                    out.write("REM Lun " + Integer.toString(index) +" "+ "has a  clone session on it and currently, Non-Destructive Bind of Clone LUNs must be performed on host.");
                    out.newLine();
                    ndbProceed = false;
                } catch (IOException ex) {}
            }
            else // for an off-array run, allow NDB of clone LUNs
            {
                // Off-array, the LUN is marked bound before any commands are written. Its bind is
                // emitted below, once per matching clone group or clone.
                ndbLun.setBound();
                Vector cloneGrps = cap.getCapSnapClone().getCapCloneGroups();
                for (int i = 0; i < cloneGrps.size(); i++)
                {
                    CapCloneGroup cloneGroup = (CapCloneGroup)cloneGrps.get(i);
                    if(cloneGroup != null)
                    {
                        // An IOException skips the rest of this clone group only. The loop then
                        // continues with the next group.
                        try
                        {
                            // getSources() is parsed as a single LUN number. If it equals this
                            // LUN, the LUN is the clone group's source.
                            joeVey = Integer.valueOf(cloneGroup.getSources()).intValue();
                            if(joeVey == index)
                            {
                                cgname = (cloneGroup.getName());
                                Vector cloneV = cloneGroup.getCapClones();
                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();

                                        // Revision 23 and every revision from 26 up get naviseccli
                                        // commands; all others get the navicli.jar form. The same
                                        // test picks the CLI in every branch below.
                                        if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                            out.write("naviseccli " + " -address " +  ipAddress + " " + "snapview -removeclone -name" + " " + "\"" + cgname  + "\"  " + "-luns" + " " +  cloneL);
                                        } else {
                                            out.write("java -jar navicli.jar " + " -address " +  ipAddress + " " + "snapview -removeclone -name" + " " + "\"" + cgname  + "\"  " + "-luns" + " " +  cloneL);
                                        }

                                        out.newLine();
                                        out.newLine();
                                    }
                                }

                                if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                    out.write("naviseccli " +  "-address " + ipAddress  + " " + "snapview -destroyclonegroup -name" +  " \"" + cgname + "\"");
                                } else {
                                    out.write("java -jar navicli.jar " +  "-address " + ipAddress  + " " + "snapview -destroyclonegroup -name" +  " \"" + cgname + "\"");
                                }

                                out.newLine();
                                out.newLine();
                                // The bind is written only after the remove and destroy commands.
                                // The script must detach the clones before the LUN is rebound.
                                printNaviCmd(ndbLun);

                                // The createclonegroup line must come before the addclone lines.
                                // The clones can only be added back to a group that exists again.
                                if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                    out.write("REM naviseccli " +  "-address " + ipAddress +  " " + "snapview -createclonegroup -name" +  " \"" + cgname   + " \"" + "-luns" + " " + cloneGroup.getSources());
                                } else {
                                    out.write("REM java -jar navicli.jar " +  "-address " + ipAddress +  " " + "snapview -createclonegroup -name" +  " \"" + cgname   + " \"" + "-luns" + " " + cloneGroup.getSources());
                                }
                                out.newLine();
                                out.newLine();

                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();

                                        if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                            out.write("REM naviseccli " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname  + " \"" + "-luns" + " " +  cloneL);
                                        } else {
                                            out.write("REM java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname  + " \"" + "-luns" + " " +  cloneL);
                                        }

                                        out.newLine();
                                        out.newLine();
                                    }
                                }
                            }else
                            {
                                cgname = (cloneGroup.getName());
                                Vector cloneV = cloneGroup.getCapClones();
                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();
                                        if(water == index)
                                        {
                                            if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                                out.write(" naviseccli " + "-address " +  ipAddress + " " + "snapview -removeclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            } else {
                                                out.write(" java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -removeclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            }

                                            out.newLine();
                                            out.newLine();
                                            printNaviCmd(ndbLun);

                                            if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                                out.write("REM naviseccli " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            } else {
                                                out.write("REM java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            }

                                            out.newLine();
                                            out.newLine();
                                        }
                                    }
                                }
                            }
                        }catch (IOException ex) {}
                    }

                }
            }
        }
        else
        {
            // When layered apps are not allowed, a clone LUN is not processed. A notice is
            // written, the group's chgrg commands are removed, and the bind is written commented
            // out. ndbProceed is left unchanged here.
            try
            {
                out.write("REM Lun " + Integer.toString(index) +" "+  "has a clone session on it and currently, Non-Destructive Bind of Clone LUNs is not supported.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For Clones, the contact is Jordan Reed - 555-555-0101.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
            } catch (IOException ex){}

            int raidG = ndbLun.getLun().getRaidGroup(); // find group
            // ndbRaidGroupV is indexed by RAID group number, as returned by getRaidGroup().
            NdbRaidGroup lunRGrp = (NdbRaidGroup)ndbRaidGroupV.get(raidG);
            removeChgrgCmds(lunRGrp, raidG);
            printNaviCmdwithRem(ndbLun);
        }
    }

    // method to generate NDB commands in light of a lun having a snap session on it
    public void processSnapLun(NdbLun ndbLun)
    {
        int index = ndbLunV.indexOf(ndbLun);

        if(layeredAppsareAllowed == true)
        {
            CapSp spA = cap.getSpA();
            CapSnap snapdata = spA.getSnapdata();

            Vector snapLunV = snapdata.getSnapLuns();

            for (int i = 0; i < snapLunV.size(); i++)
            {
                CapSnapLun sLun = (CapSnapLun) snapLunV.get(i);
                // The snap LUN's target is compared with the index as a string. A session's target
                // LUNs are compared with the LUN's name instead.
                if ( (sLun != null) && (sLun.getTargeLun().equals(Integer.toString(index))) )
                {
                    try
                    {
                        Vector sessionV = snapdata.getSessions();
                        for ( int j = 0; j < sessionV.size(); j++)
                        {
                            CapSnapSessions snapSession = (CapSnapSessions) sessionV.get(j);
                            if (snapSession != null)
                            {
                                Vector targLunV = snapSession.getTargetLuns();
                                for ( int k = 0; k < targLunV.size(); k++)
                                {
                                    // Each session that targets this LUN is stopped first. The
                                    // snapshot is removed only after its sessions are stopped, and
                                    // the bind comes last.
                                    if( (targLunV.get(k) != null) && (targLunV.get(k).equals(ndbLun.getLun().getName())) )
                                    {
                                        if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                                        {
                                            out.write("REM naviseccli snapview -stopsession  " + snapSession.getName());
                                        }
                                        else
                                        {
                                            out.write("REM navicli snapview -stopsession  " + snapSession.getName());
                                        }

                                        out.newLine();
                                        out.newLine();

                                      }
                                    }
                                }
                            }

                            if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                            {
                                out.write("REM naviseccli snapview -rmsnapshot  " + sLun.getName());
                            }
                            else
                            {
                                out.write("REM navicli snapview -rmsnapshot  " + sLun.getName());
                            }

                            out.newLine();
                            out.newLine();
                            // The bind is written once for each matching snap LUN on each SP. A
                            // LUN that matches on both SPs gets more than one bind line.
                            printNaviCmd(ndbLun);

                        } catch(IOException ex){}
                    }
            }

            CapSp spB = cap.getSpB();
            CapSnap snapdataB = spB.getSnapdata();
            spB.getAsyncMirrors();
            snapdataB.getSnapViewCacheData();
            Vector snapLunVB = snapdataB.getSnapLuns();
            for (int i = 0; i < snapLunVB.size(); i++)
            {
                CapSnapLun sLun = (CapSnapLun) snapLunVB.get(i);
                if ( (sLun != null) && (sLun.getTargeLun().equals(Integer.toString(index))) )
                {
                    try
                    {
                        Vector sessionV = snapdataB.getSessions();
                        for ( int j = 0; j < sessionV.size(); j++)
                        {
                            CapSnapSessions snapSession = (CapSnapSessions) sessionV.get(j);
                            if (snapSession != null)
                            {
                                Vector targLunV = snapSession.getTargetLuns();
                                for ( int k = 0; k < targLunV.size(); k++)
                                {
                                    if( (targLunV.get(k) != null) && (targLunV.get(k).equals(ndbLun.getLun().getName())) )
                                    {
                                        if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                                        {
                                            out.write("REM naviseccli snapview -stopsession  " + snapSession.getName());
                                        }
                                        else
                                        {
                                            out.write("REM navicli snapview -stopsession  " + snapSession.getName());
                                        }

                                        out.newLine();
                                        out.newLine();

                                      }
                                    }
                                }
                            }

                            if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                            {
                                out.write("REM naviseccli snapview -rmsnapshot  " + sLun.getName());
                            }
                            else
                            {
                                out.write("REM navicli snapview -rmsnapshot  " + sLun.getName());
                            }

                            out.newLine();
                            out.newLine();
                            printNaviCmd(ndbLun);

                        } catch(IOException ex){}
                    }
            }

            // This notice is written even when layered apps are allowed and commands were emitted
            // above. Those commands stay commented out until the layered product has been dealt
            // with.
            try {
                out.newLine();
                out.write("REM Lun " + Integer.toString(index) +" "+ "has a snap session and NDB can not be processed.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For SnapView, the contact is Casey Lane - 555-555-0102.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
                out.newLine();
            } catch (IOException ex) {}
        }
        else
        {
            // When layered apps are not allowed, the notice is written and ndbProceed is cleared.
            // In that case no stop, remove or live bind commands are written.
            try
            {
                out.write("REM Lun " + Integer.toString(index) +" "+  "is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For SnapView, the contact is Casey Lane - 555-555-0102.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
                ndbProceed = false;
            } catch (IOException ex){}
        }

        // Runs on both paths. The group's chgrg commands are removed and a commented-out bind is
        // added, even after live binds were written above.
        int raidG = ndbLun.getLun().getRaidGroup(); // find group
        NdbRaidGroup lunRGrp = (NdbRaidGroup)ndbRaidGroupV.get(raidG);
        removeChgrgCmds(lunRGrp, raidG);
        printNaviCmdwithRem(ndbLun);
    }


}

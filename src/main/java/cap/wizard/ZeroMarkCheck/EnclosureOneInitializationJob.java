/*
 * Wipes an array's LUNs and RAID groups and resets the zero mark on disks 0 to 4, as one job run
 * by a JobProcessor. isProcessComplete runs four stages in a fixed order: unbind every LUN the
 * array lists, remove every RAID group it lists, send a reset-zero-mark command to each disk, then
 * poll each disk until zeroing is reported as not in progress. The first three stages each stop at
 * their first failed command and return false, so later stages are skipped. The array address and
 * SP collect parameters for every command come from the ZeroMarkUpdateJobArrayData given to the
 * constructor.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetAllRaidGroups;
import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.arrayComms.ArrayCommsLunList;
import com.emc.clariion.arrayComms.ArrayCommsRemoveRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsResetZeroMark;
import com.emc.clariion.arrayComms.ArrayCommsUnBindLun;
import com.emc.clariion.arrayComms.ArrayCommsZeroDiskStatus;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class EnclosureOneInitializationJob extends RecurringJobAdapter {
    /**
     * Read for the IP and SpCollectParams of every array command and log line; this class never
     * changes it.
     */
    ZeroMarkUpdateJobArrayData _jobData;
    /**
     * Replaced as a whole by setPresentLunList; entries are numeric strings that unbindLuns parses
     * with Integer.parseInt.
     */
    private ArrayList _presentLunList = new ArrayList();
    /**
     * Replaced as a whole by setPresentRaidIdList; entries are numeric strings that
     * removeRaidGroups parses.
     */
    private ArrayList _presentRaidIdList = new ArrayList();
    /**
     * Filled by the constructor with the strings "0" to "14", leaving out "9".
     */
    private ArrayList _selectedDisks = new ArrayList();
    /**
     * Strings "0" to "4"; both resetZeroMarks and checkForResetCompletion walk this list, so
     * changing it changes which disks are reset and which are polled.
     */
    private ArrayList _disksWithinRange = new ArrayList();

    /**
     * Only fills the two disk lists; no array command runs until isProcessComplete.
     */
    public EnclosureOneInitializationJob(ZeroMarkUpdateJobArrayData jobData) {
        _jobData = jobData;
        setSelectedDisks();
        setDisksWithinRange();
    }

    public void setDisksWithinRange() {
        // Adds "0", "1", "2", "3", "4".
        for (int i = 0; i < 5; i++) {
            _disksWithinRange.add(Integer.toString(i));
        }
    }

    public void setSelectedDisks() {
        for (int i = 0; i < 15; i++) {
            _selectedDisks.add(i + "");
        }
        // remove(int) removes by index, not by value; after the loop index 9 holds "9", so the
        // list ends with 14 entries and no "9".
        _selectedDisks.remove(9);
    }

    /**
     * Returns false from the first failing stage and does not undo earlier ones.
     * checkForResetCompletion reports no failure, so once the reset commands succeed the method
     * returns true after polling finishes.
     */
    public boolean isProcessComplete() throws Exception {

        com.emc.navisphere.service.svcframework.utility.Logger.report(

                " We are in the enclosure one initialization job " +
                " for the array " + _jobData.getIp());

        if (!initiliazeLuns()) {
            com.emc.navisphere.service.svcframework.utility.Logger.report
                    (" we were unable to initialize the luns " +
                            "on the array " + _jobData.getIp());
            return false;
        }

        if (!initializeRaidGroups()) {
            com.emc.navisphere.service.svcframework.utility.Logger.
                    report(" we were unable to initialize the raid groups " +
                            "on the array " + _jobData.getIp());
            return false;
        }

        if (!resetZeroMarks()) {
            com.emc.navisphere.service.svcframework.utility.Logger.report
                    (" we were unable to initialize the zero mark on the disks " +
                            "for the array " + _jobData.getIp());
            return false;
        }
        // Blocks until every disk in _disksWithinRange reports that no zeroing is in progress;
        // there is no timeout.
        checkForResetCompletion();

        com.emc.navisphere.service.svcframework.utility.Logger.report(
                " We are exiting the enclosure one initialization job " +
                        "for the array " + _jobData.getIp());

        return true;
    }

    ///////////////////////////////////////////////////////////////////
    //This method is resposible for clearing out luns present on the
    //enclosure 0 of each array.
    ////////////////////////////////////////////////////////////////////

    public boolean initiliazeLuns() {
        com.emc.navisphere.service.svcframework.utility.Logger.report(

                " We are in the process of clearing the luns on the enclosure 0 " +
                        "for the array " + _jobData.getIp());

        // The LUN ids have to be read first; if the list command fails, nothing is unbound and
        // false is returned.
        if (!setPresentLunList())
            return false;
        if (!unbindLuns())
            return false;

        return true;
    }

    //------------------------------------------------------------------
    //Sets the _presentLunList
    //------------------------------------------------------------------
    public boolean setPresentLunList() {
        // The command must be executed and then asked to build its list before getPresentLunList
        // is read; on failure the previous _presentLunList is left as it was.
        ArrayCommsLunList arrayCommsLunList =
                new ArrayCommsLunList
                        (_jobData.getSpCollectParams(),
                                _jobData.getIp());

        if (arrayCommsLunList.executeCommand()) {
            arrayCommsLunList.setPresentLunList();
            _presentLunList = arrayCommsLunList.getPresentLunList();
            return true;
        } else {
            return false;
        }
    }

    //------------------------------------------------------------------------------
    //Clears up all the luns present on the enclosure 0
    //------------------------------------------------------------------------------
    public boolean unbindLuns() {
        // One unbind command and one get-LUN command are reused for every LUN; only the LUN id is
        // set again on each pass.
        ArrayCommsUnBindLun arrayCommsUnBindLun =
                new ArrayCommsUnBindLun
                        (_jobData.getSpCollectParams(),
                                _jobData.getIp());

        ArrayCommsGetLun arrayCommsGetLun =
                new ArrayCommsGetLun
                        (_jobData.getSpCollectParams(),
                                _jobData.getIp());

        int lunId = -1;
        for (Iterator i = _presentLunList.iterator(); i.hasNext();) {
            lunId = Integer.parseInt((String) i.next());
            arrayCommsUnBindLun.setLunID(lunId);
            // After each successful unbind, confirmUnbind runs for the same id before the next
            // LUN. On the first failure the method returns false, leaving earlier LUNs unbound and
            // later ones untouched. An empty list returns true.
            if (arrayCommsUnBindLun.executeCommand()) {
                arrayCommsGetLun.setLunId(lunId);
                arrayCommsGetLun.confirmUnbind();
            } else {
                return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    //This method is responsible for clearing up all the raid groups present
    //on the array.
    //////////////////////////////////////////////////////////////////////////

    public boolean initializeRaidGroups() {
        com.emc.navisphere.service.svcframework.utility.Logger.report(

                " We are in the process of clearing up the raid groups " +
                        "for the array " + _jobData.getIp());

        if (!setPresentRaidIdList())
            return false;
        if (!removeRaidGroups())
            return false;

        return true;

    }

    public boolean setPresentRaidIdList() {
        ArrayCommsGetAllRaidGroups arrayCommsGetAllRaidGroups =
                new ArrayCommsGetAllRaidGroups
                        (_jobData.getSpCollectParams(),
                                _jobData.getIp());

        // Same pattern as setPresentLunList: execute, build the list inside the command, then read
        // it; a failure keeps the old list.
        if (arrayCommsGetAllRaidGroups.executeCommand()) {
            arrayCommsGetAllRaidGroups.setPresentRaidGroupList();
            _presentRaidIdList = arrayCommsGetAllRaidGroups.getPresentRaidIdList();
            return true;
        } else {
            return false;
        }
    }

    //------------------------------------------------------------------------------
    //Removes all the raid groups present on the enclosure0
    //------------------------------------------------------------------------------

    public boolean removeRaidGroups() {
        // One remove command is reused with a new RAID group id on each pass. The first failure
        // returns false and leaves the remaining groups in place; an empty list returns true.
        ArrayCommsRemoveRaidGroup arrayCommsRemoveRaidGroup =
                new ArrayCommsRemoveRaidGroup(
                        _jobData.getSpCollectParams(), _jobData.getIp());
        int raidId = -1;
        for (Iterator i = _presentRaidIdList.iterator(); i.hasNext();) {
            raidId = Integer.parseInt((String) i.next());
            arrayCommsRemoveRaidGroup.setRAIDGroupId(raidId);
            if (arrayCommsRemoveRaidGroup.executeCommand()) {
                System.out.println(" The raid id " + raidId +
                        " was succesfully removed ");
            } else {
                return false;
            }
        }
        return true;

    }

    ////////////////////////////////////////////////////////////////////////////////
    //This method is responsible for resetting the zero mark of the disks 0 to 4
    //of the array.
    ////////////////////////////////////////////////////////////////////////////////

    public boolean resetZeroMarks() {
        com.emc.navisphere.service.svcframework.utility.Logger.report(

                " We are in the process of resetting the zero mark " +
                        "on the disks for the array " + _jobData.getIp());

        ArrayCommsResetZeroMark arrayCommsResetZeroMark = null;
        int n = -1;
        for (Iterator i = _disksWithinRange.iterator(); i.hasNext();) {
            n = Integer.parseInt((String) i.next());
            // A new reset command is built for each disk because the disk number is passed in its
            // constructor.
            arrayCommsResetZeroMark = new ArrayCommsResetZeroMark(

                    _jobData.getSpCollectParams(),
                    _jobData.getIp(), n
            );
            if (arrayCommsResetZeroMark.executeCommand()) {
                System.out.println(" The reset zero mark command for the disk " + n +
                        " on the array " + _jobData.getIp() + " was successful");
            } else {
                System.out.println(" The reset zero mark command for the disk " + n +
                        " on the array " + _jobData.getIp() + " was unsuccessful");
                // Disks after the failing one get no reset command and the polling stage is
                // skipped.
                return false;
            }

        }
        return true;
    }

    //-----------------------------------------------------------------------------------
    //Insures that the zero mark on all the disks have been clkared before continuing
    //-----------------------------------------------------------------------------------
    public void checkForResetCompletion() {
        com.emc.navisphere.service.svcframework.utility.Logger.report(

                " we are in the process of the checking reset of zero mark for " +
                        "the array " + _jobData.getIp());
        int n = -1;
        ArrayCommsZeroDiskStatus arrayCommsZeroDiskStatus = null;
        // Shared across disks and set back to false after each disk, so the polling loop runs
        // again for the next disk.
        boolean completed = false;


        for (Iterator i = _disksWithinRange.iterator(); i.hasNext();) {
            n = Integer.parseInt((String) i.next());
            arrayCommsZeroDiskStatus = new ArrayCommsZeroDiskStatus(
                    _jobData.getSpCollectParams(), _jobData.getIp(), n);
            System.out.println(" We are in the process of confirming the zero mark " +
                    "reset on the disk " + n);
            // Spins with no sleep, comparing the status string exactly; any other text, including
            // a differently worded message, keeps the loop going.
            while (completed == false) {

                if (arrayCommsZeroDiskStatus.getPercentageBound().
                        equals("Disk zeroing not in progress")) {
                    completed = true;
                    System.out.println(" The reset process for the disk " +
                            n + " is complete");
                }
            }
            completed = false;
        }
    }

    /**
     * Test entry point: builds job data with a fixed array address and default SpCollectParams and
     * passes the job to a new JobProcessor through run().
     */
    public static void main(String args[]) {
        ZeroMarkUpdateJobArrayData jobData = new ZeroMarkUpdateJobArrayData();
        jobData.setIp("10.14.125.88");
        jobData.setSpCollectParams(new com.emc.clariion.config.SpCollectParams());

        JobProcessor testProcessor = new JobProcessor();
        testProcessor.add(new EnclosureOneInitializationJob(jobData));
        testProcessor.run();
    }

}

/*
 * Creates gaps on the RAID groups named in the job data by giving each group its own
 * GapCreatorSubJob. isProcessComplete calls getJobDataList, which first fetches free LUN ids
 * through setLunList and then pairs two ids with each RAID id and its group type, skipping groups
 * whose type is "Unbound". Each resulting GapSubJobData is wrapped in its own child JobProcessor.
 * All children go into one parent processor, and the method waits on a WaitForJobCompletion
 * listener before returning. getLunId consumes _lunList from the front, so the call order decides
 * which ids each group gets.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.arrayComms.ArrayCommsLunList;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.commapi.stateManagement.WaitForJobCompletion;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class GapCreatorJob extends RecurringJobAdapter {

    ZeroMarkUpdateJobArrayData _jobData;
    /**
     * Asks the LUN list command for at least 6 new LUN ids. Each RAID group uses two of them, so
     * more are asked for when more than 3 RAID groups are created.
     */
    private static final int NO_OF_LUNS_REQUIRED = 6;

    //Arraylist of lunids
    private ArrayList _lunList = new ArrayList();

    /**
     * A single listener for this job; isProcessComplete registers it on the parent processor and
     * then waits on it.
     */
    private WaitForJobCompletion _waitForCompletion = new WaitForJobCompletion();

    /**
     * Only stores the job data; LUN ids are fetched later, inside getJobDataList.
     */
    public GapCreatorJob(ZeroMarkUpdateJobArrayData jobData) {
        _jobData = jobData;
    }

    //--------------------------------------------------------------------------
    //This method is responsible for setting up _lunList with free luns.
    //--------------------------------------------------------------------------
    public void setLunList() {
        // Asks for max(6, 2 × created RAID groups) new ids. For example, 3 groups give max(6, 6) =
        // 6 and 5 groups give max(6, 10) = 10.
        ArrayCommsLunList arrayCommsLunList =
                new ArrayCommsLunList(
                        _jobData.getSpCollectParams(),

                        _jobData.getIp(),
                        Math.max(GapCreatorJob.NO_OF_LUNS_REQUIRED,
                                2 * _jobData.getCreatedRaidIdList().size())
                );
        // setPresentLunList runs only when the command succeeds, but getNewLunIdList is read in
        // either case.
        if (arrayCommsLunList.executeCommand())
            arrayCommsLunList.setPresentLunList();

        _lunList = arrayCommsLunList.getNewLunIdList();
    }

    //-------------------------------------------------------------------
    //This method sets up the GapSubJobData which is used to create LUNs.
    //Creates one GapSubJobData per RaidId. It basically sets the lunId's.
    //-------------------------------------------------------------------
    public ArrayList getJobDataList() {
        GapSubJobData gapsubJobData = null;
        int raidAdapterId = -1, largeLunId = -1, smallLunId = -1;
        ArrayList jobDataList = new ArrayList();
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();
        String raidGroupType = null;

        // Ids are drawn in the order this list yields RAID ids.
        Iterator itr = _jobData.getCreatedRaidIdList().iterator();
        setLunList();
        while (itr.hasNext()) {
            // Both ids are drawn before the type check, so a group found to be "Unbound" still
            // uses up two ids. With new ids 20, 21, 22, 23 and groups "0" and "1", group 0 gets
            // large 20 and small 21, and group 1 gets 22 and 23.
            largeLunId = getLunId();
            smallLunId = getLunId();
            raidAdapterId = Integer.parseInt((String) itr.next());
            raidGroupType = getRaidGroupType(raidAdapterId);
            // The type returned by the array is compared exactly; a null type would throw
            // NullPointerException here.
            if (!raidGroupType.equals("Unbound")) {
                gapsubJobData = new GapSubJobData(
                        params, ip, largeLunId, smallLunId, raidAdapterId, raidGroupType);
                jobDataList.add(gapsubJobData);
            }

        }
        return jobDataList;
    }

    //---------------------------------------------------------------------
    //This method is responsible for coordinating the creation of gaps.
    //---------------------------------------------------------------------
    public boolean isProcessComplete() throws Exception {
        // The parent processor is named "Gap Creator Job"; each entry added to it is itself a
        // JobProcessor that holds one sub-job.
        JobProcessor jobProcessor = new JobProcessor("Gap Creator Job", -1);
        Logger.report(" We are in the process of creating gaps ");
        for (Iterator i = getJobDataList().iterator(); i.hasNext();) {
            GapSubJobData jobData = (GapSubJobData) i.next();
            jobProcessor.add(getGapSubJob(jobData));
        }
        jobProcessor.addEventListener(_waitForCompletion);
        // An interruption is only logged, and the method returns true on every path that does not
        // throw.
        try {
            jobProcessor.start();
            _waitForCompletion.waitFor();
        } catch (InterruptedException e) {
            Logger.report(e);
        }
        Logger.report(" We have finished creating gaps ");
        return true;
    }

    //----------------------------------------------------------------------
    //This job is responsible for carrying out the actual creating and
    //removing of gaps.
    //----------------------------------------------------------------------
    public JobProcessor getGapSubJob(GapSubJobData jobData) {
        // Each sub-job gets its own processor, so the parent handles one processor per RAID group.
        JobProcessor jobProcessor = new JobProcessor();
        jobProcessor.add(new GapCreatorSubJob(jobData));
        return jobProcessor;
    }

    //----------------------------------------------------------------------
    //Returns the lunId stored at index 0 in _lunList and removes it.
    //----------------------------------------------------------------------
    public int getLunId() {
        // Takes and removes the head of the list; once the ids run out, get(0) throws
        // IndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
        int lunId = Integer.parseInt((String) _lunList.get(0));
        _lunList.remove(0);
        return lunId;
    }

    //----------------------------------------------------------------------
    //Returns the raid group type for a given raidGroupId
    //----------------------------------------------------------------------
    private String getRaidGroupType(int raidGroupId) {
        // The result of executeCommand is ignored; the type is read from the command object either
        // way.
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();
        ArrayCommsGetRaidGroupType arrayCommsGetRaidGroupType =
                new ArrayCommsGetRaidGroupType(params, ip, raidGroupId);
        arrayCommsGetRaidGroupType.executeCommand();
        return arrayCommsGetRaidGroupType.getRAIDGroupType();

    }

    //----------------------------------------------------------------------
    //These are called from the test method
    //----------------------------------------------------------------------
    public static ArrayList getDiskList() {
        // Gives main the disk numbers "0" to "4".
        ArrayList diskList = new ArrayList();
        for (int i = 0; i < 5; i++)
            diskList.add(i + "");
        return diskList;
    }

    public static ArrayList getRaidIdList() {
        // Gives main the RAID ids "0", "1", "2".
        ArrayList raidList = new ArrayList();
        for (int i = 0; i < 3; i++)
            raidList.add(i + "");
        return raidList;
    }

    /**
     * Test entry point: fills job data with a fixed array address, default parameters and the
     * lists above, then passes one GapCreatorJob to a new JobProcessor through run().
     */
    public static void main(String args[]) {
        ZeroMarkUpdateJobArrayData jobData = new ZeroMarkUpdateJobArrayData();
        jobData.setIp("10.14.125.47");
        jobData.setSpCollectParams(new SpCollectParams());
        jobData.setDisksChoosenForUpdate(getDiskList());
        jobData.setCreatedRaidIdList(getRaidIdList());

        JobProcessor testProcessor = new JobProcessor();
        testProcessor.add(new GapCreatorJob(jobData));
        testProcessor.run();

    }

}

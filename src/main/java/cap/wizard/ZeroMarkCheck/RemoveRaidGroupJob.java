/*
 * A recurring job that deletes the raid group recorded for one disk when that disk's details ask
 * for removal, and reports the outcome on the console. The raid id and removal flag come from the
 * DiskDetails in the shared ZeroMarkJobData, and the connection params and address come from its
 * global data. isProcessComplete returns true on every path, whether or not the removal worked.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.arrayComms.ArrayCommsRemoveRaidGroup;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

public class RemoveRaidGroupJob extends RecurringJobAdapter {
    ZeroMarkJobData _jobData;
    private static final String JOB_DESCRIPTION = "Removing raid groups";

    public RemoveRaidGroupJob(ZeroMarkJobData jobData){
        _jobData = jobData;
    }

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        // The expected duration is in milliseconds, so 30000 is 30 seconds.
        long timeout = 30000;  // 30 seconds
        return timeout;
    }

    public boolean isProcessComplete() throws Exception {
        DiskDetails diskTable = _jobData.getDiskDetails();
        SpCollectParams params = _jobData.getGlobalData().getParams();
        String ip = _jobData.getGlobalData().getIp();

        int raidId = diskTable.getRaidId();
        int lunId = diskTable.getLunId();
        boolean raidRemove = diskTable.getRaidGroupRemoval();

        ArrayCommsRemoveRaidGroup removeRg = new ArrayCommsRemoveRaidGroup(params, ip);
        ArrayCommsGetRaidGroupType getRg;

        // When the removal flag is false, no command is sent to the array.
        if(raidRemove) {
            removeRg.setRAIDGroupId(raidId);
            if (removeRg.executeCommand()) {
                getRg = new ArrayCommsGetRaidGroupType(params, ip, raidId);
                // A second query checks that the id is gone. If the remove command fails or the
                // check fails, nothing is printed.
                if(getRg.confirmRaidIdNotPresent()){
                    System.out.println(" The raid group " + raidId + " was removed ");
                }
            }
            return true;
        }

        else {
            System.out.println(" The raid group " + raidId + " was not removed ");
        }

        return true;
    }

}

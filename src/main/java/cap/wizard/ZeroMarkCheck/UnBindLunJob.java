/*
 * A recurring job that unbinds the lun recorded in one disk's DiskDetails, using the connection
 * settings from the job data's global data. After a successful unbind it asks the array to confirm
 * that the lun is gone. isProcessComplete returns true on every path, so a failed unbind still
 * ends the job.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.arrayComms.ArrayCommsUnBindLun;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

public class UnBindLunJob extends RecurringJobAdapter{

    ZeroMarkJobData _jobData;
    private static final String JOB_DESCRIPTION = "Un-Binding luns";

    public UnBindLunJob(ZeroMarkJobData data){
        _jobData = data;
    }

    /**
     * The value is in milliseconds: 30 seconds.
     */
    public long getExpectedDuration(){
        long expectedTime = 30000;
        return expectedTime;
    }

    public String getDescription(){
        return JOB_DESCRIPTION;
    }

    public boolean isProcessComplete() throws Exception {

        SpCollectParams params = _jobData.getGlobalData().getParams();
        String ip = _jobData.getGlobalData().getIp();
        DiskDetails diskTable = _jobData.getDiskDetails();
        int raidId = diskTable.getRaidId();
        int lunId = diskTable.getLunId();
        ArrayCommsUnBindLun unbindLun = new ArrayCommsUnBindLun(params, ip);
        ArrayCommsGetLun getLun = new ArrayCommsGetLun(params, ip);

            System.out.println(" We are going to unbind the lun " + lunId + " on the disk " + diskTable.getDiskNumber());

            unbindLun.setLunID(lunId);
            // A successful unbind returns from inside this branch. Because of that, the finishing
            // message below is printed only when the unbind command fails.
            if (unbindLun.executeCommand()) {
                getLun.setLunId(lunId);
                getLun.confirmUnbind();
                return true;
            }

            System.out.println(" We have finished unbinding the lun " + lunId + " on the disk " + diskTable.getDiskNumber());

        return true;
    }
}

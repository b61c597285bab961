/*
 * Decrements the user count of the job data's file monitor manager when the job initializes, if
 * there is one, and then completes on its first check. The expected duration is taken from
 * getReportCheck in the job data.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;

/**
 *
 * Waits for queued jobs to complete
 *
 *
 */
public class WaitForEmptyJobQueue extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Waiting for queued jobs to complete";

    private FileMonitorManager fileMonitorManager = null;
    public String getDescription() {
        return WaitForEmptyJobQueue.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return _data.getReportCheck();
    }

    public IAbstractJob performInitialization() {
        fileMonitorManager = _data.getFileMonitorManager();
        if (fileMonitorManager != null) {
            fileMonitorManager.decrementUserCount();
        }
        return null;
    }

    public boolean isProcessComplete() throws Exception {
    	return true;
    }
}

/*
 * Waits until the FBI monitor log reports that its process is complete, or finishes at once when
 * the FBI run process is off or no file monitor manager is available. performInitialization
 * creates a FileMonitor on MonitorLog.txt in the array files directory, and isProcessComplete then
 * polls that monitor, so initialization must run before polling.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.service.svcframework.utility.FileMonitor;

public class WaitForFbiMonitorToStart extends FactoryJobAdapter 
    {
    private static final String JOB_DESCRIPTION = "Waiting for FBI Monitor to start";
    
    /**
     * Stays null when the run process is off or no manager exists; isProcessComplete treats null
     * as already finished.
     */
    private RecurringJobAdapter fbiGuiEventLogMonitor = null;
    
    public String getDescription()
        {
        return JOB_DESCRIPTION;
        }


    public IAbstractJob performInitialization()
        {
        if (!_data.getFbiRunProcess()) {
            _data.println("Skipped...");
        } else {
            if (_data.getFileMonitorManager() != null) {
                fbiGuiEventLogMonitor = new FileMonitor("MonitorLog.txt",_data.getArrayFilesDirectoryAsString(),_data.getFileMonitorManager());
            }
        }
        return null;
        }
    

    public boolean isProcessComplete() throws Exception
        {
        if (fbiGuiEventLogMonitor != null) {
            return fbiGuiEventLogMonitor.isProcessComplete();        
        } else {
            return true;
        }
    }
}

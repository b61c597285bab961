/*
 * Lists in the report the hosts and switches the profile asked data to be collected from, plus any
 * excluded hosts. Each heading is written only when its vector has entries, and the entries
 * themselves are written by _data.reportVector. The job runs once and always returns true.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CapProfile;

import java.util.Vector;

// report hosts and switches that user requested data from
public class ReportRequestedHostsAndSwitches extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Reporting Requested Hosts and Switches";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 100;
    }

    public boolean isProcessComplete() throws Exception {
        CapProfile profile = _data.getProfile();

        if (profile.isCollectHosts()) {
            Vector vec = profile.getHostIpAddresses();
            if (vec.size() > 0) {
                _data.WREPORT("Data was requested for the following Hosts:", true);         
                _data.reportVector(vec); 
            }

            // Excluded hosts are listed only when host collection is switched on; with it off,
            // this list is never reported.
            vec = profile.getExcludedHostsIpAddresses();
            if (vec.size() > 0) {
                _data.WREPORT("The following Hosts were excluded:", true);
                _data.reportVector(vec); 
            }
        }
        if (profile.isCollectSwitches()) {
            Vector vec = profile.getSwitches();
            if (vec.size() > 0) {
                _data.WREPORT("Data was requested for the following Switches:", true);          
                _data.reportVector(vec); 
            }
        }

        return true;
    }

}

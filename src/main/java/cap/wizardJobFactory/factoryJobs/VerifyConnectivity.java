/*
 * Checks that each configured storage processor answers a navicli getagent command, SPA before
 * SPB. A processor with no address is skipped, so with neither address set the job passes without
 * contacting the array. The first failed command reports its error and throws a JobException,
 * which stops the check before the second processor is tried.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.JobException;

/**
 *
 * Verify connectivity class
 *
 *
 */
public class VerifyConnectivity extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Verifying connectivity with array";

    public String getDescription() {
        return VerifyConnectivity.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 3000;
    }

    public boolean isProcessComplete() throws Exception {
        //  The navicli command to be run
        FactoryCliCmd navi = new FactoryCliCmd(_data.getUI().getOwner(),
                                               _data.getProfile(),
                                               this);
        navi.setNoPoll(true);
        // Get the SPA & SPB IP addresses

        String spaIpAddress = _data.getSpAIp();
        String spbIpAddress = _data.getSpBIp();

        //Verify connectivity to SPA
        if (spaIpAddress != null && spaIpAddress.length() > 0) {
            _data.println("Verifying connectivity to " + spaIpAddress);
            // A false result from exec is the only failure signal checked; the error is reported
            // through the runner before the exception, so the user sees both the command error and
            // the connection message.
            if (!navi.exec(spaIpAddress, new String[]{"getagent"})) {
                navi.reportError();
                throw new JobException(
                    "Cannot get agent status on SPA:" + spaIpAddress + ". Please check your connection.");
            }
        }

        //Verify connectivity to SPB
        if (spbIpAddress != null && spbIpAddress.length() > 0) {
            _data.println("Verifying connectivity to " + spbIpAddress);
            if (!navi.exec(spbIpAddress, new String[]{"getagent"})) {
                navi.reportError();
                throw new JobException(
                    "Cannot get agent status on SPB:" + spbIpAddress + ". Please check your connection.");
            }
        }
        return true;
    }
}

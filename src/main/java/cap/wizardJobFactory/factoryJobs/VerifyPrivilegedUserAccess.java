/*
 * Stops the wizard early when the user lacks privileged access on the storage system. It runs
 * navicli remoteconfig -getconfig -users against the address from getSpIp and scans the command's
 * error message line by line for the text Not a privileged user. Finding it throws a JobException
 * asking the user to be added and restart. The check is skipped when no SP address is set or when
 * isNaviExpress is true.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.JobException;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 *
 * The VerifyPrivilegedUserAccess class
 *
 *
 */
public class VerifyPrivilegedUserAccess extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Verifying Privileged user access";

    public String getDescription() {
        return VerifyPrivilegedUserAccess.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 3000;
    }

    public boolean isProcessComplete() throws Exception {
        // Get the SP IP address
        String spaIpAddress = _data.getSpIp();
        if (spaIpAddress != null && spaIpAddress.length() > 0 &&
            !_data.isNaviExpress()) {
            _data.println("Checking for privileged access on storage system " +
                _data.getSerial() + "...");

            String line = null;
            BufferedReader reader = null;
            boolean isNotPrivileged = false;

            // Run navicli to check whether you have privileged access
            FactoryCliCmd navi = new FactoryCliCmd(_data.getUI().getOwner(),
                                                   _data.getProfile(),
                                                   this);
            String[] cmd = new String[]{"remoteconfig", "-getconfig", "-users"};
            // Only the error text decides the outcome: a command failure with any other message
            // lets the job pass.
            navi.exec(spaIpAddress, cmd);
            reader = new BufferedReader(new StringReader(navi.getErrorMsg() ));
            while ((line = reader.readLine()) != null) {
                // Each \\s matches any single whitespace character, so the phrase is found with
                // tabs or spaces between its words, anywhere in the line.
                if (line != null && line.matches("^.*Not\\sa\\sprivileged\\suser.*$")) {
                    isNotPrivileged = true;
                    break;
                }
            }
            reader.close();

            if (isNotPrivileged) {
                throw new JobException(
                    "Not a privileged user, please ask to be added\n" +
                    "to the privileged user list and restart this\n" +
                    "wizard.");
            }
        }
        return true;
    }
}

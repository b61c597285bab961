/*
 * Reads the storage system's serial number and agent revision from the SP with getagent, checks
 * that spB reports the same serial, and stores both values in the wizard data. It then writes the
 * report header with the engagement details. The serial and revision are set before
 * generateReportName and setOutputDir run, and before the printed lines read them back. A missing
 * serial or revision ends the job with a JobException.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.CAP_AboutFrame;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.JobException;
import com.emc.navisphere.service.svcframework.utility.StringUtility;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.StringReader;

// retrieve the storage system serial and revision and record engagement information
public class RetrieveSerialNumber extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Recording engagement information";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 5000;
    }

    public boolean isProcessComplete() throws Exception {
        FactoryCliCmd facCli = new FactoryCliCmd(_data.getUI().getOwner(),_data.getProfile(),this);
        String agentRev = null;
        String serial = null;
        int revision = -1;
        String myServer = "";

        String spaIp = _data.getSpAIp();
        String spbIp = _data.getSpBIp();
        String spIp = _data.getSpIp();
        BufferedReader bReader = null;

        // If the connection to the SP is available, retrieve data from this storage system
        if ((spIp != null) && (spIp.length() > 0)) {
            // get agent serial and revision from the SP
            facCli.exec(spIp, new String[] { "getagent", "-serial", "-ver" });
            // The command's whole output is read back line by line, and a later matching line
            // overwrites an earlier one.
            StringReader sReader = new StringReader(facCli.getOutput());
            bReader = new BufferedReader(sReader);

            String line;
            while ((line = bReader.readLine()) != null) {
                // matches() tests the whole line, so the leading and trailing .* let the label sit
                // anywhere in it. The value is whatever follows the first colon, trimmed; for
                // example, "Serial No:  ABC123" gives "ABC123". A line with no colon gives indexOf
                // -1 + 1 = 0, so the whole trimmed line is taken.
                if (line.matches(".*Serial\\s*No.*"))
                    serial = line.substring(line.indexOf(":") + 1).trim();

                if (line.matches(".*Agent\\s*Rev.*")) {
                    agentRev = line.substring(line.indexOf(":") + 1).trim();
                    // revision is the number between the first and second dots of agentRev
                    revision = Integer.parseInt(agentRev.substring((agentRev.indexOf(".") + 1),agentRev.indexOf(".",(agentRev.indexOf(".") + 1))));
                }
            }
            bReader.close();

            // These checks sit inside the spIp test, so they are skipped when spIp is null or
            // empty.
            if ((serial == null) || serial.equals(""))
                throw new JobException("Could not retrieve storage system serial from spA.");
            if ((agentRev == null) || agentRev.equals("") || (revision == -1))
                throw new JobException("Could not retrieve storage system revision.");

        }

        // If the connection to spB is available, make sure this SP belongs to the same storage system as spA.
        if ((spaIp != null) && (spaIp.length() > 0) && (spbIp != null) && (spbIp.length() > 0)) {
            // The spB query runs only when both SP addresses are known, and it compares spB's
            // serial to the one read through spIp.
            facCli.exec(spbIp, new String[] { "getagent", "-serial", "-ver" });
            StringReader sReader = new StringReader(facCli.getOutput());
            bReader = new BufferedReader(sReader);

            String line;
            String spbSerial = null;
            while ((line = bReader.readLine()) != null) {
                if (line.matches(".*Serial\\s*No.*"))
                    spbSerial = line.substring(line.indexOf(":") + 1).trim();
            }

            bReader.close();
            if ((spbSerial == null) || spbSerial.equals(""))
                throw new JobException("Could not retrieve storage system serial from spB.");
            if (!serial.equals(spbSerial))
                throw new JobException("spA and spB are not on the same array. Unable to proceed.");

        }
        // set report elements
        _data.setSerial(serial);
        _data.setRevisionString(agentRev);
        _data.setRevision(revision);
        _data.generateReportName(_data.getWizardName());
        _data.setOutputDir();
        _data.println("Serial:           " + _data.getSerial());
        _data.println("Revision:         " + _data.getRevisionString());
        _data.println("Output Directory: " + _data.getArrayFilesDirectoryAsString());
        _data.println("Report Name:      " + _data.getReportName());
        
        _data.WREPORT(_data.getWizardName() + " version " + CAP_AboutFrame.getCapVersion(), true);
        _data.WREPORT(".", false);
        _data.WREPORT(_data.getSerial() + " " + _data.getWizardName() + " report started on "+ utils.getDateTime(_data.getStartTime()), true);
        _data.WREPORT(".", false);
        // Each label is passed through StringUtility.prepad with a space and width 25, giving all
        // labels a common width so the values start in one column.
        _data.WREPORT(StringUtility.prepad("Case Type: ",' ',25) + _data.getCaseType(), true);
        _data.WREPORT(StringUtility.prepad("Case Number: ",' ',25) + _data.getCaseNumber(), true);
        _data.WREPORT(StringUtility.prepad("First Name: ",' ',25) + _data.getFirstName());
        _data.WREPORT(StringUtility.prepad("Last Name: ",' ',25) + _data.getLastName());
        _data.WREPORT(StringUtility.prepad("Email: ",' ',25) + _data.getEmailAddress());
        _data.WREPORT(StringUtility.prepad("Company: ",' ',25) + _data.getCompanyName());
        _data.WREPORT(".", false);
        _data.WREPORT(StringUtility.prepad("Site ID: ",' ',25) + _data.getSiteID(), true);
        _data.WREPORT(StringUtility.prepad("Site Name: ",' ',25) + _data.getSiteName(), true);
        _data.WREPORT(StringUtility.prepad("Activity Type: ",' ',25) + _data.getActivityType(), true);

        return true;
    }

}

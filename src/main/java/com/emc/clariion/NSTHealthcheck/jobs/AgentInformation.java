/*
 * Queries each storage processor whose IP is set with the getagent command, passing the report's
 * full name to each call and writing headings and skip notices to the report through the shared
 * backend data. A processor counts as attempted when its IP is non-empty, and as failed when it is
 * unmanaged or its command returns false. The job throws only when every attempted processor
 * failed.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.JobException;

/***
 * This job makes sure that we gather arrays agent information and put it into our
 * HealthCheck report.
 *
 */
public class AgentInformation extends FactoryJobAdapter {

    /*** List of strings to describe this job. */
    private static final String JOB_DESCRIPTION = "Retrieving Storage Processor agent information";

    private static final String[] GETAGENT_CMD = {"getagent"};

    public AgentInformation() {
    }

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 2400;
    }

    public boolean isProcessComplete() throws Exception {
        int ipcount = 0;
        int exec_failed_count = 0;

        FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);
        _data.WREPORT("Collecting Storage Processor agent information...", false);
        _data.WREPORT(".", false);

        String ip = _data.getSpAIp();

        if (ip != null && ip.length() > 0) {
            _data.WREPORT("SPA agent information" + " " + " - " + " " + "IP: " + ip);
            ipcount++;
            // An unmanaged SPA is reported and counted as a failure, so it can never satisfy the
            // success check by itself.
            if (_data.isSPAManaged()) {
                if (!cmd.exec(ip, GETAGENT_CMD, _data.getReportFullName()))
                    exec_failed_count++;
            } else {
                _data.WREPORT("SPA is unmanaged, skip getting SPA agent information.");
                exec_failed_count++;
            }
        }

        ip = _data.getSpBIp();
        if (ip != null && ip.length() > 0) {
            _data.WREPORT("SPB agent information" + " " + " - " + " " + "IP: " + ip);
            ipcount++;
            if (_data.isSPBManaged()) {
                if (!cmd.exec(ip, GETAGENT_CMD, _data.getReportFullName()))
                    exec_failed_count++;
            } else {
                _data.WREPORT("SPB is unmanaged, skip getting SPB agent information.");
                exec_failed_count++;
            }
        }

        // Worked cases: if SPA runs and SPB is unmanaged, that is 2 attempted and 1 failed, so the
        // job succeeds. If both IPs are empty, 0 equals 0, so the job also throws.
        if (ipcount == exec_failed_count) {
            //This job errors out if no available SP could be queried.
            throw new JobException("Error communicating with array");
        }
        return true;
    }
}

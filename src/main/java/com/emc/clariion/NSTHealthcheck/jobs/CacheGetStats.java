/*
 * Near the end of a run, turns statistics on with setstats on each processor whose IP is non-null,
 * then reads the cache configuration once with getcache. All command output is written to the
 * report file named by the shared data.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

/***
 * This job knows how to get cache statistics from the array at the end of wizard execution
 */
public class CacheGetStats extends FactoryJobAdapter {

    /*** List of strings to describe this job. */
    private static final String JOB_DESCRIPTION = "Retrieving Cache Statistics";

    private static String[] CMD_SETSTATS = {"setstats"};
    private static String[] CMD_GETCACHE = {"getcache"};


    public CacheGetStats() {
    }

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 5000;
    }

    public boolean isProcessComplete() throws Exception {
        String reportName = null;
        String ipa = _data.getSpAIp();
        String ipb = _data.getSpBIp();
        // getcache needs only one processor, so it uses SPA's IP and falls back to SPB's when
        // SPA's is null. If both are null, the query is skipped.
        String ip = ipa;
        String cmdout = null;
        if (ip == null) ip = ipb;
        reportName = _data.getReportFullName();
        // Without a report name, no command is run and the job still returns true.
        if (reportName != null) {
            FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), this);
            _data.WREPORT("\n********************************************************************************\n");
            _data.WREPORT("** Verify that statistics are ON and cache is restored to the original values **\n");
            _data.WREPORT("********************************************************************************\n");

            if (ipa != null)
                cmd.exec(ipa, CMD_SETSTATS, reportName);

            if (ipb != null)
                cmd.exec(ipb, CMD_SETSTATS, reportName);

            if (ip != null)
                cmd.exec(ip, CMD_GETCACHE, reportName);

        }
        return true;
    }

}

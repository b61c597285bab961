/*
 * Writes the collection start time, then the SPA and SPB addresses, to the shared job data's
 * output, and reports completion on its first call. There is no polling or waiting.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.navisphere.service.svcframework.utility.utils;

/**
 * IFactoryJob. Records the collection start time and the array IPs.
 */
public class InitializeJob extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Recording collection start time";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    /*
     * @see com.emc.navisphere.commapi.actions.IWizardLaunchEventCallback#isProcessComplete()
     */
    public boolean isProcessComplete() throws Exception {
        // Write the start time and array ips
        _data.println("Start Time: " + utils.getDateTime(_data.getStartTime()));
        String spAIp = _data.getSpAIp();

        // An address that is null or empty produces no line, so an array with only SPA set prints
        // just the start time and the SPA IP.
        if ((spAIp != null) && (spAIp.length() > 0)) {
            _data.println("SPA IP:     " + spAIp);
        }

        String spBIp = _data.getSpBIp();

        if ((spBIp != null) && (spBIp.length() > 0)) {
            _data.println("SPB IP:     " + spBIp);
        }


        return true;
    }
}

package com.emc.clariion.collectors;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.util.Vector;

/**
 * Collect all of the switch data using the CapProfileSwitchCollector
 */
public class CapProfileSwitchesCollector extends CapProfileIpsDataCollector {

    /* ..................... constants .................... */

    public static final String COLLECTED_FILES =
        "CapProfileSwitchesCollector.Files";

    /**
     * The space inside the string is part of the key; any consumer must use this constant and not
     * retype the text.
     */
    public static final String SKIPPED_IPS =
        "CapProfileSwitchesCollector." + " Bad IP addresses";

    /* ..................... construction .................... */

    /**
     * default constructor
     */
    public CapProfileSwitchesCollector() {
        super();
        setName("CapProfileSwitchesCollector");
    }

    /**
     * init the parameters to use in getting the data
     * 
     * @param output
     *            Output vector
     * @param capProfile
     *            The CapProfile object to be processed
     * @param logger
     *            ILogger instance
     */
    public void setParams(Vector output, CapProfile capProfile, ILogger logger) {
        // One switch collector is shared by all the ips of this job and is given this object back
        // for skip checks, file lists and progress.
        _setParams(output, capProfile, logger, new CapProfileSwitchCollector(
            capProfile, this));
    }

    /**
     * return the caption for the job
     * 
     * @see com.emc.clariion.collectors.CapProfileIpsDataCollector#getTitle()
     */
    @Override
    public String getTitle() {
        return "Collecting switch data...";
    }

    /* ..................... implementation .................... */

    /**
     * get the name tag for events that carry info on the collected files
     * 
     * @return the COLLECTED_FILES
     */
    @Override
    protected String _getCollectedFilesName() {
        return COLLECTED_FILES;
    }

    /**
     * get the name tag for events that carry info on the skipped ips
     * 
     * @return the SKIPPED_IPS
     */
    @Override
    protected String _getSkippedIpsName() {
        return SKIPPED_IPS;
    }
}

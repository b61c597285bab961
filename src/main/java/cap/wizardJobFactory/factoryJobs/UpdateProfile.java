/*
 * Saves the profile settings through the shared job data in a single step and reports completion
 * at once, so the job never waits or repeats.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

/**
 *
 * UpdateProfile class
 *
 *
 */
public class UpdateProfile extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Updating profile settings";

    public String getDescription() {
        return UpdateProfile.JOB_DESCRIPTION;
    }

    public boolean isProcessComplete() throws Exception {

        //  save settings
        _data.saveSettings();
        return true;
    }
}

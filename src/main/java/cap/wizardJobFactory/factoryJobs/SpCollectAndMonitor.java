/*
 * Runs an SPCollect capture through CapProfileActions without its GUI and polls it until it ends.
 * performInitialization starts the action on a profile with SPCollect collection enabled.
 * isProcessComplete is polled at the report check interval: it returns false while the action
 * runs, then copies the collected files, bad hosts and bad switches into the wizard data. For an
 * unsupported SP version, initialization shows a warning and starts nothing, and isProcessComplete
 * returns true at once.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.CapMainReport;
import cap.profiles.CapProfileActions;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;

public class SpCollectAndMonitor extends FactoryJobAdapter {

    private CapProfileActions profileActions;
    private static final String JOB_DESCRIPTION = "Using Capture Wizard to run SPCollects";
    /**
     * Starts at the configured SPCollect estimate and is replaced by the remaining run time on
     * each poll while the capture is running.
     */
    private long expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();

    public SpCollectAndMonitor() {
        profileActions = null;
    }

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return expectedDuration;
    }
    
    // poll at the wizard's report check interval
    public long getDelay() {
        return _data.getReportCheck();
    }

    public boolean isProcessComplete() throws Exception {

        if (_data.isSupportedVersion()) {
            if (profileActions != null) {
                if (!profileActions.isTerminated()) {

                    // update the expected duration based on what the runTime is
                    expectedDuration = _data.getRemainingRunTime(false);
                    return false;
                } else
                {
                   // -1: the capture terminated with errors
                   if(profileActions.getStatus() == -1){                      
                       _data.WREPORT("\nError detected while performing CAPTURE process on this storage system!\n ", true);
                   }                  
                }
            }

            // Results are copied whether or not the capture ended with status -1.
            _data.setSPCollects(profileActions.getFilesVector());
            _data.setBadHosts(profileActions.getBadHosts());
            _data.setBadSwitches(profileActions.getBadSwitches());

         
        }

        return true;
   
    }

    public IAbstractJob performInitialization() {

        // first verify the version of SP is supported
        if (!_data.isSupportedVersion()) {
            _data.showSpNotSupportedWarning();
            return null;
        }

        // The profile changes are made on a new CapProfile built from the wizard's profile, rather
        // than on _data.getProfile() itself.
        CapProfile profile = new CapProfile(_data.getProfile());
        profile.setCollectSpc(true);      
        profile.setInitFromProfile(true);
        profile.setLimitControl(true);

        CapMainReport ui = (CapMainReport) _data.getUiOwner();
        
            profileActions = new CapProfileActions(ui);
            profileActions.setDisplayGUI(false);
            profileActions.setLogInterface(_data.getLogger());
            profileActions.startActionOnProfile(profile);
      

        return null;
    }

}

/*
 * Runs the SPCollect capture in a separate CaptureWizardThread and polls it. performInitialization
 * hides the UI, starts the thread on a profile with SPCollect enabled and returns.
 * isProcessComplete, polled at the report check interval, throws on a user interrupt and returns
 * false until the thread is done; it then shows the UI and stores the thread's capture object in
 * the wizard data. An unsupported SP version gets a warning and no thread, and completion is then
 * reported at once.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.utility.CaptureWizardThread;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobException;

public class SpCollectCaptureWizard extends FactoryJobAdapter {

    private CaptureWizardThread captureWizardThread;
    private static final String JOB_DESCRIPTION = "Using Capture Wizard to run SPCollects";
    private long expectedDuration = CAP_Settings.getSpCollectEstimatedDuration();

    public SpCollectCaptureWizard() {
        captureWizardThread = null;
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

        // The version check guards captureWizardThread, which is created only for supported
        // versions.
        if (_data.isSupportedVersion()) {

            // Check the results of the spcollect
            int st = captureWizardThread.getStatus();

            // status 2: the capture was interrupted by the user
            if (st == 2) {
                throw new JobException("user interrupt");
            }

            // The status test comes before isDone, so an interrupt is reported as a JobException
            // even once the thread is done.
            if (!captureWizardThread.isDone())
                return false;

            _data.setUiVisible(true);
            _data.setCapObject(captureWizardThread.getCapObject());
            _data.println("Standard Configuration Capture Complete");

        }

        return true;

    }

    public IAbstractJob performInitialization() {

        // first verify the version of SP is supported

        if (!_data.isSupportedVersion()) {
            _data.showSpNotSupportedWarning();
            return null;
        }

        _data.setUiVisible(false);

        CapProfile profile = new CapProfile(_data.getProfile());
        profile.setCollectSpc(true);      
        profile.setInitFromProfile(true);
        profile.setLimitControl(true);
        captureWizardThread = new CaptureWizardThread(_data.getUiOwner(), profile);
        captureWizardThread.start();

        _data.println("Starting Standard Configuration Capture...");

        return null;
    }

}

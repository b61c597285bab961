package cap.wizardJobFactory.factoryJobs;

import cap.wizard.installProcess.InstallProcessPowerCycle;
import cap.wizardJobFactory.FactoryJobAdapter;

/**
 *
 * <p> Power test class
 *
 *
 */
public class TestPower extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Testing power cycle";

    public String getDescription() {
        return TestPower.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 9000;
    }

    public boolean isProcessComplete() throws Exception {
        InstallProcessPowerCycle powerTest =
            new InstallProcessPowerCycle(_data.getUiOwner(), true);
        // showPanel is called again for each check below, so the panel may be shown more than
        // once; 1 aborts the wizard by throwing.
        if (powerTest.showPanel() == 1) {
            throw new Exception("user request to terminate wizard");
        }

        //  completed test
        if (powerTest.showPanel() == 4) {
            _data.println("\tCompleted the Power Cycle Testing");
            return true;
        } else if (powerTest.showPanel() != 3) {
            //  show the second power cycle panel
            powerTest = new InstallProcessPowerCycle(_data.getUiOwner(), false);
            powerTest.showPanel();
        } else {
            _data.println("\tSkipping power cycle test.");
        }
        // Every path that does not throw reports the job as complete.
        return true;
    }
}

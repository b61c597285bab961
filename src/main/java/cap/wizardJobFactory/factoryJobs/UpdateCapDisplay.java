/*
 * Copies the current CAP object into the display object when one is loaded, then calls
 * removeDisplay and reports the job finished on its first check; with no CAP object, only the
 * display removal happens.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.capdata.CapObject;

/**
 *
 * Loads new data into the CAP display
 *
 *
 */
public class UpdateCapDisplay extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Loading new data into CAP display";

    public String getDescription() {
        return UpdateCapDisplay.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 10000;
    }

    public boolean isProcessComplete() throws Exception {
        CapObject cap = _data.getCapObject();
        if (cap != null) {
            _data.getDisplayObject().set(cap);
        }

        //  remove the display
        _data.removeDisplay();
        return true;
    }
}

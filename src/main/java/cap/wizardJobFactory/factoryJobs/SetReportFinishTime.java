package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

// sets the report finish time and reports how long it took to run this program
public class SetReportFinishTime extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Setting report finish time";

    // milliseconds per hour, minute and second
    private static final long HR = 3600000L;
    private static final long MIN = 60000L;
    private static final long SEC = 1000L;

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public boolean isProcessComplete() throws Exception {
        _data.setFinishTime();

        // get report running time and format it up
        long runTime = _data.getRunTime();
        // For a run time of 3,725,000 ms this gives 1 hour, 2 minutes, 5 seconds. The division is
        // already integer division, so floor changes nothing.
        long hrTime = (long) Math.floor(runTime/HR);
        long minTime = (long) Math.floor((runTime-(hrTime*HR))/MIN);
        long secTime = (long) Math.floor((runTime-(hrTime*HR)-(MIN*minTime))/SEC);
        _data.WREPORT(_data.getWizardName() + " ran " + hrTime + " hours " + minTime + " minutes " + secTime + " seconds\n\n", true);
        
        return true;
    }

}

/*
 * Captures hosts and switches for one wizard at a time. performInitialization starts a private
 * JobProcessor queue holding a locker job. The locker polls a static SimpleLock shared by every
 * instance of this class until it gets it, then queues a worker. The worker runs CapProfileActions
 * with SPCollect off, waits for it to end, releases the lock and copies bad hosts and bad switches
 * into the wizard data. The outer job is complete when its queue has terminated, or at once when
 * neither hosts nor switches are to be collected.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.CapMainReport;
import cap.profiles.CapProfileActions;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;

public class SpHostSwitchNoWizard extends FactoryJobAdapter {

    private JobProcessor myQueue;
    /**
     * Static, so every SpHostSwitchNoWizard instance contends for this one lock.
     */
    private static SimpleLock spHostSwitchBusy = new SimpleLock();
    private CapProfileActions profileActions;
    private static final String JOB_DESCRIPTION = "Capturing hosts and switches";

    public SpHostSwitchNoWizard() {
        myQueue = null;
        profileActions = null;
    }

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 90000;
    }
    
    // poll at the wizard's report check interval
    public long getDelay() {
        return _data.getReportCheck();
    }

    public boolean isProcessComplete() throws Exception {
        if (myQueue != null)
            return myQueue.isTerminated();
        return true;
    }

    public IAbstractJob performInitialization() {
        CapProfile profile = _data.getProfile();

        // now create a queue that will utilize simple lock to enforce synchronicity
        if (profile.isCollectSwitches() || profile.isCollectHosts()) {
            myQueue = new JobProcessor(_data.getWizardName() + "_SpHostSwitchNoWizard", _factory);

            myQueue.add(new SpHostSwitchLocker(this));
            myQueue.start();
        }
        return null;
    }

    // waits until the shared lock is acquired, then queues the worker job
    private class SpHostSwitchLocker extends FactoryJobAdapter {

        private SpHostSwitchNoWizard parent;

        public SpHostSwitchLocker(SpHostSwitchNoWizard p) {
            super(p);
            parent = p;
        }

        /**
         * A false from swap(parent) leaves this job incomplete, so the queue polls it again. The
         * worker is added only after swap succeeds, so it runs only while this instance holds the
         * lock.
         */
        public boolean isProcessComplete() throws Exception {
            if (!spHostSwitchBusy.swap(parent))
                // no, try again later
                return false;

            // put the real work into the queue
            myQueue.add(new SpHostSwitchWorker(parent));

            return true;
        }

    }

    /**
     * An inner, non-static class, so it reads and sets the enclosing job's profileActions and
     * shares its myQueue.
     */
    private class SpHostSwitchWorker extends FactoryJobAdapter {

        public SpHostSwitchWorker(SpHostSwitchNoWizard p) {
            super(p);
        }

        /**
         * Polled until profileActions reports termination. The lock is then released before the
         * bad hosts and switches are copied, which lets a waiting locker in another instance
         * proceed.
         */
        public boolean isProcessComplete() throws Exception {

            // If the job has started, see if it completed
            if (profileActions != null) {
                if (!profileActions.isTerminated()) {
                    return false;
                }
            }

            // Upon completion, release and fall through
            spHostSwitchBusy.clear();

            // integrate results into the main report object
            _data.setBadHosts(profileActions.getBadHosts());
            _data.setBadSwitches(profileActions.getBadSwitches());

            return true;
        }

        public IAbstractJob performInitialization() {
            CapProfile profile = new CapProfile(_data.getProfile());
            profile.setCollectSpc(false);            
            profile.setInitFromProfile(true);
            profile.setLimitControl(true);

            CapMainReport ui = (CapMainReport) _data.getUiOwner();
            
                profileActions = new CapProfileActions(ui);
                profileActions.setLogInterface(_data.getLogger());
                profileActions.startActionOnProfile(profile);

            return null;
        }

    }

}

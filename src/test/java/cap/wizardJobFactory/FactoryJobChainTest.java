/*
 * Runs chains of the wizards' factory jobs through a JobProcessor and checks the events, status
 * and progress messages they leave. Each test builds a fresh processor with chain, whose UI and
 * listener append to the shared messages and events lists. A test then either calls run and
 * asserts afterwards, or calls start and inspects the processor while it is busy.
 */
package cap.wizardJobFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cap.utility.UiProgress;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Chains of the wizards' factory jobs, built the way the wizards build them (a JobProcessor with
 * a BasicJobFactory over the wizard's profile data, jobs added by class name, child events
 * forwarded), run on the job engine against the stand-in array through the classic CLI.
 */
public class FactoryJobChainTest {

    /**
     * Progress texts with everything up to and including the first double space cut off; a text
     * without a double space loses only its first character, since indexOf gives -1 and -1 + 2 =
     * 1.
     */
    private final List<String> messages = new ArrayList<String>();
    /**
     * Every event the processor reports, including its jobs' forwarded events, in the order they
     * arrive.
     */
    private final List<SVCEvent> events = new ArrayList<SVCEvent>();
    /**
     * Set by chain, so a test can adjust the profile data of the chain it just built before
     * starting it.
     */
    private CapWizardProfileData data;

    /** A chain over the array whose SP A is spA and SP B 127.0.0.2. */
    private JobProcessor chain(String spA, String... jobs) {
        CapProfile profile = new CapProfile();
        profile.setCommsMode(SpCollectParams.SELECT_CLASSIC);
        // The CLI path is made absolute against the working folder.
        profile.setNavicliPath(new File("stubs/bin/navicli").getAbsolutePath());
        profile.setSpAIp(spA);
        profile.setSpBIp("127.0.0.2");
        data = new CapWizardProfileData(profile, null);
        data.setWizardName("Chain Test");
        data.setUI(new UiProgress() {
            public void addMsg(String msg) {
                messages.add(msg.substring(msg.indexOf("  ") + 2));
            }
            // Failure and finish callbacks are ignored; the tests judge the outcome from the
            // status and events instead.
            public void goFailure(boolean showMsg) {
            }
            public void goFinish() {
            }
            public JFrame getOwner() {
                return null;
            }
            public JPanel getPanel() {
                return null;
            }
        });
        JobProcessor processor = new JobProcessor("Chain Test JobProcessor", new BasicJobFactory(data));
        // Child events are forwarded so that the jobs' error events reach the listener that
        // hasError reads.
        processor.setForwardChildEvents(true);
        for (String job : jobs)
            processor.add(job);
        // The listener is added before run or start, so the processor's start event is events'
        // first entry.
        processor.addEventListener(event -> events.add(event));
        return processor;
    }

    /** Whether an error event of the chain tells the text. */
    private boolean hasError(String text) {
        // Any text matches the empty string, so hasError("") is true as soon as any error event
        // exists.
        for (SVCEvent event : events)
            if (event instanceof JobErrorEvent && ((JobErrorEvent) event).getReportMsg().contains(text))
                return true;
        return false;
    }

    @Test
    public void chainOfFactoryJobsRunsToItsEndEvent() {
        JobProcessor processor = chain("127.0.0.1", CapFactoryJobs.INITIALIZE_DATA, CapFactoryJobs.INITIALIZE_JOB,
                CapFactoryJobs.VERIFY_CONNECTIVITY);
        processor.run();
        assertTrue(events.get(0) instanceof JobProcessorStartEvent);
        assertTrue(events.get(events.size() - 1) instanceof JobProcessorEndEvent);
        // With empty text, this asserts that no error event arrived at all.
        assertFalse(hasError(""));
        // Status 1 follows a clean run; the failing chain below ends with -1.
        assertEquals(1, processor.getStatus());
        // The message list is the failure text, so a mismatch shows everything the jobs reported.
        assertTrue(messages.toString(), messages.get(0).startsWith("Start Time: "));
        assertEquals("SPA IP:     127.0.0.1", messages.get(1));
        assertTrue(messages.contains("Verifying connectivity to 127.0.0.2"));
    }

    @Test
    public void jobExceptionEndsTheChain() {
        // 127.0.0.9 is no SP of the stand-in array: getagent there fails
        JobProcessor processor = chain("127.0.0.9", CapFactoryJobs.INITIALIZE_DATA, CapFactoryJobs.VERIFY_CONNECTIVITY,
                CapFactoryJobs.INITIALIZE_JOB);
        processor.run();
        assertTrue(hasError("Cannot get agent status on SPA:127.0.0.9"));
        assertTrue(events.get(events.size() - 1) instanceof JobProcessorEndEvent);
        assertEquals(-1, processor.getStatus());
        assertTrue(messages.contains("Verifying connectivity to 127.0.0.9"));
        assertFalse(messages.contains("Verifying connectivity to 127.0.0.2"));
        // The Start Time line comes from INITIALIZE_JOB, which is queued after the failing job, so
        // its absence shows that the chain stopped before reaching it.
        for (String msg : messages)
            assertFalse(msg, msg.startsWith("Start Time: "));
    }

    @Test
    public void finishOfAnotherWizardLeavesTheChainWaitingForItsOwn() throws Exception {
        JobProcessor processor = chain("127.0.0.1", CapFactoryJobs.ENABLE_FINISH_THEN_WAIT);
        data.setReportCheck(100);
        // start runs the chain on its own thread, so the test can act while the job waits.
        processor.start();
        // a second wizard, open beside this one, is finished
        new CapWizardProfileData(new CapProfile(), null).setIsFinished(true);
        Thread.sleep(1000);
        boolean waiting = !processor.isTerminated();
        // The chain is terminated before the assertion, so a failing assertion does not leave its
        // thread running.
        processor.terminate("test over");
        assertTrue(waiting);
    }
}

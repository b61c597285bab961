/*
 * Wraps one run of ZeroMarkUpdateTester in a recurring job. isProcessComplete starts the test and
 * returns true once startTest returns.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

public class StartIterativeTestJob extends RecurringJobAdapter {

    /**
     * Runs the zero mark update test.
     *
     * @return boolean true once the test has run.
     */
    public boolean isProcessComplete() throws Exception {
        System.out.println(" We are at the beginning of the test ");
        ZeroMarkUpdateTester tester = new ZeroMarkUpdateTester();
        tester.startTest();
        System.out.println(" We have finished the test");
        return true;
    }

    /**
     * Runs this job alone on its own JobProcessor.
     */
    public static void main(String[] args){
        ZeroMarkUpdateJobArrayData zeroMark = new ZeroMarkUpdateJobArrayData();
        JobProcessor processor = new JobProcessor();
        processor.add(new StartIterativeTestJob());
        processor.run();
    }

}

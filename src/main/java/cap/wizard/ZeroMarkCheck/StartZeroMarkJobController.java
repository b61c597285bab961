/*
 * A recurring job that runs ZeroMarkJobController for one array over the disks chosen in the
 * shared ZeroMarkUpdateJobArrayData. When that run succeeds, it sets the data's zero mark update
 * completion flag. That flag is the hand-off to ResetZeroMarkJob, whose isUpdateComplete polls the
 * same data object every 20 seconds before cleanup begins. isProcessComplete returns true whether
 * or not the controller succeeds.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.util.ArrayList;

public class StartZeroMarkJobController extends RecurringJobAdapter {

    ZeroMarkUpdateJobArrayData _jobData;

    public StartZeroMarkJobController(ZeroMarkUpdateJobArrayData jobData){
        _jobData = jobData;
    }

    /**
     * Runs the zero mark job controller and marks the zero mark update as complete when it succeeds.
     *
     * @return boolean true once the job has run.
     */
    public boolean isProcessComplete() throws Exception {
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();
        ArrayList selectedList = _jobData.getDisksChoosenForUpdate();

        System.out.println(" We are going to start the zero mark update process for the array " + ip);
        ZeroMarkJobController jobController = new ZeroMarkJobController(params, ip);
        jobController.setDisksChoosenForZeroMarkUpdate(selectedList);
        // On failure the flag stays false, so a ResetZeroMarkJob sharing this data keeps waiting.
        if(jobController.executeZeroMarkJobController() == true){
            System.out.println(" We have finished the zero mark update process for the array " + ip);
            _jobData.setIsZeroMarkUpdateComplete(true);
        }
        return true;
    }

   /**
    * Sets only the address and params before running the job on its own JobProcessor.
    */
   public static void main(String[] args){
       ZeroMarkUpdateJobArrayData arrayData = new ZeroMarkUpdateJobArrayData();
       arrayData.setIp("10.14.20.160");
       arrayData.setSpCollectParams(new SpCollectParams());
       JobProcessor processor = new JobProcessor();
       processor.add(new StartZeroMarkJobController(arrayData));
       processor.run();
   }

}

package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.arrayComms.ArrayCommsRemoveRaidGroup;
import com.emc.clariion.arrayComms.ArrayCommsResetZeroMark;
import com.emc.clariion.arrayComms.ArrayCommsUnBindLun;
import com.emc.clariion.arrayComms.ArrayCommsZeroDiskStatus;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ResetZeroMarkJob extends RecurringJobAdapter {

    ZeroMarkUpdateJobArrayData _jobData;

    public ResetZeroMarkJob(ZeroMarkUpdateJobArrayData jobData){
        _jobData = jobData;
    }

    /**
     * Used to determine the completion of the reset zero mark update process.
     */
    public void checkForResetCompletion(){
        ArrayList diskList = _jobData.getDisksChoosenForUpdate();
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();
        Iterator itt = diskList.iterator();
        String disk;
        boolean diskProcess = false;
        ArrayCommsZeroDiskStatus zeroDisk;
        int diskNumber = -1;
        String diskPercentage;

        while(itt.hasNext()){
            disk = (String)itt.next();
            diskNumber = Integer.parseInt(disk);
            zeroDisk = new ArrayCommsZeroDiskStatus(params, ip, diskNumber);
            System.out.println(" We are in the process of confirming the zero mark " +
                    "reset on the disk " + diskNumber);
            // Busy-polls with no pause or timeout until the array reports that zeroing is not in
            // progress. The flag is reset after each disk so the next disk is polled too.
            while(!diskProcess){
                diskPercentage = zeroDisk.getPercentageBound();
                // Calls equals on the returned text, so a null status would throw here.
                if(diskPercentage.equals("Disk zeroing not in progress")){
                    diskProcess = true;
                    System.out.println(" The reset process for the disk " + diskNumber + " " +
                            "is complete");
                }
            }
            diskProcess = false;
        }
    }

    /**
     * Used by the ResetZeroMarkJob to call the ArrayCommsResetZeroMark method
     */
    public void resetZeroMarkOnDisks(){
        SpCollectParams params;
        String ip;
        ArrayCommsResetZeroMark reset = null;
        Iterator itt = null;
        String disk = null;
        int diskNumber = -1;
        ArrayList diskList = _jobData.getDisksChoosenForUpdate();
        params = _jobData.getSpCollectParams();
        ip = _jobData.getIp();
        itt = diskList.iterator();

        while(itt.hasNext()){
            disk = (String)itt.next();
            diskNumber = Integer.parseInt(disk);
            reset = new ArrayCommsResetZeroMark(params, ip, diskNumber);
            if(reset.executeCommand()){
                System.out.println(" The reset zero mark command for the disk " + diskNumber + " on " +
                        "the array " + ip + " was successful");
            }else{
                System.out.println(" The reset zero mark command for the disk " + diskNumber + " on " +
                        "the array " + ip + " was unsuccessful");
            }
        }
    }

    /**
     * Determines when the zero mark update process is complete, then unbinds the created luns, removes the
     * created raid groups and resets the zero mark on the chosen disks.
     *
     * @return boolean true if the job controller process should not be reset, false else.
     */
    public boolean isProcessComplete() throws Exception {

        SpCollectParams params;
        String ip;

        params = _jobData.getSpCollectParams();
        ip = _jobData.getIp();

        // check for the completion of the zero mark update process
        if(isUpdateComplete() == true){
            System.out.println(" We are in the process of unbinding the luns that were created during " +
                    "the pre test set up ");

            unbindCreatedLuns();

            System.out.println(" We are in the process of removing the raid groups created by the pre test setup ");

            removeCreatedRaidGroups();

            System.out.println(" We are going to start the resetting of zero mark process for the array " + ip);

            resetZeroMarkOnDisks();

            checkForResetCompletion();

            System.out.println(" We have finished the resetting of zero mark process for the array " + ip);
        }
        return true;
    }

    /**
     * Used to iterate through the raid ids created in the pre-test, stored in the zero mark job data of type
     * ZeroMarkUpdateJobArrayData, and remove each of these raid groups.
     */
    public void removeCreatedRaidGroups(){
        ArrayList raidList = _jobData.getCreatedRaidIdList();
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();

        int raidId = -1;
        String raid;
        // One remove command object is reused, with its raid id reset before each execution.
        ArrayCommsRemoveRaidGroup removeRg = new ArrayCommsRemoveRaidGroup(params, ip);
        Iterator itt = raidList.iterator();

        while(itt.hasNext()){
            raid = (String)itt.next();
            raidId = Integer.parseInt(raid);
            removeRg.setRAIDGroupId(raidId);
            if(removeRg.executeCommand()){
                System.out.println(" The raid id " + raidId + " was succesfully removed ");
            }
        }
    }

    /**
     * This method is used to interrogate the _jobData object that belong to this job to retrieve the
     * lunIds created in the pre-test, and proceed to unbind each of these luns.
     */
    public void unbindCreatedLuns(){
        ArrayList lunList = _jobData.getCreatedLunList();
        SpCollectParams params = _jobData.getSpCollectParams();
        String ip = _jobData.getIp();

        int lunId = -1;
        String lunString = null;
        ArrayCommsUnBindLun unbind = new ArrayCommsUnBindLun(params, ip);
        ArrayCommsGetLun getLun = new ArrayCommsGetLun(params, ip);
        Iterator itt = lunList.iterator();

        while(itt.hasNext()){
            lunString = (String)itt.next();
            lunId = Integer.parseInt(lunString);
            unbind.setLunID(lunId);
            // Confirmation runs only for luns whose unbind reports success.
            if(unbind.executeCommand()){
                getLun.setLunId(lunId);
                getLun.confirmUnbind();
            }
        }
    }

    /**
     * Checks if the possible false condition of the zero mark update.
     *
     * @return boolean true if the zero mark update is true, false else.
     */
    public boolean isUpdateComplete(){
        if(_jobData.getIsZeroMarkUpdateComplete()){
            return true;
        }
        delay();
        return isUpdateComplete();
    }

    /**
     * Puts the current job in sleep mode.
     */
    public void delay(){
        try{
            // The wait is 20000 ms, which is 20 seconds per check.
            Thread.sleep(20000);
        }catch(Exception e){
            System.out.println(" Exception in delay routine");
        }
    }

    public static Hashtable getFakeHashTable(){
        Hashtable table = new Hashtable(5);
        table.put("0", "13099082");
        table.put("1", "13099082");
        table.put("2", "13099082");
        table.put("3", "13099082");
        table.put("4", "13099082");

        return table;
    }

    public static ArrayList getFakeRaidIdList(){
        ArrayList list = new ArrayList();
        list.add("0");
        list.add("1");
        list.add("2");

        return list;
    }

    public static ArrayList getFakeLunIdList(){
        ArrayList list = new ArrayList();
        list.add("0");
        list.add("1");
        list.add("2");

        return list;
    }

    public static ArrayList getFakeSelectedDiskList(){
        ArrayList table = new ArrayList(5);
        table.add("0");
        table.add("1");
        table.add("2");
        table.add("3");
        table.add("4");

        return table;
    }


    public static void main(String[] args){
        ZeroMarkUpdateJobArrayData zeroMark = new ZeroMarkUpdateJobArrayData();
        Hashtable table = getFakeHashTable();
        ArrayList selectedDiskList = getFakeSelectedDiskList();
        ArrayList raidIdList = getFakeRaidIdList();
        ArrayList lunIdList = getFakeLunIdList();
        zeroMark.setIp("10.6.90.43");
        zeroMark.setSpCollectParams(new SpCollectParams());
        zeroMark.setDiskTable(table);
        zeroMark.setDisksChoosenForUpdate(selectedDiskList);
        zeroMark.setCreatedLunList(lunIdList);
        zeroMark.setCreatedRaidIdList(raidIdList);
        zeroMark.setIsZeroMarkUpdateComplete(true);

        ResetZeroMarkJob resetZeroMark = new ResetZeroMarkJob(zeroMark);
        JobProcessor jobProcessor = new JobProcessor();

        jobProcessor.add(new ResetZeroMarkJob(zeroMark));
        jobProcessor.run();
    }

}

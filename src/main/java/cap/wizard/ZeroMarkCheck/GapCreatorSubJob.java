/*
 * Creates a gap on one RAID group by binding a large LUN, then a small LUN, then unbinding the
 * large one, using the ids and group type from a GapSubJobData. Each bind turns a requested block
 * count into a size through LunBlockSizeCalculator, runs the bind command and then polls until the
 * LUN reports 100 percent bound, so the small LUN is bound only after the large one is complete. A
 * failed bind throws IllegalStateException out of isProcessComplete; a failed unbind is not
 * reported.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsBindLun;
import com.emc.clariion.arrayComms.ArrayCommsGetLun;
import com.emc.clariion.arrayComms.ArrayCommsUnBindLun;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;

//*******************************************************************************
//This class is responsible for actually creating the gaps.
//*******************************************************************************
public class GapCreatorSubJob extends RecurringJobAdapter {

    private GapSubJobData _jobData;

    public GapCreatorSubJob(GapSubJobData jobData) {
        _jobData = jobData;
    }

    /**
     * Block counts passed to convertBlockToLunSize together with the RAID id; the array receives
     * the converted value, not these numbers.
     */
    private static final long LARGE_LUN_SIZE = 30000000l;
    private static final long SMALL_LUN_SIZE = 1000l;

    public boolean isProcessComplete() throws Exception {
        // Returns true whenever createGaps does not throw.
        createGaps(_jobData.getRaidId());
        return true;
    }

    public void createGaps(int raidAdapterId) {
        String raidGroupType = _jobData.getRaidGroupType();
        int largerLunId = _jobData.getLargerLunId();
        bindLunOnDisk(raidAdapterId, raidGroupType, largerLunId, LARGE_LUN_SIZE);
        bindLunOnDisk(raidAdapterId, raidGroupType, _jobData.getSmallerLunId(), SMALL_LUN_SIZE);

        // Runs only after both binds have been confirmed, so the small LUN stays bound while the
        // space of the large one is released.
        unbindLun(largerLunId);

    }

    private void bindLunOnDisk(int raidAdapterId, String raidGroupType, int lunId, long lunSize) {
        SpCollectParams params = _jobData.getParams();
        String ip = _jobData.getIp();
        ArrayCommsBindLun arrayCommsBindLun =
                new ArrayCommsBindLun(params, ip, raidGroupType, lunId, raidAdapterId);
        // The converted size is sent with the unit string "bc".
        arrayCommsBindLun.setBlockSize(convertBlockToLunSize(raidAdapterId, lunSize));
        arrayCommsBindLun.setSizeUnit("bc");
        System.out.println(" We are going to bind the lun " + lunId);
        // Runs the bind once and stops the job if the command does not report success.
        if (!arrayCommsBindLun.executeCommand()) {
            throw new IllegalStateException("Unable to bind the lun " + lunId);
        }
        confirmPercentageBound(params, ip, lunId);
        System.out.println(" We have finished binding the lun " + lunId);
    }

    private void unbindLun(int lunId) {
        SpCollectParams params = _jobData.getParams();
        String ip = _jobData.getIp();
        ArrayCommsUnBindLun arrayCommsUnBindLun =
                new ArrayCommsUnBindLun(params, ip);
        ArrayCommsGetLun arrayCommsGetLun =
                new ArrayCommsGetLun(params, ip);
        int lunId_ = -1;
        arrayCommsUnBindLun.setLunID(lunId);
        // The unbind is confirmed only when the command succeeds; otherwise the method returns
        // without any sign of failure.
        if (arrayCommsUnBindLun.executeCommand()) {
            arrayCommsGetLun.setLunId(lunId);
            arrayCommsGetLun.confirmUnbind();
        }

    }

    //-------------------------------------------------------------------
    //This method is responsible for returning the lun size for the given
    //block size.
    //-------------------------------------------------------------------
    public long convertBlockToLunSize(int raidAdapterId, long blockSize) {
        // A new calculator is built on every call, using the same parameters and IP as the bind.
        return new LunBlockSizeCalculator(

                _jobData.getParams(),
                _jobData.getIp()
        ).getLunSizeFromBlockSize(raidAdapterId, blockSize);
    }

    //------------------------------------------------------------------------------
    //Confirms that the lun with the given lunId has reached 100% bound before
    //returning.
    //------------------------------------------------------------------------------
    /**
     *  This method is responsible for returning only when the lun is fully bound.
     */
    public void confirmPercentageBound(SpCollectParams params, String ip, int lunId) {
        // Polls with no delay and no limit, returning only when exactly 100 is read.
        ArrayCommsGetLun arrayCommsGetLun = new ArrayCommsGetLun(params, ip);
        int currentPercentageBound = 0;
        arrayCommsGetLun.setLunId(lunId);
        while (currentPercentageBound != 100) {
            currentPercentageBound = arrayCommsGetLun.checkPrctBound();
        }
    }
}

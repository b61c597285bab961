/*
 * Carries, without setters, what one GapCreatorSubJob needs: the connection parameters and IP, the
 * larger and smaller LUN ids, and the RAID group id and type to bind them on.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.config.SpCollectParams;

public class GapSubJobData {

    private int _largerLunId;
    private int _smallerLunId;
    private int _raidId;
    private String _raidGroupType;
    private SpCollectParams _params;
    private String _ip;

    /**
     * raidAdapterId becomes the value returned by getRaidId. The larger LUN id comes before the
     * smaller, matching the order in which GapCreatorJob draws them.
     */
    public GapSubJobData(SpCollectParams params, String ip, int largerLunId, int smallerLunId, int raidAdapterId, String raidGroupType) {
        _params = params;
        _ip = ip;
        _largerLunId = largerLunId;
        _smallerLunId = smallerLunId;
        _raidId = raidAdapterId;
        _raidGroupType = raidGroupType;
    }

    public int getLargerLunId() {
        return _largerLunId;
    }

    public int getSmallerLunId() {
        return _smallerLunId;
    }

    public int getRaidId() {
        return _raidId;
    }

    public String getRaidGroupType() {
        return _raidGroupType;
    }

    public SpCollectParams getParams() {
        return _params;
    }

    public String getIp() {
        return _ip;
    }
}

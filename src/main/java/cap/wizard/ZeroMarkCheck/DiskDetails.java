/*
 * Holds one disk's RAID id, LUN id, disk number, block size with its unit string, RAID group name,
 * a removal flag and an initial zero-mark value. Every field has a plain setter and getter with no
 * checks or conversion. Until they are set, the int and long fields read as 0, the strings as null
 * and the flag as false.
 */
package cap.wizard.ZeroMarkCheck;

public class DiskDetails {
    private int _raidId;
    private int _lunId;
    private int _diskNumber;
    /**
     * Stored as given; nothing here links it to _sizeUnit, so callers must keep the two
     * consistent.
     */
    private long _blockSize;
    private String _sizeUnit;
    private String _raidGroup;
    private boolean _raidGroupRemoval;
    private long _initialZeroMarkValue;

    public void setRaidId(int raidId) {
        _raidId = raidId;
    }

    public int getRaidId() {
        return _raidId;
    }

    public void setLunId(int lunId) {
        _lunId = lunId;
    }

    public int getLunId() {
        return _lunId;
    }

    public void setDiskNumber(int diskNumber) {
        _diskNumber = diskNumber;
    }

    public int getDiskNumber() {
        return _diskNumber;
    }

    public void setBlockSize(long blockSize) {
        _blockSize = blockSize;
    }

    public long getBlockSize() {
        return _blockSize;
    }

    public void setSizeUnit(String sizeUnit) {
        _sizeUnit = sizeUnit;
    }

    public String getSizeUnit() {
        return _sizeUnit;
    }

    public void setRaidGroup(String raidGroup) {
        _raidGroup = raidGroup;
    }

    public String getRaidGroup() {
        return _raidGroup;
    }

    public void setRaidGroupRemoval(boolean raidGroupRemoval) {
        _raidGroupRemoval = raidGroupRemoval;
    }

    /**
     * Named get rather than is, so bean-style tools looking for isRaidGroupRemoval will not find
     * it.
     */
    public boolean getRaidGroupRemoval() {
        return _raidGroupRemoval;
    }

    public void setInitialZeroMarkValue(long initialZeroMarkValue) {
        _initialZeroMarkValue = initialZeroMarkValue;
    }


    public long getInitialZeroMarkValue() {
        return _initialZeroMarkValue;
    }

}

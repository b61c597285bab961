package cap.wizard.ZeroMarkCheck;

/**The class is used to store the data related to a disk's zero mark value,
 * so that this data can be reported.*/
public class DiskData {
	
	private int _driveId;
	/**
	 * The zero mark is held as a String for reporting and is not parsed.
	 */
	private String _zeroMarkValue;
	private boolean _needsUpdate;
	/**
	 * The drive size is in whole gigabytes.
	 */
	private int _driveSizeInGB;
	
	/**
	 * All four values are set through the setters; no validation is done.
	 */
	public DiskData(int driveId,String zeroMarkValue,boolean needsUpdate, int driveSizeInGB) {
		setDriveID(driveId);
		setZeromarkValue(zeroMarkValue);
		setNeedsUpdate(needsUpdate);
		setDriveSize(driveSizeInGB);
	}

	public void setDriveID(int id)
	{
		_driveId = id;
	}
	public void setZeromarkValue(String zeroMark)
	{
		_zeroMarkValue = zeroMark;
	}
	public void setNeedsUpdate(boolean needsUpdate)
	{
		_needsUpdate = needsUpdate;
	}
	public void setDriveSize(int gigabytes)
	{
		_driveSizeInGB = gigabytes;
	}
	public int getDriveSizeInGB()
	{
		return _driveSizeInGB;
	}
	public int getDriveID()
	{
		return _driveId;
	}
	public String getZeromarkValue()
	{
		return _zeroMarkValue;
	}
	public boolean getNeedsUpdate()
	{
		return _needsUpdate;
	}
}

/*
 * Holds one LUN's number, address range, gap and raid group id and type. setAddresses stores the
 * end as start plus length, so a start of 100 with length 50 gives an end of 150.
 */
package cap.wizard.ZeroMarkCheck;

public class LunData {

	private int _lunNumber;
	private long _startAdress;
	private long _endAdress;
	/**
	 * The gap is stored as given and is not derived from the addresses.
	 */
	private long _gap;
	
	private String _raidGroupType;
	private int _raidGroupId;
	
	public void setlunNumber(int lunNumber)
	{
		_lunNumber = lunNumber;		
	}
	public int getLunNumber()
	{
		return _lunNumber;
	}
	
	public void setAddresses(long startAdress, long addLength)
	{
		_startAdress = startAdress;
		_endAdress = startAdress + addLength;
	}
	
	public long getStartAddress()
	{
		return _startAdress;
	}
	public long getEndAddress()
	{
		return _endAdress;
	}
	
	public void setGap(long gap)
	{
		_gap = gap;
	}
	
	public long getGap()
	{
		return _gap;
	}
	
	public void setRaidGroupType(String type)
	{
		_raidGroupType = type;
	}
	
	public String getRaidGroupType()
	{
		return _raidGroupType;
	}
	
	public void setRaidGroupId (int raidId)
	{
		_raidGroupId = raidId;
	}
	
	public int getRaidGroupId()
	{
		return _raidGroupId;
	}
}

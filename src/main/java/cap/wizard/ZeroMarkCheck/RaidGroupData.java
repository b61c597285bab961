/*
 * Holds a raid group's type string, id and disk count through plain setters and getters; nothing
 * validates or links the three values.
 */
package cap.wizard.ZeroMarkCheck;

public class RaidGroupData {
	private String _raidGroupType;
	private int _raidId;
	private int _noOfDisks;
	
	public void setRaidGroupType(String type)
	{
		_raidGroupType = type;
	}
	
	public String getRaidGroupType()
	{
		return _raidGroupType;
	}

	public void setRaidId(int id)
	{
		_raidId = id;
	}
	
	public int getRaidId()
	{
		return _raidId;
	}
	
   public void setNoOfDisks(int no)
   {
	_noOfDisks = no;
   }
   
	public int getNoOfDIsks()
	{
	return _noOfDisks;	
	}
	
}

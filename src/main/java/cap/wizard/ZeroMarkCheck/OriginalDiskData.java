/*
 * Pairs a disk number with its zero-mark value as a string; both are fixed at construction and
 * exposed only through getters.
 */
package cap.wizard.ZeroMarkCheck;

public class OriginalDiskData {
	private int _diskNumber;
	private String _zeroMarkValue;
	
	public OriginalDiskData(int diskNumber, String zeroMarkValue)
	{
	 _diskNumber = diskNumber;
	 _zeroMarkValue = zeroMarkValue;
   	}
	
	public int getDiskNumber()
	{
		return _diskNumber;
	}
	
	public String getZeroMarkValue()
	{
		return _zeroMarkValue;
	}
}

/*
 * Scales a base block size into a LUN size from the disk count and RAID type that the array
 * reports for a raid group. getLunSizeFromBlockSize queries the array, then asks
 * getMultiplyingFactor how many disks carry data for that type.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.config.SpCollectParams;

public class LunBlockSizeCalculator {
	
	private SpCollectParams _params;
	private String _ipAdress;
	private static LunBlockSizeCalculator objLunBlockSizeCalculator;
	
	public LunBlockSizeCalculator(SpCollectParams params, String ipAdress)
	{
		_params = params;
		_ipAdress = ipAdress;
	}

	private LunBlockSizeCalculator()
	{

	}

	/**
	 * Lazily creates the shared instance through the private constructor, so its params and
	 * address stay null.
	 */
	public static LunBlockSizeCalculator getInstance() 
	{
		if(objLunBlockSizeCalculator == null)
		{
			objLunBlockSizeCalculator = new LunBlockSizeCalculator();
			return objLunBlockSizeCalculator;
		}
		else
			return objLunBlockSizeCalculator;
			

	}
	
	/**
	 * A raidId of -1 skips the array query and returns blockSize unchanged, as does a disk count
	 * below one; groups of one or two disks also keep blockSize. For example, five disks of type
	 * r5 with 4000 give 4000 * 4 = 16000.
	 */
	public long getLunSizeFromBlockSize(int raidId, long blockSize) {

		if (raidId != -1) {
			ArrayCommsGetRaidGroupType objGetRaidGroupType = new ArrayCommsGetRaidGroupType(_params, _ipAdress, raidId);
			int noOfDisks = objGetRaidGroupType.getNoOfDisksPresent();
			String raidGroupType = objGetRaidGroupType.getRAIDGroupType();

			if (noOfDisks == 1) // Unified lun
				return blockSize;

			else if (noOfDisks == 2) // Mirrored RAID 1
				return blockSize;

			else if (noOfDisks >= 2) // Striped R0, R3, R5, R1/0
				return (blockSize* getMultiplyingFactor(noOfDisks,raidGroupType));
		}
		return blockSize;
	}
	
	/**
	 * Odd r1 counts round up (3 disks give 2) while r1_0 truncates (5 give 2); unmatched types
	 * such as "id" use every disk.
	 */
	public int getMultiplyingFactor(int noOfDisks, String groupType)
	{
		if (groupType.equals("r0"))
			return noOfDisks;
		else if (groupType.equals("r1")) 
		{
			if (noOfDisks % 2 == 0)
				return (noOfDisks / 2);
			else 
				return (noOfDisks / 2 + 1);
		} 
		else if(groupType.equals("r3"))
			return (noOfDisks-1);
		else if(groupType.equals("r5"))
			return (noOfDisks-1);

		else if(groupType.equals("r1_0"))
			return (noOfDisks/2);
		
		else
			return noOfDisks;
	}
	
	public static void main(String[] args)
	{
		LunBlockSizeCalculator temp = new LunBlockSizeCalculator(new SpCollectParams(), "10.14.125.177");
		System.out.println(temp.getLunSizeFromBlockSize(1, 4000));
		System.out.println(temp.getLunSizeFromBlockSize(2, 4000));
		System.out.println(temp.getLunSizeFromBlockSize(3, 4000));
	}
	

}

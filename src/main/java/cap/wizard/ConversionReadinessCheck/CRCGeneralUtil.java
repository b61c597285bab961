package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.config.CAP_Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class CRCGeneralUtil implements IConversionReadinessCheck
{
	public static final int SYSTEM_DISK_COUNT = 5;
	/**
	 * Used as a "not found" marker because it is unlikely to match a real disk count or raid group
	 * ID.
	 */
	public static final int INVALID_VALUE_ = Integer.MIN_VALUE + 1;	// -2**31 + 1.

        /**
         * 2048 blocks of 512 bytes make one megabyte.
         */
        public static final long BLOCK_TO_MEGA = 2048;

        /**
         * These are single-bit flags, so several checks can be combined with OR into one mask.
         */
        public static final int PSEA_CHECK = 0x00000001;
        public static final int ZERO_MARK_CHECK = 0x00000002;
        public static final int LDPL_CHECK = 0x00000004;
        public static final int CX3_20f_CX3_40f_PORT_CHECK = 0x00000008;
        public static final int CX700_CX3_40F_LIMIT_CHECK = 0x00000010;
        public static final int FC_SYSTEM_DRIVE_TYPE_CHECK = 0x00000020;
        public static final int START_REV_CHECK = 0x00000040;
        public static final int CX4_CLONE_CPL_CHECK = 0x00000080;
        public static final int CX4_CLONE_STATE_CHECK = 0x00000100;
        public static final int CX4_SYSTEM_DRIVE_SIZE_CHECK = 0x00000200;

	/**
	retrun the conversion offset used for ensure PSEA
	If raidType is "hot_spare", "Unbound" or unknown, return -255

	@param diskCount disk count of a raid group
	@param raidType RAID type e.g. r0, r6
	@param platform platform id
	@return conversion offset to be used for PSEA check
	*/
	public static long getPSEAOffset( int diskCount, String raidType, int platform )
	{
		long offset = 0;
		
		// -255 is the error result for every rejected input here. Callers must test for it before
		// using the offset.
		if( diskCount <= 0 )
		{
            CRCLogUtil.CRCLog("Invalid disk count in RAID group: " + diskCount);
            return -255L;
		}
		
		offset = _getPSEAOffset( platform );
		
		// Throws a NullPointerException if raidType is null. Note that these names use the short
		// "r5" form, unlike getSizeInDiskByRAIDTypeAndDiskCount.
		if( raidType.equalsIgnoreCase("r0") || raidType.equalsIgnoreCase("disk"))
		{
			// The per-disk offset is scaled by the number of data disks. For example, a 5-disk r5
			// group gives offset * 4, a 6-disk r6 group gives offset * 4, and a 4-disk r1_0 group
			// gives offset * 2.
			offset *= diskCount;
		}
		else if( raidType.equalsIgnoreCase("r5") || raidType.equalsIgnoreCase("r3"))
		{
			offset *= (diskCount - 1);
		}
		else if( raidType.equalsIgnoreCase("r6"))
		{
			offset *= (diskCount - 2);
		}
		else if( raidType.equalsIgnoreCase("r1") || raidType.equalsIgnoreCase("r1_0"))
		{
			offset *= diskCount;
			offset /= 2;
		}
		else if( raidType.equalsIgnoreCase("hot_spare"))
		{
            CRCLogUtil.CRCLog("Invalid RAID type - Hot Spare in conversion lun check");
            return -255L;
		}
		else if( raidType.equalsIgnoreCase("Unbound") )
		{
            CRCLogUtil.CRCLog("Unbound RAID group in conversion lun check");
            return -255L;
		}
		else
		{
            CRCLogUtil.CRCLog("Unknown RAID type " + raidType);
            return -255L;
		}
		
		return offset;
	}


	/**
	retrun the conversion offset used for ensure PSEA

	@param platform platform id
	@return conversion offset to be used for PSEA check
	*/
	private static long _getPSEAOffset( int platform )
	{
		long offset = 0;
		
		// Unlisted platform ids give an offset of 0, which is not an error, so getPSEAOffset then
		// returns 0 instead of -255.
		switch( platform )
		{
			case 4:
			{
				offset = CAP_Settings.getHammerUserSpaceStart() - CAP_Settings.getNTFinishUserSpaceStart();
				break;
			}
			case 5:
			{
				offset = CAP_Settings.getFleetUserSpaceStart() - CAP_Settings.getNTFinishUserSpaceStart();
				break;
			}
			case 6:
			{
				offset = CAP_Settings.getFleetUserSpaceStart() - CAP_Settings.getHammerUserSpaceStart();
				break;
			}
			default:
				break;
		}
		
		return offset;
	}


        /**
        check if a raid group is in the list

        @param list the list of raid groups
        @param rgID raid group ID to be searched for
        @return true if the specified raid group is in the list
        */
        public static boolean isRGInRGWrapperList(ArrayList list, String rgID)
        {
                for(int i=0; i<list.size(); i++)
                {
                        if(((raidGroupWrapper)list.get(i)).getRaidGroupID().equalsIgnoreCase(rgID))
                        {
                                return true;
                        }
                }

                return false;
        }

        /**
        sort LUN list according to their ID in ascending order

        @param list the list of LUNs
        @return sorted list
        */
        public static ArrayList sortLunList(ArrayList list)
        {
                return sortArrayListByAttr(
                                list,
                                new Comparator(){
                                        public int compare(Object obj1,Object obj2){
                                                return new Integer(((CapLun)obj1).getIndex()).
                                                    compareTo(
                                                               new Integer(((CapLun)obj2).getIndex()));

                                        }
                                });
        }

        /**
          * return an ArrayList that is sorted by criteria specified by Comparator
          *
          * @param list ArrayList to be sorted
          * @param c Comparator that specify how to sort
          * @return sorted ArrayList
        */
        public static ArrayList sortArrayListByAttr(ArrayList list, Comparator c)
        {
                ArrayList sortedlist = new ArrayList();

                // Sorts a copy, so the input list keeps its order. Arrays.sort on objects is
                // stable, so equal keys keep their input order.
                Object[] arrayObj = list.toArray();
                Arrays.sort(arrayObj, c);

                for(int i=0; i<arrayObj.length; i++)
                {
                        sortedlist.add(arrayObj[i]);
                }

                return sortedlist;
        }

        /**
          * return an Vector that is sorted by criteria specified by Comparator
          *
          * @param vec Vector to be sorted
          * @param c Comparator that specify how to sort
          * @return sorted Vector
        */
        public static Vector sortVectorByAttr(Vector vec, Comparator c)
        {
            Vector sortedVec = new Vector();

            Object[] arrayObj = vec.toArray();
            Arrays.sort(arrayObj, c);

            for(int i=0; i<arrayObj.length; i++)
            {
                sortedVec.add(arrayObj[i]);
            }

            return sortedVec;
        }

        /**
        sort meta LUN list according to their ID in ascending order

        @param list the list of meta LUNs
        @return sorted list
        */
        public static ArrayList sortMetalunList(ArrayList list)
        {
                ArrayList sortedList = sortArrayListByAttr(
                                                                          list,
                                                                          new Comparator()
                                                                         {
                                                                               public int compare(Object obj1,Object obj2)
                                                                               {
                                                                                    return new Integer(((CapMetaLun)obj1).getNumber()).
                                                                                                  compareTo(
                                                                                                             new Integer(((CapMetaLun)obj2).getNumber()));
                                                                               }
                                                                          }
                                                                    );

                return sortedList;
        }

        /**
         * Returns the number of disks in the LUN's raid group, or -255 when the group is not in
         * the list. It also returns -255 as soon as any wrapper ID before the match is not an
         * integer.
         */
        public static int getDiskCountByLun(
                                                                                      ArrayList rgList,
                                                                                      CapLun lun)
        {
                int retVal = INVALID_VALUE_;
                int lunRgID = lun.getRaidGroup();

                for(int i=0; i<rgList.size(); i++)
                {
                        raidGroupWrapper rgWrapper = (raidGroupWrapper)rgList.get(i);
                        int rgID = INVALID_VALUE_;

                        try
                        {
                                rgID = Integer.parseInt(rgWrapper.getRaidGroupID());
                        }
                        catch (Exception e)
                        {
                                CRCLogUtil.CRCLog("HCRCUtil._getDiskCountByLun() parse integer from string error " + e.toString());
                                return -255;
                        }

                        if(lunRgID == rgID)
                        {
                                retVal = rgWrapper.getCapRaidGroup().getDiskslist().size();
                                break;
                        }
                }

                if(retVal == INVALID_VALUE_)
                {
                        CRCLogUtil.CRCLog("HCRCUtil._getDiskCountByLun() can not find disk count for lun" + lun.getName());
                        return -255;
                }

                return retVal;
        }

        /**
        get the actual consumed size based on the RAID type and the disk number in this RAID group

        @param rgRaidType raid type of this RAID group
        @param diskCount how many disks in this RAID group
        @param bindingCap the binding capacity (not considering the raid type & disk count)
        @return the actual consumed size
         */
        public static long getSizeInDiskByRAIDTypeAndDiskCount(String rgRaidType,
                                                         int diskCount,
                                                         long bindingCap)
        {
                long sizeInDisk = 0;

                if (rgRaidType.equalsIgnoreCase("RAID0") || rgRaidType.equalsIgnoreCase("disk"))
                {
                        sizeInDisk = bindingCap;
                }
                else if(rgRaidType.equalsIgnoreCase("RAID5") || rgRaidType.equalsIgnoreCase("RAID3"))
                {
                        // The multiplication happens before the division to keep long precision.
                        // The result is truncated toward zero.
                        sizeInDisk = diskCount * bindingCap / (diskCount - 1);
                }
                else if(rgRaidType.equalsIgnoreCase("RAID1") || rgRaidType.equalsIgnoreCase("RAID1_0"))
                {
                        sizeInDisk = bindingCap * 2;
                }
                else if(rgRaidType.equalsIgnoreCase("RAID6"))
                {
                        sizeInDisk = diskCount * bindingCap / (diskCount - 2);
                }

                return sizeInDisk;
        }

        /**
         * Maps short and long spellings to one canonical name. The comparison is case-insensitive,
         * and "id" counts as Disk.
         */
        public static String getConsistentRaidType(String raidType)
        {
                if(raidType.equalsIgnoreCase("r5") || raidType.equalsIgnoreCase("raid5"))
                {
                        return "RAID5";
                }
                else if(raidType.equalsIgnoreCase("r6") || raidType.equalsIgnoreCase("raid6"))
                {
                        return "RAID6";
                }
                else if(raidType.equalsIgnoreCase("r0") || raidType.equalsIgnoreCase("raid0"))
                {
                        return "RAID0";
                }
                else if(raidType.equalsIgnoreCase("r1") || raidType.equalsIgnoreCase("raid1"))
                {
                        return "RAID1";
                }
                else if(raidType.equalsIgnoreCase("r1_0") || raidType.equalsIgnoreCase("raid1/0") || raidType.equalsIgnoreCase("raid1_0"))
                {
                        return "RAID1_0";
                }
                else if(raidType.equalsIgnoreCase("r3") || raidType.equalsIgnoreCase("raid3"))
                {
                        return "RAID3";
                }
                else if(raidType.equalsIgnoreCase("disk") || raidType.equalsIgnoreCase("id"))
                {
                    return "Disk";
                }
                else if(raidType.equalsIgnoreCase("hot_spare") || raidType.equalsIgnoreCase("hot spare"))
                {
                        return "Hot Spare";
                }
                else if(raidType.equalsIgnoreCase("Unbound"))
                {
                        return "Unbound";
                }

                return "Unknown";
        }

        /**
        get metaLUN total capacity based on the required unit

         @param unit blocks or megabytes
         @param metaLun the meta LUN to be queried
         @return the required meta LUN total capacity
         */
        public static String getMetaLunTotalCapacity(String unit, CapMetaLun metaLun)
        {
                String capacity = null;
                // Expects the form "blocks/megabytes". A unit other than the two accepted ones
                // returns null, and a value with no "/" throws ArrayIndexOutOfBoundsException for
                // megabytes.
                String totalCap = metaLun.getTotalCapacity();
                String[] caps = totalCap.split("/");

                if(unit.equalsIgnoreCase("block") || unit.equalsIgnoreCase("blocks"))
                        capacity = caps[0];
                else if(unit.equalsIgnoreCase("megabytes"))
                        capacity = caps[1];

                return capacity;
        }

        /**
        check if the specified disk comprise the system drive

        @param dsk the disk to be checked
        @return true if this disk is a system drive
         */
        public static boolean isSystemDrive(CapDisk dsk)
        {
            // System drives are slots 0 to 4 of bus 0, enclosure 0.
            if ((0 == dsk.getBus()) && (0 == dsk.getEnclosure()) && (dsk.getSlot() < SYSTEM_DISK_COUNT))
            {
                return true;
            }

            return false;
        }
}

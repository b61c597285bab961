package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;

public class ZeroMarkChecker
{
	/**
	 * Static, so every instance shares this one table and each check overwrites the previous one.
	 * It has five slots, indexed by drive id, so a vault disk count above 5 or a reported drive id
	 * of 5 or more overflows it.
	 */
	private static DiskData [] _diskList = new DiskData [5];
	private SpCollectParams _params;
	private String _ip;
	private boolean _contactBox = false;
	private boolean _hasZeroMarkData = false;
	private static String _message = null;
	private CapObject _capObj;
	private int _convType;
					
	public ZeroMarkChecker( CapObject  capObj, boolean contactBox, int convType )
	{
	  _capObj	  = capObj;
	  _contactBox = contactBox;
	  _params	  = Profiles.getProfile( capObj );
	  _convType	  = convType;
	}
	
	/**
	 * This method is the main driver of the class.
	 * It performs all the checks on the array and returns the appropraite message.
	 * @return The corresponding message from the checks performed.
	 */
	
	public String performChecks()
	{
	  // Sets _hasZeroMarkData as a side effect, and the branch below depends on it. The spcollect
	  // data is tried first; the array is contacted only when that data is missing and _contactBox
	  // allows it.
	  _message = checkForZeroMarkData( _capObj.getCap() );
	  
	  if ( !_hasZeroMarkData && _contactBox )
	  {
	  	// The array result replaces the spcollect message. A null return here means the disk table
	  	// was filled from the array.
	  	_message = executeZeroMarkCheck();
	  }
	  
	  return _message;
	}
	


	/**
	 * This method executes the zero mark check against the array.
	 * @return String - Appropriate error message , null for no error.
	 */
	private String executeZeroMarkCheck()
	{
		String msg = null;
				  
		if (_params.isArrayAccessible()) 
		{	
			_ip = _params.getValidIpAddress();
			
			if( _ip != null )
			{
				msg = populateDiskTable();
			}
			else
			{
				msg = "Array not online";
			}
		}
		else
		{
			msg = "Array not online";
		}
			
		return msg;
	}	
	
	/**
	 * This method executes the zero disk command and populates a local disk table.
	 * @return A message string if any exception is thrown during the call to get the user space, null if successful.
	 */
	private String populateDiskTable()
	{	  
		String msg = null;
	  boolean executionSuccess = false;
	  ArrayCommsZeroDisk zeroDiskCommand = new ArrayCommsZeroDisk( _params, _ip );
	  boolean needsUpdate = false;
	  int driveId = -1;
	  DiskData diskToBeAdded = null;
	  String zeroMark = null;
	  Hashtable localDiskTable = new Hashtable();
	  
	  int [] capacityList = _getSystemDriveCapacityList( _capObj.getCap() );
	  
	  // First clear out the data. Could be old data.
	  
	  for( int j = 0; j < _diskList.length; j ++)
	  {
		_diskList[j] = null;
	  }
	  
	  // Now populate it based on the zero data read from the array.
	  
	  try 
	  {
		executionSuccess = zeroDiskCommand.executeCommand();
		
		if ( executionSuccess )
		{
			zeroDiskCommand.extractZeroMark();
			localDiskTable = zeroDiskCommand.getDiskTable();
			
			Enumeration enum1 = localDiskTable.keys();
			boolean isZeroMarked = false;
			
			while (enum1.hasMoreElements())
			{
				String key1 = (String) enum1.nextElement();
				// Keys are drive ids as strings. A non-numeric key throws NumberFormatException,
				// and the catch below reports it as a generic exception.
				driveId = Integer.parseInt(key1);
				zeroMark = (String)localDiskTable.get(key1);
				
				isZeroMarked = checkZeroMarkValidity(zeroMark);
				if (isZeroMarked)
				{
					needsUpdate = true;
				}
				else
				{
					needsUpdate = false;
				}
				
				// capacityList holds only the vault disk count of entries, so a drive id at or
				// beyond that count throws ArrayIndexOutOfBoundsException.
				diskToBeAdded = new DiskData( driveId , zeroMark, needsUpdate, capacityList[ driveId ] );					  
				_diskList[ driveId ] = diskToBeAdded;
				
			}
		}
		else
		{
			msg = "Could Not execute the ZeroDisk command";
		}
		  
	  }
	  catch (Exception e) 
	  {
	  	msg = "Exception in ZeroMarkCheckControl";
	  }
						  
	  return msg;
	
	}
	
	/**
	 * This method returns the capacity list of system drives
	 * @return An array containing the drive information.
	 * 			The 0 position will have the capacity of Drive 0 in the system.
	 * 			The 1 position will have the capacity of Drive 1 in the system and so on.
	 */
	private int[] _getSystemDriveCapacityList(Cap cap)
	  {
	    int numOfSystemDrives = CAP_Settings.getNumberOfVaultDisks(cap.getModel() );
	    int[] driveList = new int[numOfSystemDrives];
	    
	    for(int j = 0; j < numOfSystemDrives; j++)
	    {
	    	// All vault disks are read from bus 0, enclosure 0, slot j. The size is divided by
	    	// 1024 to give the GB value passed to DiskData; for example, 69632 gives 68.
	    	driveList[j] = cap.getDisk(0, 0, j).getSize() / 1024;
	    }
	    
	    return driveList;
	  }

	
	/**
	 * This method returns the count of the number of disk slots held.
	 * @return returns the count of the number of disk slots
	 */
	public static int getCount()
	{
		return _diskList.length;
	}
	/**
	 * This method returns the driveId of the disk at the indicated position
	 * @param diskIndex The position at which the drive info is to be obtained.
	 * @return The id of the disk at the position diskIndex
	 */
	public static int getDriveId ( int diskIndex )
	{
		// Slots can be null after a partial fill or a failed array read, so these accessors then
		// throw NullPointerException. diskIndex must lie in the range 0 to getCount() - 1.
		return( _diskList[diskIndex].getDriveID() );
	}
	
	/**
	 * This method returns the zero mark value 
	 * of the disk at the indicated position
	 * @param diskIndex The position at which the drive info is to be obtained.
	 * @return The zero mark value of the disk at the position diskIndex
	 */
	public static String getZeroMarkValue ( int diskIndex )
	{
		return( _diskList[diskIndex].getZeromarkValue() );
	}
	
	/**
	 * This method returns whether the disk 
	 * at the indicated position need to be zeroed.
	 * @param diskIndex The position at which the drive info is to be obtained.
	 * @return True if the disk at the position 
	 * 		   diskIndex needs to be zeroed. False otherwise
	 */
	public static boolean getNeedsUpdate( int diskIndex )
	{
		return( _diskList[diskIndex].getNeedsUpdate() );
	}
	
	/**
	 * This method returns the size in GB of the  
	 * disk at the indicated position.
	 * @param diskIndex The position at which the drive info is to be obtained.
	 * @return The size in GB of the disk at the position diskIndex
	 */
	public static int getDriveSizeInGB( int diskIndex )
	{
		return( _diskList[diskIndex].getDriveSizeInGB() );
	}
	
	/**
	 * This method checks whether the spcollects have zeromark data for the array.
	 * @return null, if it has zero mark data. Message saying zero mark data not present, if it doesnt have.
	 */
	private String checkForZeroMarkData( Cap cap )
	  {
	    int bus = 0, encl = 0, diskPos = -1;	
	    int driveId = -1;
	    DiskData diskToBeAdded = null;
	    String zeroMark = null, msg = null;
	    CapDisk disk = null;
	    boolean needsZeroing = false;


	    // Clears the table before filling it. If the loop breaks early, slots after the disk that
	    // lacked data stay null.
	    for( int j = 0; j < _diskList.length; j ++)
	    {
	    	_diskList[j] = null;
	    }

	      // Assume zeromark data is present until a disk without it is found.
	      _hasZeroMarkData = true;

	      for( int j = 0; j < CAP_Settings.getNumberOfVaultDisks(cap.getModel()); j ++)
	      {
	        diskPos = j;
	        disk = cap.getDisk( bus, encl, diskPos );
		      zeroMark = disk.getZeroMark();
		      
		      // Either sentinel means the spcollect has no zero mark for this disk. The whole
		      // spcollect source is then rejected, not just that disk.
		      if ( zeroMark.equals("Unknown") || zeroMark.equals( "UNSET" ) )
		      {
		      	// zero mark data is not present. Set appropriate message.
		      	_hasZeroMarkData = false;
		      	msg = "Zero Mark data not present in spcollects";
		      	
		      	break;
		      }
		      
		      else
		      {
			      // zeromark data is present. Populate the disk object.
			      
			      driveId = diskPos;
			      needsZeroing = checkZeroMarkValidity( zeroMark );
			      diskToBeAdded = new DiskData( driveId, zeroMark, needsZeroing, (disk.getSize()/ 1024) );
			      _diskList[driveId] = diskToBeAdded;
		      }
	      }
	      
		  return msg;
	
		}



	/**
	 * This is the logic that checks whether the zero mark value for the disk is valid.
	 * @param zeroMark - The zero mark value
	 * @return - False if the zero mark value is valid. True if its not valid
	 * 
	 */
	private boolean checkZeroMarkValidity ( String zeroMark )
	{
		boolean needsZeroing = false;
		BigInteger userSpaceStart = null;
		
		// Only conversion types 4, 5 and 6 set userSpaceStart. Any other type leaves it null, and
		// the compareTo below then throws NullPointerException.
		switch ( _convType )
		{
			case 4:
				userSpaceStart =BigInteger.valueOf( CAP_Settings.getHammerUserSpaceStart() );
				break;
			case 5:
			case 6:
				userSpaceStart = BigInteger.valueOf( CAP_Settings.getFleetUserSpaceStart());
				break;
		}
		
		// Throws NumberFormatException if zeroMark is not a decimal integer. In populateDiskTable
		// that exception is caught as a generic failure, but in checkForZeroMarkData nothing
		// catches it.
		BigInteger zeroMarkBig = new BigInteger(zeroMark);
		
		// The disk needs zeroing unless its zero mark is strictly greater than the user space
		// start. For example, if the start is 1000, a mark of 1000 needs zeroing and a mark of
		// 1001 does not.
		if( userSpaceStart.compareTo( zeroMarkBig) < 0)
		{
			needsZeroing = false;
		}
		else
		{
			needsZeroing = true;
		}
		
		return needsZeroing;
	}
	
	public static void main( String [] args )
	{
		String msg = null;
		// Calls the array path directly and skips the spcollect check. The loop below assumes all
		// slots were filled.
		ZeroMarkChecker zeroMarkChecker = new ZeroMarkChecker( new CapObject(), false, 4);
		msg = zeroMarkChecker.executeZeroMarkCheck();
		
		if ( msg == null )
		{
			// Print the collected disk data.
			
			for ( int j = 0; j < getCount(); j++ )
			{
				System.out.println(" The disk id is " + getDriveId( j ) );
				System.out.println(" The current zero mark for the disk is " + getZeroMarkValue( j ) );
				System.out.println(" The needs update value for the disk is " + getNeedsUpdate( j ) );
				System.out.println();
			}
		}
		
		else
		{
			System.out.println( msg );
		}

  }
	
}

/*
 * Readiness check that looks at drive positions 0 to 4, which are bus 0, enclosure 0, slots 0 to
 * 4. It fails when any drive present there is not reported as Fibre Channel. doAnalysis runs
 * _checkDriveType, which calls _isDriveInENC0AllFibre to fill _nonFibreDiskList and then writes
 * the issue, summary, report table and pass status. _composeDriveTypeCheckResult runs afterwards
 * and reacts only to an internal error code.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.Vector;

public class FCSystemDriveTypeCheck extends ConversionReadinessCheckReport 
	implements IConversionReadinessCheck
{
	private CapObject _capObj = null;
	private Cap _cap = null;
	
	/**
	 * Holds the non-Fibre Channel disks found by _isDriveInENC0AllFibre. It is an instance field,
	 * so it persists across repeated doAnalysis calls on the same object, and a contains check
	 * keeps duplicates out.
	 */
	private Vector _nonFibreDiskList = new Vector();
	
	public FCSystemDriveTypeCheck(CapObject capObj)
	{
		super("Fiber Channel System Drive Type Check", capObj);
		
		_capObj = getCapObj();
		_cap  = _capObj.getCap();
	}
	
	public void doAnalysis()
	{
		int				ret = CRC_OK;
		
		// _checkDriveType returns CRC_OK for both pass and fail after writing the report itself,
		// so the compose step adds nothing in either case.
		ret = _checkDriveType();
		_composeDriveTypeCheckResult(ret);
	}
	
	private void _composeDriveTypeCheckResult(int ret)
	{
		String name = getNameOfCheck();
		ConversionReadinessCheckIssue driveTypeCheckIssue = new ConversionReadinessCheckIssue(name);
		// Only CRC_INTERNAL_ERROR produces output; any other code leaves the report as it is.
		switch (ret)
		{
			case CRC_INTERNAL_ERROR:
				driveTypeCheckIssue.setIssue("Check aborted: Fiber Channel System Drive Type Check.");
				driveTypeCheckIssue.setIssueSeverity("CAP_Warning");
				driveTypeCheckIssue.setIssueAction("Please refer to Logger window for details");
				addCheckIssue(driveTypeCheckIssue);
				setCheckSummary("Check aborted: internal error was encountered, please refer to Logger window for details.");
				setCheckReportDetails(" ");
				setCheckPassStatus(false);
				break;
			default:
				break;
		}
	}
	
	private int _checkDriveType()
	{
		String dataToPrint="";
				String format;
		String[] row;
				Vector table;
				String title = "";
				int rowNum;
				
		String resultStr;
		String name = getNameOfCheck();
		ConversionReadinessCheckIssue driveTypeCheckIssue = new ConversionReadinessCheckIssue(name);
		
    			// This call must come before the table loop, because it is what fills
    			// _nonFibreDiskList.
    			if (_isDriveInENC0AllFibre())
    			{
					resultStr = "Fiber Channel System Drive Type Check passed. All system drives are Fibre Channel drives.";
    				dataToPrint = resultStr + StringUtility.addnewline(1);
    				driveTypeCheckIssue.setIssue("Check passed: " + "Fiber Channel System Drive Type Check.");
    				driveTypeCheckIssue.setIssueSeverity("CAP_Informational");
    				driveTypeCheckIssue.setIssueAction("None required.");
    				addCheckIssue(driveTypeCheckIssue);
    				setCheckSummary("All system drives are Fibre Channel drives.");
    				setCheckReportDetails(dataToPrint);
    				setCheckPassStatus(true);
    			}
    			else
    			{
					resultStr = "Check failed: " + "The following system drive(s) are not Fibre Channel drives.";
    				title = resultStr; 
    				
    				// **********************************************
    				// compose report table of failed drives
    				// **********************************************
    				table = new Vector();
    				rowNum = 0;
            
                row = new String[]{
                                           "Bus#",
                                           "Enc#",
                                           "Slot#",   
                                           "Drive Type"
                   	};
    				
                   	// Rows are inserted at rowNum, which always equals the current table size, so
                   	// each add appends: header, separator, one row per failing disk, then a
                   	// closing separator.
                   	table.add(rowNum++, row);
    				table.add(rowNum++, StringUtility.generaterowseparator(row.length, "-"));
                   	String slots = "";
    				CapDisk currDisk = null;
					for (int i = 0; i < _nonFibreDiskList.size(); i++)
    				{
    					currDisk = (CapDisk)_nonFibreDiskList.elementAt(i);
    					row = new String[]{
                                       			Integer.toString(currDisk.getBus()),
                                                Integer.toString(currDisk.getEnclosure()),
                                       			Integer.toString(currDisk.getSlot()),
                                       			currDisk.getDriveType()
                   			};
    					// Only slot numbers go into the summary, because every checked position
    					// lies on bus 0, enclosure 0.
    					slots += Integer.toString(currDisk.getSlot())+" "; 
    					table.add(rowNum++, row);
    				}
    				// At this point row holds the last disk row, or the header if no disk rows
    				// were added; both have four columns.
    				table.add(rowNum++, StringUtility.generaterowseparator(row.length, "-"));
    				
    				format = title + CRCReportUtil.getTableString(table);
    				resultStr = format;
    				dataToPrint = resultStr + StringUtility.addnewline(1);
    				driveTypeCheckIssue.setIssue("Check failed: Some system drives types are not supported by conversions.");
    				driveTypeCheckIssue.setIssueSeverity("CAP_Critical");
    				driveTypeCheckIssue.setIssueAction("Refer to the Analysis report section \'Conversion Readiness Check Report\' for further detail.");
    				addCheckIssue(driveTypeCheckIssue);
    				setCheckSummary("Drive " + slots + "on Bus 0, Enc 0 are not Fibre Channel Drive(s).");
    				setCheckReportDetails(dataToPrint);
    				setCheckPassStatus(false);
    			}
		
			return CRC_OK;
	}
	
	private boolean _isDriveInENC0AllFibre()
	{
		
        int currDrive = 0;
		// Positions 0 to 4 are decoded into bus, enclosure and slot using 120 drives per bus and
		// 15 per enclosure; for example, position 4 gives bus 0, enclosure 0, slot 4.
		int totalDrive = 5;
		int bus;
		int encl;
		int slot;
		CapDisk currDisk = null;
        
        for (currDrive = 0; currDrive < totalDrive; currDrive++)
        {
    		bus = currDrive / 120;
    		encl = (currDrive - bus * 120) / 15;
			slot = (currDrive - bus * 120) % 15;
            
			currDisk = _cap.getDisk(bus, encl, slot);
            // A position with no disk (null) is skipped, so a missing drive does not fail the
            // check.
            if ( null != currDisk)
            {
                // The drive type name is compared without regard to case.
                if(!currDisk.getDriveType().equalsIgnoreCase("Fibre Channel") && !_nonFibreDiskList.contains(currDisk))
                    _nonFibreDiskList.add(currDisk);
            }
        }
        
        if(0 == _nonFibreDiskList.size()){
            return true;
        } else { 
            return false;
        }
	}

}

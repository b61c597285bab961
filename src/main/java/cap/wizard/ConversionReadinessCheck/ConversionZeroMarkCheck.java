/*
 * Readiness check that first classifies the conversion from the two storage processors and then,
 * for some conversion types, reads per-drive zero mark results from ZeroMarkChecker and writes an
 * issue, a summary and a report table through the inherited report setters. doAnalysis gets the
 * type from CRCPlatformUtil. Types 4, 5 and 6 run the drive check. Every other type goes on to
 * _composeZeroMarkCheckResult, which reports only types 1, 2 and 3. Drive results are read through
 * ZeroMarkChecker's static accessors after performChecks has run.
 */
package cap.wizard.ConversionReadinessCheck;

import cap.wizard.ZeroMarkCheck.ZeroMarkChecker;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

public class ConversionZeroMarkCheck extends ConversionReadinessCheckReport 
	implements IConversionReadinessCheck
{
	private Cap _cap = null;
    private CapObject _capObj = null;
	private ConversionPath _convPath = null;
    /**
     * Drives smaller than this many GB are listed for replacement, and only for conversion types 5
     * and 6.
     */
    private static final int MINI_SYSTEM_DRIVE_CAPACITY_IN_GB = 63;
	
	/**
	 * Stores the conversion path that is passed on to CRCPlatformUtil.checkConversionType; the
	 * single-argument constructor leaves it null.
	 */
	public ConversionZeroMarkCheck(CapObject capObj, ConversionPath convPath)
	{
		this(capObj);
		_convPath = convPath;
	}
		
    /**
	 * Check Zero Mark on current platform drives.
	 */
	public ConversionZeroMarkCheck(CapObject capObj)
	{
		super("Zero Mark Check", capObj);
		
		_cap = getCap();
        _capObj = getCapObj();
	}
	
	/**
	 * When bCommonLUCheck is false and a drive needs updating, a second summary that mentions the
	 * conversion LUN check is set after the first one.
	 */
	public void doAnalysis(boolean bCommonLUCheck)
	{
		boolean			doCheck = false;
		
		// ret starts as the conversion type, so types that skip the drive check reach
		// _composeZeroMarkCheckResult unchanged.
		int convType = CRCPlatformUtil.checkConversionType(_cap.getSpA(), _cap.getSpB(), this, _convPath);
		int				ret = convType;
		
		// Conversion type checks done; now compose the result report...
		switch (convType)
		{
			// conversion types that require the zero mark check
			case 4:
			case 5:
			case 6:
			{
				doCheck = true;
			}break;
			case 1: // internal error
                CRCLogUtil.CRCLog("Internal error occurred - CRCPlatformUtil.checkConversionType()");
				break;
			default:
				break;
		}
		
        if (doCheck)
        {
            String s = new ZeroMarkChecker(_capObj, true, convType).performChecks();
            // A null result means the checks completed; any other string is used as the reason the
            // check could not complete, in the issue, the summary and the details.
            if (null == s)
            {
            	boolean	driveNeedsUpdate = false; 
            	String sysDrivesThatNeedUpdateZeroMark = "";
            	String sysDrivesThatNeedReplacement = "";
            	int columnNum = 3;
            	String header1 = "Zero mark status for system drives on Bus 0 Enclosure 0:";
            	String[] row = null;
            	String[][] table = null;
            	// The table has one row per drive plus the header and separator rows; for example,
            	// four drives give a six-row table.
            	int rowSize = ZeroMarkChecker.getCount()+2;
                row = new String[]{
                        "Disk Index",
                        "Zero Mark",
                        "Needs Update?"
                };
                columnNum = row.length;
                table = new String[rowSize][columnNum];
                int rowNum = 0;
                table[rowNum++] = row;
                table[rowNum++] = StringUtility.generaterowseparator(columnNum, "-");
            	for (int i = 0; i < ZeroMarkChecker.getCount(); i++)
                {
					if (ZeroMarkChecker.getNeedsUpdate(i))
					{
						driveNeedsUpdate = true;
						sysDrivesThatNeedUpdateZeroMark+=ZeroMarkChecker.getDriveId(i)+" ";
					}
					if((convType == 5) || 
						(convType == 6))
					{
						// Each ID is appended with a trailing ", ", which is cut off at the last
						// comma before printing.
						if(ZeroMarkChecker.getDriveSizeInGB(i) < MINI_SYSTEM_DRIVE_CAPACITY_IN_GB)
							sysDrivesThatNeedReplacement += ZeroMarkChecker.getDriveId(i)+", ";
					}
					
            		row = new String[]{
		                    Integer.toString(ZeroMarkChecker.getDriveId(i)),
		                    ZeroMarkChecker.getZeroMarkValue(i),
		                    ((ZeroMarkChecker.getNeedsUpdate(i))?"Yes":"No"),
		            };
            		table[rowNum++] = row;
                }
            	String details   = StringUtility.gettable(table, 2, 64, 2, "...", "-");
            	String dataToPrint = header1+details;
        		
        		if (driveNeedsUpdate)
        		{
        			// When both apply, the replacement message takes precedence over the plain
        			// update message.
        			if (sysDrivesThatNeedReplacement.length() > 0 ) //throw a "must replace before updating" message
        			{
        				// For "3, 4, " the last comma is at index 4, so substring(0,4) prints "3,
        				// 4".
        				int i = sysDrivesThatNeedReplacement.lastIndexOf(",");
            			setCheckSummary("Must replace system drive " + sysDrivesThatNeedReplacement.substring(0,i) + " to 73GB or greater before updating zero mark");
            			if(!bCommonLUCheck)
            				setCheckSummary("Must replace system drive " + sysDrivesThatNeedReplacement.substring(0,i) + "  to 73GB or greater and pass conversion lun check before updating zero mark");
            		}
        			else
        			{
	        			// The ID list ends with a space, so the text reads, for example, "Drive 2
	        			// 3 need(s) updating zero mark".
	        			setCheckSummary("Drive "+sysDrivesThatNeedUpdateZeroMark+"need(s) updating zero mark");
	        			if(!bCommonLUCheck)
	        				setCheckSummary("Must pass conversion lun check before updating zero mark");
        			}
        		
        			ConversionReadinessCheckIssue zeroMarkIssue = new ConversionReadinessCheckIssue(getNameOfCheck());
        			zeroMarkIssue.setIssue("Check failed: zero mark needs update");
        			zeroMarkIssue.setIssueSeverity("CAP_Critical");
        			zeroMarkIssue.setIssueAction("Refer to the Analysis report section \'Conversion Readiness Check Report\' for further detail.");
        			addCheckIssue(zeroMarkIssue);
        		}
        		else
        		{
        			ConversionReadinessCheckIssue zeroMarkIssue = new ConversionReadinessCheckIssue(getNameOfCheck());
        			zeroMarkIssue.setIssue("Check passed: zero mark does not need update");
        			zeroMarkIssue.setIssueSeverity("CAP_Informational");
        			zeroMarkIssue.setIssueAction("None required.");
        			addCheckIssue(zeroMarkIssue);
        			setCheckSummary("Zero mark does not need update.");
        		}
	        	setCheckReportDetails(dataToPrint);
            }
            else
            {
            	ConversionReadinessCheckIssue zeroMarkIssue = new ConversionReadinessCheckIssue(getNameOfCheck());
            	zeroMarkIssue.setIssue("Check cannot complete: " + s);
            	zeroMarkIssue.setIssueSeverity("CAP_Warning");
            	zeroMarkIssue.setIssueAction("Refer to the Analysis report section \'Conversion Readiness Check Report\' for further detail.");
            	addCheckIssue(zeroMarkIssue);
            	setCheckSummary(s);
            	setCheckReportDetails("Cannot generate Zero Mark Check report due to " + s + StringUtility.addnewline(1));
            }
            // result already reported above
            ret = 0;
        }
            
        // After a completed drive check ret is 0, which matches no case, so nothing more is added.
        // Types that skip the check are reported here only if they are 1, 2 or 3.
        _composeZeroMarkCheckResult(ret);
	}
	
	/**
     * Compose check result for conversion types that skip the zero mark check.
     * 
	 * @param ret
	 */
	private void _composeZeroMarkCheckResult(int ret)
	{
		String name = getNameOfCheck();
		ConversionReadinessCheckIssue zeroMarkIssue = new ConversionReadinessCheckIssue(getNameOfCheck());
		
		// The cases follow the conversion type codes named in the comments; codes 1 and 2 set a
		// failing pass status and code 3 sets a passing one.
		switch (ret)
		{
			case 1: // internal error
				zeroMarkIssue.setIssue("Check aborted: internal error was encountered.");
				zeroMarkIssue.setIssueSeverity("CAP_Warning");
				zeroMarkIssue.setIssueAction("Refer to Logger window for further detail.");
				addCheckIssue(zeroMarkIssue);
				setCheckSummary("Check aborted: internal error was encountered, please refer to Logger window for details");
				setCheckPassStatus(false);
				break;
			case 2: // unrecognized platform
				zeroMarkIssue.setIssue("Check aborted: platform model is unrecognized.");
				zeroMarkIssue.setIssueSeverity("CAP_Warning");
				zeroMarkIssue.setIssueAction("Refer to the Analysis report section \'Conversion Readiness Check Report\' for further detail.");
				addCheckIssue(zeroMarkIssue);
				setCheckSummary("Current platform <" + getPlatform() + "> is unrecognized.");
				setCheckPassStatus(false);
				break;
			case 3: // same platform family
				zeroMarkIssue.setIssue("Check passed: source and target are the same platform family.");
				zeroMarkIssue.setIssueSeverity("CAP_Informational");
				zeroMarkIssue.setIssueAction("None required.");
				addCheckIssue(zeroMarkIssue);
				setCheckSummary(name + " is not required for in-family conversion. Current platform is <" + getPlatform() + ">.");
				setCheckPassStatus(true);
				break;
			default:
				break;
		}
	}
}

/*
 * Checks that each of the five disks returned by getDisk(0, 0, idx) for idx 0 to 4 reports at
 * least the minimum capacity in GB. It records the outcome on the inherited report as one check
 * issue plus a summary, details and pass status. doAnalysis runs the scan, which builds one
 * text-table row per present disk and passes the overall result to _displayResult. The table goes
 * into the details only when a disk is too small.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

public class ConversionSystemDrivesCheck extends ConversionReadinessCheckReport 
                                         implements IConversionReadinessCheck
{

	/**
	 * Taken from the report base class at construction; the scan reads disks through it.
	 */
	private Cap _cap = null;
	// minimum capacity (in GB) a system drive must report to pass the check
	private static final int MINI_SYSTEM_DRIVE_CAPACITY_IN_GB = 63;
	
	public ConversionSystemDrivesCheck(CapObject capObj) 
	{
		super("CX4 System Drive Size Check",capObj);
		_cap = this.getCap();
	}

	public void doAnalysis() 
	{
		_checkSystemDriveSizeCheck();
	}

	private void _checkSystemDriveSizeCheck() 
	{
		// Seven rows: the header, the separator line, and up to one row for each of the five
		// scanned disks.
		int rows = 7;
		int cols = 0;
		String [] firstRow = 
		       {"Disk Index","Capacity (GB)","Replace with larger disk?"};
		cols = firstRow.length;
		int row = 0, col = 0;
		
		String [][] data = new String[rows][cols];  // [rows][cols] - 1st subscript is rows, 2nd is columns
		data[row++] = firstRow;
		data[row++] = StringUtility.generaterowseparator(cols,"-");
			
		boolean result = true;
		// A disk that getDisk returns as null adds no row and does not change the result.
		for (int idx = 0; idx < 5; idx++) {
			col = 0;
			CapDisk disk = this._cap.getDisk(0, 0, idx);
			String[] tmp = new String[cols];
			String replace = "No";
			if (disk != null) {
				// Integer division truncates. 64511 MB gives 62 GB and is flagged, while 64512 MB
				// gives exactly 63 GB and passes.
				int capInGB = disk.getSize() / 1024; // Get capacity in GB from MB
				
				if (capInGB < MINI_SYSTEM_DRIVE_CAPACITY_IN_GB) {
					replace = "Yes";
					result = false;
				}
					
				tmp[col++] = Integer.toString(idx);
				tmp[col++] = Integer.toString(capInGB);
				tmp[col++] = replace;
				
				data[row++] = tmp;
			}
		}
	
		String resultStr = "";
		if (!result) {
			// The table is rendered only on failure; a passing check reports no per-disk table.
			resultStr = StringUtility.gettable(data, 2, 64, 2, "...", "-");
		}
		
		_displayResult(result, resultStr);
	
	
	}
	
	
	
	private void _displayResult(boolean result,
            String resultStr)
	{
	String name = getNameOfCheck();
	ConversionReadinessCheckIssue issue =
	           new ConversionReadinessCheckIssue(name);
	String summaryStr = "";

	if (!result)
	{
	 String detailedReportStr = "One (or more) system drive" +
	                            " is smaller than 73GB." +
	                      StringUtility.addnewline(1);
	 detailedReportStr += resultStr;
	
	 issue.setIssue(
	     "Check failed: " +
	     "One (or more) system drive is smaller than 73GB." 
	 );
	 
	 issue.setIssueSeverity(
		 "CAP_Critical" 
	 );
	 
	 issue.setIssueAction(                   
		 "Refer to the Analysis report section " +
		 "'Conversion Readiness Check Report' for further detail."
	 );
	 
	 addCheckIssue(issue);
	 setCheckSummary("One (or more) system drive " +
			"is smaller than 73GB");
	 setCheckReportDetails(detailedReportStr);
	 setCheckPassStatus(false);
	}
	else
	{
	 String detailedReportStr = "All system drives are equal to or larger than 73GB." +
	                            StringUtility.addnewline(1) ;
	 
	 issue.setIssue(   
	             "Check passed: " +
	             "All system drives are equal to or larger than 73GB."
	 );
	 
	 issue.setIssueSeverity(
	             "CAP_Informational"
	);
	 
	 issue.setIssueAction(
	                         "None required."
	);
	 
	 addCheckIssue(issue);
	 setCheckSummary("All system drives are equal to or larger than 73GB.");
	 setCheckReportDetails(detailedReportStr);
	 setCheckPassStatus(true);
	}
	
	}
	
}

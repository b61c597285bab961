package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSp;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

/**
 * this class is to check conversion kit revision against
 * the revision of the current bundle installed on CX4 array.
 *
 */

public class ConversionStartBundleRevisionCheck extends ConversionReadinessCheckReport
                                                implements IConversionReadinessCheck
{
    private CapObject _capObj = null;
    private Cap       _cap = null;
    private ConversionPath _convPath = null;
    
    private String _minRev = null;
    private String _spRev = null;
    
    public ConversionStartBundleRevisionCheck(CapObject capObj,
                                             ConversionPath conv) 
    {
	    super("Start Bundle Revision Check",capObj);
	    _capObj = capObj;
	    _cap = _capObj.getCap();
	    _convPath = conv;
    }
    
    public void doAnalysis()
    {
		// Only -255 (abort) gets a result from _composeCheckResult; every other code, including
		// -254, relies on _GenerateCheckReport having already set the summary, details and pass
		// status.
		int retCode = _checkBundleRevision();
		_composeCheckResult(retCode);
    }
    
    private void _composeCheckResult(int retCode) 
    {
		String name = getNameOfCheck();
		ConversionReadinessCheckIssue issue = 
			   new ConversionReadinessCheckIssue(name);
		
		String summaryStr = "";
		String detailedReportStr = " ";
		
		switch (retCode) 
		{	
		    // -255 means no result was reported: no SP revision was found or the two revision
		    // strings split into different field counts. It is reported as a failed check with
		    // warning severity.
		    case -255 :
				{
				    issue.setIssue(
						    "Check aborted: " +
						    "conversion start bundle revision check."
				    );
				    issue.setIssueSeverity(
						    "CAP_Warning"
				    );
				    issue.setIssueAction(
						    "Please refer to Logger window " +
						    "for details" 
				    );
				    addCheckIssue(issue);
				    
				    summaryStr = "Check aborted: " +
				                 "internal error was encountered, " +
				                 "please refer to Logger window " +
				                 "for details."; 
				    setCheckSummary(summaryStr);
				    setCheckReportDetails(detailedReportStr);
				    setCheckPassStatus(false);
				    
				    break;
				}
		    default :
		    {
			    break;
		    }  
		}
	}
    
    /**
     * Returns -255 when the check cannot run and -254 once _GenerateCheckReport has recorded a
     * pass or fail. A null minimum revision from the selected kit throws on the split below.
     */
    private int  _checkBundleRevision() 
    {
    	/* get the minimun rev required by the conversion */
    	_minRev = _convPath.getSelectedConversionKit()
    	                   .getMinRequiredRev();
    	
    	// Either SP may be null; SP A is tried first and SP B is used only as a fallback.
    	CapSp  spA  = _cap.getSpA();
    	CapSp  spB  = _cap.getSpB();
    	
    	/* get the sp revision from SP A or SP B */   	
    	if ( (null != spA) &&
    		 (null != spA.getRevision()) )
    	{
    		// SP B replaces SP A when SP A reports "unknown" and SP B has a revision. If SP A
    		// is null or has no revision, SP B is read in the branch below.
    		_spRev = spA.getRevision();
    		if ((_spRev.equalsIgnoreCase("unknown") ||
    			 (null == _spRev)) &&
    			(null != spB) &&
    			(null != spB.getRevision())
    		   )
    			_spRev = spB.getRevision();
    	}
    	else if ( (null != spB) &&
    			  (null != spB.getRevision()) )
    	{
    		_spRev = spB.getRevision();
    	}
    	
    	// _spRev keeps its previous value if this method runs again on the same instance, so a
    	// null here only means no revision has been read yet.
    	if (null == _spRev) 
    	{
    		CRCLogUtil.CRCLog("Cannot get SP agent revision.");
    		return -255;
    	}
    	
    	// The split uses the escaped dot regex; a plain "." would match every character and return
    	// an empty array.
    	String[] minStrs = _minRev.split("\\.");
    	String[] spStrs  = _spRev.split("\\.");
    	  	
    	/* version string format should be xx.xx.xx.xxx.xx */
    	if (minStrs.length != spStrs.length) {
    		// internal error because of the revision format
    		// string shall not be invalid.
    		CRCLogUtil.CRCLog("Revision format error: minimun rev - " + _minRev + 
    				" SP agent rev - " + _spRev);
    		
    		// The field counts must match before comparing, but at least five fields are needed.
    		// Fewer fields, or a non-numeric field, makes _isMinRevSatisfied throw instead of
    		// returning -255.
    		return -255;
    	}
    	
    	/* generate check report */	
    	_GenerateCheckReport(minStrs, spStrs);
    	
    	// A return of -254 means the pass or fail result has already been recorded.
    	return -254;
    }

	/**
	 * A qualifying revision passes only if the base is also committed. An uncommitted base is
	 * reported as critical with pass status false, even though its issue text starts "Check
	 * passed".
	 */
	private void _GenerateCheckReport(String[] minStrs, String[] spStrs) 
	{
		String dumbString = "";
		String name = getNameOfCheck();
		ConversionReadinessCheckIssue issue =
			   new ConversionReadinessCheckIssue(name);
		
		if (_isMinRevSatisfied(minStrs, spStrs)) 
		{
		    if (_capObj.getCap().getBaseCommitted()) 
		    {
			    String summaryStr = "Check passed: " +
		                 "the current bundle "+_spRev+" is qualified " +
		                 "for the selected conversion, and is committed.";
			    String reportStr = summaryStr + StringUtility.addnewline(1);
				issue.setIssue(
						"Check passed: "+
						"start bundle revision check."
				);
				issue.setIssueSeverity(
						"CAP_Informational"
				);
				issue.setIssueAction(
						"None required."
				);
				addCheckIssue(issue);
			    setCheckSummary("Current bundle revision on array " +
			    		        "is qualified for the conversion.");
			    setCheckReportDetails(reportStr);
			    setCheckPassStatus(true);
		    }
		    else 
		    {
			    String summaryStr = "Check passed: " +
		                 "the current bundle "+_spRev+" is qualified " +
		                 "for the selected conversion, but needs a commit.";
			    String reportStr = summaryStr + StringUtility.addnewline(1);
				issue.setIssue(
						"Check failed: "+
						"start bundle revision is qualified for" +
						" the conversion, but needs a commit."
				);
				issue.setIssueSeverity(
						"CAP_Critical"
				);
				issue.setIssueAction(
						"Refer to the Analysis report section " +
						"'Conversion Readiness Check Report' for further detail."
				);
				addCheckIssue(issue);
			    setCheckSummary("Current bundle revision on array " +
			    		        "is qualified for the conversion, but" +
			    		        " needs a " +
			    		        "commit.");
			    setCheckReportDetails(reportStr);
			    setCheckPassStatus(false);
		    }
		} 
		else 
		{	
		    String summaryStr = "The current bundle "+_spRev+" " +
		    		            "must be upgraded to "+
		    		            "at least "+_minRev+" and committed " +
		    		            "before doing the conversion.";
		    String reportStr = summaryStr + StringUtility.addnewline(1);
			issue.setIssue(
					"Check failed: "+
					"start bundle revision is not qualified " +
					"for the conversion."
			);
			issue.setIssueSeverity(
					"CAP_Critical" 
			);
			issue.setIssueAction(
					"Refer to the Analysis report section " +
					"'Conversion Readiness Check Report' for further detail."
				);
			addCheckIssue(issue);
		    setCheckSummary("The current bundle "+_spRev+" " +
		    		        "must be upgraded to "+
		                    _minRev+" and committed " +
		                    "before doing conversion.");
		    setCheckReportDetails(reportStr);
		    setCheckPassStatus(false);
		}
	}

	/* 
	 * in minimim required running bundle rev check,
	 * we only compare the 2nd and the 5th field of
	 * the target bundle rev. For example, for the 
	 * bundle revision like 05.28.400.5.08, we compare
	 * the 28 and 08 in between the current bundle rev
	 * and the min required bundle rev.
	 */
	private boolean _isMinRevSatisfied(String[] minStrs,
			                           String[] spStrs) 
	{
			
		// Index 1 and index 4 are the fields compared, for example 28 and 08 in 05.28.400.5.08.
		// trim() allows padded fields, and a leading zero parses fine ("08" gives 8).
		int minRevIssue = Integer.parseInt(minStrs[1].trim());
		int minRevLast  = Integer.parseInt(minStrs[4].trim());
			
		int spRevIssue = Integer.parseInt(spStrs[1].trim());
		int spRevLast  = Integer.parseInt(spStrs[4].trim());
			
		// The issue field is compared first and the last field only decides a tie. With a
		// minimum of 28/08, a revision of 29/05 passes, 28/05 fails, and 28/10 passes.
		if ( (spRevIssue > minRevIssue) ||
			 ((spRevIssue == minRevIssue) && (spRevLast >= minRevLast)) )
			return true;
		else
			return false;
    }
}

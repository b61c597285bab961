/*
 * Builds the readiness result for layered-driver private LUNs from a caller-supplied LUN list and
 * the array snapshot reached through the constructor's CapObject. doAnalysis passes at once when
 * the list is empty. Otherwise it builds a text report in a fixed order. First it sorts LUNs into
 * CPL, WIL, free RL, in-use RL and unknown lists. Then it builds a migration table whose lookups
 * fill the snapshot, clone, mirror and SANCopy session lists as a side effect. Only after that
 * does it render the summary and checklist tables that read those lists. All working lists are
 * instance fields shared across these private methods.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapAsyncMirror;
import com.emc.clariion.capdata.CapAsyncMirrorImage;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMirrorView;
import com.emc.clariion.capdata.CapMirrorViews;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSanCopySession;
import com.emc.clariion.capdata.CapSnapClone;
import com.emc.clariion.capdata.CapSnapSessions;
import com.emc.clariion.capdata.CapSp;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reports through inherited setters (issues, summary, details, pass status) and gathers everything
 * it needs during a single doAnalysis call.
 */
public class ConversionLDPLCheck extends ConversionReadinessCheckReport implements IConversionReadinessCheck {
	
	/**
	 * Array snapshot used for every lookup: LUNs by index, both SPs, CPL and WIL LUN numbers,
	 * mirror views and async mirrors.
	 */
	private Cap _cap;
	
	//RL, CPL, WIL luns to be checked
	private ArrayList _pseaLunList = new ArrayList();
	//Luns are divided into five categories according to their usage type.
	//One lun can only belong to one category
	private ArrayList _plList = new ArrayList();
	/**
	 * CPLs found by usage, plus the partner SP's CPL when only one was found.
	 */
	private ArrayList _plCPLList = new ArrayList();
	/**
	 * WILs found by usage, plus the partner SP's WIL when only one was found.
	 */
	private ArrayList _plWILList = new ArrayList();
	/**
	 * Every LUN whose usage is RL, free or in use.
	 */
	private ArrayList _plRLList = new ArrayList();
	/**
	 * The RLs for which _isRLFree returned true.
	 */
	private ArrayList _plFreeRLList = new ArrayList();
	/**
	 * The RLs for which _isRLFree returned false; their target LUNs drive the session lookups.
	 */
	private ArrayList _plInUseRLList = new ArrayList();
	/**
	 * LUNs whose usage matched none of RL, SP-A CPL, SP-B CPL or WIL; they stay out of _plList and
	 * out of the report.
	 */
	private ArrayList _plUnknownList = new ArrayList();
	//SnapView sessions on the target luns of in-use RLs
	private ArrayList _plSnapSessionList = new ArrayList();
	//Incremental SANCopy sessions on the target luns of in-use RLs
	private ArrayList _plISCSessionList = new ArrayList();
	//Async mirror sessions whose primary image is a target lun of an in-use RL
	private ArrayList _plPrimaryMVAList = new ArrayList();
	//Async mirror sessions whose secondary image is a target lun of an in-use RL
	private ArrayList _plSecondaryMVAList = new ArrayList();
	//Async mirror sessions with a secondary image on this array that is not manual update type
	private ArrayList _secondaryImgNotMunualUpdateMVAList = new ArrayList();
	//Sync mirrors that use a WIL
	private ArrayList _plMVSList = new ArrayList();
	
	/**
	 * Leaves _cap null and _pseaLunList empty, so doAnalysis on such an instance takes the pass
	 * branch.
	 */
	public ConversionLDPLCheck(){
		
	}
	
	/**
	 * Stores the caller's list reference itself, not a copy, so changes the caller makes before
	 * doAnalysis are seen here.
	 */
	public ConversionLDPLCheck(CapObject capObject, ArrayList pseaLunList) {
		super("Layer Driver Private Lun Check", capObject);
		
		_cap = capObject.getCap();
		_pseaLunList = pseaLunList;
	}
	
	/**
	 * Produces exactly one issue. Severity is informational with a pass status when the list is
	 * empty, and a warning with a fail status otherwise.
	 */
	public void doAnalysis() {
		
		String strCheckName = getNameOfCheck();
		ConversionReadinessCheckIssue objCheckIssue = new ConversionReadinessCheckIssue(strCheckName);
		
		// the analysis of the Layer Driver Private Lun conversion readiness check
		if (0 == _pseaLunList.size() ) {
			objCheckIssue.setIssue("Check passed: NO layer driver private Luns need to migrate");
			objCheckIssue.setIssueSeverity("CAP_Informational");
			objCheckIssue.setIssueAction("None required.");
			
			addCheckIssue(objCheckIssue);
				
			setCheckSummary("No Layer driver private Luns need to migrate");
			setCheckReportDetails(" ");
			
			setCheckPassStatus(true);
		} else {
			objCheckIssue.setIssue("Check failed: must migrate layer driver private Luns before doing conversion");
			objCheckIssue.setIssueSeverity("CAP_Warning");
			objCheckIssue.setIssueAction("Refer to the Analysis report section 'CX3CRC' for further detail.");
			
			addCheckIssue(objCheckIssue);

			// The report must be built before the summary line, because only building it fills the
			// category lists whose sizes the summary prints.
			setCheckReportDetails( _generatePrivateLunReport() );
			// Example: two CPLs, two WILs and three RLs, one of them free, give "Among <7> private
			// Lun(s) ... <2> CPL(s), <2> WIL(s), <1> free RL(s), <2> in-use RL(s)". _plList is
			// read after the sanity checks, but those checks only append to the CPL and WIL lists.
			setCheckSummary("Among <" + _plList.size() + "> private Lun(s), there is(are) <" + _plCPLList.size()
							+ "> CPL(s), <" + _plWILList.size() + "> WIL(s), <" 
							+ _plFreeRLList.size() + "> free RL(s), <" + _plInUseRLList.size()
							+ "> in-use RL(s) that need(s) to be moved.");
			
			setCheckPassStatus(false);
		}
	}
	
	/**
	 * The order matters. Categorizing fills the LUN lists, and the migration table then fills the
	 * session lists, before the summary and checklist read them.
	 */
	private String _generatePrivateLunReport() {
		String strResult = "";
		
		// The map is keyed by an RL's index as a decimal string and yields the target CapLun whose
		// sessions the in-use RL backs.
		_reservedToTargetMap = _getLunPoolFromCap();
		
		//categorize private Luns
		_categorizePrivateLunByType();
		
		//migration preparation tasks and suggestions
		strResult += _generatePrivateLunMigrationTable();

		//add new line
		strResult += StringUtility.addnewline(1);
		
		//shared task and summary
		strResult += _generatePLWorkSummary();
		
		//add new line
		strResult += StringUtility.addnewline(1);
		
		//step by step task and detail
		strResult += _generateRLWorkDetail();
		
		//add new line
		strResult += StringUtility.addnewline(1);
		
		return strResult;
	}

	//Categorize luns into undefined, CPL, WIL, RL(free, inuse)
	private void _categorizePrivateLunByType() {
		// Each LUN goes into at most one category. Usage is compared without regard to case, the
		// first matching branch wins, and contains checks keep a repeated entry in the input from
		// being counted twice.
		for (int i = 0; i < _pseaLunList.size(); i++) {
			// The loop casts every element to CapLun, so the input list may hold only CapLun
			// objects.
			CapLun capLun = (CapLun) _pseaLunList.get(i);
			
			//The category is decided by capLun.getUsage()
			if (capLun.getUsage().equalsIgnoreCase("RL") && (!_plRLList.contains(capLun))) {
				_plRLList.add(capLun);
				_plList.add(capLun);
				
				//Sort reserved luns to free and inuse ones
				if (_isRLFree(capLun)) {
					// _isRLFree decides between free and in-use, so each RL lands in exactly one
					// of these two lists.
					if (!_plFreeRLList.contains(capLun))
						_plFreeRLList.add(capLun);
				} else {
					if (!_plInUseRLList.contains(capLun))
						_plInUseRLList.add(capLun);
				}
			} else if ((capLun.getUsage().equalsIgnoreCase("SP-A CPL") || capLun.getUsage().equalsIgnoreCase("SP-B CPL"))
				&& !_plCPLList.contains(capLun)) {
				// Both SP-A and SP-B CPLs share one list; the usage text is kept on the LUN and
				// printed in the tables.
				_plCPLList.add(capLun);
				_plList.add(capLun);
			} else if (capLun.getUsage().equalsIgnoreCase("WIL") && (!_plWILList.contains(capLun))) {
				_plWILList.add(capLun);
				_plList.add(capLun);
			} else {
				//Usage not recognized
				if (!_plUnknownList.contains(capLun))
					_plUnknownList.add(capLun);
			}
		}
		
		//each CX has two CPLs and two WILs, one for each of the two SPs.
		//Sanity check for CPL list
		_sanityCheckForCPL();
		//Sanity check for WIL list
		_sanityCheckForWIL();

		//Get the MVS session that uses WIL luns
		_getWILUsedMVSSession();
		
		return;
	}

	//2 CPLs, one per SP, are present in each CLARiiON.
	private int _sanityCheckForCPL() {
		// Zero or two CPLs need no repair; the early return leaves the list untouched.
		if ((2 == _plCPLList.size()) || (0 == _plCPLList.size()))
			return 0xffffff02;//compares True
		
		// Example: the list holds LUN 5, getCplSPA() is "5" and getCplSPB() is "6". LUN 6 is
		// added, and the list ends with two entries. If SP A's value does not equal the found
		// index, the found LUN is taken to be SP B's, and SP A's value is parsed instead.
		if (1 == _plCPLList.size()) {
			CapSnapClone capSnapClone = _cap.getCapSnapClone();
			CapLun capLun = (CapLun) _plCPLList.get(0);
			int nlun = 0;
			
			// find the CPL of the other SP
			if (capSnapClone.getCplSPA().equalsIgnoreCase( Integer.toString( capLun.getIndex()) ) ) {
				// Parse the other SP's lun index
				try {
					nlun = Integer.parseInt( capSnapClone.getCplSPB() );
				} catch (Exception error) {
					CRCLogUtil.CRCLog("ConversionLDPLCheck._sanityCheckForCPL() parsing integer from getCplSPB()" + capSnapClone.getCplSPB() + " error: " + error.toString());
					return 0xffffff01;//compares False
				}
				
				// A non-numeric partner value is logged and leaves the list at one entry. A parsed
				// value is added without going into _plList.
				_plCPLList.add(_cap.getLun(nlun));
			} else {
				try {
					nlun = Integer.parseInt( capSnapClone.getCplSPA() );
				} catch (Exception error) {
					CRCLogUtil.CRCLog("ConversionLDPLCheck._sanityCheckForCPL() parsing integer from getCplSPA()" + capSnapClone.getCplSPA() + " error: " + error.toString());
					return 0xffffff01;//compares False
				}
				
				_plCPLList.add(_cap.getLun(nlun));
			}
			
			return 0xffffff02;//compares True
		}
		
		// Three or more CPLs reach here; the list is only logged, not trimmed.
		CRCLogUtil.CRCLog("CPL list length error: length = " + _plCPLList.size() );
		
		return 0xffffff01;//compares False
	}
	
	//There are always two Write Intent Log (WIL) luns, one per SP.
	private int _sanityCheckForWIL() {
		// Same repair rule as for CPLs, using the mirror-view Lun1 and Lun2 values as the two SPs'
		// WIL LUN numbers.
		if ((2 == _plWILList.size()) || (0 == _plWILList.size()))
			return 0xffffff02;//compares True
		
		// Example: the list holds LUN 20 and getLun1() is "20", so getLun2() is parsed and that
		// LUN is appended. Otherwise getLun1() is parsed.
		if (1 == _plWILList.size()) {
			CapMirrorViews capMirrorViews = _cap.getCapMirrorViews();
			CapLun capLun = (CapLun) _plWILList.get(0);
			int nlun = 0;
			
			// The comparison is between the string form of the found LUN's index and the
			// configured value, so leading zeros or spaces in the value would not match.
			if ( capMirrorViews.getLun1().equalsIgnoreCase( Integer.toString( capLun.getIndex()) ) ) {
				// Parse the other SP's lun index
				try {
					nlun = Integer.parseInt(capMirrorViews.getLun2());
				} catch (Exception error) {
					CRCLogUtil.CRCLog("ConversionLDPLCheck._sanityCheckForWIL() parsing integer from getLun2()" + capMirrorViews.getLun2() + " error: " + error.toString());
					return 0xffffff01;//compares False
				}
				
				_plWILList.add(_cap.getLun(nlun));
			} else {
				try {
					nlun = Integer.parseInt(capMirrorViews.getLun1());
				} catch (Exception error) {
					CRCLogUtil.CRCLog("ConversionLDPLCheck._sanityCheckForCPL() parsing integer from getLun1()" + capMirrorViews.getLun1() + " error: " + error.toString());
					return 0xffffff01;//compares False
				}
				
				_plWILList.add(_cap.getLun(nlun));
			}

			return 0xffffff02;//compares True
		}
		
		CRCLogUtil.CRCLog("WIL list length error: length = " + _plWILList.size() );
		
		return 0xffffff01;//compares False
	}
	
	
	//Get the MVS which uses WIL
	private void _getWILUsedMVSSession() {
		// Collects every sync mirror whose write-intent-log flag equals "YES" in any case, whether
		// or not any WIL was found by usage.
		Vector vCapMirrorView = _cap.getCapMirrorViews().getCapMirrorViews();
		
		for (Iterator iter = vCapMirrorView.iterator(); iter.hasNext();) {
			CapMirrorView capMirrorView = (CapMirrorView) iter.next();
			
			//If the session uses WIL, then it has to be migrated.
			if (capMirrorView.getWriteIntentLogUsed().equalsIgnoreCase("YES")
					&& (!_plMVSList.contains(capMirrorView)) ){
				_plMVSList.add(capMirrorView);
			}
		}
		
		return;
	}

	//Generate the private Luns migration table
	private String _generatePrivateLunMigrationTable() {
		// Builds one table of eight columns: CPL rows first, then free RLs, in-use RLs and WILs,
		// between dividers.
		String strResult = "Private LUN(s) which need to be migrated:";
		Vector vTable = new Vector();
		
		//Table header
		int row = 0;
		// Two header rows stack the column titles, so that for example "Target" over "Lun#" reads
		// as one heading.
		String[] optsRow1 = {"Private", "RL", "Target", "Target", " ", " ", "Incremental", "Asynchronous"};
		vTable.add(row++, optsRow1);
		
		String[] optsRow2 = {"Lun#", "Pool", "Lun#", "Lun Owner", "Usage", "Snapview Session", "SANCopy Session", "MirrorView Session"};
		vTable.add(row++, optsRow2);
		
		//Divider
		vTable.add(row++, StringUtility.generaterowseparator(optsRow1.length, "-"));
		
		//CPL migration info
		for (int i = 0; i < _plCPLList.size(); i++) {
			CapLun capLun = (CapLun) _plCPLList.get(i);
			// CPL and WIL rows carry only index and usage; the remaining columns hold "---".
			String[] optsRow = {Integer.toString(capLun.getIndex()), "---", "---", "---", capLun.getUsage(), "---", "---", "---"};
			vTable.add(row++, optsRow);
		}
		
		//Free reservedLuns migration info
		for (int i = 0; i < _plFreeRLList.size(); i++) {
			// Free RLs have no target and no sessions, so only index and the usage label
			// "RL(Free)" are filled.
			CapLun capLun = (CapLun) _plFreeRLList.get(i);
			//Lun pool info is not available yet
			String[] optsRow = {Integer.toString(capLun.getIndex()), "Lunpool info - need CAP2 support", "---", "---", "RL(Free)", "---", "---", "---"};
			vTable.add(row++, optsRow);
		}
		
		//In-use reservedLuns migration info
		for (int i = 0; i < _plInUseRLList.size(); i++) {
			CapLun capLun = (CapLun) _plInUseRLList.get(i);			
			// The target LUN comes from the map built at the start of the report.
			CapLun targetLun = (CapLun) _reservedToTargetMap.get(Integer.toString(capLun.getIndex()));
			
	    	// These three lookups also fill _plSnapSessionList, _plISCSessionList,
	    	// _plPrimaryMVAList, _plSecondaryMVAList and _secondaryImgNotMunualUpdateMVAList,
	    	// which the later tables read.
	    	Iterator snapSessionIter = _getSnapSessionForRL(targetLun).iterator();
	    	Iterator iscSessionIter = _getSANCopySessionForRL(targetLun).iterator();
	    	Iterator mvaSessionIter = _getMVASessionForRL(targetLun).iterator();
	    	
	    	int count = 0;
	    	// The three session lists are walked in lockstep, one row per step, with "---" for a
	    	// list already used up. Example: two snap sessions, one SANCopy session and no mirrors
	    	// give two rows. The first row holds snap1, isc1 and "---"; the second holds snap2,
	    	// "---" and "---". An in-use RL whose target has no sessions adds no row.
	    	while (snapSessionIter.hasNext() || iscSessionIter.hasNext() || mvaSessionIter.hasNext()) {
	    		String strSnapSession = "---";
	    		if (snapSessionIter.hasNext()) {
	    			ConversionReadinessCheckSnapSession snapSession = ((ConversionReadinessCheckSnapSession) snapSessionIter.next());
	    			strSnapSession = snapSession.getSnapSession().getName();
	    		}
	    		
	    		String strIscSession = "---";
	    		if (iscSessionIter.hasNext()) {
	    			ConversionReadinessCheckISCSession iscSession = ((ConversionReadinessCheckISCSession) iscSessionIter.next());
	    			strIscSession = iscSession.getISCSession().getName() + "[Owner: " + iscSession.getOwner() + "]";
	    		}
	    		
	    		String strMvaSession = "---";
	    		if (mvaSessionIter.hasNext()) {
	    			ConversionReadinessCheckMVASession mvaSession = ((ConversionReadinessCheckMVASession) mvaSessionIter.next());
	    			// The condition is "Primary" or "Secondary", set when the target's image was
	    			// matched.
	    			strMvaSession = _getUniformMVAName(mvaSession.getMVASession().getName()) + "[" + mvaSession.getCondition() + "]";
	    		}

		    	// Only the first row of an RL names the LUN, pool, target and usage; later rows
		    	// leave those columns blank so the sessions read as continuations.
		    	if (0 == count) {
					String[] optsRow = {Integer.toString(capLun.getIndex()), "Lunpool info - need CAP2 support", 
										Integer.toString( _getTargetLunIndexFromInUseRL(targetLun)),
										_getTargetLunOwnerFromInUseRL(targetLun),
										"RL(In Use)",
										strSnapSession,
										strIscSession,
										strMvaSession};
					vTable.add(row++, optsRow);
		    		++count;
		    	} else {
					String[] optsRow = {" ", " ", " ", " ", " ", 
										strSnapSession,
										strIscSession,
										strMvaSession};
					
					vTable.add(row++, optsRow);
		    		++count;
		    	}
	    	}
		}
		
		//WIL migration info
		for (int i = 0; i < _plWILList.size(); i++) {
			CapLun capLun = (CapLun) _plWILList.get(i);
			// The WIL list may include a partner LUN added by the sanity check.
			String[] optsRow = {Integer.toString(capLun.getIndex()), "---", "---", "---", capLun.getUsage(), "---", "---", "---"};
			vTable.add(row++, optsRow);
		}
		
		//Divider
		vTable.add(row++, StringUtility.generaterowseparator(optsRow1.length, "-"));

		// The header text is followed directly by the rendered table, with no newline added here.
		strResult += CRCReportUtil.getTableString(vTable);
		
		return strResult;
	}
	
	//Generate the summary of work required for handling private luns
	private String _generatePLWorkSummary() {
		// Gives the count of each kind of work item, read from lists already filled by
		// categorizing and by the migration table.
		String strResult ="Summary of Layered Driver private Lun(s) work";
		Vector vTable = new Vector();
		
		// Holds three parallel arrays read at the same index. All three must keep nine entries in
		// the same order, or the rows would pair wrong labels and counts.
		String[] plUsage = {"RL", "RL", "CPL", "WIL", "WIL", "RL", "RL", "RL", "RL"};
	    String[] optsPLtitles = {
	    		"'Free' Reserved Lun(s) to handle first ", 
				"Secondary MVA Mirror(s) to handle",
				"CPLs to replace", 
				"Sync MirrorView images(s) using WIL(s)", 
				"WIL(s) to replace",
				"SnapView session(s) to stop",
				"Incremental SANCopy Session(s) to handle",
				"Primary MVA Mirror(s) to handle ", 
				"'In Use' Reserved Lun(s) to handle later"
				};
	    String[] optsPLEvents = {
	    		Integer.toString(_plFreeRLList.size()),
	    		Integer.toString(_secondaryImgNotMunualUpdateMVAList.size()),
	    		Integer.toString(_plCPLList.size()), 
	    		Integer.toString(_plMVSList.size()),
	    		Integer.toString(_plWILList.size()),
	    		Integer.toString(_plSnapSessionList.size()),
				Integer.toString(_plISCSessionList.size()),
	    		Integer.toString(_plPrimaryMVAList.size()), 
				Integer.toString(_plInUseRLList.size())
				};
	    
	    int row = 0;
	    String[] optsRow0 = {"Usage", "Work items", "Count"};
	    
	    //Table header
	    vTable.add(row++, optsRow0);
	    //Divider
	    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

	    // The loop bound comes from plUsage alone, so a shorter titles or counts array would throw
	    // ArrayIndexOutOfBoundsException.
	    for (int i = 0; i < plUsage.length; ++i) {
	    	String[] optsRow = {plUsage[i], optsPLtitles[i], optsPLEvents[i]};
	    	vTable.add(row++, optsRow);
	    }
	    //Divider
	    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
	  
	    strResult += CRCReportUtil.getTableString( vTable );
	    
	    return strResult;
	}
	
	//Generate the detail of work for RL handling
	private String _generateRLWorkDetail() {
		// Gives one section per work item, in the same order as the summary rows, each showing
		// "None" when its list is empty.
		String strResult = "Checklist for Layer Driver Private Lun Work for CX3-Series Conversions:";
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//Free RL lun migration info
		strResult += _generateFreeRLTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//Secondary MVA manual update type migration info
		strResult += _generateSecondaryMVATable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//CPL migration info
		strResult += _generateCPLTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//Sync MirrorView using WIL migration info
		strResult += _generateMVSWILTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//WIL migration info
		strResult += _generateWILTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//SnapView session migration info
		strResult += _generateSnapTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//Incremental SANCopy migration info
		strResult += _generateISCTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//Primary MVA mirror migration info
		strResult += _generatePrimaryMVATable();
		
		//add newline
		strResult += StringUtility.addnewline(1);
		
		//In Use Reserved who need to be freed later migration info
		strResult += _generateRLFreedLaterTable();
		
		//add newline
		strResult += StringUtility.addnewline(1);

		return strResult;
	}
	
	//generate the total number of items for a specific report
	private String _generateItemString(ArrayList plItem) {
		// Example: three entries give "[3 items]". One entry gives "[1 item]", and so does an
		// empty list ("[0 item]"), since only sizes above one take the plural.
		String strResult = "[" + Integer.toString( plItem.size());

		strResult += plItem.size() > 1 ? " items]" : " item]";
		
		return strResult;
	}

	private String _generateFreeRLTable() {
		String strResult = "'Free' reserved LUNs that need to be re-allocated " + 
							_generateItemString(_plFreeRLList);
		
		// An empty list gives an indented "None" line and a newline instead of a table; every
		// section below follows the same pattern.
		if (0 == _plFreeRLList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
		    String[] optsRow0 = {"Lun#", "Capacity(MB)", "Owner"};
		    
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
		    
			// Rows come out in the order the RLs were found in the input list.
			for (Iterator iter = _plFreeRLList.iterator(); iter.hasNext();) {
				CapLun capLun = (CapLun) iter.next();
				
				String[] optsRow = {Integer.toString(capLun.getIndex()), Integer.toString( capLun.getCapacityM()), "Lunpool - Need CAP2 Support"};
				vTable.add(row++, optsRow);
			}
		    
			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			strResult += CRCReportUtil.getTableString( vTable );
		}
		
		return strResult;
	}
	
	//Generate MVA sessions that need manual update
	private String _generateSecondaryMVATable() {
		// Lists async mirrors that have a non-primary image on this array whose update type is not
		// "manual". These were found while scanning images before a target match.
		String strResult = "Secondary Async Mirror Image(s) that need Update Type set to manual " + 
							_generateItemString(_secondaryImgNotMunualUpdateMVAList);
		
		if (0 == _secondaryImgNotMunualUpdateMVAList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			int row = 0;
			
		    String[] optsRow0 = {"Session Name", "Primary Array Image UID", "Update Type ", "Update Period(in minutes)"};
			
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

		    for (Iterator iter = _secondaryImgNotMunualUpdateMVAList.iterator(); iter.hasNext();) {
		    	ConversionReadinessCheckMVASession mvaSession = (ConversionReadinessCheckMVASession) iter.next();
		    	
				// The UID shown is the primary image's, taken from the wrapper rather than from
				// the matched image.
				String[] optsRow = {_getUniformMVAName(mvaSession.getMVASession().getName()), 
									mvaSession.getPrimaryImage().getUid(),
									mvaSession.getUpdateType(),
									"Update period - Need CAP2 support"
				};
				
				vTable.add(row++, optsRow);
			}
		    
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
		    
			strResult += CRCReportUtil.getTableString( vTable );
		}
		
		return strResult;
	}
	
	//Generate CPLs migration table
	private String _generateCPLTable() {
		// Capacity comes from getCapacityM and is shown in MB as the header says.
		String strResult = "CPLs that need to be replaced " + _generateItemString(_plCPLList);
		
		if (0 == _plCPLList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
		    String[] optsRow0 = {"Lun#", "Capacity(MB)", "Usage"};
		    
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plCPLList.iterator(); iter.hasNext();) {
				CapLun capLun = (CapLun) iter.next();
				
				String[] optsRow = {Integer.toString(capLun.getIndex()), Integer.toString(capLun.getCapacityM()), capLun.getUsage()};
				vTable.add(row++, optsRow);
			}

			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
		    
			strResult += CRCReportUtil.getTableString( vTable );
		}
		
		return strResult;
	}
	
	//Generate Sync MirrorView sessions migration table that uses WIL
	private String _generateMVSWILTable() {
		// Mirrors appear by their own name, with no trimming of the name.
		String strResult = "Sync Mirror Images(s) using WIL(s) that need handling " + 
							_generateItemString(_plMVSList);
		
		if (0 == _plMVSList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
		    String[] optsRow0 = {"Sync Mirror Name"};
		    
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plMVSList.iterator(); iter.hasNext();) {
				CapMirrorView capMirrorView = (CapMirrorView) iter.next();
				
				String[] optsRow = {capMirrorView.getName()};
				vTable.add(row++, optsRow);
			}
			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			
			strResult += CRCReportUtil.getTableString( vTable );
		}
		
		return strResult;
	}
	
	//Generate WILs migration table
	private String _generateWILTable() {
		// Shows index and capacity only, since usage is WIL for every entry.
		String strResult = "Sync Mirror WILs that need to be replaced " + _generateItemString(_plWILList);
		
		if (0 == _plWILList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
			String[] optsRow0 = {"Lun#", "Capacity(MB)"};
			
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plWILList.iterator(); iter.hasNext();) {
				CapLun capLun = (CapLun) iter.next();
				
				String[] optsRow = {Integer.toString(capLun.getIndex()), Integer.toString(capLun.getCapacityM())};
				vTable.add(row++, optsRow);
			}
			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			
			strResult += CRCReportUtil.getTableString( vTable );
		}
		
		return strResult;
	}

	//Generate SV sessions migration table
	private String _generateSnapTable()	{
		// The owner shown is the SP text computed from the target LUN's current SP when the
		// session was recorded.
		String strResult = "SnapView Session(s) that must be stopped " + _generateItemString(_plSnapSessionList);
		
		if (0 == _plSnapSessionList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
		    int row = 0;
		    String[] optsRow0 = {"Session Name", "Owner"};
		    
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plSnapSessionList.iterator(); iter.hasNext();) {
				ConversionReadinessCheckSnapSession snapSession = (ConversionReadinessCheckSnapSession) iter.next();
				
				String[] optsRow = {snapSession.getSnapSession().getName(), snapSession.getOwner()};
				vTable.add(row++, optsRow);
			}

			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			
			strResult += CRCReportUtil.getTableString(vTable);
		}
		
		return strResult;
	}
	
	//Generate ISC sessions migration table
	private String _generateISCTable()	{
		// Owner here is the SP whose SANCopy data reported the session, unlike the snapshot
		// table's owner.
		String strResult = "Incremental SANCopy Session(s) that must be changed to Full " + _generateItemString(_plISCSessionList);
		
		if (0 == _plISCSessionList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
		    int row = 0;
		    String[] optsRow0 = {"ISC session name", "Owner"};
		    
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plISCSessionList.iterator(); iter.hasNext();) {
				ConversionReadinessCheckISCSession iscSession = (ConversionReadinessCheckISCSession) iter.next();
				
				String[] optsRow = {iscSession.getISCSession().getName(), iscSession.getOwner()};
				vTable.add(row++, optsRow);
			}

			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			
			strResult += CRCReportUtil.getTableString(vTable);
		}
		
		return strResult;
	}
	
	//Generate Primary MVA sessions migration table
	private String _generatePrimaryMVATable() {
		// The secondary image UID shown comes from the wrapper, next to the trimmed mirror name.
		String strResult = "Primary Async Mirror Image(s) that need Update Type set to Manual and then promote to a secondary array " + 
							_generateItemString(_plPrimaryMVAList);
		if (0 == _plPrimaryMVAList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
			String[] optsRow0 = {"Mirror Name", "Secondary Array Image UID", "Update Type", "Update Period(in minutes)"};

			//Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			
		    for (Iterator iter = _plPrimaryMVAList.iterator(); iter.hasNext();) {
		    	ConversionReadinessCheckMVASession mvaSession = (ConversionReadinessCheckMVASession) iter.next();
		    	
				// Each name is trimmed of its last six characters by _getUniformMVAName.
				String[] optsRow = {_getUniformMVAName(mvaSession.getMVASession().getName()), 
									mvaSession.getSecondaryImage().getUid(),
									mvaSession.getUpdateType(),
									"Update period - need CAP2 support"
				};
				
				vTable.add(row++, optsRow);
			}

		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));
			
			strResult += CRCReportUtil.getTableString(vTable);
		}
		
		return strResult;
	}
	
	//Generate in Use Reserved who need to be freed later migration table
	private String _generateRLFreedLaterTable() {
		// Lists the same LUNs as the in-use column of the migration table, with capacity added.
		String strResult = "Reserved LUNs that were 'In Use' and need to be re-allocated " + 
							_generateItemString(_plInUseRLList);
		
		if (0 == _plInUseRLList.size()) {
			strResult += StringUtility.generatelinewithindent("None", 2);
			
			strResult += StringUtility.addnewline(1);
		} else {
			Vector vTable = new Vector();
			
			int row = 0;
			String[] optsRow0 = {"Lun#", "Capacity(MB)", "Owner"};
			
		    //Table header
		    vTable.add(row++, optsRow0);
		    //Divider
		    vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			for (Iterator iter = _plInUseRLList.iterator(); iter.hasNext();) {
				CapLun capLun = (CapLun) iter.next();
				
				String[] optsRow = {Integer.toString(capLun.getIndex()), Integer.toString(capLun.getCapacityM()), "Lunpool info - need CAP2 support"};
				vTable.add(row++, optsRow);
			}
			//Divider
			vTable.add(row++, StringUtility.generaterowseparator(optsRow0.length, "-"));

			strResult += CRCReportUtil.getTableString(vTable);
		}
		
		return strResult;
	}

	/*************************
	 * Temporary implementation
	 *************************/
	
	//lun pool owner information initial implementation
	private String _getLunPoolOwnerByLun(CapLun capLun) {
		// Returns "SPA" whatever LUN is passed.
		return "SPA";
	}

	/**
	 * Returns the passed LUN's own index, so the target column shows the index of the mapped
	 * target LUN.
	 */
	private int _getTargetLunIndexFromInUseRL(CapLun capLun) {
		return capLun.getIndex();
	}
	/**
	 * Returns "SP" followed by the LUN's getCurrentSp value.
	 */
	private String _getTargetLunOwnerFromInUseRL(CapLun capLun) {
		return ("SP" + capLun.getCurrentSp());
	}
	
	/*****************************
	 * Snapsessions for RL luns
	 ******************************/
	private Vector _getSnapSessionForRL(CapLun capLun) {
		// Merges the two SPs' results, with SP A's entries first. An SP B session is added only
		// when no SP A session has the same name, ignoring case.
		Vector vSnapSession = new Vector();
		
		// Replaces the empty Vector built just above with SP A's result.
		vSnapSession = _getTargetLunSnapsessionsFromSingleSP(capLun, _cap.getSpA());

		// This call also adds to _plSnapSessionList, with its own name check there.
		Vector vSpB = _getTargetLunSnapsessionsFromSingleSP(capLun, _cap.getSpB());
		for (Iterator iter = vSpB.iterator(); iter.hasNext();) {
			boolean _isUniqueSession = true;
			ConversionReadinessCheckSnapSession snapSession = (ConversionReadinessCheckSnapSession) iter.next();
			
			for (Iterator iterA = vSnapSession.iterator(); iterA.hasNext();) {
				// The inner loop stops at the first name match, so each SP B session is compared
				// at most once against each SP A entry.
				if ( ((ConversionReadinessCheckSnapSession) iterA.next()).getSnapSession().getName().equalsIgnoreCase(snapSession.getSnapSession().getName()) ) {
					_isUniqueSession = false;
					break;
				}	
			}
			
			if (_isUniqueSession)
				vSnapSession.add(snapSession);
		}
		
		return vSnapSession;
	}
	/**
	 * Scans one SP's snapshot sessions for any whose target-LUN list names capLun. Each hit is
	 * recorded both in the per-call result and in the report-wide list, with no name repeated in
	 * either.
	 */
	private Vector _getTargetLunSnapsessionsFromSingleSP(CapLun capLun, CapSp capSp) {
		Vector vSnapSession = new Vector();
		String strOwner = "";
		
		// The owner comes from the LUN's current SP, not from capSp, so hits from SP A and SP B
		// get the same owner text.
		strOwner = _getTargetLunOwnerFromInUseRL(capLun);
		
		// The session list hangs off getSnapdata(), so the SP's snapshot data must be present.
		Vector vCapSnapSession = capSp.getSnapdata().getSessions();
		for (Iterator iter = vCapSnapSession.iterator(); iter.hasNext();) {
			CapSnapSessions snapSession = (CapSnapSessions) iter.next();
			
			Vector vTargetLuns = snapSession.getTargetLuns();
			for (Iterator iterT = vTargetLuns.iterator(); iterT.hasNext();) {
				String targetLun = (String) iterT.next();
				
				// String.matches needs the whole name to match, with the target entry read as a
				// regex. Example: target "12" matches a LUN named "12" or "LUN 12" but not "LUN
				// 123".
				if ( capLun.getName().matches("^" + targetLun) || capLun.getName().matches("^" + "LUN " + targetLun) )
				{
					//_plSnapSessionList contains all snapshot sessions for all target luns to reserved luns
					ConversionReadinessCheckSnapSession readinessCheckSnapSession = new ConversionReadinessCheckSnapSession(snapSession, strOwner);
					//add the unique session into vSnapSession
					if (!_isInSnapSessionList(vSnapSession.iterator(), readinessCheckSnapSession))
						vSnapSession.add(readinessCheckSnapSession);
					// The report-wide list is checked separately, since the same session can be
					// reached through a different in-use RL.
					if (!_isInSnapSessionList(_plSnapSessionList.iterator(), readinessCheckSnapSession))
						_plSnapSessionList.add(readinessCheckSnapSession);
					
					// After the first matching target entry, the rest of this session's targets
					// are skipped, so a session is recorded once per LUN.
					break;
				}
			}
		}
		
		return vSnapSession;
	}
	/**
	 * Compares sessions by name only, ignoring case, and consumes the given iterator.
	 */
	private boolean _isInSnapSessionList(Iterator iter, ConversionReadinessCheckSnapSession objSnapSession) {
		for (; iter.hasNext();) {
			ConversionReadinessCheckSnapSession snapSession = (ConversionReadinessCheckSnapSession) iter.next();
			
			if (snapSession.getSnapSession().getName().equalsIgnoreCase(objSnapSession.getSnapSession().getName())) {
				return true;
			}
		}
		
		return false;
	}
	
	/*****************************
	 * SANCopy sessions for RL luns
	 ******************************/
	private Vector _getSANCopySessionForRL(CapLun capLun) {
		// Merges the two SPs' SANCopy results with SP A's first. An SP B session whose name is
		// already present is dropped, so its SP B owner text is lost.
		Vector vISCSession = new Vector();
		boolean _isUniqueISCSession = true;
		
		vISCSession = _getTargetLunSANCopySessionsFromSingleSP(capLun, _cap.getSpA());

		// This call also adds SP B sessions to _plISCSessionList, unless one of the same name is
		// already there.
		Vector vSpB = _getTargetLunSANCopySessionsFromSingleSP(capLun, _cap.getSpB());
		for (Iterator iter = vSpB.iterator(); iter.hasNext();) {
			_isUniqueISCSession = true;
			ConversionReadinessCheckISCSession iscSession = (ConversionReadinessCheckISCSession) iter.next();
			
			if (_isISCSessionAlreadyInList(vISCSession.iterator(), iscSession)) {
				_isUniqueISCSession = false;
			}	
			
			if (_isUniqueISCSession)
				vISCSession.add(iscSession);
		}
	
		return vISCSession;
	}
	/**
	 * A session is a hit when its source WWN equals the target LUN's UID, ignoring case;
	 * destinations are not examined.
	 */
	private Vector _getTargetLunSANCopySessionsFromSingleSP(CapLun capLun, CapSp capSp) {
		Vector vISCSession = new Vector();
		
		// Builds the owner from this SP's id, for example "SP" followed by getSpId's value.
		String strOwner = "SP" + capSp.getSpId();
		
		Vector vCapISCSession = capSp.getSanCopy().getSessions();
		for (Iterator iter = vCapISCSession.iterator(); iter.hasNext();) {
			CapSanCopySession iscSession = (CapSanCopySession) iter.next();
			
			// Every session on this SP is tested, so several sessions with the same source all
			// match.
			if ( iscSession.getSourceWWN().equalsIgnoreCase(capLun.getUid()) ) {
				ConversionReadinessCheckISCSession objISCSession = new ConversionReadinessCheckISCSession(iscSession, strOwner);
				if ( !_isISCSessionAlreadyInList(vISCSession.iterator(), objISCSession) )
					vISCSession.add(objISCSession);
				
				// The report-wide list keeps the first owner seen for each session name.
				if ( !_isISCSessionAlreadyInList(_plISCSessionList.iterator(), objISCSession) )
					_plISCSessionList.add(objISCSession);
			}
		}
		
		return vISCSession;
	}
	/**
	 * Compares by session name only, ignoring case; the owner does not take part.
	 */
	private boolean _isISCSessionAlreadyInList(Iterator iter, ConversionReadinessCheckISCSession objISCSession) {
		for (; iter.hasNext();) {
			ConversionReadinessCheckISCSession iscSession = (ConversionReadinessCheckISCSession) iter.next();
			
			if ( iscSession.getISCSession().getName().equalsIgnoreCase(objISCSession.getISCSession().getName()) ) {
				return true;
			}
		}
		
		return false;
	}

	/*****************************
	 * MVA sessions for RL luns
	 ******************************/
	private Vector _getMVASessionForRL(CapLun capLun) {
		// Merges the two SPs' async mirror hits by name, ignoring case, with SP A's entries kept
		// first.
		Vector vMvaSession = new Vector();
		
		vMvaSession = _getTargetLunMVASessionsFromSingleSP(capLun, _cap.getSpA());

		Vector vSpB = _getTargetLunMVASessionsFromSingleSP(capLun, _cap.getSpB());
		for (Iterator iter = vSpB.iterator(); iter.hasNext();) {
			boolean _isUniqueSession = true;
			ConversionReadinessCheckMVASession mvaSession = (ConversionReadinessCheckMVASession) iter.next();
			
			for (Iterator iterA = vMvaSession.iterator(); iterA.hasNext();) {
				if ( ((ConversionReadinessCheckMVASession) iterA.next()).getMVASession().getName().equalsIgnoreCase(mvaSession.getMVASession().getName()) ) {
					_isUniqueSession = false;
					break;
				}	
			}
			
			if (_isUniqueSession)
				vMvaSession.add(mvaSession);
		}
		
		return vMvaSession;
	}
	/**
	 * For each async mirror on this SP, walks its images in order until one's logical UID equals
	 * the target LUN's UID. That image's primary flag decides whether the mirror goes to the
	 * primary or secondary list.
	 */
	private Vector _getTargetLunMVASessionsFromSingleSP(CapLun capLun, CapSp capSp) {
		Vector vMVASession = new Vector();
		
		Vector vCapMVASession = capSp.getAsyncMirrors();
		for (Iterator iter = vCapMVASession.iterator(); iter.hasNext();) {
			CapAsyncMirror mvaSession = (CapAsyncMirror) iter.next();
			// A fresh wrapper is made per mirror, so the condition set below belongs to this
			// mirror alone.
			ConversionReadinessCheckMVASession objMvaSession = new ConversionReadinessCheckMVASession(mvaSession);
			
			Vector vImages = mvaSession.getImages();
			for (Iterator iterI = vImages.iterator(); iterI.hasNext();) {
				CapAsyncMirrorImage mvaImg = (CapAsyncMirrorImage) iterI.next();
				
				// UIDs are compared without regard to case.
				if ( mvaImg.getLogicalUid().equalsIgnoreCase(capLun.getUid()) ) {
					// Any primary flag other than "YES" in any case, including "NO", puts the
					// mirror in the secondary list.
					if ( mvaImg.getIsPrimary().equalsIgnoreCase("YES") ) {
						objMvaSession.setCondition("Primary");
						if ( !_isMVASessionAlreadyInList(_plPrimaryMVAList.iterator(), objMvaSession))
							_plPrimaryMVAList.add(objMvaSession);
					} else {
						objMvaSession.setCondition("Secondary");
						if ( !_isMVASessionAlreadyInList(_plSecondaryMVAList.iterator(), objMvaSession))
							_plSecondaryMVAList.add(objMvaSession);
					}
					
					// A new wrapper is made each time, so this check adds it unless the wrapper's
					// own equality says otherwise; the caller's name merge works across SPs.
					if (!vMVASession.contains(objMvaSession))
						vMVASession.add(objMvaSession);
					// Images after the matched one are not examined, so they never reach the
					// manual-update check.
					break;
				} else {
					//Secondary images on this array that are not manual update type have to be handled
					if ( mvaImg.getIsPrimary().equalsIgnoreCase("NO") ) {
						// Only images flagged "NO" before the target match are checked; the
						// wrapper passed is the mirror's.
						_getManualSecondaryImgForMVA(mvaImg, objMvaSession);
					}
				}
			}
		}
		
		return vMVASession;
	}
	/**
	 * Adds the mirror to the not-manual list when the image's logical UID equals the UID of some
	 * LUN on this array and its update type is anything but "manual", ignoring case. Repeats of
	 * the same name are skipped.
	 */
	private void _getManualSecondaryImgForMVA(CapAsyncMirrorImage mvaImg, ConversionReadinessCheckMVASession objMvaSession) {
		boolean isSecIn = false;
		//Get the luns on this array
		Vector vLun = _cap.getLuns();
		
		// Walks the array's full LUN list each time, stopping at the first UID match.
		for (Iterator iter = vLun.iterator(); iter.hasNext();) {
			CapLun lun = (CapLun) iter.next(); 
			
			// Null entries in the array's LUN vector are skipped.
			if (lun != null) {
				//Check if the mvaImg is on this array. 
				if ( mvaImg.getLogicalUid().equalsIgnoreCase(lun.getUid()) ){
					isSecIn = true;
					break;
				}
			}
		}
		
		//if it is on this array and the update type is not manual,
		//then it has to be handled
		if (isSecIn && !mvaImg.getUpdateType().equalsIgnoreCase("manual")
				&& !_isMVASessionAlreadyInList(_secondaryImgNotMunualUpdateMVAList.iterator(), objMvaSession))
			_secondaryImgNotMunualUpdateMVAList.add(objMvaSession);
		
		// No value is returned; the only effect is the possible addition to
		// _secondaryImgNotMunualUpdateMVAList.
		return;
	}
	
	/**
	 * Compares by mirror name only, ignoring case, and consumes the given iterator.
	 */
	private boolean _isMVASessionAlreadyInList(Iterator iter, ConversionReadinessCheckMVASession objMVASession) {
		for (; iter.hasNext();) {
			ConversionReadinessCheckMVASession mvaSession = (ConversionReadinessCheckMVASession) iter.next();
			
			if ( mvaSession.getMVASession().getName().equalsIgnoreCase(objMVASession.getMVASession().getName()) ) {
				return true;
			}
		}
		
		return false;
	}
	
	//Strip the trailing " async" from the mva session name
	private String _getUniformMVAName(String mvaSessionName) {
		// Removes the last six characters, the length of " async", without checking that they are
		// " async". Example: "mirrorA async" becomes "mirrorA". Names shorter than six characters
		// make substring throw StringIndexOutOfBoundsException.
		return mvaSessionName.substring(0, (mvaSessionName.length() - (" async").length()) );
	}
	
}

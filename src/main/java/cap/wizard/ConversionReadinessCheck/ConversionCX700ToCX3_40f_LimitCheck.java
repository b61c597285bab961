/*
 * Checks whether a source array fits CX3-40f limits before conversion: at most 256 storage groups,
 * at most 128 defined initiator ports on each storage processor, and at most 8 components per
 * metalun. doAnalysis runs _checkLimit, which calls the three predicates. Each predicate stores
 * its counts or the offending metaluns in fields, and the table builders read those fields later,
 * so the predicates must run before any table is built. When all three limits pass, an
 * informational issue is recorded. Otherwise one table is appended to the report details for each
 * failed limit, and a critical issue is recorded with a summary that names the failed parameters.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapHba;
import com.emc.clariion.capdata.CapHbaPort;
import com.emc.clariion.capdata.CapHost;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLuns;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.Iterator;
import java.util.Vector;

public class ConversionCX700ToCX3_40f_LimitCheck extends ConversionReadinessCheckReport implements
IConversionReadinessCheck {

	private CapObject _capObj = null;

	private Cap _cap = null;

	/**
	 * Incremented by _isInitiatorNumInLimit for each defined port on SP A and read later by the
	 * initiator table; nothing resets it between calls.
	 */
	private int _countOfInitiatorsSPA = 0;

	private int _countOfInitiatorsSPB = 0;

	private int _countOfSG = 0;

	/**
	 * Filled by _isComponentNumInLimit with each metalun over the component limit; the metalun
	 * table has one row per entry.
	 */
	private Vector _metalunList = new Vector();

	private static final int _MAX_STORAGE_GROUP_NUM_IN_CX3_40 = 256;

	/**
	 * This is the per-array figure; callers halve it, so each storage processor is allowed 128.
	 */
	private static final int _MAX_INITIATOR_NUM_PER_ARRAY = 256;
	
	private static final int _MAX_COMPOENT_NUM_PER_METALUN_IN_CX3_40F = 8;

	/**
	 * The CapObject goes to the base constructor and is read back through getCapObj to reach the
	 * Cap model that every predicate queries.
	 */
	public ConversionCX700ToCX3_40f_LimitCheck(final CapObject capObj) {
		super("CX700 to CX3-40f conversion limit Check", capObj);

		this._capObj = this.getCapObj();

		this._cap = this._capObj.getCap();

	}

	public void doAnalysis() {

		this._composeLimitCheckResult(this._checkLimit());

	}

	private void _composeLimitCheckResult(final int resultCode) {

		final String nameOfCheck = this.getNameOfCheck();
		final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
				nameOfCheck);

		// Only the -255 code is handled here: it records a warning issue, a summary pointing to
		// the log and a failed status. Any other code leaves the issue, summary and status that
		// _checkLimit already set.
		switch (resultCode) {
		case -255:

			issue
					.setIssue("Check aborted: CX700 to CX3-40f conversion limit check.");
			issue.setIssueSeverity("CAP_Warning");
			issue
					.setIssueAction("Please refer to Logger window for details");

			this.addCheckIssue(issue);
			this
					.setCheckSummary("Check aborted: internal error was encountered, please refer to Logger window for details.");
			this.setCheckReportDetails(" ");
			this.setCheckPassStatus(false);

			break;

		}

	}

	private int _checkLimit() {

		String checkReportDetails = "";
		final String nameOfCheck = this.getNameOfCheck();
		final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
				nameOfCheck);
		// detail issue composition

		// (1)Check storage group number

		// (2)Check initiator number

		// (3)Check metalun component number

		boolean isSGNumPass = this._isSGNumInLimit();
		// All three predicates run before the branch, so every count field and the metalun list
		// are filled even when an earlier limit fails, which the failure tables depend on.
		boolean isInitiatorNumPass = this._isInitiatorNumInLimit();
		boolean isComponentNumPass = this._isComponentNumInLimit();

		String checkSummary;

		if (isSGNumPass && isInitiatorNumPass && isComponentNumPass) {
			checkReportDetails = "Check passed: CX700 to CX3-40f limit check passed"
						+ StringUtility.addnewline(1);
			issue
					.setIssue("Check passed: CX700 to CX3-40f limit check passed."); 
			issue.setIssueSeverity("CAP_Informational");
			issue.setIssueAction("None required.");

			this.addCheckIssue(issue);
			this.setCheckSummary("Limit check passed.");
			this.setCheckReportDetails(checkReportDetails);
			this.setCheckPassStatus(true);
		} else {

			// Counts the failed limits. The summary below post-decrements it at each failed
			// parameter and adds a comma while more than one failure is left. With the storage
			// group and metalun limits failing, i is 2: a comma follows Storage Groups# and i
			// drops to 1; the passing initiator term never evaluates i--; Metalun Components# then
			// closes the text.
			int i = 0;

			if (!isSGNumPass) {

				// Tables are appended in a fixed order: storage groups, then initiators, then
				// metaluns.
				checkReportDetails += this._generateTableForSG();

				i++;
			}

			if (!isInitiatorNumPass) {

				checkReportDetails += this._generateTableForInitiator();

				i++;

			}

			if (!isComponentNumPass) {

				checkReportDetails += this._generateTableForMetalun();

				i++;

			}

			// a comma follows each failed parameter that is not the last one
			checkSummary = "Some parameters have the current values that are not supported on CX3-40f: "
					+ (isSGNumPass ? "" : " Storage Groups#")
					+ (isSGNumPass ? "" : i-- > 1 ? "," : "")
					+ (isInitiatorNumPass ? "" : " Initiators#")
					+ (isInitiatorNumPass ? "" : i-- > 1 ? "," : "")
					+ (isComponentNumPass ? "" : " Metalun Components#") + ".";

			issue
					.setIssue("Check failed: One or more parameters have current values that are not supported on the target.");
			issue.setIssueSeverity("CAP_Critical");
			issue
					.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.");

			this.addCheckIssue(issue);
			this.setCheckSummary(checkSummary);
			this.setCheckReportDetails(checkReportDetails);
			this.setCheckPassStatus(false);

		}

		return -254;
	}

	private boolean _isSGNumInLimit() {

		// Counts every storage group in the model; for example, 256 groups pass and 257 fail.
		this._countOfSG = this._cap.getStorageGroups().size();

		return this._countOfSG <= _MAX_STORAGE_GROUP_NUM_IN_CX3_40 ? true
				: false;
	}

	private boolean _isInitiatorNumInLimit() {

		// Walks every host, then each of its HBAs, then each port, and counts a port once each
		// time it appears in that tree.
		final Iterator it = this._cap.getHosts().iterator();

		while (it.hasNext()) {

			final CapHost host = (CapHost) it.next();
			final Vector hbaList = host.getHbas();

			for (final Iterator it2 = hbaList.iterator(); it2.hasNext();) {

				final CapHba hba = (CapHba) it2.next();
				final Vector portsList = hba.getPorts();

				// An HBA with no port list adds nothing to either count.
				if (portsList != null) {

					for (int index = 0; index < portsList.size(); index++) {
						final CapHbaPort port = (CapHbaPort) portsList
								.get(index);

						// Only ports whose defined flag reads YES, in any letter case, are
						// counted.
						if (port.getDefined().equalsIgnoreCase(
								"YES")) {
							// A port on a storage processor other than A or B is defined but is
							// counted in neither total.
							if (port.getSP() == 'A') {
								this._countOfInitiatorsSPA++;
							} else if (port.getSP() == 'B') {
								this._countOfInitiatorsSPB++;
							}
						}

					}
				}

			}

		}

		// Assume even split between the Storage Processors.

		return (this._countOfInitiatorsSPA <= _MAX_INITIATOR_NUM_PER_ARRAY / 2)
				&& (this._countOfInitiatorsSPB <= _MAX_INITIATOR_NUM_PER_ARRAY / 2) ? true
				: false;
	}
	
	private boolean _isComponentNumInLimit(){
		
		// collect the metaluns that have more components than CX3-40f supports
		
		CapMetaLuns metaluns = this._cap.getMetaLuns();
		// Metaluns are read by position from getMetaLuns, up to the count that getNumMetaLuns
		// reports.
		for ( int i = 0; i < metaluns.getNumMetaLuns(); i++)
		{
			CapMetaLun metalun = (CapMetaLun)metaluns.getMetaLuns().get(i);
			
			int iCompLunNum = metalun.getComponents().size();
			// Strictly greater than: a metalun with 8 components passes and one with 9 is listed.
			// The contains check stops the same metalun object from being added twice.
			if (iCompLunNum > _MAX_COMPOENT_NUM_PER_METALUN_IN_CX3_40F )
				if ( !_metalunList.contains(metalun) )
					_metalunList.add(metalun);
			
		}

		// Any listed metalun fails the limit.
		if (0 == _metalunList.size())
			return true;
		
		return false;
	}

	private String _generateTableForInitiator() {
		final String lineindent = "";

		final String headerStr1 = "Existing # of initiators is over the limit the target supports:";

		// Rows are a blank spacer, the header, a dash separator, one data row per storage
		// processor and a closing separator, rendered by CRCReportUtil.getTableString.
		final Vector l = new Vector();
		int i = 0;
		final String[] separatorarray = new String[3];

		separatorarray[0] = " ";
		separatorarray[1] = " ";
		separatorarray[2] = " ";
		l.add(i++, separatorarray);

		final String[] headerrowarray;
		headerrowarray = new String[3];

		headerrowarray[0] = "Existing initiators #";
		headerrowarray[1] = "Max # initiators allowed";
		headerrowarray[2] = "Check State";

		l.add(i++, headerrowarray);

		final String[] parentrowseparatorarray = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, parentrowseparatorarray);

		final String[] dataArraySPA = new String[3];
		// For example, 130 defined ports on SP A give the row "SPA:130", "128", "Fail".
		dataArraySPA[0] = "SPA:" + Integer.toString(this._countOfInitiatorsSPA);
		dataArraySPA[1] = Integer.toString(_MAX_INITIATOR_NUM_PER_ARRAY / 2);
		dataArraySPA[2] = (this._countOfInitiatorsSPA <= _MAX_INITIATOR_NUM_PER_ARRAY / 2) ? "Pass"
				: "Fail";

		l.add(i++, dataArraySPA);

		final String[] dataArraySPB = new String[3];
		dataArraySPB[0] = "SPB:" + Integer.toString(this._countOfInitiatorsSPB);
		dataArraySPB[1] = Integer.toString(_MAX_INITIATOR_NUM_PER_ARRAY / 2);
		dataArraySPB[2] = (this._countOfInitiatorsSPB <= _MAX_INITIATOR_NUM_PER_ARRAY / 2) ? "Pass"
				: "Fail";

		l.add(i++, dataArraySPB);

		final String[] separatorarray2 = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, separatorarray2);

		String returnTableStr = lineindent + headerStr1
				+ CRCReportUtil.getTableString(l);
		returnTableStr = returnTableStr + StringUtility.addnewline(1);
		return returnTableStr;

	}

	private String _generateTableForSG() {
		final String lineindent = "";

		final String headerStr1 = "Existing # of storage groups(SG) is over the limit the target supports:";

		final Vector l = new Vector();
		int i = 0;
		final String[] separatorarray = new String[3];

		separatorarray[0] = " ";
		separatorarray[1] = " ";
		separatorarray[2] = " ";
		l.add(i++, separatorarray);

		final String[] headerrowarray;
		headerrowarray = new String[3];

		headerrowarray[0] = "# of SGs ";
		headerrowarray[1] = "Max SG # allowed";
		headerrowarray[2] = "Check State";

		l.add(i++, headerrowarray);

		final String[] parentrowseparatorarray = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, parentrowseparatorarray);

		final String[] dataArray = new String[3];
		dataArray[0] = Integer.toString(this._countOfSG);
		dataArray[1] = Integer.toString(_MAX_STORAGE_GROUP_NUM_IN_CX3_40);
		dataArray[2] = (this._countOfSG == 0) ? "Pass" : "Fail";

		l.add(i++, dataArray);

		final String[] separatorarray2 = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, separatorarray2);

		String returnTableStr = lineindent + headerStr1
				+ CRCReportUtil.getTableString(l);
		returnTableStr = returnTableStr + StringUtility.addnewline(1);
		return returnTableStr;

	}

	private String _generateTableForMetalun() {
		final String lineindent = "";

		// The heading switches between singular and plural wording: one listed metalun reads
		// "Metalun has", and more read "Metaluns have".
		final String headerStr1 = "The following "
				+ ((this._metalunList.size() == 1) ? "Metalun has"
						: "Metaluns have")
				+ " more component# than are supported on the target:";

		final Vector l = new Vector();
		int i = 0;
		final String[] separatorarray = new String[5];

		separatorarray[0] = " ";
		separatorarray[1] = " ";
		separatorarray[2] = " ";
		separatorarray[3] = " ";
		separatorarray[4] = " ";		
		l.add(i++, separatorarray);

		final String[] headerrowarray;
		headerrowarray = new String[5];

		headerrowarray[0] = "Metalun #";
		headerrowarray[1] = "Metalun Name";
		headerrowarray[2] = "# of components";
		headerrowarray[3] = "Max components # allowed";
		headerrowarray[4] = "Check State";

		l.add(i++, headerrowarray);

		final String[] parentrowseparatorarray = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, parentrowseparatorarray);

		// Each listed metalun gives one row with its number, name, component count and the limit
		// of 8.
		for (int index= 0; index < this._metalunList.size(); index++){
		
			CapMetaLun metalun = (CapMetaLun)this._metalunList.get(index);
		
			final String[] dataArray = new String[5];
			dataArray[0] = Integer.toString(metalun.getNumber());
			dataArray[1] = metalun.getName();
			dataArray[2] = Integer.toString(metalun.getComponents().size());
			dataArray[3] = Integer.toString(_MAX_COMPOENT_NUM_PER_METALUN_IN_CX3_40F);
			dataArray[4] = (this._metalunList.size() == 0) ? "Pass" : "Fail";
			l.add(i++, dataArray);
			
		}

		final String[] separatorarray2 = StringUtility
				.generaterowseparator(separatorarray.length, "-");
		l.add(i++, separatorarray2);

		String returnTableStr = lineindent + headerStr1
				+ CRCReportUtil.getTableString(l);
		returnTableStr = returnTableStr + StringUtility.addnewline(1);
		return returnTableStr;

	}
	

}

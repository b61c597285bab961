/*
 * Classifies every clone in every clone group of the source's snap clone data and reports clones
 * that block conversion or will need a full sync afterwards. _buildCloneInfoList turns each clone
 * into a CRCCloneCheckInfo and adds it to the all list. A clone also goes to the failed list when
 * its condition is Normal but its state is neither Synchronized nor Consistent, or when its
 * condition is anything other than Normal or Administratively Fractured. Administratively
 * Fractured clones go to the warning list. _buildCloneStateReport then picks one of four outcomes
 * from the list sizes (no clones, all fine, warnings only, or failures) and renders the matching
 * lists as tables. The lists are fields that are appended to and never cleared.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapClone;
import com.emc.clariion.capdata.CapCloneGroup;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

public class ConversionCloneStateCheck extends ConversionCloneCheckBase {

	private ArrayList<CRCCloneCheckInfo> _allCloneList = null;

	private ArrayList<CRCCloneCheckInfo> _warningCloneList = null;

	private ArrayList<CRCCloneCheckInfo> _failedCloneList = null;

	private Vector<CapLun> _capLuns = null;

	private static final String BLOCKING_CLONE_SUMMARY = "There are <{0}> clones that need to be synchronized or admin fractured before conversion.";

	private static final String ADMIN_FRACTURED_CLONE_SUMMARY = "There are <{0}> clones that require full sync after conversion.";

	private static final String CLONE_CONDITION_NORMAL = "Normal";

	private static final String CLONE_CONDITION_ADMIN_FRACTURED = "Administratively Fractured";

	private static final String CLONE_STATE_SYNCHRONIZED = "Synchronized";

	private static final String CLONE_STATE_CONSISTENT = "Consistent";

	public ConversionCloneStateCheck(final CapObject capObj,
			final ConversionPath convPath, final String checkName) {
		super(capObj, convPath, checkName);
		this._allCloneList = new ArrayList<CRCCloneCheckInfo>();
		this._warningCloneList = new ArrayList<CRCCloneCheckInfo>();
		this._failedCloneList = new ArrayList<CRCCloneCheckInfo>();
		// Captured once at construction; _getCloneLunSizeMB resolves clone sizes against this
		// vector.
		this._capLuns = this._cap.getLuns();
	}

	public void doAnalysis() {
		super.doAnalysis();

		if (this._cloneCheckNeeded && this.isCapSnapCloneEnabled()) {

			String report = "";

			// do the clone state check

			report = this._buildCloneStateReport();
			this.setCheckReportDetails(report + "");

		}
	}

	// ok, sort the clone based on the state first
	private void _buildCloneInfoList() {

		Vector<CapCloneGroup> capCloneGroups = new Vector();

		capCloneGroups = this._capSnapClone.getCapCloneGroups();

		if (capCloneGroups != null && capCloneGroups.size() > 0) {

			for (int i = 0; i < capCloneGroups.size(); i++) {

				final CapCloneGroup cloneGroup = (CapCloneGroup) capCloneGroups
						.get(i);

				if (cloneGroup != null) {

					final Vector<CapClone> cloneInGroupList = cloneGroup
							.getCapClones();

					for (int j = 0; j < cloneInGroupList.size(); j++) {

						final CapClone aClone = (CapClone) cloneInGroupList
								.get(j);
						final CRCCloneCheckInfo aCloneCheckInfo = new CRCCloneCheckInfo();

						// The clone LUN string is shown in the table and also parsed as a LUN
						// number to look up the clone's size.
						aCloneCheckInfo.cloneLun = aClone.getCloneLUNs();

						aCloneCheckInfo.cloneLunSizeMB = this
								._getCloneLunSizeMB(aClone.getCloneLUNs());

						aCloneCheckInfo.cloneSourceLun = cloneGroup
								.getSources();

						aCloneCheckInfo.cloneGroupName = cloneGroup.getName();

						aCloneCheckInfo.cloneID = aClone.getCloneID();

						aCloneCheckInfo.cloneState = aClone.getCloneState();

						aCloneCheckInfo.cloneCondition = aClone
								.getCloneCondition();

						// if it is in normal mode, then the state should be either synchronized or consistent
						if (aCloneCheckInfo.cloneCondition
								.compareToIgnoreCase(ConversionCloneStateCheck.CLONE_CONDITION_NORMAL) == 0) {
							//Normal
							if (aCloneCheckInfo.cloneState
									.compareToIgnoreCase(ConversionCloneStateCheck.CLONE_STATE_SYNCHRONIZED) != 0
									&& aCloneCheckInfo.cloneState
											.compareToIgnoreCase(ConversionCloneStateCheck.CLONE_STATE_CONSISTENT) != 0) {

								CRCLogUtil
										.CRCLog("Check this clone state - CloneView: "
												+ aCloneCheckInfo.cloneGroupName
												+ ", Clone ID: "
												+ aCloneCheckInfo.cloneID);

								// Condition and state comparisons ignore letter case, so a Normal
								// clone in any state other than Synchronized or Consistent is
								// logged and treated as blocking.
								this._failedCloneList.add(aCloneCheckInfo);
							}

						} else if (aCloneCheckInfo.cloneCondition
								.compareToIgnoreCase(ConversionCloneStateCheck.CLONE_CONDITION_ADMIN_FRACTURED) == 0) {
							// groom it into the more info list

							this._warningCloneList.add(aCloneCheckInfo);

						} else {
							//Invalid

							this._failedCloneList.add(aCloneCheckInfo);

						}

						// Every clone is added here whatever its classification; a Normal clone
						// that is Synchronized or Consistent appears only in this list.
						this._allCloneList.add(aCloneCheckInfo);

					}

				}

			}

		}

	}

	private String _buildCloneStateReport() {

		String report = "";

		// build all the clones in one list
		this._buildCloneInfoList();

		// ok check one by one
		final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
				this.getNameOfCheck());

		// An empty all list means no group held a clone, so the check passes with an empty report.
		if (this._allCloneList.size() == 0) {
			// no clone found
			issue.setIssue("Check passed: no clone found on the source platform.");
			issue.setIssueSeverity("CAP_Informational");
			issue.setIssueAction("None required.");

			this.addCheckIssue(issue);
			this.setCheckSummary("No clone found on the source platform.");
			return report;

		}

		// Both lists empty means every clone is Normal and Synchronized or Consistent.
		if (this._warningCloneList.size() == 0
				&& this._failedCloneList.size() == 0) {
			// all clones are in good state, pass
			issue.setIssue("Check passed: All clones are in proper state.");
			issue.setIssueSeverity("CAP_Informational");
			issue.setIssueAction("None required.");

			this.addCheckIssue(issue);
			this
					.setCheckSummary("All clones are either Administratively Fractured or Synchronized on the source platform.");
			return report;

		}

		// Reached with warnings only. If the failed list is non-empty, the else branch below runs,
		// whatever the warning count.
		if (this._warningCloneList.size() > 0
				&& this._failedCloneList.size() == 0) {
			// warning condition
			issue
					.setIssue("Check warning: some of clones are Administratively Fractured.");
			issue.setIssueSeverity("CAP_Warning");
			issue
					.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.");
			this.addCheckIssue(issue);
			this.setCheckSummary(MessageFormat.format(
					ConversionCloneStateCheck.ADMIN_FRACTURED_CLONE_SUMMARY,
					Integer.toString(this._warningCloneList.size())));

			// and build the clone
			report += "List of Clones that require full sync after conversion: Total "
					+ this._warningCloneList.size();

			// generate the table
			report += this._buildCloneStateReport(this._warningCloneList);

			return report;

		} else {
			// fail condition
			issue
					.setIssue("Check failed: some clones need to be handled before doing conversion.");
			issue.setIssueSeverity("CAP_Critical");
			issue
					.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.");
			this.addCheckIssue(issue);

			final String failedCountStr = Integer
					.toString(this._failedCloneList.size());
			final String warningCountStr = Integer
					.toString(this._warningCloneList.size());

			// MessageFormat fills {0} with the count text; for example, 3 failed and 2 warning
			// clones give "There are <3> clones that need..." followed by "There are <2> clones
			// that require full sync..." on a new line indented by 39.
			final String blockingCloneStr = MessageFormat.format(
					ConversionCloneStateCheck.BLOCKING_CLONE_SUMMARY,
					failedCountStr);
			final String warningCloneStr = MessageFormat.format(
					ConversionCloneStateCheck.ADMIN_FRACTURED_CLONE_SUMMARY,
					warningCountStr);

			this.setCheckSummary(blockingCloneStr
					+ StringUtility.generatelinewithindent(warningCloneStr, 39));

			// and build the clone
			// ok, add the blocking clone list first

			if (this._failedCloneList.size() > 0) {

				report += "List of Clones that block conversion: Total "
						+ this._failedCloneList.size();

				// generate the table
				report += this._buildCloneStateReport(this._failedCloneList);

			}

			// The warning table is added after the blocking table only when some clones are also
			// Administratively Fractured.
			if (this._warningCloneList.size() > 0) {

				report += "List of Clones that require full sync after conversion: Total "
						+ this._warningCloneList.size();

				// generate the table
				report += this._buildCloneStateReport(this._warningCloneList);

			}

		}

		return report;

	}

	private String _buildCloneStateReport(
			final ArrayList<CRCCloneCheckInfo> cloneList) {

		String reportStr = "";

		// The table holds the header, a separator, one row per clone and a closing separator, so 4
		// clones need 7 rows.
		final int rows = cloneList.size() + 3;

		final String[] header = { "Clone Lun#", "Clone Size(MB)",
				"Clone Source Lun#", "CloneGroup Name", "Clone ID",
				"Clone Condition", "Clone State" };
		
		
		final String[][] tal = new String[rows][header.length];

		int index = 0;
		tal[index++] = header;
		
		tal[index++] = StringUtility.generaterowseparator(header.length, "-");

		for (int i = 0; i < cloneList.size(); i++) {

			final String[] rowData = { cloneList.get(i).cloneLun,
					cloneList.get(i).cloneLunSizeMB,
					cloneList.get(i).cloneSourceLun,
					cloneList.get(i).cloneGroupName,
					cloneList.get(i).cloneID,
					
					cloneList.get(i).cloneCondition,
					
					cloneList.get(i).cloneState };
			tal[index++] = rowData;
		}
		
		tal[index++] = StringUtility.generaterowseparator(header.length, "-");
		final String intable = StringUtility.gettable(tal, 2, 64, 2, "...", "-"); 

		reportStr = reportStr + intable;

		reportStr = reportStr + StringUtility.addnewline(1);

		return reportStr;
	}

	/**
	 * Returns the capacity as text, using the LUN number as a position in _capLuns. "Unknown" is
	 * returned when the vector is null or empty, or when parsing or lookup throws, for example for
	 * a number that is not numeric or is past the end of the vector.
	 */
	private String _getCloneLunSizeMB(final String lunNumber) {

		String sizeMB = null;

		if (this._capLuns != null && this._capLuns.size() != 0) {

			// find the lun here
			try {

				sizeMB = Integer.toString(((CapLun) this._capLuns.get(Integer
						.parseInt(lunNumber))).getCapacityM());

			} catch (final Exception e) {
				// most possible reason, lun not found
				CRCLogUtil.CRCLog("Clone Lun " + lunNumber + " not found.");
				sizeMB = "Unknown";
			}

		} else {

			CRCLogUtil.CRCLog("No lun found on the source platform.");

			sizeMB = "Unknown";
		}

		return sizeMB;
	}

	/**
	 * Each instance is a record of one clone. Its string fields are filled by _buildCloneInfoList
	 * and read in column order by the table builder.
	 */
	public class CRCCloneCheckInfo {

		public String cloneLun;
		public String cloneLunSizeMB;
		public String cloneSourceLun;
		public String cloneGroupName;
		public String cloneID;
		public String cloneState;
		public String cloneCondition;

	}

}

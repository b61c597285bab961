/*
 * Runs the shared clone applicability check and, when it applies and snap clone is enabled, checks
 * that both CPL LUNs, one for each storage processor, are at least 1024 MB. If either CPL number
 * reads Unknown or -1, the check passes with no CPL found. Otherwise the two LUNs are looked up by
 * number, their capacities are compared with the minimum, and a pass or critical issue is recorded
 * together with a two-row table and a size note.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.Vector;

public class ConversionCloneCPLCheck extends ConversionCloneCheckBase {

	private static final int MINIMUM_CPL_CAPACITY_IN_MG = 1024;

	public ConversionCloneCPLCheck(final CapObject capObj,
			final ConversionPath convPath, final String checkName) {
		super(capObj, convPath, checkName);
	}

	public void doAnalysis() {

		super.doAnalysis();

		// The second call to isCapSnapCloneEnabled also refreshes _capSnapClone, which
		// _buildCloleCPLReport reads. When _cloneCheckNeeded is false, that call is skipped.
		if (this._cloneCheckNeeded && this.isCapSnapCloneEnabled()) {
			// we can run more checks here
			String report = "";
			// do the clone CPL check
			report = this._buildCloleCPLReport();
			this.setCheckReportDetails(report + "");
		}

	}

	private String _buildCloleCPLReport() {

		String reportStr = "";

		// check clone CPL Lun here
		final String SPACPLLunNumber = this._capSnapClone.getCplSPA();
		final String SPBCPLLunNumber = this._capSnapClone.getCplSPB();

		// Either storage processor lacking a CPL ends the check as a pass with an empty report.
		// The comparison ignores letter case.
		if (SPACPLLunNumber.compareToIgnoreCase("Unknown") == 0
				|| SPBCPLLunNumber.compareToIgnoreCase("Unknown") == 0
				|| SPACPLLunNumber.compareToIgnoreCase("-1") == 0
				|| SPBCPLLunNumber.compareToIgnoreCase("-1") == 0 ) 
		{
			//no cpl found

			final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
					this.getNameOfCheck());

			issue
					.setIssue("Check passed: No CPL found on the source platform.");
			issue.setIssueSeverity("CAP_Informational");
			issue.setIssueAction("None required.");

			this.addCheckIssue(issue);
			this.setCheckSummary("No CPL found on the source platform.");
			return reportStr;
		}
		
		final Vector<CapLun> capLuns = this._cap.getLuns();

		// With no LUNs in the model, only a log entry is made; no issue or summary is set.
		if (capLuns == null || capLuns.size() == 0) {

			CRCLogUtil.CRCLog("No any luns found on the source platform.");

			return reportStr;
		}

		// The parsed CPL number is used directly as a position in the LUN vector, so entry n must
		// be LUN n.
		final CapLun capSPALun = (CapLun) capLuns.get(Integer
				.parseInt(SPACPLLunNumber));
		final CapLun capSPBLun = (CapLun) capLuns.get(Integer
				.parseInt(SPBCPLLunNumber));

		try {

			// check the CPL sizes

			final int capSpaCapacity = capSPALun.getCapacityM();
			final int capSPBCapacity = capSPBLun.getCapacityM();

			boolean spaLunTooSmall = false;
			boolean spbLunTooSmall = false;

			// check SP A Clone lun
			if (capSpaCapacity < ConversionCloneCPLCheck.MINIMUM_CPL_CAPACITY_IN_MG) {
				spaLunTooSmall = true;
			}

			// check SP B lun
			if (capSPBCapacity < ConversionCloneCPLCheck.MINIMUM_CPL_CAPACITY_IN_MG) {
				spbLunTooSmall = true;
			}

			final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
					this.getNameOfCheck());

			if (!(spaLunTooSmall || spbLunTooSmall)) {

				issue
						.setIssue("Check passed: Both CPLs have acceptable sizes.");
				issue.setIssueSeverity("CAP_Informational");
				issue.setIssueAction("None required.");

				this.addCheckIssue(issue);
				this.setCheckSummary("Both CPLs have acceptable sizes.");

			} else {

				issue
						.setIssue("Check failed: One or both CPL must be re-sized");
				issue.setIssueSeverity("CAP_Critical");
				issue
						.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.");

				this.addCheckIssue(issue);
				this.setCheckSummary("One or both CPL must be re-sized");

			}

			reportStr += this._buildCloneCPLReport(capSPALun, spaLunTooSmall,
					capSPBLun, spbLunTooSmall);

			// indicate the min size of CPL must be 1024MB

			reportStr += "Note: Every existing CPL must be 1024 MB or larger before conversion is allowed.";

			reportStr += StringUtility.addnewline(1);

		} catch (final Exception e) {

			// A failure while reading capacities or building the table is only logged. The report
			// gathered so far is returned, and an issue may already have been added.
			CRCLogUtil
					.CRCLog("Execption thrown from ConversionCloneCPLCheck._buildCloleCPLReport() "
							+ e.getMessage());

		}

		return reportStr;
	}

	private String _buildCloneCPLReport(final CapLun spaLun,
			final boolean spaLunTooSmall, final CapLun spbLun,
			final boolean spbLunTooSmall) {

		String reportStr = "";

		final int rows = 5;

		final String title = "Source Platform CPL Information";

		final String[] header = { "Lun#", " Usage", "Capacity (MB)",
				"Needs Expansion?" };
		
		// There are five rows: the header, a separator, one row for each storage processor's CPL
		// and a closing separator.
		final String[][] tal = new String[rows][header.length];

		int index = 0;
		
		tal[index++] = header;
		tal[index++] = StringUtility.generaterowseparator(header.length, "-");
		final String[] SPARowData = { Integer.toString(spaLun.getIndex()),
				spaLun.getUsage(), Integer.toString(spaLun.getCapacityM()),
				(spaLunTooSmall ? "Yes" : "No") };
		tal[index++] = SPARowData;
		
		final String[] SPBRowData = { Integer.toString(spbLun.getIndex()),
				spbLun.getUsage(), Integer.toString(spbLun.getCapacityM()),
				(spbLunTooSmall ? "Yes" : "No") };
		tal[index++] = SPBRowData;
		
		tal[index++] = StringUtility.generaterowseparator(header.length, "-");
		final String intable = StringUtility.gettable(tal, 2, 64, 2, "...", "-"); 

		reportStr = title + intable;
		return reportStr;
	}
}

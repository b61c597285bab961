package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSnapClone;

/**
 * Shared base for clone checks. It only acts on conversions into the family with code -250 from
 * another family, and it records a pass when snap clone is absent.
 */
public class ConversionCloneCheckBase extends ConversionReadinessCheckReport
		implements IConversionReadinessCheck {

	protected Cap _cap = null;

	protected CapSnapClone _capSnapClone = null;

	protected ConversionPath _convPath = null;

	/**
	 * Set by doAnalysis once the conversion is found to need the clone checks; subclasses run
	 * their own check only when it is set.
	 */
	protected boolean _cloneCheckNeeded = false;

	/* constructor */

	public ConversionCloneCheckBase(final CapObject capObj,
			final ConversionPath convPath, final String checkName) {

		super(checkName, capObj);

		this._cap = this.getCap();
		this._convPath = convPath;

	}

	/**
	 * Also caches the snap clone data in _capSnapClone, which subclasses read afterward; call this
	 * before using that field.
	 */
	public boolean isCapSnapCloneEnabled() {

		this._capSnapClone = this._cap.getCapSnapClone();

		// Snap clone counts as enabled only when its data exists and its driver version is not
		// "Unknown".
		if (this._capSnapClone != null
				&& this._capSnapClone.getDriverVersion().compareToIgnoreCase(
						"Unknown") != 0) {

			return true;

		}

		return false;

	}

	public void doAnalysis() {

		final String startPlatform = this._convPath.getStartPlatform();
		final String targetPlatform = this._convPath.getTargetPlatform();

		// only convert to CX4 need to do the following check
		if (CRCPlatformUtil.getPlatformFamilyByModel(targetPlatform) != -250) {
			CRCLogUtil
					.CRCLog("Only conversion to CX4 platform needs clone check. The taget platform here is <"
							+ targetPlatform + ">. Correct the conversion.xml file");
			return;
		}

		// The first condition is always true at this point, so this test effectively asks whether
		// the source is also in family -250.
		if (CRCPlatformUtil.getPlatformFamilyByModel(targetPlatform) == -250
				&& CRCPlatformUtil.getPlatformFamilyByModel(startPlatform) == -250) {

			CRCLogUtil
					.CRCLog("No clone check required for in-family conversion. Correct the conversion.xml file");
			return;
		}

		this._cloneCheckNeeded = true;

		// get the cap snap clone and check whether it is enabled
		if (!this.isCapSnapCloneEnabled()) {
			this.setCheckSummary("No snap clone feature is enabled on the source platform");
			// we are done here

			final ConversionReadinessCheckIssue issue = new ConversionReadinessCheckIssue(
					this.getNameOfCheck());
			issue
					.setIssue("Check passed: no clone feature is enabled on the source platform");
			issue.setIssueSeverity("CAP_Informational");
			issue.setIssueAction("None required.");

			this.addCheckIssue(issue);
			return;

		}

	}

}

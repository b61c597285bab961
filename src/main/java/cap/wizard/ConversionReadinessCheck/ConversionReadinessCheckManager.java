/*
 * Drives one conversion readiness run from start to end. It reads the current platform model,
 * parses the conversion path table from the configuration resource, lets the user pick a path in a
 * wizard, runs the checks that path names, builds a report and shows one result dialog. Checks are
 * chosen through a bit flag built from the path's check names. The PSEA check must run before the
 * zero mark and LDPL checks, which use its pass status and lun list. Any failed step logs an error
 * and ends the run early.
 */
package cap.wizard.ConversionReadinessCheck;

import cap.CapMainReport;

import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

/**
 * Manager of Conversion ReadinessCheck
 */

public class ConversionReadinessCheckManager implements IConversionReadinessCheck{
    
	public static final String CONFIG_FILE = "resources/configData/Conversion.xml";
	/**
	 * Passed to the clone license check's constructor; CLONE_STATE_CHECK is passed the same way to
	 * the clone state check.
	 */
	public static final String CLONE_CPL_CHECK = "CX4 Clone CPL Check";
	public static final String CLONE_STATE_CHECK = "CX4 Clone State Check";

	private CapObject _capObj = null;
	/**
	 * Check objects in the order they ran; only appended to, then handed to the report and the
	 * overall severity.
	 */
	private ArrayList _checkList = new ArrayList();
	// _frameOwner is the current CapMainReport instance
	private CapMainReport _frameOwner = null;

	public ConversionReadinessCheckManager(CapObject capObj, CapMainReport frameOwner) {
		_capObj = capObj;
		_frameOwner = frameOwner;
	}

	public void runConversionReadinessCheck() {

		//---- first get current platform model
		String currentPlatformModel = CRCPlatformUtil.getPlatformModel(_capObj.getCap().getSpA(), _capObj.getCap().getSpB());
		// The model is passed to the wizard's panels, so the run stops here when it is null.
		if ( null == currentPlatformModel) {
			CRCLogUtil.CRCLog("Error: Cannot get the start platform type." );
			return;
		}

		//---- second parse the config file for correct data structure for later processes
		CRCXmlProcess crcXmlProcess = new CRCXmlProcess();
        URL url = ResourceLocator.getResource(CONFIG_FILE);

        // When the resource is not found or reading it throws, nothing is parsed, and the run goes
        // on only if getConversionPaths still returns paths.
        if(url != null) {
            try {
                InputStream reader = url.openStream();
                crcXmlProcess.parse(new InputSource(reader));
            } catch (IOException e){ e.printStackTrace(); }
        }
        Vector conversionPaths = crcXmlProcess.getConversionPaths();
        // An empty path table ends the run before the wizard is shown.
        if ( 0 == conversionPaths.size() ) {
			CRCLogUtil.CRCLog("Error: Conversion paths table is NULL." );
			return;
        }

        //---- third invoke a wizard
        // get system rev
		String systemRev = _capObj.getCap().getSpA().getRevision();
		// SP A's revision is used unless it is null, empty or "Unknown" in any case; SP B's
		// revision is then taken as it is, with no further test.
		if (systemRev == null || systemRev.length() == 0 || systemRev.equalsIgnoreCase("Unknown")) {
			systemRev = _capObj.getCap().getSpB().getRevision();
		}

		ConversionReadinessCheckWizard wizard = new ConversionReadinessCheckWizard(systemRev, _frameOwner, currentPlatformModel, conversionPaths);
		wizard.showWizard();

		//---- fourth process the result from the wizard
		ConversionPath convPath  = wizard.getData().getConversionPath();
		if ( null == convPath || null == convPath.getTargetPlatform() ) {
			CRCLogUtil.CRCLog("Error: Selected conversion path is INVALID" );
			return;
		}

		//---- fifth run checks based on the outcome from the wizard
		this._runChecksBasedOnSelectedConvPath(convPath);

		//---- sixth generating a report for the Conversion Readiness Checks
		CRCReportManager.createCRCReport(_checkList, _capObj, convPath);

		//---- last prompt dialog to user at the end of Conversion Readiness Check
		_promptDialogAfterCheck(CRCReportManager.getOverAllSeverity(_checkList));

	}

	/*
	 * setup run flag for each check depending on its dependecy. for ex. ZERO_MARK_CHECK depends on PSEA_CHECK
	 */
	private int _getRunFlag(ConversionPath selectedConvPath) {
		// Each check name owns one bit. The same values are declared again in _isRunFlagValid and
		// _runChecksBasedOnSelectedConvPath, so a new check needs the same bit in all three
		// places.
		final int FLAG_PSEA_CHECK 			= 0x01;
		final int FLAG_ZERO_MARK_CHECK 		= 0x02;
		final int FLAG_LDPL_CHECK 			= 0x04;
		final int FLAG_FL_PORT_CHECK 		= 0x08;
		final int FLAG_CX_LIMIT_CHECK 		= 0x10;
		final int FLAG_DRIVE_TYPE_CHECK 	= 0x20;
		final int FLAG_START_REV_CHECK 		= 0x40;
		final int FLAG_CLONE_LICENSE_CHECK	= 0x80;
		final int FLAG_CLONE_STATE_CHECK	= 0x100;
		final int FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK	= 0x200;



		int flag = 0;

		// Names are compared case-insensitively, an unknown name adds no bit and a repeated name
		// sets the same bit again. Example: "PSEA_CHECK ldpl_check START_REV_CHECK" gives 0x01 |
		// 0x04 | 0x40 = 0x45.
		Vector v = selectedConvPath.getChecks();
		Iterator iter = v.iterator();
		while (iter.hasNext()) {
			String currCheck = (String) iter.next();
			if (currCheck.equalsIgnoreCase("PSEA_CHECK")) {
				flag |= FLAG_PSEA_CHECK;

			} else if (currCheck.equalsIgnoreCase("ZERO_MARK_CHECK")) {
				flag |= FLAG_ZERO_MARK_CHECK;

			} else if (currCheck.equalsIgnoreCase("LDPL_CHECK")) {
				flag |= FLAG_LDPL_CHECK;

			} else if (currCheck.equalsIgnoreCase("CX3-20f_CX3-40f_PORT_CHECK")) {
				flag |= FLAG_FL_PORT_CHECK;

			} else if (currCheck.equalsIgnoreCase("CX700_CX3-40f_LIMIT_CHECK")) {
				flag |= FLAG_CX_LIMIT_CHECK;

			} else if (currCheck.equalsIgnoreCase("FC_SYSTEM_DRIVE_TYPE_CHECK")) {
				flag |= FLAG_DRIVE_TYPE_CHECK;

			} else if (currCheck.equalsIgnoreCase("START_REV_CHECK")) {
				flag |= FLAG_START_REV_CHECK;

			} else if (currCheck.equalsIgnoreCase("CX4_CLONE_CPL_CHECK")) {
				flag |= FLAG_CLONE_LICENSE_CHECK;

			} else if (currCheck.equalsIgnoreCase("CX4_CLONE_STATE_CHECK")) {
				flag |= FLAG_CLONE_STATE_CHECK;

			} else if (currCheck.equalsIgnoreCase("CX4_SYSTEM_DRIVE_SIZE_CHECK")) {
				flag |= FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK;

			}
		}

		// 0x45 passes because the PSEA bit is set. "LDPL_CHECK" alone gives 0x04 and returns -255,
		// the value the caller tests for. An empty check list gives 0, which is valid and runs
		// nothing.
		if (_isRunFlagValid(flag)) {
			CRCLogUtil.CRCLog("Zero Mark check and(or) Layer Drive Private Lun check require conversion lun check to be run first.");
			return flag;
		} else {
			return -255;
		}
	}

	/*
	 * valid when neither zero mark nor LDPL check is requested, or the PSEA check is requested too
	 */
	private boolean _isRunFlagValid(int flag) {
		final int FLAG_PSEA_CHECK 			= 0x00000001;
		final int FLAG_ZERO_MARK_CHECK 		= 0x00000002;
		final int FLAG_LDPL_CHECK 			= 0x00000004;

		// Example: 0x40 has neither dependent bit and is valid; 0x02 fails the first test and
		// lacks bit 0x01, so it is invalid; 0x03 is valid through the second test.
		if (((flag & FLAG_ZERO_MARK_CHECK) <= 0) && ((flag & FLAG_LDPL_CHECK) <= 0)) {
			return true;
		}

		if ((flag & FLAG_PSEA_CHECK) > 0) {
			return true;
		}

		return false;
	}


	/*
	 * runs every check set in the run flag, PSEA check first
	 */
	private void _runChecksBasedOnSelectedConvPath(ConversionPath selectedConvPath) {

		final int FLAG_PSEA_CHECK 		= 0x00000001;
		final int FLAG_ZERO_MARK_CHECK 	= 0x00000002;
		final int FLAG_LDPL_CHECK 		= 0x00000004;
		final int FLAG_FL_PORT_CHECK 	= 0x00000008;
		final int FLAG_CX_LIMIT_CHECK 	= 0x00000010;
		final int FLAG_DRIVE_TYPE_CHECK 	= 0x00000020;
		final int FLAG_START_REV_CHECK = 0x40;
		final int FLAG_CLONE_LICENSE_CHECK = 0x80;
		final int FLAG_CLONE_STATE_CHECK = 0x100;
		final int FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK = 0x200;



		// runflag holds the checks still to run. recordflag starts as every requested bit and is
		// what the dependent branches test for a finished PSEA check.
		int runflag = 0;
		int recordflag = _getRunFlag(selectedConvPath);
		if (-255 == recordflag) {
			CRCLogUtil.CRCLog("Errror: Check dependency is not satisfied. Check XML configruation file");
			return;
		}
		runflag = recordflag;
		// Only the PSEA branch sets these two; the zero mark and LDPL checks read them.
		boolean conversionLunCheckPassStatus = false;
		ArrayList PSEALunAndMetaLunList = new ArrayList();

		// Each pass runs the first pending check in branch order and clears its bit with XOR, one
		// pass per set bit. The order is PSEA, LDPL, zero mark, start revision, port, limit, drive
		// type, clone license, clone state, then system drive size. Example: 0x45 runs PSEA, LDPL
		// and start revision in three passes.
		while (runflag > 0) {

			if ((runflag & FLAG_PSEA_CHECK) > 0) {
				CRCLogUtil.CRCLog("Do PSEA check" );
				ConversionPSEALunCheck convLunCheck = new ConversionPSEALunCheck(_capObj, selectedConvPath);
				convLunCheck.doAnalysis();

				_checkList.add(convLunCheck);
				// XOR clears the bit here because this branch is only entered when the bit is set.
				runflag ^= FLAG_PSEA_CHECK;

				// The bit is already in recordflag from _getRunFlag; OR leaves it set for the
				// dependent branches.
				recordflag |= FLAG_PSEA_CHECK;
				// assign pass/fail status from conversion lun check
				conversionLunCheckPassStatus = convLunCheck.getCheckPassStatus();
				// get PSEA Lun and Meta Lun list
				PSEALunAndMetaLunList = convLunCheck.getPSEALunAndMetaLunList();

            } else if ((runflag & FLAG_LDPL_CHECK) > 0) {
				// embedded dependency of LDPL check on PSEA check
				if ((recordflag & FLAG_PSEA_CHECK) > 0) { // Conversion Lun check has been done
					// A valid flag always has the PSEA bit when LDPL is set, and PSEA is tested
					// first, so it has run and filled PSEALunAndMetaLunList by now.
					ConversionLDPLCheck ldplCheck = new ConversionLDPLCheck(_capObj, PSEALunAndMetaLunList);
					ldplCheck.doAnalysis();
					_checkList.add(ldplCheck);
					runflag ^= FLAG_LDPL_CHECK;
					recordflag |= FLAG_LDPL_CHECK;
				}


			} else if ((runflag & FLAG_ZERO_MARK_CHECK) > 0) {
				// embedded dependency of zero mark check on PSEA check
				if ((recordflag & FLAG_PSEA_CHECK) > 0) { // Conversion Lun check has been done
					CRCLogUtil.CRCLog("Do Zero Mark check" );
					ConversionZeroMarkCheck zeroMarkCheck = new ConversionZeroMarkCheck(_capObj, selectedConvPath);
					// The zero mark analysis receives the PSEA check's pass status, taken in the
					// earlier pass.
					zeroMarkCheck.doAnalysis(conversionLunCheckPassStatus);
					_checkList.add(zeroMarkCheck);
					runflag ^= FLAG_ZERO_MARK_CHECK;
					recordflag |= FLAG_ZERO_MARK_CHECK;
				}


			} else if ((runflag & FLAG_START_REV_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do start bundle revision check" );
				// The start revision check receives the whole selected path, unlike the port,
				// limit and drive checks, which get only the Cap object.
				ConversionStartBundleRevisionCheck startRevCheck = new ConversionStartBundleRevisionCheck(_capObj, selectedConvPath);
				startRevCheck.doAnalysis();
				_checkList.add(startRevCheck);
				runflag ^= FLAG_START_REV_CHECK;
				recordflag |= FLAG_START_REV_CHECK;

			} else if ((runflag & FLAG_FL_PORT_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do CX3-20f to CX3-40f conversion port check" );
				ConversionCX3_20fToCX3_40f_PortCheck portCheck = new ConversionCX3_20fToCX3_40f_PortCheck(_capObj);
				portCheck.doAnalysis();
				_checkList.add(portCheck);
				runflag ^= FLAG_FL_PORT_CHECK;
				recordflag |= FLAG_FL_PORT_CHECK;

			} else if ((runflag & FLAG_CX_LIMIT_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do CX700 to CX3-40f conversion limit check" );
				ConversionCX700ToCX3_40f_LimitCheck limCheck = new ConversionCX700ToCX3_40f_LimitCheck(_capObj);
				limCheck.doAnalysis();
				_checkList.add(limCheck);
				runflag ^= FLAG_CX_LIMIT_CHECK;
				recordflag |= FLAG_CX_LIMIT_CHECK;

			} else if ((runflag & FLAG_DRIVE_TYPE_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do Fiber Channel System Drive Type Check" );
				FCSystemDriveTypeCheck systemDrivesCheck = new FCSystemDriveTypeCheck(_capObj);
				systemDrivesCheck.doAnalysis();
				_checkList.add(systemDrivesCheck);
				runflag ^= FLAG_DRIVE_TYPE_CHECK;
				recordflag |= FLAG_DRIVE_TYPE_CHECK;

			} else if ((runflag & FLAG_CLONE_LICENSE_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do CX4 Clone CPL check" );
				ConversionCloneCPLCheck clone = new ConversionCloneCPLCheck(_capObj, selectedConvPath, CLONE_CPL_CHECK);
				clone.doAnalysis();
				_checkList.add(clone);
				runflag ^= FLAG_CLONE_LICENSE_CHECK;
				recordflag |= FLAG_CLONE_LICENSE_CHECK;

			} else if ((runflag & FLAG_CLONE_STATE_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do CX4 Clone state check" );
				ConversionCloneStateCheck clone = new ConversionCloneStateCheck(_capObj, selectedConvPath, CLONE_STATE_CHECK);
				clone.doAnalysis();
				_checkList.add(clone);
				runflag ^= FLAG_CLONE_STATE_CHECK;
				recordflag |= FLAG_CLONE_STATE_CHECK;

			}  else if ((runflag & FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK) > 0) {

				CRCLogUtil.CRCLog("Do CX4 System Drive check" );
				ConversionSystemDrivesCheck clone = new ConversionSystemDrivesCheck(_capObj);
				clone.doAnalysis();
				_checkList.add(clone);
				runflag ^= FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK;
				recordflag |= FLAG_CX4_SYSTEM_DRIVE_SIZE_CHECK;

			}
		}

	}

	/*
	 * prompt up a dialog to warn an user of the result of Converstion Readiness Check
	 */
	private void _promptDialogAfterCheck(String overAllSev) {
		// The severity strings are compared case-insensitively. Any other value, such as an empty
		// string, gets an informational "unknown issues" dialog. Each dialog is parented to the
		// frame's current focus owner.
		if (overAllSev.equalsIgnoreCase("CAP_Critical") ) {
			JOptionPane.showMessageDialog(_frameOwner.getFocusOwner(),
					"Conversion Readiness Check Failed!", "Conversion Readiness Check Result",
					JOptionPane.ERROR_MESSAGE);
		} else if (overAllSev.equalsIgnoreCase("CAP_Warning") ) {
			JOptionPane.showMessageDialog(_frameOwner.getFocusOwner(),
					"Conversion Readiness Check Warning!", "Conversion Readiness Check Result",
					JOptionPane.WARNING_MESSAGE);

		} else if (overAllSev.equalsIgnoreCase("CAP_Informational")){
			JOptionPane.showMessageDialog(_frameOwner.getFocusOwner(),
					"Conversion Readiness Check Passed.", "Conversion Readiness Check Result",
					JOptionPane.INFORMATION_MESSAGE);

		} else {
			JOptionPane.showMessageDialog(_frameOwner.getFocusOwner(),
					"Conversion Readiness Check has unknown issues.", "Conversion Readiness Check Result",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

}

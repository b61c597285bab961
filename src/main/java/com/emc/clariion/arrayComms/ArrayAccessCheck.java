/*
 * Validates one or two storage-processor addresses before a collection is started, and reports the
 * first problem it finds as a single message. _validate checks the address formats. It then starts
 * ArrayAgentInfo queries for every given address, plus one ManagedByInfo, so they run at the same
 * time, and waits for each serial number. It checks that the serials match, that the revision is
 * supported and, in NaviCLI mode, that the user is privileged. On success it writes the chosen
 * addresses back into SpCollectParams. All failures go through _msg, and validate derives its
 * boolean from whether _msg is empty.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Component;

/////////////////////////////////////////////////////////////////////////
public class ArrayAccessCheck {
	/**
	 * Agent data of the SP chosen as SP A, set during _validate; null before then or if validation
	 * fails before any agent answers.
	 */
	private ArrayAgentInfo _info = null;
	private ManagedByInfo _managedByInfo = null;
	private String _spAip;
	private String _spBip;
	private SpCollectParams _params;
	/**
	 * Collects error text; validate reports success only while this stays empty.
	 */
	private StringBuffer _msg = new StringBuffer();
	@SuppressWarnings("unused")
	private boolean requireBothSps = true;
	private boolean _isNaviCli = false;

	/////////////////////////////////////////////////////////////////////////
	public ArrayAccessCheck(SpCollectParams params) {
		_params = params;
		_spAip = _params.getSpAIp();
		_spBip = _params.getSpBIp();
	}

	/////////////////////////////////////////////////////////////////////////
	public ArrayAccessCheck(SpCollectParams params, String spAIp, String spBIp) {
		_spAip = spAIp;
		_spBip = spBIp;
		_params = params;
	}

	/////////////////////////////////////////////////////////////////////////
	public ArrayAgentInfo getAgentInfo() {
		return _info;
	}

	/////////////////////////////////////////////////////////////////////////
	public ManagedByInfo getManagedBy() {
		return _managedByInfo;
	}

	/////////////////////////////////////////////////////////////////////////
	public String getErrorMsg() {
		// Wraps the message as an indented bullet on a new line, or returns an empty string when
		// nothing failed.
		if (_msg != null && _msg.length() != 0)
			return "\n\t- " + _msg;
		return "";
	}

	/////////////////////////////////////////////////////////////////////////
	public String getSpAip() {
		return _spAip;
	}

	/////////////////////////////////////////////////////////////////////////
	public String getSpBip() {
		return _spBip;
	}

	/////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param reportErrors
	 *            true to log the error, false to leave reporting to the
	 *            caller
	 */
	public boolean validate(Component c, boolean reportErrors) {
		// Errors are logged only when reportErrors is set; the result is read from _msg rather
		// than from _validate's return value.
		if (!_validate(c) && reportErrors) {
			Logger.report(_msg.toString());
		}
		return _msg.length() == 0;
	}

	/////////////////////////////////////////////////////////////////////////
	/**
	 * Use this to report errors
	 */
	public boolean validate(Component c) {
		return validate(c, true);
	}

	/////////////////////////////////////////////////////////////////////////
	private void _addMessage(String msg) {
		_msg.append(msg);
	}

	/////////////////////////////////////////////////////////////////////////
	private boolean _isNaviCli() {
		// Comms mode 3 counts as NaviCLI directly; mode 0 counts only when CAP_Settings' default
		// mode is 2.
		if (_params.getCommsMode() == 3
				|| (_params.getCommsMode() == 0
				&& CAP_Settings.getDefaultMode() == 2))
			return true;
		return false;
	}

	/////////////////////////////////////////////////////////////////////////
	private boolean _validate(Component c) {
		ArrayAgentInfo infoSpA = null;
		ManagedByInfo infoMbA = null;
		String spAsn = null;

		ArrayAgentInfo infoSpB = null;
		ManagedByInfo infoMbB = null;
		String spBsn = null;

		String ip = null;

		PrivilegedUserCheck puc = null;
		_isNaviCli = _isNaviCli();

		// Cleared so a failed run leaves no stale agent info behind.
		_info = null;

		// An empty address means that SP was not given; a non-empty but invalid one stops
		// validation at once. The address strings must not be null.
		if (_spAip.length() > 0) {
			if (!utils.isValidAddress(_spAip)) {
				_addMessage("A valid IP for SP A must be specified.");
				return false;
			}

			infoSpA = new ArrayAgentInfo(_params, _spAip);
			infoMbA = new ManagedByInfo(_params, _spAip);

			infoSpA.setUI(c);
			// Records the first given address, SP A before SP B, for the privileged-user check.
			ip = _spAip;
		}
		if (_spBip.length() > 0) {
			if (!utils.isValidAddress(_spBip)) {
				_addMessage("A valid IP for SP B must be specified.");
				return false;
			}

			// The duplicate check applies only when SP A was also given.
			if (infoSpA != null && utils.areAddressesEqual(_spAip, _spBip)) {
				_addMessage("Can not specify the same IP address/name for both SP's");
				return false;
			}

			infoSpB = new ArrayAgentInfo(_params, _spBip);
			infoMbB = new ManagedByInfo(_params, _spBip);

			infoSpB.setUI(c);

			if (ip == null) {
				ip = _spBip;
			}
		}

		// Fails only when both address strings were empty.
		if (infoSpA == null && infoSpB == null) {
			_addMessage("Please specify at least one valid SP address/name");
			return false;
		}

		// Only one ManagedByInfo is started, SP A's when both exist; getManagedBy exposes it, and
		// it is not waited for here.
		if (infoMbA != null) {
			_managedByInfo = infoMbA;
			infoMbA.start(null);
		} else if (infoMbB != null) {
			_managedByInfo = infoMbB;
			infoMbB.start(null);
		}

		if (ip != null && _isNaviCli)
			puc = new PrivilegedUserCheck(c, _params, ip);

		// Both agent queries are started before either is waited for, so they run concurrently.
		if (infoSpA != null) {
			infoSpA.start(null);
		}

		if (infoSpB != null) {
			infoSpB.start(null);
		}

		if (infoSpA != null) {
			try {
				infoSpA.waitFor();
				spAsn = infoSpA.getSerialNo();
				// A non-zero exit code or a missing serial both count as failure, so a reply with
				// no Serial No line is rejected.
				if (infoSpA.getExitCode() != 0 || spAsn == null) {
					_addMessage("Could not retrieve storage system serial from " + _spAip);
					return false;
				}
			} catch (InterruptedException e) {
				_addMessage("Retrieval of storage system serial from " + _spAip + " interrupted.");
				return false;
			}

			_info = infoSpA;
		}

		if (infoSpB != null) {
			try {
				infoSpB.waitFor();
				spBsn = infoSpB.getSerialNo();
				if (infoSpB.getExitCode() != 0 || spBsn == null) {
					_addMessage("Could not retrieve storage system serial from " + _spBip);
					return false;
				}
			} catch (InterruptedException e) {
				_addMessage("Retrieval of storage system serial from " + _spBip + " interrupted.");
				return false;
			}

			// If SP B reports identifier "A", the addresses are swapped so that _spAip always
			// names SP A. Example: X entered as A and Y as B, Y reports "A", giving _spAip=Y,
			// _spBip=X and _info from Y.
			if (_info == null) {
				_info = infoSpB;
			} else if (infoSpB.getSpIdentifier().equals("A")) {
				String tmpSpip = _spBip;
				_spBip = _spAip;
				_spAip = tmpSpip;
				_info = infoSpB;
			}
		}

		// Serials are compared only when both SPs answered; a single SP skips this check.
		if (spAsn != null && spBsn != null) {
			if (!spAsn.equals(spBsn)) {
				_addMessage("spA and spB are not on the same array. Unable to proceed.");
				return false;
			}
		}

		// _info is set here, since at least one agent was created and every created agent returned
		// a serial.
		if (_info.isR12OrEarlier()) {
			_addMessage("The storage system reports that it is\n" + "running an agent revision " + _info.getAgentRev()
					+ ".\n" + "This capture tool does not support revisions below release 6.6.0.\n\n"
					+ "SPCollects must be manually started and retrieved from the storage system.");
			return false;
		}

		try {
			if (_isNaviCli) {
				// A check that throws is logged and reported as a failed access check rather than
				// as a non-privileged user.
				if (puc == null || !puc.check()) {
					_addMessage("Not a privileged user.\n   Please ask to be added to the privileged user list\n\n   "
							+ "then continue with this wizard.");
					return false;
				}
			}
		} catch (Exception e) {
			Logger.report(e);
			_addMessage("Privileged user access check failed.");
			return false;
		}

		// Stores the possibly swapped addresses so later commands use the SP A/SP B order the
		// array itself reported.
		_params.setSpAIp(_spAip);
		_params.setSpBIp(_spBip);
		if (_params.isInvalidName()) {
			// use the serial no as the name of this array
			_params.setName(_info.getSerialNo());
		}

		return true;
	}
}// class ArrayAccessCheck
// ///////////////////////////////////////////////////////////////////////

/*
 * Runs the "getagent" command against one SP address through the ProcessedArrayComms machinery and
 * parses its "Key: value" output lines into typed fields. Each AgentStringInfo or AgentIntInfo
 * registers itself in _agentFields when constructed. _processOutput offers every output line to
 * those matchers in registration order, then splits the Revision value into an architecture type
 * and a release number. The version predicates are built on those two numbers. Getters are
 * meaningful only after the command has finished and _processOutput has run.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_IntValue;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

// ///////////////////////////////////////////////////////////////////////
public class ArrayAgentInfo extends ProcessedArrayComms {

	/**
	 * These keys are inserted unescaped into each field's regex, so they must equal the output
	 * labels exactly. Because the colon must follow the key, "Model Type: x" does not match the
	 * "Model" field.
	 */
	private static final String AGENT_REV = "Agent Rev";
	private static final String NAME = "Name";
	private static final String DESC = "Desc";
	private static final String NODE = "Node";
	private static final String PHYSICAL_NODE = "Physical Node";
	private static final String SIGNATURE = "Signature";
	private static final String PEER_SIGNATURE = "Peer Signature";
	private static final String REVISION = "Revision";
	private static final String SCSI_ID = "SCSI Id";
	private static final String MODEL = "Model";
	private static final String MODEL_TYPE = "Model Type";
	private static final String PROM_REV = "Prom Rev";
	private static final String SP_MEMORY = "SP Memory";
	private static final String SERIAL_NO = "Serial No";
	private static final String SP_IDENTIFIER = "SP Identifier";
	private static final String CABINET = "Cabinet";
	private static final String OS = "OS";

	private AgentStringInfo _agentRev = null;
	private AgentStringInfo _name = null;
	private AgentStringInfo _desc = null;
	private AgentStringInfo _node = null;
	private AgentStringInfo _physicalNode = null;
	private AgentIntInfo _signature = null;
	private AgentIntInfo _peerSignature = null;
	private AgentStringInfo _revisionString = null;
	private AgentIntInfo _scsiId = null;
	private AgentStringInfo _model = null;
	private AgentStringInfo _modelType = null;
	private AgentStringInfo _promRev = null;
	private AgentIntInfo _spMemory = null;
	private AgentStringInfo _serialNo = null;
	private AgentStringInfo _spIdentifier = null;
	private AgentStringInfo _cabinet = null;

	/**
	 * Both stay -1 until a Revision line has been parsed.
	 */
	private int _majorArchitectureType = -1;
	private int _majorReleaseNumber = -1;

	/**
	 * Filled by the inner-class constructors in the order the fields are created; _findMatch tries
	 * matchers in this order.
	 */
	private Vector _agentFields = new Vector();

	/**
	 * Raw output lines from the last run, as returned by splitOutput.
	 */
	private String _values[];

	// ///////////////////////////////////////////////////////////////////////
	public ArrayAgentInfo(SpCollectParams params, String ip) {
		super(params, ip);
		this.setName("ArrayAgentInfo");
		// The command argument list is just "getagent"; the base class supplies the rest.
		setCmdArgs(new String[] { "getagent" });
		setNoPoll(true);

		// Each construction appends the matcher to _agentFields. That list is already initialized
		// here, because instance field initializers run after super() and before this body.
		_agentRev = new AgentStringInfo(AGENT_REV);
		_name = new AgentStringInfo(NAME);
		_desc = new AgentStringInfo(DESC);
		_node = new AgentStringInfo(NODE);

		_physicalNode = new AgentStringInfo(PHYSICAL_NODE);
		_signature = new AgentIntInfo(SIGNATURE);
		_peerSignature = new AgentIntInfo(PEER_SIGNATURE);
		_revisionString = new AgentStringInfo(REVISION);

		_scsiId = new AgentIntInfo(SCSI_ID);
		_model = new AgentStringInfo(MODEL);
		_modelType = new AgentStringInfo(MODEL_TYPE);
		_promRev = new AgentStringInfo(PROM_REV);

		_spMemory = new AgentIntInfo(SP_MEMORY);
		_serialNo = new AgentStringInfo(SERIAL_NO);
		_spIdentifier = new AgentStringInfo(SP_IDENTIFIER);
		_cabinet = new AgentStringInfo(CABINET);
	}

	public boolean isAgentRevValid() {
		return _agentRev.isValid();
	}

	public boolean isAgentNameValid() {
		return _name.isValid();
	}

	public boolean isDescValid() {
		return _desc.isValid();
	}

	public boolean isNodeValid() {
		return _node.isValid();
	}

	public boolean isPhysicalNodeValid() {
		return _physicalNode.isValid();
	}

	public boolean isSignatureValid() {
		return _signature.isValid();
	}

	public boolean isPeerSignatureValid() {
		return _peerSignature.isValid();
	}

	public boolean isRevisionStringValid() {
		return _revisionString.isValid();
	}

	public boolean isRScsiIdalid() {
		return _scsiId.isValid();
	}

	public boolean isModelValid() {
		return _model.isValid();
	}

	public boolean isModelTypevValid() {
		return _modelType.isValid();
	}

	public boolean isPromRevValid() {
		return _promRev.isValid();
	}

	public boolean isSpMemoryValid() {
		return _spMemory.isValid();
	}

	public boolean isSerialNoValid() {
		return _serialNo.isValid();
	}

	public boolean isSpIdentifierValid() {
		return _spIdentifier.isValid();
	}

	public boolean isCabinentValid() {
		return _cabinet.isValid();
	}

	public String getAgentRev() {
		return _agentRev.getValue();
	}

	public String getAgentName() {
		return _name.getValue();
	}

	public String getCabinet() {
		return _cabinet.getValue();
	}

	public String getDesc() {
		return _desc.getValue();
	}

	public int getMajorArchitectureType() {
		return _majorArchitectureType;
	}

	public int getMajorReleaseNumber() {
		return _majorReleaseNumber;
	}

	public String getModel() {
		return _model.getValue();
	}

	public String getModelType() {
		return _modelType.getValue();
	}

	public String getNode() {
		return _node.getValue();
	}

	public String getPhysicalNode() {
		return _physicalNode.getValue();
	}

	public String getPromRev() {
		return _promRev.getValue();
	}

	public int getPeerSignature() {
		return _peerSignature.getValue();
	}

	public String getRevisionString() {
		return _revisionString.getValue();
	}

	public int getScsiId() {
		return _scsiId.getValue();
	}

	public String getSerialNo() {
		return _serialNo.getValue();
	}

	public int getSignature() {
		return _signature.getValue();
	}

	public String getSpIdentifier() {
		return _spIdentifier.getValue();
	}

	public int getSpMemory() {
		return _spMemory.getValue();
	}

	public String[] GetValues() {
		return _values;
	}

	public boolean isR12OrEarlier() {
		// True for any release number of 5 or less, including -1, so it also returns true when no
		// Revision line was parsed.
		if (_majorReleaseNumber <= 5) {
			return true;
		}
		return false;
	}

	public boolean isCXFamily() {
		// Only architecture types 2 and 3 count; the default of -1 is not included.
		return _majorArchitectureType == 2 || _majorArchitectureType == 3;
	}

	/**
	 * Outside architecture types 2 and 3 the answer is always true.
	 */
	public boolean isR22OrEarlier() {
		if (isCXFamily()) {
			return _majorReleaseNumber <= 22;
		}
		// else don't know - true
		return true;
	}

	public boolean isR18OrLater() {
		// Example: Revision "6.24.1" gives arch 6 and release 24, so true; arch 8 or above is
		// always false.
		if (_majorArchitectureType < 8 && _majorReleaseNumber >= 18) {
			return true;
		} else
			return false;
	}

	/**
	 * An empty reply throws. A Revision value whose first two tokens are not integers, or that has
	 * only one token, makes this method throw as well.
	 */
	protected void _processOutput(String output) throws Exception {
		_values = splitOutput(output);

		if (_values.length == 0) {
			throw new IllegalArgumentException("No output received from 'NaviCLI -h " + getHostIp()
					+ " getagent' command");
		}

		for (int i = 0; i < _values.length; i++) {
			_findMatch(_values[i]);
		}

		String rev = _revisionString.getValue();
		if (rev != null) {
			// turn on multiple delimiters
			Pattern p = Pattern.compile("[.\\s]+");
			String[] tokens = p.split(rev);
			// first token is the architecture type, second the release number
			_majorArchitectureType = Integer.parseInt(tokens[0]);
			_majorReleaseNumber = Integer.parseInt(tokens[1]);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	public static void main(String[] args) {
		SpCollectParams params = new SpCollectParams();

		ArrayAgentInfo ag = new ArrayAgentInfo(params, "10.241.166.94");

		try {
			if (ag.runCommand()) {
				ag._displayValues();
			}
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	public void _displayValues() {
		// Prints each registered field as "key: value" in registration order; System.out is locked
		// so the output lines are not interleaved.
		Iterator it = _agentFields.iterator();
		FieldMatchBase farg;
		while (it.hasNext()) {
			farg = (FieldMatchBase) it.next();
			synchronized (System.out) {
				System.out.println(farg.getKey() + ": " + farg.getStrVal());
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	private void _findMatch(String line) {
		// Stops at the first matcher that accepts the line, so each output line sets at most one
		// field.
		int len = _agentFields.size();
		FieldMatchBase farg;
		for (int i = 0; i < len; i++) {
			farg = (FieldMatchBase) _agentFields.get(i);
			if (farg.matches(line))
				break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	private class AgentIntInfo extends FieldMatch_IntValue {
		/**
		 * Matches a whole line of optional indentation, the key, a colon, then digits with an
		 * optional 0x/0X prefix. Example: "  SCSI Id: 0" captures "0".
		 */
		AgentIntInfo(String key) {
			super(
					key,
					"\\A\\s*" + key + ":\\s*((0[x|X])?\\d+)\\s*\\z"); // Num
			_agentFields.add(this);
		}

	}// class AgentIntInfo

	// ///////////////////////////////////////////////////////////////////////
	private class AgentStringInfo extends FieldMatch_StringValue {

		AgentStringInfo(String key) {
			// The greedy group takes everything after the colon and leading spaces, trailing
			// spaces included. Example: "Serial No: ABC123 " captures "ABC123 ".
			super(key, "\\A\\s*" + key + ":\\s*(.*)\\s*\\z");
			_agentFields.add(this);
		}

	}// class AgentStringInfo

}// class ArrayAgentInfo
// ///////////////////////////////////////////////////////////////////////

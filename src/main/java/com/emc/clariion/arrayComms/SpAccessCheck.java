/*
 * Runs a staged reachability check against one storage processor address, where each stage is
 * gated on the one before it. A ping gates the agent query, and a valid agent reply gates the
 * port, LUN and CRU queries. Each stage records its outcome in a flag that later stages and
 * callers read, so the order is pingSp, then getAgent, then the data getters. A getter called out
 * of order returns false without running its command. The four command objects are built once in
 * the constructor and exposed through getters so callers can read their parsed results.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.utils;

public class SpAccessCheck {
	private String _spAddress;
	private SpCollectParams _params;
	private ArrayAgentInfo _agentInfo;
	private ArrayPortStatus _portStatus;
	private ArrayLuns _lunStatus;
	private SpCruInfo _spCruStatus;
	
	private boolean _pingSuccessful;
	private boolean _getAgentSuccessful;
	private boolean _getSpPortSuccessful;
	private boolean _getLunsSuccessful;
	private boolean _getSpCrusSuccessful;
	
	public boolean _spServingIO;
	public boolean _otherSpServingIO;

	public SpAccessCheck(SpCollectParams params, String spAddr) {
		_pingSuccessful = false;
		_getAgentSuccessful = false;
		_getSpPortSuccessful = false;
		_getLunsSuccessful = false;
		_getSpCrusSuccessful = false;
		_spServingIO = false;
		_otherSpServingIO = false;
		
		_params = params;
		_spAddress = spAddr;
		// All four command objects get the same params and address, so every stage talks to the
		// same SP.
		_agentInfo = new ArrayAgentInfo(params, spAddr);
		_portStatus = new ArrayPortStatus(params, spAddr);
		_lunStatus = new ArrayLuns(params, spAddr);
		_spCruStatus = new SpCruInfo(params, spAddr);
	}
	
	public ArrayAgentInfo getAgentInfo() {
		return _agentInfo;
	}
	
	public ArrayPortStatus getPortStatus() {
		return _portStatus;
	}
	
	public ArrayLuns getLunStatus() {
		return _lunStatus;
	}
	
	public SpCruInfo getSpCruStatus() {
		return _spCruStatus;
	}
	public boolean isPingSuccessful() {
		return _pingSuccessful;
	}
	public boolean isGetAgentSuccessful() {
		return _getAgentSuccessful;
	}
	public boolean isGetSpPortsSuccessful() {
		return _getSpPortSuccessful;
	}
	public boolean isGetLunsSuccessful() {
		return _getLunsSuccessful;
	}
	public boolean isGetSpCrusSuccessful() {
		return _getSpCrusSuccessful;
	}
	public boolean isSpServingIO() {
		return _spServingIO;
	}
	public boolean isOtherSpServingIO() {
		return _otherSpServingIO;
	}

	public boolean pingSp() {
		// The result is stored because getAgent checks it; a later failed ping overwrites an
		// earlier success.
		_pingSuccessful = utils.ping(_spAddress);
		return _pingSuccessful;
	}
	public boolean getAgent() throws InterruptedException {
		// Without a successful ping the agent command is never run and the flag keeps whatever
		// value it already had.
		if(isPingSuccessful()) {
			if(_agentInfo.runCommand()) {
				// Success needs the command to run and all four agent fields to be valid; if
				// runCommand returns false the flag is left unchanged rather than cleared.
				_getAgentSuccessful = (_agentInfo.isAgentNameValid()
						&& _agentInfo.isAgentRevValid()
						&& _agentInfo.isRevisionStringValid()
						&& _agentInfo.isSerialNoValid());
			}
		}
		return isGetAgentSuccessful();
	}
	public boolean getSpPortData() throws InterruptedException {
		// The port, LUN and CRU stages all gate on agent success, and each sets its flag only to
		// true, so a later failed run leaves an earlier true in place.
		if(isGetAgentSuccessful()) {
			if(_portStatus.runCommand()) {
				_getSpPortSuccessful = true;
			}
		}
		return isGetSpPortsSuccessful();
	}
	public boolean getLunData() throws InterruptedException {
		if(isGetAgentSuccessful()) {
			if(_lunStatus.runCommand()){
				_getLunsSuccessful = true;
			}
		}
		return isGetLunsSuccessful();
	}
	public boolean getSpCurData() throws InterruptedException {
		if(isGetAgentSuccessful()) {
			if(_spCruStatus.runCommand()){
				_getSpCrusSuccessful = true;
			}
		}
		return isGetSpCrusSuccessful();
	}
}

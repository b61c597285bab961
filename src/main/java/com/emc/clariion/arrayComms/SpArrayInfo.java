/*
 * Holds one array's identity (serial number and two SP addresses) together with a host list that
 * is fetched through a WaitForNotify blocker. setArrayInfo copies addresses, agent info and
 * managed-by info from an ArrayAccessCheck. When agent info is present, it also starts an
 * ArrayPortList run whose result goes to the blocker. getHostList later reads the blocker and
 * caches the vector. The two equals forms differ: the Object form compares serial numbers, while
 * the String form matches the address pair in either order. copyFrom shares references rather than
 * cloning them, including a pending blocker.
 */
package com.emc.clariion.arrayComms;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.WaitForNotify;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Observable;
import java.util.Vector;

public class SpArrayInfo {
	private String _serialNo;
	private String _spAip;
	private String _spBip;
	private boolean _onDisplay;
	private Vector _hostList;
	private Object _data;
	private WaitForNotify _blocker;
	private ArrayAgentInfo _arrayInfo;
	private ManagedByInfo _managedByInfo;
	private String _managedByStr;
	
	public SpArrayInfo() {
		_onDisplay = false;
		_arrayInfo = null;
		_managedByInfo = null;
		_managedByStr = null;
		_hostList = null;
		_data = null;
		_blocker = null;
	}
	
	public SpArrayInfo(String spa, String spb) {
		this();
		// Calling trim on a null address throws NullPointerException, so both addresses must be
		// non-null.
		_spAip = spa.trim();
		_spBip = spb.trim();
	}
	
	public boolean equals(String spa, String spb) {
		spa = spa.trim();
		spb = spb.trim();
		return (utils.areAddressesEqual(spa, _spAip) && utils.areAddressesEqual(spb, _spBip)) ||
			(utils.areAddressesEqual(spb, _spAip) && utils.areAddressesEqual(spa, _spBip));
	}
	
	public boolean equals(Object obj) {
		SpArrayInfo info;
		
		if(obj instanceof SpArrayInfo) {
			info = (SpArrayInfo)obj;
			try {
				// A null serial number on this side throws here; the exception is logged and the
				// method falls through to false.
				return this._serialNo.equals(info._serialNo);
			} catch(Exception e) {
				Logger.report(e);
			}
		}
		return false;
	}
		
	public SpArrayInfo(SpArrayInfo arrayInfo) {
		this();
		copyFrom(arrayInfo);
	}
	
	public void setArrayInfo(ArrayAccessCheck arrayCheck) {
		String spa, spb;
		ArrayAgentInfo agentInfo;
		ManagedByInfo managedBy;
		
		if(arrayCheck != null) {
			spa = arrayCheck.getSpAip();
			spb = arrayCheck.getSpBip();
			// Null or empty addresses from the check do not overwrite ones already set.
			if(spa != null && spa.length() > 0) {
				setSpAip(spa);
			}
			if(spb != null && spb.length() > 0) {
				setSpBip(spb);
			}
			
			agentInfo = arrayCheck.getAgentInfo();
			managedBy = arrayCheck.getManagedBy();
			if(agentInfo != null) {
				_arrayInfo = agentInfo;
				_serialNo = agentInfo.getSerialNo();
				// _arrayInfo must be assigned before this call because _getHostListFromArray reads
				// its CLI.
				_getHostListFromArray();
			}
			if(managedBy != null) {
				_managedByInfo = managedBy;
				_managedByStr = _managedByInfo.getManagedBy();
			}
		}
	}
	
	private void _getHostListFromArray() {
		String arrayIp = null;
		ArrayPortList portList; 
		
		// SP A is preferred; if both addresses are null or empty, arrayIp stays null and is passed
		// on as is.
		if(_spAip != null && _spAip.length() > 0) {
			arrayIp = _spAip;					
		} else if(_spBip != null && _spBip.length() > 0) {
			arrayIp = _spBip;
		}
		portList = new ArrayPortList(_arrayInfo.getCli(), arrayIp);
		// The override swaps the observed ArrayPortList for its host list; if reading the list
		// throws, null is forwarded in place of the list.
		_blocker = new WaitForNotify() {
			public void update(Observable obs, Object o) {
				Vector hostList = null;
				
				try {
					hostList = ((ArrayPortList)obs).getHostList();
				} catch(Exception e) {
					;
				}
				super.update(obs, hostList);
			}
		};
		// The host list reaches this object only through _blocker, which getHostList reads.
		portList.start(_blocker);
	}

	public void copyFrom(SpArrayInfo spArrayInfo) {
		if(spArrayInfo != null) {
			_serialNo = spArrayInfo._serialNo;
			_spAip = spArrayInfo._spAip;
			_spBip = spArrayInfo._spBip;
			_onDisplay = spArrayInfo._onDisplay;
			_arrayInfo = spArrayInfo._arrayInfo;
			_managedByInfo = spArrayInfo._managedByInfo;
			_hostList = spArrayInfo._hostList;
			// Only when no list was copied: reuse the source's pending blocker, or start a fresh
			// fetch if agent info exists.
			if(_hostList == null) {
				if(spArrayInfo._blocker != null) {
					_blocker = spArrayInfo._blocker;
				} else if(_arrayInfo != null) {
					_getHostListFromArray();
				}
			}
		}
	}
	public String toString() {
		return getSerialNo();
	}
	
	public boolean isDisplayed() {
		return _onDisplay;
	}
	
	public void setIsDisplayed(boolean onDisplay) {
		_onDisplay = onDisplay;
	}
	public void setSerialNo(String sn) {
		_serialNo = sn.trim();
	}
	public String getSerialNo() {
		return _serialNo;
	}
	public String getManagedBy() {
		return _managedByStr;
	}
	public void setSpAip(String ip) {
		_spAip = ip.trim();
	}
	public String getSpAip() {
		return _spAip;
	}
	public void setSpBip(String ip) {
		_spBip = ip.trim();
	}
	public String getSpBip() {
		return _spBip;
	}
	public Vector getHostList() {
		if(_blocker != null) {
			try {
				// _blocker is never cleared, so every call goes through getUpdate; on interruption
				// the message is logged and the previously cached list is returned.
				_hostList = (Vector)_blocker.getUpdate();
			} catch (InterruptedException e) {
				Logger.report("SPArrayInfo.getHostList:  failed to obtain hostlist - command interrupted");
			}
		}
		return _hostList;
	}
	public void setHostList(Vector hostList) {
		_hostList = hostList;
	}
	public ArrayAgentInfo getArrayInfo() {
		return _arrayInfo;
	}
	public ManagedByInfo getManagedByInfo() {
		return _managedByInfo;
	}
	
	public Object getData() {
		return _data;
	}
	public void setData(Object data) {
		_data = data;
	}
}

/*
 * Wraps one host record and reads each field by property name on every call, without caching.
 * getBounds gives the string lengths of five fields in a fixed order. equals treats two hosts as
 * the same when their names match and their IP addresses compare equal. A free-form report string
 * can also be attached.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.capdata.CapHaObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

public class SpConnectedHost {
	String report;
	private CapHaObject hostObj;
	
	public SpConnectedHost(CapHaObject hostObj) {
		this.hostObj = hostObj;
	}
	
	public String getName() {
		return hostObj.findPropertyValue("Host Name");
	}
	
	public String getIpAddress() {
		return hostObj.findPropertyValue("IP Address");
	}
	
	public String getPlatform() {
		return hostObj.findPropertyValue("Platform");
	}
	
	public String getOSName() {
		return hostObj.findPropertyValue("OS Name");
	}
	
	public String getOSVersion() {
		return hostObj.findPropertyValue("OS Version");
	}
	
	public int[] getBounds() {
		int bounds[];

		// Order is name, IP, platform, OS name, OS version; each slot starts at -1, so the max
		// just yields the field length, e.g. a name "hostA" gives bounds[0] = 5.
		bounds = new int[5];
		for(int i = 0; i < bounds.length; i++) {
			bounds[i] = -1;
		}
		bounds[0] = Math.max(bounds[0], getName().length());
		bounds[1] = Math.max(bounds[1], getIpAddress().length());
		bounds[2] = Math.max(bounds[2], getPlatform().length());
		bounds[3] = Math.max(bounds[3], getOSName().length());
		bounds[4] = Math.max(bounds[4], getOSVersion().length());

		return bounds;
	}
	
	public void setReport(String report) {
		this.report = report;
	}
	
	public String getReport() {
		return report;
	}
	
	public boolean equals(Object obj) {
		SpConnectedHost host;
		
		if(obj instanceof SpConnectedHost) {
			host = (SpConnectedHost)obj;
			try {
				// If this host's name is null the NullPointerException is caught and logged, and
				// the method returns false.
				return (getName().equals(host.getName()) && 
						utils.areAddressesEqual(getIpAddress(), host.getIpAddress()));
			} catch(Exception e) {
				Logger.report(e);
			}
		}
		return false;
	}
}

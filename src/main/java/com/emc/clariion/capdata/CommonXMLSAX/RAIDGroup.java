/*
 * Reads one CLAR:RAIDGroup element's ID and power-saving properties, then writes them onto the
 * matching CapRaidGroup that the cap looks up by numeric ID. The eligibility and standby flags
 * become yes/no strings as they arrive. Idle time and latency tolerance stay raw until
 * handleElementEnd converts them to Integer.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapRaidGroup;

public class RAIDGroup extends Handler{
 
	public static final String NODE = "CLAR:RAIDGroup";
	
	private String _id = "";
	private String _userDefinedPowerSaving = "";
	private String _userDefinedLatencyTolerance = "";
	private String _isHardwarePowerSavingEligible = "";
	private String _isPowerSavingEligible = "";
	private String _isInStandbyState = "";

	public RAIDGroup() {}
	
	public String getID() { return _id; }
	public String getUserDefinedPowerSaving() {return _userDefinedPowerSaving; }
	public String getUserDefinedLatencyTolerance() {return _userDefinedLatencyTolerance; }
	public String isHardwarePowerSavingEligible() { return _isHardwarePowerSavingEligible; }
	public String isPowerSavingEligible() { return _isPowerSavingEligible; }
	public String isInStandbyState() { return _isInStandbyState; }
	
	public void handleProperty(String namespace, String nodename, String value)
	{
 
		if ("CLAR:ID".equals(nodename)){
			_id = value;
		}
		else if ("CLAR:RGUserDefinedPowerSaving".equals(nodename)) {
			_userDefinedPowerSaving = value;
		}
		else if ("CLAR:RGUserDefinedLatencyTolerance".equals(nodename)) {
			_userDefinedLatencyTolerance = value;
		}
		else if ("CLAR:IsRGHardwarePowerSavingEligible".equals(nodename)) {
			
			// Each flag goes through convert to Boolean and then booleanToYesNo when it is read,
			// so the field holds the display form, not the XML text.
			_isHardwarePowerSavingEligible = booleanToYesNo(convert(value, Boolean.class));
		}
		else if ("CLAR:IsRGPowerSavingEligible".equals(nodename)) {
			_isPowerSavingEligible = booleanToYesNo(convert(value, Boolean.class));
		}
		else if ("CLAR:IsRGInStandByState".equals(nodename)) {
			_isInStandbyState = booleanToYesNo(convert(value, Boolean.class));
		
		
		}
		
	}
 
	public void handleElementEnd()
	{
		int id = convert(_id, Integer.class);
		// A negative ID skips the update and only logs the converted value.
		if (id >= 0){
			CapRaidGroup rg = getCap().getRaidGroup(id);
			
				
					rg.setPowerSavingInStandbyMode(isInStandbyState());
					// Idle time and latency tolerance are converted only here, after all
					// properties have been read.
					rg.setPowerSavingIdleTime(convert(getUserDefinedPowerSaving(), Integer.class));
					rg.setPowerSavingLatencyTolerance(convert(getUserDefinedLatencyTolerance(), Integer.class));
					rg.setPowerSavingSupported(isPowerSavingEligible());
					
		}
		else {
			DEBUG.debugMessage("Failed to load properties for a RAID Group from Common XML into the CAP object, ID was invalid (" + id + ")");
		}
	}
	
    protected void handleEndOfDocument()
    {
    }
}

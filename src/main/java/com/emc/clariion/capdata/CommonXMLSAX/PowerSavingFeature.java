/*
 * Collects the four global power-saving properties of a CLAR:PowerSavingFeature element as raw
 * strings, and copies them onto the cap's CapPowerSavingFeature when the element ends.
 * handleProperty fills the fields before handleElementEnd reads them.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapPowerSavingFeature;

public class PowerSavingFeature extends Handler{
 

	
	public static final String NODE = "CLAR:PowerSavingFeature";

	
	/**
	 * Every field starts as "", so a property missing from the XML is written to the feature as ""
	 * rather than left as it was.
	 */
	private String _isGlobalPowerSavingEnabled = "";

	private String _isPowerSavingStatsLoggingEnabled = "";

	private String _sysDefaultIdleTime = "";


	private String _sysMinLatencyTolerance = "";


	public PowerSavingFeature()
	{
	}
	
	
	public void handleProperty(String namespace, String nodename, String value)
	{

		// Node names must match exactly, prefix included; any other child is ignored.
		if ("CLAR:IsGlobalPowerSavingEnabled".equals(nodename)){
			_isGlobalPowerSavingEnabled = value;
		}
		else if ("CLAR:IsPowerSavingStatsLoggingEnabled".equals(nodename)){
			_isPowerSavingStatsLoggingEnabled = value;
		}
		else if ("CLAR:SysDefaultIdleTime".equals(nodename)){
			_sysDefaultIdleTime = value;
		} 
		else if("CLAR:SysMinLatencyTolerance".equals(nodename)) {
			_sysMinLatencyTolerance = value;
		
		} 
	}
	

	public void handleElementEnd() {
		CapPowerSavingFeature feature = getCap().getPowerSavingFeature();
		// If the cap already holds a feature it is reused, so a second element overwrites its
		// values instead of replacing the object.
		if (feature == null) {
			feature = new CapPowerSavingFeature();
			getCap().setPowerSavingFeature(feature);
		}
		
		feature.setEnabled(_isGlobalPowerSavingEnabled);

		feature.setStatsLoggingEnabled(_isPowerSavingStatsLoggingEnabled);

		feature.setDefaultIdleTime(_sysDefaultIdleTime);
		
		feature.setMinimumLatencyTolerance(_sysMinLatencyTolerance);
	}
	
    protected void handleEndOfDocument()
    {
    }

}

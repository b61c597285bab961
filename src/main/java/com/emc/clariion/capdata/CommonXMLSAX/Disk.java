/*
 * Collects the bus, enclosure, slot and power-saving properties of one CLAR:Disk element. When the
 * element ends, it copies the power-saving values onto the matching CapDisk that the shared Cap
 * already holds.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapDisk;

public class Disk extends Handler
{
    public final static String NODE = "CLAR:Disk";

	private String _bus                    = "";
	private String _enclosure              = "";
	private String _slot                   = "";
	private String _powerSavingCapable     = "";
	private String _powerSavingQualified   = "";
	private String _powerSavingState       = "";

    @Override
    public void handleProperty(String uri, String name, String value)
    {
    	if ("CLAR:Bus".equals(name))
    	{
    		_bus = value;
    	}
    	else if ("CLAR:Enclosure".equals(name))
    	{
    		_enclosure = value;
    	}
    	else if ("CLAR:Slot".equals(name))
    	{
    		_slot = value;
    	}
    	else if ("CLAR:IsHWSpinDownQualified".equals(name))
    	{
    		// convert with Boolean gives true only for "true" in any letter case, so any other
    		// text, including a missing value, becomes "No".
    		_powerSavingQualified = booleanToYesNo(convert(value, Boolean.class));
    	}
    	else if ("CLAR:IsHWSpinDownCapable".equals(name))
    	{    		
    		_powerSavingCapable = booleanToYesNo(convert(value, Boolean.class));
    	}
    	else if ("CLAR:PowerSavingState".equals(name))
    	{
    		_powerSavingState = value; // This gets translated later
    	}
    }

	@Override
	public void handleElementEnd()
	{
		// Disks that the Cap does not hold are skipped without notice.
		CapDisk disk = getCap().getDisk(_bus, _enclosure, _slot);
		if (disk != null)
		{
	    	disk.setPowerSavingCapable(_powerSavingCapable);
	    	disk.setPowerSavingQualified(_powerSavingQualified);
	    	disk.setPowerSavingState(_toPowerSavingState(_powerSavingState));
		}
	}
    
    @Override
    protected void handleEndOfDocument()
    {}
    
    private String _toPowerSavingState(String value)
    {
    	// A missing or non-numeric state parses to -1 through convert, so it reads "None"; a
    	// number outside -1..2, such as 5, reads "Unknown (5)".
    	int _powerSavingState = convert(value, Integer.class);
    	String state = "";
    	switch (_powerSavingState)
        {
			case -1:  state = "None";                             break;
			case  0:  state = "Full Power";                       break;
			case  1:  state = "Low Power";                        break;
			case  2:  state = "Reduced Power, Transitioning";      break;
			default:  state = "Unknown (" + value.trim() + ")";   break;
        }
    	return state;
    }
}

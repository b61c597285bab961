/*
 * Pairs a CapRaidGroup with a string raid group ID so the two travel together; the constructor is
 * package-private, and the setters allow either part to be replaced later.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapRaidGroup;

public class raidGroupWrapper {

	private CapRaidGroup _raidGroup = null;
	private String _raidGroupID = "";
	
	raidGroupWrapper(CapRaidGroup raidGroup, String rgID){
		setCapRaidGroup (raidGroup);
		setRaidGroupID (rgID);
	}
	
	public void setCapRaidGroup (CapRaidGroup raidGroup){
		_raidGroup = raidGroup;
	}

	public CapRaidGroup getCapRaidGroup (){
		return _raidGroup;
	}

	public void setRaidGroupID (String rgID){
		_raidGroupID = rgID;
	}

	public String getRaidGroupID (){
		return _raidGroupID;
	}
	
}

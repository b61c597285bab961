package cap.wizard.capture;

import com.emc.clariion.config.CapProfile;

/**
 * Data shared by the capture wizard panels: collection flags read by the panels and the profile
 * being edited.
 */
public class OldCaptureWizardData
{
	public boolean configSPC = false;
	public boolean collectSPC = false;
	public boolean collectHost = false;
	public boolean collectSwitch = false;
	
	// CapProfile info
	private CapProfile profile;

	public OldCaptureWizardData(CapProfile profile)
	{
		super();
		this.profile = profile;
	}

	/**
	 * @return Returns the profile.
	 */
	public CapProfile getProfile()
	{
		return profile;
	}
	
	/**
	 * @param profile The profile to set.
	 */
	public void setProfile(CapProfile profile)
	{
		this.profile = profile;
	}
}

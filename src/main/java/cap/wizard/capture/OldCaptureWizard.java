/*
 * Capture wizard that wraps the incoming profile in OldCaptureWizardData as the working data and
 * keeps a second wrapper around a clone of that profile. It registers five panels under the name
 * constants that panels such as CapSpCollectWizardPanel return from getNextPanel.
 */
package cap.wizard.capture;

import cap.profiles.panels.CapProfilePanelActionSelector;
import cap.profiles.panels.OldCapProfilePanelHosts;
import cap.profiles.panels.OldCapProfilePanelSwitches;
import cap.wizard.OldCapWizard;

import com.emc.clariion.config.CapProfile;

import javax.swing.JFrame;

public class OldCaptureWizard extends OldCapWizard 
{
	/* All the panels appearing in the wizard */
	public static String PANEL_ACTION_SELECT = "PanelActionSelector";
	public static String PANEL_SPC_CONFIG   = "SPCollect Configuration";
	public static String PANEL_COLLECT_HOST   = "PanelHostCollect";
	public static String PANEL_COLLECT_SWITCH   = "PanelSwitchCollect";
	public static String PANEL_COLLECT_CELERRA   = "PanelCelerraCollect";
	
	public OldCaptureWizard(JFrame wizard, CapProfile inProfile)
	{
		super(wizard, "Capture Wizard");
		
		_data 	  = new OldCaptureWizardData(inProfile);
		// The clone gives _dataOrg a separate profile object from the one wrapped by _data, which
		// is the one the panels read and write.
		_dataOrg  = new OldCaptureWizardData((CapProfile)inProfile.clone()); 

		// Each panel is registered under the constant that getNextPanel returns to reach it,
		// starting with the action selector.
		addPanel(new CapProfilePanelActionSelector(this, PANEL_ACTION_SELECT));
		addPanel(new CapSpCollectWizardPanel(this, PANEL_SPC_CONFIG));
		addPanel(new OldCapProfilePanelHosts(this, PANEL_COLLECT_HOST));
		addPanel(new OldCapProfilePanelSwitches(this, PANEL_COLLECT_SWITCH));
		addPanel(new CapCelerraCollectWizardPanel(this, PANEL_COLLECT_CELERRA));

		}

	public void finishAction()
	{
	}
	
	public CapProfile getProfile()
	{
		// The cast relies on the constructor having stored an OldCaptureWizardData in _data.
		return ((OldCaptureWizardData)_data).getProfile();
	}
}

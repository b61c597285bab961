/*
 * Wizard step that stacks an SP collect settings panel above a paths/IPs panel. It forwards load,
 * verify and save to both, against the profile in OldCaptureWizardData. load also caches whether
 * hosts and switches are to be collected and sets the finish and quit buttons. getNextPanel uses
 * those cached flags plus the profile's Celerra flag to pick the following panel, so before load
 * runs both flags read false.
 */
package cap.wizard.capture;

import cap.profiles.panels.CapProfilePanelPathsIps;
import cap.profiles.panels.OldCapProfilePanelSpCollect;
import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;

import com.emc.clariion.config.CapProfile;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CapSpCollectWizardPanel extends JPanel implements OldCapWizardPanelInterface
{


    private OldCapProfilePanelSpCollect _spCollectProfilePanel;
    private CapProfilePanelPathsIps      _paths;

    private OldCapWizard			      _wizardManager;

    private boolean _hosts;
    private boolean _switches;
    
    /*--------------------------------------------------------------------------------
     * Constructor
     *--------------------------------------------------------------------------------
     */
    public CapSpCollectWizardPanel(OldCapWizard wizardManager, String name) 
	{
    	_wizardManager = wizardManager;
    	_spCollectProfilePanel =  new OldCapProfilePanelSpCollect(wizardManager, name);
    	_paths = new CapProfilePanelPathsIps("Paths Configuration");
    	
    	// PAGE_AXIS stacks the two subpanels top to bottom in the order they are added below.
    	this.setLayout(new BoxLayout(CapSpCollectWizardPanel.this,BoxLayout.PAGE_AXIS));
    	this.setName(name);
    	
     	this.add(_spCollectProfilePanel);
    	this.add(_paths);
    }

    

    public boolean performBack(Object wizardData)
	{
    	return true;
	}
    public boolean performNext(Object wizardData)
	{
    	return true;
	}
    
    public boolean performFinish(Object wizardData)
	{
    	// Casts without a type check, so any other data object throws ClassCastException; the
    	// profile is saved only when both collectSPC and configSPC are set, and true is returned
    	// either way.
    	OldCaptureWizardData capWizardData = (OldCaptureWizardData) wizardData;
    	if( capWizardData.collectSPC && capWizardData.configSPC)
    	{
    		save(wizardData);
    	   	return true;

    	}else {
    		return true;
    	}
	}
    
    public boolean performCancel(Object wizardData) 
	{
    	return true;
	}

    /*----------------------------------------------------------------------------------
     * WizardPanelInterface Methods
     * ---------------------------------------------------------------------------------
     */
	
    public JPanel getPanel(Object wizardData) 
	{
		return this;
	}
    
    public void perform(Object wizardData)
	{
	}
	
    public void init(Object wizardData) 
	{
	}
    
    
	// Load the values from the wizard data's profile
	public void load(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
		{
			OldCaptureWizardData capWizardData = (OldCaptureWizardData)wizardData;
			_hosts = capWizardData.collectHost;
			_switches = capWizardData.collectSwitch;
			
			CapProfile profile = capWizardData.getProfile();
			if (profile != null)
			{
				this._spCollectProfilePanel.loadFromProfile(profile);
				this._paths.loadFromProfile(profile);

				// Finish is enabled only when no hosts, switches or NAS are still to be collected
				// after this step.
				boolean enable = !profile.isCollectSwitches() &&
				                  !profile.isCollectHosts() && !profile.isCollectCelerra();
				_wizardManager.setFinishButton(enable);
				// Limit control only turns the quit button off here; nothing turns it back on when
				// the flag is clear.
				if (profile.isLimitControl()) {
					_wizardManager.setQuitButton(false); 
				}
			}
		}
	}

	public boolean verifyInput(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
		{
			OldCaptureWizardData capWizardData = (OldCaptureWizardData)wizardData;
			// Paths are checked first, and the && short-circuit skips the SP collect check when
			// the paths check fails.
			return (_paths.verifyInput(capWizardData.getProfile())
					&& _spCollectProfilePanel.verifyInput(capWizardData.getProfile()));
		}
		return true;
	}
	
	public void save(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
		{
			OldCaptureWizardData capWizardData = (OldCaptureWizardData)wizardData;
			// Both subpanels write into the same profile object, SP collect settings first, then
			// paths.
			_spCollectProfilePanel.saveToProfile(capWizardData.getProfile());
			_paths.saveToProfile(capWizardData.getProfile());
		}

	}

	public void finishAction(Object wizardData)
	{
	}
	
	public String getNextPanel(Object wizardData)
	{
		// Hosts take priority over switches, which take priority over Celerra. For example,
		// collectHost false and collectSwitch true leads to the switch panel even when the profile
		// also collects Celerra. With none set, the panel returns its own name.
		if(_hosts)
			return OldCaptureWizard.PANEL_COLLECT_HOST;
		else if(_switches)
			return OldCaptureWizard.PANEL_COLLECT_SWITCH;
		else{
			OldCaptureWizardData cap = (OldCaptureWizardData) _wizardManager.getData();
			if (cap.getProfile().isCollectCelerra())
				return OldCaptureWizard.PANEL_COLLECT_CELERRA;
			else		
				return getName();
		}
	}


}

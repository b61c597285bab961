/*
 * Builds the profile panels, each a new instance on every call, with a fixed display name and the
 * parent frame held by this factory. Callers pick a create method per panel kind and get it back
 * as an OldCapProfilePanel.
 */
package cap.profiles.panels;

import cap.wizard.capture.CapCelerraCollectWizardPanel;

import javax.swing.JFrame;

/**
 * Factory class responsible for creating the profile panels.
 * 
 * @see OldCapProfilePanel
 */
public class CapProfilePanelFactory
{
    /**
     * The constructor overwrites this, so each panel receives the caller's frame; since the field
     * is public, reassigning it affects only panels created afterwards.
     */
    public JFrame _parentFrame = new JFrame();

    public CapProfilePanelFactory( JFrame parentFrame )
    {
        _parentFrame = parentFrame;
    }

    public OldCapProfilePanel createGeneralPanel()
    {
    	return new CapProfilePanelGeneral( "General", _parentFrame );
    }

    public OldCapProfilePanel createNaviPanel()
    {
    	return new CapProfilePanelNavi( "Navisphere", _parentFrame );
    }

    public OldCapProfilePanel createHostsPanel()
    {
    	return new OldCapProfilePanelHosts( "Host Capture", _parentFrame );
    }

    public OldCapProfilePanel createCelerraPanel()
    {
    	return new CapCelerraCollectWizardPanel("Celerra Capture", _parentFrame);
    }
    
    public OldCapProfilePanel createSwitchesPanel()
    {
    	return new OldCapProfilePanelSwitches( "Switch Capture", _parentFrame );
    }
    
    public OldCapProfilePanel createSpCollectPanel()
    {
    	return new OldCapProfilePanelSpCollect( "Storage System Capture", _parentFrame );
    }
    
    public OldCapProfilePanel createPathsIpsPanel()
    {
    	return new CapProfilePanelPathsIps( "Path and IP Configuration", _parentFrame );
    }    

    /**
     * The two-argument constructor passes a null wizard to the superclass, so this panel keeps
     * "Actions" as its title instead of "Capture Actions".
     */
    public OldCapProfilePanel createActionSelectorPanel()
    {
    	return new CapProfilePanelActionSelector("Actions", _parentFrame );
    }
}

/*
 * Lets the user pick the switches to query for a capture profile: a "Collect Switch Data" checkbox
 * above an IP list with a Clear All button. loadFromProfile and saveToProfile copy the checkbox
 * flag and the list between the panel and a CapProfile, and loading also sets the wizard's Finish
 * and Quit buttons. In the wizard, init hides the checkbox, load, save and verifyInput unwrap the
 * OldCaptureWizardData profile, and getNextPanel chooses from the profile. makePanel must run
 * first, since it creates the components these use.
 */
package cap.profiles.panels;

import cap.CapIpListManager;
import cap.CapListManager;
import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;
import cap.wizard.capture.OldCaptureWizard;
import cap.wizard.capture.OldCaptureWizardData;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OldCapProfilePanelSwitches
			extends OldCapProfilePanel
			implements OldCapWizardPanelInterface{

   private OldCapWizard wizardManager;
   private CapListManager includedListManager;
   private JCheckBox collectSwitchDataCB;
   private JButton clearButton;

   public JCheckBox getCollectSwitchDataCB()
   {
   	   return(collectSwitchDataCB);
   }

/**
 * The title goes to the superclass, and name is the value getNextPanel falls back to; the layout
 * set here is set again in makePanel.
 */
public OldCapProfilePanelSwitches(OldCapWizard wizardManager, String name) {
      super("Switch Capture");
      this.wizardManager = wizardManager;
	  setName(name);
      setLayout(new javax.swing.BoxLayout(this, BoxLayout.Y_AXIS));
}

public OldCapProfilePanelSwitches()
{
}

public OldCapProfilePanelSwitches(String panelTitle, javax.swing.JFrame rootFrame)
{
	super(panelTitle,rootFrame);
}

public void makePanel()
 {
   JPanel collectData = new JPanel(new FlowLayout(FlowLayout.LEFT));
   collectSwitchDataCB = new JCheckBox("Collect Switch Data");
   collectData.add(collectSwitchDataCB);
   
   clearButton = new JButton("Clear All");
   clearButton.setPreferredSize(new Dimension(75,24));
   clearButton.setMnemonic('c');
   clearButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {clearButtonClick();
																								   				}});
   JPanel buttonPanel = new JPanel();
   buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
   buttonPanel.add(clearButton);
   
   // Holds the switch addresses; its contents are read back as a Vector when saving and verifying.
   includedListManager = new CapIpListManager();
   includedListManager.setBorder(BorderFactory.createTitledBorder("Switches to Query"));

   JPanel listPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   listPanel.add(includedListManager);
   listPanel.add(buttonPanel);
   listPanel.add(Box.createHorizontalStrut(280));

   setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
   add(collectData);
   add(listPanel);
 }   

public void loadFromProfile(CapProfile profile) {
   if (profile != null)
   {
   	   // When the box is hidden, as after init in the wizard, it is left untouched and the
   	   // profile's flag is what verifyInput relies on.
   	   if (collectSwitchDataCB.isVisible())
	   {
		   collectSwitchDataCB.setSelected(profile.isCollectSwitches());
	   }
	   includedListManager.setList(profile.getSwitches());
	   if (wizardManager != null)
	   {
			   // Enables finish unless the NAS panel follows; quit is turned off only for profiles
			   // with limit control, and is never turned back on here.
			   wizardManager.setFinishButton(!profile.isCollectCelerra());
			   if ( profile.isLimitControl() ) wizardManager.setQuitButton(false);
	   }
	                                                              	
    }
}

public CapProfile saveToProfile(CapProfile profile) {
   if (profile != null) {
	  // With the box hidden the profile's collect flag is not written, so whatever set it earlier
	  // stays.
	  if (collectSwitchDataCB.isVisible())
	  {
	  	profile.setCollectSwitches(collectSwitchDataCB.isSelected());
	  }
      profile.setSwitchIpAddresses(includedListManager.getListAsVector());
      // Each save replaces the excluded list with an empty Vector, dropping any excluded addresses
      // the profile held.
      profile.setExcludedSwitchIpAddresses(new Vector());
    }
   return profile;
}

public boolean verifyInput(CapProfile profile)
	{
		// An empty switch list is rejected when switch collection is requested: by the checkbox
		// when it is shown, or by the profile's flag when it is hidden, as in the wizard.
		boolean collectSwitches = collectSwitchDataCB.isVisible()
			? collectSwitchDataCB.isSelected()
			: (profile != null && profile.isCollectSwitches());
		if (collectSwitches &&
			includedListManager.getListAsVector().size() == 0)
		{
			// The message depends on whether the checkbox is shown on this panel.
			if (collectSwitchDataCB.isVisible())
			{
				Logger.report("If you do not wish to specify any switches, please uncheck the 'Collect Switch Information' checkbox.");
			}
			else
			{
				Logger.report("No 'Switches to Query' defined.");
				Logger.report("If you do not wish to specify any switches, please uncheck the 'Collect Switch Information' checkbox on the initial panel.");
			}
			return false;
		}
		return true;
	}

	// OldCapWizardPanelInterface methods
	public boolean performBack(Object obj)
	{
		return true;
	}
	
	public boolean performNext(Object obj)
	{
		return true;
	}
	public boolean performFinish(Object obj)
	{
		return true;
	}
	public boolean performCancel(Object obj)
	{
		return true;
	}

	/**
	 * Requires makePanel to have run, since it creates the checkbox; hiding it switches
	 * loadFromProfile, saveToProfile and verifyInput to the profile's flag.
	 */
	public void init(Object obj)
	{
		// The collect checkbox is always hidden in the wizard.
		collectSwitchDataCB.setVisible(false);

	}

	public void load(Object obj)
	{
		if (obj instanceof OldCaptureWizardData)
		{
			loadFromProfile(((OldCaptureWizardData) obj).getProfile());
		}
	}

	public void perform(Object obj)
	{
	}

	/**
	 * Objects other than OldCaptureWizardData pass without checks.
	 */
	public boolean verifyInput(Object obj)
	{
		if (obj instanceof OldCaptureWizardData)
		{
			return verifyInput(((OldCaptureWizardData) obj).getProfile());
		}

		return true;
	}

	public void save(Object obj)
	{
		if (obj instanceof OldCaptureWizardData)
		{
			saveToProfile(((OldCaptureWizardData) obj).getProfile());
		}
	}

	public void finishAction(Object obj)
	{
	}

	public String getNextPanel(Object obj)
	{
		if (obj instanceof OldCaptureWizardData)
		{
			// Goes to PANEL_COLLECT_CELERRA only when the profile asks for it, otherwise returns
			// this panel's own name, which matches loadFromProfile enabling Finish in that case.
			if(((OldCaptureWizardData) obj).getProfile().isCollectCelerra())
				return OldCaptureWizard.PANEL_COLLECT_CELERRA;
		}

		return getName();
	}	

	public JPanel getPanel(Object obj)
	{
		return this;
	}

	private void clearButtonClick()
	{
		// The cast requires the list's model to be a DefaultListModel, otherwise a
		// ClassCastException is thrown; clearing changes only the on-screen list, which reaches
		// the profile on the next save.
		javax.swing.DefaultListModel listModel = (DefaultListModel)includedListManager.getList().getModel();
		listModel.clear();
	}
}

package cap.profiles;

import cap.profiles.panels.CapProfilePanelFactory;
import cap.profiles.panels.OldCapProfilePanel;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * CapProfileManageDialog
 */


public class CapProfileManageDialog extends JDialog
{
	// Profile action strings
	private static final String actionDescriptions[] =  {
		"Select Action...",
		"Generate and process SpCollects",
		"Update using existing SpCollects",
		"Update using  existing Report",
	};
	
	private JFrame ownerFrame;
	
	private CapProfile currentProfile;
	private CapProfile defaultProfile = null;
	private Vector profilePanelsVector = new Vector();
	
	private boolean performAction = false;
	
	private JComboBox profileComboBox;
	private JComboBox profileActionComboBox;
	private JButton saveProfileButton;
	private JButton deleteProfileButton;
	private static final String SECCLI = "naviseccli";
	private static final String NAVICLI = "navicli";
	private static final String EXE = ".exe";

	public CapProfile getProfile() {
		return currentProfile;
	}
	
	/**
	 * Constructor
	 */
	public CapProfileManageDialog(JFrame parent, String title) 
	{
		// The dialog is modal, so open() blocks in setVisible(true) until close() hides it, and
		// only then returns performAction.
		super(parent, title, true);
		ownerFrame = parent;

		// get the container and set its layout
		Container container = getContentPane();
		container.setLayout(new BorderLayout());

		// add components
		container.add(makeProfilePanel(), BorderLayout.PAGE_START);
		container.add(makeTabPanel(parent), BorderLayout.CENTER);
		container.add(makeButtonPanel(), BorderLayout.PAGE_END);

		pack();
		setLocationRelativeTo(parent);
		// Closing the window is routed through performCancel so unsaved changes are offered for
		// saving; the dialog only hides once allowProfileChange agrees.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)  {
				performCancel();
			}
		});
	}
	
	private boolean isDefaultProfile()
	{
		// Profiles are matched by name, not by identity; defaultProfile must be set (open does
		// this) before this is called, or it throws.
		return currentProfile.getName().equals(defaultProfile.getName());
	}
	
	/**
	 * Pulls the panel values into currentProfile before comparing, so calling this also commits
	 * edits from the panels into the working copy.
	 */
	private boolean hasProfileChanged()
	{
		// The stored copy is fetched before the panel values are applied, so the comparison is
		// against what is saved, not the edited clone.
		CapProfile matchingProfile = Profiles.getProfile(currentProfile.getName());
		updateProfileFromPanels();
		
		// Check for default profile
		if (isDefaultProfile())
		{
			return !currentProfile.equalsProfile(defaultProfile); // Check for a change from "System" or other default
		}
		else if (matchingProfile == null)
		{
			return true; // Our current profile doesn't exist in the XML file, i.e. it is brand new and thus it has changed
		}
		else
		{
			return !currentProfile.equalsProfile(matchingProfile); // If there is a matching profile, compare it
		}
	}
	
	/**
	 * create the panel for selecting profiles
	 */
	private JPanel makeProfilePanel() 
	{
		JLabel label;
		JPanel panel;
		JButton button;

		// Make the Profile select label
		label = new JLabel("Profile Name:");
		
		// Prepare the list of available profiles
		Vector profilesVector = Profiles.getProfiles();
		Vector stringsVector = new Vector();
		int size = profilesVector.size();
		for (int i=0; i < size; i++)
		{
			CapProfile profile = (CapProfile)profilesVector.get(i);
			stringsVector.add(profile.getName());
		}

		// make ComboBox for profile select
		profileComboBox = new JComboBox(stringsVector);
		profileComboBox.setEditable(true);
		// Lets the combo box fire its action on selection rather than on every arrow-key move, so
		// performChangeProfile runs once per choice.
		profileComboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		profileComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performChangeProfile();
			}
		});
		
		// Make profile actions combo box
		profileActionComboBox = new JComboBox(actionDescriptions);
		profileActionComboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		profileActionComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performProfileAction();
			}
		});

		// Make the Save button
		saveProfileButton = new JButton("Save");
		saveProfileButton.addActionListener(new ActionListener() 
		{
          	public void actionPerformed(ActionEvent e) 
          	{
              	performSaveProfile();
          	}
	    });

		// Make the Save As button
		button = new JButton("Save As");
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performSaveProfileAs();
			}
		});
		
		// Make the Delete button
		deleteProfileButton = new JButton("Delete");
		deleteProfileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				performDeleteProfile();
			}
		});
		
		// add label and button to a Panel
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		panel.add(label);
		panel.add(profileComboBox);
		panel.add(saveProfileButton);
		panel.add(button);
		panel.add(deleteProfileButton);
		panel.add(Box.createHorizontalGlue());
		panel.add(new JLabel("Profile Actions:"));
		panel.add(profileActionComboBox);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}

	/**
	 * create the panel holding buttons
	 */
	private JPanel makeButtonPanel() 
	{
		JButton b1;
		JButton b2;
		JPanel panel;

		// Make OK button
		b1 = new JButton("OK    ");
		b1.addActionListener(new ActionListener() 
		{
	        public void actionPerformed(ActionEvent e) 
	        {
	            performOk();
	        }
	    });

		// Make Cancel button
		b2 = new JButton("Cancel");
		b2.addActionListener(new ActionListener() 
		{
	        public void actionPerformed(ActionEvent e) 
	        {
	            performCancel();
	        }
	    });

		// add buttons to a Panel
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		panel.add(Box.createHorizontalGlue());
		panel.add(b1);
		panel.add(b2);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}
	
	/**
	 * make tabpanel that holds other sub panel
	 */
	private JPanel makeTabPanel(JFrame parent) 
	{
		// construct a new tab panel and add sub panels
		JPanel panel;
		JTabbedPane tabPane;
		
		CapProfilePanelFactory panelFactory = new CapProfilePanelFactory(parent);
		try {
			profilePanelsVector.add(panelFactory.createGeneralPanel());
			profilePanelsVector.add(panelFactory.createNaviPanel());
			profilePanelsVector.add(panelFactory.createSpCollectPanel());
			profilePanelsVector.add(panelFactory.createHostsPanel());
			profilePanelsVector.add(panelFactory.createSwitchesPanel());
			if (CAP_Settings.isCelerraEnabled()) {
			    profilePanelsVector.add(panelFactory.createCelerraPanel());
			}
		} catch (Exception e) {
			Logger.report(e);
		}
		
		tabPane = new JTabbedPane();
		int size = profilePanelsVector.size();
		for (int i=0; i < size; i++)
		{
			OldCapProfilePanel panel1 = (OldCapProfilePanel)profilePanelsVector.get(i);
			tabPane.addTab(panel1.getName(), panel1);
		}

		panel = new JPanel();
		panel.add(tabPane);

		return panel;
	}
	
	public void performChangeProfile()
	{
		CapProfile newProfile = null;
		
		// Check for a change
		if (profileComboBox.getSelectedIndex() == 0)
		{
			newProfile = defaultProfile;
			
			// Disable buttons that require a user-defined profile
			saveProfileButton.setEnabled(false);
			deleteProfileButton.setEnabled(false);
			profileActionComboBox.setEnabled(false);
		}
		else
		{
			Object selectedItem = profileComboBox.getSelectedItem();
			if (selectedItem instanceof CapProfile)
				newProfile = (CapProfile)selectedItem;
			else if (selectedItem != null)
				newProfile = Profiles.getProfile(selectedItem.toString());
			
			// Enable buttons that require a user-defined profile
			saveProfileButton.setEnabled(true);
			deleteProfileButton.setEnabled(true);
			profileActionComboBox.setEnabled(true);
		}
		
		// No profile to switch to; keep the current selection
		if (newProfile == null)
		{
			// Puts the combo box back on the profile already being edited.
			restoreCurrentProfile();
			return;
		}
		
		// Handle change as per new or existing profile, or default
		if (currentProfile != null)
		{
			// Reselecting the same name, including the reselect made by restoreCurrentProfile, is
			// a no-op, which keeps that reselect from recursing.
			if (currentProfile.getName().equals(newProfile.getName())) // Same profile
				return; // No change required
			else // Change from existing profile
				if (!allowProfileChange())
					return; // Cancelled
		}
		// The working profile is a clone, so edits in the panels never touch the stored object
		// until a save.
		currentProfile = (CapProfile)newProfile.clone();
		updatePanelsFromProfile();
	}
	
	private boolean allowProfileChange()
	{
		// Was there a change?
		if (hasProfileChanged())
		{
			// Return values 0, 1 and 2 are JOptionPane's YES, NO and CANCEL. A closed prompt
			// returns -1, which matches no case and allows the change.
			switch(JOptionPane.showConfirmDialog(this, "Profile \""+getProfileName()+"\" has been changed. Do you wish to save these changes?\n", "Save changes", JOptionPane.YES_NO_CANCEL_OPTION))
			{
				case 0: // YES
					if (!performSaveProfile())
					{
						restoreCurrentProfile();
						return false;
					}
					break;
				case 1: // NO
					// On NO the edits are discarded and the combo box keeps the newly chosen
					// profile, which the caller then loads.
					break;
				case 2: // CANCEL
					restoreCurrentProfile();
					// On CANCEL the selection is reverted and the switch is refused.
					return false;
			}
		}
		return true;
	}
	
	private String getProfileName()
	{
		// The default profile is shown as "Default" instead of its stored name.
		if (isDefaultProfile())
			return "Default";
		else
			return currentProfile.getName();
	}
	
	private void restoreCurrentProfile() throws HeadlessException
	{
		if (currentProfile != null)
		{
			if (isDefaultProfile())
				profileComboBox.setSelectedIndex(0);
			else
				profileComboBox.setSelectedItem(currentProfile);
		}
	}
	
	public boolean performSaveProfile()
	{
		if (hasProfileChanged()) // Only save if profile has changed
		{
			if (verifyInput(currentProfile))
			{
				// Can't save over default; use Save As instead
				if (isDefaultProfile())
					performSaveProfileAs();
				else
				{
					Profiles.addCapProfile(currentProfile);
					// A fresh clone is taken after storing, so further panel edits don't alter the
					// object just handed to Profiles.
					currentProfile = (CapProfile)currentProfile.clone();
				}
			}
			else {
				return false;
			}
		}
		return true;
	}
	
	public void performSaveProfileAs()
	{
		// Initialize input field with the current name, blank for the default profile
		String newName, profileName;
		
		// A null name or the default profile starts the prompt with an empty field.
		if ((profileName = currentProfile.getName()) == null || isDefaultProfile())
			profileName = "";
		
		// Prompt until a name is saved or the input box is cancelled
		for (newName = ""; newName != null; newName = (String)JOptionPane.showInputDialog(this, "Enter Profile Name:\n", "Save Profile As...", JOptionPane.PLAIN_MESSAGE, null, null, profileName))
		{
			if (newName.length() > 0)
			{
				// Confirm before overwriting another existing profile
				CapProfile existingProfile = Profiles.getProfile(newName);
				// Overwrite is only confirmed when the name belongs to a different existing
				// profile; re-saving under the profile's own name skips the prompt.
				if (existingProfile != null && !existingProfile.getName().equals(profileName) && JOptionPane.showConfirmDialog(this, "Overwrite existing profile ?\n", "Profile Exists...", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					continue; // Ask for another name
				
				// Save the current profile
				if (currentProfile.saveAs(newName))
				{
					// The copy is taken before the panel values are applied, so the comparison
					// below detects panel edits made since the last load.
					CapProfile originalProfile = (CapProfile)currentProfile.clone(); // Save a copy of the current profile
					updateProfileFromPanels(); // Apply the panel values to the current profile
					// From here the dialog edits the stored instance returned by Profiles, not a
					// clone.
					currentProfile = Profiles.getProfile(newName); // Get the copy we just added to the Profiles object
					
					if (originalProfile != null)
					{
						if (!currentProfile.equalsProfile(originalProfile))
							Profiles.addCapProfile(currentProfile); // Update our Profiles object
						refreshProfileList(currentProfile);
					}
					return;
				}
				JOptionPane.showMessageDialog(this, "Default Profile cannot be deleted", "Profile Deletion", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void performDeleteProfile()
	{
		// Initialize and get current profile name
		String[] options = {"Yes", "No"};
		int indexToDelete = profileComboBox.getSelectedIndex();
		
		// Try not to delete Default
		if (indexToDelete == 0)
		{
			JOptionPane.showMessageDialog(this, "Default Profile cannot be deleted", "Profile Deletion", JOptionPane.ERROR_MESSAGE);
		} else {
			// Delete the profile
			CapProfile selectedProfile = (CapProfile)profileComboBox.getSelectedItem();
			if (JOptionPane.showOptionDialog(this, "Are you sure you want to delete \""+selectedProfile.toString()+"\" profile?\n", "Confirm Profile Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, "No") == JOptionPane.YES_OPTION)
			{
				// A return of 0 is taken as success. The entry just above the deleted one is then
				// selected, which is valid because index 0 can never be deleted.
				if (Profiles.deleteProfile(selectedProfile.toString()) == 0) {
					// Cause the selected profile to become the previous one in the list
					CapProfile substitutionProfile = (CapProfile)profileComboBox.getModel().getElementAt(indexToDelete-1);
					refreshProfileList(substitutionProfile);
				}
			}
		}
	}
	
	public boolean open(CapProfile profile) 
	{
		// The list is reloaded and currentProfile cleared first, so the selection below always
		// counts as a profile change and loads the panels.
		refreshProfileList(null);
		currentProfile = null;
		performAction = false;

		// use the default cap profile if none are given
		if (profile == null) 
		{
			defaultProfile = (CapProfile)profileComboBox.getItemAt(0);
			profileComboBox.setSelectedIndex(0);
		} 
		else if ( profile.getName().equals("Unknown"))
		{
			defaultProfile = profile;
			profileComboBox.setSelectedIndex(0);
		} 
		else 
		{
			defaultProfile = (CapProfile)profileComboBox.getItemAt(0);
			profileComboBox.setSelectedItem(profile);
		}

		setVisible(true);

		return performAction;
	}
	
	public boolean verifyInput(CapProfile profile) { 
		String msg = null;

		String path = null;

		// Comms mode 3 is checked as a Navicli path and mode 1 as a NaviSECcli path; any other
		// mode passes without checks.
		if ( profile.getCommsMode() == 3) // Navicli
		{
			path = profile.getNavicliPath();
			File navicli = new File (path);
			if (!navicli.exists()){
				msg = "Navicli executable " + path + "does not exist.";
			}
			else if (msg == null &&  ! navicli.isFile()) {
				msg = navicli + " can not be a directory.  Please select a valid executable";
			}
			else if (!path.toLowerCase().contains(NAVICLI) || !path.toLowerCase().contains(EXE) ) {
				msg = path + " is not a valid path for Navicli.exe";
			}
		} 
		else   if ( profile.getCommsMode() == 1) // NaviSECcli
		{
			path = profile.getSecureCliPath();
			// The path is lower-cased before the File is built, so the existence check runs on the
			// lower-cased path.
			path = path.toLowerCase();
			File secCli = new File (path);
			if (! secCli.exists()){
				msg = "NaviSECcli executable " +path + " does not exist.";
			}
			else if (msg == null &&  ! secCli.isFile()) {
				msg = path + " can not be a directory.  Please select a valid executable";
			}
			else if (msg == null &&  !path.toLowerCase().contains(SECCLI) || !path.toLowerCase().contains(EXE) ) {
				msg = path + " is not a valid path for NaviSeccli.exe";
			}

		}

		if (msg != null) {

			JOptionPane.showMessageDialog(this, msg,
					"Validation Error ", JOptionPane.ERROR_MESSAGE);
			return false;

		}else
			return true;
	}
	
	public void performOk() 
	{
		// Save the current profile
		if (performSaveProfile())
			close();
	}
	
	public void performCancel() 
	{
		// Check for unsaved changes before closing
		if (allowProfileChange())
			close();
	}
	
	private void close()
	{
		setVisible(false);
		// Clearing defaultProfile means open() must run again before any method that calls
		// isDefaultProfile.
		defaultProfile = null;
	}
	
	private void refreshProfileList(CapProfile profileToSelect)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel(Profiles.getProfiles());
		profileComboBox.setModel(model);
		
		// If there's a profile to select, select it
		if (profileToSelect != null)
		{
			// Clearing currentProfile makes the selection below load the panels even if the same
			// name is reselected.
			currentProfile = null; // artificially force a change
			// Selecting by item fires performChangeProfile through the combo box listener.
			profileComboBox.setSelectedItem(profileToSelect);
		}
	}
	
	/**
	 * Updates all panel GUI components using the CapProfile object
	 */
	private void updatePanelsFromProfile()
	{	
		if (currentProfile != null) {
			int size = profilePanelsVector.size();
			for (int i=0; i < size; i++)
			{
				OldCapProfilePanel panel = (OldCapProfilePanel)profilePanelsVector.get(i);
				panel.loadFromProfile(currentProfile);
			}
		}
	}
	
	/**
	 * Updates the CapProfile object from the panel GUI components
	 */
	private void updateProfileFromPanels()
	{
		if (currentProfile != null)
		{
			int size = profilePanelsVector.size();
			for (int i=0; i < size; i++)
			{
				OldCapProfilePanel panel = (OldCapProfilePanel)profilePanelsVector.get(i);
				panel.saveToProfile(currentProfile);
			}
		}
	}

/**
	 * Handle user request of action per selected profile
	 * Saves unsaved changes as a new profile, sets the action flags, and exits the dialog
	 */
	private void performProfileAction()
	{
		// Stays true for action 1, which does not ask for a collect method.
		boolean collectFlag = true;
		
		// Check for unsaved profile changes and save as new profile
		if (hasProfileChanged())
			performSaveProfileAs();
		
		CapProfile profile = currentProfile;
		if (profile != null)
		{
			int actionSelected = profileActionComboBox.getSelectedIndex();
			// Index 0 is the "Select Action..." placeholder and does nothing.
			if (actionSelected > 0)
			{
				switch (actionSelected)
				{
					case 1:
						profile.setCollectSpc(true);
						break;
					case 2:
						collectFlag = showCollectMethod(profile);
						profile.setUpdateSpc(true);
						break;
					
					case 3:
						collectFlag = showCollectMethod(profile);
						profile.setUpdateXml(true);
						break;
				}
				// Proceed unless the collect method dialog was cancelled
				if (collectFlag)
				{
					// open() returns this flag once the modal dialog is hidden.
					performAction = true;
					close();
				}
			}
		}
	}
	
	public boolean showCollectMethod(CapProfile profile)
	{
		CollectMethodDialog dialog = new CollectMethodDialog(ownerFrame);
		int status = dialog.display();
		// NONE turns SpCollect collection off and SPC turns it on. INVALID, from Cancel, closing
		// the window or OK with nothing chosen, returns false to abort the action.
		if (status == dialog.NONE) {
			profile.setCollectSpc(false);
		} else if (status == dialog.SPC) {
			profile.setCollectSpc(true);
		} else {
			return false;
		}
		return true;
	}

private class CollectMethodDialog extends JDialog {
		
		public static final int INVALID = -1;
		public static final int NONE = 0;
     	public static final int SPC= 1;
		
		/**
		 * Stays INVALID until a radio button is chosen, so OK with no choice acts like Cancel.
		 */
		private int method = INVALID;
		
		public CollectMethodDialog(JFrame parent)
		{
			super(parent, "Collect Array Data?", true);

			// closing the window counts as cancel
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)  {
					method = INVALID;
					setVisible(false);
					
				}
			});
			
			
			// add the radio button group
			ButtonGroup group = new ButtonGroup();
			JRadioButton spcsButton = new JRadioButton("SpCollects");
			spcsButton.addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e)
        		{
        			method = (SPC);
        		}
        	});
			group.add(spcsButton);
			JRadioButton  noneButton = new JRadioButton("None");
			noneButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					method = (NONE);
				}
			});
			group.add(noneButton);
			JPanel gPanel = new JPanel();
			gPanel.setLayout(new BoxLayout(gPanel, BoxLayout.PAGE_AXIS));
			gPanel.add(spcsButton);
			gPanel.add(noneButton);
			gPanel.setBorder(BorderFactory.createTitledBorder("Methods"));
			
			
			// add buttons to a Panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
			JButton b1 = new JButton(" OK ");
			b1.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					setVisible(false);
				}
			});
			buttonPanel.add(b1);
			JButton b2 = new JButton("Cancel");
			b2.addActionListener(new ActionListener() 
			{
        		public void actionPerformed(ActionEvent e) 
        		{
        			method = INVALID;
        			setVisible(false);
        		}
        	});
			buttonPanel.add(b2);

			// add it all to the dialog
			Container container = getContentPane();
			container.setLayout(new BorderLayout());
			container.add(gPanel, BorderLayout.CENTER);
			container.add(buttonPanel, BorderLayout.PAGE_END);

			pack();
			setLocationRelativeTo(parent);
		}
		
		public int display()
		{
			// Blocks until the modal dialog is hidden, then reports the chosen method.
			setVisible(true);
			return method;
		}
	}
}

/*
 * Edits a profile's SPCollect timing: a no-progress timeout, a check interval and an optional
 * total timeout, each typed in seconds, plus a checkbox that enables the total timeout field.
 * loadFromProfile and saveToProfile convert between the fields and the CapProfile, falling back to
 * CAP_Settings defaults for unparsable text. As a wizard panel, load and save unwrap the
 * OldCaptureWizardData profile, and load also records whether host collection follows, which
 * getNextPanel reads. makePanel must run before loading, since it creates the fields.
 */
package cap.profiles.panels;

import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;
import cap.wizard.capture.OldCaptureWizard;
import cap.wizard.capture.OldCaptureWizardData;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.WholeNumberField;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OldCapProfilePanelSpCollect
				extends OldCapProfilePanel
				implements OldCapWizardPanelInterface{

	/**
	 * Factors between the seconds typed into the fields and the profile's stored values: loading
	 * divides and saving multiplies, so a stored 30000 shows as 30 and a typed 30 is saved as
	 * 30000; integer division drops remainders, so 1500 shows as 1.
	 */
	private static final long TOTAL_TIMEOUT_WAIT_FACTOR = 1000;
	private static final long MAX_NO_PROGRESS_WAIT_FACTOR = 1000;
	private static final long CHECK_INTERVAL_FACTOR = 1000;

	private OldCapWizard _panelManager;
	private WholeNumberField _timeoutTF;
	private WholeNumberField _totalTimeoutTF;
	private WholeNumberField _checkIntervalTF;
	private javax.swing.JCheckBox _enableTotalTimeoutCB;
	private JLabel             _totalTimeoutLabel;
	
	// whether the host collection panel follows this one
	private boolean _hosts = true;

		
public OldCapProfilePanelSpCollect(OldCapWizard panelManager, String name) {
      super(panelManager, name, null);
      _panelManager = panelManager;
}

public OldCapProfilePanelSpCollect()
{
}

public OldCapProfilePanelSpCollect(String panelTitle, javax.swing.JFrame rootFrame)
{
	super(panelTitle,rootFrame);
}

public void makePanel() {
      // Two columns: each row puts a labelled field on the left and horizontal glue on the right,
      // and the two vertical glues at the end fill a last row.
      setLayout(new GridLayout(0,2));

      _timeoutTF = new WholeNumberField(10);
      _timeoutTF.setToolTipText("Maximum time any individual SPCollect step can run without responding.");

      add(makeHorizontalPanel(new JLabel("No progress timeout (seconds):"), _timeoutTF));
      add(Box.createHorizontalGlue());

      _checkIntervalTF = new WholeNumberField(10);
      _checkIntervalTF.setToolTipText("Interval of time between each query to the array on the status of the SPCollect.");

      add(makeHorizontalPanel(new JLabel("Check Interval (seconds):         "), _checkIntervalTF));
      add(Box.createHorizontalGlue());


	  _enableTotalTimeoutCB = new javax.swing.JCheckBox("Enable total timeout");
	  _enableTotalTimeoutCB.setToolTipText("Select to set a total amount of time either SPCollect generate process can run.");
	  
	  // The listener refers to the label and field created below; it only runs on a state change,
	  // and nothing in makePanel changes the box's state, so both exist by the time it fires.
	  _enableTotalTimeoutCB.addItemListener(new ItemListener(){
	  	public void itemStateChanged(ItemEvent ie)
	  	{
	  		if ( ie.getStateChange() == ItemEvent.SELECTED )
	  		{
	  			_totalTimeoutLabel.setEnabled(true);
	  			_totalTimeoutTF.setEnabled(true);
	  		}
	  		if ( ie.getStateChange() == ItemEvent.DESELECTED)
	  		{
	  			_totalTimeoutLabel.setEnabled(false);
	  			_totalTimeoutTF.setEnabled(false);
	  		}
	  	}
	  });
	  add(makeHorizontalPanel(_enableTotalTimeoutCB, Box.createHorizontalGlue()));
	  add(Box.createHorizontalGlue());


	  _totalTimeoutTF = new WholeNumberField(10);
	  _totalTimeoutTF.setToolTipText("Total amount of time an SPCollect capture can run.");
	  // Both start disabled to match the initially unchecked box; later changes come only through
	  // the listener.
	  _totalTimeoutTF.setEnabled(false);

      _totalTimeoutLabel = new JLabel("Total timeout (seconds):           ");
      _totalTimeoutLabel.setEnabled(false);
      add(makeHorizontalPanel(_totalTimeoutLabel, _totalTimeoutTF));
      add(Box.createHorizontalGlue());

      add(Box.createVerticalGlue());
      add(Box.createVerticalGlue());
}

/** Loads the state of the GUI from the passed profile
  * @param profile the profile
  */

public void loadFromProfile(CapProfile profile) {
	// Requires makePanel to have run, since the fields are created there.
	_timeoutTF.setText(Long.toString(profile.getMaxNoProgressWait() / MAX_NO_PROGRESS_WAIT_FACTOR));
	_checkIntervalTF.setText(Long.toString(profile.getCheckInterval() / CHECK_INTERVAL_FACTOR));
	_totalTimeoutTF.setText(Long.toString(profile.getTotalTimeOutWait() /TOTAL_TIMEOUT_WAIT_FACTOR));

	// Set after the text so that, when this changes the box state, the listener enables or
	// disables the total timeout field to match; if the state is unchanged no event fires.
	_enableTotalTimeoutCB.setSelected(profile.isEnableTotalTimeoutWait());
	
}

/** Saves the state of the GUI into the passed profile.
  * @param profile the profile
  */

public CapProfile saveToProfile(CapProfile profile) {
	// n is reused for all three values; an unparsable field, including a blank one, falls back to
	// its own CAP_Settings default, which is stored as returned and not multiplied by the factor.
	long n = 0;
	try { n=Long.parseLong(_checkIntervalTF.getText()) * CHECK_INTERVAL_FACTOR; }
	catch ( NumberFormatException e) { n=CAP_Settings.getSpCollectDefaultCheckInterval(); }
 	profile.setCheckInterval(n);

	try { n=Long.parseLong(_timeoutTF.getText()) * MAX_NO_PROGRESS_WAIT_FACTOR; }
	catch ( NumberFormatException e) { n=CAP_Settings.getSpCollectMaxProgressWait(); }
	profile.setMaxNoProgressWait(n);
	
	try { n=Long.parseLong(_totalTimeoutTF.getText()) * TOTAL_TIMEOUT_WAIT_FACTOR; }
	catch ( NumberFormatException e) { n=CAP_Settings.getSpCollectTotalWait(); }
	profile.setTotalTimeOutWait(n);
	// The total timeout is saved even when the box is unchecked; the flag alone records whether it
	// applies.
	profile.setEnableTotalTimeoutWait(_enableTotalTimeoutCB.isSelected());

	return profile;
}

/** Verify that the SPCollect parameters are all specified
  * @return  <code>boolean</code> - true if the SPCollect parameters are specified
  */

	public boolean verifyInput(CapProfile profile)
		{
		String msg = "No progress timeout, Check interval and Total timeout must be specified";
		String msg1 = "Please enter the valid values";

		// Only blank fields are rejected; whitespace-only text counts as blank, and both messages
		// are reported before returning false.
		if (_checkIntervalTF.getText().trim().length() == 0 ||
			_timeoutTF.getText().trim().length() == 0 ||
			_totalTimeoutTF.getText().trim().length() == 0)
			{
			Logger.report(msg);
			Logger.report(msg1);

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

	public void init(Object obj)
	{
	}

	public void load(Object obj)
	{
		if (obj instanceof OldCaptureWizardData)
		{
			OldCaptureWizardData data = (OldCaptureWizardData) obj;
			// Recorded for getNextPanel, which otherwise uses the default of true and moves to the
			// host panel.
			_hosts = data.collectHost;
			loadFromProfile(data.getProfile());
		}
	}

	public void perform(Object obj)
	{
	}

	/**
	 * Accepts any input in the wizard; the blank-field check is in verifyInput(CapProfile).
	 */
	public boolean verifyInput(Object obj)
	{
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
		// When host collection is off, it returns this panel's own name instead of another
		// panel's.
		if(_hosts)
			return OldCaptureWizard.PANEL_COLLECT_HOST;
		else
			return getName();
	}

	public JPanel getPanel(Object obj)
	{
		return this;
	}
}

/*
 * Swing panel that gathers Celerra connection settings: a collect checkbox, IP, user and password
 * fields, and a browser for the capture executable. makePanel creates all of these widgets, so it
 * must run before loadFromProfile, saveToProfile, verifyInput or init, none of which create them.
 * Inside the wizard, init hides the checkbox and marks it selected. The Object-typed wizard
 * methods unwrap OldCaptureWizardData to reach the CapProfile that the profile methods copy values
 * to and from.
 */
package cap.wizard.capture;

import cap.profiles.panels.OldCapProfilePanel;
import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;
import com.emc.navisphere.service.svcframework.utility.JLabelledPasswordField;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CapCelerraCollectWizardPanel extends OldCapProfilePanel 	implements OldCapWizardPanelInterface
{

	private OldCapWizard _wizardManager;

	private JLabelledTextField _celerraIpTF;
	private JLabelledTextField _celerraUserTF;
	private JLabelledPasswordField _celerraPasswordTF;
	private JLabelledBrowser _CelerraCaptureControl;

	private JCheckBox _collectCelerraDataCB;
	
    public JCheckBox getCollectCelerraDataCB()
	{
		return _collectCelerraDataCB;
	}

	public CapCelerraCollectWizardPanel(OldCapWizard wizardManager, String name) {

		super("Celerra Capture");
		_wizardManager = wizardManager;
		setName(name);
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Sets no layout, unlike the other two constructors, and leaves the wizard manager null, so
	 * loadFromProfile then skips the finish-button call.
	 */
	public CapCelerraCollectWizardPanel(){
		
	}
	
	public CapCelerraCollectWizardPanel(String title, JFrame parentFrame)
    { 
        super(title,parentFrame);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); 
    }
	 
	public void makePanel()
	{		
			
		// LEADING alignment keeps the checkbox at the start of its own row above the text fields.
		JPanel celerraPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));		
		_collectCelerraDataCB = new JCheckBox("Collect Celerra Data");		
		celerraPanel.add(_collectCelerraDataCB);
		
		add(celerraPanel);
		
		_celerraIpTF = new JLabelledTextField("Celerra IP: ",15);		
		_celerraIpTF.setEditable(true);
		_celerraUserTF = new JLabelledTextField("Celerra User: ",15);
		_celerraUserTF.setEditable(true);
		_celerraPasswordTF = new JLabelledPasswordField("Celerra Password: ",15);
		
		add(_celerraIpTF);
		add(_celerraUserTF);
		add(_celerraPasswordTF);
		
		_CelerraCaptureControl = new JLabelledBrowser(
				this, 
				"Celerra Capture path:", 
				25,
				CAP_Settings.getCelerraCapturePath(),
				"Select Executable", false);
		
		// The filter limits the browser to .exe files; setText then shows the configured capture
		// path before any profile is loaded.
		_CelerraCaptureControl.setFilters(new BrowserFilter[] { new BrowserFilter(".*.exe", "executable (*.exe)","exe") });
		_CelerraCaptureControl.setText(CAP_Settings.getCelerraCapturePath());
		add(_CelerraCaptureControl);

		
	}
	
	/**
	 * A null profile leaves every field unchanged, but the finish button is still enabled whenever
	 * a wizard manager is present.
	 */
	public void loadFromProfile(CapProfile profile)
	{
		if (profile != null)
		{
			// While the checkbox is hidden, as after init, the profile's collect flag is neither
			// read here nor written in saveToProfile, so the checkbox stays selected and the
			// profile keeps its own value.
			if(_collectCelerraDataCB.isVisible())
			{
				_collectCelerraDataCB.setSelected(profile.isCollectCelerra());
			}

			_celerraIpTF.setText(profile.getCelerraIp());
			_celerraUserTF.setText(profile.getCelerraUsername());
			_celerraPasswordTF.setText(profile.getCelerraPwd());

			_CelerraCaptureControl.setFileName(profile.getCelerraCliPath());
		}

		if (_wizardManager != null)
			_wizardManager.setFinishButton(true);
	}
	
	public CapProfile saveToProfile(CapProfile profile)
	{
		if (profile != null)
		{
			if(_collectCelerraDataCB.isVisible())
			{
				profile.setCollectCelerra(_collectCelerraDataCB.isSelected());
			}
			
			profile.setCelerraCliPath(_CelerraCaptureControl.getText());
			
			profile.setCelerraIp(_celerraIpTF.getText());
			profile.setCelerraUsername(_celerraUserTF.getText());			
			// The password field yields characters, which are turned into a String because the
			// profile setter takes text.
			char[] charPwd = _celerraPasswordTF.getPassword();
			String pwd = new String(charPwd);
			profile.setCelerraPwd(pwd);

		}
		return profile;
	}
	
	/**
	 * Checks run in order and stop at the first failure, each logging one message: IP entered, IP
	 * answers ping, user entered, then password. For example, an unreachable IP is reported before
	 * an empty user name. The IP, ping and user checks apply only when the checkbox is selected;
	 * the password check applies either way.
	 */
	public boolean verifyInput(CapProfile profile)
	{
		if (_collectCelerraDataCB.isSelected())
		{
			if (_celerraIpTF.getText().length() == 0)
			{
				Logger.report(
						"Please specify the IP address/name of the Celerra Control Station");
				return false;
			}
			// The emptiness test above uses the raw text, while the trimmed text is what gets
			// pinged and named in the message.
			String ip = _celerraIpTF.getText().trim();
			if (!utils.ping(ip))
			{
				Logger.report("Celerra " + ip + " is unavailable");
				return false; 
			}
			if (_celerraUserTF.getText().length() == 0)
			{
				Logger.report(
						"Please specify the username to connect to the Celerra Control Station");
				return false;
			}
		}

		char[]charPwd = _celerraPasswordTF.getPassword();
		String pwd = new String(charPwd);
		if (pwd == null || pwd.length() == 0)
		{
			Logger.report(
					"Please specify the password to connect to the Celerra Control Station");
			return false;
		}

		String celerraCliPath = _CelerraCaptureControl.getText();
		File celerraCliFile = new File(celerraCliPath);

		// Don't fail validation if the capture program is not found on the hard drive
		boolean valid = true;
		if (!celerraCliFile.exists()) {
			valid=true;
			Logger.report("Unable to access " + celerraCliFile.getAbsolutePath());
		}

		return valid;
	}
	/*----------------------------------
	 * WizardPanelInterface Methods
	 * ----------------------------------
	 */
	public boolean performBack(Object wizardData)
	{
		// Each of the four navigation hooks returns true without checks, so this panel never
		// blocks back, next, finish or cancel.
		return true;
	}
	
	public boolean performNext(Object wizardData)
	{
		return true;
	}
	
	public boolean performFinish(Object wizardData)
	{
		return true;
	}
	
	public boolean performCancel(Object wizardData)
	{
		return true;
	}

	public void init(Object wizardData) 
	{
		// Inside the wizard this panel is shown only once Celerra collection is already chosen, so
		// the checkbox is hidden and treated as selected.
		_collectCelerraDataCB.setVisible(false);
		_collectCelerraDataCB.setSelected(true);
		return ;
	}
	
	public void load(Object wizardData)
	{
		// Any other data type is ignored here and in save, and verifyInput below returns true for
		// it.
		if(wizardData instanceof OldCaptureWizardData)
			loadFromProfile(((OldCaptureWizardData)wizardData).getProfile());
	}
	
	public void perform(Object wizardData)
	{
	}

	public boolean verifyInput(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
			return verifyInput(((OldCaptureWizardData)wizardData).getProfile());
		else
			return true;
	}
	
	public void save(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
		{
			saveToProfile(((OldCaptureWizardData)wizardData).getProfile());
		}
	}

	public void finishAction(Object wizardData)
	{
		if(wizardData instanceof OldCaptureWizardData)
		{
			OldCaptureWizardData data = (OldCaptureWizardData)wizardData;
		}
	}

	public String getNextPanel(Object wizardData)
	{
        // Returns the panel's own name rather than one of the other panel constants.
        return getName();
	}
	
	
	public JPanel getPanel(Object wizardData) 
	{
		return this;
	}

}

/*
 * Provides a wizard step where the user enters SP A and SP B addresses and an output directory for
 * an SP collect. putDataOnUi registers a worker whose background step runs checkErrors and stores
 * its message in _msg. verifyInput then fails while that message is non-blank or while the address
 * panel rejects its fields. checkErrors checks the input and creates the output directory, then
 * either picks a matching known array or validates the addresses against the array through
 * checkSerialNumber. getDataFromUi hands the chosen array and the path to the wizard data and
 * clears the per-visit state.
 */
package cap.utility;

import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Wizard panel for setting up an SP collect: the user enters the SP A / SP B
 * addresses of the target array and the output directory. The addresses are
 * checked against the known arrays and, if new, validated against the array.
 */

public class UserSpCollectSetupPanel extends CapWizardPanel
{
	JButton				browseWorking	= new JButton( "Browse" );
	/**
	 * onPerformWork only records the result; the message is not shown here, but it makes the next
	 * verifyInput return false.
	 */
	IButtonWorker		worker			= new IButtonWorker()
										{
											public void onButtonPress()
											{
											}

											public void onPerformWork()
											{
												_msg = checkErrors();
											}
										};
	/**
	 * Stays empty until the worker has run, so before then verifyInput depends only on the address
	 * panel.
	 */
	private String						_msg = "";
	private JLabelledTextField			_outputPath   = new JLabelledTextField( "Output Directory:", 25, 2, "Output directory base." );
	private SPSelectionPanel			_spTarget;
	private JTextField					_spAIp;
	private JTextField					_spBIp;
	
	/**
	 * Known arrays, loaded in putDataOnUi or lazily in checkErrors, and cleared in getDataFromUi
	 * so that a later visit reloads them.
	 */
	private Vector						vectorOfArrays = null;
	/**
	 * Holds the array chosen or newly validated by the latest check; it is reset at the start of
	 * every check and again after getDataFromUi.
	 */
	private SpArrayInfo					_spArray = null;
	/**
	 * This is static, so it is shared by all instances and keeps its value between panels. Each
	 * check sets it to 2 when both SP addresses are given and to 1 otherwise.
	 */
	private static int					_spCount = 1;


	/**
	 * Constructor.
	 * 
	 * @param parentWizard
	 * @param panelName
	 */
	public UserSpCollectSetupPanel( CapWizard parentWizard, String panelName )
	{
		super(parentWizard, panelName);

		makePanel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cap.wizard.CapWizardPanel#getDataFromUi()
	 */
	public void getDataFromUi()
	{
		
		CapWizardProfileData wizardData = (CapWizardProfileData)getWizardData();
		
		// When the last check failed, _spArray is null and the wizard data keeps whatever SP info
		// it already had.
		if( _spArray != null)
			wizardData.setSpInfo( _spArray);
		
		wizardData.setPath( _outputPath.getText());
		wizardData.getProfile().setCollectSpc(true);
		_spArray = null;
		vectorOfArrays = null;
	}

	/**
	 * putDataOnUi.
	 * 
	 * @param data
	 */
	public void putDataOnUi( CapWizardData data, boolean restore)
	{
		getWizardManager().setWorkerAction( worker);
		
		CapWizardProfileData wizardData = (CapWizardProfileData)data;
		
		// On restore, the SP fields are emptied and only the path is refilled. Otherwise, when
		// both stored addresses are set and a known array matches them, the fields take that
		// array's addresses and the method returns early. With no match, the fields keep their
		// current text; with either address empty, they get the stored values as they are.
		if(restore)
		{
			_spAIp.setText( "");
			_spBIp.setText( "");
		}
		else
		{
			vectorOfArrays = wizardData.getSpArrays();
			String a = wizardData.getSpAIp();
			String b = wizardData.getSpBIp();
							
				if (a!=null && a.length() >0 && b != null && b.length() > 0)
				{
								
					int numberOfArrays = vectorOfArrays.size();
					
					for(int j = 0; j < numberOfArrays; j++)
					{
							
							SpArrayInfo array = (SpArrayInfo)vectorOfArrays.get(j);
								
							if (array.equals(a, b))
							{
								_spAIp.setText(array.getSpAip());
								_spBIp.setText(array.getSpBip());
								_outputPath.setText( wizardData.getPath());
								wizardData.setEnableNext(true);
								return;
							}
						}
					}
				else
				{
					_spAIp.setText(a);
					_spBIp.setText(b);
				}
			}
		
			
			_outputPath.setText( wizardData.getPath());
			wizardData.setEnableNext(true);
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cap.wizard.CapWizardPanel#verifyInput(boolean)
	 */
	public boolean verifyInput(boolean interactive)
	{
		ArrayList list = new ArrayList();
		boolean verify = _spTarget.validateAddresses(list);
		if (interactive)
		{
			SPSelectionPanel.displayErrors(this, list);
		}
		
		// emptyMsg is true when the worker left a non-blank error, and that rejects the step
		// whatever the address panel returned.
		boolean emptyMsg = ( _msg.trim() ).length() > 0;
	
		if ( emptyMsg )
			return false;
		
		return (verify);
	}

	/**
	 * actionBrowseWorkingDir.
	 */
	private void actionBrowseWorkingDir()
	{
		// Only directories can be picked. A path that does not exist is not created here but in
		// checkErrors.
		JFileChooser chooser = browse(_outputPath.getText(), "Choose the output directory");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				return f.isDirectory();
			}

			public String getDescription()
			{
				return "Directory";
			}
		});
		int returnValue = chooser.showOpenDialog(this);

		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			String path = chooser.getSelectedFile().getAbsolutePath();
			_outputPath.setText(path);
		}
	}

	/**
	 * browse.
	 * 
	 * @param path
	 * @param dialogTitle
	 * @return JFileChooser
	 */
	private JFileChooser browse(String path, String dialogTitle)
	{
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setDialogTitle(dialogTitle);

		// The chooser starts from the current text of the output field, which may be empty or name
		// a folder that does not exist yet.
		File currentPath = new File(path);
		fileChooser.setCurrentDirectory(currentPath);

		return fileChooser;
	}

	/**
	 * checkErrors.
	 * 
	 * @return String
	 */
	private String checkErrors()
	{
		
		boolean verifySpAddress = true;
		String sb = "";
		SpArrayInfo spInfo = null;
		_spArray = null;
		String spAAddress = null;
		String spBAddress = null;
		
		spAAddress = _spAIp.getText();
		spBAddress = _spBIp.getText();
		
		// This is an error only when neither address is valid; one valid address is enough to
		// continue.
		if (!utils.isValidAddress(spAAddress) &&
			!utils.isValidAddress(spBAddress))
		{
			sb += "\n\t- A valid IP must be specified for either SP A or SP B .";
		}
		else
			verifySpAddress = true;
		
			
		if (verifySpAddress == true)
		{
			if ( utils.areAddressesEqual(_spAIp.getText(), _spBIp.getText()) )
			{
				sb += "\n\t- The SP IP addresses must be different.";
			}
		}

		String path = _outputPath.getText();
		if (path != null && path.length() > 0)
		{
			// The missing folder is created during the check itself, so it may exist on disk even
			// when the step is rejected for an address error.
			File pathFolder = new File(path);
			if (!pathFolder.exists())
			{
				if (!pathFolder.mkdirs())
				{
					sb += "\n\t- Failed to create output directory (" + path + ")";
				}
			}
		}

		// Local input errors are collected together and returned here, before any array lookup or
		// access check.
		if (sb.length() > 0)
		{
			return sb;
		}
	
		CapWizardProfileData wizardData = (CapWizardProfileData)getWizardData();
		
		if(vectorOfArrays == null)
			vectorOfArrays = wizardData.getSpArrays();

		String sp1 = spAAddress;
		String sp2 = spBAddress;
					
		Object m_spInfo = null;
		Object m_arrayData = null;

		_spCount = (sp1 != null && sp1.length() > 0 && sp2 != null && sp2.length() > 0) ? 2 : 1;

		int numberOfArrays = vectorOfArrays.size();


		for(int j = 0; j < numberOfArrays; j++)
		{

			SpArrayInfo array = (SpArrayInfo)vectorOfArrays.get(j);

			if (sp1 != null && sp1.length()>0 && sp2 != null && sp2.length() > 0)
			{
				_spCount = 2;
								
				// The exact-match test has to come before the overlap test, or a known array
				// entered correctly would be reported as mixing arrays. A match reuses the stored
				// array without contacting the array.
				if (array.equals(sp1, sp2))
				{
					_spArray = array;								
					_spArray.setIsDisplayed(true);
					return "";
				}
				
				String spA = array.getSpAip();
				String spB = array.getSpBip();					
				
				// An array missing either stored address cannot be compared, so it is skipped.
				if (spA == null || spB == null)
				{
					continue;
				}						
				
				// This array did not match the pair, so sharing any one address with it is treated
				// as combining SPs from different arrays.
				if ( utils.areAddressesEqual(spA, sp1) ||
					 utils.areAddressesEqual(spA, sp2) ||
					 utils.areAddressesEqual(spB, sp1) ||
					 utils.areAddressesEqual(spB, sp2) )									
				return ("\n\t- The SP addresses are not from the same array.");						
			}
		}
		
		// Reached only when no known array matched and none shared an address, so the addresses
		// are checked against the array itself.
		return checkSerialNumber(wizardData, sp1, sp2);
		
		
	}

	/**
	 * makePanel.
	 */
	private void makePanel()
	{

		_spTarget = new SPSelectionPanel();
		
		// The SP fields belong to SPSelectionPanel; keeping references lets checkErrors read the
		// same text that validateAddresses checks.
		_spAIp = _spTarget.getSPATextField();

		_spBIp = _spTarget.getSPBTextField();

		
		// Suffix and path panel:
		JPanel suffix = new JPanel();
		suffix.setLayout(new BoxLayout(suffix, BoxLayout.X_AXIS));
		suffix.add(Box.createHorizontalBox());

		_outputPath.setLayout(new BoxLayout(_outputPath, BoxLayout.X_AXIS));
		browseWorking.setMnemonic('B');
		browseWorking.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				actionBrowseWorkingDir();
			}
		});
		suffix.add(_outputPath);
		suffix.add(Box.createHorizontalStrut(5));
		suffix.add(browseWorking);
		suffix.add(Box.createHorizontalStrut(5));

		JPanel pathPanel = new JPanel();
		pathPanel.setName("Path Configuration");
		pathPanel.setBorder(BorderFactory.createTitledBorder(pathPanel.getName()));
		pathPanel.setLayout(new GridLayout(0, 1, 5, 5));
		pathPanel.add(suffix);

		// Record panel:
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(_spTarget);

		add(pathPanel);
	}

	
	
	/**
	 * checkSerialNumber.
	 * 
	 * @param wizardData
	 * @param spAAddress
	 * @param spBAddress
	 * 
	 * @return String error message, empty if the array is accessible
	 */
	private String checkSerialNumber(CapWizardProfileData wizardData, String spAAddress, String spBAddress)
	{
	
		CapProfile profile = wizardData.getProfile();
		
		// The profile is reset and given the entered addresses before the access check, which is
		// built from that profile.
		profile.resetPorts();
				
		profile.setSpAIp(spAAddress);
		profile.setSpBIp(spBAddress);

		ArrayAccessCheck arrayAccessCheck = new ArrayAccessCheck( profile, spAAddress, spBAddress);
		// On failure, _spArray stays null as set at the start of checkErrors, and the check's own
		// error text becomes _msg.
		boolean validArrayAccess = arrayAccessCheck.validate( this);

		if (!validArrayAccess)
		{
			return (arrayAccessCheck.getErrorMsg());
		}
			
		//record the newly validated array at the front of the list
		_spArray = new SpArrayInfo();
		_spArray.setArrayInfo(arrayAccessCheck);					
		_spArray.setIsDisplayed(true);					
		// The new array is inserted at index 0 and marked displayed. While this list is kept, a
		// repeat check with the same addresses finds it through the exact-match path instead of
		// validating again.
		vectorOfArrays.add(0, _spArray);
		wizardData.setEnableNext(true);					
		
		return "";
		
	}
	
	/**
	 * Returns the count from the most recent checkErrors on any instance, or 1 if none has run
	 * yet.
	 */
	public static int getSPCount()
	{
		return _spCount;
	}
	
}

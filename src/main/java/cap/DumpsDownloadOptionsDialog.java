/*
 * Modal dialog that gathers the SP addresses, a local download folder and optional FTP forwarding
 * settings, then checks array access and lists dump and SPCollect files before opening
 * DumpsDownloadFilesDialog. The constructor picks or creates a profile, and init builds the panels
 * and restores saved forwarding settings. The Next button's worker runs isInputValuesValid, which
 * refills _errorsList, _downloadFileHM and _info and sets _isValid. _doNextButtonActions acts on
 * whatever that validation last left: it either saves the forwarding choices and opens the files
 * dialog, or shows the collected errors.
 */
package cap;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.utility.SPSelectionPanel;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.arrayComms.ManageFilesList;
import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.JWorkerButton;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class DumpsDownloadOptionsDialog extends JDialog
{
	/**
	 * Per-class debug switch; addToFileHashMap writes its per-file matched and not-matched
	 * messages through it.
	 */
	public static Debuggable _debug = new Debuggable( DumpsDownloadOptionsDialog.class, false );
	/**
	 * Starts as ".", is replaced in init by the archive path, then by the trimmed path field
	 * during validation, and on Next by the absolute serial-number subfolder.
	 */
	private String _downloadPath = ".";
	private SpCollectParams _profile = null;
	private JWorkerButton _nextButton;
	private JButton _cancleButton;	
	private SPSelectionPanel _targetSPs;
	private JTextField _pPathTextField;
	private JButton _clearButton;	

	private JFrame _parent;
	/**
	 * Both collections are cleared and refilled on every validation run, so they only ever reflect
	 * the latest Next press.
	 */
	private Vector<String> _errorsList;
	/**
	 * Keyed by file name, so a file with the same name on both SPs keeps only the SP B entry,
	 * which is added last.
	 */
	private HashMap<String,NavicliFile> _downloadFileHM;
	/**
	 * Agent info from the last successful access check; null after a failed one, which skips the
	 * serial-number subfolder on Next.
	 */
	private ArrayAgentInfo _info = null;
	private boolean _isValid = false;

	private JCheckBox _fileForwardCB;
	private JComboBox _destNameCombo;
	private JTextField _idCaseNumJTextField;


	/**
	 * Restored in init from the saved default site name and overwritten on Next only when
	 * forwarding is on; it is passed to the files dialog either way.
	 */
	private FTPSiteInfo _destSite;

	/**
	 * Uses the saved profile for this SP pair or a fresh one; only non-empty addresses that pass
	 * isValidAddress overwrite the profile, and init runs last because the SP panel reads the
	 * profile's display addresses.
	 */
	public DumpsDownloadOptionsDialog( JFrame parent, String spAIp, String spBIp)
	{
		super( parent );
		_parent = parent;
		_profile =Profiles.getProfile(spAIp, spBIp);
		if(_profile == null)
			_profile = new SpCollectParams();

		if (null!=spAIp && spAIp.length()!=0 && utils.isValidAddress( spAIp ))
			_profile.setSpAIp( spAIp );
		if (null!=spBIp && spBIp.length()!=0 && utils.isValidAddress( spBIp ))
			_profile.setSpBIp( spBIp );


		init();
	}


	/**
	 * Resets only the SP selection and path field; forwarding options are left as they are.
	 */
	private void _doClearButtonActions()
	{
		_targetSPs.clear();
		_pPathTextField.setText("");

	}

	/**
	 * Enabling re-runs doDestNameCombActions so the case-number field stays disabled for a site
	 * that needs no destination directory.
	 */
	private void _doFileForwardCBActions()
	{
		if (_fileForwardCB.isSelected())
		{
			_destNameCombo.setEnabled(true);
			_idCaseNumJTextField.setEnabled(true);
			_idCaseNumJTextField.setBackground(Color.white);
			doDestNameCombActions();


		}
		else
		{
			_destNameCombo.setEnabled(false);
			_idCaseNumJTextField.setEnabled(false);
			_idCaseNumJTextField.setBackground(Color.lightGray);
		}               
	}               

	/**
	 * Does nothing visible when validation failed without recording any message.
	 */
	private void _doNextButtonActions() throws HeadlessException
	{
		if ( _isValid )
		{
			// Closes this modal dialog before the modal files dialog is opened.
			dispose();


			CAP_Settings.setFtpEnableForward(_fileForwardCB.isSelected());
			if ( _fileForwardCB.isSelected() )
			{
				FTPSiteInfo sel = (FTPSiteInfo)_destNameCombo.getSelectedItem();
				_destSite = sel;
				if (null != sel)
					CAP_Settings.setDefaultDestination(sel.getSiteName());

				// A blank case number is not saved, so the previously stored default stays in
				// place.
				String idcasenum = _idCaseNumJTextField.getText().trim();
				if (null != idcasenum && idcasenum.length() != 0)
					CAP_Settings.setDefaultDestinationDir(idcasenum);
			}

			// With access confirmed, files go into a folder named after the serial number, e.g.
			// path /archive and serial X gives /archive/X, created with any missing parents.
			if (_info!=null) {
				String destPath = null;
				String arrayName =_info.getSerialNo();
				File f = new File(_downloadPath,arrayName);
				if(!f.exists())
					f.mkdirs();
				_downloadPath =f.getAbsolutePath();

			}
			// The case number is passed as typed, without the trim used when saving it.
			DumpsDownloadFilesDialog fileDlg =new  DumpsDownloadFilesDialog(_parent, _downloadFileHM, _profile,_downloadPath, false,_destSite,_idCaseNumJTextField.getText());


			fileDlg.setVisible( true );
		}
		else if ( _errorsList.size() > 0 )
		{
			SPSelectionPanel.displayErrors( _parent, _errorsList );
		}
	}

	/**
	 * The archive path must be set before _createOptionsPanel, which seeds the path field from
	 * _downloadPath; forwarding state is restored only after the panels have created the check
	 * box, combo and text field.
	 */
	private void init()
	{
		setTitle( "Download Dumps and SPCollect Dialog" );
		setSize( new Dimension( 400, 300 ) );
		setModal( true );
		if ( _parent != null )
			setLocationRelativeTo( _parent );

		_downloadPath = CAP_Settings.getArchivePath();
		_errorsList = new Vector<String>();
		_downloadFileHM = new HashMap<String,NavicliFile>();

		Container container = getContentPane();
		container.setLayout(new BoxLayout( container, BoxLayout.PAGE_AXIS ));

		_targetSPs = new SPSelectionPanel( _profile.getSPAipForDisplay(),
				_profile.getSPBipForDisplay());
		_targetSPs.setAlignmentX( Component.LEFT_ALIGNMENT );
		container.add( _targetSPs );
		container.add( _createOptionsPanel()  );
		container.add(  _createFileForwardPanel() );
		container.add( Box.createVerticalGlue() );
		container.add( _createButtonsPanel() );
		container.add( Box.createRigidArea( new Dimension( 0,5 )));
		pack(); 

		_fileForwardCB.setSelected(CAP_Settings.isFtpEnableForward());
		_destNameCombo.setModel(CAP_FTPSettings.getFTPDestNoSYRModel());
		_idCaseNumJTextField.setEnabled(_fileForwardCB.isSelected());

		// select the CAP setting for default site if it exists in the model
		String def = CAP_Settings.getDefaultDestination();
		if (null != def && def.length() > 0)
		{               
			_destSite = CAP_FTPSettings.getFTPSiteByName(def);
			if (null != _destSite)
				_destNameCombo.setSelectedItem(_destSite);
		}       
		_idCaseNumJTextField.setText( CAP_Settings.getDefaultDestinationDir());
		doDestNameCombActions();


		// Listeners are attached below, after this initial state is set, so restoring saved values
		// here does not call the handlers.
		if (_fileForwardCB.isSelected())
		{
			_destNameCombo.setEnabled(true);
			_idCaseNumJTextField.setEnabled(true);
			_idCaseNumJTextField.setBackground(Color.white);              
			doDestNameCombActions();
		}
		else
		{
			_destNameCombo.setEnabled(false);
			_idCaseNumJTextField.setEnabled(false);      
			_idCaseNumJTextField.setBackground(Color.lightGray);              
		}                                          

		
		//Handle file forwarding
		_fileForwardCB.addActionListener(new ActionListener()
		{               
			public void actionPerformed(ActionEvent e)
			{               
				_doFileForwardCBActions();
			}
		});

		_destNameCombo.addActionListener(new ActionListener()
		{       
			public void actionPerformed(ActionEvent e)
			{      
				doDestNameCombActions();
			}               
		});
	}

	/**
	 * The path field takes all extra width through weightx 1.0, while the label keeps its natural
	 * size.
	 */
	private JPanel _createOptionsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder( BorderFactory.createTitledBorder( "Download Dumps Options" ));
		panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 0, 5, 5, 5 );

		gbc.gridx = 0;
		panel.add(new JLabel( "Download Path:" ), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		_pPathTextField = new JTextField( 20 );
		_pPathTextField.setText( _downloadPath );
		panel.add( _pPathTextField, gbc );
		gbc.gridx = 2;
		gbc.weightx = 0;

		JButton btn = new JButton( "Browse" );
		btn.setMnemonic( 'B' );
		btn.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		} );
		panel.add( btn );

		return panel;
	}


	/**
	 * Opens at the directory currently typed in the path field and offers only directories;
	 * cancelling leaves the field unchanged.
	 */
	private void browseAction() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Choose the output directory");
		File curDir = new File( _pPathTextField.getText() );
		chooser.setCurrentDirectory( curDir);

		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		//
		// disable the "All files" option.
		//
		// We only want to allow directories
		//
		chooser.setAcceptAllFileFilterUsed( false );
		FileFilter fFilter = new FileFilter()
		{
			public boolean accept(File f)
			{
				return f.isDirectory();
			}

			public String getDescription()
			{
				return "Directory";
			}
		};

		chooser.addChoosableFileFilter( fFilter );
		if ( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
		{
			String filename = chooser.getSelectedFile().getAbsolutePath();
			_pPathTextField.setText( filename);
		}
	}

	/**
	 * Two rows: the enable check box with the site combo, then the ID/case-number field.
	 */
	private JPanel _createFileForwardPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createTitledBorder( "File Forwarding Options " ));
		panel.setLayout( new GridLayout( 2, 1 ));
		panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		JPanel workPanel = new JPanel();
		workPanel.setLayout( new FlowLayout( FlowLayout.LEADING ));
		_fileForwardCB = new JCheckBox( "Enable File Forwarding. " );
		workPanel.add( _fileForwardCB );
		_destNameCombo = new JComboBox();
		workPanel.add( _destNameCombo );
		JPanel workPanel2 = new JPanel();
		workPanel2.setLayout( new FlowLayout( FlowLayout.LEADING ));
		_idCaseNumJTextField = new JTextField( 20 );
		workPanel2.add( new JLabel("ID /Case Number: " ));
		workPanel2.add( _idCaseNumJTextField );
		panel.add( workPanel );
		panel.add( workPanel2 );

		return panel;
	}               


	private JPanel _createButtonsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.LINE_AXIS ));
		panel.setAlignmentX( Component.LEFT_ALIGNMENT );

		panel.add( Box.createRigidArea( new Dimension( 5,0 ) ));
		_clearButton = new JButton( "Clear" );
		_clearButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_doClearButtonActions();
			}
		} );
		panel.add( _clearButton );

		panel.add( Box.createHorizontalGlue() );
		panel.add( Box.createRigidArea( new Dimension( 5,0 ) ));
		// Validation runs in the button's worker and navigation in its action listener; the two
		// share state only through _isValid and the error and file collections.
		_nextButton = new JWorkerButton( "Next" );

		_nextButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_doNextButtonActions();
			}
		} );
		_nextButton.setWorker( new IButtonWorker()
		{
			public void onPerformWork()
			{
				_isValid = isInputValuesValid();
			}

			public void onButtonPress() {}
		} );
		panel.add( _nextButton );

		panel.add( Box.createRigidArea( new Dimension( 5,0 ) ));
		_cancleButton = new JButton( "Cancel" );
		_cancleButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Closes without saving any settings or touching the profile.
				dispose();
			}
		} );
		panel.add( _cancleButton );
		panel.add( Box.createRigidArea( new Dimension( 5,0 ) ));

		return panel;
	}

	/**
	 * Enables the ID/case-number field only when the selected site requires a destination
	 * directory. With no site selected, the field is disabled.
	 */
	private void doDestNameCombActions()
	{
		FTPSiteInfo sel = (FTPSiteInfo)_destNameCombo.getSelectedItem();
		
		if (null != sel && sel.needsDestDir())
		{
			_idCaseNumJTextField.setEnabled(true);
			_idCaseNumJTextField.setBackground(Color.white);
		}
		else 
		{
			_idCaseNumJTextField.setEnabled(false);
			_idCaseNumJTextField.setBackground(Color.lightGray);
		}                                         
	}                                              

	/**
	 * Runs every check even after an earlier one fails, so one press reports all problems
	 * together. The only exception is forwarding with no site selected, which returns false at
	 * once.
	 */
	private boolean isInputValuesValid()
	{
		// The path is taken from the field here, so edits made after the last Browse are used.
		_downloadPath = _pPathTextField.getText().trim();
		
		_errorsList.clear();
		_downloadFileHM.clear();
		boolean valid;

		valid = _targetSPs.validateAddresses(  _errorsList );
		if ( valid )
		{
			String ipA = _targetSPs.getSPAAddress().trim();
			String ipB = _targetSPs.getSPBAddress().trim();

			// A blank SP keeps the profile's earlier address, but the access check and file
			// listing still receive the blank string.
			if (ipA.length()>0)
				_profile.setSpAIp( ipA );
			if (ipB.length()>0)
				_profile.setSpBIp( ipB );


			ArrayAccessCheck aCheck = new ArrayAccessCheck( _profile, ipA , ipB );                      
			// On success both non-blank SPs are listed; for example, if SP A lists two matching
			// files and SP B lists none, the map holds two entries and validation passes.
			if ( aCheck.validate( this ))
			{
				_info = aCheck.getAgentInfo();

				
				if (ipA.length()>0) {
					addToFileHashMap(  ipA );
				}
				if (ipB.length()>0) {
					addToFileHashMap(  ipB);
				}
				// Access can succeed and still fail validation when neither SP has a matching
				// file.
				if (_downloadFileHM.size() == 0)
				{
					_errorsList.add( new String( "No files to download." ));
					valid = false;
				}
			}
			else
			{
				_info = null;
				valid = false;
			}
		}


		// The path only has to exist; it is not checked to be a directory.
		if ( _downloadPath == null
				|| _downloadPath.length() == 0
				|| !(new File( _downloadPath ).exists()))
		{
			valid = false;
			_errorsList.add( new String( "Download Path is not valid!" ));
		}

		if (_fileForwardCB.isSelected())
		{
			FTPSiteInfo sel = (FTPSiteInfo)_destNameCombo.getSelectedItem();
			if (null == sel)
			{
				_errorsList.add( new String( "Please select a valid destination." ));
				return false;
			}

			// The check compares the untrimmed text, so a case number made only of spaces passes.
			if (sel.needsDestDir() && _idCaseNumJTextField.getText().equals(""))
			{
				valid = false;
				_errorsList.add( new String( "ID/Case Number can not be empty" ));
			}   

			// Authentication is skipped for a site named SYR in any letter case, and when
			// validation has already failed. A failed login does not fail validation; it unchecks
			// forwarding, so Next then saves forwarding as disabled and leaves the destination
			// unchanged.
			if (!sel.getSiteName().equalsIgnoreCase("SYR") && valid)
			{
				if (!sel.isAuthenticationValid(_parent))
				{       
					Logger.report("Unable to authenticate with FTP site. FTP forwarding disabled.");                                                                              
					_fileForwardCB.setSelected(false);                                                                                
				}
			}
		}

		return valid;

	}

	/**
	 * Lists the files on one SP and adds those whose whole name matches spcPattern or
	 * dmpFilePattern from ZipProcess. A failed or interrupted listing is only logged, so that SP
	 * adds nothing and validation continues.
	 */
	private void addToFileHashMap(String spIp ) {
		
		ManageFilesList cmd = new ManageFilesList( _profile, spIp );
		try {
			if (cmd.runCommand()) {
				Vector filesVec = cmd.getFileVector();
				
				for (int ii=0; ii < filesVec.size(); ii++) {
					NavicliFile file = (NavicliFile) filesVec.elementAt( ii );
					String filename = file.getName();

					Matcher m1 = ZipProcess.spcPattern.matcher( filename );
					Matcher m2 = ZipProcess.dmpFilePattern.matcher( filename );
					
					if (m1.matches() || m2.matches()) {
						_debug.debugMessage(spIp+":"+filename+" MATCHED");
						// add to hashMap
						_downloadFileHM.put(file.getName(), file);

					} else {
						_debug.debugMessage(spIp+":"+filename+" Not matched");						
					}
				}
				
			}
			else
				Logger.report( cmd.getDisplayCmd() + " failed. " );
		} catch (InterruptedException e) {
			Logger.report( cmd.getDisplayCmd() + " intterupted. " );
		}
		
	}

}

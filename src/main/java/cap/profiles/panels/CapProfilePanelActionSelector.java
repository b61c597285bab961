package cap.profiles.panels;

import cap.ftp.CAP_FTPSettings;
import cap.utility.SPSelectionPanel;
import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;
import cap.wizard.capture.OldCaptureWizard;
import cap.wizard.capture.OldCaptureWizardData;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CapProfile Panel is dialog CAP users can manipulate to configure the
 * actions for the Capture Process.
 */
public class CapProfilePanelActionSelector extends OldCapProfilePanel implements OldCapWizardPanelInterface
{
	// action selection check boxes
	private JCheckBox _collectArrayInfoCB;
	private JCheckBox _collectHostInfoCB;
	private JCheckBox _collectSwitchInfoCB;
	private JCheckBox _collectCelerraInfoCB;
	private JCheckBox _configSPC;
    // connection parameters
	private SPSelectionPanel _targetSP;

    // file forwarding parameters
	private JCheckBox _fileForwardCB; // forward (send) these files to a central storage facility
	private JComboBox _destNameCombo;
	private JLabel _idCaseLabel; // case number label
	private JTextField _idCaseNumJTextField;

	private CapProfile _profile;
	private ArrayAgentInfo _info = null;

	/**
	 * Runs the access check when the worker fires. Controls are disabled first so the addresses
	 * and choices cannot change while checkAccess reads them; verifyInput re-enables them only
	 * when verification fails.
	 */
	private IButtonWorker _worker = new IButtonWorker()
    {
        public void onButtonPress()
        {
        }

        public void onPerformWork()
        {
        	setComponentsState(false);
            checkAccess();
        }
    };
  //----------------------------------------------------------------
	/**
    *  constructor
    *
    *  @param name panel classification within the gui: 'General','NaviCLI','Hosts'
    */
	public CapProfilePanelActionSelector(OldCapWizard wizard, String name)
	{
	    // A null parent frame is passed on to the three-argument constructor.
	    this(wizard, name, null);
	}

	public CapProfilePanelActionSelector(String name, JFrame parentFrame)
    {
	    // This constructor has no wizard and does not call setName, so the panel keeps whatever
	    // name the superclass gives it.
	    super(null, name, parentFrame);
    }
	
   /**
    *  constructor
    *
    *  @param name panel classification within the gui: 'General','NaviCLI','Hosts'
    */
	public CapProfilePanelActionSelector(OldCapWizard	wizard,
								 String				name,
								 JFrame				parentFrame )
    {
        // The superclass always receives the fixed title "Capture Actions"; the caller's name goes
        // to setName and is used as the titled border of the actions panel.
        super( wizard, "Capture Actions", parentFrame );
        setName( name );
    }
	
	/**
	 * Action to load the contents of a profile into the GUI's controls / settings.
	 * 
	 * @param profile  configuration to load.
	 */
	public void loadFromProfile( CapProfile profile )
	{
		// The profile is stored even when null, but the controls are updated only for a non-null
		// profile. verifyInput and checkAccess later dereference _profile without a null check.
		_profile = profile;
if( profile != null )
{
	
		// update controls with loaded values...

		// connection parameters SP display/edit controls...
		String addrA = profile.getSPAipForDisplay();
		_targetSP.setSPAAddress( addrA );

		String addrB = profile.getSPBipForDisplay();
		_targetSP.setSPBAddress( addrB );
		
		// A profile with no SP A and no SP B address is forced to collect SPCollect data, because
		// only that path lets the user enter addresses.
		if( addrA.length() == 0 && addrB.length() == 0 )
		{
			profile.setCollectSpc( true );
		}

		
		boolean bCollectSpc = profile.isCollectSpc();
		_collectArrayInfoCB.setSelected( bCollectSpc );
		// The host, switch and Celerra options are usable only while array collection is on. When
		// it is off they are disabled, and the host and switch boxes are also cleared, but the
		// Celerra box keeps its checked state.
		if( bCollectSpc )
		{
			_collectSwitchInfoCB.setSelected( profile.isCollectSwitches() );
			_collectSwitchInfoCB.setEnabled( true );
			
			_collectHostInfoCB.setSelected( profile.isCollectHosts() );
			_collectHostInfoCB.setEnabled( true );
			
			_collectCelerraInfoCB.setSelected(profile.isCollectCelerra());
			_collectCelerraInfoCB.setEnabled(true);
		}
		else
		{
			_collectSwitchInfoCB.setSelected( false );
			_collectSwitchInfoCB.setEnabled( false );
			
			_collectHostInfoCB.setSelected( false );
			_collectHostInfoCB.setEnabled( false );
			
			_collectCelerraInfoCB.setEnabled( false );
		}

		// A profile with limit control set locks the array checkbox and the address fields and
		// hides quit; editable needs both no limit and SPCollect on.
		boolean bAllowControl = profile.isLimitControl() == false;
		
		// Only allow the quit/exit button if the profile does not limit control.
		_manager.setQuitButton( bAllowControl );
		_collectArrayInfoCB.setEnabled(
				bAllowControl );

		_configSPC.setEnabled(profile.isCollectSpc());
		
		
		boolean editable = bAllowControl & profile.isCollectSpc();
		_targetSP.getSPATextField().setEditable( editable );
		_targetSP.getSPBTextField().setEditable( editable );

		
        // file forwarding parameters...
        boolean bFtpFwd = CAP_Settings.isFtpEnableForward();
        _fileForwardCB.setSelected( bFtpFwd );

        // Use the abridged destination list that does not include SYR
        _destNameCombo.removeAllItems();
        // The combo is cleared before it is refilled, so reloading a profile does not duplicate
        // entries.
        ArrayList destList = CAP_FTPSettings.getFTPDestNamesListNoSYR();

        for (int i = 0; i < destList.size(); i++)
        {
        	String theDestName = (String) destList.get(i);        	
            _destNameCombo.addItem(theDestName);
        }
        
        // Get default destination name and set selection to that name in the
        // combo box
        String theDefDestName = CAP_Settings.getDefaultDestination();

        // The match ignores case. If several entries match, the last one wins; if none match, the
        // combo keeps its first item.
        if( theDefDestName != null && theDefDestName.length() != 0 )
        {
                for (int i = 0; i < _destNameCombo.getItemCount(); i++)
                {
                    if( ((String) _destNameCombo.getItemAt(i)).equalsIgnoreCase( theDefDestName ) )
                        _destNameCombo.setSelectedIndex(i);
                }
        }

        String theDefDestDir = CAP_Settings.getDefaultDestinationDir();
        
        // The saved ID/case number is shown only when forwarding is on; otherwise the field is
        // emptied.
        if ( _fileForwardCB.isSelected()
       		 && theDefDestDir != null && theDefDestDir.length() != 0 )
        {
            _idCaseNumJTextField.setText(theDefDestDir);
        }
        else
        {
            _idCaseNumJTextField.setText("");
        }

        if ( _fileForwardCB.isSelected() )
        {
            _destNameCombo.setEnabled(true);
            _idCaseNumJTextField.setEnabled(true);

            _idCaseNumJTextField.setBackground(Color.white);

            // Runs after the generic enable above so the selected destination can disable the
            // field again.
            enableIdCaseNumDependsOnCombo();
        }
        else // CB is not selected, so disable Id/Case# JTextField
        {
            _destNameCombo.setEnabled(false);
            _idCaseNumJTextField.setEnabled(false);

            _idCaseNumJTextField.setBackground(Color.lightGray);
        }
        // Called last so the Finish button reflects the checkbox states set above.
        setFinishState();
     }
	}

	
	
	/**
	 * Builds the controls and lays out the connection, action and file forwarding panels. It must
	 * run before loadFromProfile, which dereferences these fields.
	 */
	public void makePanel()
	{ 
		// action selection controls...
        _collectArrayInfoCB = new JCheckBox( "Collect Storage System Information" );
        _collectArrayInfoCB.setToolTipText( "Select to run an SPCollect an array." );
        _collectArrayInfoCB.addItemListener(new   ItemListener()
        {
            public void itemStateChanged( ItemEvent evt )
            {
                collectArrayInfoCBClick(evt);
            }
        });

        _collectSwitchInfoCB = new JCheckBox( "Collect Switch Information" );
        _collectSwitchInfoCB.setToolTipText( "Select to collect detailed data on switch configurations." );
        _collectSwitchInfoCB.addItemListener( new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                setFinishState();
            }
        });
        
        _collectCelerraInfoCB = new JCheckBox("Collect Celerra Information");
        _collectCelerraInfoCB.setToolTipText("Select to collect detailed data on Celerra configurations.");
        _collectCelerraInfoCB.addItemListener( new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                setFinishState();
            }
        });

        _collectHostInfoCB = new JCheckBox( "Collect Host Information" );
        _collectHostInfoCB.setToolTipText( "Select to collect detailed data on host configurations." );
        _collectHostInfoCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                setFinishState();
            }
        });
        
        _configSPC = new JCheckBox( "Configure SPCollect settings" );
        _configSPC.setToolTipText("Check to configure timeout parameters for the SPCollect routine.");
		// Starts disabled; loadFromProfile enables it only when the profile collects SPCollect
		// data.
		_configSPC.setEnabled(false);
        _configSPC.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                setFinishState();
            }
        });

        // file forwarding controls...
        _fileForwardCB = new JCheckBox("Enable File Forwarding. ");
        // Forwarding starts on; loadFromProfile then overwrites it from the global FTP setting.
        _fileForwardCB.setSelected(true);
        _fileForwardCB.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                mFileForwardCBClick(evt);
            }
        });

        // combo box for the destination names, filled in loadFromProfile
        _destNameCombo = new JComboBox();
        _destNameCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                mDestNameComboSelect(evt);
            }
        });

        // lay out the display controls...
		
		setBorder( BorderFactory.createEmptyBorder() );  // turns OFF the title bar around the whole panel 
        setLayout(new BoxLayout( this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT );

        add( createConnectionPanel() );
        
        add( createActionsPanel() );
        
        add( createFileForwardingPanel() );
	}
	
	//----------------------------------------------------------------
    /**
    *  creates a panel allowing user to define target SP addresses
    *  a.ka. SPA & SPB.
    *
    *@return  JPanel for this panel's base
    */
    private JPanel createConnectionPanel( )
    {
	    _targetSP = new SPSelectionPanel();
	    return _targetSP;
    }
    
    //----------------------------------------------------------------
    /**
    *  creates a panel allowing user to define capture actions to be performed for 
     * this array.
    *
    *@return  JPanel for this panel's base
    */
    private JPanel createActionsPanel( )
    {
        JPanel panel = new JPanel(  );
        panel.setBorder( BorderFactory.createTitledBorder(getName()) );
        panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS) );

        JPanel subPanel = new JPanel(  );

        JPanel row1 = new JPanel( );
        row1.setLayout( new BoxLayout(row1, BoxLayout.X_AXIS) );
        row1.add( _collectArrayInfoCB );
        row1.add( Box.createHorizontalGlue() );
        panel.add( row1 );

        JPanel row2 = new JPanel( );
        row2.setLayout( new BoxLayout(row2, BoxLayout.X_AXIS) );
        row2.add( _collectHostInfoCB );
        row2.add( Box.createHorizontalGlue() );
        panel.add( row2 );

        JPanel row3 = new JPanel( );
        row3.setLayout( new BoxLayout(row3, BoxLayout.X_AXIS) );
        row3.add( _collectSwitchInfoCB );
        row3.add( Box.createHorizontalGlue() );
        panel.add( row3 );
  
        JPanel row4 = new JPanel( );
        row4.setLayout( new BoxLayout(row4, BoxLayout.X_AXIS) );
        // Only a vertical gap separating the collection options from the SPCollect configuration
        // option.
        row4.add( Box.createVerticalStrut(15) );
        panel.add( row4 );
  
        JPanel row5 = new JPanel( );
        row5.setLayout( new BoxLayout(row5, BoxLayout.X_AXIS) );
        row5.add( _configSPC );
        row5.add( Box.createHorizontalGlue() );
        panel.add( row5 );              

        // The Celerra checkbox is laid out only when Celerra is enabled, but it is still created,
        // loaded, saved and used in routing either way.
        if (CAP_Settings.isCelerraEnabled())
        {
	        JPanel row6 = new JPanel( );
	        row6.setLayout( new BoxLayout(row6, BoxLayout.X_AXIS) );
	        row6.add( _collectCelerraInfoCB );
	        row6.add( Box.createHorizontalGlue() );
	        panel.add( row6 );
        }
	    
	    return panel;
    }
    
    
    //----------------------------------------------------------------
    /**
    *  creates a panel allowing user to define file forwarding objects
    *
    *@return  JPanel for this panel's base
    */
    private JPanel createFileForwardingPanel( )
    {
        // file forwarding controls...
        _idCaseLabel = new JLabel("ID /Case Number: ");

        _idCaseNumJTextField = new JTextField(20);

        JPanel row1 = new JPanel();
        row1.setLayout(new FlowLayout(FlowLayout.LEFT));
        row1.add(_fileForwardCB);
        row1.add(_destNameCombo);

        JPanel row2 = new JPanel();
        row2.setLayout(new FlowLayout(FlowLayout.LEFT));
        row2.add(_idCaseLabel);
        row2.add(_idCaseNumJTextField);

        JPanel rows = new JPanel();
        rows.setBorder( BorderFactory.createTitledBorder("File Forwarding Options "));
        rows.setLayout(new GridLayout(2, 1));
        rows.add(row1);
        rows.add(row2);
        
        return rows;
    }

	
	 /**
	 * Validates the fields on this panel.
	 */
	public boolean verifyInput( CapProfile profile )
	{
		// When array collection is off and the profile has no SP A or SP B address, array
		// collection is switched back on, since there is no array to work with otherwise.
		if( !_collectArrayInfoCB.isSelected() )
		{	// not collecting SPC's
			String spa = _profile.getSpAIp().trim();
			String spb = _profile.getSpBIp().trim();
			
			if( spa.length() > 0 || spb.length() > 0 )
			{	// the profile already has addresses
			}
			else
			{ 	// no profile addresses, so collect the SPC
				_collectArrayInfoCB.setSelected( true );
			}
		}

		ArrayList errors = new ArrayList();
		// Address errors are shown to the user and stop verification before any communications
		// check.
		if( _targetSP.validateAddresses( errors ) == false )
		{	// display some errors and bail...
			SPSelectionPanel.displayErrors( this, errors );
			return false;
		}

		// verify proper SPCollect configuration
		// -- for our purposes, if the SPC paramters are disabled, assume they are 
		//    already configured.
		if (!_configSPC.isSelected())
		{
			// Without SPCollect configuration, a communications factory must already resolve for
			// SP A, or for SP B when SP A is empty. On failure the configure box is checked so the
			// user is sent to fix it.
			try {
				String spAddress = _targetSP.getSPAAddress();
				if (spAddress.length() == 0) {
					spAddress = _targetSP.getSPBAddress();
				}
				profile.getCommsFactory(spAddress);
			} catch (InvalidParameterException e) {
				Logger.report(e.getMessage());
				Logger.report("Please specify a valid communications executable");
				_configSPC.setSelected(true);
				return false;
			}

		}

		// make sure we have an ID/Case number if we are forwarding files...
		if( _collectArrayInfoCB.isSelected() && _fileForwardCB.isSelected() )
		{
			String idCase = _idCaseNumJTextField.getText();
			if( idCase== null || idCase.length() == 0 )
			{
				Logger.report( "Please specify ID / Case Number for file forwarding" );
				return false;
			}
		}

		// Verification passes only after checkAccess has found agent info, so a failed or skipped
		// access check blocks the wizard.
		if( _info == null )
			return false;
		else
			return true;
	}


	/**
	 * Finds or creates the profile for the chosen addresses and then validates the connection.
	 * _info is reset first so a stale result cannot pass verifyInput.
	 */
	private void checkAccess()
	{
		// Retrieve the needed parameters...
		String spAddressA = _targetSP.getSPAAddress().trim();
		String spAddressB = _targetSP.getSPBAddress().trim();
		_info = null;

		if( _collectArrayInfoCB.isSelected() )
		{
			// use the entered address values...
		}
		else
		{	// use the profile's addresses if it has any
			String spa = _profile.getSpAIp().trim();
			String spb = _profile.getSpBIp().trim();
			
			// With array collection off, the profile's own addresses replace the typed ones only
			// if at least one of them is non-empty.
			if( spa.length() > 0 || spb.length() > 0 )
			{
				spAddressA = spa;
				spAddressB = spb;
			}
		}

		CapProfile enteredProfile;
		enteredProfile = Profiles.getProfile( spAddressA, spAddressB );
		// When no stored profile matches, the current profile takes the entered addresses and is
		// used itself.
		if( enteredProfile == null )
		{	// no profile for these addresses, use the current one
			_profile.setSpAIp( spAddressA );
			_profile.setSpBIp( spAddressB );
			enteredProfile = _profile; 
		}
		
		try 
		{
			// SP A is used when it is non-empty; otherwise SP B is used.
			if (spAddressA.length() > 0) {
				enteredProfile.getCommsFactory(spAddressA);
			} else {
				enteredProfile.getCommsFactory(spAddressB);				
			}
			_validateConnection( spAddressA, spAddressB, enteredProfile);
		} catch (Exception e) {
			Logger.report(enteredProfile.getPathForMode() + " does not exist, or is not a valid exeutable.");
			Logger.report("Select Tools->Profiles and specify a valid cli/seccli executable for profile: '" + enteredProfile.getName() + "' then try again");
		}

	}

	/**
	 * Validates array access and adopts a profile named by the array serial number. The new
	 * profile is written back into the wizard data.
	 */
	private void _validateConnection( String spAddressA, String spAddressB, CapProfile validProfile
									)
	{
		ArrayAccessCheck aac = null;
		try
		{
			aac = new ArrayAccessCheck( validProfile, spAddressA, spAddressB);
			if( aac.validate(this) )
			{
				_info = aac.getAgentInfo();

				// now that we know the array,
				// create a profile for this array with the serial number as its name...
				// if the profile already exists, just select that one...
				if( _info != null )
				{
					CapProfile newProfile = null;
					// When a profile with this serial number already exists and is a different
					// object, it takes the validated addresses including ports. A new one is
					// created by saving the validated profile under the serial number.
					newProfile = Profiles.getNamedProfile( _info.getSerialNo() );
					if( newProfile == null )
					{
						newProfile = validProfile;
						newProfile.saveAs( _info.getSerialNo() );
					}
					else if( newProfile != validProfile )
					{
						String ipA = validProfile.getSpAIpWithPort();
						String ipB = validProfile.getSpBIpWithPort();
						newProfile.setSpAIp( ipA );
						newProfile.setSpBIp( ipB );
					}

					String archiveDir = newProfile.getOutputPath();
					// An output path equal to the archive root gets the serial number as a
					// subdirectory, e.g. archive root A becomes A + separator + serial, so each
					// array's captures stay apart.
					if( archiveDir.equalsIgnoreCase(CAP_Settings.getArchivePath()) )
					{	// force it to have the serialno as a subdirectory
						archiveDir = archiveDir + File.separator + _info.getSerialNo();
						newProfile.setOutputPath( archiveDir );
					}
					
					_profile = newProfile;
					OldCaptureWizardData cwd = (OldCaptureWizardData)_manager.getData();
					cwd.setProfile( newProfile );
				}
			}
		}
		catch( Exception ex )
		{	// just report any errors
			Logger.report( ex.getMessage() );
		}
	}

    /**
    *  Enable / Disable the components.
    *
    *@param  bState true = components are enabled, false components are disabled 
    */
    public void setComponentsState( boolean bState )
    {
        // The Celerra checkbox and the forwarding combo and text field are not touched here.
        _collectHostInfoCB.setEnabled( bState );
        _collectSwitchInfoCB.setEnabled( bState );
        _configSPC.setEnabled( bState );
        _fileForwardCB.setEnabled( bState );
        _collectArrayInfoCB.setEnabled( bState );
        _targetSP.getSPATextField().setEditable( bState && _collectArrayInfoCB.isSelected() );
        _targetSP.getSPBTextField().setEditable( bState && _collectArrayInfoCB.isSelected() );
    }


	/**
	 * Action to save the GUI's controls / settings into the given profile.
	 * 
	 * @param profile profile to update.
	 */
	public CapProfile saveToProfile( CapProfile profile )
	{
        // save array info
		if( _collectArrayInfoCB.isSelected() )
		{
			// Addresses are saved only when array collection is on. A failing setter is logged and
			// the other settings are still saved.
			try
			{
		        profile.setSpAIp( _targetSP.getSPAAddress() );
		        profile.setSpBIp( _targetSP.getSPBAddress() );
			}
			catch( Exception ex )
			{
			    Logger.report( ex );
			}
		}
		
	
		// collection settings
		profile.setCollectSpc( _collectArrayInfoCB.isSelected() );
		profile.setCollectHosts( _collectHostInfoCB.isSelected() );
		profile.setCollectSwitches( _collectSwitchInfoCB.isSelected() );
		profile.setCollectCelerra( _collectCelerraInfoCB.isSelected() );
		
		// if the output path does not exist, make it exist...
		String path = profile.getOutputPath();
       	File dir = new File( path );
        // dir can never be null after new. A failed mkdirs is only logged and the profile is
        // returned anyway.
        if( dir == null || !dir.exists() )
        {
        	if( !dir.mkdirs() )
        		Logger.report( "Unable to create output directory: " + path );
        }

		
	    // save forwarding settings...
        if( _fileForwardCB.isSelected() )
        {
        	// Forwarding settings are global CAP_Settings values, not per profile. Empty
        	// destination or case values leave the previous defaults in place.
        	CAP_Settings.setFtpEnableForward(true);
            
            String dest = (String)_destNameCombo.getSelectedItem();
            if( dest != null && dest.length() != 0 )
            	CAP_Settings.setDefaultDestination( dest );

            String caseDir = _idCaseNumJTextField.getText().trim();

            if( caseDir != null && caseDir.length() != 0 )
            	CAP_Settings.setDefaultDestinationDir( caseDir );
        }
        else
        {
        	CAP_Settings.setFtpEnableForward(false);
        }
		
		return( profile );
	}

		public boolean performBack(Object data)
		{
			return( true );
		}

	   public boolean performNext(Object data)
	   {
		    return( true );
	   }

    //------------------------------------------------------
    /**
    *  <b>Description:</b> Takes information from the capture wizard & syncs the
     * data from those setttings back into the wizard's profile.
    *  @return access success status.
    */
    public boolean performFinish(Object data)
    {
    	// if we are not collecting arrays, we haven't validated access, but
    	// ideally we have an agent info object...
    	if(_collectArrayInfoCB.isSelected())
    	{
    		// Wizard data is saved only when array collection is on.
    		save(data);
    	}
        return ( true );
    }

    //------------------------------------------------------
    /**
    *  <b>Description:</b> Not implemented in executable.
    *
    */
    public boolean performCancel(Object data)
    {
        return (true);
    }

    //------------------------------------------------------
    public void perform(Object data)
    {
    }

	public void init( Object data )
	{
	}


		public void load(Object data)
		{
			if( data instanceof OldCaptureWizardData )
			{
			    OldCaptureWizardData cwd = (OldCaptureWizardData)data;
			    // The worker must be registered before use; it runs checkAccess.
			    setWorkerAction( _worker );
			    loadFromProfile( cwd.getProfile() );
			    // Set after loadFromProfile, so the wizard's configure choice overrides the loaded
			    // state.
			    _configSPC.setSelected( cwd.configSPC );
			}
		}
		
	 //------------------------------------------------------
    public boolean verifyInput(Object data)
    {
    	if( data instanceof OldCaptureWizardData )
    	{
    		OldCaptureWizardData wData = (OldCaptureWizardData)data;
    		CapProfile profile = wData.getProfile();
    		
    		// Controls are re-enabled only on failure; after success they stay disabled by the
    		// worker.
    		boolean verify = verifyInput( profile );
    		if( !verify )
    		{
    			setComponentsState( true );
    			return false;
    		}
    	}
    	return true;
    }
	public void save(Object data)
	{
		if( data instanceof OldCaptureWizardData )
		{
    	    OldCaptureWizardData cwd = (OldCaptureWizardData)data;
    	    // The Celerra choice is not copied to the wizard fields, only to the profile through
    	    // saveToProfile.
    	    cwd.collectHost = _collectHostInfoCB.isSelected();
    	    cwd.collectSPC = _collectArrayInfoCB.isSelected();
    	    cwd.collectSwitch = _collectSwitchInfoCB.isSelected();
    		cwd.configSPC = _configSPC.isSelected();
    		saveToProfile( cwd.getProfile());
		}
	}

	public void finishAction(Object data) 
	{
		if( data instanceof OldCaptureWizardData )
		{
    	    OldCaptureWizardData cwd = (OldCaptureWizardData)data;
    		saveToProfile( cwd.getProfile());
		}
	}
	
	/**
	 * Routing priority: SPCollect configuration, then hosts, switches, Celerra. SPCollect
	 * configuration is considered only when array collection is on. With nothing selected the
	 * panel returns its own name.
	 */
	public String getNextPanel(Object data)
	{
		String nextPanel = this.getName();
		
		if( _collectArrayInfoCB.isSelected() )
		{
			if( _configSPC.isSelected())
					nextPanel = OldCaptureWizard.PANEL_SPC_CONFIG;
			else if( _collectHostInfoCB.isSelected() ) 
				nextPanel = OldCaptureWizard.PANEL_COLLECT_HOST;
			else if( _collectSwitchInfoCB.isSelected() ) 
				nextPanel = OldCaptureWizard.PANEL_COLLECT_SWITCH;
			else if (_collectCelerraInfoCB.isSelected())
				nextPanel = OldCaptureWizard.PANEL_COLLECT_CELERRA;
		}
		else if( _collectHostInfoCB.isSelected() ) 
			nextPanel = OldCaptureWizard.PANEL_COLLECT_HOST;
		else if( _collectSwitchInfoCB.isSelected() ) 
			nextPanel = OldCaptureWizard.PANEL_COLLECT_SWITCH;
		else if( _collectCelerraInfoCB.isSelected())
			nextPanel = OldCaptureWizard.PANEL_COLLECT_CELERRA;

		return nextPanel;
	}

	/**
	* Call to get the JPanel that you created for the pcw
	*
	* @return JPanel - Returns the JPanel you wish to be shown in the pcw
	*/
	public JPanel getPanel(Object data)
	{
		return( this );
	}

    	
	/**
	 * Looks-up the selected item in the _destNameCombo in order to
	 * return a string name of that item.
	 * @return the selected destination name
	 */
	private String getSelectedDestName()
	{
		String destName = (String)_destNameCombo.getSelectedItem();
		
		return destName;
	}

	
	private void enableIdCaseNumDependsOnCombo()
	{
	    String destName = getSelectedDestName();
	
	    if (destName == null || destName.length() == 0)
	    	return;
	
	    // Only the SYR destination disables the ID/case field, compared ignoring case. An empty or
	    // null selection leaves the field unchanged.
	    if (destName.equalsIgnoreCase("SYR"))
	    {
	        _idCaseNumJTextField.setEnabled(false);
	        _idCaseNumJTextField.setBackground(Color.lightGray);
	
	    }
	    else
	    {
	        _idCaseNumJTextField.setEnabled(true);
	        _idCaseNumJTextField.setBackground(Color.white);
	    }
	}

    
	private void setFinishState()
	{
		// Finish is turned off while any later panel is needed. It is turned on only for array
		// collection alone; with nothing selected the button is left as it is.
		if (_configSPC.isSelected() == true || _collectHostInfoCB.isSelected() || _collectSwitchInfoCB.isSelected()
				|| _collectCelerraInfoCB.isSelected())
		{
		    _manager.setFinishButton( false );
		}
		else if( _collectArrayInfoCB.isSelected() )
		{
		    _manager.setFinishButton( true );
		}
	}

	   
	private void collectArrayInfoCBClick(ItemEvent evt)
	{
		boolean enabled = false;	// assume disabled...
		if(evt.getStateChange() == ItemEvent.SELECTED 	)
		{
			// Selecting the box enables dependents only when there is no profile or the profile
			// does not limit control; deselecting always disables them.
			enabled = _profile == null || !_profile.isLimitControl();
		}
        _targetSP.getSPATextField().setEditable( enabled );
        _targetSP.getSPBTextField().setEditable( enabled );
        _configSPC.setEnabled(enabled);
        _collectSwitchInfoCB.setEnabled(enabled);
        _collectHostInfoCB.setEnabled(enabled);
        _fileForwardCB.setEnabled(enabled);
		// The forwarding combo and field follow the array box only while forwarding is checked.
		if( _fileForwardCB.isSelected())
		{
			_destNameCombo.setEnabled( enabled );
			_idCaseNumJTextField.setEnabled( enabled );
		}
		setFinishState();
	}



    private void mFileForwardCBClick(ItemEvent evt)
    {
        if (_fileForwardCB.isSelected())
        {
            _destNameCombo.setEnabled(true);
            _idCaseNumJTextField.setEnabled(true);

            _idCaseNumJTextField.setBackground(Color.white);

            enableIdCaseNumDependsOnCombo();
        }
        else // CB is not selected, so disable Id/Case# JTextField
        {
            _destNameCombo.setEnabled(false);
            _idCaseNumJTextField.setEnabled(false);

            _idCaseNumJTextField.setBackground(Color.lightGray);
        }
		setFinishState();
    }

    private void mDestNameComboSelect(ItemEvent evt)
    {
        enableIdCaseNumDependsOnCombo();
		setFinishState();
    }
} // class

package cap.utility;

import cap.CapIpListManager;
import cap.CapListManager;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.config.CapProfile;

import java.awt.BorderLayout;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A panel to get a list of switches from the user.
 */
public class SwitchCollectPanel extends CapWizardPanel
{
    // Class data
    private JCheckBox           collectSwitchDataCB;
    /**
     * The only switch list on this panel; no excluded list is shown.
     */
    private CapListManager      includedListManager = new CapIpListManager();      
    private DefaultListModel    listModel           = new DefaultListModel();
    private JButton             clearButton         = new JButton("Clear All");

    /**
     * Constructor.
     */
    public SwitchCollectPanel( CapWizard wizard, String title )
    {
        super( wizard, title);
        makePanel();
    }

    /**
     * Get data from the UI fields.
     */
    public void getDataFromUi()
    {
        CapWizardProfileData        data;
        CapProfile                  profile;

        data = (CapWizardProfileData) getWizardData();
        profile = data.getProfile();
        if (profile != null)
        {
            profile.setCollectSwitches( collectSwitchDataCB.isSelected());
            // The excluded switch list is always saved empty.
            profile.setSwitchIpAddresses(includedListManager.getListAsVector());
            profile.setExcludedSwitchIpAddresses(new Vector());
        }
    }

    /**
     * Put data on the UI fields.
     *
     *@param data - Wizard data.
     *@param newProfile - True = new profile.
     */
    public void putDataOnUi( CapWizardData data, boolean newProfile )
    {
        CapWizardProfileData        theData = (CapWizardProfileData) data;
        // New profiles, and existing ones with no profile object, default to collecting switches.
        boolean                 collectSwitches = true;

        if (!newProfile)
        {
            CapProfile              profile;

            profile = theData.getProfile();
            if (profile != null)
            {
                collectSwitches = profile.isCollectSwitches();
                // The list is only loaded for an existing profile; for a new one it keeps its
                // current contents.
                includedListManager.setList(profile.getSwitches());
            }
        }

        // setSelected fires no action event, so the list and Clear button enabled state is not
        // updated here.
        collectSwitchDataCB.setSelected( collectSwitches );
    }

    /**
     * Perform data validation.
     *
     *@param showMsg - True = display error dialog box.
     *
     *@return True if data is valid.
     */
    public boolean verifyInput( boolean showMsg )
    {
        // Verify data

        if (!getValid()  &&  showMsg)
        {
            String theMsg = "";

            theMsg += "\n\t- No 'Switches to Query' or 'Excluded Switches' defined";
            theMsg += "\n\n\t- If you do not wish to specify any switches,";
            theMsg += "\n\t  please uncheck the 'Collect Switch Information' checkbox on the initial panel.";

            JOptionPane.showMessageDialog( this,
                "Please fix the following errors:" + theMsg, "The following errors were found...",
                JOptionPane.ERROR_MESSAGE );

            return false;
        }

        return true;

    }  // end verifyInput()

    /**
     * Make the panel UI.
     */
    public void makePanel()
    {
        // Setup top panel

        setBorder( BorderFactory.createTitledBorder("Switch Capture"));

        collectSwitchDataCB = new JCheckBox("Collect Switch Information");
        collectSwitchDataCB.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                collectSwitchDataCBClick();
            }
        } );

        add( collectSwitchDataCB, BorderLayout.NORTH );

        // Middle area
        JPanel  buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.PAGE_AXIS) );

        clearButton.setPreferredSize( new Dimension( 75, 24 ) );
        clearButton.setMnemonic( 'c' );
        clearButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                clearButtonClick();
            }
        } );

        buttonPanel.add( clearButton );

        // Add to middle area
        JPanel middlePanel  = new JPanel( new FlowLayout( FlowLayout.LEADING ));

        includedListManager.setBorder( BorderFactory.createTitledBorder("Switches to Query") );
        middlePanel.add( includedListManager );

        middlePanel.add( buttonPanel );
        middlePanel.add( Box.createHorizontalStrut( 340 ));

        add( middlePanel, BorderLayout.CENTER );

        // Bottom area
        add( Box.createVerticalStrut( 10 ), BorderLayout.SOUTH );
        
    }

    /**
     * Respond to a click on the "collect switch data" checkbox.
     */
    private void collectSwitchDataCBClick()
    {
        boolean collectOn = collectSwitchDataCB.isSelected();

        includedListManager.setEnabled( collectOn );

        // Clear is disabled together with the list, so entries cannot be removed while collection
        // is off.
        clearButton.setEnabled( collectOn );

    }

    /**
     * The Clear button was clicked on.
     */
    private void clearButtonClick()
    {
        (((DefaultListModel) includedListManager.getList().getModel() ) ).clear();
    }

    /**
     * Get valid status when at least one setting was made
     *
     *@return True = valid.
     */
    private boolean getValid()
    {
        // 1. checkbox not checked - valid
        if ( ! collectSwitchDataCB.isSelected() )
          return true;

        // 2. checkbox checked and at least one selection made - valid
        if ( includedListManager.getListAsVector().size() == 0  &&  collectSwitchDataCB.isSelected() ) {
            // Only the included list is checked; an empty list with the checkbox on is invalid.
            return false;
        }
        return true;

    }  // end getValid()

    /**
     * Copies the contents of one list model into another.
     */
    private void copyDefaultListModel( DefaultListModel source, DefaultListModel dest )
    {
        // Clearing first ensures no old entries remain beyond the copied size.
        dest.clear();

        int size = source.size();
        // setSize fills the new slots with null so set can replace each one by index.
        dest.setSize( size );

        for ( int i = 0; i < size; i++ )
        {
            dest.set( i, source.getElementAt( i ) );
        }
    }

    /**
     * Toggles an address in the list model when 'delete' is set.
     *
     *@param includeModel the list model to edit
     *@param ip the address to add or remove
     *@param delete true = toggle the address
     */
    private void editList( DefaultListModel includeModel, String ip, boolean delete )
    {
        // Does nothing unless delete is true; then adds the address if absent and removes it if
        // present.
        if ( delete )
        {
            if ( !includeModel.contains( ip ) )
                includeModel.addElement( ip );

            else
                includeModel.removeElement( ip );
        }
    }
    
}  // end class

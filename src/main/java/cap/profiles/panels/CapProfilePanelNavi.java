/*
 * Collects the NaviCLI connection choice and domain login details for a capture profile.
 * makePanel, called from the base constructor, stacks a comms chooser above a grid holding a scope
 * combo box, a username field and a password field. loadFromProfile passes the profile to the
 * chooser and selects the scope by its string value. saveToProfile writes the mode, the CLI paths
 * when the mode is not 0, the scope and the credentials back. verifyInput accepts every input.
 */
package cap.profiles.panels;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.utility1.JCommsSelection;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Panel for gathering NaviCLI and domain user information for a <code>CapProfile</code>.
 * 
 */
public class CapProfilePanelNavi extends OldCapProfilePanel
{
    
	/**
	 * Default constructor.
	 */
	public CapProfilePanelNavi()
	{
		super();
	}

    /**
     * @param name
     */
    public CapProfilePanelNavi( String name )
    {
        super(name);
    }

    /**
     * @param name
     * @param parent
     */
    public CapProfilePanelNavi( String name, JFrame parent )
    {
        super(name, parent);
    }

    /**
     * These fields are assigned in makePanel while the base constructor runs. They have no
     * initializers, so the subclass constructor does not reset them afterwards.
     */
    private JCommsSelection 	naviChooser;
    
    private JComboBox			domainComboBox;
    private JTextField			domainUsernameTF;
    private JPasswordField		domainPasswordPF;
                                   
    /**
     * The array order gives index 0 to "Global" and index 1 to "Local". loadFromProfile maps the
     * profile's scope string onto these indices.
     */
    private static final String DOMAINS[] = { "Global", "Local" }; 

    @Override
    public void makePanel()
    {
        JPanel jp;
        JLabel  jl;
        
        setLayout( new BoxLayout( this, BoxLayout.PAGE_AXIS ) );
        
        naviChooser = new JCommsSelection( _parentFrame, 0 );
        
        Vector v = new Vector();
        v.add( naviChooser );
        
        jp = this.makeVerticalPanel( v );
        jp.setBorder( BorderFactory.createTitledBorder( "NaviCLI Paths" ) ); 
        
        add( jp );
        
        domainComboBox = new JComboBox( DOMAINS );
        jl = new JLabel( "Domain Username" );
        domainUsernameTF = new JTextField(10);
        
        JLabel jl2 = new JLabel( "Domain Password" );
        domainPasswordPF = new JPasswordField(10);
        
        jp = new JPanel();
        // In three columns, glue fills the outer cells, so each control sits in the middle column.
        // The fifteen cells form five rows, and the vertical glue added last starts a sixth row.
        jp.setLayout( new GridLayout( 0, 3 ) );
        jp.add(Box.createHorizontalGlue());
        jp.add( domainComboBox );
        jp.add(Box.createHorizontalGlue());
        jp.add(Box.createHorizontalGlue());
        jp.add( jl );
        jp.add(Box.createHorizontalGlue());
        jp.add(Box.createHorizontalGlue());
        jp.add( domainUsernameTF );
        jp.add(Box.createHorizontalGlue());
        jp.add(Box.createHorizontalGlue());
        jp.add( jl2 );
        jp.add(Box.createHorizontalGlue());
        jp.add(Box.createHorizontalGlue());
        jp.add( domainPasswordPF );
        
        jp.add(Box.createHorizontalGlue());
        
        jp.add( Box.createVerticalGlue() );
        
        jp.setBorder( BorderFactory.createTitledBorder( "Domain User Information" ) ); 
        
        add( jp );
    }


    @Override
    public void loadFromProfile( CapProfile profile )
    {
        naviChooser.setProfile( profile );
 
        ComboBoxModel   cbm;
        cbm = domainComboBox.getModel();
        
        DefaultComboBoxModel    dcbm;
        // The cast holds because a JComboBox built from an Object array creates a
        // DefaultComboBoxModel.
        dcbm = (DefaultComboBoxModel) cbm;

        // getIndexOf returns -1 for a scope that is not in DOMAINS. setSelectedIndex(-1) clears
        // the selection, and a later save then passes a null scope to setScope.
        int index = dcbm.getIndexOf( profile.getScope() );
        domainComboBox.setSelectedIndex(index);
        
        domainUsernameTF.setText(profile.getDomainUsername());
        domainPasswordPF.setText(profile.getDomainPassword());
    }


    @Override
    public boolean verifyInput( CapProfile p )
    {
        return true;
    }


    @Override
    public CapProfile saveToProfile( CapProfile p )
    {
        p.setCommsMode( naviChooser.getMode() );
        
        // When the mode is 0, the profile keeps the NaviCLI and secure CLI paths it already had.
        if( naviChooser.getMode() != 0 )
        {
            p.setNavicliPath( naviChooser.getNaviCli() );
            p.setSecureCliPath( naviChooser.getSecCli() );
        }

        p.setScope((String)domainComboBox.getSelectedItem());
        p.setDomainUsername( domainUsernameTF.getText() );
        // getPassword returns a char array, which is turned into a String because the profile
        // stores the password as text.
        p.setDomainPassword( new String( domainPasswordPF.getPassword() ));
        
        return p;
    }
	
}

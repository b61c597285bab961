/*
 * Builds the general settings page of a capture profile: a storage-processor address selector, an
 * output directory browser and a two-choice array model selector. The base constructor calls
 * makePanel, so the widgets exist before loadFromProfile copies the profile's output path, display
 * SP addresses and array type into them. saveToProfile later writes the edited values back into
 * the same profile. verifyInput accepts every input.
 */
package cap.profiles.panels;

import cap.utility.SPSelectionPanel;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CapProfilePanelGeneral extends OldCapProfilePanel
{
    //-----------------------------------------
    // Members.
    //-----------------------------------------
    private JLabelledBrowser    _outputPathChooser;
    private JRadioButton        _cxButton;
    private JRadioButton        _fc4700Button;
    

    private SPSelectionPanel _targetSP;
    
    //-----------------------------------------
    // Constructors/Destructors
    //-----------------------------------------
    public CapProfilePanelGeneral()
    {
    }
    
    /**
     * Every constructor reaches the base constructor, which stores the parent frame before it
     * calls makePanel, so _parentFrame is already set when the browser is built. The implicit
     * no-argument form passes the name "Unknown" and a null frame.
     */
    public CapProfilePanelGeneral( String name )
    {
        super(name);
    }
    
    public CapProfilePanelGeneral( String name, JFrame parent )
    {
        super(name, parent);
    }


    //-----------------------------------------
    // Actions
    //-----------------------------------------
    @Override
    public void makePanel()
    {
        JPanel arrayPanel, pathPanel;
        ButtonGroup buttGroup;
        
        // LINE_AXIS puts the left column, which holds the SP selector above the paths box, side by
        // side with the model box added last.
        this.setLayout( new BoxLayout( this, BoxLayout.LINE_AXIS ) );

        _outputPathChooser = new JLabelledBrowser( _parentFrame, "Output Directory:", "", "Select output path", true );

        _targetSP = new SPSelectionPanel();
        _targetSP.addRow(Box.createVerticalGlue()); 
        
        Vector v = new Vector();
        v.add( _outputPathChooser );
        
        pathPanel = makeVerticalPanel( v );
        pathPanel.setBorder( BorderFactory.createTitledBorder( "Paths" ) );
        
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        leftPanel.add(_targetSP);
        leftPanel.add(pathPanel);
        
        this.add( leftPanel );
        
        _cxButton = new JRadioButton( "CX Series" );
        _fc4700Button = new JRadioButton( "FC-4700" );
        // The ButtonGroup allows at most one of the two buttons to be selected, so only one of the
        // checks in saveToProfile can apply.
        buttGroup = new ButtonGroup();
        
        buttGroup.add( _cxButton );
        buttGroup.add( _fc4700Button );
        
        arrayPanel = new JPanel();
        arrayPanel.setLayout( new GridLayout( 0, 1 ) );
        arrayPanel.add( _cxButton );
        arrayPanel.add( _fc4700Button );
        arrayPanel.add( Box.createVerticalGlue() );
        arrayPanel.setBorder( BorderFactory.createTitledBorder( "CLARiiON Model" ) );
        
        this.add( arrayPanel );
    }


    @Override
    public void loadFromProfile( CapProfile p )
    {
        _outputPathChooser.setText( p.getOutputPath() );

        _targetSP.setSPAAddress( p.getSPAipForDisplay() );
        _targetSP.setSPBAddress( p.getSPBipForDisplay() );
        
        // Array type 2 is the CX series, 1 is the FC-4700.
        if( p.getArrayType() == 2 )
        {
            _cxButton.setSelected(true);
        }
        // An array type other than 1 or 2 changes neither button. On a newly built panel both
        // buttons then stay unselected.
        if( p.getArrayType() == 1 )
        {
            _fc4700Button.setSelected(true);
        }
    }


    @Override
    public boolean verifyInput( CapProfile p )
    {
        // This page has no checks and always lets the wizard proceed.
        return true;
    }


    @Override
    public CapProfile saveToProfile( CapProfile p )
    {
        // Loading shows the SPs' display addresses, but saving stores whatever the selector now
        // holds through setSpAIp and setSpBIp.
        p.setOutputPath( _outputPathChooser.getText() );
        p.setSpAIp(_targetSP.getSPAAddress());
        p.setSpBIp(_targetSP.getSPBAddress());

        
        // If neither button is selected, the profile keeps its previous array type.
        if( _cxButton.isSelected() )
        {
            p.setArrayType(2);
        }
        if( _fc4700Button.isSelected() )
        {
            p.setArrayType(1);
        }
        
        return p;
    }
}

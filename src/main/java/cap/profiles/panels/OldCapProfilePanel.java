package cap.profiles.panels;

import cap.wizard.OldCapWizard;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Defines the interface a panel must implement to be used for gathering
 * information for a profile.
 * 
 * 
 */
public abstract class OldCapProfilePanel extends JPanel
{
    //-----------------------------------------
    // Members
    //-----------------------------------------
    protected OldCapWizard _manager;
    protected String         _name = "";
    protected JFrame         _parentFrame = null;
    
    
    //-----------------------------------------
    // Constructors
    //-----------------------------------------
    /**
     * Default constructor
     */
    public OldCapProfilePanel()
    {
        // With no name given, the title and _name are "Unknown", and the manager and parent frame
        // are null.
        this( "Unknown" );
    }
    
    
    /**
     * @param name
     */
    public OldCapProfilePanel( String name )
    {
        this( null, name, null );
    }

    
    /**
     * @param name
     * @param parent
     */
    public OldCapProfilePanel( String name, JFrame parent )
    {
        this( null, name, parent );
    }
    
    
    /**
     * Constructor taking a name for the panel.
     * 
     * @param name
     */
    public OldCapProfilePanel( OldCapWizard manager, String name, JFrame parent )
    {
        _manager = manager;
        _parentFrame = parent;
        _name = name;
        // The border title is fixed from the constructor name; a later setName does not change it.
        setBorder( BorderFactory.createTitledBorder(name) );
        // makePanel runs here, inside the base constructor and before any subclass field
        // initializers, so a subclass field given an initializer would be reset after makePanel
        // has set it. _parentFrame and _name are already assigned at this point, so makePanel may
        // use them.
        makePanel();
    }
    
    
    //-----------------------------------------
    // Sets/Gets
    //-----------------------------------------
    /**
     * @param name The name to set.
     */
    @Override
    public void setName(String name)
    {
        // Only the stored name changes; the titled border set in the constructor keeps its
        // original text.
        _name = name;
    }
    
    
    public void setParentFrame( JFrame parentFrame )
    {
        _parentFrame = parentFrame;
    }


    /**
     * @return Returns the name.
     */
    @Override
    public String getName()
    {
        return _name;
    }
    
    
    /**
     * This returns the JFrame given at construction or through setParentFrame, typed as Window; it
     * may be null.
     */
    public Window getParentFrame()
    {
        return _parentFrame;
    }


    //-----------------------------------------
    // Actions
    //-----------------------------------------
	/**
	 * This method needs to create the GUI for the wizard panel.  
	 *
	 */
	public abstract void makePanel();
    
    
    /**
     * This method loads current profile information from a profile when the
     * wizard if first called or the back button is pressed.  Components
     * on the wizard panel need to be initialized from the passed profile.
     * 
     * @param profile
     */
    public abstract void loadFromProfile( CapProfile profile );
    
    
    /**
     * Thie method is meant to do verification of the information in the panel.
     * If profile information on another panel exists that may contradict the
     * information on the current panel, it should be passed along.  If user 
     * input needs to be collected at this point about how to handle such a case,
     * it should be requested when this method is called.
     * 
     * @param profile Current profile establised so far by the wizard.
     * @return <code>true</code> If the panel has verified any input and
     * the wizard can proceed to the next panel; otherwise <code>false</code>.
     */
    public abstract boolean verifyInput( CapProfile profile );
    
    
    /**
     * This method is called when the wizard is ready to move to the next
     * panel.  This method should add it's own contribution to the profile
     * at this point.  
     * 
     * @param profile
     * @return Returns the profile with elements added by this panel.
     */
    public abstract CapProfile saveToProfile( CapProfile profile );
    
    
    /**
     * Set's the <code>IButtonWorker</code> on the wizard manager.
     * 
     * @param worker The worker to be executed.
     */
    public void setWorkerAction( IButtonWorker worker )
    {
        // _manager is set only by the four-argument constructor, so a panel built through any
        // other constructor has a null manager here.
        _manager.setWorkerAction( worker );
    }
    
    // -----------------------------------------
    // Utility methods.
    // -----------------------------------------
    public JPanel makeHorizontalPanel( Component comp1, Component comp2 )
    {
        JPanel rc = new JPanel();
        
        // A LEADING FlowLayout keeps the pair left-aligned. The trailing horizontal glue is added
        // after both components.
        rc.setLayout( new FlowLayout( FlowLayout.LEADING ) );
        rc.add( comp1 );
        rc.add( comp2 );
        rc.add( Box.createHorizontalGlue() );
        
        return rc;
    }
    
    
    public JPanel makeHorizontalPanel( Vector components )
    {
        JPanel rc = new JPanel();
        
        rc.setLayout( new FlowLayout( FlowLayout.LEADING ) );
        // addComponents adds to the same panel it is given and returns it, so rc still refers to
        // this panel.
        rc = addComponents( rc, components );
        
        rc.add( Box.createHorizontalGlue() );
        
        return rc;
    }
    
    
    public JPanel makeVerticalPanel( Vector components )
    {
        JPanel rc = new JPanel();
        
        // The components are stacked top to bottom in Vector order. The vertical glue added last
        // takes up spare height below them.
        rc.setLayout( new BoxLayout( rc, BoxLayout.PAGE_AXIS ) );
        rc = addComponents( rc, components );
        
        rc.add( Box.createVerticalGlue() );
        
        return rc;
    }

    
    /**
     * Every element must be a Component; any other element throws ClassCastException on the cast.
     * An empty Vector adds nothing.
     */
    private JPanel addComponents( JPanel panel, Vector components )
    {
        Component c;
        
        int num = components.size();
        for( int i = 0; i < num; i++ )
        {
            c = (Component) components.get( i );
            
            panel.add( c );
        }
        
        return panel;
    }
    

    /**
     * Only direct children of this panel are checked, using equals; components nested inside child
     * panels are not found.
     */
    public boolean hasComponent( Component c )
    {
        Component components[] = this.getComponents();
        
        for( int i = 0; i < components.length; i++ )
        {
            if( components[i].equals( c ) )
            {
                return true;
            }
        }
        
        return false;
    }
}

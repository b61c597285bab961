/*
 * Collects the output directory and NaviCLI connection settings for a capture profile and checks
 * them before the wizard moves on. makePanel stacks the output directory browser, which starts at
 * the configured archive path, above the comms chooser. verifyInput checks that the chosen CLI
 * executable exists, is a file and has a name with the expected parts, then checks the output
 * directory. It shows the first failure in a dialog. saveToProfile copies the mode, both CLI
 * paths, the output path and the SP address fields into the profile.
 */
package cap.profiles.panels;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.utility1.JCommsSelection;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;

import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Panel for gathering output path and NaviCLI information for a <code>CapProfile</code>.
 * 
 */
public class CapProfilePanelPathsIps extends OldCapProfilePanel
{
    private JCommsSelection naviChooser;

    private JLabelledBrowser    _outputPathChooser;
    private JTextField _spAIpTF;
    private JTextField _spBIpTF;
    
    /**
     * These names are compared against lowercased paths, so the check ignores letter case.
     */
    private final static String NAVICLI = "navicli";
    private final static String EXE = ".exe";
    private final static String SECCLI = "naviseccli";
    
    /**
     * @param name
     */
    public CapProfilePanelPathsIps( String name )
    {
        super(name);
    }
    
    /**
     * Default constructor.
     */
    public CapProfilePanelPathsIps()
    {
        super();
    }
    
    /**
     * @param name
     * @param parent
     */
    public CapProfilePanelPathsIps( String name, JFrame parent )
    {
        super(name, parent);
    }

    
    @Override
    public void loadFromProfile( CapProfile p )
    {
        naviChooser.setProfile( p );
        // The explicit setters run after setProfile, so the chooser ends up holding the profile's
        // own mode and paths.
        naviChooser.setMode(p.getCommsMode());
        naviChooser.setNaviCli(p.getNavicliPath());
        naviChooser.setSecCli(p.getSecureCliPath());
        _outputPathChooser.setText( p.getOutputPath() );

        _spAIpTF.setText(p.getSpAIp());
        _spBIpTF.setText(p.getSpBIp());
    }


    @Override
    public void makePanel()
    {
        this.setLayout( new BoxLayout(this, BoxLayout.PAGE_AXIS) );
        
        _outputPathChooser = new JLabelledBrowser( this, "Output Directory: ", "", 
        							"Directory all files generated will be output to.", true );
        // The browser starts at the configured archive path until loadFromProfile replaces it with
        // the profile's output path.
        _outputPathChooser.setText( CAP_Settings.getArchivePath() );
        
        naviChooser = new JCommsSelection( this, 0 );

        _spAIpTF = new JTextField(15);
        _spBIpTF = new JTextField(15);
        
        Vector v = new Vector();
        v.add( _outputPathChooser );
        v.add( naviChooser );
        
        // makeVerticalPanel stacks the two widgets in page order and adds vertical glue under
        // them.
        this.add( makeVerticalPanel( v ) );
    }

    
    @Override
    public boolean verifyInput( CapProfile p )
    {
        // msg keeps only the first failure found. Later checks test msg == null, so the user sees
        // a single error.
        String msg = null;
        
        // Mode 3 uses navicli, mode 1 uses naviseccli.
        if( naviChooser.getMode() == 3 )
        {
            // Example: "C:\Tools\NaviCLI.exe" becomes "c:\tools\navicli.exe". It passes the name
            // check because it contains both "navicli" and ".exe", and any message shows this
            // lowercased form.
            String navicli = naviChooser.getNaviCli().toLowerCase();
            File f = null;
            f = new File( navicli );
            if( !f.exists() )
            {
                msg = "Navicli executable " + navicli + "does not exist.";
            }
            else if( msg == null && !f.isFile() )
            {
                msg = f + " can not be a directory.  Please select a valid executable";
            }
            else if( !navicli.toLowerCase().contains(NAVICLI) || !navicli.toLowerCase().contains(EXE) )
            {
            		msg = navicli + " is not a valid path for Navicli.exe";
            }
        }
        else
        	if( naviChooser.getMode() == 1 )
        	{
                // In mode 1 the secure CLI path is checked in the same order: existence, then file
                // type, then name. Modes other than 1 and 3 skip the executable checks.
                String secCli = naviChooser.getSecCli();
                File s = new File(secCli);
                if( !s.exists() )
                {
                	msg = "NaviSECcli executable " + secCli + "does not exist.";
                }
                else if( msg == null && !s.isFile() )
                {
                	msg = secCli + " can not be a directory.  Please select a valid executable";
                }
                else if( ( msg == null ) && !secCli.toLowerCase().contains( SECCLI ) || !secCli.toLowerCase().contains(EXE) )
                {
                	msg = secCli + " is not a valid path for NaviSeccli.exe";
                }
        	}

        // The output directory is checked only if the CLI checks passed, and only for existence.
        String outputPath = _outputPathChooser.getText();
        File f = new File( outputPath );
        
        if( msg == null && !f.exists() )
        {
            msg = "Output path " +  outputPath + "does not exist.";
        }
        
        if( msg != null )
        {
            // The error dialog is modal and parented to this panel. Returning false keeps the
            // wizard on this page.
            JOptionPane.showMessageDialog( this, msg, "Validation Error ", 
            											JOptionPane.ERROR_MESSAGE );
            return false;
        }
        else
        {
            return true;
        }
    }
    
    
    @Override
    public CapProfile saveToProfile( CapProfile p )
    {
        // Both CLI paths are saved whatever mode is chosen, unlike the Navi panel.
        p.setCommsMode( naviChooser.getMode() );
        p.setNavicliPath( naviChooser.getNaviCli() ); 
        p.setSecureCliPath( naviChooser.getSecCli() );
		p.setOutputPath( _outputPathChooser.getText() );
		
       
        p.setSpAIp(_spAIpTF.getText());
        p.setSpBIp(_spBIpTF.getText());
        
        return p;
    }
    
    
}

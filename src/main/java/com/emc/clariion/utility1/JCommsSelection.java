/*
 * Swing panel for choosing how the tool talks to an array, with a mode combo and two CLI path
 * browsers. The mode number equals the combo index: 0 default, 1 secure CLI, 2 CIMOM, 3 classic
 * CLI. _commsModeChange runs from the combo's item listener and from setMode; it enables the
 * browser the mode uses and fills both paths, from the global settings for mode 0 or from the
 * current profile otherwise. setProfile loads a profile's mode and paths, and any mode change
 * while a profile is set calls clean on it.
 */
package com.emc.clariion.utility1;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;
import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class JCommsSelection extends JPanel
{
    /**
     * Each row holds the combo label, the browser label and the executable name; CIMOM and DEFAULT
     * have no browser, hence their nulls.
     */
    private static final String[][] OPTIONS = new String[][] {
            new String[] { "Classic navicli.exe", "NaviCLI.exe Path:", "navicli.exe" },
            new String[] { "Secure naviSECcli.exe", "NaviSECCLI.exe Path:", "naviseccli.exe" },
            new String[] { "CIMOM", null, null }, new String[] { "DEFAULT", null, null } };

    /**
     * Reorders the rows so the combo index matches the mode number: DEFAULT 0, secure 1, CIMOM 2,
     * classic 3.
     */
    private static final String[] COMBO_SELECTION = { OPTIONS[3][0], OPTIONS[1][0], OPTIONS[2][0], OPTIONS[0][0] };

    private JLabelledBrowser _naviCliPath;
    private JLabelledBrowser _secCliPath;
    private JLabelledComboBox _commsMode;
    /**
     * Starts at -1 so the constructor's first setMode call always differs from it and takes
     * effect.
     */
    private int _mode = -1;
    private CapProfile _capProfile = null;

    /**
     * Builds the comms mode selector with the CLI path browsers.
     * 
     * @param comp parent used by the path browsers
     * @param mode initial comms mode; out of range values select the default mode
     */
    public JCommsSelection( Container comp, int mode )
    {

        _naviCliPath = new JLabelledBrowser( comp, OPTIONS[0][1], OPTIONS[0][2], OPTIONS[0][0], false );
        _naviCliPath.setText( CAP_Settings.getNaviCliPath() );
        _secCliPath = new JLabelledBrowser( comp, OPTIONS[1][1], OPTIONS[1][2], OPTIONS[1][0], false );
        _secCliPath.setText( CAP_Settings.getSecureCliPath() );
        _commsMode = new JLabelledComboBox( "Mode:", COMBO_SELECTION );
        _commsMode.addItemListener( new ItemListener()
        {
            public void itemStateChanged( ItemEvent e )
            {
                _commsModeChange();
            }
        } );

        setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.LINE_START;
        // Each row gets a top inset of 2 and 5 on the other sides; the combo sits at line start
        // and the browsers at line end.
        gbc.insets = new Insets( 2, 5, 5, 5 );
        gbc.gridy = 0;
        add( _commsMode, gbc );

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.insets = new Insets( 2, 5, 5, 5 );
        gbc.gridy = 1;
        add( _naviCliPath, gbc );

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.insets = new Insets( 2, 5, 5, 5 );
        gbc.gridy = 2;
        add( _secCliPath, gbc );

        // Accepts 1 to 3; 0, negative and larger values all give default mode 0.
        if ( mode > 0 && mode <= 3 )
        {
            setMode( mode );
        }
        else
        {
            setMode( 0 );
        }
    }

    public String getCommsMode()
    {
        return _commsMode.getText();
    }

    public int getMode()
    {
        return _mode;
    }

    public String getNaviCli()
    {
        return _naviCliPath.getText();
    }

    public String getSecCli()
    {
        return _secCliPath.getText();
    }

    public String getText()
    {
        // Only secure mode 1 and classic mode 3 have an editable path; the other modes return the
        // empty string.
        switch ( _mode )
        {
        case 1:
            return getSecCli();

        case 3:
            return getNaviCli();

        default:
            return "";
        }
    }

    public void setMode( int mode )
    {
        // A repeated mode is ignored, so the paths are not reloaded.
        if ( mode != _mode )
        {
            _mode = mode;

            switch ( mode )
            {
            case 0:
                _mode = 0;
                _commsMode.setSelectedIndex( 0 );
                break;

            case 2:
                _commsMode.setSelectedIndex( 2 );
                break;

            case 1:
                _commsMode.setSelectedIndex( 1 );
                break;

            case 3:
                _commsMode.setSelectedIndex( 3 );
                break;

            default:
                // Unknown values fall back to default mode 0.
                _mode = 0;
                _commsMode.setSelectedIndex( 0 );
            }

            // Called directly so the enable state and paths follow the new mode without relying on
            // the combo's listener.
            _commsModeChange();
        }
    }

    public void setNaviCli( String naviCli )
    {
        _naviCliPath.setText( naviCli );
    }

    public void setSecCli( String secCli )
    {
        _secCliPath.setText( secCli );
    }

    public void setProfile( CapProfile capProfile )
    {
        _capProfile = capProfile;

        // The profile must not be null, since it is dereferenced straight away.
        setMode( _capProfile.getCommsMode() );

        // Paths are also set here because setMode does nothing when the profile's mode equals the
        // current one; mode 0 takes the global settings paths, other modes the profile's.
        if( _capProfile.getCommsMode() == 0 )
        {
            setNaviCli( CAP_Settings.getNaviCliPath() );
            setSecCli( CAP_Settings.getSecureCliPath() );
        }
        else
        {
            setNaviCli( _capProfile.getNavicliPath() );
            setSecCli( _capProfile.getSecureCliPath() );
        }

    }

    public void setText( String value )
    {
        // Writes only to the browser the current mode enables; modes 0 and 2 ignore the value.
        switch ( _mode )
        {
        case 1:
            setSecCli( value );
            break;

        case 3:
            setNaviCli( value );
            break;
        }
    }

    private void _commsModeChange()
    {
        // An index outside 0 to 3 changes nothing here, but it still reaches the clean call below.
        switch ( _commsMode.getSelectedIndex() )
        {
        // Default mode disables both browsers and shows the global settings paths whether or not a
        // profile is set.
        case 0:
            _naviCliPath.setEnabled( false );
            _secCliPath.setEnabled( false );

            _mode = 0;
            setNaviCli( CAP_Settings.getNaviCliPath() );
            setSecCli( CAP_Settings.getSecureCliPath() );
            break;

        case 1:
            _naviCliPath.setEnabled( false );
            _secCliPath.setEnabled( true );
            _mode = 1;
            // Without a profile the browsers keep their current text.
            if( _capProfile != null ) {
                setNaviCli( _capProfile.getNavicliPath() );
                setSecCli( _capProfile.getSecureCliPath() );
            }
            break;

        case 2:
            _naviCliPath.setEnabled( false );
            _secCliPath.setEnabled( false );
            _mode = 2;
            if( _capProfile != null ) {
                setNaviCli( _capProfile.getNavicliPath() );
                setSecCli( _capProfile.getSecureCliPath() );
            }
            break;

        case 3:
            _naviCliPath.setEnabled( true );
            _secCliPath.setEnabled( false );
            _mode = 3;
            if( _capProfile != null ) {
                setNaviCli( _capProfile.getNavicliPath() );
                setSecCli( _capProfile.getSecureCliPath() );
            }
            break;
        }

        // Runs on every handled mode change while a profile is set, including the one triggered
        // from setProfile.
        if( _capProfile != null ) {
            _capProfile.clean();
        }

    }
}

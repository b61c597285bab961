/*
 * Runs a modal, page-by-page dialog over OldCapWizardPanelInterface panels that all share one data
 * object. showWizard opens the first panel. Next lets the current panel veto the move and validate
 * its input, pushes it on a history stack, and shows the panel whose name it returns; Previous
 * pops that stack. Each switch saves the old panel, then loads and runs the new one, but only
 * while the status is -1. Finish lets every panel veto, then runs every panel's finishAction and
 * the subclass's finishAction before closing.
 */
package cap.wizard;

import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.JWorkerButton;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class OldCapWizard extends JDialog implements ActionListener
{
    private JFrame _parentFrame = null;
    private JPanel _wizardPanel = new JPanel();
    private JWorkerButton _nextButton = new JWorkerButton( "Next" );
    private JButton _backButton = new JButton( "Previous" );
    private JWorkerButton _finishButton = new JWorkerButton( "Finish" );
    private JButton _cancelButton = new JButton( "Cancel" );
    private JButton _resetButton = new JButton( "Reset" );

    private Vector _panels = new Vector();
    /**
     * History of panels left through Next. Previous pops it, and its emptiness decides whether
     * Back is enabled when a panel is shown.
     */
    private Stack _prevPanel = new Stack();
    private OldCapWizardPanelInterface _currentPanel = null;
    protected Object _data = null;
    /**
     * What Reset loads into the current panel, in place of the working _data.
     */
    protected Object _dataOrg = null;
    /**
     * -1 while running, 0 after finish, 1 after cancel, and 2 when showWizard shows nothing.
     * changePanel does nothing once the status leaves -1.
     */
    private int _status = -1;

    public OldCapWizard( JFrame parentFrame, String title )
    {
        // The true argument makes the dialog modal, so setVisible(true) in showWizard blocks until
        // the dialog closes.
        super( parentFrame, title, true );

        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        
        _parentFrame = parentFrame;
        Container contentPane = getContentPane();
        contentPane.setLayout( new BorderLayout() );
        contentPane.add( _wizardPanel, BorderLayout.CENTER );
        contentPane.add( makeNavigationButtons(), BorderLayout.PAGE_END );
        this.pack();
        this.setLocationRelativeTo( _parentFrame );
        this.setResizable( false );

        // Both fields are still null while this constructor runs, so the reset button starts
        // hidden. A subclass can show it through getResetButton.
        if ( _data == _dataOrg )
        {
            _resetButton.setVisible( false );
        }
        
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        // Closing the window goes through performCancel, so the current panel can refuse it.
        this.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing( WindowEvent e )
                {
                    performCancel();
                }
            }
        );
    }

    private JPanel makeNavigationButtons()
    {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout( new BoxLayout( buttonPane, BoxLayout.X_AXIS ) );
        _backButton.setMnemonic( 'p' );
	_backButton.setToolTipText( "Return to the previous page." );
	buttonPane.add( _backButton );
        buttonPane.add( Box.createHorizontalGlue() );
        _resetButton.setMnemonic( 'r' );
        _resetButton.setToolTipText( "Reset this page to its orginal settings." );
        buttonPane.add( _resetButton );
        buttonPane.add( Box.createHorizontalGlue() );
        _nextButton.setMnemonic( 'n' );
	_nextButton.setToolTipText( "Continue to the next page." );
	buttonPane.add( _nextButton );
        _finishButton.setMnemonic( 'f' );
	_finishButton.setToolTipText( "Finish this wizard." );
	buttonPane.add( _finishButton );
        buttonPane.add( Box.createHorizontalStrut( 5 ) );
        _cancelButton.setMnemonic( 'c' );
	_cancelButton.setToolTipText( "Cancel this wizard." );
	buttonPane.add( _cancelButton );
        _backButton.addActionListener( this );
        _nextButton.addActionListener( this );
        _resetButton.addActionListener( this );
        _cancelButton.addActionListener( this );
        _finishButton.addActionListener( this );
        // Back, Next and Finish start disabled, and callers turn them on through setPrevButton,
        // setNextButton and setFinishButton.
        _backButton.setEnabled( false );
        _nextButton.setEnabled( false );
        _finishButton.setEnabled( false );
        return buttonPane;
    }

    public int showWizard()
    {
        // At least one panel must be added first, because index 0 is read directly.
        changePanel( ( OldCapWizardPanelInterface )_panels.get( 0 ) );
        // If panel 0 is null or the status has already left -1, the dialog is not shown and the
        // result is 2, overwriting any earlier status.
        if ( _currentPanel!= null && _status == -1 )
            setVisible( true );
        else
            _status = 2;
        return _status;
    }

    public void closeDialog()
    {
        setVisible( false );
        dispose();
    }

    public void addPanel( OldCapWizardPanelInterface panel )
    {
        if ( !_panels.contains( panel ) )
        {
            // init runs once, at registration, with the current _data.
            panel.init( _data );
            _panels.add( panel );
        }
        else
        {
            System.out.println( panel.getPanel( _data ).getName() + " already exists in panels vector." );
        }
    }

    public void setWorkerAction( IButtonWorker worker )
    {
        _finishButton.setWorker( worker );
        _nextButton.setWorker( worker );
    }

    public OldCapWizardPanelInterface findPanel( String panelName )
    {
        for ( int i = 0 ; i < _panels.size() ; ++i )
        {
            OldCapWizardPanelInterface wizardPanel = ( OldCapWizardPanelInterface )_panels.get( i );
            // Panels are matched by the name of the JPanel they return. getNextPanel must produce
            // that name exactly, since equals is case-sensitive.
            if ( wizardPanel != null && wizardPanel.getPanel( _data ).getName().equals( panelName ) )
            {
                return wizardPanel;
            }
        }
        Logger.report( "Wizard Error: Could not find \"" + panelName + "\" panel." );

        // A null result makes changePanel ignore the move, so the current panel stays on screen.
        return null;
    }

    public void changePanel( OldCapWizardPanelInterface wizardPanel )
    {
        if ( wizardPanel != null )
        {
            if ( _currentPanel != null )
                _currentPanel.save( _data );

            if ( _status == -1 )
            {
                // Clears the worker of the previous page before the new panel is loaded.
                setWorkerAction( null );

                wizardPanel.load( _data );
                if ( _prevPanel.isEmpty() )
                    _backButton.setEnabled( false );
                else
                    _backButton.setEnabled( true );
                // Swapping the content and repacking resizes the dialog to the new panel, which is
                // then recentred on the parent frame.
                _wizardPanel.removeAll();
                _wizardPanel.add( wizardPanel.getPanel( _data ), BorderLayout.CENTER );
                _wizardPanel.invalidate();
                invalidate();
                pack();
                _wizardPanel.validate();
                validate();
                this.setLocationRelativeTo( _parentFrame );
                // The panel is made current before perform runs.
                _currentPanel = wizardPanel;
                _currentPanel.perform( _data );
            }
        }
    }

    public void actionPerformed( ActionEvent e )
    {
        Object srcButton = e.getSource();
        if ( srcButton == _backButton )
            performBack();
        if ( srcButton == _nextButton )
            performNext();
        if ( srcButton == _finishButton )
            performFinish();
        if ( srcButton == _cancelButton )
            performCancel();
        if ( srcButton == _resetButton )
            performReset();
    }

    public int getStatus()
    {
        return _status;
    }

    public Object getData()
    {
        return _data;
    }

    public JButton getNextButton()
    {
        return _nextButton;
    }

    public JButton getBackButton()
    {
        return _backButton;
    }

    public JButton getFinishButton()
    {
        return _finishButton;
    }

    public JButton getCancelButton()
    {
        return _cancelButton;
    }

    public JButton getResetButton()
    {
        return _resetButton;
    }

    public void setNextButton( boolean value )
    {
        _nextButton.setEnabled( value );
    }

    public void setPrevButton( boolean value )
    {
        _backButton.setEnabled( value );
    }

    public void setFinishButton( boolean value )
    {
        // Keeps Next and Finish opposite, so enabling Finish disables Next.
        _nextButton.setEnabled( !value );
        _finishButton.setEnabled( value );
    }

    public void setQuitButton( boolean value )
    {
        _cancelButton.setEnabled( value );
    }

    public void performNext()
    {
        if ( _currentPanel != null )
        {
            // The panel can veto the move here; verifyInput runs only if it agrees.
            if ( !_currentPanel.performNext( _data ) )
            {
                return;
            }

            if ( _currentPanel.verifyInput( _data ) )
            {
                // Pushed before the switch, so Previous can return to this panel.
                _prevPanel.push( _currentPanel );
                changePanel( findPanel( _currentPanel.getNextPanel( _data ) ) );
            }
        }
    }

    public void performBack()
    {
        if ( _currentPanel != null )
        {
            if ( !_currentPanel.performBack( _data ) )
            {
                return;
            }
        }

        changePanel( ( OldCapWizardPanelInterface )_prevPanel.pop() );
    }

    public void performFinish()
    {
        try
        {
            if ( _currentPanel != null )
            {
                // Only the current panel validates input. Every registered panel, in order of
                // addition, can then veto the finish.
                if ( !_currentPanel.verifyInput( _data ) )
                {
                    return;
                }
                
                // perform finish action for all panels
                for ( int i = 0 ; i < _panels.size() ; ++i )
                {
                    OldCapWizardPanelInterface panel = (OldCapWizardPanelInterface)_panels.get( i );
                    if ( panel != null )
                    {
                        if ( !panel.performFinish( _data ) )
                        {
                            return;
                        }
                    }
                }
                // Saved here because no panel switch happens on finish.
                _currentPanel.save( _data );
            }

            // Set before the finish actions run, so a failure in them still leaves status 0.
            _status = 0;
            for ( int i = 0 ; i < _panels.size() ; ++i )
            {
                OldCapWizardPanelInterface panel = ( OldCapWizardPanelInterface )_panels.get( i );
                if ( panel != null )
                {
                    panel.finishAction( _data );
                }
            }
            // wizard performs overall finish action
            finishAction();
            closeDialog();
        }
        catch ( Exception e )
        {
            // Exceptions are logged and the dialog is not closed by this path.
            Logger.report( e );
        }
    }

    public void performCancel()
    {
        if ( _currentPanel != null )
        {
            if ( !_currentPanel.performCancel( _data ) )
            {
                return;
            }
        }
        // Status 1 is set only when the current panel agreed to cancel.
        _status = 1;
        closeDialog();
    }

    public void performReset()
    {
        // Has no effect while the button is hidden or disabled, and assumes that a current panel
        // exists.
        if ( _resetButton.isVisible() && _resetButton.isEnabled() )
        {
            setWorkerAction( null );
            _currentPanel.load( _dataOrg );
        }
    }

    public JFrame getFrame()
    {
        return _parentFrame;
    }

    /**
     * Subclass hook called after every panel's finishAction and before the dialog closes.
     */
    public abstract void finishAction();
}

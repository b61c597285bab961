package cap;

import cap.utility.SPSelectionPanel;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This dialog allows a user to pick a profile and SP IP addresses
 * 
 * If the user clicks OK, the desired SP collect parameters can be polled,
 * otherwise null will be returned.
 */
public class ArrayMonitorDialog extends JDialog
{
    private JLabelledComboBox _profileCombo = new JLabelledComboBox(
    "Select profile");
    private SPSelectionPanel _targetSP = new SPSelectionPanel();
    private JButton _okButton = new JButton("OK");
    private JButton _cancleButton = new JButton("Cancel");
    
    /**
     * Set only by the button handlers; it stays false when the window is closed another way, so
     * getSpParams then returns null.
     */
    private boolean _launch = false;

    /**
     * This dialog Allows the user to pick a profile and SP IP addresses.
     * When this constructor is invoked, the user is expected to invoke
     * getSpParams() to see if the user clicked “OK” or “Cancel”.
     * 
     * @param parent - the owning frame, used for positioning
     * @param defaultProfile - not used
     */
    public ArrayMonitorDialog(JFrame parent, CapProfile defaultProfile)
    {
        // Everything after super runs in the try, so a failing profile load logs and leaves a
        // partly built dialog rather than throwing to the caller.
        super(parent);
        try
        {
            setTitle("Monitor Storage Processor Dialog");
            _profileCombo.setModel(new DefaultComboBoxModel(Profiles.getProfiles()));
            
            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(_targetSP, BorderLayout.NORTH);
            contentPane.add(getProfilePanel(), BorderLayout.CENTER);
            contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            pack();
            if (parent != null)
            {
                setLocationRelativeTo(parent);
            }
            setupEventHandlers();
        } catch (Exception ex)
        {
            Logger.report(ex);
        }
    }
    
    /**
     * @return returns the selected SPs.  Returns null if the user 
     *         cancelled or an error occurred
     */
    public SpCollectParams getSpParams()
    {
        // Showing a modal dialog blocks here until dispose is called, which is why _launch can be
        // read straight after.
        setModal(true); // make sure modal rules
        setVisible(true); // make self visible

        SpCollectParams params = null;
        // Only the addresses are copied into the result; the chosen profile is not passed on.
        if (_launch )
        {
            params = new SpCollectParams();
            params.setSpAIp(_targetSP.getSPAAddress());
            params.setSpBIp(_targetSP.getSPBAddress());
        }
        return params;
    }
    
    /**
     * Set up event handler to take care of default user input
     * and launching monitoring if the user clicks OK
     */
    private void setupEventHandlers(){
    	_profileCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				// Selection changes also fire a DESELECTED event for the old item; only the newly
				// selected one fills the addresses, and non-profile items are ignored.
				if (evt.getStateChange() == ItemEvent.SELECTED ){
					// Item was just selected
					Object item = evt.getItem();
					if( item instanceof CapProfile ){
						CapProfile profile = (CapProfile) item;
						_targetSP.setSPAAddress(profile.getSPAipForDisplay());
						_targetSP.setSPBAddress(profile.getSPBipForDisplay());
					}
				}
			}
    	});
    	_okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// The arguments are not used; validation reads the panel's own fields.
				_validateIPAddress(_targetSP.getSPAAddress(), 
								  _targetSP.getSPBAddress());		
			}
    	});
    	_cancleButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				dispose();
				_launch = false;
			}
    	});
    }
    
    private void _validateIPAddress(String spa, String spb) throws HeadlessException {
		// validate the address
		ArrayList errors = new ArrayList();
		// On failure the dialog stays open with _launch false so the user can correct the
		// addresses.
		if( _targetSP.validateAddresses(errors) ){
			dispose();
			_launch = true;
		}else{
			//There was something that needed validation
			SPSelectionPanel.displayErrors(this, errors);
		}
	}
    private JPanel getProfilePanel(){
    	JPanel p = new JPanel();
		p.setName("Profile Selection");
		p.setBorder(BorderFactory.createTitledBorder("Profile Selection"));
		p.setLayout(new GridLayout(1, 1, 5, 5));
		p.add(_profileCombo);
		return p;
	}
    private JPanel getButtonPanel(){
    	JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		p.add(Box.createRigidArea(new Dimension(5,0))) ;
		p.add(Box.createHorizontalGlue());
		p.add(Box.createRigidArea(new Dimension(5,0))) ;
		p.add(_okButton);
		p.add(Box.createRigidArea(new Dimension(5,0))) ;
		p.add(_cancleButton);
		p.add(Box.createRigidArea(new Dimension(5,0))) ;
		return p;
    }
}

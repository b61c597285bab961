/*
 * Asks for a profile name in a modal dialog whose editable combo box is filled with the existing
 * profile names, so the user can pick one to overwrite or type a new one. showDialog blocks until
 * a button hides the dialog, then returns status, and getProfileName reads the chosen name
 * afterwards.
 */
package cap.profiles;

import com.emc.clariion.config.CapProfile;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Prompt for new profile name dialog.
 */


public class CapProfileSaveAsDialog extends JDialog implements ActionListener
{
	private JFrame ownerFrame;
	/**
	 * -1 until a button is pressed; 0 means OK and 1 means Don't Save. Closing the window without
	 * either button leaves it unchanged, and nothing resets it between showings.
	 */
	private int status = -1;
	
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox nameComboBox = new JComboBox();
	
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * Default Constructor
	 */
	public CapProfileSaveAsDialog(JFrame parent, Vector profilesVector)
	{
		super(parent, "Save Profile As", true);
		
		// Add all the profile names to the combo box
		int size = profilesVector.size();
		for (int i=0;i < size; i++)
			nameComboBox.addItem(((CapProfile)profilesVector.get(i)).getName());
		nameComboBox.setEditable(true);
		
		// Create the dialog and add it's components
		Container container = getContentPane();
		container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
		container.add(nameComboBox);

		// Add the buttons
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		okButton = new JButton("    OK    ");
		cancelButton = new JButton("Don't Save");
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		container.add(panel);
		
		pack();
		setLocationRelativeTo(parent);
	}
	
	public int showDialog()
	{
		// The dialog is modal, so setVisible blocks here until close() hides it.
		setVisible(true);
		return status;
	}
	
	public void actionPerformed(ActionEvent e) 
	{		
		Object object = e.getSource();
		if (object == okButton)
		{
			status = 0;
			close();
		}
		if (object == cancelButton)
		{
			status = 1;
			close();
		}
	}
	
    public void close()
    {
		setVisible(false);
		dispose();
    }
    public String getProfileName()
    {
    	return (String)nameComboBox.getSelectedItem();
    }
}

package cap.utility;

import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A simple SP selection panel to accept SP A and/or SP B addresses.
 *
 */
public class SPSelectionPanel
    extends JPanel
{
    /* The SP A JLabel. */
    public static final String SPA_LABEL = "SP A:";

    /* The SP B JLabel. */
    public static final String SPB_LABEL = "SP B:";

    /* The input tooltip. */
    public final static String TOOLTIP =
        "Specify a host name, IPv4, or IPv6 address.";

    /* The default border title. */
    public static final String CONNECTION_PANEL_TITLE =
        "Target SP IP or host name";

    /* The width of the text field. */
    public final static int TEXTFIELD_WIDTH = 30;

    /* The SP A address text field. */
    private JTextField _spATF;

    /* The SP B address text field. */
    private JTextField _spBTF;

    /* The current grid panel row. */
    private int _currentRow;

    /**
     * Default constructor; creates a SP selection panel with
     * no initial values.
     */
    public SPSelectionPanel()
    {
        this("", "");
    }

    /**
     * Creates an SP selection panel.
     * @param spAAddress the intial SP A address.
     * @param spBAddress the intial SP B address.
     */
    public SPSelectionPanel( String spAAddress, String spBAddress )
    {
        // Rows 0 and 1 hold the SP A and SP B fields, so rows added by addRow start at 2.
        _currentRow = 2;

        setName(CONNECTION_PANEL_TITLE);

        setBorder(BorderFactory.createTitledBorder(CONNECTION_PANEL_TITLE));
        setLayout(new GridBagLayout());

        _spATF = _createAddressRows(this, SPA_LABEL, 0);
        _spATF.setText(spAAddress);

        _spBTF = _createAddressRows(this, SPB_LABEL, 1);
        _spBTF.setText(spBAddress);
    }

    /**
     * Clears the inputs.
     */
    public void clear()
    {
        _spATF.setText("");
        _spBTF.setText("");
    }

    /**
     * @return the SP A address.
     */
    public String getSPAAddress()
    {
        return _spATF.getText();
    }

    /**
     * Sets the SP A address.
     * @param address the new address.
     */
    public void setSPAAddress( String address )
    {
        _spATF.setText(address);
    }

    /**
     * @return the SP A JTextField
     */
    public JTextField getSPATextField()
    {
        return _spATF;
    }

    /**
     * @return the SP B address.
     */
    public String getSPBAddress()
    {
        return _spBTF.getText();
    }

    /**
     * Sets the SP B address.
     * @param address the new address.
     */
    public void setSPBAddress( String address )
    {
        _spBTF.setText(address);
    }

    /**
     * @return the SP B JTextField
     */
    public JTextField getSPBTextField()
    {
        return _spBTF;
    }

    /**
     * Validates the SP addresses.
     * @return true if valid, false otherwise.
     */
    public boolean validateAddresses( Collection<String> errors )
    {
        // Valid if at least one is given, they differ, and each is
        // either empty or a valid address.
        boolean spAOk, spBOk;
        // Input is trimmed first, so surrounding spaces neither count as an address nor fail
        // validation.
        String spAAddress = _spATF.getText().trim();
        String spBAddress = _spBTF.getText().trim();

        // Both empty gives only the missing-target error; the uniqueness check runs only when at
        // least one is given.
        if ( spAAddress.length() == 0 && spBAddress.length() == 0 )
            errors.add("Please specify at least one SP target.");
        else if ( utils.areAddressesEqual(spAAddress, spBAddress) )
            errors.add("SP A and SP B targets must be unique.");

        // An empty field passes here; the need for at least one address is enforced above.
        spAOk = utils.isValidAddress(spAAddress)
        || spAAddress.length() == 0;

        spBOk = utils.isValidAddress(spBAddress)
        || spBAddress.length() == 0;

        if ( !spAOk )
            errors.add("SP A target is not a valid host name, IPv4, "
                       + "or IPv6 address.");

        if ( !spBOk )
            errors.add("SP B target is not a valid host name, IPv4, "
                       + "or IPv6 address.");

        // Errors are appended to the caller's collection, so entries already in it also make this
        // return false.
        return errors.size() == 0;
    }

    /**
     * Displays error messages to the user.
     * @param errors the error collection.
     */
    public static void displayErrors( Component parent, Collection<String> errors )
    {
        StringBuffer str;
        str = new StringBuffer();

        // No dialog is shown for an empty collection.
        if ( errors.size() > 0 )
        {
            str.append("Please resolve the following discrepancies:\n");

            for ( String error : errors )
            {
                str.append("- ");
                str.append(error);
                str.append("\n");
            }

            JOptionPane.showMessageDialog(parent,
                                          str.toString(),
                                          "Errors",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds a row to the panel.
     * @param component the component to add.
     */
    public void addRow( Component component )
    {
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Each call takes the next row, so components stack in call order below the address rows.
        gbc.gridy = _currentRow++;
        // Spans both the label and the field columns.
        gbc.gridwidth = 2;

        add(component, gbc);
    }

    /**
     * Creates the components for the panel.
     * @param panel the panel to add to.
     * @param label the label of the row.
     * @param index the index of the row.
     */
    private static JTextField _createAddressRows( JPanel panel,
                                                  String label, int index )
    {
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();

        // The label column gets no weight, so extra width goes to the text field.
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.gridy = index;
        gbc.gridx = 0;

        panel.add(new JLabel(label), gbc);

        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JTextField textField;
        textField = createTextField();
        panel.add(textField, gbc);

        return textField;
    }

    /**
     * Creates a panel with the target field.
     * @param label the label for the text field.
     * @return the JPanel.
     */
    public static JPanel createTargetField( String label )
    {
        JPanel panel;

        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // The created field is not returned; it is only reachable through the returned panel's
        // components.
        _createAddressRows(panel, label, 0);

        return panel;
    }

    /**
     * Creates a standard text field.
     * @return the JTextField.
     */
    public static JTextField createTextField()
    {
        JTextField textField = new JTextField(TEXTFIELD_WIDTH);
        textField.setToolTipText(TOOLTIP);

        return textField;
    }
}

/*
 * Wizard page that collects engagement and site details: an engagement type and number, the user's
 * first and last name, company and email, a site ID and name, an activity type, and free-form
 * remarks. All of them are copied as plain text into CapWizardProfileData. The constructor builds
 * the widgets through makePanel. The wizard then calls putDataOnUi to fill them, either blanking
 * them when clear is true or loading the stored profile, and calls getDataFromUi to copy them
 * back. verifyInput runs checkErrors, which returns null when every rule passes or a joined list
 * of messages otherwise. Changing the engagement type updates the tooltip on the number field.
 */
package cap.utility;

import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  Field       Description
 *  --------    -----------
 *  PAS #       PAS Number regards to PAS project
 *  CSI #       CSI Task Number is for general CSI tasks
 *  CSI Req #   CSI Service Request Number for CSI service requests
 *  Other #     Other Number is a generic, catch-all field for other circumstances
 *  --------    -----------
 */

public class UserRegistration extends CapWizardPanel {
    
    // Drop-down list for Activity Type
    private static final String[] ACTIVITYTYPE_LIST = new String[] { "Select",
        "New Install",
        "Hardware Upgrade",
        "Software Upgrade",
        "FCO",
        "Hardware Replacement",
        "Configuration Change",
        "Configuration Review",
        "Other"};
    
    // Drop-down list for Engagement Type
    private static final String[] CASETYPE_LIST = new String[] { "Select",
        "CSI Service Request",
        "CSI Task Number",
        "PAS Number",
        "Other"};
    
    
    // User Registration Fields
    private JLabelledComboBox   caseType            = null;    
    /**
     * The engagement number's digit rule depends on the chosen engagement type; see checkErrors.
     */
    private JLabelledTextField  caseNumber          = null;
    private JLabelledTextField  firstName           = null;
    private JLabelledTextField  lastName            = null;
    private JLabelledTextField  companyName         = null;
    private JLabelledTextField  emailAddress        = null;

    // Site Registration Fields
    private JEditorPane         remarks             = null;
    /**
     * Both combo boxes use "Select" as a placeholder entry, which checkErrors treats as no choice.
     */
    private JLabelledComboBox   activityType        = null;
    private JLabelledTextField  siteID              = null;
    private JLabelledTextField  siteName            = null;
    
    /**
     * Every widget field starts as null, so makePanel must run here before any wizard callback
     * touches them.
     */
    public UserRegistration(CapWizard wizard,
                            String name)
    {   // Set the wizard and its name.
        super(wizard, name);
        
        // Construct the panel.
        makePanel();
    }
   
    /* Onscreen, the user has entered the fields.  This grabs the data out of the fields
    and sets it into the CapWizardData object. */
    @Override
    public void getDataFromUi()
    {
        // Cast the wizardData object to type CapWizardProfileData
        CapWizardProfileData wizardData = (CapWizardProfileData) getWizardData();
        
        // Set case_type, case_number
        wizardData.setCaseType(caseType.getText());
        // Text is stored exactly as shown, without trimming or validation. For the combo boxes
        // that means the item text, so an untouched box stores "Select".
        wizardData.setCaseNumber(caseNumber.getText());

        // Set InstallerFirstName, InstallerLastName, emailAddress, companyName
        wizardData.setFirstName(firstName.getText());
        wizardData.setLastName(lastName.getText());
        wizardData.setEmailAddress(emailAddress.getText());
        wizardData.setCompanyName(companyName.getText());

        // Set siteID,    siteName,
        wizardData.setSiteID(siteID.getText());
        wizardData.setSiteName(siteName.getText());

        // Set activityType, remarks
        wizardData.setActivityType(activityType.getText());
        // Remarks come from the editor pane's full text, line breaks included.
        wizardData.setRemarks(remarks.getText());
    }
    
    /** 
     * Set the data onscreen
     */
    @Override
    public void putDataOnUi(CapWizardData data, boolean clear)
    {
        // Cast the wizardData object to type CapWizardProfileData
        CapWizardProfileData profileData = (CapWizardProfileData) data;
        
        // When clear is true, every field is reset and both combo boxes return to the "Select"
        // placeholder; otherwise each field shows its stored profile value.
        if (clear) {
            caseType.setText("Select");
            caseNumber.setText("");
            firstName.setText("");
            lastName.setText("");
            emailAddress.setText("");
            companyName.setText("");
            siteID.setText("");
            siteName.setText("");
            activityType.setText("Select");
            remarks.setText("");
        } else {
            caseType.setText(profileData.getCaseType());
            caseNumber.setText(profileData.getCaseNumber());
            firstName.setText(profileData.getFirstName());
            lastName.setText(profileData.getLastName());
            emailAddress.setText(profileData.getEmailAddress());
            companyName.setText(profileData.getCompanyName());
            siteID.setText(profileData.getSiteID());
            siteName.setText(profileData.getSiteName());
            activityType.setText(profileData.getActivityType());
            remarks.setText(profileData.getRemarks());
        }
        
        // Next is enabled whatever the fields hold; the field rules are applied only in
        // verifyInput.
        profileData.setEnableNext(true);
    }
    
    @Override
    public boolean verifyInput(boolean showErrors)
    {
        // A null result means every rule passed. Otherwise the string holds one newline-tab-dash
        // line per failed rule, appended to the dialog text.
        String errors = checkErrors();
        if (errors != null)
          {
            if (showErrors) {
                JOptionPane.showMessageDialog(this,
                                              "Please fix the following errors:" + errors,
                                              "The following errors were found...",
                                              JOptionPane.ERROR_MESSAGE);
              }
            // Returns false whenever errors exist, whether or not the dialog was shown.
            return false;
          }
        return true;
    }
    
    // Run through each field, and check to make sure it is valid.
    // If valid, return null.  If invalid, return the error message.
    private String checkErrors()
    {
        boolean ok = true;
        String errors = "";
        
        // The engagement type text picks which digit rule applies to the number. "Other" has no
        // rule, so any number, even an empty one, is accepted.
        String text = caseType.getText();
        if (text.equals("Select"))
        {
            errors += "\n\t- Engagement type must be specified.";
            ok = false;
        }
        
        // Service request numbers must be exactly 8 digits: "12345678" passes, while "1234567" and
        // "1234567A" fail.
        if (text.equals("CSI Service Request") && !caseNumber.getText().matches("^\\d{8}$"))
        {
            errors += "\n\t- The CSI Service Request number supplied should be 8 numeric digits.";
            ok = false;
        }
        if (text.equals("CSI Task Number"))
        {
            // Task numbers are matched against 6 to 8 digits, so "123456" and "12345678" pass and
            // "123456789" fails.
            if (!caseNumber.getText().matches("^\\d{6,8}$"))
            {
                errors += "\n\t- The CSI Task number supplied should be 6 or more numeric digits.";
                ok = false;
            }
        }
        else if (text.equals("PAS Number") && !caseNumber.getText().matches("^\\d{6,}$"))
        {
            // PAS numbers need 6 or more digits, with no upper bound.
            errors += "\n\t- The PAS Project number supplied should be at least 6 numeric digits.";
            ok = false;
        }

        // Only emptiness is checked, so a name made of spaces passes.
        if (companyName.getText().length() <= 0)
        {
            errors += "\n\t- A company name must be specified.";
            ok = false;
        }
        
        
        // Needs at least one character on each side of an @ and nothing more, so "a@b" passes and
        // "@b" fails.
        if (!emailAddress.getText().matches("^.+@.+$"))
        {
            errors += "\n\t- A valid email address is needed.";
            ok = false;
        }
        
        // The site ID and site name only have to be non-empty.
        if (siteID.getText().length() == 0)
        {
            errors += "\n\t- A valid site id is needed.";
            ok = false;
        }
        
        if (siteName.getText().length() == 0)
        {
            errors += "\n\t- A valid site name is needed.";
            ok = false;
        }
        
        // The activity type must be moved off the placeholder; any other entry, "Other" included,
        // is accepted.
        if (activityType.getText().equals("Select"))
        {
            errors += "\n\t- Activity type must be specified.";
            ok = false;
        }
        // Every rule runs before returning, so a single pass reports all problems at once.
        return ok ? null : errors;
    }
    
    /**
     * Builds two equal columns. On the left, the registration fields sit in a one-column grid in
     * on-screen order, with empty boxes as spacer rows. On the right, the site fields sit above
     * the remarks editor, which fills the remaining height.
     */
    private void makePanel()
    {
        // Left-hand columns.
        
        // Engagement type 
        caseType = new JLabelledComboBox("Engagement Type", CASETYPE_LIST, 4);
        // Each selection change in the engagement type refreshes the number field's tooltip
        // through caseTypeClick.
        caseType.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                caseTypeClick();
            }
        });
        // This first tooltip matches the service-request case; caseTypeClick replaces it once the
        // type changes.
        caseNumber = new JLabelledTextField("Engagement Number:", 20, 4, 
                "Set the 8-digit case number.");
        firstName = new JLabelledTextField("User's First Name:", 20,
                4,
                "Enter the First Name of the person doing the activity");
        lastName = new JLabelledTextField("User's Last Name:", 20,
                4,
                "Enter the Last Name of the person doing the activity");
        // The company field gets no tooltip, as do the site ID and site name fields.
        companyName = new JLabelledTextField("Company Name: ", 20,
                4);
        emailAddress = new JLabelledTextField("Email Address:", 20,
                4,
                "Email address of person performing operation.");
        siteID = new JLabelledTextField("Site ID:", 20, 4);
        siteName = new JLabelledTextField("Site Name:", 20, 4);
        activityType = new JLabelledComboBox("Activity Type", ACTIVITYTYPE_LIST, 4);
        
        // Right-hand column: The remarks.
        remarks = new JEditorPane();
        remarks.setToolTipText("Enter any remarks or comments associated with this case number.");
        remarks.setEditable(true);
        
        // Use the inherited focus traversal keys so Tab moves focus out of the pane.
        remarks.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        remarks.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        // Case panel.
        
        // Set the engagement type and number.
        JPanel registrationPanel = new JPanel();
        registrationPanel.setName("User Registration");
        registrationPanel.setBorder(BorderFactory.createTitledBorder(registrationPanel.getName()));
        registrationPanel.setLayout(new GridLayout(0,1,5,5));
        registrationPanel.add(caseType);
        registrationPanel.add(caseNumber);
        registrationPanel.add(Box.createHorizontalBox());
        registrationPanel.add(firstName);
        registrationPanel.add(lastName);
        registrationPanel.add(Box.createHorizontalBox());
        registrationPanel.add(companyName);
        registrationPanel.add(emailAddress);
        
        
        // Set the site information.
        JPanel sitePanel = new JPanel();
        sitePanel.setName("Site Registration");
        sitePanel.setBorder(BorderFactory.createTitledBorder(sitePanel.getName()));
        // A vertical BoxLayout keeps the site fields in a column, with a 20-pixel strut before the
        // activity type.
        sitePanel.setLayout(new BoxLayout(sitePanel, BoxLayout.Y_AXIS)); 
        sitePanel.add(siteID);
        sitePanel.add(siteName);
        sitePanel.add(Box.createVerticalStrut(20));
        sitePanel.add(activityType);
        
        // Remarks section for this panel.
        JPanel remarksPanel = new JPanel();
        remarksPanel.setName("Remarks");
        remarksPanel.setBorder(BorderFactory.createTitledBorder(remarksPanel.getName()));
        remarksPanel.setLayout(new BorderLayout());
        // The scroll pane lets long remarks scroll instead of stretching the panel.
        remarksPanel.add(new JScrollPane(remarks), BorderLayout.CENTER);
        
        // Right-hand side of the layout.
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // NORTH gives the site panel its preferred height, and CENTER lets the remarks take the
        // rest.
        rightPanel.add(sitePanel, BorderLayout.NORTH);
        rightPanel.add(remarksPanel, BorderLayout.CENTER);
        
        JPanel leftPanel = new JPanel();

        // The main panel.
        JPanel mainPanel = new JPanel(new GridLayout(0,2,0,0));
        // GridLayout(0,2) splits the width equally between the two columns.
        mainPanel.add(registrationPanel);
        mainPanel.add(rightPanel);
        
        // Add everything.

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(mainPanel);
    }
    
    /**
     * Sets the number field's tooltip from the selected index in CASETYPE_LIST. For Select, PAS
     * Number and Other, passing null removes the tooltip altogether.
     */
    private void caseTypeClick()
    {
        String tip = null;
        switch (caseType.getSelectedIndex()) {
        case 1: // CSI Service Request Number
            tip = "Set the 8-digit case number.";
            break;
        case 2: // CSI Task Number
            tip = "Set the case number (at least 6 digits).";
            break;
        default: // No selection or anything else.
            tip = null;
        }
        
        caseNumber.setToolTipText(tip);
    }
}

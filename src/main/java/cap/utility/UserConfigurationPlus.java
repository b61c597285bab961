/*
 * Wizard page that lets the user set run-time limits, choose whether the FBI process runs, and
 * pick a CLI communication mode and paths. It converts between the minutes or seconds shown on
 * screen and the millisecond-scaled values held in CapWizardProfileData. The constructor builds
 * the widgets through _makePanel, so they exist before the wizard calls putDataOnUi to fill them
 * and getDataFromUi to copy them back. Both directions branch on the wizard manager's isForceFBI
 * value, which can fix the FBI checkbox off or on or leave it to the user. verifyInput runs
 * _checkErrors and reports the collected messages in a dialog.
 */
package cap.utility;

import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.utility1.JCommsSelection;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The widget fields are assigned once by _makePanel during construction and read by the three
 * wizard callbacks, so they are non-null before putDataOnUi or getDataFromUi can run.
 */
public class UserConfigurationPlus extends CapWizardPanel {
    /**
     * Multipliers from on-screen units to stored units: minutes times 60,000 and seconds times
     * 1,000. The same factors divide stored values back for display, so a stored 90,500 shows as
     * 90 seconds after integer truncation.
     */
    private static final long TOTAL_TIMEOUT_FACTOR = 60 * 1000;
    private static final long MAX_NO_PROGRESS_WAIT_FACTOR = 1000;
    private static final long CHECK_INTERVAL_FACTOR = 1000;
    private static final long FBI_MONITOR_TIME_FACTOR = 60 * 1000;
    private static final String TOTAL_TIMEOUT_TIP = "<html>The Max Run Time is the approximate time (in minutes) that the wizard will run.<br>This includes the time for the SPCollect and Zerodisk processes.<br>The default is 30 minutes, and the minimum value allowed is 10 minutes,<br>since the time needed for the SPCollect is assumed to be 10 minutes.<br>The remainder of the time is allotted for the FBI/Zerodisk process.</html>";
    private static final String NO_PROGRESS_TIMEOUT = "<html>Maximum time any individual SPCollect step can run without responding.<br><br>When SPCollect starts to run, it uses the No Progress Timeout (in seconds)<br>to make sure that the process changes from one stage to the next within this time.<br>If there is no progress, then it will abort automatically.</html>";
    /**
     * Minimum accepted Max Run Time in minutes, computed once at class load by integer division of
     * the estimated collection duration; an estimate of 600,000 would give 10. It is also the
     * value shown for FCO or software-upgrade profiles.
     */
    private static final long TIMEOUT_LIMIT = CAP_Settings.getSpCollectEstimatedDuration() / TOTAL_TIMEOUT_FACTOR;
    /**
     * Minutes shown as the Max Run Time in user-choice FBI mode for profiles that are neither FCO
     * nor software upgrade.
     */
    private static final long DEFAULT_TIMEOUT_LIMIT = CAP_Settings.getWizardProcMaxRun() / TOTAL_TIMEOUT_FACTOR;

    private JCommsSelection _cliMode;
    private JLabelledTextField _totalTimeout;
    private JLabelledTextField _maxNoProgressWait;
    private JLabelledTextField _checkInterval;
    private JCheckBox _fbiRunProcess;
    private JCheckBox _fbiDoResize;
    /**
     * Set in putDataOnUi from isPerformZeroDisk: true only when that value is 1.
     */
    private boolean _zeroDiskEnabled = false;

    public UserConfigurationPlus(CapWizard wizard, String name)
    {
        // Call the super class to set the wizard and the name.
        super(wizard, name);

        // Make the panel.
        _makePanel();
    }

    /**
     * Onscreen, the user has entered the fields.  This grabs the data from the field
     * and sets it into the wizardData object. 
     */
    @Override
    public void getDataFromUi()
    {
        // Cast the wizardData object to type CapWizardProfileData.
        CapWizardProfileData wizardData = (CapWizardProfileData) getWizardData();
        // Reused by each of the three conversions below; each block assigns it before storing, so
        // no earlier value carries over.
        long num;
        
        // A field that is not editable is skipped, leaving the stored value untouched. Text is
        // read as whole minutes, so "45" becomes 45 × 60,000 = 2,700,000; empty, non-numeric or
        // out-of-range text throws NumberFormatException and the configured total wait is stored
        // instead.
        if (_totalTimeout.isEditable()) {
            try {
                num = Long.parseLong(_totalTimeout.getText()) * TOTAL_TIMEOUT_FACTOR;
            } catch (NumberFormatException e) {
                num = CAP_Settings.getSpCollectTotalWait();
            }
            wizardData.setTotalTimeout(num);
        }

        // Seconds to stored units: "120" gives 120,000; unparsable text falls back to the
        // configured no-progress default.
        if (_maxNoProgressWait.isEditable()) {
            try {
                num = Long.parseLong(_maxNoProgressWait.getText()) * MAX_NO_PROGRESS_WAIT_FACTOR;
            } catch (NumberFormatException e) {
                num = CAP_Settings.getSpCollectMaxProgressWait();
            }
            wizardData.setMaxNoProgressWait(num);
        }
        
        // Same conversion for the check interval: "5" gives 5,000, and unparsable text falls back
        // to the configured default interval.
        if (_checkInterval.isEditable()) {
            try {
                num = Long.parseLong(_checkInterval.getText()) * CHECK_INTERVAL_FACTOR;
            } catch (NumberFormatException e) {
                num = CAP_Settings.getSpCollectDefaultCheckInterval();
            }
            wizardData.setCheckInterval(num);
        }
        
        // -1: never run FBI, 0: up to the user, 1: always run FBI.
        switch(getWizardManager().isForceFBI()) {
        case -1:
            wizardData.setFbiRunProcess(false);
            break;
        // Only in this mode does the checkbox decide. A value other than -1, 0 or 1 matches no
        // case and leaves the stored FBI flag as it was.
        case 0:
            wizardData.setFbiRunProcess(_fbiRunProcess.isSelected());
            break;
        case 1:
            wizardData.setFbiRunProcess(true);
            break;
        }
        
        // Disk discovery is always requested, in line with the checkbox that putDataOnUi keeps
        // selected and hidden.
        wizardData.setFbiDoResize(true);
        CapProfile profile = wizardData.getProfile();
        // Without a profile, the CLI choices on screen are not saved.
        if(profile != null )
        {
            profile.setCommsMode(_cliMode.getMode());
            profile.setNavicliPath(_cliMode.getNaviCli());
            profile.setSecureCliPath(_cliMode.getSecCli());
        }
    }

    /**
     * Set the data onscreen
     */
    @Override
    public void putDataOnUi(CapWizardData data, boolean clear)
    {
        // Cast the data to type CapWizardProfileData.
        CapWizardProfileData profileData = (CapWizardProfileData) data;

        // If the zerodisk process is enabled.
        switch (getWizardManager().isPerformZeroDisk()) {
        // Any value other than 1, including 0 and negatives, turns the flag off.
        case 1:
            _zeroDiskEnabled = true;
            break;
        default:
            _zeroDiskEnabled = false;
            break;
        }

        // Setup the timeout values.
        _maxNoProgressWait.setText(Long.toString(profileData.getMaxNoProgressWait() / MAX_NO_PROGRESS_WAIT_FACTOR));
        // Stored values are divided back to seconds with truncation, so a stored 1,500 shows as 1.
        _checkInterval.setText(Long.toString(profileData.getCheckInterval() / CHECK_INTERVAL_FACTOR));

        switch(getWizardManager().isForceFBI()) {
        case -1:
            // Forced-off mode shows the stored total timeout in minutes and clears and locks the
            // checkbox.
            _totalTimeout.setText(Long.toString(profileData.getTotalTimeout() / TOTAL_TIMEOUT_FACTOR));
            _fbiRunProcess.setSelected(false);
            _fbiRunProcess.setEnabled(false);
            break;
        case 0:
            // In user-choice mode the stored total timeout is not shown; the field is reset to a
            // computed value. FCO or software-upgrade profiles start at the minimum run time with
            // FBI off but changeable.
            if (profileData.isFCOorSoftwareUpgrade()) {
                _totalTimeout.setText(Long.toString(TIMEOUT_LIMIT));
                _fbiRunProcess.setSelected(false);
                _fbiRunProcess.setEnabled(true);
            } else {
                _totalTimeout.setText(Long.toString(DEFAULT_TIMEOUT_LIMIT));
                // CSI cases get FBI selected and locked; other cases start unselected and
                // editable.
                _fbiRunProcess.setSelected(profileData.isCSICase());
                _fbiRunProcess.setEnabled(!profileData.isCSICase());
            }
            break;
        case 1:
            // Forced-on mode shows the stored timeout and selects and locks the checkbox.
            _totalTimeout.setText(Long.toString(profileData.getTotalTimeout() / TOTAL_TIMEOUT_FACTOR));
            _fbiRunProcess.setSelected(true);
            _fbiRunProcess.setEnabled(false);
            break;
        }
        
        // The resize box stays selected and hidden, so the user never changes it.
        _fbiDoResize.setSelected(true);
        _fbiDoResize.setVisible(false);

        // Set the CLIMode object with the current CapProfile information.
        CapProfile profile = profileData.getProfile();
        // With no profile, the CLI selector keeps whatever it showed before.
        if(profile != null )
        {
            _cliMode.setMode(profile.getCommsMode());
            _cliMode.setNaviCli(profile.getNavicliPath());
            _cliMode.setSecCli(profile.getSecureCliPath());
        }
        
        // Enable the next button for this panel.
        profileData.setEnableNext(true);
    }

    // Verifies the entered values, optionally showing the errors found.
    @Override
    public boolean verifyInput(boolean showErrors)
    {
        // A null result means every check passed. Otherwise the string holds one newline-tab-dash
        // line per failure, appended to the dialog message.
        String errors = _checkErrors();
        if (errors != null) {
            if (showErrors) {
                // The message dialog is modal, so this waits for the user to dismiss it. The
                // method returns false whether or not the dialog is shown.
                JOptionPane.showMessageDialog(this,
                        "Please fix the following errors:" + errors,
                        "The following errors were found...",
                        JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        return true;
    }

    // Checks all the fields for errors.
    private String _checkErrors()
    {
        // ok records failure apart from the message text, and null is returned only when no check
        // failed.
        boolean ok = true;
        String errors = "";
        
        // The text must be all digits and parse to a long no smaller than TIMEOUT_LIMIT. With a
        // limit of 10, "9" and "abc" fail while "10" passes.
        if (_totalTimeout.isEditable()) {
            String text = _totalTimeout.getText();
            
            // Digits only, so a sign, spaces or an empty field fail here.
            if (!text.matches("^\\d+$")) {
                errors += "\n\t- Max Run Time should be a positive number not less than " + TIMEOUT_LIMIT;
                ok = false;
            }
            
            long value = -1;
            try {
                value = Long.parseLong(text);
                if (value < TIMEOUT_LIMIT) {
                    errors += "\n\t- Max Run Time should be a positive number not less than " + TIMEOUT_LIMIT;
                    ok = false;
                }
            } catch (Exception e) {
                errors += "\n\t- Max Run Time should be a positive number not less than " + TIMEOUT_LIMIT;
                ok = false;
            }
        }
        
        // Only the all-digits rule applies to these two fields, so "0" passes.
        if (_maxNoProgressWait.isEditable() && !_maxNoProgressWait.getText().matches("^\\d+$")) {
            errors += "\n\t- No progress timeout should be a positive number.";
            ok = false;
        }
        
        if (_checkInterval.isEditable() && !_checkInterval.getText().matches("^\\d+$")) {
            errors += "\n\t- Check Interval should be a positive number.";
            ok = false;
        }
        
        // Modes 2 and 0 need no local CLI path.
        if (_cliMode.getMode() != 2 && _cliMode.getMode() != 0) {
            // Other modes require the path in the selector's text to exist on the local file
            // system; existence is the only thing checked.
            File f = new File(_cliMode.getText());
            if(!f.exists()) {
                errors += "\n\t- Could not find the NaviCli path, please fix.";
                ok = false;
            }
        }
        
        return ok ? null : errors;
    }
    
    private void _fbiProcessClick()
    {
        if (!((CapWizardProfileData) getWizardData()).isCSICase()) {
            _fbiRunProcess.isSelected();
        }
    }

    /**
     * Lays out a two-column row, with timeouts on the left and FBI options on the right, and the
     * CLI path selector beneath, stacked by a vertical BoxLayout. Runs from the constructor after
     * super has set the wizard, whose manager is passed to the selector.
     */
    private void _makePanel()
    {
        JPanel timeoutPanel = new JPanel();
        timeoutPanel.setName("Timeout Configuration");
        timeoutPanel.setBorder(BorderFactory.createTitledBorder(timeoutPanel.getName()));

        // Settings for max run time, no progress wait, and check interval
        timeoutPanel.setLayout(new GridLayout(0, 1, 5, 5));
        _totalTimeout = new JLabelledTextField("Max Run Time (minutes):", 5,
                4, TOTAL_TIMEOUT_TIP);
        timeoutPanel.add(_totalTimeout);

        _maxNoProgressWait = new JLabelledTextField("No progress timeout (seconds):",
                5, 4, NO_PROGRESS_TIMEOUT);
        timeoutPanel.add(_maxNoProgressWait);

        _checkInterval = new JLabelledTextField("Check Interval (seconds):", 5,
                4,
                "The Check Interval (in seconds) is the interval at which progress is checked during the SPCollect capture process.");
        timeoutPanel.add(_checkInterval);

        JPanel fbiPanel = new JPanel();
        fbiPanel.setName("FBI Configuration");
        fbiPanel.setBorder(BorderFactory.createTitledBorder(fbiPanel.getName()));

        fbiPanel.setLayout(new GridLayout(0, 1, 5, 5));
        _fbiRunProcess = new JCheckBox("Execute FBI process", false);
        fbiPanel.add(_fbiRunProcess);
        _fbiRunProcess.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                _fbiProcessClick();
            }
        });

        // Empty box that serves as a spacer row in the one-column grid.
        fbiPanel.add(Box.createHorizontalBox());

        JPanel resizePanel = new JPanel();
        // Two-column grid with a spacer in the second cell, so the discovery checkbox takes half
        // the width.
        resizePanel.setLayout(new GridLayout(0, 2, 5, 5));
        _fbiDoResize = new JCheckBox("Perform FBI disk discovery", false);
        // Puts the label text to the left of the box.
        _fbiDoResize.setHorizontalTextPosition(SwingConstants.LEFT);
        resizePanel.add(_fbiDoResize);
        resizePanel.add(Box.createHorizontalBox());
        fbiPanel.add(resizePanel);

        JPanel columnsPanel = new JPanel();
        columnsPanel.setLayout(new GridLayout(0, 2, 0, 0));
        columnsPanel.add(timeoutPanel);
        columnsPanel.add(fbiPanel);

        // Path configuration panel for JCommsSelection panel.
        JPanel pathPanel = new JPanel();
        pathPanel.setName("Path Configuration");
        pathPanel.setBorder(BorderFactory.createTitledBorder(pathPanel.getName()));
        pathPanel.setLayout(new BorderLayout());
        // Starts in mode 0, which _checkErrors exempts from the path check, until putDataOnUi
        // loads the profile's mode.
        _cliMode = new JCommsSelection(getWizardManager(), 0);
        pathPanel.add(_cliMode, BorderLayout.CENTER);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(columnsPanel);
        add(pathPanel);
    }
}

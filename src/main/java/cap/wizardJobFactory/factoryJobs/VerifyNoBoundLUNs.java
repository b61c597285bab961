/*
 * Looks for disks holding bound LUNs before a zerodisk step and lets the user decide how to
 * proceed. It asks the array for disk status through the address from getSpIp, and a failed query
 * throws a JobException. When bound disks exist, a warning goes to the report and a dialog
 * appears. It offers Continue, Skip and Abort if unbound disks exist, or only Skip and Abort if
 * none do. The choice sets the skip-zerodisk and setFbiRunProcess flags in the shared job data, or
 * aborts the wizard with a JobException.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.ArrayGetDisk;
import com.emc.navisphere.commapi.stateManagement.JobException;

import javax.swing.JOptionPane;

/**
 *
 * The VerifyNoBoundLUNs class
 *
 *
 */
public class VerifyNoBoundLUNs extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Checking for bound LUNs";

    public String getDescription() {
        return VerifyNoBoundLUNs.JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 3000;
    }

    public boolean isProcessComplete() throws Exception {
        // Get IP address of SPA or SPB
        String spaddr = _data.getSpIp();

        ArrayGetDisk gDisk = null;

        // With no SP address the whole check is skipped and no flags are changed.
        if (spaddr != null && spaddr.length() > 0) {
            // Check if any bound LUNs exist
            gDisk = new ArrayGetDisk(_data.getProfile(), spaddr, false);
            if (!gDisk.runCommand()) {
                gDisk.reportError();
                throw new JobException("Unable to get detailed status information about LUNS bound to disks.");
            }

            int buLUNs = gDisk.getNumberOfBoundDisks();
            // When no bound disks are found, the job returns true without a dialog and leaves the
            // skip flags as they were.
            if (buLUNs > 0) {
                _data.WREPORT( "\nWARNING: One or more LUNs are bound on " + _data.getSerial()
                               + " storage system!\n", true);

                int unLUNs = gDisk.getNumberOfUnBoundDisks();

                // Continue is offered only when some disks are unbound, since the warning says
                // zerodisk will touch only the unbound ones.
                if (unLUNs > 0)  {
                    // Set button names
                    Object[] options = {"Continue", "Skip", "Abort"};

                    String warningMessage =
                        "WARNING: " + unLUNs + " unbound disks and " + buLUNs + " disks with bound LUNs have been detected.\n\n" +
                        "You should not proceed to perform zerodisk without first obtaining customer authorization.\n"+
                        "Proceeding with this assessment will zerodisk only the unbound disks.\n\n"
                        + "Select Continue if you wish to zerodisk unbound disks.\n"
                        + "Select Skip if you want to skip the zerodisk process.\n"
                        + "Select Abort if you want to abort the " + _data.getWizardName() + " wizard.\n";


                    // Let the user choose whether or not to continue
                    int choice = JOptionPane.showOptionDialog(_data.getUiOwner(),
                                                              warningMessage,
                                                              "WARNING: " + _data.getSerial() + " bound disks",
                                                              JOptionPane.YES_NO_CANCEL_OPTION,
                                                              JOptionPane.QUESTION_MESSAGE,
                                                              null, //  no custom icon
                                                              options, //  button titles
                                                              options[0]); // default button title
                    // showOptionDialog returns the index of the pressed button: Continue gives 0
                    // (YES_OPTION), Skip gives 1 and Abort gives 2 (CANCEL_OPTION). Skip and a
                    // closed dialog, which returns CLOSED_OPTION (-1), both land in the default
                    // branch, so closing the window skips zerodisk rather than aborting.
                    switch(choice) {
                        case JOptionPane.YES_OPTION:  //  let's continue with zerodisk of unbound disks
                                _data.setSkipZeroDisk(false);
                                break;
                        case JOptionPane.CANCEL_OPTION:  //  abort the wizard
                            // The abort is recorded in the report before the exception ends the
                            // wizard.
                            _data.WREPORT( "\nOne or more LUN have bound disks on this storage system! Cannot proceed with assessment.\n ", true);
                            throw new JobException("One or more LUNs have bound disks on this storage system! Cannot proceed.");
                        default: //  skip means skip
                            // Skipping also turns off the setFbiRunProcess flag, whereas Continue
                            // changes only the skip-zerodisk flag.
                            _data.setSkipZeroDisk(true);
                            _data.setFbiRunProcess(false);
                            _data.println("User request to skip zerodisk process.");
                            break;
                    }
                }  else {
                    // Set button names
                    Object[] options = {"Skip", "Abort"};

                    String warningMessage =
                        "WARNING: 0 unbound disks and " + buLUNs + " disks with bound LUNs have been detected.\n\n" +
                        "You cannot perform zerodisk as there are no unbound disks.\n"+
                        "You may proceed with this assessment if you wish to skip zerodisk.\n\n"
                        + "Select Skip if you want to skip the zerodisk process.\n"
                        + "Select Abort if you want to abort the " + _data.getWizardName() + " wizard.\n";

                    // Let the user choose whether or not to continue
                    int choice1 = JOptionPane.showOptionDialog(_data.getUiOwner(),
                                                               warningMessage,
                                                               "WARNING: " + _data.getSerial() + " bound disks",
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.QUESTION_MESSAGE,
                                                               null, // no custom icon
                                                               options, // button titles
                                                               options[0]); // default button title
                    // With two buttons, Skip is index 0 and Abort is index 1, which equals
                    // NO_OPTION; a closed dialog returns -1 and takes the else branch, so it also
                    // counts as Skip.
                    if (choice1 == JOptionPane.NO_OPTION) {
                        _data.WREPORT( "\nOne or more LUN have bound disks on this storage system! Cannot proceed with assessment.\n ", true);
                        throw new JobException("One or more LUNs have bound disks on this storage system! Cannot proceed.");
                    } else {
                        // The same flags are set as for Skip in the three-button dialog.
                        _data.setSkipZeroDisk(true);
                        _data.setFbiRunProcess(false);
                        _data.println("User request to skip zerodisk process.");
                    }
                }
            }
        }
        return true;
    }
}

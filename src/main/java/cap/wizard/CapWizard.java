package cap.wizard;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.navisphere.commapi.stateManagement.IAbstractJobProcessor;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.JWorkerButton;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/* *****************************************************************************
- class: CapWizard
-
- Description:
- Parent wizard UI. All functionality shared among the wizards is
- performed within this class. This class is inherited by the more specific
- wizards to perform only wizard specific functionality.
***************************************************************************** */

public class CapWizard
        extends JDialog
        implements Observer
{
    /**
     Public Methods: WZD - Configuration Methods
     */

    public static final int WZD_ACTION_ENABLED    =  1;
    /**
     * Tri-state answers for the is... queries: enabled, disabled, or left to the default.
     */
    public static final int WZD_ACTION_DISABLED   = -1;
    public static final int WZD_ACTION_DEFAULT    =  0;

    // private instance data
    // the main frame of the application..
    private JFrame parentFrame  = null;

    // the main panel of the dialog..
    private JPanel wizardPanel  = new JPanel(false);

    // the buttons at the bottom of the panel..
    private JButton backButton   = new JButton("Previous");
    private JButton cancelButton = new JButton("Cancel");
    private JWorkerButton finishButton = new JWorkerButton("Finish");
    private JWorkerButton nextButton   = new JWorkerButton("Next");
    private JButton resetButton  = new JButton("Reset");

    // the wizard panels..
    private Vector  panels = new Vector();
    // The current panel.
    private CapWizardPanel currentPanel = null;

    private CapWizardData      data = null;   // the data
    protected CapWizardData dataOrg = null;   // the original data

    private int  status = -1;      // success, failure, or quit
    private boolean canEnableBack   = true;
    private boolean canEnableCancel = true;
    private boolean canEnableFinish = true;
    private boolean canEnableNext   = true;

    //////////////////////////////////////////////////////////////////////////
    // Identifiers for the wizard save state.
    //////////////////////////////////////////////////////////////////////////
    private final static int BACK_BIT    = 0;
    private final static int CANCEL_BIT  = 1;
    private final static int FINISH_BIT  = 2;
    private final static int NEXT_BIT    = 3;
    private final static int RESET_BIT   = 4;


    /**
     * Sole constructor.
     * Default initialization for the constructor calling this constructor follows:
     * <ul>
     * <li> Cancel button is enabled
     * <li> Back, Next, Finish and Reset buttons are disabled
     * <li> remaining class variables are those defaulted in the constructor
     * </ul>
     *
     * @param  parentJFrame  the owner JFrame of this JDialog.
     * @param  title    the JDialog title
     * @pre            None
     * @post          This class will initialized with a border layout.
     */
    public CapWizard(JFrame parentJFrame, String title)
    {
        // Created modal; showWizard() switches to non-modal before display.
        super(parentJFrame, title, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // save the parent frame for future reference..
        parentFrame = parentJFrame;

        // compose the components of this dialog..
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        // add the wizard panel for display of the pages..
        wizardPanel.setLayout(new BorderLayout());
        container.add(wizardPanel, BorderLayout.CENTER);

        // now add the navigation buttons at the bottom..
        container.add(makeNavigationButtons(), BorderLayout.SOUTH);
        pack();

        // center the wizard on the main frame..
        setLocationRelativeTo(parentFrame);
        setResizable(false);

        resetButton.setVisible(false);
        resetButton.setEnabled(true);

        // add a listener to prevent the user from closing the window
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing the window goes through performQuit(), so the current panel can refuse through
        // confirmCancel().
        addWindowListener(  new WindowAdapter()
        {
            public void windowClosing (WindowEvent e) {performQuit();}
        }  );
    }

    /**
     * Defaults for the base wizard; subclasses override these to change which actions are offered.
     */
    public int isForceFBI() { return(WZD_ACTION_DEFAULT); }
    public int isPerformZeroDisk() { return(WZD_ACTION_DISABLED); }
    public int isConfigSPC() { return(WZD_ACTION_DISABLED); }
    public int isCollectSPC() { return(WZD_ACTION_ENABLED); }
    public int isCollectHost() { return (WZD_ACTION_ENABLED); }
    public int isCollectSwitch() { return (WZD_ACTION_ENABLED); }

    /**
     * Create the buttons for the navigation of the wizard.
     * There are five buttons in this grouping:
     * <ul>
     * <li> Back
     * <li> Reset
     * <li> Next
     * <li> Finish
     * <li> Cancel
     * </ul>
     *
     * @param None
     * @return JPanel  the panel with the navigation buttons
     * @pre            None
     * @post        The buttons will be available on the panel returned.
     */
    private JPanel makeNavigationButtons()
    {
        JPanel navigationPanel = new JPanel();
        navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));

        // add the back button first..
        backButton.setMnemonic('p');
        backButton.setToolTipText("Return to the previous page.");
        navigationPanel.add(backButton);
        navigationPanel.add(Box.createHorizontalGlue());

        // add the Reset button.
        resetButton.setMnemonic('r');
        resetButton.setToolTipText("Reset this page to its orginal settings.");
        navigationPanel.add(resetButton);
        navigationPanel.add(Box.createHorizontalGlue());

        // add the Next button second..
        nextButton.setMnemonic('n');
        nextButton.setToolTipText("Continue to the next page.");
        navigationPanel.add(nextButton);

        // add the finish button third..
        finishButton.setMnemonic('f');
        finishButton.setToolTipText("Finish this wizard.");
        navigationPanel.add(finishButton);
        navigationPanel.add(Box.createHorizontalStrut(5));

        // finally the cancel button..
        cancelButton.setMnemonic('c');
        cancelButton.setToolTipText("Cancel this wizard.");
        navigationPanel.add(cancelButton);

        // listen for navigation actions..
        backButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                performBack();
                            }
                        }
                );

        nextButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                performNext();
                            }
                        }
                );

        resetButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                performReset();
                            }
                        }
                );
        cancelButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                performQuit();
                            }
                        }
                );
        finishButton.addActionListener
                (
                        new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                performFinish();
                            }
                        }
                );

        // Initial state: only Cancel is usable until a panel is shown.
        backButton.setEnabled(false);
        cancelButton.setEnabled(true);
        finishButton.setEnabled(false);
        nextButton.setEnabled(false);
        resetButton.setEnabled(false);

        // return the created navigation panel..
        return(navigationPanel);
    }

    /**
     * Set the original data.
     *
     * @param mwnd   Main Display Window form which this wizard is launched
     * @param profile  Main Window Profile
     * @return None
     * @modifies    Window Profile data for class variable dataOrg
     * @pre            None
     * @post        Wizard's base configuration can be reviewed and restored
     *                to original settings
     */
    public void setData(GenericWindow mwnd, CapProfile profile)
    {
        CapProfile org = null;

        // Originating dataOrg activation
        if (dataOrg == null)
        {
            // dataOrg is built only on the first call; later calls reuse it as the restore point.
            dataOrg = new CapWizardProfileData(profile, mwnd.getDisplayObject());
        }

        // work on a copy of the original data; all arrays start hidden
        CapWizardProfileData wizData = (CapWizardProfileData) dataOrg.clone();
        // Null entries are skipped; every other array starts hidden.
        Vector<?> spArray = wizData.getSpArrays();
        for (int i = 0, max = spArray.size(); i < max; i++) {
            SpArrayInfo temp = (SpArrayInfo) spArray.get(i);
            if(temp != null)
            temp.setIsDisplayed(false);
        }

        org = wizData.getProfile();
        org.setCollectHosts(true);      //hosts collected by default
        org.setCollectSwitches(true);   //switches collected by default

        // setup for current
        data = wizData;

        // setup the enable the wizard buttons..
        data.setEnableBack(canEnableBack);
        data.setEnableCancel(canEnableCancel);
        data.setEnableFinish(canEnableFinish);
        data.setEnableNext(canEnableNext);
        data.setEnableReset(true);

        // Registers this wizard so each setEnable... call on data reaches update() and refreshes
        // the buttons.
        data.addObserver(this);
    }

    /**
     * Displays the wizard UI.
     * The wizard is comprised of a set of panels.  This method determines
     * which panels should be displayed, the panel to start with and the
     * navagational buttons.
     *
     * @param  none
     * @return int  the wizard status.
     * @pre            The wizard panels must be registered for this function to work.
     * @post        If panels are available to process, the wizard will be displayed.
     */
    public int showWizard()
    {
        int startIndex = -1;
        int pageCount = 0;

        // startIndex ends on the first displayable panel; null and hidden panels are skipped and
        // not counted.
        for (int i=0; i < panels.size(); i++)
        {
            CapWizardPanel pnl = (CapWizardPanel)panels.elementAt(i);
            if (pnl != null)
            {
                if (pnl.getIsDisplayable())
                {
                    if (startIndex == -1)
                    {
                        startIndex = i;
                    }
                    pageCount++;
                }
            }
        }  // end of of for (.. panls

        if (pageCount > 0)
        {
            // Turn off modal settings.
            this.setModal(false);
            // turn off the reset buttons since this is the first panel..
            performReset();
            // The first page has Back disabled and Next allowed.
            changePanel(((CapWizardPanel) panels.get(startIndex)), false, true);
            // Status -1 means still running. Because the dialog is non-modal, setVisible returns
            // at once and this call returns -1.
            if (currentPanel != null && status == -1)
            {
                this.setVisible(true);
                return(status);
            }
        }  // end of if (pageCount > 0
        else
        {
            System.out.println("No panels registered for this Wizard.");
        }

        // problems dictate fail..
        status = 2;
        return(status);
    }


    /**
     * Adds a panel to the vector of panels that are displayed on the wizard.
     *
     * @param  panel    The panel to add to the panels vector
     * @pre            The panel must be inherited from the CapWizardPanel class.
     * @post        The panel will be added to the panels vector if it is not already there.
     * @note        If the panel already exists than it will not be added.
     */
    public void addPanel(CapWizardPanel panel)
    {
        // Duplicates are detected with equals(); a second add is only reported.
        if(! panels.contains(panel))
            panels.add(panel);
        else
            System.out.println(panel.getUiName() + " already exists in panels vector.");
    }


    public void setWorkerAction(IButtonWorker workerAction)
    {
        finishButton.setWorker(workerAction);
        nextButton.setWorker(workerAction);
    }

    /**
     * Close the dialog.
     *
     * @category HelperMethod
     *
     */
    public void closeDialog()
    {
        // Deferred to the event thread, so it can be called from worker or observer code.
        SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            setVisible(false);
                            dispose();
                        }
                        catch(Exception ex){ Logger.report(ex); }
                    }
                }
        );
    }

    /**
     * Change the current panel to the one specifiec  The name of the
     * panel must exist in the panels vector. Otherwise, no change will occur.
     *
     * @param  panelName    The new panel to display
     * @return boolean  true if the operation was successful, false otherwise.
     * @pre            The panel must exist in the panels vector to change.
     * @post        The panel will be changed to the one specified.
     */
    public boolean changePanel(String panelName)
    {
        if(this.currentPanel.getUiName().equals(panelName))
        {
            return(true);
        }
        if(this.currentPanel != null)
        {
            if (! this.currentPanel.verifyInput(true))
            {
                return(false);
            }
        }

        this.currentPanel.getDataFromUi();
        int startIndex = -1;
        int nextStartIndex = -1;
        CapWizardPanel nextPanel = null;
        // Scan states: 0 seeks the named panel, 1 seeks the next displayable panel, 2 seeks one
        // more displayable panel after the target, 3 stops. Example with panels [A, B(hidden), C, D]
        // and name C: A precedes it, D is found, so Back and Next stay enabled.
        int state = 0;
        if (this.currentPanel == null)
        {
            state = 1;
        }
        for (int i=0; (i < this.panels.size()) && state < 3; i++)
        {
            CapWizardPanel p = (CapWizardPanel)this.panels.elementAt(i);
            switch (state)
            {
                case 0: // Looking for the named panel: search foward
                    if ((p != null) && panelName.equals(p.getUiName()))
                    {
                        nextPanel = p;
                        state = 2;
                    }
                    else
                    {
                        // Remember a displayable panel before the current one.
                        if (p != null)
                        {
                            if (p.getIsDisplayable())
                            {
                                startIndex = i;
                            }
                        }
                    }
                    break;

                case 1: // We have found the current panel. Find next panel.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            nextPanel = p;
                            state = 2;
                        }
                    }
                    break;

                case 2: // We have found the next panel. Find start index of next.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            nextStartIndex = i;
                            state = 3;
                        }
                    }
                    break;

                default:
                    break;
            }
        } // end of for (int i=0 ...

        // Back is allowed if a displayable panel precedes the current one; Next is allowed if
        // another displayable panel follows the target.
        return(changePanel(nextPanel, (startIndex != -1), (nextStartIndex != -1)));
    }


    /**
     * Talks with all observable objects for this wizard and recieves action commands regarding
     * the button states of the wizard.
     *
     * @category ObservableMethod
     *
     */
    public void update(Observable o, Object args)
    {
        // args must be one of the CapWizardData action strings.
        String action = (String)args;

        if(action.equals(CapWizardData.WZD_ACTION_ENABLEBACK))
        {
            enableBackButton();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_ENABLECANCEL))
        {
            enableCancelButton();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_ENABLEFINISH))
        {
            enableFinishButton();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_ENABLENEXT))
        {
            enableNextButton();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_ENABLERESET))
        {
            enableResetButton();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_CANCEL))
        {
            performQuit();
        }
        else if(action.equals(CapWizardData.WZD_ACTION_FINISH))
        {
            performFinish();
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Use the arguement state to establish the wizard button states. Save and
    // return the current states before the change.
    // <br>
    // -arguement/return Object BitSet with button states.
    //////////////////////////////////////////////////////////////////////////////
    public Object freezeButtons(Object arg) {
        Object retval = null;

        // The Reset bit records visibility, not enabled state, matching how enableResetButton()
        // drives that button.
        BitSet preset = new BitSet();
        preset.set(BACK_BIT,    this.backButton.isEnabled());
        preset.set(CANCEL_BIT,  this.cancelButton.isEnabled());
        preset.set(FINISH_BIT,  this.finishButton.isEnabled());
        preset.set(NEXT_BIT,    this.nextButton.isEnabled());
        preset.set(RESET_BIT,   this.resetButton.isVisible());
        retval = preset;

        // Any argument that is not a BitSet only takes a snapshot and changes nothing.
        if (arg instanceof BitSet) {
            BitSet state = (BitSet) arg;
            this.backButton.setEnabled(state.get(BACK_BIT));
            this.cancelButton.setEnabled(state.get(CANCEL_BIT));
            this.finishButton.setEnabled(state.get(FINISH_BIT));
            this.nextButton.setEnabled(state.get(NEXT_BIT));
            this.resetButton.setVisible(state.get(RESET_BIT));
        }
        return(retval);
    }

    public CapWizardData getData(){ return data; }
    public JFrame getFrame(){ return parentFrame; }
    public int getStatus(){ return status; }

    public String getCurrentPanel()
    {
        String uiName = "";
        if(currentPanel != null)
        {
            uiName = currentPanel.getUiName();
        }
        return(uiName);
    }

    /*
     *************************************************
     *   Public Methods: WZD - Structure
     *************************************************
     */

    public String getWizardName()
    {
        return("CapWizard");
    }

    /**
     * base wizard does nothing that would trigger a job
     */
    public JobProcessor runWizardProcess(ISVCEventListener interestList)
    {
        // A null result means no job was started.
        return(null);
    }


    /*
    ***********************************************************
    * Public Methods: WZD - Navigation Actions
    ***********************************************************
    */

    /**
     * Move to the previous panel.  No notion of valid Back is needed.
     *
     * @param  none
     * @return boolean  true if the operation was successful, false otherwise.
     * @pre            The previous panel to change to must exist in the panels vector.
     * @post        The panel will be changed to the previous.
     */
    public boolean performBack()
    {
        // If we aren't on a panel, we can't go back.
        if (this.currentPanel == null)
        {
            return(false);
        }

        // We allow the operator to go back without clearing up errors
        // on any one panel. Errors (when present) should be displayed.
        if (this.currentPanel.verifyInput(false))
        {
            this.currentPanel.getDataFromUi();
        }

        int startIndex = -1;
        int prevStartIndex = -1;
        CapWizardPanel prevPanel = null;

        // Go backward from the current panel.
        int state = 0;
        // Same state machine as performNext(), but scanning from the end toward the start.
        for (int i = panels.size() - 1; (i >= 0) && (state < 3); --i)
        {
            CapWizardPanel p = (CapWizardPanel) panels.elementAt(i);
            switch (state)
            {
                case 0: // Looking for the current panel
                    if (p == this.currentPanel)
                    {
                        state = 1;
                    }
                    break;

                case 1: // We have found the current panel. Find prev panel.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            prevPanel = p;
                            state = 2;
                        }
                    }
                    break;

                case 2: // We have found the prev panel. Find start of prev.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            startIndex = i;
                            state = 3;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // Next is always allowed after going back, because the panel just left follows.
        return(changePanel(prevPanel, (startIndex != -1), true));

    }

    public void performFailure(boolean goBack)
    {
        if (goBack)
        {
            performBack();
        }
        else
        {
            // Status codes: -1 running, 0 finished, 1 aborted, 2 failed to show.
            status = 1;
            data.setIsAborted(true);
            closeDialog();
        }
        return;
    }
    /**
     * Exit wizard with success status and do needed cleanup.
     *
     * @param  none
     * @return boolean  true if the operation was successful, false otherwise.
     * @post        Wizard successfully exits.
     */
    public boolean performFinish()
    {
        // setIsFinished notifies FINISH, which calls back into this method; the second call
        // changes nothing, so there is no loop.
        status = 0;
        data.setIsFinished(true);
        freezeButtons(null);
        return(true);
    }


    /**
     * Move to the next panel.  The panel must be verified to be complete
     * before moving forward.
     *
     * @param  none
     * @return boolean  true if the operation was successful, false otherwise.
     * @pre            The next panel to change to must exist in the panels vector.
     * @post        The panel will be changed to the next.
     */
    public boolean performNext()
    {
        // Don't move if the current panel is not verified.
        if (this.currentPanel != null)
        {
            if (!this.currentPanel.verifyInput(true))
            {
                return(false);
            }
        }
        this.currentPanel.getDataFromUi();

        int startIndex = -1;
        int nextStartIndex = -1;
        CapWizardPanel nextPanel = null;
        int state = 0;
        if (this.currentPanel == null)
        {
            state = 1;
        }

        for (int i=0; (i < this.panels.size()) && (state < 3); i++)
        {
            CapWizardPanel p = (CapWizardPanel)this.panels.elementAt(i);
            switch (state)
            {
                case 0: // Looking for the current panel
                    if (p == this.currentPanel)
                    {
                        state = 1;
                    }
                    break;

                case 1: // We have found the current panel. Find next panel.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            nextPanel = p;
                            state = 2;
                        }
                    }
                    break;

                case 2: // We have found the next panel. Find start index of next.
                    if (p != null)
                    {
                        if(p.getIsDisplayable())
                        {
                            nextStartIndex = i;
                            state = 3;
                        }
                    }
                    break;

                default:
                    break;
            }
        } // end of for (int i=0 ...

        // Moving forward always leaves something to go back to, so Back is enabled.
        return(changePanel(nextPanel, true, (nextStartIndex != -1)));
    }

    /**
     * Exit wizard and do needed cleanup.
     *
     */
    public void performQuit()
    {
        // Status is set to 1 before setIsAborted, whose CANCEL notification re-enters this method;
        // the status check then ends the recursion.
        if ((status != 1) &&
            ((currentPanel == null) || (currentPanel.confirmCancel())))
        {
            status = 1;
            data.setIsAborted(true);
            closeDialog();
        }
        return;
    }


    public void performReset()
    {
        // Acts only while the Reset button is both shown and enabled.
        if(resetButton.isVisible() && resetButton.isEnabled())
        {
            setWorkerAction(null);
            // Redisplays the original data, with refresh set to true.
            currentPanel.putDataOnUi(dataOrg, true);
            ((CapWizardProfileData)dataOrg.clone()).getSpArrays().removeAllElements();

            data.setEnableBack(canEnableBack);
            data.setEnableCancel(canEnableCancel);
            data.setEnableFinish(canEnableFinish);
            data.setEnableNext(currentPanel.verifyInput(false));
            data.setEnableReset(true);
            data.addObserver(this);

            enableResetButton();
        }
    }


    public void abort(IAbstractJobProcessor interestTask)
    {
        if (interestTask != null && !interestTask.isTerminated())
        {
            String message = "Aborting " + getWizardName();
            Logger.report(message);
            getData().setIsAborted(true);
            interestTask.terminate(message);
        }
        return;
    }


    /*
    *************************************************
    * Private Methods
    *************************************************
    */

    /**
     * Change the current panel to the one specifiec.  The name of the
     * panel must exist in the panels vector. Otherwise, no change will occur.
     *
     * @param  panel    The new panel to display
     * @return boolean  true if the operation was successful, false otherwise.
     * @pre            The panel must exist in the panels vector to change.
     * @post        The panel will be changed to the one specified.
     */
    private boolean changePanel(CapWizardPanel panel, boolean previousEnabled, boolean nextEnabled)
    {
        if((panel != null) && (panel != this.currentPanel))
        {
            // The panel is swapped only while the wizard is running; after finish or abort this
            // still returns true without any change.
            if (status == -1)
            {
                currentPanel = panel;
                boolean validInput = false;
                try
                {
                    // Checked silently (report false) so errors are not shown on entering a page;
                    // the result only gates Next.
                    validInput = currentPanel.verifyInput(false);
                }
                catch (Exception e)
                {
                    Logger.report(e);
                }

                // Previous button
                this.canEnableBack = previousEnabled;
                enableBackButton();

                // Next button: enabled based on the verified input
                this.canEnableNext = nextEnabled;
                // The enable flags are applied before putDataOnUi, so panel code running there
                // sees the current button state.
                data.setEnableNext(validInput);
                enableNextButton();

                // Reset button
                data.setEnableReset(true);
                enableResetButton();

                try
                {
                    setWorkerAction(null);
                    currentPanel.putDataOnUi(data, false);
                }
                catch (Exception ex)
                {
                    Logger.report(ex);
                }

                // Only one page is ever held in the wizard panel.
                wizardPanel.removeAll();

                // add the new panel to the main panel..
                wizardPanel.add(currentPanel);
                setResizable(currentPanel.isResizable());

                // repaint the window..
                wizardPanel.invalidate();
                invalidate();
                // Re-packs so the dialog resizes to fit the new page, then re-centers it.
                pack();
                wizardPanel.validate();
                validate();
                setLocationRelativeTo(parentFrame);
            }
            return(true);
        }
        return(false);
    }

    private void enableBackButton()
    {
        boolean enable = this.canEnableBack;
        if (data != null)
        {
            // A button is enabled only if both the wizard's navigation rule and the data flag
            // allow it.
            enable = enable && data.getEnableBack();
        }
        backButton.setEnabled(enable);
        return;
    }

    private void enableCancelButton()
    {
        boolean enable = this.canEnableCancel;
        if (data != null)
        {
            enable = enable && data.getEnableCancel();
        }
        cancelButton.setEnabled(enable);
        return;
    }

    private void enableFinishButton()
    {
        boolean enable = this.canEnableFinish;
        if (data != null)
        {
            enable = enable && data.getEnableFinish();
        }
        finishButton.setEnabled(enable);
        return;
    }

    private void enableNextButton()
    {
        boolean enable = this.canEnableNext;
        if (data != null)
        {
            enable = enable && data.getEnableNext();
        }
        nextButton.setEnabled(enable);
        return;
    }

    private void enableResetButton()
    {
        // Reset is controlled by visibility alone; data must be set before this is called.
        boolean enable = this.data.getEnableReset();
        resetButton.setVisible(enable);
        return;
    }
}

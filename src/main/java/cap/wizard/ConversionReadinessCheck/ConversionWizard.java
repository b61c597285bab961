/*
 * Modal dialog that shows the registered panels one at a time and moves between them with
 * Previous, Next, Run Check and Cancel. The order of addPanel calls is the navigation order, and
 * only panels whose getIsDisplayable is true are ever shown. setData must run before showWizard or
 * any navigation, because changePanel writes the button flags into data. setData clones the shared
 * data object from dataOrg and observes it, so panels can send string events that update turns
 * into button changes, cancel or finish. Before each move the panel's verifyInput and
 * getDataFromUi run, and status records the outcome: -1 while open, 0 finished, 1 aborted, 2
 * nothing shown.
 */
package cap.wizard.ConversionReadinessCheck;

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

/**
 * Base class for wizards. This class handles "previous, next, finish, cancel"
 * navigation. 
 */


public class ConversionWizard extends JDialog implements Observer
{
	public static final int WZD_ACTION_ENABLED  = 1;
	public static final int WZD_ACTION_DISABLED = -1;
	public static final int WZD_ACTION_DEFAULT  = 0;

	/**
	 * Kept so that each page change and the first layout re-center the dialog over this frame.
	 */
	private JFrame parentFrame = null;
	
    private JPanel       wizardPanel    = new JPanel(false);
    private JButton      backButton     = new JButton("Previous");
    private JButton      cancelButton   = new JButton("Cancel");
    private JWorkerButton finishButton   = new JWorkerButton("Run Check");
    private JWorkerButton nextButton     = new JWorkerButton("Next");

    /**
     * Panels in registration order; hidden panels stay in the list and are skipped by navigation.
     */
    private Vector                 panels       = new Vector();
    private ConversionWizardPanel        currentPanel  = null;
    private ConversionWizardData         data          = null;
    /**
     * Template for the shared data; setData creates a fresh one if none was set, then works on a
     * clone.
     */
    protected ConversionWizardData       dataOrg       = null;
    
    /**
     * -1 while the wizard is open. performFinish sets 0, performQuit and performFailure set 1, and
     * showWizard sets 2 when no panel can be shown. changePanel swaps panels only while the value
     * is -1.
     */
    private int     status          = -1;

    /* Defaults that can be overriden by "Data" object */
    private boolean canEnableBack   = true;
    private boolean canEnableCancel = true;
    private boolean canEnableFinish = true;
    private boolean canEnableNext   = true;

    // buttons bit set
    private static final int BACK_BIT   = 0;
    private static final int CANCEL_BIT = 1;
    private static final int FINISH_BIT = 2;
    private static final int NEXT_BIT   = 3;
    private static final int RESET_BIT  = 4;

    public ConversionWizard(JFrame frame, String title)
    {
        // The true argument makes the dialog modal, so showWizard blocks in setVisible until the
        // dialog is hidden.
        super(frame, title, true);
        
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        parentFrame = frame;
        
        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        // Configure wizard panel.
        wizardPanel.setLayout(new BorderLayout());

        // Layout top-level container.
        c.add(wizardPanel, BorderLayout.CENTER);
        c.add(makeNavigationButtons(), BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(parentFrame);
        setResizable(false);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Because the default close does nothing, the window close button goes through
        // performQuit, where the current panel's confirmCancel can refuse.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                performQuit();
            }
        });
    }
    
    public  ConversionWizardData getData() {
    	return data;
    }
    
    public  JFrame getFrame() {
    	return parentFrame;
    }

    public int getStatus()
    {
        return status;
    }
 
    public String getCurrentPanel() 
    {
        // Returns an empty string when no panel has been shown yet.
        return currentPanel == null ? "" : currentPanel.getUiName();
    }
   
    public String getWizardName() 
    {
        return "ConversionWizard";
    }
    
    public JobProcessor runWizardProcess(ISVCEventListener mgr) 
    {
        // No job processor is created here; callers get null.
        return null;
    }
 
    public boolean performBack() 
    {
        if (currentPanel == null) {
            return false;
        }
        
        // Going back does not require valid input; the panel's data is copied out only if
        // verifyInput(false) accepts it.
        if (currentPanel.verifyInput(false)) {
            currentPanel.getDataFromUi();
        }

        ConversionWizardPanel newPanel = null;
        boolean backEnabled = false;
        
        int enablePrevious = 0;
        // Scans from the end toward the start. State 0 finds the current panel, state 1 takes the
        // nearest earlier displayable panel, and state 2 checks whether another displayable panel
        // lies before that one. For panels A, B (hidden) and C with C current, the result is A
        // with Back disabled.
        for (int idx = panels.size() -1; (idx >= 0) && (enablePrevious < 3); --idx) {
            ConversionWizardPanel panel = (ConversionWizardPanel)panels.elementAt(idx);
            switch (enablePrevious) {
            case 0 : // This code looks to see where the currently displayed panel is and goes back one.
                if (panel == currentPanel) { 
                    enablePrevious = 1;
                }
                break;
            case 1 : // Found previous panel, does it allow fwd
                if ((panel != null) && (panel.getIsDisplayable() == true)) {
                    newPanel = panel;
                    enablePrevious = 2;
                }
                break;
                
            case 2 : // Previous panel has allowed back/fwd, Are there any more to back to?
                if ((panel != null) && (panel.getIsDisplayable() == true)) {
                    backEnabled = true;
                    enablePrevious = 3;
                }
                break;
            }
        }
        
        // Next is always enabled after going back, since the panel just left lies ahead.
        return changePanel( newPanel, backEnabled, true);
    }
    
    public void performFailure(boolean canGoBack) 
    {
        // When going back is allowed, the failure just returns to the previous displayable panel;
        // otherwise the wizard ends as aborted.
        if (canGoBack) {
            performBack();
        } else {
            status = 1;
            data.setIsAborted(true);
            closeDialog();
        }
    }

    public boolean performFinish() 
    {
        // Finish needs the current panel to accept its input strictly (true); a refusal leaves the
        // dialog open.
        if ( (currentPanel != null) && (currentPanel.verifyInput(true) == false) ) {
            return false;
        }
        
        currentPanel.getDataFromUi();
        status = 0;
        data.setIsFinished(true);
        // Passing null only snapshots the button states and changes none of them.
        freezeButtons(null);
        // Unlike closeDialog, this disposes at once on the calling thread.
        dispose();
        return true;
    }
    

    public boolean performNext() {
        if ( (currentPanel != null) && (currentPanel.verifyInput(true) == false) ) {
            return false;
        }
        
        currentPanel.getDataFromUi();
        
        ConversionWizardPanel newPanel = null;
        boolean fwdEnabled = false;
        boolean backEnabled = true;

        // With no current panel the scan starts in state 1, so the first displayable panel becomes
        // the target.
        int enableFwd = currentPanel == null ? 1 : 0;
        // Forward scan. State 0 finds the current panel, state 1 takes the next displayable one,
        // and state 2 checks for a further displayable panel. For A (current), B (hidden), C and
        // D, the target is C with Next enabled because of D.
        for (int idx = 0; (idx < panels.size()) && (enableFwd < 3); ++idx) {
            ConversionWizardPanel panel = (ConversionWizardPanel)panels.elementAt(idx);
            switch (enableFwd) {
            case 0 : // This code looks to see where the currently displayed panel is and goes fwd one.
                if ( panel == currentPanel ) { // Found current display panel
                    enableFwd = 1;
                }
                break;
            case 1 : // Found current panel, is next panel visible... go fwd to it.
                if ( (panel != null) && (panel.getIsDisplayable() == true) ) {
                    newPanel = panel; 
                    backEnabled = true;
                    enableFwd = 2;
                }
                break;
            case 2 : // Go fwd to the next visible panel, is there yet another we can move fwd to?
                if ( (panel != null) && (panel.getIsDisplayable() == true) ) {
                    fwdEnabled = true;
                    enableFwd = 3;
                }
                break;
            }
        }
        
        return changePanel( newPanel, backEnabled, fwdEnabled );
    }

    public void performQuit() 
    {
        // Quit only once, and only if the currently active panel
        // (if there is one) allows the cancel.
        if ( (status != 1) &&
             ((currentPanel == null) || currentPanel.confirmCancel()) ) 
        {
            status = 1;
            data.setIsAborted(true);
            closeDialog();
        }
    }
    
    public void abort(IAbstractJobProcessor processor)
    {
        // Terminates only a processor that is still running; a processor that already reports
        // itself terminated is left alone.
        if ( (processor != null) && (processor.isTerminated() == false) ) {
            // The processor receives "Aborting ConversionWizard" as its termination text.
            String errorStr = "Aborting " + getWizardName();
            
            ConversionWizardData d = getData();
            d.setIsAborted(true);
            
            processor.terminate( errorStr );
        }
    }
 
    public void setData() 
    {
        if (dataOrg == null) {
            dataOrg = new ConversionWizardData();
        } 
        // Works on a clone, so the wizard's changes do not touch dataOrg. The wizard's current
        // can-enable flags are copied into the clone.
        data = (ConversionWizardData)dataOrg.clone();
        data.setEnableBack(canEnableBack);
        data.setEnableCancel(canEnableCancel);
        data.setEnableFinish(canEnableFinish);
        data.setEnableNext(canEnableNext);
    
        // From here on, string events raised by the data reach update.
        data.addObserver(this);
    }

    public int showWizard() 
    {
        int firstPanel = -1;
        int numPanels = 0;
        // Counts displayable panels and remembers the index of the first one. For panels [hidden,
        // X, Y], firstPanel is 1 and numPanels is 2, so X is shown with Next enabled.
        for (int idx = 0; idx < panels.size(); ++idx) {
            ConversionWizardPanel panel = (ConversionWizardPanel)panels.elementAt(idx);
            if ((panel != null) && (panel.getIsDisplayable() == true)) {
                if (firstPanel == -1) {
                    firstPanel = idx;
                }
                ++numPanels;
            }
        }
        
        if (numPanels > 0) {
        	
            setModal(true);
            ConversionWizardPanel newPanel = (ConversionWizardPanel)panels.get(firstPanel);
            changePanel( newPanel, false, numPanels > 1 );
	            
            // setVisible on the modal dialog returns only after it is hidden, so the status
            // returned is the one set by finish, quit or failure.
            if ((currentPanel != null) && (status == -1)) {
                setVisible(true);
                return status;
            }
        } else {
            System.out.println("No panels registered for this Wizard.");
        }
        // Reached when no panel is displayable or the first panel could not be shown while open.
        // Callers then get 2.
        status = 2;
        return status;
    }
    
    public void addPanel(ConversionWizardPanel panel) {
        // A panel already in the list, by equals, is not added again and only a message is
        // printed.
        if (panels.contains(panel) == false) {
            panels.add(panel);
        } else {
            System.out.println(panel.getUiName() + " already exists in panels vector.");
        }
    }
    
    private JPanel makeNavigationButtons()
    {
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
	
	    backButton.setMnemonic('p');
	    backButton.setToolTipText("Return to the previous page.");
	    buttonPanel.add(backButton);

	    buttonPanel.add(Box.createHorizontalGlue());

	    nextButton.setMnemonic('n');
	    nextButton.setToolTipText("Continue to the next page.");
	    buttonPanel.add(nextButton);
	    
	    finishButton.setMnemonic('f');
	    finishButton.setToolTipText("Finish this wizard.");
	    buttonPanel.add(finishButton);
	    
	    buttonPanel.add(Box.createHorizontalStrut(5));
	
	    cancelButton.setMnemonic('c');
	    cancelButton.setToolTipText("Cancel this wizard.");
	    buttonPanel.add(cancelButton);  
	
	    backButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		        performBack();
		    }
	    });
	
	    nextButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		        performNext();
		    }
	    });
	
	    cancelButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		        performQuit();
		    }
	    });
	
	    finishButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		        performFinish();
		    }
	    });

	    // Only Cancel starts enabled; changePanel sets Back, Next and Finish once a panel is
	    // shown.
	    backButton.setEnabled(false);
	    cancelButton.setEnabled(true);
	    finishButton.setEnabled(false);
	    nextButton.setEnabled(false);
	
	    return buttonPanel;
    }
    
    public void setWorkerAction(IButtonWorker worker) 
    {
        // Next and Run Check share one worker; changePanel clears it with null before loading each
        // new panel.
        finishButton.setWorker(worker);
        nextButton.setWorker(worker);
    }
    
    public void closeDialog() 
    {
        // Hiding and disposing are queued on the Swing event thread. Any exception there is logged
        // instead of being thrown to the caller.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Prevent any more inputs from the user 
                try {
                    setVisible(false);
                    dispose();
                } catch (Exception ex) {
                    Logger.report(ex);
                }
            }
        });
    }
    
    /**
     * Moves to the panel with that name. A matching name is a no-op. A null currentPanel throws on
     * the first line.
     */
    public boolean changePanel(String name) 
    {
        if (currentPanel.getUiName().equals(name)) {
            return true;
        }
        
        // Verify that this panel allows wizard navigation.
        if ( (currentPanel != null) && (currentPanel.verifyInput(true) == false) ) {
            return false;
        }
        
        // Now, get the data from this panel.
        currentPanel.getDataFromUi();
        
        // Setup logic for enabling/disabling next and previous buttons.
        int     newIndexPrevious = -1;
        int     newIndexNext     = -1;
        ConversionWizardPanel     newPanel         = null;
        // newIndexPrevious records any displayable panel before the named one, which decides
        // whether Back is enabled on the new panel.
        int   enablePrevious   = currentPanel == null ? 1 : 0;

        for (int idx = 0; (idx < panels.size()) && (enablePrevious < 3); ++idx) {
            ConversionWizardPanel panel = (ConversionWizardPanel)panels.elementAt(idx);
            switch (enablePrevious) {
            case 0 : // Remember the last visible panel before the named one.
                // The name is matched before displayability is checked, so a named panel is chosen
                // even if it is not displayable.
                if ((panel != null) && name.equals(panel.getUiName())) { // Found the named panel
                    newPanel        = panel;
                    enablePrevious = 2;
                } else if (panel != null && panel.getIsDisplayable() == true) {
                    newIndexPrevious = idx; 
                }
                break;
            case 1 : // Found current panel, is next panel visible... go fwd to it.
                if (panel != null && panel.getIsDisplayable() == true) {
                    newPanel        = panel; 
                    enablePrevious = 2;
                }
                break;
            case 2 : // Go fwd to the next visible panel, is there yet another we can move fwd to?
                if (panel != null && panel.getIsDisplayable() == true) {
                    newIndexNext    = idx;
                    enablePrevious = 3;
                }
                break;
            }
        }
        
        // If no panel carries the name, newPanel stays null and the private overload returns
        // false. The current panel's data has already been copied out by then.
        return changePanel(newPanel, newIndexPrevious != -1, newIndexNext != -1);
    }
    
    private boolean changePanel(ConversionWizardPanel newPanel, boolean enableBack, boolean enableNext) 
    {   
        boolean result = false;

        // Asking for the panel already shown, or for null, changes nothing and returns false.
        if ( (newPanel != null) && (newPanel != currentPanel) ) {
            // Once status has left -1 the panel is not swapped, but a distinct non-null target
            // still returns true.
            if (status == -1) {
                currentPanel = newPanel;
                
                // Prep fields
                boolean enableFinish = false;
                try {
                    // Uses the new panel's lenient verification to decide whether Next may be used
                    // right away; an exception counts as not verified.
                    enableFinish = currentPanel.verifyInput(false);
                } catch (Exception ex) {
                    Logger.report(ex);
                }
                
                // Enable previous button.
                this.canEnableBack = enableBack;
                enableBackButton();
                // Finish is available only when there is no next panel.
                data.setEnableFinish(!enableNext);
                enableFinishButton();
                
                // Enable next button
                this.canEnableNext = enableNext;
                // Next needs both a following displayable panel (canEnableNext) and input the
                // panel accepts (the data flag). For example, a middle page with empty required
                // fields shows Next disabled.
                data.setEnableNext(enableFinish);
                enableNextButton();
                
                try {
                    setWorkerAction(null);
                    // Fills the new panel from the shared data; an exception is logged and the
                    // panel is still shown.
                    currentPanel.putDataOnUi(data, false);
                } catch (Exception ex) {
                    Logger.report(ex);
                }
                
                // The new panel replaces the old one in the content area. The dialog is re-packed
                // so it fits this panel's size.
                wizardPanel.removeAll();
                wizardPanel.add(currentPanel);
                setResizable(currentPanel.isResizable());
                wizardPanel.invalidate();
                invalidate();
                pack();
                wizardPanel.validate();
                validate();

                setLocationRelativeTo(parentFrame);
            }
            result = true;
        }
        return result;
    }
    
    public void update(Observable observable, Object arg) 
    {
        // Unrecognised event names are ignored. The value must be a String, since it is cast
        // directly.
        String event = (String)arg;
        
        if (event.equals( "EnablePrevious")) {
            enableBackButton();
        } else if (event.equals("EnableCancel")) {
            enableCancelButton();
        } else if (event.equals("EnableFinish")) {
            enableFinishButton();
        } else if (event.equals("EnableNext")) {
            enableNextButton();
        } else if (event.equals("Cancel")) {
            performQuit();
        } else if (event.equals("Finish")) {
            performFinish();
        }
    }
    
    private void enableBackButton() 
    {
        // Each button is enabled only when both the wizard's own flag and the data's flag allow
        // it. Without data, the wizard's flag alone decides.
        boolean enableBack = canEnableBack;
        
        if (data != null) {
            enableBack = enableBack & data.getEnableBack();   
        }
        backButton.setEnabled(enableBack);
    }
    
    private void enableCancelButton() 
    {
        boolean enableCancel = canEnableCancel;
        
        if (data != null) {
            enableCancel = enableCancel & data.getEnableCancel();   
        }
        cancelButton.setEnabled(enableCancel);
    }

    private void enableFinishButton() 
    {
        boolean enableFinish = canEnableFinish;
        
        if (data != null) {
               enableFinish = enableFinish & data.getEnableFinish();
        }
        finishButton.setEnabled(enableFinish);
    }
    
    private void enableNextButton() 
    {
        boolean enableNext = canEnableNext;
        
        if (data != null) {
               enableNext = enableNext & data.getEnableNext();
        }
        nextButton.setEnabled(enableNext);
    }
    
    /**
     * Always returns a BitSet with the four current button states. When given a BitSet from an
     * earlier call, it also restores the buttons from it, so a caller can pass back the returned
     * object to undo a freeze.
     */
    public Object freezeButtons(Object backup) 
    {
        BitSet backup_bitmap = null;
        
        backup_bitmap = new BitSet();
        backup_bitmap.set(BACK_BIT, backButton.isEnabled());
        backup_bitmap.set(CANCEL_BIT, cancelButton.isEnabled());
        backup_bitmap.set(FINISH_BIT, finishButton.isEnabled());
        backup_bitmap.set(NEXT_BIT, nextButton.isEnabled());

        if (backup instanceof BitSet) {
            BitSet data_bitmap = (BitSet)backup;
            backButton.setEnabled(data_bitmap.get(BACK_BIT));
            cancelButton.setEnabled(data_bitmap.get(CANCEL_BIT));
            finishButton.setEnabled(data_bitmap.get(FINISH_BIT));
            nextButton.setEnabled(data_bitmap.get(NEXT_BIT));
        }
        
        return backup_bitmap;
    }
}

/*
 * Base page for a CapWizard, with default hooks that the wizard calls while it navigates:
 * verifyInput, getDataFromUi, putDataOnUi, confirmCancel and isResizable. By default these accept
 * any input, move no data and allow a cancel.
 */
package cap.wizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/* *****************************************************************************
- class: CapWizardPanel
-
- Description:
- Parent wizard panel. This class is inherited by the more specific panels
- to perform only panel specific functionality.
***************************************************************************** */

public class CapWizardPanel extends JPanel
{
    private CapWizard _wizardManager;
    /**
     * When false, CapWizard's scans skip this page as a start, previous or next target.
     */
    private boolean _isDisplayable = true;
    
    public CapWizardPanel(CapWizard wizard, String name)
    {
        _wizardManager = wizard;
        // The component name doubles as the page key that CapWizard.changePanel(String) matches
        // through getUiName.
        setName(name);
        setLayout(new BorderLayout());
    }

    public boolean confirmCancel()
    {
        return(true);
    }

    public void getDataFromUi(){}

    public String getUiName(){ return(getName()); }

    public boolean isResizable(){ return(false);}

    public void putDataOnUi(CapWizardData data, boolean refresh){}

    public CapWizard getWizardManager(){ return(_wizardManager); }
    public CapWizardData getWizardData(){ return(_wizardManager.getData()); }
    public String getWizardName(){ return(_wizardManager.getWizardName()); }

    /**
     * Returning true lets CapWizard enable Next and move forward; report is true when CapWizard is
     * about to leave the page on a Next or a named change.
     */
    public boolean verifyInput(boolean report)
    {
      return(true);
    }

    public void verifyWorker(){}

    public boolean getIsDisplayable(){ return(_isDisplayable); }
    public void setIsDisplayable(boolean value){ _isDisplayable = value; }
}

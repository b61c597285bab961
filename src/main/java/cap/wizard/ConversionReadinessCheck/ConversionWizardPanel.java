/*
 * Base class for one page of the conversion wizard: it keeps the ConversionWizard that owns it and
 * a displayable flag, and supplies default hooks that subclasses may override. The cancel and
 * input checks always succeed, the data-transfer and worker hooks do nothing, and the page reports
 * itself as not resizable. The wizard's data and name are fetched through the owning wizard rather
 * than stored in the page.
 */
package cap.wizard.ConversionReadinessCheck;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ConversionWizardPanel extends JPanel
{
    private ConversionWizard _wizardManager   = null;
    private boolean _isDisplayable = true;

    public ConversionWizardPanel(ConversionWizard wizardManager, String name)
        {
            super();

            // The manager is stored as given; getWizardData and getWizardName dereference it, so a
            // page built with a null manager fails when either is called.
            _wizardManager = wizardManager;
            // The component name doubles as the page's UI name, which getUiName returns.
            setName(name);
            setLayout(new BorderLayout());
        }

    /**
     * Nothing for base class.
     * 
     * @return
     */
    public boolean confirmCancel() {
        return (true);
    }

    public void getDataFromUi()
        {}

    /**
     * @return the uiName
     */
    public String getUiName()
        {
            return (getName());
        }

    /**
     * @return the wizardManager
     */
    public ConversionWizard getWizardManager()
        {
            return (_wizardManager);
        }

    /**
     * @return the wizardData
     */
    public cap.wizard.ConversionReadinessCheck.ConversionWizardData getWizardData()
        {
            return (_wizardManager.getData());
        }

    /**
     * @return the wizardName
     */
    public String getWizardName()
        {
            return (_wizardManager.getWizardName());
        }

    public boolean isResizable()
    {
        return (false);
    }

    /**
     * @param inputData
     */
    public void putDataOnUi(ConversionWizardData inputData, boolean refreshOnly)
        {}

    /**
     * All set, continue.
     * 
     * @return
     */
    public boolean verifyInput(boolean displayErrorMessage)
        {
            return (true);
        }

    public void verifyWorker() {}

    public boolean getIsDisplayable()
        {
            return _isDisplayable;
        }

    public void setIsDisplayable(boolean isDisplayable)
        {
            this._isDisplayable = isDisplayable;
        }
}

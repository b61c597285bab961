/*
 * Callbacks that each wizard page provides. The boolean perform hooks can veto navigation, and
 * getNextPanel returns the name that Next matches against each panel's JPanel name.
 */
package cap.wizard;

import javax.swing.JPanel;

public interface OldCapWizardPanelInterface
{
    public boolean performBack( Object data );
    public boolean performNext( Object data );
    public boolean performFinish( Object data );
    public boolean performCancel( Object data );
    public void init( Object data );
    public void load( Object data );
    public void perform( Object data );
    public boolean verifyInput( Object data );
    public void save( Object data );
    public void finishAction( Object data );
    public String getNextPanel( Object data );
    public JPanel getPanel( Object data );
}

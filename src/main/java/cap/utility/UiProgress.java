package cap.utility;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Callbacks for reporting progress to the UI.
 */
public interface UiProgress
{
    /**
     * Add a message to the log.
     *
     *@param badMsg Message string
     */
    public void addMsg( String badMsg );

    /**
     * Notify user of failure.
     *
     *@param showMsg True = show messages
     */
    public void goFailure( boolean showMsg );

    /**
     *  Notify user and update corresponding buttons
     */
    public void goFinish();

    /**
     * Helper functions.
     */
    public JFrame getOwner();
    /**
     * Supplies the panel that goes with the owner frame above, for use alongside these progress
     * callbacks.
     */
    public JPanel getPanel();

}  // end class

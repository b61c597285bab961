/*
 * Keeps the wizard's button-enable flags and its aborted and finished flags, and tells observers
 * when one of them changes. Each setter stores the new value and, only when it differs from the
 * old one, calls notifyObservers with one of the action strings below. CapWizard registers itself
 * as an observer and, in update, turns each string into a button refresh, a quit or a finish.
 */
package cap.wizard;

import java.util.Observable;

/* *****************************************************************************
- Class: CapWizardData
-
- Description:
- Observable data that assists shared wizard functionality
***************************************************************************** */

public class CapWizardData extends Observable implements Cloneable
{
    /**
     * These strings are passed as the notify argument, and CapWizard.update compares them with
     * equals, so a changed value must match on both sides.
     */
    public final static String WZD_ACTION_ENABLEBACK   = "EnablePrevious";
    public final static String WZD_ACTION_ENABLECANCEL = "EnableCancel";
    public final static String WZD_ACTION_ENABLEFINISH = "EnableFinish";
    public final static String WZD_ACTION_ENABLENEXT   = "EnableNext";
    public final static String WZD_ACTION_ENABLERESET  = "EnableReset";
    public final static String WZD_ACTION_CANCEL       = "Cancel";
    public final static String WZD_ACTION_FINISH       = "Finish";

    /**
     * Each instance holds its own set of flags.
     */
    private boolean enableBack    = true;
    private boolean enableCancel  = true;
    private boolean enableFinish  = true;
    private boolean enableNext    = true;
    private boolean enableReset   = true;
    private boolean isAborted     = false;
    private boolean isFinished    = false;

    /*
     * Constructor
     */
    public CapWizardData()
    {
        enableBack    = true;
        enableCancel  = true;
        enableFinish  = true;
        enableNext    = true;
        enableReset   = true;
        isAborted     = false;
        isFinished    = false;
    }

    /**
     * The copy is built by the copy constructor, so only the seven flags carry over.
     */
    public Object clone()
    {
        // The copy holds its own flags, copied from the source.
        return(new CapWizardData(this));
    }

    /**
     * Constructor
     *
     * @param  source    CapWizardData to be cloned
     */
    public CapWizardData(CapWizardData source)
    {
        // The implicit Observable super constructor runs first, so a copy starts with no
        // observers, even when the source has some.
        enableBack    = source.enableBack;
        enableCancel  = source.enableCancel;
        enableFinish  = source.enableFinish;
        enableNext    = source.enableNext;
        enableReset   = source.enableReset;
        isAborted     = source.isAborted;
        isFinished    = source.isFinished;
        return;
    }

    /*
     * The Following Are the Standard Getters and Setters for
     * Class Variable Established and Used with This Class.
     */
    public boolean getEnableBack()    { return(enableBack); }
    public boolean getEnableCancel()  { return(enableCancel);}
    public boolean getEnableFinish()  { return(enableFinish); }
    public boolean getEnableNext()    { return(enableNext);}
    public boolean getEnableReset()   { return(enableReset);}
    public boolean getIsAborted()     { return(isAborted); }
    public boolean getIsFinished()    { return(isFinished); }

    public void setEnableBack(boolean b)
    {
        // Notifying only on a real change breaks a loop: performFinish sets isFinished true, the
        // FINISH notice calls performFinish again, and that second set changes nothing, so no
        // further notice is sent.
        if (enableBack != b)
        {
            enableBack = b;
            // Observable sends nothing to observers unless setChanged is called first, so this
            // call must come before notifyObservers.
            this.setChanged();
            this.notifyObservers(WZD_ACTION_ENABLEBACK);
        }
    }

    public void setEnableCancel(boolean b)
    {
        if (enableCancel != b)
        {
            enableCancel = b;
            this.setChanged();
            this.notifyObservers(WZD_ACTION_ENABLECANCEL);
        }
    }

    public void setEnableFinish(boolean b)
    {
        if (enableFinish != b)
        {
            enableFinish = b;
            this.setChanged();
            this.notifyObservers(WZD_ACTION_ENABLEFINISH);
        }
    }

    public void setEnableNext(boolean b)
    {
        if( enableNext != b)
        {
            enableNext = b;
            setChanged();
            this.notifyObservers(WZD_ACTION_ENABLENEXT);
        }
    }

    public void setEnableReset(boolean b)
    {
        if( enableReset != b)
        {
            enableReset = b;
            setChanged();
            this.notifyObservers(WZD_ACTION_ENABLERESET);
        }
    }

    /**
     * Sends the CANCEL action, which CapWizard.update handles by calling performQuit.
     */
    public void setIsAborted(boolean b)
    {
        if( isAborted != b)
        {
            isAborted = b;
            setChanged();
            this.notifyObservers(WZD_ACTION_CANCEL);
        }
    }

    /**
     * Sends the FINISH action, which CapWizard.update handles by calling performFinish.
     */
    public void setIsFinished(boolean b)
    {
        if( isFinished != b)
        {
            isFinished = b;
            this.setChanged();
            this.notifyObservers(WZD_ACTION_FINISH);
        }
    }
}

package cap.wizard.ConversionReadinessCheck;

import java.util.Observable;

/**
 * 
 * Conversion Wizard Data.
 */
public class ConversionWizardData extends Observable{

	// Button events
	public static final String WZD_ACTION_ENABLEBACK = "EnablePrevious";
	/**
	 * Each action string is passed as the argument of notifyObservers, so observers can tell which
	 * flag changed by comparing against these constants.
	 */
	public static final String WZD_ACTION_ENABLECANCEL = "EnableCancel";
	public static final String WZD_ACTION_ENABLEFINISH = "EnableFinish";
	public static final String WZD_ACTION_ENABLENEXT = "EnableNext";
	public static final String WZD_ACTION_ENABLERESET = "EnableReset";
	public static final String WZD_ACTION_CANCEL = "Cancel";
	public static final String WZD_ACTION_FINISH = "Finish";
	
	// Wizard state
	private static boolean enableBack = true;
	private static boolean enableCancel = true;
	private static boolean enableFinish = true;
	private static boolean enableNext = true;
	private static boolean enableReset = true;
	private static boolean isAborted = false;
	private static boolean isFinished = false;
	
	/**
	 * Unlike the flags, the conversion path is per instance.
	 */
	private ConversionPath _convPath = null;
	
	// Constructor
	public ConversionWizardData() {
		// Resets the shared static flags to their defaults, so a new wizard starts enabled, not
		// aborted and not finished.
		enableBack = true;
		enableCancel = true;
		enableFinish = true;
		enableNext = true;
		enableReset = true;
		isAborted = false;
		isFinished = false;
	}
	
	/**
	 * @return the enableBack
	 */
	public boolean getEnableBack() {
		return enableBack;
	}

	/**
	 * @return the enableCancel
	 */
	public boolean getEnableCancel() {
		return enableCancel;
	}

	/**
	 * @return the enableFinish
	 */
	public boolean getEnableFinish() {
		return enableFinish;
	}

	/**
	 * @return the enableNext
	 */
	public boolean getEnableNext() {
		return enableNext;
	}

	/**
	 * @return the enableReset
	 */
	public boolean getEnableReset() {
		return enableReset;
	}

	/**
	 * @return the isAborted
	 */
	public boolean getIsAborted() {
		return isAborted;
	}

	/**
	 * @return the isFinished
	 */
	public boolean getIsFinished() {
		return isFinished;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param data
	 */
	public ConversionWizardData(ConversionWizardData data) {
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// The copy constructor copies nothing, so the clone shares only the static flags and has a
		// null conversion path.
		return new ConversionWizardData(this);
	}
	
	/**
	 * @param enableBack the enableBack to set
	 */
	public void setEnableBack(boolean enableBack) {
		// Observers are notified only on a real change; setting the same value twice sends no
		// event.
		if (ConversionWizardData.enableBack != enableBack) {
			ConversionWizardData.enableBack = enableBack;
			setChanged();
			notifyObservers(WZD_ACTION_ENABLEBACK);
		}
	}

	/**
	 * @param enableCancel the enableCancel to set
	 */
	public void setEnableCancel(boolean enableCancel) {
		if (ConversionWizardData.enableCancel != enableCancel) {
			ConversionWizardData.enableCancel = enableCancel;
			setChanged();
			notifyObservers(WZD_ACTION_ENABLECANCEL);
		}
	}

	/**
	 * @param enableFinish the enableFinish to set
	 */
	public void setEnableFinish(boolean enableFinish) {
		if (ConversionWizardData.enableFinish != enableFinish) {
			ConversionWizardData.enableFinish = enableFinish;
			setChanged();
			notifyObservers(WZD_ACTION_ENABLEFINISH);
		}
	}

	/**
	 * @param enableNext the enableNext to set
	 */
	public void setEnableNext(boolean enableNext) {
		if (ConversionWizardData.enableNext != enableNext) {
			ConversionWizardData.enableNext = enableNext;
			setChanged();
			notifyObservers(WZD_ACTION_ENABLENEXT);
		}
	}

	/**
	 * @param enableReset the enableReset to set
	 */
	public void setEnableReset(boolean enableReset) {
		if (ConversionWizardData.enableReset != enableReset) {
			ConversionWizardData.enableReset = enableReset;
			setChanged();
			notifyObservers(WZD_ACTION_ENABLERESET);
		}
	}

	/**
	 * @param isAborted the isAborted to set
	 */
	public void setIsAborted(boolean isAborted) {
		// Aborting notifies with the cancel action and then drops this instance's conversion path;
		// setting the flag back to false also clears the path.
		if (ConversionWizardData.isAborted != isAborted) {
			ConversionWizardData.isAborted = isAborted;
			setChanged();
			notifyObservers(WZD_ACTION_CANCEL);

			_convPath = null;
		}
	}

	/**
	 * @param isFinished the isFinished to set
	 */
	public void setIsFinished(boolean isFinished) {
		// Finish notifies observers only when the flag changes value.
		if (ConversionWizardData.isFinished != isFinished) {
			ConversionWizardData.isFinished = isFinished;
			setChanged();
			notifyObservers(WZD_ACTION_FINISH);
		}
	}
	
	public void setConversionPath(ConversionPath path)
	{
		_convPath = path;
	}
	
	public ConversionPath getConversionPath()
	{
		return _convPath;
	}
}

/*
 * Wizard page that runs the wizard's job process and shows its progress in two bars and a status
 * log. putDataOnUi disables navigation and tears down any earlier JobProcessor. It then starts a
 * new one through the wizard manager, with an SMProcessorListener that drives the bars, and closes
 * the dialog on a job error. Jobs report back through the UiProgress and ILogger methods: messages
 * go to the status pane or the profile log, and finish or failure go to the wizard manager. A
 * cancel first offers the jobs a cancel event and asks the user only if no job handles it.
 */
package cap.utility;

import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;
import cap.wizardJobFactory.SMProcessorListener;

import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobRequestCancelEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StatusPane;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class WizardSMProgressPanel extends CapWizardPanel implements UiProgress, ILogger
{	
    private JProgressBar _totalPGBar = null;
    private JProgressBar _pgBar = null;
    private StatusPane _txtArea = null;
    private JobProcessor _jobProcessor = null;
    private ISVCEventListener _listener = null;
    

    public WizardSMProgressPanel(CapWizard owner, String title)
    {
	super(owner,title);
	makePanel();
    }
    
    /**
     * A job that handles the cancel request vetoes it and the wizard stays open; _jobProcessor
     * must already be set by putDataOnUi.
     */
    public boolean confirmCancel() {
	JobVetoableEvent jve = new JobRequestCancelEvent(this);
	_jobProcessor.eventOccurred(jve);
	if (jve.IsHandled()) { return false; }
	return confirmAbortStateMachine();
    }
    
    public void putDataOnUi(CapWizardData data, boolean newSpData)
    {
	final CapWizardProfileData profileData = (CapWizardProfileData)data;

	profileData.setEnableReset( false );
	profileData.setEnableFinish( false );
	profileData.setEnableNext( false );
	profileData.setEnableBack( false );
	profileData.setUI( this );
	// A processor from an earlier run is stopped if still running and detached before a new one
	// starts, and the profile's vectors are reset.
	if(_jobProcessor != null) {
	    if(!_jobProcessor.isTerminated()) {
		_jobProcessor.terminate( "terminating previous wizard" );		
	    }
	    _jobProcessor.removeEventListener( _listener );
	    _listener = null;
	    _jobProcessor = null;
	    profileData.resetVectors();
	}
	_txtArea.setLines( profileData.getLog() );
	_txtArea.report( "" );

	// Before the base progress handling, each job with a description gets a separator line and its
	// description in the log.
	_listener = new SMProcessorListener( _totalPGBar, _pgBar ) {
	    protected synchronized void _jobStart(JobStartEvent evt) {
		String desc = evt.getJob().getDescription();
		if (desc != null && desc.length() > 0) {
		    profileData.drawline();
		    profileData.println(desc + "...");
		}
		super._jobStart(evt);
	    }
	};
	_jobProcessor = getWizardManager().runWizardProcess( _listener );
	_jobProcessor.addEventListener( new ISVCEventListener() {
	    public void eventOccurred(SVCEvent evt) {
		if (evt instanceof JobErrorEvent) {
			getWizardManager().closeDialog( );
		    }
	    }
	} );
    }
	
    public void getDataFromUi() {}
    
    public boolean isResizable() { return true; }
    public synchronized void addMsg(String buf) { _txtArea.report( buf ); }
    public synchronized void goFailure(boolean advance)
	{ getWizardManager().performFailure(advance); }
	
    public synchronized void goFinish() { getWizardManager().closeDialog(); }
	
    public synchronized JFrame getOwner() {	
	return getWizardManager().getFrame();
    }
	
    public JPanel getPanel() { return(this); }
	
    private boolean confirmAbortStateMachine()
	throws HeadlessException
    {
	boolean retval = false;
	
	String msg = "This will stop the " + getWizardName() +
		" and data collection will not\n" +
		"be complete. Are you sure you wish to cancel this wizard?";
		
	String title = "Cancel " + getWizardName();
	// Only a Yes answer terminates the processor and allows the cancel.
	if(JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION) ==
	   JOptionPane.YES_OPTION)
	{
	    _jobProcessor.terminate( "user request to terminate wizard" );
	    retval = true;
	}
				
	return retval;
    }
    
    private void makePanel()
    {
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	// Overall and current-job bars, both running from 0 to 100.
	_totalPGBar = new JProgressBar(JProgressBar.HORIZONTAL,0,100);
	_totalPGBar.setStringPainted(true);
	add(_totalPGBar);
	_pgBar = new JProgressBar(JProgressBar.HORIZONTAL,0,100);
	_pgBar.setStringPainted(true);
	add(_pgBar);
	_txtArea = new StatusPane();
	Logger.unRegisterStatusPane(_txtArea);
	_txtArea.setPreferredSize( new Dimension(660, 220) );
	add( _txtArea );
    }
    public void log( Exception ex ) { Logger.report( ex ); }
    public void log( String msg ) { ((CapWizardProfileData)getWizardData()).println( msg ); }
    public void log( Throwable th ) { Logger.report( th ); }
}

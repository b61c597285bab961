/*
 * Builds the install-procedure wizard from four panels (user registration, configuration, SP setup
 * and progress) and, on demand, assembles and starts the job chain that carries out the procedure.
 * The constructor adds the panels and then calls setData, which puts an EIP-flavoured profile data
 * object in place before the superclass sees it. runWizardProcess reads that data back, sets its
 * options, hooks a Cancel observer to the outer job processor, and queues setup jobs, one nested
 * main processor, and reporting and packaging jobs. The nested processor tracks its current child
 * job so that its description follows progress.
 */
package cap.wizard.installProcess;

import cap.CapMainReport;
import cap.utility.UserConfigurationPlus;
import cap.utility.UserRegistration;
import cap.utility.UserSpCollectSetupPanel;
import cap.utility.WizardSMProgressPanel;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.IAbstractJobProcessor;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;

import java.util.Observable;
import java.util.Observer;

/**
 * Install Process wizard.
 */
public class InstallProcessWizard extends CapWizard  {
	public static final String WIZARD_NAME = "Enhanced Install Procedure";
	
	// Panel names / titles
	public static final String INST_USERREG_PANEL = "User Registration";
	public static final String INST_CONFIG_PANEL = "Configuration";
	public static final String INST_SP_CONFIG = "SP Configuration";
	public static final String INST_PANEL_WIZARD = "Progress";
	public static final String INST_PANEL_FINISH= "Complete";
	
	/**
	 * Kept as a field because runWizardProcess hands this panel to the profile data as its logger;
	 * it is set in the constructor, so it is never null once construction has finished.
	 */
	private WizardSMProgressPanel _smPanel = null;
    
    public InstallProcessWizard(CapMainReport mainReport, CapProfile profile) 
    {
        super(mainReport, "Enhanced Install Procedure Wizard");
        
        // - User Registration
        UserRegistration urPanel = new UserRegistration(this, INST_USERREG_PANEL);
        addPanel(urPanel);
        
        // - Configuration
        UserConfigurationPlus ucPanel = new UserConfigurationPlus(this, INST_CONFIG_PANEL);
        addPanel(ucPanel);
        
        // - SP Config Panel
        UserSpCollectSetupPanel ucPanel_sps = new UserSpCollectSetupPanel(this,INST_SP_CONFIG );
        addPanel(ucPanel_sps);
        
        // - Progress Panel
     	_smPanel = new WizardSMProgressPanel(this, INST_PANEL_WIZARD);
     	addPanel(_smPanel);
             
        // Runs the overriding setData below, so the EIP data object exists as soon as construction
        // ends.
        setData(mainReport, profile);
    }
    @Override
    public void setData(com.emc.clariion.svcframework.WindowManager.GenericWindow mainReport, CapProfile profile) {
    	// Assigned before the superclass call so that call already works with data whose isEIP
    	// returns true.
    	dataOrg = new EIPWizardProfileData(profile,mainReport.getDisplayObject());
		super.setData(mainReport,profile);
    }  
   public String getWizardName() {
    	return WIZARD_NAME;
    }

    /**
     * Returns 1 on every call; this wizard has no case where the flag is switched off.
     */
    @Override
    public int isForceFBI() {
        return 1;
    }
    /**
     * Likewise fixed at 1 for every call.
     */
    @Override
    public int isPerformZeroDisk() {
        return 1;
    }
    
    public JobProcessor runWizardProcess(ISVCEventListener listener) {
        CapWizardProfileData wData = (CapWizardProfileData) getData();
        BasicJobFactory jobFactory = new BasicJobFactory(wData);
        // The wizard name also serves as the zip file name, so both follow any change to
        // WIZARD_NAME.
        wData.setWizardName(WIZARD_NAME);
        wData.setZipFilename(WIZARD_NAME);
               
        // Create a job processor.
        final JobProcessor jobProcessor = 
            new JobProcessor(WIZARD_NAME + " JobProcessor", jobFactory);
        // Lets events raised by child jobs reach listeners on this processor.
        jobProcessor.setForwardChildEvents(true);
        
        // Any notification whose argument is the string Cancel aborts the outer processor; the
        // argument is cast to String, so notifications from this data are expected to carry one.
        wData.addObserver(new Observer(){
            public void update(Observable o, Object arg) {
                final String action = (String) arg;
                if (action.equals("Cancel")) {
                    abort((IAbstractJobProcessor) jobProcessor);
                }
            }
        });
        CapProfile profile = wData.getProfile();
        // This procedure gathers no host or switch data, while the FBI run and resize are both
        // turned on.
        profile.setCollectHosts(false);
        profile.setCollectSwitches(false);
        wData.setFbiRunProcess(true);
        wData.setFbiDoResize(true);
            
    	// Job output is routed to the progress panel through the profile data.
    	wData.setLogger(_smPanel);
    	// Jobs are queued by fully qualified class name rather than as instances.
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.InitializeData"); 
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.InitializeJob"); 
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.VerifyConnectivity"); 
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.VerifyPrivilegedUserAccess");
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.RetrieveSerialNumber");  
       
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.VerifyNoBoundLUNs");  

        
    // Create main process job; while running it reports the current child job's description.
               
        final JobProcessor mainProcessor = new JobProcessor(WIZARD_NAME + " mainJob", jobFactory){
            // Holds the child job most recently set up while the status was 1, and null otherwise.
            private IAbstractJob __currentJob = null;
            // Records the new child only when getStatus() is 1; for any other status the field is
            // cleared, so getDescription falls back to the processor's own text.
            public synchronized IAbstractJob initializeJob( 
                    Object thisJobValueResult) throws Exception
            {
                IAbstractJob result = super.initializeJob(thisJobValueResult);
                __currentJob = (getStatus() == 1) ? result : null;
                return result;
            }
            
            public String getDescription() {
                if (__currentJob != null) {
                    return __currentJob.getDescription();
                }
                return super.getDescription();
            }
        };
        // Child events are forwarded here too, so listeners see progress from inside the nested
        // chain.
        mainProcessor.setForwardChildEvents(true);
        
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.ResetStatistics");
    	mainProcessor.add("cap.wizardJobFactory.factoryJobs.ResetSpEventLogs");
    	mainProcessor.add("cap.wizardJobFactory.factoryJobs.CleanupDumpDirectory");
    	
    	mainProcessor.add("cap.wizardJobFactory.factoryJobs.FBIAutoStart");
    	mainProcessor.add("cap.wizardJobFactory.factoryJobs.CacheSettingsToOn");
        
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.TestPower");
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.AgentInformation");
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.CreateDiskList");
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.ZeroDisks");
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.WaitUntilTimeToStartSpCollect");
        
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.SpCollectNoWizard");
        mainProcessor.add("cap.wizardJobFactory.factoryJobs.VerifyCRUErrors");
    	mainProcessor.add("cap.wizardJobFactory.factoryJobs.FBIWaitForCompletion");
    	// The whole nested chain is added as a single entry, placed after VerifyNoBoundLUNs and
    	// before CacheGetStats.
    	jobProcessor.add(mainProcessor);
       
 	    jobProcessor.add("cap.wizardJobFactory.factoryJobs.CacheGetStats");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.ClearSpGetLogs");
    	
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.PromptForSpCollectFiles");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.SetReportFinishTime");
    	
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.PrintCompletedMessage");
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.PrintFinishMessage");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.EnableFinishThenWait");
    	
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.WaitForEmptyJobQueue");
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.GenerateRegistrationXML");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.CopyExternalFiles");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.LoadFilesIntoCap");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.SaveUiLogs");
    	
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.UpdateProfile");
	    jobProcessor.add("cap.wizardJobFactory.factoryJobs.UpdateCapDisplay");
        jobProcessor.add("cap.wizardJobFactory.factoryJobs.ZipWorkingDirectory");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.UploadFiles");
    	jobProcessor.add("cap.wizardJobFactory.factoryJobs.CleanupFiles");

        // A null listener is allowed and simply skips registration; otherwise it is attached to
        // both processors, not just the outer one.
        if (listener!= null) {
        	jobProcessor.addEventListener(listener);
        	mainProcessor.addEventListener(listener);
        }
        // Started only after every job has been queued, and returned so that the caller holds the
        // running processor.
        jobProcessor.start();
        return jobProcessor;
    }
    
    /**
     * Profile data for this wizard: it reports isEIP as true and clones through its copy
     * constructor, so copies keep that answer.
     */
    private class EIPWizardProfileData extends CapWizardProfileData {
    	public EIPWizardProfileData() {
        	// Both the profile and the display object are null in this form.
        	super(null,null);
        }

    	public EIPWizardProfileData(CapProfile profile, DisplayObject displayObject) {
            super(profile, displayObject);
    	}
    	
    	public EIPWizardProfileData(EIPWizardProfileData cloneData) {
    		super(cloneData);
    	}
    	
    	@Override
    	public boolean isEIP() {
    		return true;
    	}
    	
    	@Override
    	public Object clone() {
    		return new EIPWizardProfileData(this);
    	}
    }
}

package cap.wizard.HardwareConversion;

import cap.CapMainReport;
import cap.utility.UserConfigurationPlus;
import cap.utility.UserRegistration;
import cap.utility.UserSpCollectSetupPanel;
import cap.utility.WizardSMProgressPanel;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;

/** Create a wizard to run
 * the Hardware Conversion Wizard
 */
public class HardwareConversionWizard extends CapWizard
{
	/**
	 * Returned by getWizardName and stored in the profile data as the wizard name when the process
	 * runs.
	 */
	public static final String WIZARD_NAME="Hardware Conversion";
	public static final String HA_USER_SETUP = "User Setup";
	public static final String HA_CONFIG_PANEL = "Configuration";
	public static final String HA_SP_CONFIG = "SP Configuration";
	public static final String HA_SMPROGRESS = "Progress";
	
	/** Create a wizard.
	 *  First we add the panels we will need, then we
	 *  give the panels to the wizard.  
	 * @param mainReport
	 * @param profile
	 */
	public HardwareConversionWizard (CapMainReport mainReport, CapProfile profile)   {
		
		// The title passed to the base class differs from WIZARD_NAME by the trailing word
		// "Wizard".
		super(mainReport, "Hardware Conversion Wizard");  
        
		// Panels are added in the order they are shown: user setup, configuration, SP
		// configuration, then progress.
		addPanel(new UserRegistration (this, HA_USER_SETUP));
		addPanel(new UserConfigurationPlus (this, HA_CONFIG_PANEL));
		addPanel(new UserSpCollectSetupPanel (this, HA_SP_CONFIG));
		addPanel(new WizardSMProgressPanel (this, HA_SMPROGRESS));
		
		// Profile data is attached only after all four panels have been registered.
		setData (mainReport, profile);   	

	}
	/* (non-Javadoc)
	 * @see cap.wizard.CapWizard#getWizardName()
	 */
	public String getWizardName() {
		return WIZARD_NAME;
	}

	/**
	 * Both flags return -1, the same values the Host HA Validation wizard returns.
	 */
	public int isForceFBI () {
		return -1;
	}

	public int isPerformZeroDisk() {
		return -1;
	}
	/* (non-Javadoc)
	 * @see cap.wizard.CapWizard#runWizardProcess()
	 */
	public JobProcessor runWizardProcess(ISVCEventListener panel) {
		  // Assumes the base class holds a CapWizardProfileData; any other type throws
		  // ClassCastException here.
		  CapWizardProfileData data = (CapWizardProfileData) this.getData();
		  BasicJobFactory factory = new BasicJobFactory(data);
		  data.setWizardName(WIZARD_NAME);
		  // The zip name is a literal that matches WIZARD_NAME, so changing one does not change
		  // the other.
		  data.setZipFilename("Hardware Conversion");  
		 
		  final JobProcessor jobProcessor = new JobProcessor("Hardware Conversion JobProcessor",
		  									factory);
		  // Lets events raised by the individual jobs reach this processor's listeners, including
		  // the progress panel.
		  jobProcessor.setForwardChildEvents(true);
		  

		  // The observer is registered before start, so a cancel can abort the run at any point.
		  // The notification argument must be a String; a null argument throws at equals. Only
		  // "Cancel" triggers an abort.
		  data.addObserver(new java.util.Observer()
          {
              public void update(java.util.Observable observable, Object obj)
              {
                  String    counterType = (String) obj;
                  if (counterType.equals("Cancel"))
                  {
                      abort(jobProcessor);
                  }
              }
          });
		  
		/////////////////////////////////////////////////////////////////////
		// STARTING THE JOB LIST															
		/////////////////////////////////////////////////////////////////////

		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.InitializeData");
		// Jobs are named by fully qualified class name, so a misspelled name only fails when the
		// factory resolves it.
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.InitializeJob");
		
		// Connectivity and privileged access are checked before any array or host data is
		// gathered.
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.VerifyConnectivity");
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.VerifyPrivilegedUserAccess");
                
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.RetrieveSerialNumber");
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.AgentInformation");
                
                // The host list is built before the SP collect capture and the conversion prompt,
                // which run next.
                jobProcessor.add ("cap.wizardJobFactory.factoryJobs.CreateHostList");
                
		
        //Open the SP collect capture wizard
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SpCollectCaptureWizard");
		
        //Prompt user to perform hardware conversion
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PromptCEtoPerformHwConversion");
        
		//Collect spcollect - no Wizard
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SpCollectNoWizard");
					
		//Prompt the user to find this spcollect file
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PromptForSpCollectFiles");
		
		//Save finish time and the last reports run
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SetReportFinishTime");
		
		//Report on the requested and bad hosts and switches
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportRequestedHostsAndSwitches");
		// The reports run after SetReportFinishTime, so the recorded finish time excludes report
		// generation.
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportBadHosts");
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportBadSwitches");
                jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportHaHostFiles");
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintMessage");
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintCompletedMessage");
		// The messages are printed before the finish button is enabled; the packaging, profile
		// update and upload jobs run after it.
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintFinishMessage");
                
                //Enable the finish button
                
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs.EnableFinishThenWait");
                
                //generate registration xml
		
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
		 				"GenerateRegistrationXML");
        
        //copy external files into working directory
		
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
		 "CopyExternalFiles");
        
    //load uploaded files into cap
		
		jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
		 "LoadFilesIntoCap");
                
                  //save the ui logs into the working directory
        
                     jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
                     "SaveUiLogs");
                     
                     //Add files in the directory into a zip file

                     jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
                     "ZipWorkingDirectory");

				//Save Profile information
		
		  jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UpdateProfile");
		
                //update the SAN C.A.P. tab in the display
		
                jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UpdateCapDisplay");

                //upload these files                     
        
		  jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UploadFiles");		  

		/////////////////////////////////////////////////////////////////////
		// Done with the jobList
		/////////////////////////////////////////////////////////////////////

		if (panel != null)
	      jobProcessor.addEventListener(panel);
	   // The listener is attached before start so that no early job events are missed.
	   jobProcessor.start();	  
	   // Returns while the jobs are still running; callers observe progress through the listener.
	   return jobProcessor;
	}
}

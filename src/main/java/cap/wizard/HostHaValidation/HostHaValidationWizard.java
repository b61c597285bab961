package cap.wizard.HostHaValidation;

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
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;

/** Create a wizard to run
 * the Host HA Validation wizard
 */
public class HostHaValidationWizard extends CapWizard
{
	/**
	 * Also used as the zip file name in runWizardProcess.
	 */
	public static final String WIZARD_NAME="Host HA Validation";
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
	public HostHaValidationWizard (CapMainReport mainReport, CapProfile profile)   {
		
		// The title differs from WIZARD_NAME by the trailing word "Wizard".
		super(mainReport, "Host HA Validation Wizard");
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
	   * @return -1
	   */
	public int isForceFBI () {
		// Always returns -1, the same as the Hardware Conversion wizard.
		return -1;
	}

	/**
	   * @return -1
	   */
	public int isPerformZeroDisk() {
		return -1;
	}
	/* (non-Javadoc)
	 * @see cap.wizard.CapWizard#runWizardProcess()
	 */
	public JobProcessor runWizardProcess(ISVCEventListener panel) {
	  // Assumes the base class holds a CapWizardProfileData; any other type throws
	  // ClassCastException.
	  CapWizardProfileData data = (CapWizardProfileData) this.getData();
	  BasicJobFactory factory = new BasicJobFactory(data);
	  data.setWizardName(WIZARD_NAME);
	  // Unlike the Hardware Conversion wizard, the zip name follows WIZARD_NAME directly.
	  data.setZipFilename(WIZARD_NAME);  
	 
	  final JobProcessor jobProcessor = new JobProcessor("Host HA Validation JobProcessor",
	  									factory);
	  // Forwards events from the individual jobs to this processor's listeners.
	  jobProcessor.setForwardChildEvents(true);
	  

	  // Registered before start so that a cancel can abort at any time. The argument must be a
	  // String, and null throws at equals. Only "Cancel" aborts.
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
	// Jobs run in the order they are added and are named by class name strings resolved by the
	// factory.
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.InitializeJob");
	
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.VerifyConnectivity");
	// Access is verified before the serial number and agent information are read from the array.
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.VerifyPrivilegedUserAccess");
        
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.RetrieveSerialNumber");
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.AgentInformation");

        //If the NST executable can be found, get host HA information from it
        if( DefaultPaths.find("WindowsNstExe") != null)
        {
            // Added only when the NST executable path resolves, so the job list differs between
            // machines.
            jobProcessor.add ("cap.wizardJobFactory.factoryJobs.GetHaHostInformationFromNst");
        }
        // The host list is built after the optional NST step, so NST results are available when it
        // is built.
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.CreateHostList");
        
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SpCollectCaptureWizard");
	
        // The HA hosts are reported before the CE is prompted to run the HA tools and supply the
        // reports.
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportHaHosts");
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PromptCEtoRunHaTools");
        // Prompt the user to supply HA reports
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PromptForHostHaReports");
        
        // Prompt user for spcollect files
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs."+
                        "PromptForSpCollectFiles");

	//Save finish time and the last reports run
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SetReportFinishTime");
	//Generate registration xml file.
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.GenerateRegistrationXML");								
							
	// Report on the results of host to san validation
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportRequestedHostsAndSwitches");
	// Unlike the Hardware Conversion wizard, GenerateRegistrationXML runs before these reports and
	// before the finish button is enabled.
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportBadHosts");
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportBadSwitches");
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ReportHaHostFiles");
	
	// The message jobs run after all reports have been generated.
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintMessage");
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintCompletedMessage");
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.PrintFinishMessage");
        
        //Enable the finish button
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.EnableFinishThenWait");
        
        // Wait for the job queue to be empty
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.WaitForEmptyJobQueue");
        
        //copy external files into working directory
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.CopyExternalFiles");
        
        // Load uploaded files into the C.A.P.
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.LoadFilesIntoCap");
                
        //save the ui logs into the working directory
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.SaveUiLogs");
                     
        //Add files in the directory into a zip file
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.ZipWorkingDirectory");

	//Save Profile information
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UpdateProfile");
		
        //update the SAN C.A.P. tab in the display
	jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UpdateCapDisplay");

        //upload these files                     
        jobProcessor.add ("cap.wizardJobFactory.factoryJobs.UploadFiles");

		// A null panel is allowed; the jobs then run without a UI listener.
		if (panel != null)
	      jobProcessor.addEventListener(panel);
	   // The listener is added before start so that no early events are missed.
	   jobProcessor.start();	  
	   	   
	   // Returns immediately while the jobs continue running.
	   return jobProcessor;
	}  

}

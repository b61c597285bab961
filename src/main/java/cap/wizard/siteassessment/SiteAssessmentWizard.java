package cap.wizard.siteassessment;

import cap.CapMainReport;
import cap.utility.HostCollectPanel;
import cap.utility.SwitchCollectPanel;
import cap.utility.UserConfigurationPlus;
import cap.utility.UserRegistration;
import cap.utility.UserSpCollectSetupPlus;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardProfileData;
import cap.wizardJobFactory.CapFactoryJobs;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.IAbstractJobProcessor;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Wizard that runs a configuration review: per-array collection queues, one optional host and
 * switch job, then zipping and upload, all under one top-level job processor.
 */
public class SiteAssessmentWizard extends CapWizard
{
  public static final String WIZARD_NAME = "CLARiiON Configuration Review";
  public static final String WIZARD_NAME2 = "Enhanced Install Procedure-2";

  public static final String SA_USERREG_PANEL = "User Registration";
  public static final String SA_CONFIG_PANEL = "Configuration";
  public static final String SA_SPARRAYS_PANEL = "SP Arrays";
  public static final String SA_HOSTS_PANEL = "Hosts";
  public static final String SA_SWITCHES_PANEL = "Switches";
  public static final String SA_PANEL_WIZARD = "Progress";
  public static final String SA_PANEL_FINISH = "Complete";

  private SiteAssessmentSMPanel smPanel = null;

  /**
   * Construct the wizard for Site Assessment
   * 
   * @param report
   * @param profile
   */
  public SiteAssessmentWizard(CapMainReport report, CapProfile profile)
  {
    super(report, SiteAssessmentWizard.WIZARD_NAME + " Wizard");

    // add the wizard panels

    // Panel 1
    addPanel(new UserRegistration(this, SA_USERREG_PANEL));

    // Panel 2
    addPanel(new UserConfigurationPlus(this, SA_CONFIG_PANEL));

    // Panel 3
    addPanel(new UserSpCollectSetupPlus(this, SA_SPARRAYS_PANEL));

    // Panel 4
    addPanel(new HostCollectPanel(this, SA_HOSTS_PANEL));

    // Panel 5
    addPanel(new SwitchCollectPanel(this, SA_SWITCHES_PANEL));

    // Panel 6
    smPanel = new SiteAssessmentSMPanel(this, SA_PANEL_WIZARD);
    addPanel(smPanel);

    // initialize the data model based on WizardData
    setData(report, profile);
  }

  @Override
  public String getWizardName()
  {
    return SiteAssessmentWizard.WIZARD_NAME;
  }

  @Override
  public int isForceFBI()
  {
    return 0;
  }

  @Override
  public int isPerformZeroDisk()
  {
    return -1;
  }

  /**
   * The wizard has finished, start running the process model
   */
  @Override
  public JobProcessor runWizardProcess(final ISVCEventListener listener)
  {
    CapWizardProfileData data = (CapWizardProfileData) this.getData();
    final JobProcessor jobProcessor;
    JobProcessor procQueue1, procQueue2;
    BasicJobFactory jobFactory = new BasicJobFactory(data);
    data.setWizardName(SiteAssessmentWizard.WIZARD_NAME);
    data.setZipFilename(SiteAssessmentWizard.WIZARD_NAME2);

    jobProcessor = new JobProcessor(SiteAssessmentWizard.WIZARD_NAME
        + " JobProcessor", jobFactory);

    jobProcessor.setForwardChildEvents(true);

    Vector spArrays = data.getSpArrays();

    // With no arrays at all no processor is built or started and the caller gets null; the
    // observer below is not registered in that case.
    if (spArrays.size() == 0)
    {
      return null;
    }

    // A "Cancel" notification from the data model aborts the whole top-level processor; the
    // argument is cast to String, so any other notification type must also be a String.
    data.addObserver(new Observer()
    {
      public void update(Observable arg, Object arg1)
      {
        if (((String) arg1).equals("Cancel"))
        {
          abort((IAbstractJobProcessor) jobProcessor);
        }
      }
    });

    jobProcessor.add(CapFactoryJobs.INITIALIZE_DATA);

    // Add non display job queues
    jobProcessor.add(CapFactoryJobs.PRINT_REGISTRATION_INFORMATION);
    jobProcessor.add(CapFactoryJobs.PROMPT_CE_TO_RUN_EMCGRAB);
    jobProcessor.add(CapFactoryJobs.PROMPT_CE_TO_RUN_SWITCH_GRAB);

    /*
     * We need to create a queue of the main processing for each storage array
     * and also a queue of the zipping for each storage array.
     */

    SiteAssessmentSMPanel.SACaptureData jobProcessorObserver;

    // Two child queues are built: the first holds the collection work, the second the zipping
    // work, so every array is collected before any array is zipped.
    procQueue1 = new JobProcessor(WIZARD_NAME + " JobProcessorQueue", -1,
        jobFactory);
    procQueue2 = new JobProcessor(WIZARD_NAME + " JobProcessorQueue", -1,
        jobFactory);

    // Only the first displayed array gets the display update job; hidden arrays do not count, so
    // the flag clears only after an array is queued.
    boolean firstArray = true;
    for (Iterator i = spArrays.iterator(); i.hasNext();)
    {
      SpArrayInfo sp = (SpArrayInfo) i.next();
      // arrays that are no longer displayed are not collected
      if (sp.isDisplayed())
      {
        // Each array gets its own capture data, so the flag changes made by the job builders below
        // stay local to that array.
        jobProcessorObserver = smPanel.getJobProcessorObserver(data, sp);
        jobProcessorObserver.setSerial(sp.getSerialNo());
        jobProcessorObserver.setOutputDir();
        jobProcessorObserver.updateRegistrationXml();

        procQueue1.add(buildArrayMainJob(jobProcessorObserver));
        procQueue2.add(buildArrayZipperJob(jobProcessorObserver, firstArray));

        firstArray = false;
      }
    }

    // the host and switch data is collected in one job

    CapProfile profile = data.getProfile();
    // With no profile neither the host and switch job is queued nor the external output directory
    // set.
    if (profile != null)
    {
      if (profile.isCollectHosts() || profile.isCollectSwitches())
      {
        jobProcessorObserver = smPanel.getJobProcessorObserver(data);

        // When hosts or switches are collected the output directory is set on the capture data;
        // otherwise it is still set on the shared data so later jobs find the external files.
        jobProcessorObserver.setOutputDirToExternalHostAndSwithes();
        procQueue1.add(buildHostAndSwitchJob(jobProcessorObserver));
      }
      else
      {
        // we still need to set the output directory for external files
        data.setOutputDirToExternalHostAndSwithes();
      }
    }

    // Reports on hosts and switches run after the first queue, so they see the results of every
    // collection job.
    jobProcessor.add(procQueue1);

    jobProcessor.add(CapFactoryJobs.REPORT_REQUESTED_HOSTS_AND_SWITCHES);
    jobProcessor.add(CapFactoryJobs.REPORT_BAD_HOSTS);
    jobProcessor.add(CapFactoryJobs.REPORT_BAD_SWITCHES);
    jobProcessor.add(CapFactoryJobs.REPORT_HAHOST_FILES);
    jobProcessor.add(CapFactoryJobs.PRINT_MESSAGE);
    jobProcessor.add(CapFactoryJobs.PRINT_COMPLETED_MESSAGE);
    jobProcessor.add(CapFactoryJobs.PRINT_FINISH_MESSAGE);
    // Zipping and upload come after the finish step, so they run only once it lets the processor
    // continue.
    jobProcessor.add(CapFactoryJobs.ENABLE_FINISH_THEN_WAIT);

    // the second queue zips the data of each array, then the files are
    // uploaded

    jobProcessor.add(procQueue2);
    // Upload is last, after every array has been zipped by the second queue.
    jobProcessor.add(CapFactoryJobs.UPLOAD_FILES);
    jobProcessor.start();

    return jobProcessor;
  }

  /**
   * Build a "main" job processor, collects from the sp and if appropriate
   * launches fbi
   * 
   * @param jobProcessorObserver
   * @return the job processor for the array
   */
  private JobProcessor buildArrayMainJob(
      SiteAssessmentSMPanel.SACaptureData jobProcessorObserver)
  {
    // The array job collects only from the storage system, so navi, host and switch collection are
    // turned off in this array's profile; hosts and switches are handled by a separate job.
    CapProfile profile = jobProcessorObserver.getProfile();
    profile.setCollectNaviAll(false);
    profile.setCollectSwitches(false);
    profile.setCollectHosts(false);
    BasicJobFactory jobFactory = jobProcessorObserver.getJobFactory();
    jobProcessorObserver.setWizardName(WIZARD_NAME);
    jobProcessorObserver.setZipFilename(WIZARD_NAME2);

    // The serial number is part of the name, telling the processors of different arrays apart.
    JobProcessor processor = new JobProcessor("" + WIZARD_NAME
        + " JobProcessor - " + jobProcessorObserver.getSerialNo(), jobFactory);
    processor.setForwardChildEvents(true);

    // the main processing of the profile for the array
    processor.add(CapFactoryJobs.INITIALIZE_DATA);

    // initialize the job and check essential information
    processor.add(CapFactoryJobs.INITIALIZE_JOB);
    processor.add(CapFactoryJobs.VERIFY_CONNECTIVITY);
    processor.add(CapFactoryJobs.VERIFY_PRIVILEGED_USER_ACCESS);
    processor.add(CapFactoryJobs.RETRIEVE_SERIAL_NUMBER);
    processor.add(CapFactoryJobs.AGENT_INFORMATION);
    // The wait step is added only when FBI is started, so spCollect is never delayed for an array
    // without FBI.
    if (jobProcessorObserver.getFbiRunProcess())
    {
      processor.add(CapFactoryJobs.FBI_AUTO_START);
    }

    // run spCollect, waiting first when fbi runs
    if (jobProcessorObserver.getFbiRunProcess())
    {
      processor.add(CapFactoryJobs.WAIT_UNTIL_TIME_TO_START_SPCOLLECT);
    }
    processor.add(CapFactoryJobs.SPCOLLECT_AND_MONITOR);

    // report the failed host access info i.e. HaHosts from report
    processor.add(CapFactoryJobs.REPORT_HAHOSTS);

    // Prompt for the spCollect files if in R12 (or earlier)
    if (jobProcessorObserver.getAgentInfo().isR12OrEarlier())
    {
      processor.add(CapFactoryJobs.PROMPT_FOR_SPCOLLECT_FILES);
    }

    // Get performance counters for the cache
    processor.add(CapFactoryJobs.CACHE_GET_STATS);

    processor.add(CapFactoryJobs.SET_REPORT_FINISH_TIME);

    processor.addEventListener(jobProcessorObserver.getJobProcessorObserver());
    return processor;
  }

  /**
   * Build a "zipper" job for an array; only the job of the first array
   * updates the CAP display
   * 
   * @param jobProcessorObserver
   * @param first
   * @return the zipper job processor for the array
   */
  private JobProcessor buildArrayZipperJob(
      SiteAssessmentSMPanel.SACaptureData jobProcessorObserver, boolean first)
  {
    BasicJobFactory jobFactory = jobProcessorObserver.getJobFactory();
    jobProcessorObserver.setWizardName(WIZARD_NAME);
    jobProcessorObserver.setZipFilename(WIZARD_NAME2);

    JobProcessor processor = new JobProcessor("" + WIZARD_NAME
        + " JobProcessor - " + jobProcessorObserver.getSerialNo(), jobFactory);
    processor.setForwardChildEvents(true);

    // With FBI running, the zipping for this array waits for FBI to complete before any files are
    // copied or zipped.
    if (jobProcessorObserver.getFbiRunProcess())
    {
      processor.add(CapFactoryJobs.FBI_WAIT_FOR_COMPLETION);
    }
    processor.add(CapFactoryJobs.COPY_EXTERNAL_FILES);
    processor.add(CapFactoryJobs.GENERATE_REGISTRATION_XML);
    // Print completed message before the files are loaded
    processor.add(CapFactoryJobs.PRINT_COMPLETED_MESSAGE);
    processor.add(CapFactoryJobs.LOAD_FILES_INTO_CAP);
    processor.add(CapFactoryJobs.SAVE_UI_LOGS);
    // Zipping follows loading and log saving, so the archive holds the UI logs.
    processor.add(CapFactoryJobs.ZIP_WORKING_DIRECTORY);
    processor.add(CapFactoryJobs.UPDATE_PROFILE);
    // Only one array updates the display, so it is refreshed once and not once per array.
    if (first)
    {
      processor.add(CapFactoryJobs.UPDATE_CAP_DISPLAY);
    }

    processor.addEventListener(jobProcessorObserver.getJobProcessorObserver());
    return processor;
  }

  /**
   * @param jobProcessorObserver
   * @return a job processor that collects the host and switch data
   */
  private JobProcessor buildHostAndSwitchJob(
      SiteAssessmentSMPanel.SACaptureData jobProcessorObserver)
  {
    // The host and switch job is driven by the profile flags, so spCollect and navi collection are
    // switched off and no switch address is excluded.
    CapProfile profile = jobProcessorObserver.getProfile();
    // The SpHostSwitchNoWizard job uses these flags to determine what to
    // collect, so these are set to FALSE
    profile.setCollectSpc(false);
    profile.setCollectNaviAll(false);
    profile.setExcludedSwitchIpAddresses(new Vector());

    BasicJobFactory jobFactory = jobProcessorObserver.getJobFactory();
    jobProcessorObserver.setWizardName(WIZARD_NAME);
    jobProcessorObserver.setZipFilename(WIZARD_NAME2);

    JobProcessor processor = new JobProcessor("" + WIZARD_NAME
        + " JobProcessor - " + jobProcessorObserver.getSerialNo(), jobFactory);
    processor.setForwardChildEvents(true);

    processor.add(CapFactoryJobs.INITIALIZE_DATA);
    processor.add(CapFactoryJobs.INITIALIZE_JOB);

    // Create list using the storage processor's IP address
    processor.add(CapFactoryJobs.SP_HOST_SWITCH_NO_WIZARD);
    processor.add(CapFactoryJobs.COPY_HOST_AND_SWITCH_FILES);

    processor.add(CapFactoryJobs.SET_REPORT_FINISH_TIME);
    processor.add(CapFactoryJobs.SAVE_UI_LOGS);

    processor.addEventListener(jobProcessorObserver.getJobProcessorObserver());
    return processor;
  }
}

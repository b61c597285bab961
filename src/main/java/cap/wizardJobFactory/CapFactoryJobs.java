/*
 * Names the job steps the wizards can queue, as string constants. Each value is a dotted name
 * under cap.wizardJobFactory.factoryJobs. SiteAssessmentWizard passes these strings to
 * JobProcessor.add on processors built with a BasicJobFactory over the wizard data, and the order
 * of those add calls sets the order of the steps. The class has no state and no methods; it only
 * shares these names between the wizard code and the job processors.
 */
package cap.wizardJobFactory;

/**
 * The values are static final String literals, so Java inlines them into every class that reads
 * them. After changing a value, recompile those callers too, or they keep the old text.
 */
public class CapFactoryJobs
{
  /**
   * Queued in each per-array main job right after RETRIEVE_SERIAL_NUMBER and before the optional
   * FBI steps.
   */
  public static final String AGENT_INFORMATION = "cap.wizardJobFactory.factoryJobs.AgentInformation";
  public static final String BUILD_LIST_OF_EMCREPORTS = "cap.wizardJobFactory.factoryJobs.BuildListOfEMCReports";
  public static final String BUILD_LIST_OF_SWITCHREPORTS = "cap.wizardJobFactory.factoryJobs.BuildListOfSwitchReports";
  public static final String CACHE_GET_STATS = "cap.wizardJobFactory.factoryJobs.CacheGetStats";
  public static final String CACHE_SETTINGS_TO_OFF = "cap.wizardJobFactory.factoryJobs.CacheSettingsToOff";
  public static final String CACHE_SETTINGS_TO_ON = "cap.wizardJobFactory.factoryJobs.CacheSettingsToOn";
  public static final String CLEANUP_DUMP_DIRECTORY = "cap.wizardJobFactory.factoryJobs.CleanupDumpDirectory";
  public static final String CLEANUP_FILES = "cap.wizardJobFactory.factoryJobs.CleanupFiles";
  public static final String CLEAR_SP_GETLOGS = "cap.wizardJobFactory.factoryJobs.ClearSpGetLogs";
  public static final String COPY_EXTERNAL_FILES = "cap.wizardJobFactory.factoryJobs.CopyExternalFiles";
  public static final String COPY_HOST_AND_SWITCH_FILES = "cap.wizardJobFactory.factoryJobs.CopyHostAndSwitchFiles";
  /**
   * The last segment differs from the constant's name here and in CREATE_LIST_OF_HOSTS. Search by
   * the string value, not the constant name, to match a constant to its class, because the
   * compiler does not check these strings.
   */
  public static final String CREATE_LIST_OF_DISKS = "cap.wizardJobFactory.factoryJobs.CreateDiskList";
  public static final String CREATE_LIST_OF_HOSTS = "cap.wizardJobFactory.factoryJobs.CreateHostList";
  public static final String ENABLE_FINISH_THEN_WAIT = "cap.wizardJobFactory.factoryJobs.EnableFinishThenWait";
  public static final String ENCLOSURE_INFORMATION = "cap.wizardJobFactory.factoryJobs.EnclosureInformation";
  /**
   * Added to an array's main job only when getFbiRunProcess() is true, and then followed by
   * WAIT_UNTIL_TIME_TO_START_SPCOLLECT before SPCOLLECT_AND_MONITOR.
   */
  public static final String FBI_AUTO_START = "cap.wizardJobFactory.factoryJobs.FBIAutoStart";
  /**
   * Under the same condition this step heads the array's zipper queue and is placed ahead of
   * COPY_EXTERNAL_FILES.
   */
  public static final String FBI_WAIT_FOR_COMPLETION = "cap.wizardJobFactory.factoryJobs.FBIWaitForCompletion";
  public static final String GENERATE_REGISTRATION_XML = "cap.wizardJobFactory.factoryJobs.GenerateRegistrationXML";
  public static final String GET_HAHOST_INFORMATION_FROM_NST = "cap.wizardJobFactory.factoryJobs.GetHaHostInformationFromNst";
  /**
   * The wizard adds this first in the top-level processor, in each array's main job and in the
   * host and switch job, ahead of INITIALIZE_JOB where that is present.
   */
  public static final String INITIALIZE_DATA = "cap.wizardJobFactory.factoryJobs.InitializeData";
  public static final String INITIALIZE_JOB = "cap.wizardJobFactory.factoryJobs.InitializeJob";
  public static final String LOAD_FILES_INTO_CAP = "cap.wizardJobFactory.factoryJobs.LoadFilesIntoCap";
  /**
   * Queued in two places: once per array in the zipper queue before LOAD_FILES_INTO_CAP, and once
   * in the top-level processor after PRINT_MESSAGE.
   */
  public static final String PRINT_COMPLETED_MESSAGE = "cap.wizardJobFactory.factoryJobs.PrintCompletedMessage";
  public static final String PRINT_FINISH_MESSAGE = "cap.wizardJobFactory.factoryJobs.PrintFinishMessage";
  public static final String PRINT_MESSAGE = "cap.wizardJobFactory.factoryJobs.PrintMessage";
  public static final String PRINT_REGISTRATION_INFORMATION = "cap.wizardJobFactory.factoryJobs.PrintRegistrationInformation";
  public static final String PRINT_RUN_HATOOLS_MESSAGE = "cap.wizardJobFactory.factoryJobs.PrintRunHaToolsMessage";
  public static final String PROMPT_CE_TO_PERFORM_HW_CONVERSION = "cap.wizardJobFactory.factoryJobs.PromptCEtoPerformHwConversion";
  public static final String PROMPT_CE_TO_RUN_EMCGRAB = "cap.wizardJobFactory.factoryJobs.PromptCEtoRunEMCGrab";
  public static final String PROMPT_CE_TO_RUN_HATOOLS = "cap.wizardJobFactory.factoryJobs.PromptCEtoRunHaTools";
  public static final String PROMPT_CE_TO_RUN_SWITCH_GRAB = "cap.wizardJobFactory.factoryJobs.PromptCEtoRunSwitchGrab";
  public static final String PROMPT_FOR_HOST_HA_REPORTS = "cap.wizardJobFactory.factoryJobs.PromptForHostHaReports";
  /**
   * Added only when the array's agent information reports isR12OrEarlier(), between REPORT_HAHOSTS
   * and CACHE_GET_STATS.
   */
  public static final String PROMPT_FOR_SPCOLLECT_FILES = "cap.wizardJobFactory.factoryJobs.PromptForSpCollectFiles";
  public static final String REPORT_BAD_HOSTS = "cap.wizardJobFactory.factoryJobs.ReportBadHosts";
  public static final String REPORT_BAD_SWITCHES = "cap.wizardJobFactory.factoryJobs.ReportBadSwitches";
  public static final String REPORT_HAHOSTS = "cap.wizardJobFactory.factoryJobs.ReportHaHosts";
  public static final String REPORT_HAHOST_FILES = "cap.wizardJobFactory.factoryJobs.ReportHaHostFiles";
  public static final String REPORT_REQUESTED_HOSTS_AND_SWITCHES = "cap.wizardJobFactory.factoryJobs.ReportRequestedHostsAndSwitches";
  public static final String RESET_SP_EVENT_LOGS = "cap.wizardJobFactory.factoryJobs.ResetSpEventLogs";
  public static final String RESET_STATISTICS = "cap.wizardJobFactory.factoryJobs.ResetStatistics";
  public static final String RETRIEVE_SERIAL_NUMBER = "cap.wizardJobFactory.factoryJobs.RetrieveSerialNumber";
  public static final String SAVE_UI_LOGS = "cap.wizardJobFactory.factoryJobs.SaveUiLogs";
  public static final String SET_REPORT_FINISH_TIME = "cap.wizardJobFactory.factoryJobs.SetReportFinishTime";
  public static final String SPCOLLECT_AND_MONITOR = "cap.wizardJobFactory.factoryJobs.SpCollectAndMonitor";
  public static final String SPCOLLECT_CAPTURE_WIZARD = "cap.wizardJobFactory.factoryJobs.SpCollectCaptureWizard";
  public static final String SPCOLLECT_NO_WIZARD = "cap.wizardJobFactory.factoryJobs.SpCollectNoWizard";
  /**
   * Used by the host and switch job. Before this step is queued, that job clears collectSpc and
   * collectNaviAll on its profile and sets an empty excluded switch address list.
   */
  public static final String SP_HOST_SWITCH_NO_WIZARD = "cap.wizardJobFactory.factoryJobs.SpHostSwitchNoWizard";
  public static final String TEST_POWER = "cap.wizardJobFactory.factoryJobs.TestPower";
  /**
   * Added only to the zipper queue of the first displayed array, so a run over several arrays
   * queues it once.
   */
  public static final String UPDATE_CAP_DISPLAY = "cap.wizardJobFactory.factoryJobs.UpdateCapDisplay";
  public static final String UPDATE_PROFILE = "cap.wizardJobFactory.factoryJobs.UpdateProfile";
  /**
   * The last step added to the top-level processor, after the zipper queue procQueue2.
   */
  public static final String UPLOAD_FILES = "cap.wizardJobFactory.factoryJobs.UploadFiles";
  public static final String VERIFY_CONNECTIVITY = "cap.wizardJobFactory.factoryJobs.VerifyConnectivity";
  public static final String VERIFY_CRU_ERRORS = "cap.wizardJobFactory.factoryJobs.VerifyCRUErrors";
  public static final String VERIFY_NO_BOUND_LUNS = "cap.wizardJobFactory.factoryJobs.VerifyNoBoundLUNs";
  public static final String VERIFY_PRIVILEGED_USER_ACCESS = "cap.wizardJobFactory.factoryJobs.VerifyPrivilegedUserAccess";
  public static final String WAIT_FOR_EMPTY_JOB_QUEUE = "cap.wizardJobFactory.factoryJobs.WaitForEmptyJobQueue";
  public static final String WAIT_FOR_FBI_MONITOR_TO_START = "cap.wizardJobFactory.factoryJobs.WaitForFbiMonitorToStart";
  public static final String WAIT_UNTIL_TIME_TO_START_SPCOLLECT = "cap.wizardJobFactory.factoryJobs.WaitUntilTimeToStartSpCollect";
  public static final String ZERO_DISKS = "cap.wizardJobFactory.factoryJobs.ZeroDisks";
  public static final String ZIP_WORKING_DIRECTORY = "cap.wizardJobFactory.factoryJobs.ZipWorkingDirectory";
}

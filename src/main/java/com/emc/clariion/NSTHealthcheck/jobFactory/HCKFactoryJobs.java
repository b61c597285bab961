package com.emc.clariion.NSTHealthcheck.jobFactory;

/***
 * <p> This class contains the public interface information for all hsNSTHealthcheck jobs
 * known to the hsNSTHealthcheck job factory. It is required to understand the input
 * parameters that a job accepts before it can be used.
 *
 */
public class HCKFactoryJobs {
    // General Initialization Jobs
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String VERIFY_NO_BOUND_LUNS = "com.emc.clariion.NSTHealthcheck.jobs.VerifyNoBoundLUNs";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String VERIFY_PRIVILEGED_USER_ACCESS = "com.emc.clariion.NSTHealthcheck.jobs.VerifyPrivilegedUserAccess";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String VERIFY_CONNECTIVITY = "com.emc.clariion.NSTHealthcheck.jobs.VerifyConnectivity";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String INITIALIZE_JOB = "com.emc.clariion.NSTHealthcheck.jobs.InitializeJob";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String FBI_AUTO_START = "com.emc.clariion.NSTHealthcheck.jobs.FBIAutoStart";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String GENERATE_ISSUES_HTML = "com.emc.clariion.NSTHealthcheck.jobs.GenerateIssuesHtml";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String LOAD_FILES_INTO_CAP = "com.emc.clariion.NSTHealthcheck.jobs.LoadFilesIntoCap";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String RETRIEVE_RLSSTATUS_LOG = "com.emc.clariion.NSTHealthcheck.jobs.RetrieveRlsStatusLog";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String RETRIEVE_SPA_SPCOLLECT = "com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPASPCollectFile";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String RETRIEVE_SPB_SPCOLLECT = "com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPBSPCollectFile";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String RETRIEVE_RECENT_SPCOLLECT_TIME = "com.emc.clariion.NSTHealthcheck.jobs.RetrieveRecentSPCollectTime";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String SPCOLLECT_NO_WIZARD = "com.emc.clariion.NSTHealthcheck.jobs.SpCollectNoWizard";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String LOGCOLLECT_NO_WIZARD = "com.emc.clariion.NSTHealthcheck.jobs.LogCollectNoWizard";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String START_SPCOLLECT = "com.emc.clariion.NSTHealthcheck.jobs.StartSpCollect";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String WAIT_UNTIL_TIME_TO_START_SPCOLLECT = "com.emc.clariion.NSTHealthcheck.jobs.WaitUntilTimeToStartSpCollect";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String CREATE_LIST_OF_DISKS = "com.emc.clariion.NSTHealthcheck.jobs.CreateDiskList";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String ZERO_DISKS = "com.emc.clariion.NSTHealthcheck.jobs.ZeroDisks";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String CACHE_SETTINGS_TO_ON = "com.emc.clariion.NSTHealthcheck.jobs.CacheSettingsToOn";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String CACHE_SETTINGS_TO_OFF = "com.emc.clariion.NSTHealthcheck.jobs.CacheSettingsToOff";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String CACHE_GET_STATS = "com.emc.clariion.NSTHealthcheck.jobs.CacheGetStats";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String ZIP_WORKING_DIRECTORY = "com.emc.clariion.NSTHealthcheck.jobs.ZipWorkingDirectory";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String AGENT_INFORMATION = "com.emc.clariion.NSTHealthcheck.jobs.AgentInformation";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String VERIFY_CRU_ERRORS = "com.emc.clariion.NSTHealthcheck.jobs.VerifyCRUErrors";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String MANAGEFILES_LIST_A = "com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPAJob";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String MANAGEFILES_LIST_B = "com.emc.clariion.NSTHealthcheck.jobs.ManageFileSPBJob";
    /*** 1. Required argument: An instance of HCKBackendData object.*/
    public static final String SP_TIME = "com.emc.clariion.NSTHealthcheck.jobs.SPTime";


}

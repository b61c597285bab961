/*
 * Defines the parameter names that clients pass to the health check service as NamedObject names,
 * and builds usage text from a table of the main names and their descriptions. help() sets a name
 * column as wide as the longest name in the table, then writes each description in slices that fit
 * a 78-character line, passing each remainder through StringUtility.prepad for the next line.
 * Names outside the table, such as RECENT_SPCOLLECT_CHECK, are defined for lookup but never appear
 * in the help text.
 */
package com.emc.clariion.NSTHealthcheck;

import com.emc.navisphere.service.svcframework.utility.StringUtility;

/**
 * Maintains the command line parameters
 *
 */
public class HCKParameters
{
	//maximum width of a help line
	private static final int		LINE_LENGTH = 78;

	//public variables
	public static final String		ARRAY_SERIAL_NUMBER = "serial";
	/**
	 * Callers send the string values, not the constant names, so changing a value changes what
	 * every caller must send; of these, only the names listed in USAGE_HELP appear in help().
	 */
	public static final String		BASE_PATH = "basePath";
	public static final String 		CHECK_INTERVAL = "checkInterval";
	public static final String 		DISPLAY_STEP_DESCRIPTIONS = "descriptions";
	public static final String 		ENABLE_TOTAL_TIMEOUT_WAIT = "enableTotalTimeoutWait";
	public static final String 		FLARE_REVISION = "revision";
	public static final String 		MAX_NO_PROGRESS_WAIT = "maxNoProgressWait";
	public static final String		OUTPUT_PATH = "outputPath";
	public static final String		RLS_MONITOR_TIME = "RlsMonitorTime";
    public static final String 		REPORT_STEP_PROGRESS = "ReportStepProgress";
	public static final String		REPORT_NAME_BASE = "reportBasename";
	public static final String 		SPA_IP_ADDRESS = "spa";
	public static final String 		SPB_IP_ADDRESS = "spb";
	public static final String 		TOTAL_TIMEOUT_WAIT = "totalTimeOutWait";

	/**
	 * Flag indicating spCollect only
	 */
	final public static String RUN_SPCOLLECT					= "spCollect";
	final public static String HEALTHCHECK						= "Healthcheck";
	final public static String RESOURCE_MANAGER					= "ResourceManager";
	final public static String NUMBER_OF_SPS                    = "NumberOfSps";

	/**
	 * Flag indicating this is NST Check
	 */
	final public static String IS_NST							= "NST";
	/**
	 * Flags indicating that the client has requested that the service only look
	 * for the latest spcollect times.
	 */
	final public static String RECENT_SPCOLLECT_CHECK = "RecentSPCollectCheck";

	/**
	 * Selects the download mode in HCKService, which adds the file list, download and report
	 * chains; RUN_SPCOLLECT and RECENT_SPCOLLECT_CHECK take precedence over it when several are
	 * given.
	 */
	final public static String DOWNLOAD_RECENT_SPCOLLECT = "DownloadSPCollectCheck";

	/**
	 * These two names label the latest SP collect dates that HCKService attaches to its update and
	 * end events in the recent-check mode.
	 */
	final public static String RECENT_SPA_SPCOLLECT_TIME = "RecentSPASPCollectTime";
	final public static String RECENT_SPB_SPCOLLECT_TIME = "RecentSPBSPCollectTime";

	/**
	 * HCKService also uses these two names for the Boolean flags on its end event.
	 */
	final public static String SP_COLLECT_REQUESTED = "SPCollectRequested";
	final public static String LOG_COLLECT_REQUESTED = "LogCollectRequested";

	final public static String BLOCK_COMPONENT_DEGRADED = "BlockComponentDegraded";

	final public static String CURRENT_SCOPE = "CurrentScope";
	final public static String PORT = "Port";

	//private matrix containing usage information for command arguments
	private static final String[][]	USAGE_HELP = {
        {BASE_PATH, "The working directory used to locate configuration " +
             "information."},
	    {CHECK_INTERVAL, "Amount of time to sleep between checking progress " +
	     "of SPCollect"},
	    {DISPLAY_STEP_DESCRIPTIONS,
	     "Job descriptions for the three stages of processing. These are : " +
	     "Initial System Check, Capturing Configuration Data, Generating " +
	     "Issues Report"},
	    {ENABLE_TOTAL_TIMEOUT_WAIT, "If set to false, does not check for " +
	     "SPcollect maximum time. If SPCollect hangs, the capture process " +
	     "will never complete. Default true"},
	    {MAX_NO_PROGRESS_WAIT, "Max amount of time to wait before " +
	     "cancelling SPCollect capture due to no progress detected. " +
	     "Default 10 minutes."},
	    {NUMBER_OF_SPS, "Number of SPs that we should be communicating to"},
        {OUTPUT_PATH, "The working path used to store data. Directories may " +
                      "created off of this path for temporary storage."},  		
        {FLARE_REVISION, "Revision of FLARE"},
        {REPORT_NAME_BASE, "Name of the outoput report. Default: " +
                "Healthcheck.txt"},
		{RLS_MONITOR_TIME, "Amount of time to spend genrating backend " +
		    "activity for Rls-Monitoring. Default: 0"},
		{ARRAY_SERIAL_NUMBER, "Serial number of the array"},
		{SPA_IP_ADDRESS, "IP address of the array - storage processor A"},
		{SPB_IP_ADDRESS, "IP address of the array - storage processor B"},
        {RESOURCE_MANAGER, "specifiy language resource manager to use for " +
                           "different language xlation"},
        {RUN_SPCOLLECT, "Start SPCollect on the array, without capturing " +
                        "any data or performing any other checks. This " +
                        "option does not produce any data files."},
        {TOTAL_TIMEOUT_WAIT, "Max amount of time to wait before cancelling " +
                             "SPCollect. Default 30 minutes"},
	};


	/**
	 * Returns the help text
	 */
	public static String help()
	{
		// The name column starts at 8 and grows to the longest name in USAGE_HELP; with the
		// current table that is enableTotalTimeoutWait at 22 characters, so pad ends at 24 once
		// the two-space gutter is added.
		int pad = 8;

		//compute desired spacing for showing parameters
		for (int k = 0; k < USAGE_HELP.length; k++)
		{
			int tmp = USAGE_HELP[k][0].length();

			if (tmp > pad)
			{
				pad = tmp;
			}
		}

		pad += 2;

		String result = "";

		for (int k = 0; k < USAGE_HELP.length; k++)
		{
			String	tmp = USAGE_HELP[k][1];
			result += StringUtility.pad(USAGE_HELP[k][0], pad);

			do
			{
				// Each output line holds at most del description characters after the name column;
				// with pad 24 that gives 78 - 24 = 54.
				final int del = LINE_LENGTH - pad;

				// A remainder shorter than del ends the entry; a remainder of del characters or
				// more is cut at del, and the rest goes through StringUtility.prepad with width
				// pad before the next round of the loop.
				if (tmp.length() < del)
				{
					result += tmp;
					tmp = "";
				}
				else
				{
					result += tmp.substring(0, del);
					tmp = StringUtility.prepad(tmp.substring(del), pad);
				}

				// The platform line separator follows every wrapped slice, including the last
				// slice of each entry.
				result += System.getProperty("line.separator");
			}
			while (tmp.length() > 0);
		}

		return result;
	}
}

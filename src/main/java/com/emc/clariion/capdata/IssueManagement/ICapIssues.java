/*
 * Shared constants for the issue checks: six categories, three severities built from CAP_ label
 * strings, strings naming issue fields and components, and integer issue IDs derived from one
 * base. Any class implementing the interface can use these names unqualified. The Category and
 * Severity fields are single instances created when the interface is initialized and shared by
 * every user.
 */
package com.emc.clariion.capdata.IssueManagement;

public interface ICapIssues {
	/*************************************************
	 * Define the Categories for each issue
	 *************************************************/
	public static final Category CAT001 = new Category(1, "ARRAY_CONFIGURATION_ERROR");
	/**
	 * Indexes run from 1 to 6, matching the numeric suffix of each constant name.
	 */
	public static final Category CAT002 = new Category(2, "HARDWARE_FAULTS_FCO");
	public static final Category CAT003 = new Category(3, "SOFTWARE_FAULTS");
	public static final Category CAT004 = new Category(4, "SERVER_CONFIGURATION");
	public static final Category CAT005 = new Category(5, "HOST_CONFIGURATION");
	public static final Category CAT006 = new Category(6, "SWITCH_CONFIGURATION");
	
	/*************************************************
	 * Define CAP Severities for each issue
	 *************************************************/
	public static final String INFO = "CAP_Informational";
	public static final String WARN = "CAP_Warning";
	public static final String CRIT = "CAP_Critical";
		
	/**
	 * Each Severity reuses one of the label strings above, so editing INFO, WARN or CRIT also
	 * changes the label these objects report. Adjust values rise 0, 64, 192 from informational to
	 * critical.
	 */
	public static final Severity SEV_INFO = new Severity(0, INFO);
	public static final Severity SEV_WARN = new Severity(64, WARN);
	public static final Severity SEV_CRIT = new Severity(192, CRIT);
	
	
	
	/**
	 * These are fixed problem and action texts for the FBI-related issues. The strings after them
	 * name the fields of an issue (Severity, Component, Problem, Action, Category), plus one more
	 * for a cached issue.
	 */
	public static final String FBIISSUEACTION = "Investigate FBI report.";
	public static final String NOFBIDATAISSUE = "No FBI data is available.";
	public static final String CACHEDISSUE = "Issue";
	public static final String SEVERITY = "Severity";
	public static final String COMPONENT = "Component";
	public static final String PROBLEM = "Problem";
	public static final String ACTION = "Action";
	public static final String CATEGORY = "Category";

	/**
	 * Component identifiers built from the CAP_ prefix. CAP_SP_PORT and CAP_HOST_HBA differ from
	 * their constant names, since their values are CAP_SPPort and CAP_HOSTHBA.
	 */
	public static final String CAP_SP = "CAP_SP";
	public static final String CAP_CACHE = "CAP_Cache";
	public static final String CAP_VERIFY = "CAP_Verify";
	public static final String CAP_DESIRED = "CAP_Desired";
	public static final String CAP_SP_PORT = "CAP_SPPort";
	public static final String CAP_CHECK = "CAP_Check";
	public static final String CAP_HDA = "CAP_HDA";
	public static final String CAP_REPLACE_HDA = "CAP_REPLACE_HDA";
	public static final String CAP_STORAGE_GROUP = "CAP_Storage_Group";
	public static final String CAP_LUN = "CAP_LUN";
	public static final String CAP_HOST_HBA = "CAP_HOSTHBA";
	public static final String CAP_VERIFY_SERVER = "CAP_VerifyServer";
	public static final String CAP_HOST = "CAP_HOST";
	
	
	/**
	 * Every issue ID below is this base plus a fixed offset. For example,
	 * ISSUE_LED_FAULT_CONDITION = 27392 + 2 = 27394.
	 */
	public static final int ISSUE_BASE_ID = 27392;

	/**
	 * Offsets start at 1, so no issue ID in this interface equals ISSUE_BASE_ID itself; this first
	 * one is 27393.
	 */
	public static final int ISSUE_ARRAY_SERIAL_NUMBER_MAY_BE_INVALID = ISSUE_BASE_ID + 1;
	public static final int ISSUE_LED_FAULT_CONDITION = ISSUE_BASE_ID + 2;
	public static final int ISSUE_SP_MEMORY_NOT_ALLOCATED = ISSUE_BASE_ID + 3;
	public static final int ISSUE_RAID3_BUT_NO_ALLOCATED_MEMORY = ISSUE_BASE_ID + 4;
	public static final int ISSUE_SP_READ_CACHE_DISABLED = ISSUE_BASE_ID + 5;
	public static final int ISSUE_SP_WRITE_CACHE_DISABLED = ISSUE_BASE_ID + 6;
	public static final int ISSUE_WRITE_CACHE_NOT_MIRRORED = ISSUE_BASE_ID + 7;
	public static final int ISSUE_PORT_INDEX_TO_BIG = ISSUE_BASE_ID + 8;
	public static final int ISSUE_HDA_IS_NOT_ENABLED = ISSUE_BASE_ID + 9;
	public static final int ISSUE_HOT_SPARE_IS_IN_USE = ISSUE_BASE_ID + 10;
	public static final int ISSUE_CABLING_OR_ENCLOSURE_MAY_BE_INCORRECT = ISSUE_BASE_ID + 11;
	public static final int ISSUE_DAE_NOT_ALLOCATED_EVENLY = ISSUE_BASE_ID + 12;
	public static final int ISSUE_BE_BUS_ENCLOSURE = ISSUE_BASE_ID + 13;
	public static final int ISSUE_NO_HOST_PATHS = ISSUE_BASE_ID + 14;
	public static final int ISSUE_ODD_HBA_PATH_COUNT = ISSUE_BASE_ID + 15;
	public static final int ISSUE_HARD_ERRORS_BEING_LOGGED = ISSUE_BASE_ID + 16;
	public static final int ISSUE_SOFT_ERRORS_REPORTED_PLEASE_WATCH_DAILY = ISSUE_BASE_ID + 17;
	public static final int ISSUE_LUN_IS_FAULTED = ISSUE_BASE_ID + 18;
	public static final int ISSUE_UNOWNED = ISSUE_BASE_ID + 19;
	public static final int ISSUE_TRESPASSED = ISSUE_BASE_ID + 20;
	public static final int ISSUE_AUTOASSIGN_IS_ENABLED = ISSUE_BASE_ID + 21;
	public static final int ISSUE_LUN_WRITE_CACHE_DISABLED = ISSUE_BASE_ID + 22;
	public static final int ISSUE_LUN_READ_CACHE_DISABLED = ISSUE_BASE_ID + 23;
	public static final int ISSUE_AUTOTRESPASS_ENABLED = ISSUE_BASE_ID + 24;
	public static final int ISSUE_SNIFFER_IS_DISABLED = ISSUE_BASE_ID + 25;
	public static final int ISSUE_SNIFFER_RATE_NOT_AT_RECOMMENDED_VALUE = ISSUE_BASE_ID + 26;
	public static final int ISSUE_LUNS_MAY_NOT_BE_BOUND = ISSUE_BASE_ID + 27;
	public static final int ISSUE_LUNS_LARGER_THAN_4GB_MAY_NEED_ATTENTION = ISSUE_BASE_ID + 28;
	public static final int ISSUE_HOST_PATH_NOT_LOGGED_IN_SP = ISSUE_BASE_ID + 29;
	public static final int ISSUE_HOST_PATH_NOT_REGISTERED_IN_SP = ISSUE_BASE_ID + 30;
	public static final int ISSUE_HOST_NOT_LOGGED_IN_TO_EITHER_SPA_OR_SPB = ISSUE_BASE_ID + 31;
	public static final int ISSUE_HOST_REGISTERED_ON_ONE_SP = ISSUE_BASE_ID + 32;
	public static final int ISSUE_HOST_LOGGED_ON_TO_ONE_SP = ISSUE_BASE_ID + 33;
	public static final int ISSUE_SINGLY_ATTACHED_HOST = ISSUE_BASE_ID + 34;
	public static final int ISSUE_SINGLE_DISK_FAILURE_WILL_CAUSE_DATA_LOSS = ISSUE_BASE_ID + 35;
	public static final int ISSUE_DISKS_REPORTED_LINK_FAILURE_ERRORS = ISSUE_BASE_ID + 36;
	public static final int ISSUE_DISKS_REPORTED_LOSS_OF_SYNCHRONIZATION_ERRORS = ISSUE_BASE_ID + 37;
	public static final int ISSUE_DISK_REPORTED_INVALID_TRANSMISSION_ERRORS = ISSUE_BASE_ID + 38;
	public static final int ISSUE_DISKS_REPORTED_INVALID_CRC_ERRORS = ISSUE_BASE_ID + 39;
	public static final int ISSUE_DISKS_SENT_LOOP_FAILURE_MESSAGES = ISSUE_BASE_ID + 40;
	public static final int ISSUE_DISKS_RECEIVED_LOOP_FAILURE_MESSAGES = ISSUE_BASE_ID + 41;
	public static final int ISSUE_NO_FBI_DATA_IS_AVAILABLE = ISSUE_BASE_ID + 42;
	public static final int ISSUE_FRUMON_MICROCODE_OLDER_THAN_153 = ISSUE_BASE_ID + 43;
	public static final int ISSUE_OUT_OF_REVISION_LCC = ISSUE_BASE_ID + 44;
	public static final int ISSUE_OUT_OF_REVISION_MICROCODE_ON_ATA_LCC = ISSUE_BASE_ID + 45;
	/**
	 * Offsets are not consecutive: 46 is skipped here, and 57 to 60 and 64 to 67 are skipped
	 * further down. A new ID must be checked against every existing offset rather than taken as
	 * the next number.
	 */
	public static final int ISSUE_BACKEND_ISSUES_DETECTED_BY_FBI = ISSUE_BASE_ID + 47;
	public static final int ISSUE_PROACTIVE_HOT_SPARE_IS_IN_USE = ISSUE_BASE_ID + 48;
	public static final int ISSUE_HDA_IS_PROBATION = ISSUE_BASE_ID + 49;
	public static final int ISSUE_TOO_MANY_LUNS_BOUND_TO_OS_DRIVE = ISSUE_BASE_ID + 50;
	public static final int ISSUE_NETWORK_NAME_INVALID = ISSUE_BASE_ID + 51;
	public static final int ISSUE_CONVERSION_READINESS_CHECK = ISSUE_BASE_ID + 52;
	public static final int ISSUE_SINGLY_ATTACHED_HOST_ISCSI = ISSUE_BASE_ID + 53;
	public static final int ISSUE_FRUMON_MICROCODE_OLDER_THAN_193 = ISSUE_BASE_ID + 54;
	public static final int ISSUE_FRUMON_MICROCODE_EQUAL_TO_193 = ISSUE_BASE_ID + 55;
	public static final int ISSUE_THINLUN_RECOVERY = ISSUE_BASE_ID + 56;
	
	/**
	 * Offsets resume at 61 after ISSUE_THINLUN_RECOVERY at 56, which gives 27453, 27454 and 27455
	 * for the three thin pool issues.
	 */
	public static final int ISSUE_THINPOOL_RECOVERY = ISSUE_BASE_ID + 61;
	public static final int ISSUE_THINPOOL_SYSTEM_THRESHOLD = ISSUE_BASE_ID + 62;
	public static final int ISSUE_THINPOOL_USER_THRESHOLD = ISSUE_BASE_ID + 63;
	/**
	 * ISSUE_LAST_ID is 27392 + 68 = 27460, five above the highest issue here (27455). A range test
	 * of the form base < id <= ISSUE_LAST_ID therefore accepts every issue ID in this interface.
	 */
	public static final int ISSUE_LAST_ID = ISSUE_BASE_ID + 68;
}

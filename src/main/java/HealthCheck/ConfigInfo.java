/*
 * Builds report configuration scripts in memory and hands one out by report name or numeric
 * shortcut. Each gen_ method appends "Name: value" directives and bare flag words, grouped under
 * Chapter and Section lines, to a StringBuffer and returns the text. Most of them splice in the
 * shared event-filter sections from gen_common_report, whose flags pick which sections appear and
 * which extra lines each gets. A static list of Instance objects pairs each generator with a name,
 * a shortcut and a long-help flag. A ConfigInfo constructor selects one entry from that list, and
 * getConfig or open then regenerate the chosen text on every call.
 */
package HealthCheck;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * internal configuration queries are handled by this one class.
 * To add a new internal query, add a new entry to the static array 
 * list definition.
 */

public class ConfigInfo {
	
	/**
	 * Numeric shortcuts for ConfigInfo(int). Each one equals the shortcut given to one handler
	 * entry below; for example, RAIDGROUP selects RgSummary. No constant exists for DiskSummary or
	 * DOS, which are registered with -1.
	 */
	public static final int NATIVE_HEALTHCHECK = 1;
	public static final int CAP_HEALTHCHECK = 2;
	public static final int TRIAGE = 3;
	public static final int FCOSCAN = 4;
	public static final int RAIDGROUP = 5;
	public static final int DAMAGE = 6;
	public static final int DISKTYPES = 7;
	
	/**
	 * Modes for the buckets argument of gen_common_report. OFF emits every section the other flags
	 * enable, with no Bucket line. ON emits the same sections and adds a Bucket index to the
	 * bucketed ones. ONLY emits just the bucketed sections, each marked Hidden. Any other value
	 * behaves like ON, because every test compares against OFF or ONLY: 4 passes both "!= OFF" and
	 * "!= ONLY" and fails "== ONLY".
	 */
	private static final int BUCKET_OFF = 1;
	private static final int BUCKET_ON = 2;
	private static final int BUCKET_ONLY = 3;
	
// all code fragments starting with gen_ follow
	
	private static String gen_common_report(
			boolean threshold,
			boolean cap,
			boolean extended,
			boolean bug,
			int buckets)
	{
		// Shared list of event-filter sections. threshold adds an entries threshold with limit 1
		// to each section that has such a block, and cap adds CapDevice, CapAction and Overflow
		// 100. extended adds the soft-media section, plus the port-glitch section outside ONLY
		// mode. bug adds the bugchecks, cpu_watchdog, unquiesce, caught_assert, smbus and scan
		// sections, never in ONLY mode. Example: gen_rgsummary's (false,false,true,false,ONLY)
		// yields 13 Hidden sections (920, 901, 956, eight 801.* sections, 820 soft media and 684)
		// and no threshold or cap lines.
		StringBuffer b = new StringBuffer();

		// This group needs bug and is dropped in ONLY mode. That fits the rule the whole method
		// follows: ONLY mode keeps just the sections that carry a Bucket index, and none of these
		// do.
		if (bug && buckets != BUCKET_ONLY) {
			b.append("Section: bugchecks\n");
			b.append("Pass: 2\n");
			b.append("Filter: message(Reboot from bugcheck)\n");
			b.append("Filter: key(907) && message(Panic)\n");
			b.append("Description: Bugchecks reported\n");
			b.append("RecordCountOk\n");
			// Every threshold block in this method emits the same pair of lines, type entries and
			// limit 1. Changing the limit for all sections means editing each block.
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			// Every cap block emits the device, the action text and an Overflow of 100, in that
			// order.
			if (cap) {
				b.append
					("CapDevice: SP\n");
				b.append
					("CapAction: Investigate bugcheck code, analyze dumps.\n");
				b.append
					("Overflow: 100\n");
			}

			b.append("Section: cpu_watchdog\n");
			b.append("Pass: 2\n");
			b.append("Filter: message(CPU1_WATCHDOG)\n");
			b.append("Description: Flare not rescheduling\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: Flare\n");
				b.append("CapAction: Analyze Ktrace logs.\n");
				b.append("Overflow: 100\n");
			}

			// Pairs a key with a message fragment. The same filter line reappears in the
			// skipping_unquiesce chapter of gen_triage, which passes bug false and so never gets
			// this section.
			b.append("Section: 71514000_unquiesce\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(71514000) && message(skipping SP)\n");
			b.append("Description: SP Skipping Unquiesce(71514000)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SP Boot\n");
				b.append
					("CapAction: Analyze Navisphere and Ktrace logs.\n");
				b.append("Overflow: 100\n");
			}
		} // bug
		// Sections in this block have no Bucket index, so ONLY mode (gen_rgsummary,
		// gen_disksummary) drops them while OFF and ON modes keep them.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: a07_powerdown\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(a07)\n");
			// The Description repeats the keys listed in the Filter lines, so the two are edited
			// together when a key is added or removed.
			b.append("Filter: key(799)\n");
			b.append("Description: Drive Powered Down(a07,799)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Analyze Navisphere logs.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: a08_dbsync\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(a08)\n");
			b.append("Description: Database Sync errors(a08)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Analyze Navisphere logs.\n");
				b.append("Overflow: 100\n");
			}

			// Six keys feed one section, and the parenthesised list in the Description names the
			// same six.
			b.append("Section: a17_config\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(a09)\n"); 
			b.append("Filter: key(a0a)\n");
			b.append("Filter: key(a13)\n");
			b.append("Filter: key(a16)\n");
			b.append("Filter: key(a17)\n");
			b.append("Filter: key(a20)\n");
			b.append("Description: Drv Config Errors(a09,a0a,a13,a16,a17,a20)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append
					("CapAction: Verify that the disk can be used in CLARiiON arrays.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: a18_loopfail\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(a18)\n");
			b.append("Description: Drive causing Loop Failure(a18)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append
					("CapAction: Replace indicated drive or perform backend fault isolation.\n");
				b.append("Overflow: 100\n");
			}

			// Enclosure changes get RecordCountOk but no FruCountOk, and the cap lines name lcc
			// rather than disk.
			b.append("Section: a25_statechange\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(a25)\n");
			b.append("Filter: key(850)\n");
			b.append("Filter: key(855)\n");
			b.append("Filter: key(7a8)\n");
			b.append("Description: Enclosure State Changes(a25,850,855,7a8)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: lcc\n");
				b.append("CapAction: Analyze logs to identify failing component.\n");
				b.append("Overflow: 100\n");
			}

		} // != BUCKET_ONLY

		// First section kept in every mode. Bucket indices 0 to 9 line up in order with the ten
		// error columns named in the ds.h1 and rs.h1 headings, HardMedia through Reconst.
		// 901_hardscsi below shares index 0 with this section.
		b.append("Section: 920_hardmedia\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(920)\n");
		b.append("Description: Drive Hard Media Errors(920)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		// Bucket appears whenever the mode is not OFF, and Hidden only in ONLY mode. So triage
		// (ON) keeps this section visible and bucketed, the health checks (OFF) keep it visible
		// without a bucket, and the summaries (ONLY) bucket it but mark it Hidden.
		if (buckets != BUCKET_OFF) b.append("Bucket: 0\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append("CapAction: Replace disk if too many errors reported.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 901_hardscsi\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(901)\n");
		b.append("Description: Hard SCSI Bus errors (901)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 0\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Analyze logs, replace disk or perform backend fault isolation.\n");
			b.append("Overflow: 100\n");
		}

		// Back to sections without a Bucket index, so ONLY mode skips them again.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 90a_cachedirty\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(90a)\n");
			b.append("Description: Assign Failures - cache dirty(90a)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: lun\n");
				b.append
					("CapAction: Investigate cause, clear Cache Dirty or perform NonDestructive Bind or rebind and restore from backups.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 951_frusig\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(951)\n");
			b.append
				("Description: Assign Failures - bad fru signature(951)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: lun\n");
				b.append
					("CapAction: Investigate cause, verify that disk is in its original slot, clear Fru Signature or perform NonDestructive Bind or rebind and restore from backups.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 941_battery\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(941)\n");
			b.append("Description: Power Interruptions(941)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SPS\n");
				b.append
					("CapAction: Investigate possible power outage, power glitch, or manual array shutdown.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 904_vsc\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(904)\n");
			b.append("Description: Power supply shutdowns(904)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: Power Supply\n");
				b.append
					("CapAction: Investigate possible power outage, power glitch or manual array shutdown.  Consider replacing power supply.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 966_cache_not_enable\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(966)\n");
			b.append
				("Description: Cache won't enable due to dirty units(966)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: lun\n");
				b.append("CapAction: Check for and correct cache dirty luns.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 953_uncorrectable\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(68a)\n");
			b.append("Filter: key(68b)\n");
			b.append("Filter: key(695)\n");
			b.append("Filter: key(953)\n");
			b.append("Filter: key(954)\n");
			b.append("Filter: key(957)\n");
			b.append
				("Description: Uncorrectable Sectors(953,954,957,68a,68b,695)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append
					("CapAction: Perform lun, filesystem, or data integrity check, consider restoring from backups if problems found.\n");
				b.append("Overflow: 100\n");
			}
		} // != BUCKET_ONLY

		// Kept in every mode with Bucket 8. Its three keys, 694, 840 and 956, are the same ones
		// the invalidated_filter section of gen_damage uses.
		b.append("Section: 956_invalidate\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(694)\n");
		b.append("Filter: key(840)\n");
		b.append("Filter: key(956)\n");
		b.append("Description: Invalidated Sectors(956,840,694)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 8\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Perform lun, filesystem, or data integrity check, consider restoring from backups if problems found.\n");
			b.append("Overflow: 100\n");
		}

		// Unit shutdowns, cache and cabling sections carry no bucket and appear only outside ONLY
		// mode.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 906_shutdown\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(906)\n");
			b.append("Description: Unit Shutdowns(906)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Analyze logs for problems.\n");
				b.append("Overflow: 100\n");
			}

			// Cache keys from two ranges share one section with CapDevice cache and no FruCountOk.
			b.append("Section: 9xx_cache\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(909)\n");
			b.append("Filter: key(90b)\n");
			b.append("Filter: key(90f)\n");
			b.append("Filter: key(910)\n");
			b.append("Filter: key(921)\n");
			b.append("Filter: key(922)\n");
			b.append("Filter: key(923)\n");
			b.append("Filter: key(924)\n");
			b.append
				("Description: Cache errors(909,90b,90f,910,921-924)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: cache\n");
				b.append("CapAction: Analyze logs for problems.\n");
				b.append("Overflow: 100\n");
			}

			// Cabling keys 911-914 and 851-854, the second range listed in descending order.
			b.append("Section: 9xx_cabling\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(911)\n");
			b.append("Filter: key(912)\n");
			b.append("Filter: key(913)\n");
			b.append("Filter: key(914)\n");
			b.append("Filter: key(853)\n");
			b.append("Filter: key(854)\n");
			b.append("Filter: key(852)\n");
			b.append("Filter: key(851)\n");
			b.append
				("Description: Cabling errors(911-914,851-854)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: cables\n");
				b.append("CapAction: Check SP cabling.\n");
				b.append("Overflow: 100\n");
			}

		} // != BUCKET_ONLY

		// The 801.* sections split keys 801, 803 and 820 by message text rather than by key, so
		// one key feeds several buckets. Hardware errors and PFA share 2, remap is 3, transfer
		// count and overrun share 4, timeout is 5, parity is 6 and bad block is 7.
		b.append("Section: 801.hwerror\n");
		b.append("Pass: 2\n");
		// Each filter joins a key and a message fragment with &&. The same key appears in several
		// sections, which differ only in this fragment.
		b.append("Filter: key(801) && message(Hardware error)\n");
		b.append("Filter: key(803) && message(Hardware error)\n");
		b.append("Filter: key(820) && message(Hardware error)\n");
		b.append("Description: Drive hardware errors(801,803,820/9)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 2\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append("CapAction: Replace disk.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.pfa\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(PFA threshold)\n");
		b.append("Filter: key(803) && message(PFA threshold)\n");
		b.append("Filter: key(820) && message(PFA threshold)\n");
		b.append
			("Description: Drive reached PFA threshold(801,803,820/19)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 2\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append("CapAction: Replace disk.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.remap\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(Remap failed)\n");
		b.append("Filter: key(801) && message(t remap)\n");
		b.append("Filter: key(801) && message(Remap timeout)\n");
		b.append("Filter: key(820) && message(Remap failed)\n");
		b.append("Filter: key(820) && message(t remap)\n");
		b.append("Filter: key(820) && message(Remap timeout)\n");
		b.append
			("Description: Drive remap failures(801,820/4,3b-3e)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 3\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append("CapAction: Replace disk if excessive remaps.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.transfercount\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(Bad transfer)\n");
		b.append("Filter: key(820) && message(Bad transfer)\n");
		b.append
			("Description: Drive transfer count errors(801,820/2a)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 4\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Analyze logs to identify the backend issue, run FBI.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.overrun\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(Data overrun)\n");
		b.append("Filter: key(820) && message(Data overrun)\n");
		b.append
			("Description: Data overrun and underrun errors(801,820/2c)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 4\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Analyze logs to identify the backend issue, run FBI.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.timeout\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(timeout)\n");
		b.append("Filter: key(820) && message(timeout)\n");
		b.append("Description: Drive timeouts(801,820/4,6,7)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 5\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Analyze logs to identify the backend issue, run FBI.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.parity\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(arity)\n");
		b.append("Filter: key(820) && message(arity)\n");
		b.append("Description: Drive parity errors(801,820/2,30,32)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 6\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Consider replacing lowest-numbered drive reporting this error.\n");
			b.append("Overflow: 100\n");
		}

		b.append("Section: 801.badblock\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(Bad block)\n");
		b.append("Filter: key(820) && message(Bad block)\n");
		b.append("Description: Bad Block errors(801,820/5)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 7\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append
				("CapAction: Replace drive if excessive bad blocks reported.\n");
			b.append("Overflow: 100\n");
		}

		// Not-ready, recovered, aborted and 803 replacement sections have no bucket, so ONLY mode
		// drops them.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 801.notready\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(801) && message(Not ready)\n");
			b.append("Filter: key(820) && message(Not ready)\n");
			b.append("Description: Drive Not Ready errors(801,820/8)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b
					.append("CapAction: Consider replacing drive if excessive.\n");
				b.append("Overflow: 100\n");
			}

			// Within this block only 801.recovered has neither threshold nor cap lines, so the
			// threshold and cap flags leave it unchanged.
			b.append("Section: 801.recovered\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(801) && message(Recovered)\n");
			b.append("Filter: key(820) && message(Recovered)\n");
			b.append
				("Description: Recovered media errors(801,820/21,22)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");

			b.append("Section: 801.aborted\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(801) && message(Aborted by dev)\n");
			b.append("Filter: key(820) && message(Aborted by dev)\n");
			b.append
				("Description: Abort by Device errors(801,820/11)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Analyze logs for issues.\n");
				b.append("Overflow: 100\n");
			}

			// Whole-key filter on 803. The 801.hwerror and 801.pfa sections above also match 803
			// by message, so such an event fits filters in more than one section.
			b.append("Section: 803_replace\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(803)\n");
			b
			.append("Description: Drive Replacement Recommended(803)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Replace disk.\n");
				b.append("Overflow: 100\n");
			}

		} // != BUCKET_ONLY
		// Depends only on extended, not on the buckets mode, so it is also emitted in ONLY mode,
		// and it never gets threshold or cap lines. triage, rgsummary and disksummary pass
		// extended true; the two health checks pass false.
		if (extended) {
			b.append("Section: 820_softmedia\n");
			b.append("Pass: 2\n");
			// The Java literal "\\[" writes \[ into the output, so each pattern expects a literal
			// opening bracket in the message. The three character classes differ in how many
			// letters after the bracket they constrain.
			b.append("Filter: key(820) && message(\\[[A-RT-Za-z])\n");
			b.append("Filter: key(820) && message(\\[S[AZa-df-z])\n");
			b.append("Filter: key(820) && message(\\[Se[A-Zabd-z])\n");
			b
			.append("Description: Drive Soft Media Errors(820/all but 3a)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			// Index 1 sits between hard media (0) and hardware errors (2), the same position
			// SoftMedia holds in the summary headings.
			if (buckets != BUCKET_OFF) b.append("Bucket: 1\n");
			if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		}

		// Enclosure, SP and other sections without a bucket, skipped in ONLY mode.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 866_lccupgrade\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(866)\n");
			b.append
				("Description: LCC/BCC Microcode Upgrade Failures(866)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: LCC/BCC\n");
				b.append
				("CapAction: Analyze logs. For ATA enclosures, check health of first disk in enclosure.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 867_resumeprom\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(867)\n");
			b.append
				("Description: Resume PROM read failures(867)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: Resume PROM\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: 873_cmi\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(873)\n");
			b.append("Description: CMI Link Degraded(873)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SP or DPE\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			// Selects by device name plus message instead of by key.
			b.append("Section: dgssp_ecc\n");
			b.append("Pass: 2\n");
			b.append("Filter: device(DGSSP) && message(ECC)\n");
			b.append("Description: SP memory ECC errors\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SP memory\n");
				b.append
					("CapAction: Replace SP if any unrecoverable errors, or excessive recoverable errors.\n");
				b.append("Overflow: 100\n");
			}

			// Matches on message text alone, with no key.
			b.append("Section: post_errors\n");
			b.append("Pass: 2\n");
			b.append("Filter: message(POST: )\n");
			b.append("Description: SP POST errors\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SP\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: oem_errors\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(76008104) && message(OEM_ERROR)\n");
			b.append("Description: OEM errors\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: SP\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}
		} // != BUCKET_ONLY
		// Second bug-only group. Its position places caught_assert and smbus after oem_errors in
		// the output order.
		if (bug && buckets != BUCKET_ONLY) {
			b.append("Section: caught_assert\n");
			b.append("Pass: 2\n");
			b.append("Filter: message(Caught ASSERT)\n");
			b.append("Description: ASSERT exceptions\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: Array Software\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			b.append("Section: smbus\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(71324001) && message(fail)\n");
			b.append("Description: SMbus errors\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: DPE Enclosure\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

		} // bug && != BUCKET_ONLY
		// Host abort has FruCountOk even though its cap lines name Array Software rather than a
		// disk.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 771_host_abort\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(771)\n");
			b.append("Description: Host I/O aborted(771)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: Array Software\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

		} // != BUCKET_ONLY

		// Kept in every mode with the last index, 9. It combines keys 684 and 689, which the
		// triage lun_events chapter counts separately as reconparity and recondata.
		b.append("Section: 684_sect_reconstruct\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(684)\n");
		b.append("Filter: key(689)\n");
		b.append
			("Description: Sectors Reconstructed(684,689)\n");
		b.append("RecordCountOk\n");
		b.append("FruCountOk\n");
		if (buckets != BUCKET_OFF) b.append("Bucket: 9\n");
		if (buckets == BUCKET_ONLY) b.append("Hidden\n");
		if (threshold) {
			b.append("ThresholdType: entries\n");
			b.append("FailThresholdLimit: 1\n");
		}
		if (cap) {
			b.append("CapDevice: disk\n");
			b.append("CapAction: Analyze logs.\n");
			b.append("Overflow: 100\n");
		}

		// All remaining sections are skipped in ONLY mode. Within this block, port glitches also
		// need extended, and the three scan sections also need bug.
		if (buckets != BUCKET_ONLY) {
			b.append("Section: 69d_faultrecovery\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(69d)\n");
			b.append("Filter: key(69e)\n");
			b.append("Description: Fault Recovery(69d,69e)\n");
			b.append("RecordCountOk\n");
			b.append("FruCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: disk\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			// Has no threshold or cap lines, so it reads the same under every flag combination
			// that reaches it.
			if (extended) {
				b.append("Section: 63e_portglitch\n");
				b.append("Pass: 2\n");
				b.append("Filter: key(63e)\n");
				b.append
					("Description: LCC port glitches(63e)\n");
				b.append("RecordCountOk\n");
			}
			b.append("section: 6c0_backend\n");
			b.append("Pass: 2\n");
			b.append("Filter: key(6c0)\n");
			b.append("Filter: key(6c1)\n");
			b.append("Filter: key(6c2)\n");
			b.append("Filter: key(6c4)\n");
			b.append("Filter: key(6c5)\n");
			b.append("Filter: key(6c6)\n");
			b.append
				("Description: Backend loop errors(6c0-6c2,6c4-6c6)\n");
			b.append("RecordCountOk\n");
			if (threshold) {
				b.append("ThresholdType: entries\n");
				b.append("FailThresholdLimit: 1\n");
			}
			if (cap) {
				b.append("CapDevice: backend\n");
				b.append("CapAction: Analyze logs.\n");
				b.append("Overflow: 100\n");
			}

			// These sections use Internal directives instead of filters. The names FcoDiskScan,
			// FcoEnclosures and FcoFlareVersion are the same ones gen_triage and gen_fcoscan list
			// in their own FCO sections.
			if (bug) {
				b.append("Section: diskscan\n");
				b.append("Pass: 2\n");
				b.append("SpaceBefore: 1\n");
				b.append("SpaceAfter: 1\n");
				b.append
					("Description: Disks requiring FCO action\n");
				b.append("Internal: FcoDiskScan\n");
				b.append("Section: encscan\n");
				b.append("Pass: 2\n");
				b.append("SpaceBefore: 1\n");
				b.append("SpaceAfter: 1\n");
				b.append
					("Description: Enclosures requiring FCO action\n");
				b.append("Internal: FcoEnclosures\n");
				b.append("Section: flarescan\n");
				b.append("Pass: 2\n");
				b.append("SpaceBefore: 1\n");
				b.append("SpaceAfter: 1\n");
				b.append("Description: Required Software Updates\n");
				b.append("Internal: FcoFlareVersion\n");
			}
		} // != BUCKET_ONLY
		// Never empty: the 920, 901, 956, eight 801.* and 684 sections are emitted under every
		// flag combination.
		return b.toString();
	}

	private static String gen_native_healthcheck() {
		// Healthcheck script with default window 7 and brief detail. It holds a title chapter, a
		// summary chapter with log range, FBI and health sections on passes 3 and unset, and an
		// array summary. A details chapter then takes the common fragment, followed by
		// cacheprotected and a closing Final chapter.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: healthcheck.txt\n");
		b.append("DefaultWindow: 7\n");
		b.append("DefaultDetail: brief\n");
		b.append("ReportTitle: Healthcheck\n");
		b.append("Chapter: initial\n");
		b.append("Pass: 1\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketType: only\n");
		b.append("FooterBracketChar: =\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: title\n");
		b.append("Chapter: summary\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: log\n");
		b.append("Pass: 3\n");
		b.append("Internal: LogRangeBrief\n");
		b.append("Section: fbi_present\n");
		b.append("Internal: FbiAvailable\n");
		b.append("Section: fbi_summary\n");
		b.append("Internal: FbiSummary\n");
		b.append("Section: health\n");
		b.append("Pass: 3\n");
		b.append("Internal: HealthSummary\n");
		b.append("SpaceBefore: 1\n");
		b.append("Chapter: arraysummary\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySummary\n");
		b.append("Chapter: details\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// Called as (threshold true, cap false, extended false, bug true, OFF). Each section with
		// a threshold block gets the entries limit, the bug-only sections are included,
		// 820_softmedia and 63e_portglitch are left out, and no Bucket or Hidden lines appear.
		String fragment = gen_common_report(true, false, false, true,
				BUCKET_OFF);
		b.append(fragment);

		// Appended after the fragment, so cacheprotected follows the last common section inside
		// the details chapter. gen_cap_healthcheck ends its fragment with the same four lines.
		b.append("Section: cacheprotected\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceBefore: 1\n");
		b.append("Control: 1\n");

		b.append("Chapter: Final\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("SpaceBefore: 1\n");

		return b.toString();
	}

	private static String gen_cap_healthcheck() {
		// Cap variant of the health check. It has no DefaultOutputFile or ReportTitle line, its
		// health chapter is on pass 5, and FBI counts come from FbiCounts. The common fragment
		// gets both threshold and cap lines, and a dmi_issue section follows it.
		StringBuffer b = new StringBuffer();

		b.append("DefaultWindow: 7\n");
		b.append("DefaultDetail: brief\n");
		b.append("Chapter: initial\n");
		b.append("Pass: 1\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketType: only\n");
		b.append("FooterBracketChar: =\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: title\n");
		b.append("Chapter: health\n");
		b.append("Internal: HealthSummary\n");
		b.append("Pass: 5\n");
		b.append("SpaceAfter: 1\n");
		b.append("Chapter: fbi_available\n");
		b.append("Internal: FbiAvailable\n");
		b.append("Chapter: fbicounts\n");
		b.append("Internal: FbiCounts\n");
		b.append("Chapter: details\n");
		b.append("SpaceBefore: 1\n");
		// Same flags as the native health check except cap is true, so every section with a cap
		// block also gets CapDevice, CapAction and Overflow 100.
		String fragment = gen_common_report(true, true, false, true,
				BUCKET_OFF);
		b.append(fragment);

		b.append("Section: cacheprotected\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceBefore: 1\n");
		b.append("Control: 1\n");

		// Runs on pass 1 and writes its cap lines unconditionally, since it sits outside
		// gen_common_report and its flags.
		b.append("Section: dmi_issue\n");
		b.append("Pass: 1\n");
		b.append("Filter: key(76008100)\n");
		b.append
			("Description: Invalid DMI log entries found (error 76008100).\n");
		b.append("RecordCountOk\n");
		b.append("CapDevice: DGSSP\n");
		b
		.append
			("CapAction: SP producing event must be rebooted.  If event continues to occur after reboot please follow Primus case emc137497.\n");
		// dmi_issue is the only section in this class that sets CreateCapIssue.
		b.append("CreateCapIssue: true\n");

		return b.toString();
	}

	private static String gen_triage() {
		// Triage script with window 0, full detail and ten buckets. Chapters cover header
		// identity, log range, array and enclosure lists, package and NDU events, bugchecks and
		// dumps, LUN event counts and metaluns. An arrayhardware chapter holds the common fragment
		// in ON mode, followed by drive, rebuild, bucket-table, layered, LUN, disk, LCC, CAP and
		// FCO chapters.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: triage.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		// Ten matches the bucket indices 0 to 9 that gen_common_report assigns. gen_rgsummary and
		// gen_disksummary declare the same count.
		b.append("Buckets: 10\n");
		b.append("ReportTitle: Triage\n");

		b.append("Chapter: header\n");
		b.append("Pass: 1\n");
		b.append("HeaderBracketType: only\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketType: only\n");
		b.append("FooterBracketChar: =\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");
		b.append("Section: user\n");
		b.append("Internal: UserName\n");
		b.append("Label: Username\n");
		b.append("Pass: 1\n");
		b.append("Section: dir\n");
		b.append("Internal: CurrentDirectory\n");
		b.append("Label: Directory\n");
		b.append("Pass: 1\n");

		b.append("Chapter: summary\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		// Uses LogRange where gen_native_healthcheck uses LogRangeBrief.
		b.append("Section: log\n");
		b.append("Pass: 3\n");
		b.append("Internal: LogRange\n");

		b.append("Chapter: arraysummary\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Array Information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySummary\n");

		// Chapter-level Internal lists carry their column heading in Description with
		// DescriptionUndecorated. The enclosure, disktypes, ndupackages, lustat, disk and lccinfo
		// chapters all use this form.
		b.append("Chapter: enclosure\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Enclosure information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: EnclosureList\n");
		b.append("Description: Enclosure           Type\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: disktypes\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Disk Type Counts\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: DiskTypes\n");
		b.append
			("Description: Count Part No     Intf Sp  Type                  Cap  Speed\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: ndupackages\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Installed Package information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: Package\n");
		b
		.append
			("Description: Package                         Revision            CommitReq Active\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: navi_ndu_hdr\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: NAVI and NDU information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// The NAVI/NDU sections hold only a Description and filters, with no count flag, unlike
		// the lun_events sections, which add RecordCountOnly.
		b.append("Section: auditlog\n");
		b.append("Description: Audit log cleared\n");
		b.append("Filter: key(205) && message(The audit log)\n");

		b.append("Section: logstop\n");
		b.append("Description: Navi logging stopped\n");
		b.append("Filter: message(Unable to read events from the Windows)\n");

		b.append("Section: dbprep\n");
		b.append("Description: DBPrep Activates\n");
		b.append
			("Filter: key(71510000) && message(Deactivate ndu-EMC-Base)\n");

		b.append("Section: ndu_install\n");
		b.append("Description: Installs\n");
		b
		.append
			("Filter: key(71510000) && message(Successfully installed Base)\n");
		b
		.append
			("Filter: key(71510000) && message(Successfully installed BundleIndex)\n");

		b.append("Section: commits\n");
		b.append("Description: Commits\n");
		b
		.append("Filter: key(71510000) && message(Completed commit)\n");

		b.append("Chapter: bugcheck_hdr\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Dumps, panics, and Flare not rescheduling\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// Unlike the bugchecks section of gen_common_report, this one has no Pass or Description
		// line. Besides the reboot and 907 filters, it adds the Created and Deleted message
		// filters, the watchdog filter and 618.
		b.append("Section: bugchecks\n");
		b.append("Filter: key(41004100) && message(Created)\n");
		b.append("Filter: key(41000102) && message(Deleted)\n");
		b.append("Filter: message(Reboot from bugcheck)\n");
		b.append("Filter: key(907) && message(Panic)\n");
		b.append("Filter: key(71274001) && message(CPU1_WATCHDOG)\n");
		b.append("Filter: key(618) && message(CM Managed)\n");

		// The dumplist internal supplies this section's content instead of a filter.
		b.append("Section: dumps\n");
		b.append("Description: Dumps available\n");
		b.append("Internal: dumplist\n");

		// HeaderVisibility if_have_data is set only on this chapter and on skipping_unquiesce.
		b.append("Chapter: fbi\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: FBI statistics\n");
		b.append("HeaderVisibility: if_have_data\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: FbiCounts\n");

		b.append("Chapter: bootsig_history\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: SP boot signature history\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		// Chapters can carry Filter lines directly with no Section, as in bootsig_history,
		// bios_history, skipping_unquiesce, rebuilds and spcollects_taken.
		b.append("Filter: key(71190002) && device(spid)\n");
		b.append("Filter: key(71310008) && message(Device 0: Gate 0 connects to SP ID)\n");

		b.append("Chapter: bios_history\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: BIOS revision history\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Filter: message(BIOS Revision)\n");

		// Three filters. One matches the same key and message as 71514000_unquiesce in the common
		// fragment, which is not emitted here because triage passes bug false.
		b.append("Chapter: skipping_unquiesce\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: SP Skipping Unquiesce\n");
		b.append("HeaderVisibility: if_have_data\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Filter: key(71514000) && message(skipping SP)\n");
		b.append("Filter: message(HFoffMode)\n");
		b.append
			("Filter: message(The SP has been rebooted unsuccessfully)\n");

		b.append("Chapter: lun_events\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: LUN and MetaLUN state change counts\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// Each lun_events section counts one key with RecordCountOnly. Some keys are counted
		// elsewhere too: 906 in 906_shutdown and 684/689 in 684_sect_reconstruct, both emitted by
		// the fragment in ON mode.
		b.append("Section: shutdown\n");
		b.append("Description: Unit Shutdowns (906)\n");
		b.append("Filter: key(906)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: shutdown_for_trespass\n");
		b.append("Description: Shutdowns for Trespass (606)\n");
		b.append("Filter:key(606)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: rebuildstart\n");
		b.append("Description: Rebuilds Started (603)\n");
		b.append("Filter: key(603)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: rebuildcomplete\n");
		b.append("Description: Rebuilds Completed (604)\n");
		b.append("Filter: key(604)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: rebuildhalt\n");
		b.append("Description: Rebuilds Halted (605)\n");
		b.append("Filter: key(605)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: rebuildabort\n");
		b.append("Description: Rebuilds Aborted (641)\n");
		b.append("Filter: key(641)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: eqzstart\n");
		b.append("Description: Equalizes Started (613)\n");
		b.append("Filter: key(613)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: eqzcomplete\n");
		b.append("Description: Equalizes Completed (614)\n");
		b.append("Filter: key(614)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: eqzdabort\n");
		b.append("Description: Equalizes Aborted (615)\n");
		b.append("Filter: key(615)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: frurbldstart\n");
		b.append("Description: FRU DB Rebuilds Started (67b)\n");
		b.append("Filter: key(67b)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: frurbldstart\n");
		b.append("Description: FRU Rebuilds Completed (67d)\n");
		b.append("Filter: key(67d)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: frueqzstart\n");
		b.append("Description: FRU Equalizes Completed (67e)\n");
		b.append("Filter: key(67e)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: expntart\n");
		b.append("Description: Expansions Started (6f0)\n");
		b.append("Filter: key(6f0)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: expncomplete\n");
		b.append("Description: Expansions Completed (6f1)\n");
		b.append("Filter: key(6f1)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: expndabort\n");
		b.append("Description: Expansions Aborted (6f2)\n");
		b.append("Filter: key(6f2)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: vfystart\n");
		b.append("Description: Verifies Started (621)\n");
		b.append("Filter: key(621)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: vfycomplete\n");
		b.append("Description: Verifies Completed (622)\n");
		b.append("Filter: key(622)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: vfyabort\n");
		b.append("Description: Verifies Aborted (642)\n");
		b.append("Filter: key(642)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: reconparity\n");
		b.append("Description: Parity Sectors Reconstructed (684)\n");
		b.append("Filter: key(684)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: recondata\n");
		b.append("Description: Data Sectors Reconstructed (689)\n");
		b.append("Filter: key(689)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: drive_swapin\n");
		b.append("Description: Host Drive Swapins (6a2)\n");
		b.append("Filter: key(6a2)\n");
		b.append("RecordCountOnly\n");

		b.append("Section: drive_swapout\n");
		b.append("Description: Host Drive Swapouts (6a3)\n");
		b.append("Filter: key(6a3)\n");
		b.append("RecordCountOnly\n");

		b.append("Chapter: metaluns\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: MetaLUN Information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// metacount takes its value from a Label and an Internal; the other metalun sections use
		// RecordCountOk filters.
		b.append("Section: metacount\n");
		b.append("Label: Metaluns Defined\n");
		b.append("Internal: MetalunCount\n");
		b.append("Section: metacreate\n");
		b.append("Description: Metaluns Created\n");
		b.append("Filter: key(71370002)\n");
		b.append("RecordCountOk\n");

		b.append("Section: metadestroy\n");
		b.append("Description: Metaluns Destroyed\n");
		b.append("Filter: key(71370003)\n");
		b.append("RecordCountOk\n");

		b.append("Section: metaexpand\n");
		b.append("Description: Metalun Expands Started\n");
		b.append("Filter: key(71370004)\n");
		b.append("RecordCountOk\n");

		b.append("Section: metaexpfinish\n");
		b.append("Description: Metalun Expands Complete\n");
		b.append("Filter: key(71370006)\n");
		b.append("RecordCountOk\n");

		b.append("Section: metaconcat\n");
		b.append("Description: Metalun Concats Complete\n");
		b.append("Filter: key(71370008)\n");
		b.append("RecordCountOk\n");

		b.append("Chapter: arrayhardware\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Array Hardware errors\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// Called as (false, false, true, false, ON). Sections print without thresholds or cap
		// lines, the bucketed ones also get indices for the disksummary and rgsummary tables, and
		// soft media and port glitches are included. With bug false, the fragment's bugchecks and
		// caught_assert are skipped; the chapters here supply their own versions.
		String fragment = gen_common_report(
				false,
				false,
				true,
				false,
				BUCKET_ON);
		b.append(fragment);

		// Insert/remove sections have filters only, with no count flag. Key 799 also appears in
		// a07_powerdown, which the fragment emits in ON mode.
		b.append("Chapter: drives\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Drive Inserts/Removes\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: drive_inserted_removed\n");
		b
		.append
			("Description: Drives physically inserted or removed(78b,78c,7127897c)\n");
		b.append("Filter: key(78b)\n");
		b.append("Filter: key(78c)\n");
		b.append("Filter: key(7127897c)\n");
		b.append("Section: port_bypass_changes\n");
		b.append("Description: Drive port bypass state changes(798)\n");
		b.append("Filter: key(798)\n");
		b.append("Section: peer_powerdown\n");
		b.append("Description: Powerdown requests by peer(799)\n");
		b.append("Filter: key(799)\n");

		b.append("Chapter: rebuilds\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Drive Rebuilds and Equalizes\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		// Chapter filters repeat the rebuild, equalize and FRU keys from the lun_events sections,
		// so both chapters select the same events.
		b.append("Filter: key(603)\n");
		b.append("Filter: key(604)\n");
		b.append("Filter: key(605)\n");
		b.append("Filter: key(641)\n");
		b.append("Filter: key(613)\n");
		b.append("Filter: key(614)\n");
		b.append("Filter: key(615)\n");
		b.append("Filter: key(67b)\n");
		b.append("Filter: key(67d)\n");
		b.append("Filter: key(67e)\n");

		b.append("Chapter: disksummary\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Drive Error Summary\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		// Two header-only sections form a two-line column heading. Its ten error columns follow
		// bucket indices 0 to 9.
		b.append("Section: ds.h1\n");
		b
		.append
			("HeaderText: Disk                 HardMedia SoftMedia  PFA & HW     Remap  Transfer   Timeout    Parity       Bad Invalidat   Reconst\n");
		b.append("Section: ds.h2\n");
		b
		.append
			("HeaderText: Drive    Rg RgType      Errors    Errors    Errors    Errors    Errors    Errors    Errors    Blocks   Sectors   Sectors\n");
		b.append("Section: ds.data\n");
		b.append("SpaceAfter: 1\n");
		// Pass 4 is numbered after the pass 2 sections that carry Bucket lines.
		b.append("Pass: 4\n");
		b.append("Internal: DiskBucket\n");

		// The raidgroup headings add State and Affected Disks columns to the same ten error
		// columns as the disk table.
		b.append("Chapter: rgsummary\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Raidgroup Error Summary\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: rs.h1\n");
		b
		.append
			("HeaderText: Raid                   HardMedia SoftMedia  PFA & HW     Remap  Transfer   Timeout    Parity       Bad Invalidat   Reconst  Affected\n");
		b.append("Section: rs.h2\n");
		b
		.append
			("HeaderText: Group   RgType  State     Errors    Errors    Errors    Errors    Errors    Errors    Errors    Blocks   Sectors   Sectors  Disks\n");
		b.append("Section: rs.data\n");
		b.append("Pass: 4\n");
		b.append("Internal: RaidgroupBucket\n");

		// Triage's own assert section covers caught_assert, which the fragment omits because bug
		// is false.
		b.append("Chapter: miscellaneous\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Miscellaneous errors\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: assert\n");
		b.append("Description: ASSERT exceptions\n");
		b.append("Filter: message(Caught ASSERT)\n");
		b.append("RecordCountOk\n");

		b.append("Chapter: layered\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Layered Driver Information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("SpaceAfter: 1\n");

		// Layered sections are Internal-only. The snap_a/snap_b pair and the amirror_a/amirror_b
		// pair each reuse one Internal name and differ only by the SP letter.
		b.append("Section: mirror\n");
		b.append("Description: MirrorView information\n");
		b.append("Internal: MirrorSummary\n");
		b.append("Section: mirrorsyncs\n");
		b.append("Description: Image Synchronizations\n");
		b.append
			("Filter: message(Full synchronization of image)\n");
		b.append("Section: snap_a\n");
		b.append("Description: SPA SnapView information\n");
		b.append("Internal: SnapSummary\n");
		b.append("ForSp: A\n");
		b.append("Section: snap_b\n");
		b.append("Description: SPB SnapView information\n");
		b.append("Internal: SnapSummary\n");
		b.append("ForSp: B\n");
		b.append("Section: clone\n");
		b.append("Description: SnapClone information\n");
		b.append("Internal: SnapCloneSummary\n");
		b.append("Section: amirror_a\n");
		b.append
			("Description: SPA Async Mirror and SanCopy information\n");
		b.append("Internal: AsyncMirrorSummary\n");
		b.append("ForSp: A\n");
		b.append("Section: amirror_b\n");
		b.append
			("Description: SPB Async Mirror and SanCopy information\n");
		b.append("Internal: AsyncMirrorSummary\n");
		b.append("ForSp: B\n");

		b.append("Chapter: lustat_a\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: SPA LUSTAT information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: Lustat\n");
		b.append("ForSP: A\n");
		b
		.append
			("Description: IdmLun FlrLun RaidGr Owner Type       Capacity  State     Disks\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: lustat_b\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: SPB LUSTAT information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: Lustat\n");
		b.append("ForSP: B\n");
		b
		.append
			("Description: IdmLun FlrLun RaidGr Owner Type       Capacity  State     Disks\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: disk\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Disk information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal:DiskList\n");
		b
		.append
			("Description: Disk   Vendor     Vers    Serial           Size Replaces State\n");
		b.append("DescriptionUndecorated\n");

		b.append("Chapter: lccinfo\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: LCC/BCC information\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: LccList\n");
		b
		.append
			("Description: LCC/BCC         Vers    Serial         State\n");
		b.append("DescriptionUndecorated\n");

		// The CapIssues internal is the only CAP content in triage, because the fragment runs here
		// with cap false.
		b.append("Chapter: cap_issues\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: CAP Issues\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Internal: CapIssues\n");

		// Repeats the three Internal scans of gen_fcoscan, each preceded by a column heading in
		// Description. Unlike gen_fcoscan, these sections omit DescriptionUndecorated.
		b.append("Chapter: fco\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: Recommended FCO Activity\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceAfter: 1\n");
		b.append("SpaceInside: 1\n");
		b.append("Section: fcodisks\n");
		b
		.append
			("Description: Disk    Rgrp RgType  Vendor     Vers Serial Num     Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("Internal: FcoDiskScan\n");
		b.append("Section: fcoenclosure\n");
		b
		.append
			("Description: Enclosure/LCC        Vers       Serial Num          Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("Internal: FcoEnclosures\n");
		b.append("Section: fcoflare\n");
		b
		.append
			("Description: SP                              Vers                Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("Internal: FcoFlareVersion\n");

		// The last chapter filters on a key and message fragment directly and has no SpaceAfter.
		b.append("Chapter: spcollects_taken\n");
		b.append("HeaderBracketType: surround\n");
		b.append("HeaderBracketChar: *\n");
		b.append("HeaderText: SPcollects taken\n");
		b.append
			("Filter: key(71510000) && message(spcollect)\n");
		b.append("SpaceBefore: 1\n");
		b.append("SpaceInside: 1\n");

		return b.toString();
	}

	private static String gen_fcoscan() {
		// FCO scan script. No section carries a Filter or Bucket line, so its content comes from
		// the title, two disclaimer lines, the array label and the three Internal scans.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: fcoscan.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		b.append("ReportTitle: FCOscan\n");
		// Set here and in gen_disktypes, the two scripts with no Filter lines at all.
		b.append("InhibitLogProcessing\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");
		b.append("Chapter: disclaimer\n");
		b.append("HeaderBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		// Each disclaimer line is its own section whose only content is HeaderText.
		b.append("Section: dis1\n");
		b
		.append
			("HeaderText: WARNING:  This information is for Engineering use only and not to be\n");
		b.append("Section: dis2\n");
		b
		.append
			("HeaderText: communicated outside of Engineering for any reason.\n");

		b.append("Chapter: fcoscan\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketType: only\n");
		// arrayname pairs the ArraySerial internal with a Label. gen_rgsummary, gen_disksummary,
		// gen_dosreport, gen_damage and gen_disktypes open their main chapter the same way.
		b.append("Section: arrayname\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySerial\n");
		b.append("Label: SCAN FOR KNOWN FCO ISSUES ON ARRAY\n");

		b.append("Section: fcodisks\n");
		b
		.append
			("Description: Disk    Rgrp RgType  Vendor     Vers Serial Num     Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("DescriptionUndecorated\n");
		b.append("Internal: FcoDiskScan\n");
		b.append("Section: fcoenclosure\n");
		b
		.append
			("Description: Enclosure/LCC        Vers       Serial Num          Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("DescriptionUndecorated\n");
		b.append("Internal: FcoEnclosures\n");
		b.append("Section: fcoflare\n");
		b
		.append
			("Description: SP                              Vers                Notes\n");
		b.append("SpaceBefore: 1\n");
		b.append("DescriptionUndecorated\n");
		b.append("Internal: FcoFlareVersion\n");

		return b.toString();
	}

	private static String gen_rgsummary() {
		// Raidgroup summary. The ONLY-mode fragment contributes 13 Hidden bucketed sections, so
		// the non-hidden text is the title, the array label, two heading lines and the
		// RaidgroupBucket table on pass 4.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: rgsummary.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		b.append("ReportTitle: RaidgroupSummary\n");
		// Ten buckets, covering the indices 0 to 9 that the ONLY-mode fragment assigns.
		b.append("Buckets: 10\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");

		String fragment = gen_common_report(
				false,	// threshold
				false,	// cap
				true,	// extended
				false,	// bug
				BUCKET_ONLY
		);
		// In the emitted text, the hidden sections follow the title chapter's lines and precede
		// the rgsummary chapter.
		b.append(fragment);

		b.append("Chapter: rgsummary\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketType: only\n");
		b.append("Section: arrayname\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySerial\n");
		b.append("Label: RAIDGROUP ERROR SUMMARY FOR ARRAY\n");
		b.append("Section: rs.h1\n");
		b
		.append
			("HeaderText: Raid                   HardMedia SoftMedia  PFA & HW    Remap  Transfer   Timeout    Parity       Bad Invalidat   Reconst  Affected\n");
		b.append("Section: rs.h2\n");
		b.append
			("HeaderText: Group   RgType  State     Errors    Errors    Errors   Errors    Errors    Errors    Errors    Blocks   Sectors   Sectors  Disks\n");
		b.append("Section: rs.data\n");
		b.append("Pass: 4\n");
		b.append("Internal: RaidgroupBucket\n");

		return b.toString();
	}

	private static String gen_disksummary() {
		// Matches gen_rgsummary except for the file name, title, label, and a DiskBucket table
		// with ds.h1/ds.h2 headings. The chapter is still named rgsummary.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: disksummary.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		b.append("ReportTitle: DiskSummary\n");
		b.append("Buckets: 10\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");

		String fragment = gen_common_report(
				false,	// threshold
				false,	// cap
				true,	// extended
				false,	// bug
				BUCKET_ONLY
		);
		b.append(fragment);

		b.append("Chapter: rgsummary\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketType: only\n");
		b.append("Section: arrayname\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySerial\n");
		b.append("Label: DISK ERROR SUMMARY FOR ARRAY\n");
		b.append("Section: ds.h1\n");
		b
		.append
			("HeaderText: Disk                 HardMedia SoftMedia  PFA & HW     Remap  Transfer   Timeout    Parity       Bad Invalidat   Reconst\n");
		b.append("Section: ds.h2\n");
		b
		.append
			("HeaderText: Drive    Rg RgType      Errors    Errors    Errors    Errors    Errors    Errors    Errors    Blocks   Sectors   Sectors\n");
		b.append("Section: ds.data\n");
		b.append("SpaceAfter: 1\n");
		b.append("Pass: 4\n");
		b.append("Internal: DiskBucket\n");

		return b.toString();
	}

	private static String gen_dosreport() {
		// Builds its own two bucketed sections instead of calling gen_common_report: hard media
		// (920) in bucket 0 and the 801/820 bad-block messages in bucket 1, both Hidden. The
		// ds.data section then reports through DiskBucket, followed by a diskcount section.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: dosreport.txt\n");
		// Window 30 is the only default besides the health checks' 7 that is not 0.
		b.append("DefaultWindow: 30\n");
		b.append("DefaultDetail: full\n");
		b.append("ReportTitle: DosReport\n");
		// Two buckets, matching indices 0 and 1 below. These indices differ from
		// gen_common_report's, where bad blocks use 7.
		b.append("Buckets: 2\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");

		// Reuses the 920_hardmedia name and key from gen_common_report but has no Description or
		// count flags.
		b.append("Section: 920_hardmedia\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(920)\n");
		b.append("Bucket: 0\n");
		b.append("Hidden\n");

		// Same two bad-block filters as 801.badblock in the fragment, here placed in bucket 1
		// instead of 7.
		b.append("Section: 801.badblock\n");
		b.append("Pass: 2\n");
		b.append("Filter: key(801) && message(Bad block)\n");
		b.append("Filter: key(820) && message(Bad block)\n");
		b.append("Bucket: 1\n");
		b.append("Hidden\n");

		b.append("Chapter: disksummary\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketType: only\n");
		b.append("Section: arrayname\n");
		b.append("Internal: ArraySerial\n");
		b.append
			("Label: DOS/SURFACE 7 ERROR SUMMARY FOR ARRAY\n");
		b.append("SpaceAfter: 1\n");
		// reportdesc and reminder are fixed heading lines, while window takes its text from an
		// Internal.
		b.append("Section: reportdesc\n");
		b.append
			("HeaderText: Scanning for disks with 10 or more media errors (920, 801/5, 820/5).\n");
		b.append("Section: reminder\n");
		b.append
			("HeaderText: Run RGhc prior to making any replacements.\n");
		b.append("Section: window\n");
		b.append("Internal: window\n");
		b.append("SpaceAfter: 1\n");
		b.append("Section: ds.h1\n");
		b
		.append
			("HeaderText: Disk                 HardMedia       Bad     Total     DOS\n");
		b.append("Section: ds.h2\n");
		b
		.append
			("HeaderText: Drive    Rg RgType      Errors    Blocks    Errors   Issue  Other Affected Drives in RG\n");
		b.append("Section: ds.h3\n");
		b
		.append
			("HeaderText: .                        (920) (801/5,820/5)\n");
		b.append("Section: ds.data\n");
		b.append("Pass: 4\n");
		b.append("Control: 23\n");
		// Threshold 10 is the same figure the reportdesc heading quotes as "10 or more".
		b.append("BucketAggregateThreshold: 10\n");
		b.append("Internal: DiskBucket\n");
		b.append("Section: diskcount\n");
		b.append("Internal: diskcount\n");
		b.append("SpaceAfter: 1\n");

		return b.toString();
	}

	private static String gen_damage() {
		// Raidgroup damage script built on three enumerations, numbered 0 to 2. Each group has a
		// Hidden pass 2 filter section naming its enumeration with EnumerationSource 2, then title
		// and column-heading sections. It ends with a pass 3 RgEnumeration section carrying the
		// same Enumeration number, so the two numbers in a group stay paired.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: rgdamage.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		// Equals the number of Enumeration indices used below, 0 to 2.
		b.append("Enumerations: 3\n");
		b.append("ReportTitle: RGdamage\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");

		b.append("Chapter: rgdamage\n");
		b.append("HeaderBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketChar: =\n");
		b.append("FooterBracketType: only\n");
		b.append("Section: arrayname\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySerial\n");
		b.append
			("Label: SCAN FOR INVALIDATED AND RECONSTRUCTED SECTORS ON\n");

		// Keys 694, 840 and 956 are the same three that 956_invalidate uses in gen_common_report.
		b.append("Section: invalidated_filter\n");
		b.append("Pass: 2\n");
		b.append("Hidden\n");
		b.append("Enumeration: 0\n");
		b.append("EnumerationSource: 2\n");
		b.append("Filter: key(694)\n");
		b.append("Filter: key(840)\n");
		b.append("Filter: key(956)\n");
		// The .t, .d1 and .d2 sections are heading text only, placed between each group's filter
		// section and its RgEnumeration section.
		b.append("Section: inv.t\n");
		b.append
			("HeaderText: Sector Invalidations(694,840,956)\n");
		b.append("FooterBracketChar: -\n");
		b.append("FooterBracketType: only\n");
		b.append("SpaceBefore: 1\n");
		b.append("Section: inv.d1\n");
		b.append("HeaderText: Raid      Drive\n");
		b.append("Section: inv.d2\n");
		b.append("HeaderText: Group       LBA   Count  Disks\n");
		// Pass 3, numbered after the pass 2 filter section with the same Enumeration.
		b.append("Section: invalidated\n");
		b.append("Pass: 3\n");
		b.append("Internal: RgEnumeration\n");
		b.append("Enumeration: 0\n");
		b.append("Control: 1\n");

		// Adds a COH message test to keys 684 and 689, which reconstructed_filter matches without
		// it, so any event selected here also fits enumeration 2's filters.
		b.append("Section: coherency_filter\n");
		b.append("Pass: 2\n");
		b.append("Hidden\n");
		b.append("Enumeration: 1\n");
		b.append("EnumerationSource: 2\n");
		b.append("Filter: key(684) && message(COH)\n");
		b.append("Filter: key(689) && message(COH)\n");
		b.append("Section: coh.t\n");
		b
		.append
			("HeaderText: Coherency Error Reconstructions(684/COH,689/COH)\n");
		b.append("FooterBracketChar: -\n");
		b.append("FooterBracketType: only\n");
		b.append("SpaceBefore: 1\n");
		b.append("Section: coh.d1\n");
		b.append("HeaderText: Raid      Drive\n");
		b.append("Section: coh.d2\n");
		b.append("HeaderText: Group       LBA   Count  Disks\n");
		b.append("Section: coherency\n");
		b.append("Pass: 3\n");
		b.append("Internal: RgEnumeration\n");
		b.append("Enumeration: 1\n");
		b.append("Control: 1\n");

		// Matches 684 and 689 with no message test, a superset of the coherency filters above.
		b.append("Section: reconstructed_filter\n");
		b.append("Pass: 2\n");
		b.append("Hidden\n");
		b.append("Enumeration: 2\n");
		b.append("EnumerationSource: 2\n");
		b.append("Filter: key(684)\n");
		b.append("Filter: key(689)\n");
		b.append("Section: recon.t\n");
		b.append
			("HeaderText: Sector Reconstructions(684,689)\n");
		b.append("FooterBracketChar: -\n");
		b.append("FooterBracketType: only\n");
		b.append("SpaceBefore: 1\n");
		b.append("Section: recon.d1\n");
		b.append("HeaderText: Raid      Drive\n");
		b.append("Section: recon.d2\n");
		b.append("HeaderText: Group       LBA   Count  Disks\n");
		b.append("Section: reconstructed\n");
		b.append("Pass: 3\n");
		b.append("Internal: RgEnumeration\n");
		b.append("Enumeration: 2\n");
		b.append("Control: 1\n");

		return b.toString();
	}

	private static String gen_disktypes() {
		// Disk type inventory with log processing inhibited. Its only data comes from the
		// DiskTypes internal, whose column heading is the same Description string as in the triage
		// disktypes chapter.
		StringBuffer b = new StringBuffer();

		b.append("DefaultOutputFile: disktypes.txt\n");
		b.append("DefaultWindow: 0\n");
		b.append("DefaultDetail: full\n");
		b.append("ReportTitle: DiskTypes\n");
		b.append("InhibitLogProcessing\n");

		b.append("Chapter: title\n");
		b.append("Internal: title\n");
		b.append("Pass: 1\n");

		b.append("Chapter: disktypes\n");
		b.append("HeaderBracketChar: =\n");
		b.append("FooterBracketChar: =\n");
		b.append("HeaderBracketType: only\n");
		b.append("FooterBracketType: only\n");
		b.append("Section: arrayname\n");
		b.append("SpaceAfter: 1\n");
		b.append("Internal: ArraySerial\n");
		b.append("Label: DISK TYPE COUNTS FOR ARRAY\n");

		// Attaches DiskTypes to a section here, whereas gen_triage attaches it to a chapter.
		b.append("Section: disktypedata\n");
		b.append("SpaceBefore: 1\n");
		b.append("Internal: DiskTypes\n");
		b
		.append
			("Description: Count Part No     Intf Sp  Type                  Cap  Speed\n");
		b.append("DescriptionUndecorated\n");

		return b.toString();
	}

	/**
	 * static list is used to drive configuration info generation. add a
	 * new type by inserting a new entry in this list...
	 */
	abstract private static class Instance {
		/**
		 * Matched case-insensitively by ConfigInfo(String). The nine registered names stay
		 * distinct even when case is ignored.
		 */
		String name;
		/**
		 * Matched by ConfigInfo(int). Two entries share -1, so that value reaches only the first
		 * of them, DiskSummary.
		 */
		int shortcut;
		/**
		 * Returned through ConfigInfo.getLongHelp; true only for the Triage entry.
		 */
		boolean long_help;

		/** subclass implements this method to return the text */
		abstract String ex();

		public Instance(String n, int s, boolean h) {
			name = n;
			shortcut = s;
			long_help = h;
		}

		/**
		 * Calls the generator every time, so each call builds a new string.
		 */
		public String Invoke() {
			return ex();
		}

		public String getName() {
			return name;
		}

		public int getShortcut() {
			return shortcut;
		}

		public boolean getLongHelp() {
			return long_help;
		}
	}

	/**
	 * Set by a constructor. It stays null when no entry matches, and then getConfig, getName,
	 * getLongHelp and open throw NullPointerException.
	 */
	private Instance invoker;

	/**
	 * Raw list of Instance entries, filled once by the static initializer. Its order decides which
	 * entry a lookup finds first.
	 */
	private static ArrayList handlers = new ArrayList();
	static {

		// Each entry is an anonymous subclass whose ex calls one gen_ method, binding that
		// generator to its name, shortcut and help flag.
		handlers.add(new Instance("HealthCheck", NATIVE_HEALTHCHECK, false) {
			String ex() { return gen_native_healthcheck(); }
		});
		
		handlers.add(new Instance("CapHealthCheck", CAP_HEALTHCHECK, false) {
			String ex() { return gen_cap_healthcheck(); }
		});
		
		handlers.add(new Instance("Triage", TRIAGE, true) {
			String ex() { return gen_triage(); }
		});
		
		handlers.add(new Instance("FcoScan", FCOSCAN, false) {
			String ex() { return gen_fcoscan(); }
		});
		
		handlers.add(new Instance("RgSummary", RAIDGROUP, false) {
			String ex() { return gen_rgsummary(); }
		});
		
		// Registered with -1 instead of a shortcut constant. Because it comes before DOS,
		// ConfigInfo(-1) selects this entry.
		handlers.add(new Instance("DiskSummary", -1, false) {
			String ex() { return gen_disksummary(); }
		});
		
		handlers.add(new Instance("RgDamage", DAMAGE, false) {
			String ex() { return gen_damage(); }
		});
		
		handlers.add(new Instance("DiskTypes", DISKTYPES, false) {
			String ex() { return gen_disktypes(); }
		});
		
		// Also -1, so DOS can be selected only by name.
		handlers.add(new Instance("DOS", -1, false) {
			String ex() { return gen_dosreport(); }
		});
		
	}

	/**
	 * Regenerates the selected script on each call.
	 */
	public String getConfig() { return invoker.Invoke(); }

	public String getName() { return invoker.getName(); }

	public boolean getLongHelp() { return invoker.getLongHelp(); }

	/**
	 * Wraps freshly generated text, so each call returns its own reader positioned at the start.
	 */
	public StringReader open() { return new StringReader(getConfig()); }

	/**
	 * Linear scan for the first entry whose name equals the argument ignoring case; for example,
	 * "triage" selects Triage. A null name throws NullPointerException from equalsIgnoreCase, and
	 * an unknown name leaves invoker null.
	 */
	public ConfigInfo(String name) {
			int cnt = handlers.size();
			for (int i=0; i<cnt; i++) {
			Instance p = (Instance)handlers.get(i);
			if (name.equalsIgnoreCase(p.getName())) { 
				invoker = p;
				break;
			}
		}
	}

	/**
	 * Same scan by shortcut: 3 selects Triage, -1 selects DiskSummary, and a value no entry
	 * carries, such as 0, leaves invoker null.
	 */
	public ConfigInfo(int s) {
		int cnt = handlers.size();
		for (int i=0; i<cnt; i++) {
			Instance p = (Instance)handlers.get(i);
			if (s == p.getShortcut()) { 
				invoker = p;
				break;
			}
		}
	}
}

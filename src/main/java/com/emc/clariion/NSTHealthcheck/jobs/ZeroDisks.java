/*
 * Zeroes the array's unbound disks to generate back-end activity, splitting them between SP A and
 * SP B and polling progress until every drive is done or the monitor time runs out.
 * performInitialization deals unbound disk IDs alternately into two DriveLists. For each SP that
 * got drives it builds a ZeroDiskSettings and queues that SP's two-step sub-queue (start, then
 * status polling) on one shared JobProcessor, which ZeroDiskState then starts. isProcessComplete
 * repeatedly asks ZeroDiskState for the remaining time and sums both SPs' progress into the job
 * description. It finishes when the blocker sees the queue done. ZeroDiskState is the shared
 * on/off switch: setting the skip-zero-disk flag or running out of time makes every loop in the
 * settings stop.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.DiskInfo;
import com.emc.clariion.arrayComms.DriveLists;
import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.WaitForJobCompletion;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ZeroDisks extends FactoryJobAdapter
{
	/**
	 * Three minutes in milliseconds; only the starting value of _expectedDuration, which the
	 * ZeroDiskState constructor and each isProcessComplete call overwrite with the remaining time.
	 */
	public static final long MINIMUM_EXPECTED_DURATION = 3 * 60 * 1000L;
	/**
	 * Handed to each DriveLists as its per-list size; each inner list it produces becomes the
	 * drive arguments of one zerodisk command.
	 */
	private static final int MAX_DRIVE_PER_ZERODISK_CMD = 30;
	public static final String JOB_DESCRIPTION = "Zeroing disks";
	private String _jobDescription = JOB_DESCRIPTION;
	private long _expectedDuration = MINIMUM_EXPECTED_DURATION;
	private JobProcessor _diskQueue = null;
	private WaitForJobCompletion _blocker = null;
	private Vector _diskList = null;
	/**
	 * Count of unbound disks only; it is the divisor that turns the summed per-drive percentages
	 * into one overall percentage.
	 */
	private int _totalDisks;
	private ZeroDiskSettings _spA;
	private ZeroDiskSettings _spB;
	/**
	 * Created first thing in performInitialization, even on the early-return paths, so
	 * isProcessComplete can always query it.
	 */
	private ZeroDiskState _state = null;

	public String getDescription()
	{
		return _jobDescription;
	}

	public long getExpectedDuration()
	{
		return _expectedDuration;
	}

	/**
	 * Only events raised by this job are handled here: it records the zerodisk issue, appends any
	 * attached exception's message, logs it and marks the event handled; events from other jobs go
	 * to the parent class.
	 */
	protected void _handleVetoableEvent(JobVetoableEvent event)
	{
		if (event.getJob() == this)
		{
			_data.addHCKIssue(_rscMgr.getString("CAP_ZERODISK_ERROR"));
			event.report();
			String msg = event.getReportMsg();
			Object caught = event.getRelatedObject(0);
			if ((caught != null) && (caught instanceof Exception))
			{
				Exception exc = (Exception) caught;
				msg = (new StringBuilder()).append(msg).append(" - ").append(exc.getMessage()).toString();
				Logger.report(exc);
			}
			_data.println(msg);
			event.setIsHandled(true);
		}
		else
		{
			super._handleVetoableEvent(event);
		}
	}

	public IAbstractJob performInitialization()
	{
		_rscMgr = _data.getRscMgr();
		_state = new ZeroDiskState();
		// Both SP addresses are needed. Setting the skip flag makes _state inactive, so
		// isProcessComplete returns true at once without the queue ever starting.
		if ((_data.getSpAIp() == null) || (_data.getSpBIp() == null))
		{
			_data.setSkipZeroDisk(true);
			_data.addHCKIssue(_rscMgr.getString("CAP_SKIP_ZERODISK_ERROR"));
			return null;
		}
		if (_data.getSkipZeroDisk())
		{
			_data.addHCKIssue(_rscMgr.getString("CAP_USER_SKIP_ZERODISK_ERROR"));
			return null;
		}
		_diskQueue = new JobProcessor(String.valueOf(_data.getWizardName()) + "_ZeroDisks", -1, _factory);
		// The blocker listens on the shared queue, and isProcessComplete ends the job once it
		// reports all queued SP work finished.
		_blocker = new WaitForJobCompletion();
		_diskQueue.addEventListener(_blocker);
		DriveLists drA = new DriveLists(MAX_DRIVE_PER_ZERODISK_CMD);
		DriveLists drB = new DriveLists(MAX_DRIVE_PER_ZERODISK_CMD);
		DiskInfo disk;
		_diskList = _data.getDiskList();

		// Unbound disks are split alternately between SP A and SP B
		_totalDisks = 0;
		for (int ii = 0; ii < _diskList.size(); ii++)
		{
			disk = (DiskInfo) _diskList.get(ii);
			if (disk.isBound())
				continue;
			// Parity of the running count, not the list index, keeps the split even when bound
			// disks sit in between. For example, with unbound disks u1, u2 and u3 spread among
			// bound ones, SP A gets u1 and u3 and SP B gets u2.
			if (_totalDisks % 2 == 0)
				drA.add(disk.getId());
			else
				drB.add(disk.getId());
			_totalDisks++;
		}

		if (_totalDisks <= 0)
		{
			_data.setSkipZeroDisk(true);
			_data.addHCKIssue(_rscMgr.getString("CAP_ZERODISK_UNBOUND_DISKS_ERROR"));
			return null;
		}
		// Reached only when at least one disk was bound and therefore left out.
		if (_diskList.size() > _totalDisks)
			_data.println("Performing zerodisk on unbound disks only.");
		// An SP with no drives gets no settings object; with a single unbound disk only _spA
		// exists, which is why the progress code checks both for null.
		if (drB.size() > 0)
		{
			_spB = new ZeroDiskSettings(this, "B", _data.getSpBIp(), drB, _data.getFilePath("spbZeroStatus.txt"));
			_diskQueue.add(_spB.steps());
		}
		if (drA.size() > 0)
		{
			_spA = new ZeroDiskSettings(this, "A", _data.getSpAIp(), drA, _data.getFilePath("spaZeroStatus.txt"));
			_diskQueue.add(_spA.steps());
		}
		// Must follow both adds: it marks the state active and starts the shared queue that runs
		// both SP sub-queues.
		_state.start();
		_data.println((new StringBuilder()).append("ZeroDisks operation will be performed for ").append(utils.getTimeAsString(_expectedDuration)).toString());
		return null;
	}

	public long getDelay()
	{
		return _data.getReportCheck();
	}

	public boolean isProcessComplete()
		throws Exception
	{
		if (_state.isActive())
		{
			// Remaining time is recomputed on every poll; the state call also terminates the queue
			// once the time is used up.
			_expectedDuration = _state.getExpectedDuration();
			if (_expectedDuration <= 0L)
			{
				_data.println("ZeroDisks timed out - exceeded Maximum Time");
				return true;
			}
			else if (_totalDisks > 0)
			{
				// Each SP reports the sum of its drives' percentages (0 to 100 each), so dividing
				// by the disk count gives the average. For example, A with drives at 50 and 100
				// plus B with one drive at 30 gives 180/3 = 60%.
				int totalPercentDone = (_spA != null ? _spA.getPercentDone() : 0) + (_spB != null ? _spB.getPercentDone() : 0);
				totalPercentDone /= _totalDisks;
				int totalNumberDone = (_spA != null ? _spA.getNumberDone() : 0) + (_spB != null ? _spB.getNumberDone() : 0);
				_jobDescription = (new StringBuilder()).append("Zeroing disks... ").append(totalPercentDone).append("%").append("   (").append("").append(totalNumberDone).append("/").append(_totalDisks).append(" disks complete)").toString();
				_data.println(_jobDescription);
				return _blocker.isDone();
			}
			if (_totalDisks < 0)
				_data.addHCKIssue(_rscMgr.getString("CAP_BOUND_LUNS_ZERODISK_ERROR"));
		}
		return true;
	}

	/**
	 * Fills args with the two fixed leading arguments followed by each drive ID, and returns the
	 * index just past the last ID, where the caller stores the subcommand; args needs room for
	 * list.size() + 3 entries.
	 */
	private static int _buildArgList(Vector list, String args[])
	{
		args[0] = "zerodisk";
		args[1] = "-messner";
		int len = 2;
		for (int jj = 0; jj < list.size(); jj++)
		{
			args[len] = (String) list.get(jj);
			len++;
		}

		return len;
	}

	/**
	 * Second step of an SP sub-queue: re-polls the SP's zerodisk status each check interval until
	 * processComplete returns true.
	 */
	private class ZeroDiskProcess extends FactoryJobAdapter
	{
		private static final String JOB_DESCRIPTION = "Processing Zerodisk status";
		private ZeroDiskSettings __settings;

		public String getDescription()
		{
			return "Processing Zerodisk status";
		}

		public long getExpectedDuration()
		{
			return 3000L;
		}

		public ZeroDiskProcess(FactoryJobAdapter parent, ZeroDiskSettings settings)
		{
			super(parent);
			__settings = settings;
		}

		public long getDelay()
		{
			return __settings.getDelay();
		}

		public IAbstractJob performInitialization()
		{
			setDelay(_data.getZeroDiskCheck());
			return null;
		}

		public boolean isProcessComplete()
			throws Exception
		{
			return __settings.processComplete();
		}
	}

	/**
	 * First step of an SP sub-queue: runs the start sequence once and always reports completion; a
	 * failed start shows up only through the skip flag it sets.
	 */
	private class ZeroDiskInitilialization extends FactoryJobAdapter
	{
		private ZeroDiskSettings __settings;

		public ZeroDiskInitilialization(FactoryJobAdapter parent, ZeroDiskSettings settings)
		{
			super(parent);
			__settings = settings;
		}

		public long getDelay()
		{
			return __settings.getDelay();
		}

		public boolean isProcessComplete()
			throws Exception
		{
			__settings.initializeZeroDisk();
			return true;
		}
	}

	/**
	 * Per-SP state shared by both queue steps: the CLI command runner, the SP address, the drive
	 * batches, the status output file and the progress read at the last poll.
	 */
	private class ZeroDiskSettings
	{
		private FactoryCliCmd __cmd;
		private String __spId;
		private String __ip;
		private DriveLists __lists;
		private String __statusFile;
		private Vector __drlists;
		private boolean __completed;
		/**
		 * Sum of this SP's per-drive percentages from the last poll, from 0 up to 100 times its
		 * drive count.
		 */
		private int __spPercentDone;
		private int __spNumberDone;
		private int __spTotal;
		private FactoryJobAdapter __parent;

		public int getNumberDone()
		{
			return __spNumberDone;
		}

		public int getPercentDone()
		{
			return __spPercentDone;
		}

		public long getDelay()
		{
			return _data.getZeroDiskCheck();
		}

		public ZeroDiskSettings(FactoryJobAdapter parent, String spId, String ipAddress, DriveLists lists, String statusFile)
		{
			__cmd = null;
			__spId = "";
			__ip = "";
			__lists = null;
			__statusFile = null;
			__drlists = null;
			__completed = false;
			__spPercentDone = 0;
			__spNumberDone = 0;
			__spTotal = 0;
			__parent = null;
			__cmd = new FactoryCliCmd(_data.getUI(), _data.getProfile(), parent);
			__parent = parent;
			__spId = spId;
			__ip = ipAddress;
			__lists = lists;
			__statusFile = statusFile;
		}

		/**
		 * Builds a sub-queue that runs this SP's start step before its polling step, in that
		 * order.
		 */
		public IAbstractJob steps()
		{
			JobProcessor queue = new JobProcessor((new StringBuilder()).append("Zerodisk operation for ").append(__spId).toString());
			queue.add(new ZeroDiskInitilialization(__parent, this));
			queue.add(new ZeroDiskProcess(__parent, this));
			return queue;
		}

		/**
		 * Lists this SP's drives in the report, then handles each batch in turn: it queries
		 * status, lets _logStatus blank out drives already being zeroed, and starts the rest. A
		 * failed start sets the skip flag, which deactivates _state and so halts both SPs.
		 */
		public void initializeZeroDisk()
			throws Exception
		{
			__spTotal = __lists.size() * 100;
			__drlists = __lists.getLists();
			_data.WREPORT((new StringBuilder()).append("Number of unbound disks connected to SP ").append(__spId).append(" : ").append(__lists.size()).toString(), true);
			String listIds = "\n   ";
			int line = 0;
			int driveCount = __drlists.size();
			for (int ii = 0; (ii < driveCount) && _state.isActive(); ii++)
			{
				Vector list = (Vector) __drlists.get(ii);
				if ((list != null) && (list.size() > 0))
				{
					int listLength = list.size();
					for (int jj = 0; jj < listLength; jj++)
					{
						String driveId = (String) list.get(jj);
						if (driveId != null)
						{
							listIds = (new StringBuilder()).append(listIds).append("  ").append(driveId).toString();
							// Wraps the report listing after every 12 drive IDs.
							if (++line >= 12)
							{
								listIds = (new StringBuilder()).append(listIds).append("\n   ").toString();
								line = 0;
							}
						}
					}

				}
			}

			_data.WREPORT((new StringBuilder()).append("SP ").append(__spId).append(" will zero the following disks : ").append(listIds).toString(), true);
			_data.println((new StringBuilder()).append(" SP ").append(__spId).append(" will now begin zeroing disks to generate back-end activity.\n").toString());
			driveCount = __drlists.size();
			for (int ii = 0; (ii < driveCount) && _state.isActive(); ii++)
			{
				Vector list = (Vector) __drlists.get(ii);
				if ((list != null) && (list.size() > 0))
				{
					// Two fixed arguments plus the drive IDs plus one subcommand slot.
					String args[] = new String[list.size() + 3];
					int len = ZeroDisks._buildArgList(list, args);
					// The status query runs before start so that drives already zeroing can be
					// found in its output.
					args[len] = "status";
					if (__cmd.exec(__ip, args, __statusFile))
						_logStatus(__statusFile, args);
					else
					{
						__cmd.reportError();
						_data.addHCKIssue((new StringBuilder()).append(_rscMgr.getString("CAP_EXECUTE_ZERODISK_STATUS_ERROR")).append(" SP: ").append(__spId).append("\n").append(" Drives: ").append(listIds).toString());
					}
					// Drives already being zeroed were blanked out by _logStatus
					int commandCount = 0;
					// Counts the drive slots _logStatus left intact; if every drive in the batch
					// is already zeroing, no start command is sent.
					for (int jj = 2; jj < len; jj++)
					{
						if (args[jj].length() > 0)
							commandCount++;
					}

					if (commandCount > 0)
					{
						args[len] = "start";
						// Start output goes to the general log file; on success the loop moves on
						// to the next batch.
						if (__cmd.exec(__ip, args, _data.getLogFile()))
							continue;
						__cmd.reportError();
						_data.addHCKIssue((new StringBuilder()).append(_rscMgr.getString("CAP_EXECUTE_ZERODISK_START_ERROR")).append(" SP: ").append(__spId).append("\n").append(" Drives: ").append(listIds).toString());
						_data.setSkipZeroDisk(true);
						return;
					}
				}
			}

			_data.println((new StringBuilder()).append("SP ").append(__spId).append(" zero disk in progress...").toString());
			_data.println(". . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .");
		}

		/**
		 * Reads the status output line by line. A "Bus n Enclosure n Disk n" header selects the
		 * matching drive argument. A following numeric "Percent Done" line is printed and blanks
		 * that argument. Any other non-empty line after a matched header also blanks it, unless it
		 * says zeroing is not in progress.
		 */
		private void _logStatus(String filename, String args[])
		{
			_data.println((new StringBuilder()).append(" Status of drives prior to starting SP").append(__spId).append(" zerodisk:").toString());
			int jjStart = -1;
			String statusHeader = "";
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(filename));
				for (String line = ""; ((line = reader.readLine()) != null) && _state.isActive();)
					if ((line != null) && (line.length() > 0))
					{
						if (line.matches("^\\s*Bus\\s*\\d*\\s*Enclosure\\s*\\d*\\s*Disk\\s*\\d*\\s*$"))
						{
							statusHeader = line;
							// For example, "Bus 0 Enclosure 1 Disk 4" loses its keywords and edge
							// spaces to give "0  1  4", then each whitespace run becomes "_",
							// giving "0_1_4" to compare with the drive IDs.
							String currId = line.replaceAll("^\\s*Bus\\s*|Enclosure|Disk|\\s*$", "").replaceAll("\\s+", "_");
							jjStart = -1;
							// Searches only the drive slots, stopping before the last entry, which
							// holds the subcommand.
							for (int jj = 2; (jj < (args.length - 1)) && (jjStart == -1); jj++)
								if (currId.equals(args[jj]))
									jjStart = jj;

						}
						else if (line.matches("\\s*Percent\\s*Done.\\s*\\d*\\s*"))
						{
							_data.println((new StringBuilder()).append("SP").append(__spId).append(" zerodisk, ").append(statusHeader).append(line).toString());
							statusHeader = "";
							args[jjStart] = "";
							jjStart = -1;
						}
						else if ((jjStart > 0) && !line.matches("\\s*Percent\\s*Done.\\s*Disk\\s*zeroing\\s*not\\s*in\\s*progress\\s*"))
						{
							args[jjStart] = "";
							jjStart = -1;
						}
					}

				_data.println(".");
				reader.close();
			}
			catch (Exception exc)
			{
				String msg = (new StringBuilder()).append(exc.getMessage()).append(" Error attempting log zero-disk status of SP").append(__spId).toString();
				_data.println(msg);
				Logger.report(msg);
			}
		}

		/**
		 * Returns true right away once the state is inactive or a previous poll saw every drive
		 * finished. Otherwise it deletes the old status file and re-runs status for every batch.
		 * Any failed command makes it return false so the poll is retried after the check
		 * interval.
		 */
		public boolean processComplete()
			throws Exception
		{
			int lineChecked;
			if (!_state.isActive() || __completed)
				return true;
			_data.println((new StringBuilder()).append("checking status of SP ").append(__spId).append(" zero disk process...").toString());
			(new File(__statusFile)).delete();
			int numDrives = 0;
			int nums = 0;
			int driveCount = __drlists.size();
			for (int ii = 0; (ii < driveCount) && _state.isActive(); ii++)
			{
				Vector list = (Vector) __drlists.get(ii);
				if ((list != null) && (list.size() > 0))
				{
					numDrives += list.size();
					String args[] = new String[list.size() + 3];
					int len = ZeroDisks._buildArgList(list, args);
					args[len] = "status";
					if (!__cmd.exec(__ip, args, __statusFile, true))
					{
						__cmd.reportError();
						nums++;
					}
				}
			}

			if (nums != 0)
			{
				_data.println((new StringBuilder()).append("\tUnable to execute the zerodisk status on SP ").append(__spId).append(" (").append(__ip).append(").").toString());
				_data.println((new StringBuilder()).append("\tRetrying in ").append((int) (_data.getZeroDiskCheck() / 1000L)).append(" seconds.").toString());
				return false;
			}
			if (_expectedDuration <= 0L)
			{
				_data.println((new StringBuilder()).append("ZeroDisks timed out on SP ").append(__spId).toString());
				return true;
			}
			int nTotal = 0;
			int nDone = 0;
			lineChecked = 0;
			String line = "";
			BufferedReader reader = new BufferedReader(new FileReader(__statusFile));
			while (((line = reader.readLine()) != null) && _state.isActive())
				if (line.matches("\\s*Percent\\s*Done.*"))
				{
					line = line.substring(line.indexOf(":") + 1).trim();
					lineChecked = 0;
					// This value and the not-in-progress text both count as finished (100); a line
					// that won't parse logs a message and counts as 0.
					if (line.equals("4294967295") || line.matches("\\s*Disk\\s*zeroing\\s*not\\s*in\\s*progress\\s*"))
					{
						lineChecked = 100;
					}
					else
					{
						try
						{
							lineChecked = Integer.parseInt(line);
						}
						catch (NumberFormatException exc)
						{
							Logger.report((new StringBuilder()).append("Zerodisk status received invalid number: ").append(line).toString());
						}
					}
					if (lineChecked >= 100)
					{
						lineChecked = 100;
						nDone++;
					}
					nTotal += lineChecked;
				}

			reader.close();
			__spPercentDone = nTotal;
			__spNumberDone = nDone;
			// For example, three drives reading 100, the not-in-progress text and 40 give nTotal
			// 240 and nDone 2, so the SP is not yet complete.
			__completed = __spNumberDone == numDrives;
			if (_expectedDuration > 0L)
			{
				if (_expectedDuration < _data.getZeroDiskCheck())
					setDelay(_expectedDuration);
				return __completed;
			}
			else
			{
				_data.println((new StringBuilder()).append("ZeroDisks timed out on SP ").append(__spId).toString());
				return true;
			}
		}
	}

	/**
	 * Shared activity flag and start time for the whole operation; once the skip flag is seen,
	 * isActive stays false for good.
	 */
	private class ZeroDiskState
	{
		private Calendar __startTime;
		private boolean __isActive;

		public ZeroDiskState()
		{
			__startTime = new GregorianCalendar();
			__isActive = !_data.getSkipZeroDisk();
			_expectedDuration = getExpectedDuration();
		}

		public synchronized boolean isActive()
		{
			if (_data.getSkipZeroDisk())
				__isActive = false;
			return __isActive;
		}

		public void start()
		{
			__isActive = true;
			_diskQueue.start();
		}

		/**
		 * Remaining time is the monitor time minus the time elapsed since construction. It is
		 * computed only while active and while run time remains, otherwise it is 0. For example,
		 * 600000 ms monitor time after 650000 ms elapsed gives -50000, which terminates the queue
		 * and deactivates the state.
		 */
		public synchronized long getExpectedDuration()
		{
			long maxDur = 0L;
			if ((isActive() && (_data.getRemainingRunTime(false) > 0L)) && ((maxDur = _data.getFbiMonitorTime() - utils.getElapsedTimeSince(__startTime)) <= 0L))
			{
				_diskQueue.terminate("Zerodisk process timed out.");
				__isActive = false;
			}
			return maxDur;
		}
	}

}

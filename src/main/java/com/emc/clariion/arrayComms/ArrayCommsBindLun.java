/*
 * Builds and runs a "bind" command that creates a LUN in a RAID group, using the
 * ProcessedArrayComms base. The constructor stores the address, params, RAID type, LUN id and
 * group id. Size unit and capacity have to be set through their setters before executeCommand,
 * which rebuilds the argument list on every call. After a successful run it sleeps 200 seconds.
 * confirmLunCreation alternates ArrayCommsGetLun queries with further binds.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

public class ArrayCommsBindLun extends ProcessedArrayComms {

	private Debuggable _debug = new Debuggable(ProcessedArrayComms.class, true);

	private String[] _cmdArgs = null;

	private String _hostIp = null;

	private String _cmd = null;

	@SuppressWarnings("unused")
	private ArrayCommsInfo _info;

	private String[] _values;

	private int _diskNumber;

	private String _RAIDGroupType;

	private int _RAIDGroupId;

	private long _blockSize;

	private String _sizeUnit;

	private int _lunId;

	private String _ip;

	private SpCollectParams _params;

	public ArrayCommsBindLun(SpCollectParams params, String ip, String rgType, int lunId, int rgid) {

		super(params, ip);
		setName("CommsBindLun");
		setNoPoll(true);

		setIp(ip);
		setParams(params);

		setRAIDGroupType(rgType);
		setLunId(lunId);
		setRAIDGroupId(rgid);
	}

	public void setCommandAgrs() {

		// Example: type "r1", LUN 0, group 2, unit "mb", capacity 120000 give "bind r1 0 -rg 2 -sq
		// mb -cap 120000".
		setCmdArgs(new String[] { "bind", getRAIDGroupType(), Integer.toString(getLunId()), "-rg",
				Integer.toString(getRAIDGroupId()), "-sq", getSizeUnit(), "-cap", Long.toString(getBlockSize()) });

	}

	public void setIp(String ip) {
		_ip = ip;
	}

	public String getIp() {
		return _ip;
	}

	public void setParams(SpCollectParams params) {
		_params = params;
	}

	public SpCollectParams getParams() {
		return _params;
	}

	public void setRAIDGroupType(String rgt) {
		_RAIDGroupType = rgt;
	}

	public String getRAIDGroupType() {
		return _RAIDGroupType;
	}

	public void setLunId(int hl) {
		_lunId = hl;
	}

	public int getLunId() {
		return _lunId;
	}

	public void setSizeUnit(String su) {
		_sizeUnit = su;
	}

	public String getSizeUnit() {
		return _sizeUnit;
	}

	public void setDiskNumber(int dn) {
		_diskNumber = dn;
	}

	public int getDiskNumber() {
		return _diskNumber;
	}

	public long getBlockSize() {
		return _blockSize;
	}

	public void setBlockSize(long bcount) {
		_blockSize = bcount;
	}

	public void setRAIDGroupId(int rgid) {
		_RAIDGroupId = rgid;
	}

	public int getRAIDGroupId() {
		return _RAIDGroupId;
	}

	public void setHostIp(String hip) {
		_hostIp = hip;
	}

	/**
	 * Returns only what setHostIp stored; null until then.
	 */
	public String getHostIp() {
		return _hostIp;
	}

	public void setCmd(String cmd) {
		_cmd = cmd;
	}

	public String getCmd() {
		return _cmd;
	}

	public String[] GetValues() {
		return _values;
	}

	/**
	 * Keeps the output lines; an empty reply leaves an empty array and raises no error.
	 */
	protected void _processOutput(String output) throws Exception {
		_values = splitOutput(output);

		if (_values.length == 0) {
		}
	}

	/**
	 * Requires a completed run, since _values is null before the first output is processed.
	 */
	public void displayOutput() {
		String[] cmdArgs = GetValues();
		for (int i = 0; i < cmdArgs.length; i++) {
			System.out.println(cmdArgs[i]);
		}
	}

	public void confirmLunCreation() {

		// Queries the same address with the same params and this LUN id.
		ArrayCommsGetLun gget = new ArrayCommsGetLun(getParams(), getIp());

		String lunID = null;

		gget.setLunId(this.getLunId());

		// As long as the LUN query prints exactly one line, the bind is run again and checked
		// again; the loop stops when a bind fails.
		do {

			gget.executeCommand();

			// exactly one line of output: rebind and check again
			if (gget.GetValues().length == 1) {
				if (!this.executeCommand())
					break;
			} else
				break;
		} while (true);

	}

	/**
	 * Sleeps 200000 ms, that is 200 seconds; any exception, including an interrupt, is printed and
	 * swallowed.
	 */
	public void delay() {
		try {
			Thread.sleep(200000);
		} catch (Exception e) {
			System.out.println(" Exception in delay routine");
		}
	}

	/**
	 * Rebuilds the arguments first so setter changes made since the last run take effect; the
	 * 200-second delay happens only after a run that exits with code 0.
	 */
	public boolean executeCommand() {

		setCommandAgrs();

		_debug.debugMessage(getDisplayCmd());
		try {
			if (runCommand()) {
				delay();
				return true;
			} else {
				return false;
			}
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
			return false;
		}
	}

	/**
	 * Manual test entry point: binds a LUN with fixed sample values and prints the output, or a
	 * failure line.
	 */
	public static void main(String args[]) {

		SpCollectParams params = new SpCollectParams();

		ArrayCommsBindLun bindlun = new ArrayCommsBindLun(params, "10.14.20.152", "r1", 0, 2);

		bindlun.setRAIDGroupType("r1");

		bindlun.setRAIDGroupId(2);

		bindlun.setSizeUnit("mb");

		bindlun.setBlockSize((long) 120000);

		bindlun.setCommandAgrs();
		try {
			if (bindlun.runCommand()) {
				bindlun.displayOutput();
			} else {
				System.out.println(" The command \"bind\" failed to execute ");
				return;
			}
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
		}
	}
}

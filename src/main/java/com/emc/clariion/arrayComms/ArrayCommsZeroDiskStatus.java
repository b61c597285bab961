/*
 * Queries the zeroing status of one disk and pulls out its Percent Done value. getPercentageBound
 * calls executeCommand, which builds the arguments from the disk number, runs the command and
 * sleeps two seconds. It then scans the captured lines with the two private pattern helpers.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrayCommsZeroDiskStatus extends ProcessedArrayComms {
	private int _diskNumber = -1;
	private String[] _values;
	private String _ip;
	private SpCollectParams _params;
	
	public ArrayCommsZeroDiskStatus(SpCollectParams params, String hostIp, int diskNumber) {
		super(params, hostIp);
		setIp(hostIp);
		setName("GetZeroDiskStatus");
		setDiskNumber(diskNumber);
		setNoPoll(true);

	}
	
	public void setIp(String ip) {
		_ip = ip;
	}
	
	public void setParams(SpCollectParams params) {
		_params = params;
	}

	/**
	 * Reads the disk number when called; disk 4 gives the disk argument 0_0_4.
	 */
	public void setCommandAgrs() {
		setCmdArgs(new String[] { "zerodisk", "-messner",
				"0_0_" + _diskNumber, "status" });

	}

	public void setDiskNumber(int diskNum) {
		_diskNumber = diskNum;
	}

	public int getDiskNumber() {
		return _diskNumber;
	}

	public String[] GetValues() {
		return _values;
	}

	@Override
	protected void _processOutput(String output) throws Exception {
		_values = splitOutput(output);
	}

	public void delay() {
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			System.out.println(" Exception in delay routine");
		}
	}

	/**
	 * Sleeps 2000 ms whether the run succeeded or failed, so each completed call takes at least
	 * two seconds; an interruption returns false without sleeping.
	 */
	public boolean executeCommand() {
		setCommandAgrs();
		try {
			boolean result = runCommand();
			if (!result) {
				delay();
				return false;
			} else {
				delay();
				return true;

			}
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
			return false;
		}
	}
	
	/**
	 * Each call reruns the command. If several lines match, the last one wins. null is returned
	 * when the command fails or no line holds Percent Done.
	 */
	public String getPercentageBound() {
		String percentageBound = null;
		boolean result = false;
		result = this.executeCommand();
		if(result == true) {
			String[] values = this.GetValues();
			for(int i = 0; i < values.length; i++) {
				boolean gotPercentage = parseForPercentageDone(values[i]);
				if(gotPercentage == true) {
					percentageBound = extractPercentageDone(values[i]);
				}
			}
			return percentageBound;
		}
		return percentageBound;
	}
	
	private boolean parseForPercentageDone(String string) {
		Pattern p = Pattern.compile("\\s*Percent Done:\\s*((\\w*|\\s*).*)\\s*");
		Matcher m = p.matcher(string);
		if(m.matches()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Group 1 takes everything after the colon and its spaces, then is trimmed: "  Percent Done:
	 * 45  " yields "45".
	 */
	private String extractPercentageDone(String string) {
		String percentageDone = null;
		Pattern p = Pattern.compile("\\s*Percent Done:\\s*((\\w*|\\s*).*).*\\s*");
		Matcher m = p.matcher(string);
		if(m.matches()) {
			return m.group(1).trim();
		}else {
			return percentageDone;
		}
	}

	/**
	 * Queries disk 0 once and prints the extracted value, which is null if nothing matched.
	 */
	public static void main(String[] args) {
		SpCollectParams params = new SpCollectParams();
		ArrayCommsZeroDiskStatus disk = new ArrayCommsZeroDiskStatus(params, "10.6.90.43", 0);
		String percent = disk.getPercentageBound();
		System.out.println(" The percentage of zero mark resetting done is "+percent);
	}

}

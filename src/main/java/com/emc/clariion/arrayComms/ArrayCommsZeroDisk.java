/*
 * Reads zero marks for a fixed set of disks and works out a block size for a RAID group.
 * executeCommand sends a getzeromark request for disks 0_0_0 through 0_0_4. extractZeroMark then
 * pairs the captured disk numbers with their zero marks in diskTable, which checkZeroMark reads
 * per disk. getBlockSize runs a RAID group type query and, when LUNs are present, a largest-gap
 * calculation, then passes the chosen space to a LUN block size calculator.
 */
package com.emc.clariion.arrayComms;

import cap.wizard.ZeroMarkCheck.GapSizeCalculator;
import cap.wizard.ZeroMarkCheck.LunBlockSizeCalculator;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrayCommsZeroDisk extends ProcessedArrayComms {
	
	private final long PSEA_OFFSET = 56106934L;
	private static final long NTFISH_USERSPACESTART = 13099082;
	private static final long HAMMER_USERSPACESTART = 69206016;
	private final String ON = "on";
	private final String OFF = "off";
	
	private String[] _cmdArgs = null;
	private String _hostIp = null;
	private String _cmd = null;
	private ArrayCommsInfo _info;
	private String[] _values;
	private long _blockSize;
	private SpCollectParams _params;
	private String _ip;
	private Hashtable diskTable = new Hashtable();
    
	public ArrayCommsZeroDisk(SpCollectParams params, String hostIp) { 
		super(params, hostIp);
		setName("CommsZeroDisk");
		setIp(hostIp);
		setParams(params);
		setNoPoll(true);
	}
	
	public void setCommandAgrs() {

		setCmdArgs(new String[] { "zerodisk", "-messner", "0_0_0", "0_0_1",
				"0_0_2", "0_0_3", "0_0_4", "getzeromark" });
	}
	
	public Hashtable getDiskTable() {
		return diskTable;
	}
	
	public void setParams(SpCollectParams params) {
		_params = params;
	}
	
	public SpCollectParams getParams() {
		return _params;
	}
	
	public void setIp(String ip) {
		_ip = ip;
	}
	
	public String getIp() {
		return _ip;
	}

	public void setHostIp(String hostIp) {
		_hostIp = hostIp;
	}

	/**
	 * Returns only what setHostIp stored; the constructor does not set it, so the message in
	 * _processOutput shows null until setHostIp is called.
	 */
	@Override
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
	
	public long getBlockSize(int rgNumber, long accessibleSpace) {
		if(areLunsPresent(rgNumber)) {
			// Space left below HAMMER_USERSPACESTART; with accessibleSpace 69206000 this is 16.
			long userAccessibleSpace = (HAMMER_USERSPACESTART-accessibleSpace);
			GapSizeCalculator gapSize = new GapSizeCalculator(getParams(),getIp());
			long calculatedSize = gapSize.getLargestGap(rgNumber);
			// compareLongs is true when the first value is greater than or equal to the second, so
			// the larger of the two spaces, plus one, is passed on; with 16 and a largest gap of
			// 100 the result is false and 101 is used.
			boolean result = compareLongs(userAccessibleSpace, calculatedSize);
			if(result == true) {
				return getCalculatedBlockSize(rgNumber,userAccessibleSpace+1);
			}else {
				return getCalculatedBlockSize(rgNumber,calculatedSize+1);
			}
		}else {
			// Without LUNs in the group, the fixed PSEA_OFFSET plus one is used and no gap
			// calculation runs.
			return getCalculatedBlockSize(rgNumber,PSEA_OFFSET+1);
		}
	}
	
	public boolean compareLongs(long first, long second) {
		Long f = new Long(first);
		Long s = new Long(second);
		
		if(f.compareTo(s) < 0) {
			return false;
		}
		return true;
	}
	
	public boolean areLunsPresent(int rgNumber) {
		ArrayCommsGetRaidGroupType rgType = new ArrayCommsGetRaidGroupType(getParams(),getIp(),rgNumber);
		// Each call runs a fresh RAID group query before areLunsPresent is read.
		rgType.executeCommand();
		return rgType.areLunsPresent();
	}
	
	public long getCalculatedBlockSize(int rgNumber, long accessibleSpace) {
		LunBlockSizeCalculator lun = new LunBlockSizeCalculator(getParams(),getIp());
		return lun.getLunSizeFromBlockSize(rgNumber,accessibleSpace);
	}

	@Override
	protected void _processOutput(String output) throws Exception {

		// _values is assigned before the check, so after empty output it holds the empty array
		// when the exception is thrown.
		_values = splitOutput(output);
		if (_values.length == 0) {
			throw new IllegalArgumentException(
					"No output received from 'NaviCLI -h " + getHostIp()
							+ " getagent' command");
		}
	}

	public void extractZeroMark() {
		String[] stringValues = GetValues();
		Vector zeroMark = new Vector();
		Vector diskNum = new Vector();
		// Both patterns are tested against every line, and a line may add to either vector on its
		// own.
		for (int i = 0; i < stringValues.length; i++) {
			String temp = stringValues[i];
			Pattern p = Pattern.compile("\\s*Zero Mark:\\s*(\\w*)\\s*.*");
			Pattern p1 = Pattern.compile("\\s*Bus 0 Enclosure 0\\s*\\Disk\\s*(\\d*)\\s*.*");
			Matcher m = p.matcher(temp);
			Matcher m1 = p1.matcher(temp);
			if (m.matches())
				zeroMark.add(m.group(1).trim());
			if (m1.matches())
				diskNum.add(m1.group(1).trim());
		}
		// Pairs are made by position: the i-th zero mark is stored under the i-th disk number. The
		// loop runs over the zero-mark count, so diskNum needs at least that many entries. Keys
		// and values are strings, and a repeated disk number overwrites the earlier mark.
		int diskSize = zeroMark.size();
		for (int i = 0; i < diskSize; i++) {
			diskTable.put(diskNum.get(i), zeroMark.get(i));
		}
	}
	
	/**
	 * Returns true only when the stored mark, parsed as a decimal long, is strictly below
	 * HAMMER_USERSPACESTART: "69206015" gives true, "69206016" gives false. An unknown disk gives
	 * false. The key must equal a String disk number stored by extractZeroMark, and a non-numeric
	 * mark throws NumberFormatException.
	 */
	public boolean checkZeroMark(Object diskNum) {
		diskTable.keys();
		
		//This is for checking the trace reserved zero mark for hammer.
		Long zm = new Long(HAMMER_USERSPACESTART);
		String z = (String) diskTable.get(diskNum);
		if(z == null) {
			return false;
		}
		int value1 = zm.compareTo(new Long(z));
		if (value1 < 0)
			return false;
		else if (value1 > 0)
			return true;
		else return false;
	}
	
	public void delay() {
		try {
			Thread.sleep(200);
		} catch (Exception e) {
			System.out.println(" Exception in delay routine");
		}
	}

	/**
	 * Returns false on failure or interruption; the 200 ms pause follows only a successful run.
	 */
	public boolean executeCommand() {
		setCommandAgrs();
		try {
			boolean result1 = runCommand();
			if (!result1) return false;
			delay();
			return true;
		} catch (InterruptedException e) {
			Logger.report("command interrupted");
			return false;
		}
	}

	/**
	 * Only exercises compareLongs: 123 against 456 gives false, and 146 against 123 gives true.
	 */
	public static void main(String[] args) {
		SpCollectParams params = new SpCollectParams();
		ArrayCommsZeroDisk disk = new ArrayCommsZeroDisk(params, "10.14.125.88");
		boolean bool = disk.compareLongs(123, 456);
		bool = disk.compareLongs(146, 123);
	}
}

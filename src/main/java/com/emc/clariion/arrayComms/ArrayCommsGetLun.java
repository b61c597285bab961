/*
 * Runs a Navisphere getlun command for one LUN id and inspects its output. executeCommand rebuilds
 * the arguments from the current LUN id, runs the inherited runCommand and pauses 2 seconds
 * whether the run succeeded or failed. confirmUnbind and checkPrctBound build on executeCommand.
 * confirmUnbind repeats it until the output length fits, and checkPrctBound scans the output for a
 * Prct Bound line. Output is split into _values for GetValues and displayOutput.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Navisphere 'getlun lunId' command
 */
public class ArrayCommsGetLun extends ProcessedArrayComms

{

    private String[] _cmdArgs = null;
    private String _hostIp = null;
    private String _cmd = null;
    private ArrayCommsInfo _info;
    private String[] _values;
    /**
     * LUN id sent as the second argument; it defaults to 0.
     */
    private int _lunId;


    public ArrayCommsGetLun(SpCollectParams params, String ip) {
        super(params, ip);
        setName("CommsGetLun");
        setNoPoll(true);
    }

    public void setCommandAgrs() {
        // Example: LUN 7 gives getlun 7.
        setCmdArgs(new String[]{"getlun", Integer.toString(getLunId())});

    }

    public void setLunId(int lunId) {
        _lunId = lunId;
    }

    public int getLunId() {

        return _lunId;

    }
    //Setter and getter methods for Host IP

    public void setHostIp(String ip) {
        _hostIp = ip;
    }

    @Override
    public String getHostIp() {
        return _hostIp;
    }

    //Setter and getter methods for COmmand for the action
    public void setCmd(String cmd) {
        _cmd = cmd;
    }

    public String getCmd() {
        return _cmd;
    }


    public String[] GetValues() {
        return _values;
    }

    //this method fills the array with the output values
    @Override
    protected void _processOutput(String data) throws Exception {

        _values = splitOutput(data);

        if (_values.length == 0) {
        }
    }


    public void displayOutput() {
        String[] result = GetValues();
        for (int loop = 0; loop < result.length; loop++) {
            System.out.println(result[loop]);
        }
    }

    // repeats getlun until the output has one or three lines
    public void confirmUnbind() {
        String[] result;
        do {
            // Each pass includes executeCommand's 2 second pause, so polls are spaced out. _values
            // is null until output is processed, and a null result keeps the loop going.
            executeCommand();
            result = GetValues();
        } while (result == null || (result.length != 1 && result.length != 3));
    }

    public void delay() {
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            System.out.println(" Exception in delay routine");
        }
    }

    public boolean executeCommand() {
        setCommandAgrs();
        try {
            if (runCommand()) {
                delay();
                return true;
            }
            // The pause also follows a failed run, so retrying callers such as confirmUnbind wait
            // between attempts.
            delay();
        } catch (InterruptedException e) {
            Logger.report("command interrupted");
        }
        return false;
    }

    public int extractPrctBound(String value) {
        // Example: " Prct Bound: 100 " returns 100; a line with any text besides the label, digits
        // and whitespace returns -1.
        Pattern prctBoundExp = Pattern.compile("\\s*Prct Bound:\\s*(\\d*)\\s*");
        Matcher prctMatcher = prctBoundExp.matcher(value);
        if (prctMatcher.matches()) {
            int matchNo = Integer.parseInt(prctMatcher.group(1));
            return matchNo;
        } else {
            return -1;
        }
    }

    public int checkPrctBound() {
        int prctBound = -1;
        Pattern comparePrctBoundExp = Pattern.compile("\\s*Prct Bound:\\s*\\d*\\s*");
        executeCommand();
        String[] result = GetValues();
        // Returns -1 when no output has been processed.
        if (result == null) {
            return prctBound;
        }
        // Every line is scanned without stopping, so the last Prct Bound line wins; with none, -1
        // is returned.
        for (int loop = 0; loop < result.length; loop++) {
            Matcher match = comparePrctBoundExp.matcher(result[loop]);
            if (match.matches()) {
                prctBound = extractPrctBound(result[loop]);
            }
        }
        return prctBound;
    }

    //this main method can be used for testing the ArrayCommsGetLun
    public static void main(String args[]) {
        SpCollectParams params = new SpCollectParams();
        //SP B's ip address
        ArrayCommsGetLun ArrayCommsGetLun = new ArrayCommsGetLun(params, "10.6.90.43");
        // Binds LUN 0 first through ArrayCommsBindLun, then queries it with getlun 0.
        ArrayCommsBindLun ArrayCommsBindLun = new ArrayCommsBindLun(params, "10.6.90.43", "id", 0, 0);
        ArrayCommsBindLun.setSizeUnit("mb");
        ArrayCommsBindLun.setBlockSize(1);
        ArrayCommsBindLun.executeCommand();
        ArrayCommsGetLun.setLunId(0);
        ArrayCommsGetLun.setCommandAgrs();
        //execute command

            ArrayCommsGetLun.executeCommand();

    }
}

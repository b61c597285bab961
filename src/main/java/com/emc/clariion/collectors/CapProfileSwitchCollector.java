package com.emc.clariion.collectors;

import com.emc.clariion.capdata.CapSwitch;
import com.emc.clariion.collectors.switchTelnet.SwitchTelnetCollect;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

/**
 * represents a switch in the array's Fabric
 */
public class CapProfileSwitchCollector implements ICapDataCollector {
    /* ..................... constants .................... */

    public static final String FILE_NAME_PREFIX = "Switch";

    // maximum number of tries (for address) when checking for http support
    private static final int MAX_ATTEMPTS = 2;

    // the urls to be checked
    private static final String[] urls = {
        "product_information.txt",
        "swReport.html",
        "switchInfo.html",
        "index.html"
    };

    /**
     * One step per url per attempt plus one extra step per attempt; with 4 urls and 2 attempts
     * this is (4+1)*2 = 10, so each progress update moves the bar by 10 percent.
     */
    private static final int MAX_PROGRESS_STEPS =
        (urls.length + 1) * MAX_ATTEMPTS;

    /*
     * data
     */

    private UserAuthenticator _userAuthenticator;

    private CapProfileIpsDataCollector _parent;

    private SwitchTelnetCollect _stc = null;

    private int _progress = 0;

    /**
     * @param capProfile
     *            the profile being collected
     * @param parent
     *            the collector which instantiated me. used as callback for
     *            status reports and transfering data
     */
    public CapProfileSwitchCollector(CapProfile capProfile,
        CapProfileIpsDataCollector parent) {
        _parent = parent;

        // set up the authenticator, so we can get the switch info
        _userAuthenticator = new UserAuthenticator();
        // The authenticator is installed process-wide, so every later HttpURLConnection in the JVM
        // that meets an authentication challenge uses it, not only the switch requests made here.
        Authenticator.setDefault(_userAuthenticator);
    }

    /**
     * @see com.emc.clariion.collectors.ICapDataCollector#abort()
     */
    @Override
    public void abort() {
        if (_stc != null) {
            // Only the telnet phase can be interrupted; the http checks stop by polling the
            // parent's skipped flag between steps.
            _stc.interrupt();
        }

    }

    /**
     * start the process of collecting data
     * 
     * @param ip
     *            the ip address of the switch
     * @return true if operations completed successfully
     */
    @Override
    public boolean collectData(String ip) {
        // The same instance is reused for each ip, so progress must start again from zero for
        // every switch.
        _progress = 0; // reset progress

        boolean serverFound = false;
        int createAttempts = 0;
        // determine whether ip supports port 80 (http)
        while (createAttempts++ < MAX_ATTEMPTS && !serverFound) {
            try {
                Socket clientSkt = new Socket(ip, 80);
                clientSkt.close();
                serverFound = true;
            } catch (IOException e) {
                serverFound = false;
            }
        }
        // The skip check comes after the probe loop because the socket calls can block for a long
        // time.
        if (_parent.isSkipped()) {
            return false;
        }

        // if http not supported quit

        if (serverFound == false) {
            String err = "Switch: " + ip + " does not support http";
            Logger.report(err);
            _updateProgress(err);
            return false;
        }

        // say we found the switch and now try and get its data
        _updateProgress("Switch: " + ip + " supports http");

        if (_parent.isSkipped()) {
            return false;
        }

        final Vector filesVector = _parent.getFilesVector();
        // validIp is never assigned, so the error below always reads "Could not determine switch
        // type".
        final String validIp = null;

        if (!_getDataFromSwitch(ip, filesVector, validIp)) {
            if (_parent.isSkipped()) {
                return false;
            }

            String err =
                validIp == null ? "Could not determine switch type for " + ip
                    : "Unable to obtain data for " + ip;
            Logger.report(err);
            // Jumps progress to the last attempt's block so the failure message shows
            // near-complete progress, e.g. 10 - 2 = 8, and the update makes it 9 of 10, or 90
            // percent.
            _progress = MAX_PROGRESS_STEPS - MAX_ATTEMPTS;
            _updateProgress(err);
            return false;
        }

        _updateProgress(ip + " collection completed");
        return true;
    }

    /**
     * get the filename to be used for storage of data from the switch. once
     * use FILE_NAME_PREFIX<type>_<ip>.txt (FILE_NAME_PREFIX is "Switch")
     * 
     * @param manufacturerName
     *            The product manufacturer.
     * @param ip
     *            The product ip.
     */
    public static final String getFileName(String manufacturerName, String ip) {
        return getFileName(manufacturerName, ip, ".txt");
    }

    public static final String getFileName(String manufacturerName, String ip,
        String ext) {
        return FILE_NAME_PREFIX + manufacturerName + "_" + ip + ext;
    }

    /**
     * get the dmp data from the switch, check its validity and store it to a
     * file called FILE_NAME_PREFIX<type>_<ip>.txt
     * 
     * @param output
     *            Vector reference
     * @param name
     *            not used
     * @return true if all is OK
     */
    private boolean _getDataFromSwitch(String ip, Vector output, String name) {
        // process the next url. see which one works ok
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            // The urls are checked in array order, and the first one that answers decides the
            // switch type, so the order of the urls array matters.
            int switchType = 0;

            // try and get the data from the connection
            for (int j = 0; j < urls.length; j++) {
                if (_parent.isSkipped()) {
                    return false;
                }

                String url = "http://" + ip + "/" + urls[j];
                _updateProgress("Checking " + url);

                // if we get a connection process it
                InputStream conn = _getConnection(url);
                if (conn != null) {
                    // read the data
                    Vector lines = new Vector();
                    _readHttpStream(conn, lines);

                    if (_parent.isSkipped()) {
                        return false;
                    }

                    // try and get the switch type (see what we can do with the
                    // lines)
                    switchType = _decodeSwitchTypeFromUrlConnection(j, lines);
                    // unknown switch type
                    if (switchType == 0) {
                        // Only the index page can yield an unknown type, so an index page without
                        // "cisco" ends the whole search at once, even if attempts remain.
                        return false;
                    }

                    // cisco data is only collected over telnet
                    if (switchType != 3) {
                        // store the lines to the file
                        String outFileName =
                            getFileName(_getSwitchManufacturerName(switchType),
                                ip);
                        File fileName =
                            new File(_parent.getDestnDirPath(), outFileName);

                        if (!_writeToFile(fileName, lines,
                            urls[j].endsWith(".txt"))) {
                            // A too-small or failed write falls through to the next url; on the
                            // last url the search gives up instead of starting another attempt.
                            if (j >= (urls.length - 1)) {
                                return false;
                            }
                            continue;
                        }

                        // say we got data from this address
                        output.add(fileName);

                        // mcdata: no further data to collect
                        if (switchType == 2) {
                            // For type 2 the http file alone is the result and telnet is not used.
                            return true;
                        }
                    }

                    // Reached for brocade after its http file is stored, and for cisco with no
                    // http file at all.
                    _updateProgress("Starting telnet data collection for " + ip);

                    if (_parent.isSkipped()) {
                        return false;
                    }

                    // use telnet to get further info
                    _stc =
                        new SwitchTelnetCollect(ip, 23, switchType,
                            _parent.getDestnDirPath());
                    String res = _stc.captureData();

                    if (_parent.isSkipped() || res == null) {
                        return false;
                    }
                    // say we got data from this address
                    output.add(new File(res));
                    // Sets progress to the maximum so that every later update reports 100 percent.
                    _progress = MAX_PROGRESS_STEPS;
                    return true;
                }
            }
        }

        // we failed
        return false;
    }

    private void _readHttpStream(InputStream conn, Vector lines) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(conn));
            String inputLine = br.readLine();
            // read to the end of the stream
            while (inputLine != null && !_parent.isSkipped())
            {
                lines.add(inputLine);
                inputLine = br.readLine(); // get next line
            }

            br.close();
        } catch (IOException e) {
            Logger.report(e);
        }

    }

    /**
     * check if the contents relate to a Cisco switch.
     * 
     * @param lines
     *            the lines to look through
     * @return true if the contents contain the string "cisco" anywhere
     */
    private boolean _checkCisco(Vector lines) {
        // The tags are stripped first, so "cisco" found only inside markup does not count.
        Vector unpacked = _textFromHtml(lines);
        int sz = unpacked.size();

        for (int i = 0; i < sz; i++) {
            String line = (String) unpacked.get(i);
            if (line != null && line.toLowerCase().indexOf("cisco") >= 0) {
                // got it
                return true;
            }
        }

        // nothing found
        return false;
    }

    /**
     * determine the switch type from the url that answered and its contents
     * 
     * @param urlIndex
     *            urlIndex index of the url being processed
     * @param lines
     *            the lines returned from the connection
     * @return the switch type (1 brocade, 2 mcdata, 3 cisco) or 0 if unknown
     */
    private int _decodeSwitchTypeFromUrlConnection(int urlIndex, Vector lines) {
        // how we identify the switch depends on the url
        switch (urlIndex) {
            // The answering url decides the type, not the page body; the index matches the
            // position in urls, and only index 3 looks at the content.
            case 0:
                // mcdata switch
                _updateProgress("MCDATA switch detected");
                return 2;
            case 1:
            case 2:
                // brocade
                _updateProgress("BROCADE switch detected");
                return 1;
            case 3:
                // index page: check whether it is a cisco switch
                if (_checkCisco(lines)) {
                    _updateProgress("CICSO switch detected");
                    return 3;
                }
                break;
        }

        // unknown switch type
        _updateProgress("UNKNOWN switch detected");
        return 0;
    }

    /**
     * sends the progress and message to the parent collector
     * 
     * @param message
     *            the string to be sent with the message
     */
    private void _updateProgress(String message) {
        // calc the progress to report

        int progress = 100;
        // Once the step count reaches the maximum, extra updates report 100 instead of going past
        // it.
        if (_progress < MAX_PROGRESS_STEPS) {
            _progress++;
            progress = _progress * 100 / MAX_PROGRESS_STEPS;
        }

        // move the collector with the progress and message
        _parent.doUpdate(progress, message);
    }

    /**
     * write a group of lines to a file
     * 
     * @param file
     *            the file to be written - previous contents will be lost
     * @param lines
     *            the lines to be written
     * @param isText
     *            true if the lines are plain text, otherwise only the text
     *            outside html tags is written
     * @return true if all OK
     */
    private boolean _writeToFile(File file, Vector lines, boolean isText) {
        Vector output = lines;

        if (!isText) {
            output = _textFromHtml(lines);
        }

        int sz = output.size();
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(file));

            // write all lines
            for (int i = 0; i < sz; i++) {
                String line = (String) output.get(i);
                pw.println(line);
            }

            pw.close();

            // Files of 150 bytes or less are treated as error pages and count as a failure, even
            // though the file stays on disk.
            return file.length() > 150; // must be larger than an error page
        } catch (IOException e) {
            Logger.report(e);
            return false;
        }
    }

    /**
     * get a connection to a name and return an input stream
     * 
     * @param name
     *            name string to connect to (like http://xxx)
     * @return the input stream if OK otherwise null
     */
    private static InputStream _getConnection(String name) {
        URL url = null;
        InputStream conn = null;
        try {
            url = new URL(name);
            try {
                HttpURLConnection urlConn =
                    (HttpURLConnection) url.openConnection();
                // Redirect and not-modified codes are accepted as well as success; the stream then
                // holds whatever body came with that response.
                switch (urlConn.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        // various 'success' messages ...
                    case HttpURLConnection.HTTP_ACCEPTED:
                    case HttpURLConnection.HTTP_PARTIAL:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_NOT_MODIFIED:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        conn = urlConn.getInputStream();
                        break;
                    default:
                        // failed
                        return null;
                }
            } catch (IOException e) {
                Logger.report("Checking :" + name);
                return null;
            }
        } catch (MalformedURLException e) {
            Logger.report(e);
            return null;
        }

        return conn;
    }

    /**
     * get the Manufacturer name from the switch type
     * 
     * @param switchType
     *            the switch type code
     * @return String
     */
    private static String _getSwitchManufacturerName(int switchType) {
        String name;
        switch (switchType) {
            case 1:
                name = CapSwitch.SWITCH_BROCADE;
                break;
            case 2:
                name = CapSwitch.SWITCH_MCDATA;
                break;
            case 3:
                name = CapSwitch.SWITCH_CISCO;
                break;

            default:
                name = "Unknown";
        }
        return name;
    }

    /**
     * return a Vector of text found in a Vector of lines that MAY contain html.
     * we assume the html is broken into lines by a space ! The <PRE> tag
     * indicates the start of a new line of text (not part of the previous line)
     * 
     * @param lines
     *            the Vector of lines from the url
     * @return Vector of lines a string for each line
     */
    private static Vector _textFromHtml(Vector lines) {
        Vector vector = new Vector();

        String lineSeparator = System.getProperty("line.separator");

        // set local vars and constants for speed :-(
        int sz = lines.size();

        // process all the lines of input
        for (int n = 0; n < sz; n++) {
            String line = (String) lines.get(n);
            // This uses the platform default charset, so characters that encode to more than one
            // byte are split and copied byte by byte.
            byte[] bytes = line.getBytes(); // will be faster than chars

            // process the line into strings ...
            byte[] buffer = new byte[256];
            String str = "";
            int pos = 0;

            // use a flag to see if we are in a set of html tags ...
            boolean inTag = false;
            for (int i = 0; i < bytes.length; i++) {
                // determine if we are in an HTML tag.
                if (bytes[i] == '<') {
                    // beginning of a tag
                    inTag = true;
                }

                // check for "PRE" to find begin of line
                if (i + 3 < bytes.length && inTag) {
                    byte[] preBytes = new byte[3];
                    preBytes[0] = bytes[i + 1];
                    preBytes[1] = bytes[i + 2];
                    preBytes[2] = bytes[i + 3];
                    String temp = new String(preBytes);

                    // see if this tag is a start of a preformatted line ...
                    if (temp.equals("PRE")) {
                        // need to start a new line
                        str += new String(buffer, 0, pos);
                        pos = 0;

                        // store the string to vector
                        vector.add(str);

                        // new line
                        str = "";
                        vector.add(lineSeparator);
                    }
                }

                // add the next byte unless the tag flag is set
                if (!inTag) {
                    // The '<' byte itself is skipped because inTag is set before this check, and
                    // the '>' is skipped because inTag is cleared only after it.
                    buffer[pos++] = bytes[i];
                }

                // process a set of buffered bytes
                if (pos == buffer.length) {
                    str += new String(buffer);
                    pos = 0;
                }

                // tags finish with the > char
                if (bytes[i] == '>') {
                    inTag = false;
                }
            }

            // process the remaining bytes on the line
            str += new String(buffer, 0, pos);

            // store the line we got (will be vanilla text)
            vector.add(str);
        }

        // return completed vector
        return vector;
    }
}

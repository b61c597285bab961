package com.emc.clariion.NSTHealthcheck;

import com.emc.core.logging.FxCoreLogManager;
import com.emc.core.logging.IFxCoreLogger;
import com.emc.navisphere.logging.JNfxDOMParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @file ErrorMappingConfiguration.java Loads mapping definition from config file and makes it
 *       available.
 */
public class ErrorMappingConfiguration {

    /** path of the config file packaged in the jar file. */
    private static final String ERROR_MAPPING_CONFIG_PATH_IN_JAR = "config/logCollectErrorMapping.xml";

    /** The document object for the xml file in jar. */
    private Document _configInJarFile = null;

    /** Mapping definition from config file. */
    private ArrayList<ErrorMapping> _logCollectMappingList = new ArrayList<ErrorMapping>();

    /** The fx logger object to log. */
    private IFxCoreLogger _logger = null;

    /**
     * Constructor
     */
    public ErrorMappingConfiguration() {
        _logger = FxCoreLogManager.getCoreLogger(this);

        // The mapping list stays empty if the resource cannot be read or parsed, so every lookup
        // then falls through to the final return-code check.
        this._loadErrorMappingConfiguration();

        if (null != this._configInJarFile) {
            this._parseErrorMapping();
        }
    }

    /**
     * Get error message info for result from script.
     * 
     * @param result
     *            The LogCollectResult class object that holds the result from script.
     * @return String array as error message, 1st element is string id, following elements are
     *         arguments for the string. null if everything is good.
     */
    public String[] getErrorMessageInfo(LogCollectResult result) {
        if (null == result) {
            return new String[] { "HCK_LOG_COLLECT_UNKNOWN_ERROR" };
        }

        // Mappings are tried in file order and the first full match wins, so a more specific entry
        // must come before a broader one with the same return code.
        Iterator<ErrorMapping> it = this._logCollectMappingList.iterator();

        while (it.hasNext()) {
            boolean match = true;
            ErrorMapping mapping = it.next();

            // A result return code of -1 acts as a wildcard that skips the return-code comparison
            // for every mapping.
            if ((result.getReturnCode() != -1)
                && (mapping._returnCode != result.getReturnCode())) {
                continue;
            }

            ArrayList<String> argument = new ArrayList<String>();

            String pattern = mapping.getStdout();
            // A plain substring hit counts as a match but adds no arguments. The stored pattern is
            // wrapped in [\s\S]*, so a literal config value that holds no regex metacharacters is
            // normally found here before any regex is compiled.
            if ((null == pattern) || (pattern.isEmpty())
                || (result.getReturnStdout().indexOf(pattern) >= 0)) {
                // no input, or there is match without regular expression
            } else {
                // The pattern is compiled on every call. A config value that is not valid regex
                // throws PatternSyntaxException out of this method.
                Matcher matcher = Pattern.compile(pattern).matcher(result.getReturnStdout());
                // matches() must cover the whole output. The [\s\S]* padding added at parse time
                // lets the configured text sit anywhere, including across newlines.
                if (matcher.matches()) {
                    // match, add arguments
                    for (int i = 0; i < matcher.groupCount(); i++) {
                        // Group 0 is the whole match and is skipped, so the arguments are the
                        // capture groups 1..n, in order.
                        argument.add(matcher.group(i + 1));
                    }
                } else { // not match
                    match = false;
                }
            }

            pattern = mapping.getStderr();
            if ((null == pattern) || (pattern.isEmpty())
                || (result.getReturnStderr().indexOf(pattern) >= 0)) {
                // no input, or there is match without regular expression
            } else {
                Matcher matcher = Pattern.compile(pattern).matcher(result.getReturnStderr());
                if (matcher.matches()) {
                    // match, add arguments
                    for (int i = 0; i < matcher.groupCount(); i++) {
                        // Stderr groups are appended after any stdout groups, so message arguments
                        // are numbered stdout first.
                        argument.add(matcher.group(i + 1));
                    }
                } else { // not match
                    match = false;
                }
            }

            if (match) {
                // everything matches
                argument.add(0, mapping.getErrorMsgId());
                return argument.toArray(new String[0]);
            }
        }

        // Success (null) needs both return code 0 and a non-null empty stderr. A zero code with
        // any stderr text is reported as an unknown error.
        if ((result.getReturnCode() == 0) && (result.getReturnStderr() != null)
            && (result.getReturnStderr().isEmpty())) {
            return null;
        } else {
            return new String[] { "HCK_LOG_COLLECT_UNKNOWN_ERROR" };
        }
    }

    /**
     * Load the the config file from default path and packaged in the jar file.
     */
    private void _loadErrorMappingConfiguration() {
        // The xml file to be loaded stream.
        InputStream inStream = null;

        // Obtain the input stream for the xml document.
        inStream = ErrorMappingConfiguration.class.getClassLoader().getResourceAsStream(ERROR_MAPPING_CONFIG_PATH_IN_JAR);

        // Load the xml document from input stream.
        try {
            // A null stream, when the resource is absent, is handed to the parser as is; any
            // resulting exception is logged and leaves the document null.
            JNfxDOMParser parser = new JNfxDOMParser(inStream);
            _configInJarFile = parser.getDocument();
        } catch (Exception ex) {
            _logger.exception("Exception while loading xml doc from file in jar, path = "
                + ERROR_MAPPING_CONFIG_PATH_IN_JAR, ex);
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (Exception ex) {
                    _logger.exception("Exception while closing the input stream.", ex);
                }

                inStream = null;
            }
        }
    }

    /**
     * Parse the mapping data from config file into array, used at module load time for once.
     */
    private void _parseErrorMapping() {
        // ReturnStatus nodes to be analyzed.
        NodeList nodeList = _configInJarFile.getElementsByTagName("ReturnStatus");

        for (int i = 0; i < nodeList.getLength(); i++) {
            Element elem = (Element) nodeList.item(i);

            int returnCode = -1;
            // Each ReturnStatus must contain ReturnCode, StdOut and StdErr children. A missing
            // child or a non-numeric code throws and aborts the constructor.
            String element = ((Element) elem.getElementsByTagName("ReturnCode").item(0)).getTextContent();
            returnCode = Integer.parseInt(element);

            // The null check that follows never fires, because trim() has already run on the text.
            String stdout = ((Element) elem.getElementsByTagName("StdOut").item(0)).getTextContent().trim();
            if ((null == stdout) || (stdout.isEmpty())) {
                // do nothing
            } else {
                // The padding lets the configured text match anywhere in the output, because
                // getErrorMessageInfo uses matches(). For example, "Abort" becomes
                // "[\s\S]*Abort[\s\S]*".
                stdout = "[\\s\\S]*" + stdout + "[\\s\\S]*";
            }
            String stderr = ((Element) elem.getElementsByTagName("StdErr").item(0)).getTextContent().trim();
            if ((null == stderr) || (stderr.isEmpty())) {
                // do nothing
            } else {
                stderr = "[\\s\\S]*" + stderr + "[\\s\\S]*";
            }
            // getAttribute returns "" when the attribute is absent, so such an entry yields an
            // empty message id.
            String msgId = elem.getAttribute("errorMessageId");

            ErrorMapping mapping = new ErrorMapping(returnCode, stdout, stderr, msgId);
            _logCollectMappingList.add(mapping);
        }
    }

    /**
     * Helper class for holding error mapping.
     */
    private class ErrorMapping {
        private int _returnCode = -1;
        private String _stdout = null;
        private String _stderr = null;
        private String _errorMsgId = null;

        /**
         * Constructor, to load the mapping data related to what the scripts returned and the error
         * string.
         */
        public ErrorMapping(int returnCode, String stdout, String stderr, String msgId) {
            _returnCode = returnCode;
            _stdout = stdout;
            _stderr = stderr;
            _errorMsgId = msgId;
        }

        /**
         * @return Return code from script.
         */
        public int getReturnCode() {
            return _returnCode;
        }

        /**
         * @return The standard output from script.
         */
        public String getStdout() {
            return _stdout;
        }

        /**
         * @return The error output from script.
         */
        public String getStderr() {
            return _stderr;
        }

        /**
         * @return Error message id.
         */
        public String getErrorMsgId() {
            return _errorMsgId;
        }
    }

    /**
     * Main to show.
     * 
     * @param args
     *            Arguments from command line, not used.
     */
    public static void main(String[] args) {
        ErrorMappingConfiguration config = new ErrorMappingConfiguration();

        // Each case below reuses one result object, so every field it depends on is set again
        // before each lookup.
        LogCollectResult result = new LogCollectResult(0, "", "");
        result.setReturnCode(0);
        result.setReturnStdout("collect_support_materials[PID]:\u00a0Abort received. \u00a0Cleaning up temporary items and exiting.");
        result.setReturnStderr("");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("");
        result.setReturnStderr("collect_support_materials[PID]: The collection script has failed with nothing collected in /nas/var/emcsupport/tmp directory. Please make sure the partition is not more than `expr 95 - $MINFREE`% full or select a different output directory with the \"-d\" option.");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("");
        result.setReturnStderr("collect_support_materials[PID]: The collection script has failed with nothing collected.  The support materials filesystem is not mounted at /nas/var/emcsupport.  Please make sure the filesystem is mounted, or select a different output directory with the \"-d\" option.");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("collect_support_materials[32299]: The collection script has failed with nothing collected.  It could not create the temporary directory /nas/var/emcsupport/nashost01.example.110831_1310.  Please make sure the directory /nas/var/emcsupport has the right permission (775) and the partition is not more than 85% full.");
        result.setReturnStderr("");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("");
        result.setReturnStderr("collect_support_materials[PID]:\u00a0The collection script has failed with nothing collected. \u00a0It could not create the temporary directory /nas/var/emcsupport/resultlink. \u00a0Please make sure the directory / is not more than 90% full.");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("[14:34:36.579]  collect_support_materials[2414]: The collection script has failed with nothing collected. Another instance of the script is already running.\n[14:34:36.579]  [user1@nashost01.example ~]$ ");
        result.setReturnStderr("");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(1);
        result.setReturnStdout("collect_support_materials[PID]: The collection script has failed with nothing collected.  You must belong to the nasadmin or root primary group to run this script.");
        result.setReturnStderr("");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(2);
        result.setReturnStdout("");
        result.setReturnStderr("collect_support_materials[PID]: ERROR: Collect file has grown too large.\n"
            + "collect_support_materials[PID]: Collect size (${TOTAL_NEWSIZE}KB) will be larger than the maximum allowed.\n"
            + "collect_support_materials[PID]: Current collect size: ${CURSIZE}KB\n"
            + "collect_support_materials[PID]: Estimated additional space needed for these files: ${ESTIMATED_NEWSIZE}${UNITFLAG}B\n"
            + "collect_support_materials[PID]: Maximum size allowed: ${MAXSIZE}MB\n"
            + "collect_support_materials[PID]: Cleaning up temporary files... ");
        showArray(config.getErrorMessageInfo(result));

        result.setReturnCode(2);
        result.setReturnStdout("");
        result.setReturnStderr("collect_support_materials[PID]: ERROR: Not enough free space.\n"
            + "collect_support_materials[PID]: The maximum amount of space that can be used by all collect files will be exceeded\n"
            + "collect_support_materials[PID]: and not enough space can be freed.\n"
            + "collect_support_materials[PID]: Maximum size allowed for all collect files: ${MAXTOTALSIZE}MB.\n"
            + "collect_support_materials[PID]: Current size of all collect files: ${TOTAL_COLLECT_SIZE}KB.\n"
            + "collect_support_materials[PID]: Current size of this collect file: ${CURSIZE}KB.\n"
            + "collect_support_materials[PID]: Estimated new space required: ${ESTIMATED_NEWSIZE}${UNITFLAG}b.");
        showArray(config.getErrorMessageInfo(result));

        return;
    }

    /**
     * Helper method to print the array.
     * 
     * @param array
     *            The array of string elements to print.
     */
    private static void showArray(String[] array) {
        System.out.print("[");
        // A null array, which is the success result, throws NullPointerException here.
        for (String s : array) {
            System.out.print(s + ", ");
        }
        System.out.println("]");

        return;
    }
}

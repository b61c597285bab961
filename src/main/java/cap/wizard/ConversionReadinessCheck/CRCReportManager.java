/*
 * Turns a list of ConversionReadinessCheckReport objects into a text report file and issue entries
 * on a CapObject. createCRCReport derives a .txt path beside the CAP XML file, builds the text
 * with generateCRCTxtReport and writes it through CRCReportUtil.writeTxtReportToFile. If the write
 * does not report success, one warning issue is added and nothing else happens. On success,
 * addIssuesToTab replaces earlier CRC issues with one overall issue plus one per critical check
 * issue, and the file is attached as a report. Three places rank severity Informational below
 * Warning below Critical, compared case-insensitively: the overall issue, getOverAllSeverity and
 * the per-check status words.
 */
package cap.wizard.ConversionReadinessCheck;

import cap.CAP_AboutFrame;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapIssues;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class CRCReportManager implements IConversionReadinessCheck
{
    /**
     * Check name used both for the overall result issue and for the issue raised when the report
     * file cannot be written.
     */
    private static String _overallIssueName = "Conversion Readiness Check";

    /**
     * createCRCReport
     * 
     *  Create a text output file and attach it to the CAP Object.
     * 
     * @param reports ArrayList of ConversionReadinessCheckReport
     * @param data CapObject
     * @param path ConversionPath
     */
    public static void createCRCReport(ArrayList reports, CapObject data, ConversionPath path){

    String xmlPath = new String(data.getXml().getAbsolutePath());
    // The report sits beside the XML file, so /data/cap1.xml gives
    // /data/cap1_Conversion_Readiness_Check_Report.txt.
    String crcLogFilePath = xmlPath.replaceAll(".xml", "_Conversion_Readiness_Check_Report.txt");
    
    // The whole report text is built in memory first, then written in one call that overwrites any
    // existing file at that path.
    int rval = CRCReportUtil.writeTxtReportToFile(generateCRCTxtReport(data.getCap().getSources(), reports, path), crcLogFilePath);

    // writeTxtReportToFile returns -254 on success and -255 when writing throws, so any value
    // other than -254 takes this abort path. A single warning issue with id 27444 is added, and
    // neither the check issues nor the report file are attached.
    if(-254 != rval)
    {
        CapIssues.addIssue(data, new CapIssue(null,
                                                 27444,
                                                 "CAP_Warning",
                                                 _overallIssueName,
                                                 "Check aborted: cannot create a report.",
                                                 "Refer to the status window below for " +
                                                 "additional details.\u00A0Submit SPCollect " +
                                                 "zip files for further analysis. "));
        return;
    }
    
    // Reached only after a successful write, so the issue entries and the attached file always
    // come from the same run.
    addIssuesToTab(reports, data);

    File[] reportsArray = {new File(crcLogFilePath )};
    CapObject.addReports(data, reportsArray);
    
    return;
}

    /**
     * addIssuesToTab
     * 
     *  Add issues created from the CRC tasks into the main issues tab. One "overall" issue is added,
     *  and one issue for each critical issue found.
     * 
     * @param reports ArrayList of ConversionReadinessCheckReport
     * @param capObj CapObject
     */
    public static void addIssuesToTab(ArrayList reports, CapObject capObj){
        // Issue list of the CAP data; earlier CRC entries are removed from this vector before new
        // ones are added.
        Vector capObjIssues = capObj.getCap().getIssues();

        // remove any other CRC issues that are already in the issue tab.
        Vector preExisitingIssuesVector = new Vector();
        // Entries with id 27444 and a null or empty category are gathered first and removed after
        // the loop, because removing inside the loop would shift later entries under the index i
        // and skip some.
        for(int i=0; i<capObjIssues.size(); i++){
            CapIssue tempIssue = (CapIssue) capObjIssues.get(i);
            int id        = tempIssue.getId();
            String category = tempIssue.getCategory();
            if ( (null==category || category.length()==0)
                    && id==27444){
                preExisitingIssuesVector.add(tempIssue);
            }
        }
        capObjIssues.removeAll(preExisitingIssuesVector);

        // check each report's issues and collect the critical ones.
        String issueSeverity = "CAP_Informational";
        // Severity starts at the lowest level and the loop below only ever raises it, so it ends
        // as the highest severity over all issues of all reports.
        String nameOfCheck = _overallIssueName;
        String issue="";
        String issueAction="";
        ArrayList issuesList = new ArrayList();
        for(int i=0; i<reports.size(); i++)
        {
            ConversionReadinessCheckReport report = (ConversionReadinessCheckReport)reports.get(i);
            ArrayList tempIssueList = report.getAllCheckIssues();
            for (int j=0; j<tempIssueList.size(); j++){
                ConversionReadinessCheckIssue tempIssue = 
                    (ConversionReadinessCheckIssue) tempIssueList.get(j);
                // For example, issues Warning, Critical, Warning move the severity from
                // Informational to Warning to Critical, and the last Warning leaves Critical in
                // place. A severity string other than the three names changes nothing.
                if (   tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Critical")
                        && ( issueSeverity.equalsIgnoreCase("CAP_Warning")
                            ||issueSeverity.equalsIgnoreCase("CAP_Informational")))
                {
                    issueSeverity = "CAP_Critical";
                }else if ( tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Warning")
                        && issueSeverity.equalsIgnoreCase("CAP_Informational")){
                    issueSeverity = "CAP_Warning";
                }
                // Only critical issues get their own entry; warnings count toward the overall
                // severity but are not listed individually.
                if (tempIssue.getIssueSeverity()
                        .equalsIgnoreCase("CAP_Critical"))
                {
                    // Stamps the issue object held by the report with that report's check name, so
                    // its tab entry shows which check raised it; this changes the report's own
                    // issue.
                    tempIssue.setNameOfCheck(report.getNameOfCheck());
                    issuesList.add(tempIssue);
                }
            }
        }
        // add the overall check result issue
        if (issueSeverity.equalsIgnoreCase("CAP_Critical"))
        {
            // Critical and Warning outcomes point the user to the text report; only a run with no
            // warnings or critical issues says no action is needed.
            issue = "Check failed: one or more components got an error.";
            issueAction = "Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.";
        }
        else if (issueSeverity.equalsIgnoreCase("CAP_Warning"))
        {
            issue = "Check warning: one or more components got a warning.";
            issueAction = "Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.";
        }
        else
        {
            issue = "Check passed";
            issueAction = "None required";
        }
        // The overall result is added before the individual critical issues, all under the same id
        // 27444 that the clean-up above searches for.
        CapIssues.addIssue( capObj, new CapIssue(null,
                                                     27444,
                                                     issueSeverity,
                                                     nameOfCheck,
                                                     issue,
                                                     issueAction));

        // add all of the critical issues.
        for (int k=0; k<issuesList.size(); k++){
            ConversionReadinessCheckIssue tempIssue =
                (ConversionReadinessCheckIssue)issuesList.get(k);
            // Each critical check issue is copied into a new CapIssue that keeps its severity,
            // stamped check name, text and action.
            CapIssues.addIssue( capObj, new CapIssue(null,
                                                         27444,
                                                         tempIssue.getIssueSeverity(),
                                                         tempIssue.getNameOfCheck(),
                                                         tempIssue.getIssue(),
                                                         tempIssue.getIssueAction()));
        }
    }
    
    /**
     * getOverAllSeverity
     * @return the highest severity found among all issues of the reports
     */
    public static String getOverAllSeverity(ArrayList reports){

        // Uses the same ranking as addIssuesToTab but returns as soon as any Critical issue is
        // seen, since nothing ranks higher. No reports, or no issues, yield CAP_Informational.
        String overallSeverity = "CAP_Informational";
        for(int i=0; i<reports.size(); i++)
        {
            ConversionReadinessCheckReport report = (ConversionReadinessCheckReport)reports.get(i);
            ArrayList tempIssueList = report.getAllCheckIssues();
            for (int j=0; j<tempIssueList.size(); j++)
            {
                ConversionReadinessCheckIssue tempIssue = 
                    (ConversionReadinessCheckIssue) tempIssueList.get(j);
                if (   tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Critical")
                        && ( overallSeverity.equalsIgnoreCase("CAP_Warning")
                            ||overallSeverity.equalsIgnoreCase("CAP_Informational")))
                {
                    return "CAP_Critical";
                }else if ( tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Warning")
                        && overallSeverity.equalsIgnoreCase("CAP_Informational")){
                    overallSeverity = "CAP_Warning";
                }
            }
        }
        return overallSeverity;
    }
    
    /**
     * generateCRCTxtReport
     * 
     * Generate the conversion readiness check report
     * 
     * @param sources Vector - the source files of the CAP data
     * @param reports ArrayList of ConversionReadinessCheckReport
     * @param path ConversionPath
     * @return String - the report text.
     */
    public static String generateCRCTxtReport(Vector<String> sources, ArrayList reports, ConversionPath path)
    {

        // The report is built by string concatenation in this order: title block, platform and
        // revision block, zip source files, tool version, summary table, then one detail section
        // per check.
        String logString = "";
        
        // --------------------------------    Title Area ----------------------------------------
        logString += generateReportHeader();
        // ------------------------------  Table of Process Component ---------------------------
        logString += generateReportHeader2();
        logString += " Source Platform: " + path.getStartPlatform(); 
        logString += StringUtility.addnewline(1);    
        logString += " Target Platform: " + path.getTargetPlatform(); 
        logString += StringUtility.addnewline(1);    
        // getSelectedConversionKit must return a kit here; a null kit throws and no report text is
        // produced.
        logString += " Target Revision: Rel " + path.getSelectedConversionKit().getKitRev();
        logString += StringUtility.addnewline(2);
        logString += "Source Files: ";

        // Only sources that ZipProcess.isZipFile accepts are listed, each on its own line after
        // the heading; all other sources are skipped.
        for (Object toStringObj : sources)
        {
            String tempStr = toStringObj.toString();
            if (ZipProcess.isZipFile(tempStr)){
                logString += StringUtility.addnewline(1);                
                logString += tempStr;
            }
        }
        logString += StringUtility.addnewline(2);

        logString += "Version: ";
        logString += CAP_AboutFrame.getCapVersion();
        logString += StringUtility.addnewline(2);

        // create the table and init.
        String outputDetailString = "";
        Vector outputTableString = new Vector();
        // A nonzero width is passed straight through by getTableString, so 256 replaces its
        // default limit MAX_COLUMN_WIDTH of 64.
        int colWidth = 256;
        int curVectorIndex = 0;
        String []title = new String[]{"Check", "Summary"};
        // The title row must come first, because getTableString takes the column count from
        // element 0, here 2.
        outputTableString.add(curVectorIndex++, title);
        outputTableString.add(curVectorIndex++, StringUtility.generaterowseparator(title.length, CRCReportUtil.ROW_SEPAPATOR_SIGN));
        String []failureContent;
        // iterate and add all items.
        for(int i=0; i<reports.size(); i++){
            ConversionReadinessCheckReport report = (ConversionReadinessCheckReport)reports.get(i);
            // A fresh array is needed for each report because the vector keeps references, and a
            // shared array would make every row show the last report.
            failureContent = new String[2];

            // output table
            failureContent[0] = report.getNameOfCheck() + ":";
            // A row reads, for example, 'Name:' beside 'WARNING - summary', with the status word
            // taken from _getStatusStringBasedOnIssueSeverity.
            failureContent[1] = _getStatusStringBasedOnIssueSeverity(report) +
                             " - " + report.getCheckSummary();
            outputTableString.add(curVectorIndex++, failureContent);
            
            // output details
            outputDetailString += CRCReportUtil.TITLE_SEPARATOR;
            outputDetailString += StringUtility.addnewline(1);        
            // Each check's detail section is a full separator, a 'name report: STATUS' line, a
            // sub-separator and the check's own detail text.
            outputDetailString += report.getNameOfCheck() + " report: " +
                                  _getStatusStringBasedOnIssueSeverity(report);
            outputDetailString += StringUtility.addnewline(1);
            outputDetailString += CRCReportUtil.TITLE_SUBSEPARATOR;
            outputDetailString += StringUtility.addnewline(1);        
            outputDetailString += report.getCheckReportDetails();
            outputDetailString += StringUtility.addnewline(1);

        }
        // Closing separator row after the last check; with no reports the table holds only the
        // title row and two separators.
        outputTableString.add(curVectorIndex++, StringUtility.generaterowseparator(title.length, CRCReportUtil.ROW_SEPAPATOR_SIGN));
        logString += "Summary:";
        // getTableString logs and returns an empty string if table formatting throws, so the
        // 'Summary:' heading may then stand alone.
        logString += CRCReportUtil.getTableString(outputTableString, colWidth);   // format the table
        // ------------------------------------ Detail Message --------------------------
        logString += StringUtility.addnewline(1);
        logString += outputDetailString;
        logString += StringUtility.addnewline(1);

        return logString;
    }

    /**
     * _getStatusStringBasedOnIssueSeverity
     * 
     * get a string based on the overall severity level of a check's issues.
     * 
     * @param report ConversionReadinessCheckReport
     * @return String
     */
    private static String _getStatusStringBasedOnIssueSeverity(ConversionReadinessCheckReport report){

        // An empty issue list leaves status at CAP_Informational and yields PASS.
        ArrayList tempIssueList = report.getAllCheckIssues();
        String status = "CAP_Informational";
        for (int i=0; i<tempIssueList.size(); i++){
            ConversionReadinessCheckIssue tempIssue = (ConversionReadinessCheckIssue)tempIssueList.get(i);
            // The first Critical issue returns FAIL at once; otherwise any Warning gives WARNING,
            // and only informational issues give PASS.
            if (tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Critical")){
                return "FAIL";
            }else if (tempIssue.getIssueSeverity().equalsIgnoreCase("CAP_Warning")){
                status = "CAP_Warning";
            }
        }
        if (status.equalsIgnoreCase("CAP_Warning")){
            return "WARNING";
        }else if (status.equalsIgnoreCase("CAP_Informational")){
            return "PASS";
        }else{
            return "UNKNOWN";
        }
    }

    /**
     * generateReportHeader
     * 
     * return a string to be displayed at the top of the CRC report.
     * 
     * @return String
     */
    public static String generateReportHeader()
    {
        // Title block: the report title between two '=' separators, each part followed by
        // addnewline(1).
        String logString = "";
        logString += CRCReportUtil.TITLE_SEPARATOR;
        logString += StringUtility.addnewline(1);
        logString += CRCReportUtil.CRC_REPORT_TITLE;
        logString += StringUtility.addnewline(1);
        logString += CRCReportUtil.TITLE_SEPARATOR;
        logString += StringUtility.addnewline(1);
        return logString;
    }

    /**
     * generateReportHeader2
     * 
     * return a string to be displayed at the second line of the CRC report.
     * 
     * @return String
     */
    public static String generateReportHeader2()
    {
        // Starts with a line break so a gap separates it from the title block; the '&&' is printed
        // literally.
        String logString = "";
        logString += StringUtility.addnewline(1);
        logString += "Summary of Platform && Revision details";
        logString += StringUtility.addnewline(1);
        logString += CRCReportUtil.TITLE_SUBSEPARATOR;
        logString += StringUtility.addnewline(1);
        return logString;
    }
}

package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.ReportManager.CreateHtmlFile;
import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;
import com.emc.navisphere.service.svcframework.utility.FileSystem;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

/**
 * Generates an issues HTML report for display.
 */
public class GenerateIssuesHtml extends FactoryJobAdapter {

    private static final String
    JOB_DESCRIPTION = "Loading new data into CAP display";

    private String _workingDir;

    /*
     * (non-Javadoc)
     *
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getDescription()
     */
    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getExpectedDuration()
     */
    public long getExpectedDuration() {
        return 2000;
    }

    /*
     * @see com.emc.navisphere.commapi.actions.IWizardLaunchEventCallback#isProcessComplete()
     */
    public boolean isProcessComplete() throws Exception {
        URL url = null;
        File xmlFile = null;
        _workingDir = _data.getArrayFilesDirectoryAsString();

        // Object contains CAP xml files
        IGenericObject entry = _data.getGenericObject();

        if (entry != null) {
            // Store the xml name for CAP
            xmlFile = entry.getXml();
        }

        // Copy the xml report into the correct place
        if (xmlFile != null) {
            // Copy the file
            File destFile = new File(_getParent(_workingDir), xmlFile.getName());
            // The third argument is false.
            FileSystem.copy(xmlFile, destFile, false);

            // Store the path on the back end
            _data.setXmlReportName(destFile.getAbsolutePath());
            url = _getURL(entry);
        }

        // A missing report or a failed HTML render both fall back to an error page and stop
        // cleanup.
        if (url == null) {
            // If no URL, there was a problem getting XML report for CAP to open
            url = _generateErrorHtmlFile();
            _data.stopCleanup();
        }

        // Throws if the error page could not be created either, since url stays null.
        String uri = url.toExternalForm();
        _data.println("Saving HTML file: " + uri);

        _data.setIssuesURI(uri);

        return true;
    }

    /*
     * Moves issues html into place and returns the page's URL.
     */
    private URL _getURL(IGenericObject entry) {
        URL url = null;

        try {
            // Create HTML from XML
            HtmlReportPage report =
            (HtmlReportPage)Framework.getInstance().getObjectBroker().getReportManager(entry).getDefaultReport();
            report.setObject(entry);

            String html = report.getHtml();
            // Empty output or the framework's "Nothing to display" text is replaced by the error
            // page body.
            if ((html == null) || (html.length() == 0) ||
                html.equalsIgnoreCase("Nothing to display")) {
                html = _generateErrorHtml();
            }

            // Generate the HTML
            String fileName = report.getUniqueReportName();
            // The report's unique name keeps several HTML files apart in the shared parent
            // directory.
            url = new CreateHtmlFile(_getParent(_workingDir)).getHtmlURI(fileName, html);
        } catch (Exception e) {
            // Shouldn't happen
            Logger.report(e);

            // No complaints, just not HTML, move on ...
            Logger.report("No HTML Files Generated!!!");
        }

        return url;
    }

    /*
     * Moves an error html into place and returns the page's URL.
     */
    private URL _generateErrorHtmlFile() {
        // Generate a HTML error file
        CreateHtmlFile captureWizardIssuesHtml =
        new CreateHtmlFile(_getParent(_workingDir));

        try {
            return captureWizardIssuesHtml.getHtmlURI("Error", _generateErrorHtml());
        } catch (Exception e) {
            Logger.report(e);
        }
        return null;
    }

    /*
     * Generates an error HTML page.
     */
    private String _generateErrorHtml() {
        String serial = _data.getSerial();
        _rscMgr = _data.getRscMgr();

        if (serial == null) {
            serial = "";
        }

        String msgHdr =
        "<html><head><META http-equiv=\"Content-Type\" content=\"text/html<style type=\"text/css\"> BODY { margin: 2px; "
        + "background: #FFFFFF; color: #000000; } A { color: #0000FF; } "
        + "H3 { font-size: 16pt; font-weight: bold; margin: 0pt; "
        + "margin-bottom: 2ex; padding: 2pt; "
        + "padding-top: 1em; color: #ffffff; background: #339966; } </style>";

        String hMsg = "";

        String strIssueSummary = _rscMgr.getString("CAP_ISSUE_SUMMARY");

        // Was valid data set loaded into CAP?
        if (_isValidXml()) {
            // Valid XML
            hMsg = _rscMgr.getString("CAP_GENERATING_ISSUES_DISPLAY");
        } else {
            // No valid XML
            hMsg = _rscMgr.getString("CAP_GENERATING_ISSUES_REPORT");
        }

        // Full error message
        MessageFormat fmtIssueMsg = new MessageFormat(strIssueSummary);
        // Fills the first two placeholders of CAP_ISSUE_SUMMARY: serial first, then the status
        // message.
        Object arrIssues[] = {serial, hMsg};
        return msgHdr + fmtIssueMsg.format(arrIssues);
    }

    /*
     * Returns true if the xml file is valid or false otherwise.
     */
    private boolean _isValidXml() {
        String xmlReport = _data.getXmlReportName();

        // A null or empty name counts as invalid without touching the file system.
        if ((xmlReport != null) && (xmlReport.length() > 0)) {
            return (new File(xmlReport)).exists();
        }

        return false;
    }

    /*
     * Returns the parent path of the working directory.
     */
    private String _getParent(String working) {
       // Returns null for a path with no parent.
       return new File(working).getParent();
    }
}

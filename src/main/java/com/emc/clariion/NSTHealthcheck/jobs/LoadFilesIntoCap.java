package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.HCKBackendData;
import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.capdata.CapHaReport;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleLock;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * After the log/data collects complete, this class loads the collected files,
 * FBI data, HA reports and the capture log into a CAP object and stores it on
 * the back end.
 */
public class LoadFilesIntoCap extends FactoryJobAdapter {

    // This lock ensures that only one HCK page calls this factory at once
    private static SimpleLock capGenerateLock = new SimpleLock();

    private static final String JOB_DESCRIPTION = "Loading files info CAP";

    // Name of the FBI report file
    private static final String
    RLS_REPORT_LOG = "RlsReportLog.txt";

    /*
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getDescription()
     */
    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    /*
     * @see com.emc.clariion.NSTHealthcheck.jobFactory.IFactoryJob#getExpectedDuration()
     */
    public long getExpectedDuration() {
        return 16000;
    }

    public boolean isProcessComplete() throws Exception {

        // Only if the lock succeeds do we get to load files
        if (capGenerateLock.swap(this) == false) {
            // Prior instance
            return false;
        }

        // Create a data object from the local SPCollect files
        IConstructObject constructor =
        HCKBackendData.objectManageMent.getConstructor();

        try {
            // Create the CAP object
            CapObject capObject = null;

            // Load the spcollect data
            Vector spCollects = _data.getSPCollects();

            // A null list is treated as empty, giving an empty CAP object below.
            if (spCollects == null) {
                spCollects = new Vector();
            }

            if (spCollects.size() > 0) {
                try {
                    // Construct
                    File files[] = new File[spCollects.size()];
                    spCollects.toArray(files);
                    Logger.report(
                    "LoadFilesIntoCap.isProcessComplete(): These files will be Loaded into cap:");
                    for (File file : files) Logger.report(file.getAbsolutePath());
                    capObject = (CapObject)constructor.constructObject(files);
                } catch (Exception e) {
                    Logger.report(
                    "\t> LoadFilesIntoCap.isProcessComplete(): Unable to load SPCollect files.");
                    Logger.report(e);
                }
            }

            // Setup the capObject
            if (capObject == null) {
                Logger.report(
                "LoadFilesIntoCap.isProcessComplete(): constructed capObject is null");
                // An empty object is used when nothing loaded, so later steps always have a
                // target.
                capObject = new CapObject();
            }

            // Add fbi to the object
            if ((_data.getRevision() < 16) && _data.getFbiRunProcess()) {

                // Begin loading FBI report file
                File destLog = new File(_data.getArrayFilesDirectory(),
                                        RLS_REPORT_LOG);

                if (destLog.exists()) {
                    Logger.report(
                    "LoadFilesIntoCap.isProcessComplete(): Loading FBI Report...");
                    CapObject.addFbiData(capObject, destLog);
                } else {
                    Logger.report(
                    "LoadFilesIntoCap.isProcessComplete(): FBI Report File could not be found ("
                        + destLog.getAbsolutePath() +
                    ").");
                }
            }

            ArrayList reportArrayList = new ArrayList();
            File arrayReport = _data.getHaToolsReport();

            // Add the array HA report
            if (arrayReport != null) {
                Logger.report(
                "LoadFilesIntoCap.isProcessComplete(): arrayReport("
                    + arrayReport.getAbsolutePath() +
                ") is included");
                reportArrayList.add(arrayReport);
            }

            // Also add in any other host reports found in the directory
            File[] arrayFiles = _data.getArrayFilesDirectory().listFiles();

            for (int k = 0; k < arrayFiles.length; k++) {
                if (CapHaReport.isHostHaReport(arrayFiles[k])) {
                    Logger.report(
                    "LoadFilesIntoCap.isProcessComplete(): host report ("
                    + arrayFiles[k].getAbsolutePath() + ") is included.");
                    reportArrayList.add(arrayFiles[k]);
                }
            }


            // Add HA reports
            if (reportArrayList.size() > 0) {
                File[] reportFiles = new File[reportArrayList.size()];
                reportArrayList.toArray(reportFiles);

                Logger.report("LoadFilesIntoCap.isProcessComplete(): reportFiles ("
                              + Arrays.toString(reportFiles) +
                ") is added to capObject HA reports");

                CapObject.addHostHaReports(capObject, reportFiles);
            }


            // Add capture Log info to Object
            File[] logs = new File[1];
            logs[0] =
            new File(_data.getArrayFilesDirectory(), _data.getReportName());

            // display end time
            _data.setFinishTime();
            // Two lines with a dot go to the report before the completion line.
            _data.WREPORT(".", false);
            _data.WREPORT(".", false);
            _data.WREPORT(_data.getWizardName() +
                          " data capture completed successfully for " +
                          _data.getSerial() +
                          " on " +
                          utils.getDateTime(_data.getFinishTime()), true);
            // The capture log is added after the completion line is written, so it includes it.
            CapObject.addReports(capObject, logs);

            // Save the generic object
            _data.setGenericObject(capObject);
        } catch (Exception e) {
            // Any failure stops cleanup but still reports the job complete.
            _data.stopCleanup();
            Logger.report(e);
        } finally {
            // Released on every path so waiting pages can proceed.
            capGenerateLock.clear();
        }

        return true;
    }
}

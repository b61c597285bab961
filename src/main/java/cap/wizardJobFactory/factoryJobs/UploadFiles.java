/*
 * Forwards the files in the upload queue to the configured default destination. It uses the SYR
 * upload when that destination is named SYR, and otherwise an FTP upload to the named site, but
 * only after that site's authentication is accepted. Nothing happens unless the queue has entries
 * and FTP forwarding is enabled. When no upload reports success, the user gets a message box
 * listing the files. The job reports completion whether or not the upload worked.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

/**
 *
 * FTP upload class
 *
 *
 */
public class UploadFiles extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION =
        "Uploading files";

    public String getDescription() {
        return UploadFiles.JOB_DESCRIPTION;
    }

    public boolean isProcessComplete() throws Exception {

        Vector queued = _data.getUploadQueue();
        if (queued != null &&
            queued.size() > 0 &&
            CAP_Settings.isFtpEnableForward()) {
            // The queue is copied into an array because both upload calls and the error listing
            // take File[]; a queued element that is not a File makes toArray throw
            // ArrayStoreException.
            File[] qFiles = new File[queued.size()];
            queued.toArray(qFiles);

            boolean sent = false;
            //  upload to the default destination
            String defaultDestination =
                CAP_Settings.getDefaultDestination();
            // An empty or missing destination, or a site name with no FTP entry, skips every
            // upload and leaves sent false, so the queued files are reported as not uploaded.
            if (defaultDestination != null &&
                defaultDestination.length() > 0) {
                if (defaultDestination.equalsIgnoreCase("SYR")) {
                    sent = FTP_Upload_Download.uploadSYR(qFiles, _data.getSerial());
                } else {
                    //  get FTP site info for this destination only
                    //  then do the upload
                    FTPSiteInfo fsi =
                        CAP_FTPSettings.getFTPSiteByName(defaultDestination);
                    if (fsi != null) {
                        if (fsi.isAuthenticationValid(_data.getUiOwner())) {
                            sent = FTP_Upload_Download.uploadFTP(qFiles,
                                                                fsi,
                                                                CAP_Settings.getDefaultDestinationDir());
                        } else {
                            Logger.report("Authentication failed, won't upload.");
                        }
                    }
                }
            }

            //  let the user know about any errors
            if (!sent) {
                // Only non-null entries are listed and counted; if none remain, no message box
                // appears.
                String pre_msg = "";
                int erroCount = 0;
                for (int i = 0; i < qFiles.length; i++) {
                    if (qFiles[i] != null) {
                        erroCount++;
                        pre_msg += "\n    " + qFiles[i].getAbsoluteFile();
                    }
                }
                if (erroCount > 0) {
                    String msg = "The following files could not be uploaded" +
                                 "\n" +
                                 pre_msg;
                    _data.msgBox(msg, "Errors occurred when uploading files",
                                 1);
                }
            }
        }
        return true;
    }
}

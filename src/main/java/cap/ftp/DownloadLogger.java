/*
 * Appends one tab-separated line per download to a history file in the given directory, creating
 * the file at construction if it is missing. Each log call opens the file in append mode, writes
 * the line and closes it, and any failure is only reported to the Logger.
 */
package cap.ftp;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadLogger {

	public static String HISTORYLOGGERNAME = "cap_downloadHistory.log";
	private File downloadLoggerFile;

	public DownloadLogger(String downloadLogDir) {
		try {
			downloadLoggerFile = new File(new File(downloadLogDir),
					HISTORYLOGGERNAME);

			if (!downloadLoggerFile.exists()) {
				downloadLoggerFile.createNewFile();
			}
		} catch (Exception e) {
			Logger.report("DownloadLogger Exception: " + e.getMessage());
		}
	}

	public void log(String proxyName, FTPDownloadHistoryItem recentDownloads) {
		try {
			FileOutputStream fos = new FileOutputStream(downloadLoggerFile,
					true);
			String downloadCompletedACK = utils
					.getTimeString(recentDownloads.getFinishTime());
			// For a failed download the finish time is replaced by the text failed., so each line
			// reads proxy, file, source dir, dest dir, size, start time, then either the finish
			// time or failed.
			if (!recentDownloads.getSuccess()) {
				downloadCompletedACK = "failed.";
			}
			String log = proxyName + "\t" + recentDownloads.getFileName()
					+ "\t" + recentDownloads.getSrcDir() + "\t"
					+ recentDownloads.getDestDir() + "\t"
					+ recentDownloads.getFileSize() + "\t"
					+ utils.getTimeString(recentDownloads.getStartTime())+ "\t"
					+ downloadCompletedACK+ "\n";

			fos.write(log.getBytes());
			fos.close();
		} catch (Exception e) {
			Logger.report("DownloadLogger Exception: " + e.getMessage());
		}
	}

	public String getDownloadLoggerFullPath() {
		return downloadLoggerFile.getAbsolutePath();
	}

}

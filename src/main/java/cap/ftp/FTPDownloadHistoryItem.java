/*
 * Records the outcome of one download. The name and size are copied from a CAP_FTPFile when the
 * item is built, along with the source and destination directories, the start and finish times and
 * a success flag. DownloadLogger writes these fields as a log line, and getDownloadedFileInfo
 * turns them into a readable sentence.
 */
package cap.ftp;

import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Calendar;

public class FTPDownloadHistoryItem {
	private String mSrcDir = "";

	private String mDestDir = "";

	private String mFileName = "";

	private long mSize = -1;

	private Calendar mStartTime = Calendar.getInstance();

	private Calendar mFinishTime = Calendar.getInstance();

	private boolean mSuccess = true;

	public FTPDownloadHistoryItem(CAP_FTPFile ftpFile, String srcDir,
			String destDir, Calendar startTime, Calendar finishTime,
			boolean success) {
		// Name and size are copied only once, so later changes to the CAP_FTPFile do not show
		// here. The field defaults above are all overwritten by this constructor.
		mFileName = ftpFile.getName();
		mSrcDir = srcDir;
		mDestDir = destDir;
		mSize = ftpFile.getSize();
		mStartTime = startTime;
		mFinishTime = finishTime;
		mSuccess = success;
	}

	public String getSrcDir() {
		return mSrcDir;
	}

	public void setSrcDir(String dir) {
		mSrcDir = dir;
	}

	public String getDestDir() {
		return mDestDir;
	}

	public void setDestDir(String dir) {
		mDestDir = dir;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fname) {
		mFileName = fname;
	}

	public long getFileSize() {
		return mSize;
	}

	public void setFileSize(long size) {
		mSize = size;
	}

	public Calendar getStartTime() {
		return mStartTime;
	}

	public void setStartTime(Calendar time) {
		mStartTime = time;
	}

	public Calendar getFinishTime() {
		return mFinishTime;
	}

	public void setFinishTime(Calendar time) {
		mFinishTime = time;
	}

	public void setSuccess(boolean v) {
		mSuccess = v;
	}

	public boolean getSuccess() {
		return mSuccess;
	}

	public String getDownloadedFileInfo() {

		String success = " was successfully";
		if (!mSuccess) {
			success = " failed to";
		}
		String downloabInfo = mFileName + success + " downloaded to "
				+ mDestDir + " " + "start time: "
				+ utils.getTimeString(mStartTime) + " finish time: "
				+ utils.getTimeString(mFinishTime) + ".";

		// Only successful items get this prefix. For example, with name a.log and destination
		// /tmp, success gives Monitored and Downloaded: a.log was successfully downloaded to /tmp
		// start time: ..., and failure gives a.log failed to downloaded to /tmp start time: ....
		if (mSuccess) {
			downloabInfo = "Monitored and Downloaded: " + downloabInfo;
		}

		return downloabInfo;
	}

}

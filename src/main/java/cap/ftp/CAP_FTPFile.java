/*
 * Holds one remote directory entry as CAP_FTPClient.listFiles builds it: name, timestamp, size,
 * whether it is a file, owner, and a read-only flag taken from the user write permission. It also
 * keeps a counter of failed download attempts, which callers raise with incrementFailedCount after
 * each failed try and check with exceedMaxAttempts to decide whether to stop retrying.
 */
package cap.ftp;

import java.util.Calendar;

public class CAP_FTPFile {
	/**
	 * Shared by every instance and not final, so changing it moves the retry limit for all entries
	 * at once.
	 */
	public static int MAX_DOWNLOAD_ATTEMPT = 3;

	private String mFileName;

	private Calendar mTimeStamp;

	private long mSize;

	private boolean mIsFile;

	private String mOwner;

	private boolean mIsReadOnly;

	private int mFailedCount;

	public CAP_FTPFile() {
		mFileName = ""; //$NON-NLS-1$
		mTimeStamp = null;
		mSize = 0;
		mIsFile = true;
		mOwner = "";
		mIsReadOnly = false;
	}

	public CAP_FTPFile(String fileName, Calendar calendar, long size,
			boolean isFile) {
		mFileName = fileName;
		mTimeStamp = calendar;
		mSize = size;
		mIsFile = isFile;
		mOwner = "";
		mIsReadOnly = false;
		mFailedCount = 0;
	}

	public CAP_FTPFile(String fileName, Calendar calendar, long size,
			boolean isFile, String owner, boolean readOnly) {
		this.mFileName = fileName;
		mTimeStamp = calendar;
		mSize = size;
		mIsFile = isFile;
		mOwner = owner;
		mIsReadOnly = readOnly;
		mFailedCount = 0;
	}

	public void setName(String name) {
		mFileName = name;
	}

	public String getName() {
		return mFileName;
	}

	public void setTimeStamp(Calendar calendar) {
		mTimeStamp = calendar;
	}

	public Calendar getTimeStamp() {
		return mTimeStamp;
	}

	public void setSize(long size) {
		mSize = size;
	}

	public long getSize() {
		return mSize;
	}

	public void setOwner(String owner) {
		mOwner = owner;
	}

	public String getOwner() {
		return mOwner;
	}

	public boolean isFile() {
		return mIsFile;
	}

	public void setIsFile(boolean isFile) {
		this.mIsFile = isFile;
	}

	public void setReadOnly(boolean readOnly) {
		this.mIsReadOnly = readOnly;
	}

	public boolean isReadOnly() {
		return mIsReadOnly;
	}

	public void setFailedCount(int failedCount) {
		this.mFailedCount = failedCount;
	}

	public int getFailedCount() {
		return mFailedCount;
	}

	public void incrementFailedCount() {
		mFailedCount++;
	}

	/**
	 * True once the count reaches the limit, not only when it passes it: with the limit at 3, a
	 * fresh entry is exhausted after its third incrementFailedCount call.
	 */
	public boolean exceedMaxAttempts() {
		if (mFailedCount >= MAX_DOWNLOAD_ATTEMPT) {
			return true;
		}
		return false;
	}

}

package cap.ftp;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.oldframework.events.CAP_FTPListenerType;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.clariion.svcframework.events.FTPEventData;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A simple interface to the ftp client.
 */
public class CAP_FTPClient {
	public static int ASCII_MODE = 0;
	public static int BINANARY_MODE = 2;

	/**
	 * Debuggable instance for this class, created with its second flag set to false.
	 */
	private static Debuggable debug = new Debuggable(CAP_FTPClient.class
			.getName(), false);

	private String _ftpServerURL = null;

	private FTPClient _ftpclient = null;

	private String _lastError = "";

	private int _mode = ASCII_MODE;

	/**
	 * Constructor.
	 */
	public CAP_FTPClient() {
		// Allocation is bracketed by log lines only when the ftp monitor debug setting is on.
		if (CAP_Settings.getDebugFtpMonitor()) {
			Logger.report("CAP_FTPClient: allocating FTPClient"); //$NON-NLS-1$
		}
		try {
			// only reallocate client if necessary
			if (_ftpclient == null) {
				// Reflective load and newInstance: any ClassNotFound, Instantiation or
				// IllegalAccess failure is only logged, leaving _ftpclient null, so later calls
				// other than connect and listFiles would throw NullPointerException.
				Class clientClass = Class
						.forName("org.apache.commons.net.ftp.FTPClient");
				_ftpclient = (FTPClient) clientClass.newInstance();
			}
		} catch (ClassNotFoundException cnfe) {
			Logger.report(cnfe);
		} catch (InstantiationException ie) {
			Logger.report(ie);
		} catch (IllegalAccessException iae) {
			Logger.report(iae);
		}

		if (CAP_Settings.getDebugFtpMonitor()) {
			Logger.report("CAP_FTPClient: allocating FTPClient completed"); //$NON-NLS-1$
		}
	}

	/**
	 * Connect to the ftp server.
	 * 
	 * @param url
	 *            The URL of the ftp site to connect.
	 */
	public boolean connect(String url) {
		// The url is kept even when connect fails so later login errors can name the server.
		_ftpServerURL = url;

		boolean isTrue = true;
		try {
			if (_ftpclient == null) {
				_lastError = "In CAP_FTPClient: mFtpclient is null.";
				isTrue = false;
			} else {
				// A client already connected is dropped first, so connect can be called again to
				// switch servers.
				if (_ftpclient.isConnected()) {
					_ftpclient.disconnect();
				}

				if (url == null || url.length() == 0) {
					_lastError = "In CAP_FTPClient : connect url is null or empty.";
					isTrue = false;
				} else {
					// Passive mode is set after connect because commons-net resets the data
					// connection mode on each new connection.
					_ftpclient.connect(url);
					_ftpclient.enterLocalPassiveMode();
					// Only a 2xx reply after connect counts as success and fires the connect
					// event; any other reply sets the last error and returns false.
					if (FTPReply.isPositiveCompletion(_ftpclient
							.getReplyCode())) {
						CAP_FTPListenerType.fireFTPConnect(this, null);
					} else {
						_lastError = "In CAP_FTPClient: Connection failed. ";
						isTrue = false;
					}
				}
			}
		} catch (Exception e) {
			_lastError = e.getMessage();
			isTrue = false;

			// The disconnect failure is swallowed so _lastError keeps the original connect error.
			if (_ftpclient.isConnected()) {
				// if connection failed call disconnect, any exception
				// thrown here will become invisible to the client
				try {
					_ftpclient.disconnect();
				} catch (Exception ex) {
				}
			}
		}

		return isTrue;
	}

	/**
	 * Returns true when already disconnected; any exception is logged and recorded in the last
	 * error.
	 */
	public boolean disconnect() {
		boolean isTrue = true;
		try {
			if (_ftpclient.isConnected()) {
				_ftpclient.disconnect();
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	public boolean login(String username, String password) {
		boolean isTrue = true;
		try {
			// Empty or null credentials are rejected before any network traffic; these early
			// returns skip the connection check.
			if (username == null || username.length() == 0) {
				_lastError = "User name can't be empty. ";
				return false;
			}

			if (password == null || password.length() == 0) {
				_lastError = "Password can't be empty. ";
				return false;
			}

			if (_ftpclient.isConnected()) {
				isTrue = _ftpclient.login(username, password);
				if (!isTrue) {
					_lastError = "Login in to " + _ftpServerURL + " as user "
							+ username + " failed. ";
				}
			} else {
				_lastError = "Not connected with " + _ftpServerURL
						+ " can't login. ";
				isTrue = false;
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * The result of the server logout is passed through; the connection stays open.
	 */
	public boolean logout() {
		boolean isTrue = true;
		try {
			isTrue = _ftpclient.logout();
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * False means the server refused the change, in which case the last error gets a hint to check
	 * the directory exists.
	 */
	public boolean changeRemoteDir(String newdir) {
		boolean isTrue = true;
		try {
			isTrue = _ftpclient.changeWorkingDirectory(newdir);
			if (!isTrue) {
				_lastError = "Changing to directory " + newdir
						+ " failed. Please make sure the directory exists "
						+ "on the ftp site.";
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Returns an empty string only if printWorkingDirectory throws; a null from the library is
	 * passed through unchanged.
	 */
	public String getRemoteWorkingDir() {
		String remoteDir = ""; //$NON-NLS-1$
		try {
			remoteDir = _ftpclient.printWorkingDirectory();
		} catch (Exception e) {
			processException(e);
		}

		return remoteDir;
	}

	/**
	 * Lists all files under the present working directory. Returns
	 * <code>null</code> if error occured.
	 * 
	 * @return an array of <code>CAP_FTPFile</code>s for all the files in the
	 *         current directory.
	 */
	public CAP_FTPFile[] listFiles() {
		CAP_FTPFile[] capfiles = null;
		try {
			// Null is the error signal for both a missing client and any exception; an empty
			// directory yields an empty array.
			if (_ftpclient == null) {
				capfiles = null;
			} else {
				FTPFile[] ftpfiles = _ftpclient.listFiles();
				capfiles = new CAP_FTPFile[ftpfiles.length];

				for (int f = 0; f < ftpfiles.length; f++) {
					FTPFile ftpFile = ftpfiles[f];

					String name = ftpFile.getName();
					Calendar timestamp = ftpFile.getTimestamp();
					long size = ftpFile.getSize();
					boolean isFile = ftpFile.isFile();
					String user = ftpFile.getUser();
					// Read-only here means the listing owner lacks write permission, not that the
					// current login cannot write.
					boolean readOnly = !ftpFile
							.hasPermission(FTPFile.USER_ACCESS,
									FTPFile.WRITE_PERMISSION);

					capfiles[f] = new CAP_FTPFile(name, timestamp, size,
							isFile, user, readOnly);
				}
			}
		} catch (Exception e) {
			processException(e);
			capfiles = null;
		}

		return capfiles;
	}

	/**
	 * Gets file frome ftp site. Saves the file to the local directory
	 * <code>localDir</code> in the same name.
	 * 
	 * @param fileName
	 *            The name of the file to be retrieved.
	 * @param localDir
	 *            The directory that the file be saved in.
	 */
	public boolean getFile(String fileName, String localDir) {
		boolean isTrue = true;

		try {
			// The local file is created or truncated before the transfer, so a failed download
			// leaves an empty or partial file behind.
			File localFile = new File(new File(localDir), fileName);
			FileOutputStream fos = new FileOutputStream(localFile);
			// The stream overload fires the get event on success, once for this download.
			isTrue = getFile(fileName, localDir, fos);

			if (!isTrue) {
				_lastError = "getFile " + fileName + " from dir: "
						+ getRemoteWorkingDir() + " failed. ";
			}

			// Not reached when an exception occurs, in which case the stream is left open.
			fos.close();
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Gets file frome ftp site. Saves the file to the output stream
	 * <code>fos</code>.
	 * 
	 * @param fileName
	 *            The name of the file to be retrieved.
	 * @param fos
	 *            The <code>FileOutputStream</code>.
	 */
	public boolean getFile(String fileName, String localDir,
			FileOutputStream fos) {
		boolean isTrue = true;

		try {
			// localDir is used only to build the event's local path; the data goes to fos.
			isTrue = _ftpclient.retrieveFile(fileName, fos);

			if (!isTrue) {
				_lastError = "getFile " + fileName + " from dir: "
						+ getRemoteWorkingDir() + " failed. ";
			} else {
				// triggering get event from ftp
				File local = new File(localDir, fileName);
				File remote = new File(_ftpclient.printWorkingDirectory());
				CAP_FTPListenerType.fireFTPGet(this, new FTPEventData(local,
						remote));
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Puts the file from the local computer to the ftp server. <br>
	 * <code>localDir</code> is necessary because the CAP_FTPClient doesn't
	 * remember where the file is put from, it uses path.
	 * 
	 * @param fileName
	 *            The name of the file to be put to the ftp site.
	 * @param localDir
	 *            The local directory with the file name.
	 */
	public boolean putFile(String fileName, String localDir) {
		boolean isTrue = true;

		try {
			File f = new File(new File(localDir), fileName);
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				// The remote name is the file's last path element, so a fileName with
				// subdirectories is stored flat in the remote working directory.
				isTrue = _ftpclient.storeFile(f.getName(), fis);

				if (!isTrue) {
					_lastError = "putFile " + f.getAbsolutePath() + "failed. ";
				} else {
					// triggering put event from ftp
					File local = new File(localDir, fileName);
					File remote = new File(_ftpclient.printWorkingDirectory());
					CAP_FTPListenerType.fireFTPPut(this, new FTPEventData(
							local, remote));
				}

				// Skipped when storeFile throws, leaving the input stream open.
				fis.close();
			} else {
				_lastError = f.getAbsolutePath() + " does not exist. ";
				isTrue = false;
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Puts the data from the <code>FileInputStream</code> object to the remote
	 * file.
	 * 
	 * @param fileName
	 *            The name of the file to save.
	 * @param fis
	 *            The <code>FileInputStream</code> to read the data from.
	 */
	public boolean putFile(String fileName, FileInputStream fis) {
		boolean isTrue = true;

		try {
			isTrue = _ftpclient.storeFile(fileName, fis);

			if (!isTrue) {
				_lastError = "putFile " + fileName + "failed. ";
			} else {
				// triggering put event from ftp
				File local = new File(fileName);
				File remote = new File(_ftpclient.printWorkingDirectory());
				CAP_FTPListenerType.fireFTPPut(this, new FTPEventData(local,
						remote));
			}
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Delete file form ftp site.
	 * 
	 * @param fileName
	 *            The name of the file to be deleted.
	 */
	public boolean delFile(String fileName) {
		boolean isTrue = true;
		try {
			isTrue = _ftpclient.deleteFile(fileName);
		} catch (Exception e) {
			processException(e);
			isTrue = false;
		}

		return isTrue;
	}

	public String getLastError() {
		return _lastError;
	}

	public boolean isConnected() {
		return _ftpclient.isConnected();
	}

	/**
	 * Sets the transfer mode; only ASCII_MODE and BINANARY_MODE are accepted.
	 * 
	 * @param mode
	 */
	public boolean setTransferFileMode(int mode) {
		boolean isTrue = true;
		// The two mode values are passed straight to setFileType, so they must match the
		// commons-net FTP file type codes.
		if (mode != ASCII_MODE && mode != BINANARY_MODE) {
			isTrue = false;
		} else {
			try {
				_ftpclient.setFileType(mode);
			} catch (Exception e) {
				_lastError = e.getMessage();
				isTrue = false;
			}
		}

		// _mode changes only after the server accepted the type, so getTransferFileMode reflects
		// the last successful setting.
		if (isTrue) {
			_mode = mode;
		}

		return isTrue;
	}

	public int getTransferFileMode() {
		return _mode;
	}

	/**
	 * Make a directory on the ftp server. A refused request only sets the
	 * last error.
	 * 
	 * @param dirName
	 * @return false if an exception occurred, true otherwise.
	 */
	public boolean createRemoteDir(String dirName) {
		boolean isTrue = true;
		try {
			// A refusal still returns true; callers must check getLastError to detect it.
			if (!_ftpclient.makeDirectory(dirName)) {
				_lastError = "Can not create directory " + dirName
						+ "on server " + _ftpServerURL;
			}
		} catch (Exception e) {
			_lastError = e.getMessage();
			isTrue = false;
		}

		return isTrue;
	}

	/**
	 * Logs the exception and keeps its message, which may be null, as the last error.
	 */
	private void processException(Exception e) {
		Logger.report(e);
		_lastError = e.getMessage();
	}

}

/*
 * Static helpers that act on an FTPSiteInfo: a connection test, uploads to an FTP site or through
 * SyrFunctionsCollection, and a login dialog loop. Each FTP operation opens its own CAP_FTPClient
 * and runs connect, login, the work, logout and disconnect in that order, logging each failure
 * through Logger and returning false. Both upload methods set each sent entry of the caller's File
 * array to null, so afterwards the array lists what still needs sending. showUserAuthenticationDlg
 * repeats a single-attempt dialog and leaves accepted credentials on the site.
 */
package cap.ftp;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticatorDialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import cynoNia.SyrFunctionsCollection;

public class FTP_Upload_Download {
	
	/**
	 * Result codes of showUserAuthenticationDlgOnce, read by the switch in
	 * showUserAuthenticationDlg.
	 */
	final private static int FTP_AUTHENTICATION_VALID = 0;
	final private static int FTP_AUTHENTICATION_FAILED = 1;
	final private static int FTP_AUTHENTICATION_CANCELLED = 2;
	
	/**
	 * Log into the destSite. If logged in then logout and disconnect
	 * successfully we consider the site is "good" return true; otherwise return
	 * false.
	 */
	public static boolean isConnectionGood(FTPSiteInfo destSite) {
		boolean result = true; // succeed if we haven't tried logging into the
		// site.
		if (destSite == null) {
			throw new IllegalArgumentException(
					"In FTP_Upload_Download's isConnectionGood, destSite is null ");
		}
		// A site named SYR in any case is not contacted and counts as good, leaving result true.
		if (!destSite.getSiteName().equalsIgnoreCase("SYR")) {
			String url = destSite.getSiteURL();
			CAP_FTPClient ftpClient = new CAP_FTPClient();
			result = ftpClient.connect(url);
			if (!result) {
				// Connection failed.
				Logger.report("Connection to " + url + " failed. "
						+ "\n Error " + ftpClient.getLastError());
				return result;
			}

			result = ftpClient.login(destSite.getUserName(), destSite
					.getPassword());
			if (!result) {
				Logger.report("Log in to " + destSite.getSiteURL()
						+ " as user " + destSite.getUserName() + " failed. "
						+ "\n Error " + ftpClient.getLastError());
				// After a failed login the session is closed without a logout.
				ftpClient.disconnect();
				return result;
			}

			result = ftpClient.logout();
			if (!result) {
				Logger.report("Logout of " + url + " as user "
						+ destSite.getUserName() + " failed.");
				ftpClient.disconnect();
				return result;
			}

			// The site is good only if all four steps succeed; a failed disconnect alone still
			// gives false.
			result = ftpClient.disconnect();
			if (!result) {
				Logger.report("Disconnect from " + url + "  failed. "
						+ "\nError: " + ftpClient.getLastError());
				return result;
			}
		}
		return result;
	}

	/**
	 * Uploads each file under its own name for sn, keeps going after a failure and returns false
	 * if any upload failed; entries must be non-null.
	 */
	public static boolean uploadSYR(File[] localFiles, String sn) {
		SyrFunctionsCollection sfc = new SyrFunctionsCollection();
		sfc.getList(sn);
		boolean result = true;

		for (int i = 0; i < localFiles.length; i++) {
			String absolutePath = localFiles[i].getAbsolutePath();
			boolean bResult = sfc
					.uploadFile(sn, absolutePath, localFiles[i].getName());

			if (!bResult) {
				Logger.report("Failed to upload to SYR " + absolutePath);
				result = false;
			} else {
				Logger.report("Successfully uploaded to SYR " + absolutePath);
				localFiles[i] = null;
			}
		}
		return result;
	}

	/**
	 * upload the localFiles[] into the remoteDir on destSite.
	 * 
	 * @return true if successful.
	 */
	public static boolean uploadFTP(File[] localFiles, FTPSiteInfo destSite,
			String remoteDir) {
		String url = destSite.getSiteURL();
		CAP_FTPClient ftpClient = new CAP_FTPClient();
		boolean result = ftpClient.connect(destSite.getSiteURL());
		if (!result) {
			Logger.report("Connection to " + destSite.getSiteURL()
					+ " failed. " + "\n Error " + ftpClient.getLastError());
			return false;
		}

		result = ftpClient.login(destSite.getUserName(), destSite.getPassword());
		if (!result) {
			Logger.report("Log in to " + destSite.getSiteURL() + " as user "
					+ destSite.getUserName() + " failed. " + "\n Error "
					+ ftpClient.getLastError());
			ftpClient.disconnect();
			return false;
		}

		// Change to default destination dir if we have one.
		if (destSite.isDefaultRemoteDirConfigured()) {
			// The default dir is entered first so that a relative remoteDir is created under it
			// below.
			result = ftpClient.changeRemoteDir(destSite.getDefaultRemoteDir());
			if (!result) {
				Logger.report("Log in to " + destSite.getSiteURL()
						+ " as user " + destSite.getUserName() + ". "
						+ "Change dir to " + destSite.getDefaultRemoteDir()
						+ " failed. \n Error " + ftpClient.getLastError());
				ftpClient.logout();
				ftpClient.disconnect();
				return false;
			}
		}

		/*
		 * Now change to remoteDir (as sub dir under default remote dir or as
		 * absolute path). If not created and creatable, create. fail if any
		 * problem found.
		 */
		String path = destSite.getFullRemotePathForDir(remoteDir);
		result = ftpClient.changeRemoteDir(path);
		if (!result) {
			// Directory does not exist or is not accessible.
			result = ftpClient.createRemoteDir(remoteDir);
			if (result) {
				Logger.report("Created dir " + path + " on "
						+ destSite.getSiteName() + ".");
				result = ftpClient.changeRemoteDir(path);
			}
			if (!result) {
				Logger.report("Log in to " + destSite.getSiteURL()
						+ " as user " + destSite.getUserName() + ". "
						+ "Change dir to " + path + " failed. \n Error "
						+ ftpClient.getLastError());
				ftpClient.logout();
				ftpClient.disconnect();
				return false;
			}
		}

		// Binary mode is set once for all files so content is sent byte for byte.
		ftpClient.setTransferFileMode(CAP_FTPClient.BINANARY_MODE);
		for (int i = 0; i < localFiles.length; i++) {
			if (localFiles[i].exists()) {
				String fileName = localFiles[i].getName();
				String localDir = localFiles[i].getAbsoluteFile().getParent();

				boolean overWriteOK = true; // overwrite by default.
				// A regular file of the same name in the working dir opens a modal yes/no dialog;
				// answering no leaves the entry non-null, so the result is false.
				if (fileExistOnServer(fileName, ftpClient)) {
					// File already exists. Check if we got the green light to
					// overwrite.

					boolean confirm = JOptionPane.showConfirmDialog(null,
							fileName + " already exist on server "
									+ destSite.getSiteURL() + " under "
									+ ftpClient.getRemoteWorkingDir() + ".\n"
									+ "Do you want to overwrite? ",
							"Overwrite Confirmaton",
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;

					overWriteOK = (confirm == true);
				}
				if (overWriteOK) {
					// Safe to put or confirmed overwrite.
					result = ftpClient.putFile(fileName, localDir);
					if (!result) {
						Logger.report("Upload File "
								+ localFiles[i].getAbsolutePath()
								+ " failed. " + "/nError: "
								+ ftpClient.getLastError());
					} else {
						Logger.report("File: "
								+ localFiles[i].getAbsolutePath()
								+ " is successfully uploaded to "
								+ destSite.getSiteName() + " dir "
								+ ftpClient.getRemoteWorkingDir() + ".");
						localFiles[i] = null;
					}
				}
			} else {
				// A missing local file is skipped and stays in the array, which also makes the
				// result false.
				Logger.report("File " + localFiles[i].getAbsolutePath()
						+ " does not exist. Can't upload. ");
			}
		}

		// Logout and disconnect failures return false even when every file was sent; the sent
		// entries are already null.
		result = ftpClient.logout();
		if (!result) {
			Logger.report("Logout of " + url + " as user "
					+ destSite.getUserName() + " failed.");
			ftpClient.disconnect();
			return false;
		}

		result = ftpClient.disconnect();
		if (!result) {
			Logger.report("Disconnect from " + url + "  failed. "
					+ "\nError: " + ftpClient.getLastError());
			return false;
		}
		// Success needs every entry nulled; for three files with one overwrite declined, false is
		// returned and the array still holds that one file.
		for (int i = 0; i < localFiles.length; i++) {
			if (localFiles[i] != null) {
				return false;
			}
		}
		return true;
	}

	private static int showUserAuthenticationDlgOnce(Component parent,
			FTPSiteInfo site, int attempt) {
		UserAuthenticatorDialog uad = UserAuthenticatorDialog
				.getDialog(parent);
		// Being modal, raise returns only after the user confirms or cancels.
		uad.setModal(true); // block the parent until succeed or canceled.
		uad.setTitle("Please log into " + site.getSiteName() + " Attempt "
								+ attempt);
		uad.raise();
		
		if (uad.getCancelled()) {
			JOptionPane.showMessageDialog(parent, "Login canceled.");
			return FTP_AUTHENTICATION_CANCELLED;
		}

		String userName = uad.getUsername().trim();
		String password = new String(uad.getPassword()).trim();

		if (userName == null || userName.length() == 0) {
			JOptionPane.showMessageDialog(parent,
					"Username can't be empty. ");
			return FTP_AUTHENTICATION_FAILED;
		}

		if (password == null || password.length() == 0) {
			JOptionPane.showMessageDialog(parent,
					"Password can't be empty. ");
			return FTP_AUTHENTICATION_FAILED;
		}

		// Now we get some user name and password then try logging in.
		site.setUserName(userName);
		site.setPassword(password);
		if (isConnectionGood(site)) {
			return FTP_AUTHENTICATION_VALID;
		}
		site.setUserName("");
		site.setPassword("");
		String tmpStr = " user: " + userName
				+ " login to " + site.getSiteURL()
				+ " failed. Attempts " + attempt + ".";
		return FTP_AUTHENTICATION_FAILED;
	}

	/**
	 * Try up to 3 times to obtain valid user name/password for the site.
	 * 
	 * @return true if valid username/password are obtained within the allowed
	 *         times; otherwise return false.
	 */
	public static boolean showUserAuthenticationDlg(JFrame parent,
			FTPSiteInfo site) {
		// Attempts are numbered from 1, and the number shows in the dialog title.
		final int MAX = 3; // max times of attempt
		boolean cancelled = false;

		for (int i = 1; i <= MAX && !cancelled; i++) {
			switch( showUserAuthenticationDlgOnce(parent, site, i)) {
			case FTP_AUTHENTICATION_VALID:
				return true;
			// Cancel falls through to the empty failed branch; the flag stops the loop before
			// another dialog.
			case FTP_AUTHENTICATION_CANCELLED:
				cancelled = true;
			case FTP_AUTHENTICATION_FAILED:
			default:
				// Keep trying.
			}
		}

		// The error box appears only after three failed attempts, not after a cancel; both paths
		// return false.
		if (!cancelled) {
			JOptionPane.showMessageDialog(parent,
					" user: " + site.getSiteName()
							+ " login to " + site.getSiteURL()
							+ " failed " + MAX + ".", "Error Login",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return false;
	}

	private static boolean fileExistOnServer(String fileName,
			CAP_FTPClient ftpClient) {
		boolean result = false;
		// Lists the current remote working dir, which uploadFTP has already changed to the target;
		// a null listing counts as not found and a directory with the same name does not match.
		CAP_FTPFile[] fileList = ftpClient.listFiles();

		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile() && fileName.equals(fileList[i]
						.getName())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}

/*
 * Holds the settings and run-time state of one remote site: name, URL, protocol, port,
 * credentials, a default remote directory and a map from remote directory to MonitoredFileList.
 * Passwords are kept only in encrypted form through the DesEncrypter built in init, so setPassword
 * encrypts and getPassword decrypts, while populate and toElement move the encrypted text through
 * XML unchanged. setLastStatus and isTimeToRun together form a retry schedule whose randomized
 * delay grows on each failure and stops the site once it passes a threshold. isAuthenticationValid
 * relies on FTP_Upload_Download to test stored credentials or prompt for new ones when security is
 * Query.
 */
package cap.ftp;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.DesEncrypter;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FTPSiteInfo {
	public static String SYR = "SYR";
	public static String SECURITY_QUERY = "Query";
	/**
	 * Splits a user:password security string; the first group is greedy and may itself hold
	 * colons, so a:b:c gives user a:b and password c, and neither part may contain whitespace.
	 */
	public static Pattern SECURITY_USER_PASSWORD_PATTERN = Pattern
			.compile("(\\S+):(\\S+)");

	public static String PROTOCOL_FTP = "ftp";
	public static int DEFAULT_DELAY = 30;
	/**
	 * Threshold in seconds (30 * 60 = 1800) that setLastStatus compares mDelay against before
	 * marking the site unreachable.
	 */
	public static long UNREACHABLE_THRESHHOLD = 30 * 60;

	/**
	 * Bounds for getMyRandom, whose result always falls in 30 to 119 inclusive.
	 */
	private static int RANDOM_RANGE_LOW = 30;
	private static int RANDOM_RANGE_HIGH = 120;

	public FTPSiteInfo() {
		init();
	}

	public String toString() {
		return getSiteName();
	}

	public void setSiteName(String siteName) {
		mSiteName = siteName;
	}

	public String getSiteName() {
		return mSiteName;
	}

	public void setSiteURL(String siteURL) {
		mSiteurl = siteURL;
	}

	public String getSiteURL() {
		return mSiteurl;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setPassword(String password) {
		// Stores only the encrypted form; equals and toElement work on that text, and getPassword
		// decrypts on every call.
		mPassword = mEncrpter.encrypt(password);
	}

	/**
	 * Takes text that is already encrypted, as read back by populate, so it is not encrypted a
	 * second time.
	 */
	private void setPasswordFromEncrptedString(String password) {
		mPassword = password;
	}

	public String getPassword() {
		return mEncrpter.decrypt(mPassword);
	}

	public void setPort(int portNo) {
		mPort = portNo;
	}

	public int getPort() {
		return mPort;
	}

	public boolean needsDestDir() {
		return (!(getSiteName().equals(SYR)));
	}

	public boolean isSYR() {
		return getSiteName().equals(SYR);
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected() {
		connected = true;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		FTPSiteInfo site = (FTPSiteInfo) o;
		// Compares the stored encrypted passwords, not the decrypted ones; protocol, security,
		// default dir and monitored dirs play no part in equality.
		return (mSiteName.equals(site.mSiteName)
				&& mSiteurl.equals(site.mSiteurl)
				&& mUserName.equals(site.mUserName)
				&& mPassword.equals(site.mPassword) && mPort == site.mPort);
	}

	public synchronized Object clone() {
		// Built through the constructor, so the retry state (delay, unreachable flag, last access
		// time) starts over instead of being copied.
		FTPSiteInfo theClone = new FTPSiteInfo();
		theClone.setSiteName(this.getSiteName());
		theClone.setProtocol(this.getProtocol());
		// The private setter copies the stored user plus encrypted password form as is, so
		// setSecurity does not parse it and encrypt the password again.
		theClone.setSecurityFromEncrptedString(this.getSecurity());
		theClone.setDefaultDest(this.isDefaultDest());
		theClone.setDefaultRemoteDir(this.getDefaultRemoteDir());
		theClone.setSiteURL(this.getSiteURL());
		theClone.setUserName(this.getUserName());
		// Decrypts here and re-encrypts through the clone's own encrypter.
		theClone.setPassword(this.getPassword());
		theClone.setPort(this.getPort());
		if (isConnected()) {
			theClone.setConnected();
		}
		// HashMap.clone is shallow: the clone gets its own map but shares the MonitoredFileList
		// values.
		theClone.mMonitoredDirHM = (HashMap) (this.mMonitoredDirHM.clone());
		return theClone;
	}

	/**
	 * Accepts either a plain mode word such as Query or user:password; the latter also sets user
	 * name and password and keeps security as user, a colon and the encrypted password, so for
	 * u:pw mSecurity becomes u: followed by the encryption of pw and never holds the plain text.
	 */
	public void setSecurity(String security) {
		mSecurity = security;
		Matcher m = SECURITY_USER_PASSWORD_PATTERN.matcher(security);
		if (m.matches()) {
			String user = m.group(1);
			String password = m.group(2);
			setUserName(user);
			setPassword(password);
			mSecurity = user + ":" + getEncrptedPassword();
		} else {
			mSecurity = security;
		}
	}

	/**
	 * Hides the stored password part for display; for u:xyz the length is 1 + 3 + 1 = 5 and u: is
	 * padded with '*' using it, where xyz is the encrypted text, so the width follows the
	 * encrypted length; a value without that form comes back unchanged.
	 */
	public String getSecurityForViewing() {
		Matcher m = SECURITY_USER_PASSWORD_PATTERN.matcher(mSecurity);
		if (m.matches()) {
			String user = m.group(1);
			String password = m.group(2);
			int len = user.length() + password.length() + 1;
			String blankSpaces = StringUtility.pad(user + ":", '*', len);
			return blankSpaces;
		} else {
			return mSecurity;
		}
	}

	private void setSecurityFromEncrptedString(String security) {
		mSecurity = security;
	}

	public String getSecurity() {
		return mSecurity;
	}

	public void setProtocol(String protocol) {
		mProtocol = protocol;
	}

	public String getProtocol() {
		return mProtocol;
	}

	public boolean getLastConSuccess() {
		return mLastConSuccess;
	}

	public boolean isDefaultDest() {
		return mIsDefaultDest;
	}

	public void setDefaultDest(boolean isDefaultDest) {
		mIsDefaultDest = isDefaultDest;
	}

	public void setDefaultRemoteDir(String defaultRemoteDir) {
		mDefaultRemoteDir = defaultRemoteDir;
	}

	public String getDefaultRemoteDir() {
		return mDefaultRemoteDir;
	}

	public boolean needMonitor() {
		// False when no directory is registered, so callers can skip monitoring this site.
		if (mMonitoredDirHM == null || mMonitoredDirHM.isEmpty())
			return false;
		return true;
	}

	public void setSiteValues(String siteName, String siteURL,
			String protocol, String security, boolean isDefaultDest,
			String defaultRemoteDir) {
		setSiteName(siteName);
		setSiteURL(siteURL);
		setProtocol(protocol);
		// setSecurity runs after the URL is set and may overwrite user name and password when
		// security has the user:password form.
		setSecurity(security);
		setDefaultDest(isDefaultDest);
		setDefaultRemoteDir(defaultRemoteDir);
	}

	/**
	 * update last access time stamp and set the connection status
	 */
	public void setLastStatus(boolean success) {
		// The time is stamped for both outcomes, so isTimeToRun always measures from the latest
		// attempt.
		mLastAccessedTime = Calendar.getInstance();

		mLastConSuccess = success;
		if (success == true) {
			mLastConSuccess = true;
			// Success resets the wait to the 30 second default and clears the unreachable flag.
			mDelay = DEFAULT_DELAY;
			mUnreachable = false;
		} else {
			// Last connection not successful
			mLastConSuccess = false;
			mRandom = getMyRandom();
			// Doubles the wait and adds 30 to 119 seconds; from 30 with a random 30 each time the
			// wait goes 90, 210, 450, 930, 1890, so the fifth failure in a row passes the 1800
			// second threshold.
			mDelay = 2 * mDelay + mRandom;
			if (mDelay > UNREACHABLE_THRESHHOLD) {
				// Once set, isTimeToRun returns false until a later setLastStatus(true) clears it.
				mUnreachable = true;
				Logger.report(mSiteName
						+ " did not respond for a long time." +
						" No more connection attempts will be made.");
			} else {
				mUnreachable = false;
			}
		}
	}

	/**
	 * Check the configurated remote dir.
	 * 
	 * @return true only if mDefaultRemoteDir is not empty and not equal to "."
	 */
	public boolean isDefaultRemoteDirConfigured() {
		if (mDefaultRemoteDir == null || mDefaultRemoteDir.length() == 0
				|| mDefaultRemoteDir.equals(".")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Return the path to dir consisting with the user configuration. If default
	 * remote dir is "." return dir else return mDefaultRemoteDir/dir. Make sure
	 * it follows unix style separator.
	 */
	public String getFullRemotePathForDir(String dir) {
		String fullRemotePath;
		String separator = "";

		// Needs a non-empty dir, since charAt(0) throws on an empty string; a leading separator is
		// added only when dir lacks one.
		if (dir.charAt(0) != CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR) {
			separator = CAP_FTPSettings.UNIX_STYLE_SEPARATOR;
		}
		// With / as the separator, default dir upload and dir logs give /upload/logs; with the
		// default dir unset or "." the result is /logs.
		if (isDefaultRemoteDirConfigured()) {
			// We got a configured destination folder. upload to it.
			fullRemotePath = separator + getDefaultRemoteDir()
					+ CAP_FTPSettings.UNIX_STYLE_SEPARATOR + dir;
		} else {
			// We are working at the home dir. Return the standard dir.
			fullRemotePath = separator + dir;
		}
		return fullRemotePath;
	}

	public void addMonitoredDir(String remoteDir, MonitoredFileList fileList) {
		// The map is keyed by remote dir, so a later list for the same dir replaces the earlier
		// one.
		mMonitoredDirHM.put(remoteDir, fileList);
	}

	public MonitoredFileList addMonitoredDir(String remoteDir, String localDir) {
		MonitoredFileList fileList = new MonitoredFileList(remoteDir, localDir);
		mMonitoredDirHM.put(remoteDir, fileList);
		return fileList;
	}

	public MonitoredFileList addStandardMonitoredDir(String remoteDir) {
		// The local copy sits under the archive path, and unix separators in the joined path are
		// switched to the platform one, so remote dir a/b maps to archive\a\b where the separator
		// is a backslash.
		return addMonitoredDir(remoteDir, (CAP_Settings.getArchivePath() + File.separator + remoteDir)
				.replace(CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR,
						File.separatorChar));
	}

	public void removeMonitoredDir(String remoteDir) {
		mMonitoredDirHM.remove(remoteDir);
	}

	public ArrayList getMonitoredDirs() {
		// A new list each call, so callers may change it without touching the map; order follows
		// HashMap iteration and is not fixed.
		ArrayList dirsList = new ArrayList();
		for (Iterator it = mMonitoredDirHM.values().iterator(); it.hasNext();) {
			MonitoredFileList fileList = (MonitoredFileList) it.next();
			dirsList.add(fileList);
		}
		return dirsList;
	}

	public MonitoredFileList getMonitoredFileListByName(String remoteDir) {
		return (MonitoredFileList) (mMonitoredDirHM.get(remoteDir));
	}

	public void clearMonitoredFileList() {
		// Same effect as clearMonitoredDir.
		mMonitoredDirHM.clear();
	}

	public boolean isTimeToRun() {
		if (mUnreachable) {
			// We ve not been able to connect for (very) long time. No more
			// attempts will be made.
			return false;
		}

		Calendar c = Calendar.getInstance();
		// Due once more than mDelay seconds have passed since the last stamp; with the default 30
		// that is 30,000 ms, and because init stamps the time, a new site first runs 30 seconds
		// after creation.
		if (c.getTimeInMillis() > mLastAccessedTime.getTimeInMillis() + mDelay
				* 1000) {
			return true;
		} else {
			return false;
		}
	}

	public void clearMonitoredDir() {
		mMonitoredDirHM.clear();
	}

	public void populate(Element element) {
		String siteName;
		NodeList children;
		NodeList grandChildren;
		Node node;
		String tagName;
		Node textNode;

		// Only an element tagged ftpsite is accepted; null or any other element raises
		// IllegalArgumentException before any field changes.
		if (element != null && element.getTagName() == "ftpsite") {
			siteName = ((Element) element).getAttribute("sitename");
			setSiteName(siteName);
		} else {
			throw new IllegalArgumentException(
					"ftpsite is not a valid xml element");
		}

		// iterate the child nodes under the ftpsite element
		children = element.getChildNodes();
		// Each child element's own children are scanned: text nodes set the field named by the
		// child's tag, and monitoreddir elements nested under a child, as toElement writes them
		// under monitoreddirs, register directories.
		for (int i = 0; i < children.getLength(); i++) {
			node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// extract the value of this element
				grandChildren = node.getChildNodes();
				tagName = node.getNodeName();
				for (int j = 0; j < grandChildren.getLength(); j++) {
					textNode = grandChildren.item(j);
					if (textNode.getNodeType() == Node.TEXT_NODE) {
						if (tagName == "protocol") {
							setProtocol(textNode.getNodeValue());
						} else if (tagName == "url") {
							setSiteURL(textNode.getNodeValue());
						} else if (tagName == "security") {
							// Security and password hold the encrypted text toElement wrote, so
							// the private setters skip parsing and encryption.
							setSecurityFromEncrptedString(textNode
									.getNodeValue());
						} else if (tagName == "username") {
							setUserName(textNode.getNodeValue());
						} else if (tagName == "password") {
							setPasswordFromEncrptedString(textNode
									.getNodeValue());
						} else if (tagName == "port") {
							// Integer.parseInt throws NumberFormatException on a non-numeric port.
							setPort(Integer.parseInt(textNode.getNodeValue()));
						} else if (tagName == "defaultRemoteDir") {
							setDefaultRemoteDir(textNode.getNodeValue());
						} else if (tagName == "isDefaultDirectory") {
							// Any text other than exactly true leaves the flag false.
							if (textNode.getNodeValue().equals("true"))
								setDefaultDest(true);
							else
								setDefaultDest(false);
						}

					} else if (textNode.getNodeType() == Node.ELEMENT_NODE
							&& textNode.getNodeName() == "monitoreddir") {
						addMonitoredDir(
								((Element) textNode).getAttribute("remotedir"),
								((Element) textNode).getAttribute("localdir"));

					}
				}
			}
		}
	}

	public void toElement(Document doc, Element parent) {
		Element newRoot = doc.createElement("ftpsite");
		parent.appendChild(newRoot);
		Attr siteNameAttr;
		Node newNode;

		siteNameAttr = doc.createAttribute("sitename");
		newRoot.setAttributeNode(siteNameAttr);
		newRoot.setAttribute("sitename", mSiteName);

		newNode = doc.createElement("url");
		newNode.appendChild(doc.createTextNode(mSiteurl));
		newRoot.appendChild(newNode);

		// In Query mode credentials are asked for at run time, so empty user and password are
		// saved instead of the current ones.
		if (mSecurity.equals(SECURITY_QUERY)) {
			// make username and password empty
			newNode = doc.createElement("username");
			newNode.appendChild(doc.createTextNode(""));
			newRoot.appendChild(newNode);
			newNode = doc.createElement("password");
			newNode.appendChild(doc.createTextNode(""));
			newRoot.appendChild(newNode);
		} else {
			newNode = doc.createElement("username");
			newNode.appendChild(doc.createTextNode(mUserName));
			newRoot.appendChild(newNode);
			newNode = doc.createElement("password");
			// Writes the encrypted password, matching what populate reads back through
			// setPasswordFromEncrptedString.
			newNode.appendChild(doc.createTextNode(mPassword));
			newRoot.appendChild(newNode);
		}

		newNode = doc.createElement("protocol");
		newNode.appendChild(doc.createTextNode(mProtocol));
		newRoot.appendChild(newNode);

		newNode = doc.createElement("security");
		newNode.appendChild(doc.createTextNode(mSecurity));
		newRoot.appendChild(newNode);

		newNode = doc.createElement("port");
		newNode.appendChild(doc.createTextNode(Integer.toString(mPort)));
		newRoot.appendChild(newNode);

		newNode = doc.createElement("defaultRemoteDir");
		newNode.appendChild(doc.createTextNode(mDefaultRemoteDir));
		newRoot.appendChild(newNode);

		String isDefaultStr = "false";
		if (mIsDefaultDest)
			isDefaultStr = "true";
		newNode = doc.createElement("isDefaultDirectory");
		newNode.appendChild(doc.createTextNode(isDefaultStr));
		newRoot.appendChild(newNode);

		Element dirsRoot = doc.createElement("monitoreddirs");
		newRoot.appendChild(dirsRoot);
		Element newDir;
		String remoteDir;
		for (Iterator<String> it = mMonitoredDirHM.keySet().iterator(); it
				.hasNext();) {
			remoteDir = it.next();
			newDir = doc.createElement("monitoreddir");
			newDir.setAttributeNode(doc.createAttribute("remotedir"));
			newDir.setAttribute("remotedir", remoteDir);
			newDir.setAttributeNode(doc.createAttribute("localdir"));
			// Each directory's local path comes from its list's download dir.
			newDir.setAttribute("localdir",
					((MonitoredFileList) mMonitoredDirHM.get(remoteDir))
							.getDownloadDir());
			dirsRoot.appendChild(newDir);
		}
	}

	public boolean isAuthenticationValid(JFrame parent) {
		// Only Query security needs checking; every other mode counts as valid without contacting
		// the site.
		boolean isQuery = getSecurity().equalsIgnoreCase(SECURITY_QUERY);
		boolean result = true;

		if (isQuery) {
			// A non-empty stored user name is first tested with a real login, and the dialog of up
			// to three attempts appears only when that test fails.
			result = (getUserName() != null && getUserName().length() > 0
					&& FTP_Upload_Download.isConnectionGood(this));
			if (!result) {
				// Need to show the user authentication dlg.
				result = FTP_Upload_Download.showUserAuthenticationDlg(parent,
						this);
			}
		}
		return result;
	}

	private void init() {
		mSiteName = "";
		mSiteurl = "";
		mUserName = "";
		mPassword = "";
		mPort = 21;
		mSecurity = "";
		mProtocol = "";
		mLastConSuccess = true;
		mUnreachable = false;
		mMonitoredDirHM = new HashMap();
		mDelay = DEFAULT_DELAY;
		mRandom = getMyRandom();
		mLastAccessedTime = Calendar.getInstance();
		// Every instance builds its encrypter from the same fixed passphrase.
		mEncrpter = new DesEncrypter("<des-passphrase>");
		// "." means the login dir; isDefaultRemoteDirConfigured treats it as not configured.
		mDefaultRemoteDir = ".";
	}

	private int getMyRandom() {
		Random generator = new Random();
		// nextInt(120) gives 0 to 119 and values below 30 are shifted up by 30, so the result is
		// 30 to 119, with 30 to 59 twice as likely as 60 to 119.
		int myRandom = generator.nextInt(RANDOM_RANGE_HIGH);
		if (myRandom >= 0 && myRandom < RANDOM_RANGE_LOW)
			myRandom += RANDOM_RANGE_LOW;
		return myRandom;
	}

	/**
	 * Used for saving configurations. The methods should return encrypted
	 * string.
	 */
	private String getEncrptedPassword() {
		return mPassword;
	}

	// member variables
	private String mSiteName;
	private String mSiteurl;
	// User password are encrypted.
	private String mUserName;
	private String mPassword;

	private int mPort;
	/**
	 * Either a mode word such as Query or user, a colon and the encrypted password, as setSecurity
	 * stores it.
	 */
	private String mSecurity;
	private String mProtocol;
	private boolean mLastConSuccess;
	private boolean mUnreachable;
	private HashMap mMonitoredDirHM;
	/**
	 * Current wait in seconds between attempts, grown by setLastStatus on failure.
	 */
	private int mDelay;
	/**
	 * Last random increment, drawn in init and on each failure.
	 */
	private int mRandom;
	private Calendar mLastAccessedTime;
	private DesEncrypter mEncrpter;
	private boolean mIsDefaultDest;
	private String mDefaultRemoteDir;
	/**
	 * Set only by setConnected and copied by clone; nothing here resets it to false.
	 */
	private boolean connected = false;
}

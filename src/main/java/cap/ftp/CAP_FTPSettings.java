/*
 * Keeps the FTP destination sites in one static list that all callers share, and loads it from or
 * saves it to the user's XML site file. loadSettings reads that file when it exists and otherwise
 * fills the list with the two built-in entries; saveSettings writes the current list back, one
 * element per site through FTPSiteInfo. Lookups, name lists and combo-box models all read the same
 * list, and getFTPDestList refills it with the built-in entries whenever it finds it empty. The
 * NoSYR variants leave out the site named SYR, compared ignoring case.
 */
package cap.ftp;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.DefaultComboBoxModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ftp cfg format:
 * 
 * <pre>
 * [ftp xml file path]
 *   &lt;ftpsites&gt;
 *      &lt;ftpsite ...&gt;...&lt;/ftpsite&gt;
 *           ...
 *   &lt;/ftpsites&gt;
 * </pre>
 * 
 * Each ftpsite element is read and written by <code>FTPSiteInfo</code>.
 */
public class CAP_FTPSettings {
	public static char WINDOW_STYLE_SEPARATOR_IN_CHAR = '\\';

	public static String UNIX_STYLE_SEPARATOR = "/";

	public static char UNIX_STYLE_SEPARATOR_IN_CHAR = '/';

	public static String WINDOW_STYLE_COLON = ":";

	public static String WINDOW_STYLE_ASTERIK = "*";

	public static String WINDOW_STYLE_EXCLAMATORY = "?";

	public static String WINDOW_STYLE_LESS_THAN = "<";

	public static String WINDOW_STYLE_GREATER_THAN = ">";

	public static String WINDOW_STYLE_PIPE = "|";

	public static String WINDOW_STYLE_QUOTES = "\"";

	/**
	 * The single shared store. loadDefaultFtpCfg and loadFtpCfg clear and refill it in place,
	 * while setFTPDestList swaps in another list object, which callers still holding the old
	 * reference will not see.
	 */
	private static ArrayList PROP_FTP_DEST_LIST = new ArrayList();

	public CAP_FTPSettings() {
	};

	/**
	 * Instance entry point that resets the shared static list to the built-in sites, so it affects
	 * every other user of the class too.
	 */
	public void setDefaults() {
		loadDefaultFtpCfg();

	}

	public static void loadSettings() {
		File siteCfgFile = CAP_Settings.getUserFtpSiteCfgFile();
		if (siteCfgFile.exists()) {
			CAP_FTPSettings.loadFtpCfg(siteCfgFile);
		} else {
			CAP_FTPSettings.loadDefaultFtpCfg();
			Logger.report("ftp config not found, using default. ");
		}
	}

	public static void saveSettings() {
		File siteCfgFile = CAP_Settings.getUserFtpSiteCfgFile();

		CAP_FTPSettings.saveFtpCfg(siteCfgFile);
	}

	public static FTPSiteInfo getDefaultFTPSiteInfo() {
		return CAP_FTPSettings.getFTPSiteByName(CAP_Settings
				.getDefaultDestination());
	}

	public static FTPSiteInfo getCorpRepositorySiteInfo() {
		return CAP_FTPSettings.getFTPSiteByName(CAP_Settings
				.getCorpRepository());
	}

	/**
	 * Linear scan that returns the first site whose name matches ignoring case, or null when none
	 * does. A null name also gives null, because equalsIgnoreCase(null) is false. It reads the
	 * list directly, so an empty list is not refilled with the defaults here.
	 */
	public static FTPSiteInfo getFTPSiteByName(String name) {
		for (int i = 0; i < PROP_FTP_DEST_LIST.size(); i++) {
			FTPSiteInfo ftp = (FTPSiteInfo) PROP_FTP_DEST_LIST.get(i);
			if (ftp.getSiteName().equalsIgnoreCase(name)) {
				return ftp;
			}
		}
		return null;

	}

	/**
	 * Copies the list into an array, so the model holds a snapshot and later list changes do not
	 * reach a model that already exists.
	 */
	public static DefaultComboBoxModel getFTPDestModel() {
		ArrayList ftpList = CAP_FTPSettings.getFTPDestList();
		FTPSiteInfo[] ftpSites = new FTPSiteInfo[ftpList.size()];
		return new DefaultComboBoxModel(ftpList.toArray(ftpSites));
	}

	public static ArrayList getFTPDestList() {
		if (PROP_FTP_DEST_LIST == null || PROP_FTP_DEST_LIST.size() == 0) {
			CAP_FTPSettings.loadDefaultFtpCfg();
		}
		return PROP_FTP_DEST_LIST;
	}
	
	public static DefaultComboBoxModel getFTPDestNoSYRModel() {
		ArrayList ftpList = CAP_FTPSettings.getFTPDestListNoSYR();
		FTPSiteInfo[] ftpSites = new FTPSiteInfo[ftpList.size()];
		return new DefaultComboBoxModel(ftpList.toArray(ftpSites));
	}

	/**
	 * Builds a new list but keeps the same FTPSiteInfo objects, so editing an entry taken from the
	 * result edits the shared one.
	 */
	private static ArrayList getFTPDestListNoSYR() {
		ArrayList retList = new ArrayList();	
		ArrayList locList = CAP_FTPSettings.getFTPDestList();	
		for (int i=0; i<locList.size();i++) {
			if (!((FTPSiteInfo) (locList.get(i))).getSiteName().equalsIgnoreCase(
					"SYR")) {
				retList.add(locList.get(i));
			}
		}	
		return retList;
	}

	public static void setFTPDestList(ArrayList list) {
		PROP_FTP_DEST_LIST = list;
	}

	/**
	 * Instance method over static state that goes through getFTPDestList, so an empty list is
	 * first refilled with the defaults.
	 */
	public ArrayList getFTPDestNamesList() {
		ArrayList list = getFTPDestList();
		ArrayList nameList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			FTPSiteInfo info = (FTPSiteInfo) list.get(i);
			nameList.add(info.getSiteName());
		}
		return nameList;
	}
	
	/**
	 * Return list of site names but exclude SYR.
	 */
	public static ArrayList getFTPDestNamesListNoSYR() {
		ArrayList list = getFTPDestList();
		ArrayList nameList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			FTPSiteInfo info = (FTPSiteInfo) list.get(i);
			String siteName = info.getSiteName();
			if (!siteName.equalsIgnoreCase("SYR")) {
				nameList.add(siteName);
			}
		}
		return nameList;
	}

	/**
	 * Load settings for default ftp cfg.
	 */
	public static ArrayList loadDefaultFtpCfg() {
		// build internal data structure
		PROP_FTP_DEST_LIST.clear();

		// The list is cleared first, so repeated calls still leave exactly two entries. The value
		// returned is the shared list itself, not a copy.
		FTPSiteInfo ftp1 = new FTPSiteInfo();
		ftp1.setSiteValues("EMC_FTP_INCOMING", "ftp.vendor.example",
				FTPSiteInfo.PROTOCOL_FTP, FTPSiteInfo.SECURITY_QUERY, true,
				"incoming");
		PROP_FTP_DEST_LIST.add(ftp1);

		FTPSiteInfo ftp2 = new FTPSiteInfo();
		ftp2.setSiteValues("SYR", "",
				"SYR", FTPSiteInfo.SECURITY_QUERY, true,
				".");
		PROP_FTP_DEST_LIST.add(ftp2);

		return PROP_FTP_DEST_LIST;
	}

	/**
	 * load ftp config from a specific file
	 * 
	 * @param ftpfile
	 *            ftp cfg to be loaded
	 */
	private static void loadFtpCfg(File ftpfile) {
		// The shared list is cleared only after the root element passes its check, so a parse
		// error or a rejected DOCTYPE leaves the previous sites in place, and those errors are
		// only printed. A wrong root tag raises IllegalArgumentException, which none of the catch
		// blocks below handles, so it reaches the caller.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// no DOCTYPE, so no external entities
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// parse the file into a DOM
			Document doc = builder.parse(ftpfile);
			Element docElem = doc.getDocumentElement();

			if (!"ftpsites".equals(docElem.getTagName())) {
				throw new IllegalArgumentException(
						"ftp config File is not valid!");
			}

			NodeList ftpsites = docElem.getElementsByTagName("ftpsite");
			int numSites = ftpsites.getLength();

			PROP_FTP_DEST_LIST.clear();
			// Loop through each node and build its site entry
			for (int i = 0; i < numSites; i++) {
				Element elem = (Element) ftpsites.item(i);
				FTPSiteInfo ftpInfo = new FTPSiteInfo();
				ftpInfo.populate(elem);
				// Remove the CLARiiON_FTP from the ftp dest list.
				if (ftpInfo.getSiteName().equalsIgnoreCase(
						"CLARiiON_FTP")) {
					// Sites with this name are dropped while loading, so a later saveSettings
					// writes the file back without them.
					continue;
				}
				PROP_FTP_DEST_LIST.add(ftpInfo);
			}

		} catch (SAXException se) {
			Exception x = se;
			// Uses the wrapped exception when there is one, because its trace points at the
			// underlying cause rather than at the parser's wrapper.
			if (se.getException() != null) {
				// see if we can get a more specific error
				x = se.getException();
			}
			x.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static void saveFtpCfg(File ftpfile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();

			Element rootelem = doc.createElement("ftpsites");
			doc.appendChild(rootelem);

			for (int i = 0; i < PROP_FTP_DEST_LIST.size(); i++) {
				FTPSiteInfo ftpSiteInfo = (FTPSiteInfo) (PROP_FTP_DEST_LIST
						.get(i));
				ftpSiteInfo.toElement(doc, rootelem);
			}

			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new FileOutputStream(
					ftpfile));
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			// The key is namespace-qualified, so a transformer that does not know it ignores it.
			// Where it is supported, it sets two spaces per nesting level once INDENT is turned
			// on.
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch(FileNotFoundException fne) {
			fne.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * setChanged must come first, because Observable.notifyObservers does nothing unless the
	 * changed flag is set. The settings object is passed to each observer's update.
	 */
	private static class SetAltSYRSiteObserver extends Observable {
		public void set(CAP_Settings settings) {
			setChanged();
			notifyObservers(settings); // ... Notify the observers
		}
	}

}

package com.emc.clariion.NSTHealthcheck;

import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;
import com.emc.clariion.svcframework.ReportManager.IReport;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportPage;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;
import com.emc.clariion.svcframework.ReportManager.XmlGenericRender;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

/**
 * This class manages the reports
 * 
 * XSLTReportPage reports are created by reading the xslfile looking for the pattern
 * "<!--#comment, Sort:<common to group reports>, Title:displayedin html>#-->"
 * 
 * 
 */

public class HCKFileManager implements IReportManagerConstructor {
	/**
	 * The pattern matches a line that holds only a <!--#...#--> comment, allowing surrounding
	 * whitespace. Group 1 is the text between the # markers.
	 */
	private Pattern commentPattern = Pattern
			.compile("\\A\\s*\\<\\!\\-\\-\\#(.*)\\#\\-\\-\\>\\s*\\Z");
	private static final String XSL_FILE = "/resources/HCKtemplates/sectionIssues.xsl";
	private static final String STYLE_XSL = "/resources/HCKtemplates/styleDefault.xsl";
	/**
	 * The report list and manager are built lazily. addReport before getReportManager would hit a
	 * null list.
	 */
	private ArrayList _reportList = null;

	private ReportManager _reportManager = null;
	private String _rootXPath;
	private String _rootNode;

	/**
	 * Constructor that stores the root path and node used by the reports
	 * 
	 * @param path
	 *            The name to use for the directory inside the jar file
	 * @param rootXPath
	 *            The root Attribute name used to find the XML tree
	 * @param rootNode
	 *            The name of the rootNode of the xml tree within the DOM
	 * @param createViewAll
	 *            Boolean that can be used to turn on or off creating a view all
	 *            report
	 */
	public HCKFileManager(String path, String rootXPath, String rootNode,
			boolean createViewAll) {
		_rootXPath = rootXPath;
		_rootNode = rootNode;
	}

	/**
	 * The attribute name to be used to find the desired node in the xml.
	 * 
	 * @return String The attribute name
	 */
	private String getRootXPath() {
		return _rootXPath;
	}

	/**
	 * The element tag name used for the root node of the DOM.
	 * 
	 * @return String the root element
	 */
	private String getRootNode() {
		return _rootNode;
	}

	/**
	 * This creates a ReportManager with static run once reports if it is not
	 * already created
	 */
	private void createReportManagerAsNeeded() {
		if (_reportManager == null) {
			_reportList = new ArrayList();

			try {
				makeXsltReportPages(XSL_FILE);
			} catch (Exception e) {
				// If the XSL read fails, the manager is still created with whatever pages were
				// added, possibly none.
				Logger.report(e);
			}

			_reportManager = new ReportManager(this, _reportList, false);

		}
	}

	/**
	 * Method needed by the interface
	 */
	public ReportManager getReportManager() {
		createReportManagerAsNeeded();
		return _reportManager;
	}

	/**
	 * Method needed by the interface
	 */
	public void addReport(IReport report) {
		_reportList.add(report);
	}

	/**
	 * Returns the file name part of the given style location
	 * 
	 * @param style
	 *            The style location
	 * @return String the file name of the style sheet
	 */
	public String getStyleName(String style) {
		return (new File(style)).getName();
	}

	/**
	 * Opens the xsl file at the given location, falling back to the resource
	 * in the jar file
	 * 
	 * @param location
	 *            String location of the xsl file
	 * @return InputStream used to read in the xsl file to create the report
	 */
	public java.io.InputStream getURLXSLReader(String location)
			throws java.io.FileNotFoundException {
		URL url = null;
		java.io.InputStream reader = null;
		try {
			try {
				// The location is tried first as a full URL. A plain jar path throws
				// MalformedURLException and falls back to a class resource.
				reader = new URL(location).openStream();
			} catch (Exception e2) {
				url = null;
				int index = location.indexOf(".jar!");
				if (index >= 0) {
					// The 5 skips ".jar!" and keeps the in-jar path. For example, "x.jar!/a.xsl"
					// becomes "/a.xsl".
					url = HCKFileManager.class.getResource(location
							.substring(index + 5));
				}

				if (url == null) {
					url = HCKFileManager.class.getResource(location);
				}

				// A resource that is not found leaves url null. The NPE is reported as
				// FileNotFoundException.
				reader = url.openStream();
			}
		} catch (Exception ex) {
			throw new java.io.FileNotFoundException(ex.getMessage());
		}
		return reader;
	}

	public Reader getXSLReader(String location)
			throws java.io.FileNotFoundException {
		return null;
	}

	/**
	 * Returns the Report Manager
	 * 
	 * @return ReportManager
	 */
	public ReportManager createReportManager() {
		return _reportManager;
	}

	/**
	 * Method that is used to read in the XSLT file and create the correct
	 * reportpages
	 * 
	 * @param xslFiles
	 *            path to the xslt file
	 */
	private void makeXsltReportPages(String xslFiles) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getURLXSLReader(xslFiles)));
			String line = null;
			line = reader.readLine();
			boolean done = false;
			// Only the first matching comment line is used, and reading stops there. A file
			// without one adds no page.
			while (!done) {
				// The first line is not checked for null, so an empty file throws a
				// NullPointerException that this IOException handler does not catch.
				Matcher matcher = commentPattern.matcher(line);
				if (matcher.matches()) {
					done = true;
					addXsltReportPage(xslFiles, matcher.group(1));
				}
				line = reader.readLine();
				if (line == null)
					done = true;
			}
			reader.close();
		} catch (java.io.IOException ex) {
			Logger.report(ex);
			Logger.report("Problem opening file:" + xslFiles);
			ex.printStackTrace();
		}

	}

	/**
	 * Method to actually add the XSLTReportPages to the report list
	 * 
	 * @param file
	 *            location of the xslt file
	 * @param comment
	 *            the report settings read from the xslt file
	 */
	private void addXsltReportPage(String file, String comment) {
		ReportProperties props = new ReportProperties(
				_getParent(XSL_FILE), STYLE_XSL, getRootXPath(), getRootNode());
		props.setProperty("section.xsl", file);
		props.setProperty("Path", _getParent(file));
		// Comment text is split into comma-separated Name:Value pairs. Only the first colon
		// splits, so values may hold colons but not commas.
		String[] splitComment = comment.trim().split(",");
		for (int loop = 0; loop < splitComment.length; loop++) {
			String[] nameValue = splitComment[loop].split(":", 2);
			for (int nvloop = 0; nvloop < nameValue.length; nvloop++) {
				nameValue[nvloop] = nameValue[nvloop].trim();
			}
			if (nameValue.length == 2) {
				props.setProperty(nameValue[0], nameValue[1]);
			}
		}
		/* Determine the report name */
		String name = props.getProperty("ReportName");
		// Without a ReportName entry, no page is created.
		if (name == null)
			return;
		ReportPage page = findReport(name);
		// Several XSL sources with the same ReportName, compared without regard to case, share one
		// page as separate options.
		if (page == null) {
			page = new HtmlReportPage(name);
			_reportList.add(page);
		}
		ReportPage pg = null;
		// Sort must be present. A null value, or an empty token after splitting, throws inside
		// toSentenceCase.
		name = toSentenceCase(props.getProperty("Sort"));
		// First get the InputStream use it to get a StreamSource and then
		// construct the xml report type
		try {
			java.io.InputStream xslis = HCKFileManager.class.getResource(file)
					.openStream();
			page.addOption(new XmlGenericRender(name, props, new StreamSource(
					xslis)));
		} catch (Exception ex2) {
			// This exception is thrown if we can't find the resource...just log it
			Logger.report("Unable to locate resource: " + file + " in JAR file");
		}
	}

	/**
	 * Used to find the ReportPage with the given name
	 * 
	 * @param name
	 *            String name of the report to look for
	 * @return ReportPage null if not found or ReportPage with the given name
	 **/
	private ReportPage findReport(String name) {
		for (int loop = 0; loop < _reportList.size(); loop++) {
			ReportPage page = (ReportPage) _reportList.get(loop);
			if (page.getReportName().equalsIgnoreCase(name)) {
				return page;
			}
		}
		return null;
	}

	private static String toSentenceCase(String str) {
		// Capitalise the first character of each word
		String[] chars = str.split("\\s{1,}");
		String lines = "";
		for (int cloop = 0; cloop < chars.length; cloop++) {
			String c = chars[cloop].substring(0, 1).toUpperCase();
			if (cloop < chars.length - 1)
				lines += c + chars[cloop].substring(1, chars[cloop].length())
						+ " ";
			else
				lines += c
						+ chars[cloop].substring(1, chars[cloop].length());
		}
		return lines;
	}

	/**
	 * Used to get the parent part of a path
	 * 
	 * @param parent
	 *            String path to take the parent from
	 * @return String the part before the last "/", or "" if there is none
	 */
	private String _getParent(String parent) {
		int offset = parent.lastIndexOf("/");
		if (offset >= 0) {
			return parent.substring(0, offset);
		}
		return "";
	}

} // end HCKFileManager

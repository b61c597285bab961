/*
 * Builds HTML report pages from XSL section files the first time the ReportManager is requested.
 * Each section file found under the configured resource directory is scanned for its first line
 * that is wholly an options comment; those options, set over a copy of the base properties, name
 * the report the file joins and configure a renderer added to it. Files sharing a ReportName,
 * compared without case, become options of one page in _reportList, next to reports given through
 * addReport.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;
import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;
import com.emc.clariion.svcframework.ReportManager.IReport;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportPage;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;
import com.emc.clariion.svcframework.ReportManager.XmlGenericRender;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

public class JarManager implements IReportManagerConstructor {
	private static Debuggable _debug = new Debuggable(JarManager.class.getName(), false);

	/**
	 * Matches a line holding only <!--#...#--> with optional spaces around it and captures the
	 * text between the markers, so "  <!--#ReportName:Disks, Sort:name#-->" yields
	 * "ReportName:Disks, Sort:name".
	 */
	private Pattern commentPattern = Pattern.compile("\\A\\s*\\<\\!\\-\\-\\#(.*)\\#\\-\\-\\>\\s*\\Z");
	private ArrayList<IReport> _reportList = new ArrayList<IReport>();
	private ReportManager _reportManager; // not initialized until needed
	private boolean _createViewAll;
	private FrmkProperties _config;

	
	public JarManager (boolean createViewAll, FrmkProperties config)
	{
		_createViewAll = createViewAll;
		_config = config;
	}
	
	private boolean getCreateViewAll()
	{
		return _createViewAll;
	}
	private FrmkProperties getConfig()
	{
		return _config;
	}
	
	private void createReportManagerAsNeeded() // NOT DONE BY CONSTRUCTION TIME
	{
		// Pages are scanned only once; a failure there is logged and the manager is still built
		// from whatever reports the list holds.
		if (_reportManager == null)
		{
			try {
				makeXsltReportPages(getConfig().getProperty("resourceDir"));
			} catch (Exception e) {
				Logger.report(e);
			}
			_reportManager = new ReportManager((IReportManagerConstructor) this,
					_reportList,
					getCreateViewAll());
		}
	}
	
	/**
	 * @return the ReportManager object that manages output of this agent.
	 */
	public ReportManager getReportManager() {
		createReportManagerAsNeeded(); // make sure ReportManager has been created before returning it
		return _reportManager;
	}

	/**
	 * @param report
	 */
	public void addReport(IReport report)
	{
		_reportList.add(report);
	}

	public String getStyleName(String xslFile) {
		if (xslFile != null) {
			File xsl = new File(xslFile);
			return xsl.getName();
		}
		return null;
	}

	public Reader getXSLReader(String xslPath) throws FileNotFoundException
	{
		return null;
	}
	public InputStream getURLXSLReader(String urlPath) throws FileNotFoundException
	{
		// Returns null, dropping the error, when the text is not a valid URL or the stream cannot
		// be opened; the caller owns any stream returned.
		URL url = null;
		try
		{
			url = new URL(urlPath);
		} catch (MalformedURLException e)
		{
		}

		InputStream xslStream = null;
		if (url != null)
		{
			try
			{
				xslStream = url.openStream();
			} catch (IOException e)
			{
			}
		}
		return xslStream;
	}

	private void makeXsltReportPages(String filePattern) 
	{
		_debug.debugMessage("makeXsltReportPages(" + filePattern + ")");
		if (filePattern == null) {
			return;
		}
		List <URL> xslUrls = (List) ResourceLocator.findResource("resources/" + filePattern + "/\\S*[sS]ection\\S*.xsl");
		Iterator urlsIt = xslUrls.iterator();
		while (urlsIt.hasNext())
		{
			URL xslUrl = (URL)urlsIt.next();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(xslUrl.openStream()));
				String line = br.readLine();
				Matcher commentMatcher;
				// Only the first matching comment line of a file is used; an empty file, or one
				// with no such line, adds nothing.
				boolean doneProcessingFile = (line == null);  // empty file
				while (!doneProcessingFile)
				{
					commentMatcher = commentPattern.matcher(line);
					if (commentMatcher.matches())
					{
						doneProcessingFile = true;  // found the options comment
						String comment = commentMatcher.group(1);
						addXsltReportPage(xslUrl,comment);
					}
					line = br.readLine();
					if (line == null)  // no comment in file 
					{
						doneProcessingFile = true;
					}
				}
				br.close();
			} catch (IOException e)
			{
				Logger.report(e);
				Logger.report("Problem opening file:" + xslUrl);
				e.printStackTrace();
			}
		}
		_debug.debugMessage("makeXsltReportPages(" + filePattern + ") DONE");
	}
	
	private void addXsltReportPage (URL xslUrl, String optionsString)
	{	
		_debug.debugMessage("addXsltReportPage(" + xslUrl.toExternalForm() + ", " + optionsString + ")");
		// Options are set on a clone rather than the base config; the cast needs that clone to be
		// a ReportProperties.
		ReportProperties config = (ReportProperties) getConfig().clone();
		config.setProperty("section.xsl",xslUrl.toExternalForm());
		config.setProperty("Path", ZipProcess.getURLParent(xslUrl));
		// Options are comma separated and split at their first colon only, so "ReportName: Disks ,
		// Sort:a:b" sets ReportName to "Disks" and Sort to "a:b"; an entry without a colon is
		// ignored, and options may override section.xsl and Path.
		String[] options = optionsString.trim().split(","); // converting option string into options array
		for (int i = 0;i<options.length;i++){
			String[] optionFields = options[i].split(":",2);
			for (int j = 0; j < optionFields.length ; j++)
			{
				optionFields[j] = optionFields[j].trim();
			}
			if (optionFields.length == 2) { 
				config.setProperty(optionFields[0],optionFields[1]);
			}
		}
		String reportName = config.getProperty("ReportName");
		// A section file whose options give no ReportName joins no report.
		if (reportName == null) {
			return;
		}
		ReportPage reportPage = findReport (reportName); 
		if (reportPage == null)
		{
			_debug.debugMessage("   creating report " + reportName);
			reportPage = new HtmlReportPage(reportName);
			this.addReport((IReport)reportPage);
		}
		
		// get options for report
		String sortFormula = config.getProperty("Sort");
		_debug.debugMessage("     creating option " + reportName);
		// The XSL is opened a second time for the renderer; if that fails, a page created above
		// stays without this option.
		XmlGenericRender render = null;
		try {
			render = new XmlGenericRender(sortFormula, config, new StreamSource(xslUrl.openStream()));
			reportPage.addOption(render);
		} catch (IOException e1)
		{
			Logger.report(e1); // addXsltReportPage.openStream
		}
	}
	
	private ReportPage findReport (String reportName)
	{
		for (int i = 0; i < _reportList.size(); i++)
		{
			// Every entry of _reportList, including those from addReport, must be a ReportPage for
			// this cast; the first case-insensitive match wins.
			ReportPage rp = (ReportPage) _reportList.get(i);
			if (rp.getReportName().equalsIgnoreCase(reportName))
				return rp;
		}
		return null;
	}

}

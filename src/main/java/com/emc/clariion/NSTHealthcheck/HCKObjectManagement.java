/*
 * Plugs Cap health-check analysis into the service framework. Construction registers a listener
 * that runs CapIssues.Analyze_Issues on each analysis event whose object is a CapObject. It also
 * offers file-browser filters and decides which files belong to this analysis. It lazily creates
 * one HCKObjectConstructor and one HCKFileManager, whose report manager defaults to the Issues
 * report.
 */
package com.emc.clariion.NSTHealthcheck;

import com.emc.clariion.capdata.CapIssues;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IObjectManagement;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.events.AnalysisEvent;
import com.emc.clariion.svcframework.events.IAnalysisListener;

import java.io.File;
import java.util.ArrayList;

public class HCKObjectManagement implements IObjectManagement{
	private static final String STANDARD_REPORT="Issues";
	private static final String ROOT_PATH="xsl:stylesheet/data:data/Cap";
	private static final String ROOT_NODE="Cap";
	private final boolean _createViewAll=false;
	private HCKObjectConstructor _constructor;
	private IReportManagerConstructor _fileManager;

	
	/**
	 * Each instance adds its own listener, so creating several instances registers the analysis
	 * several times.
	 */
	public HCKObjectManagement(){
		//We want to tell the Event Processing global analysis that CapObject objects can be analyzed 
		//to see if they have issues
		Framework.getInstance().getEventProcessing().addAnalysisListener(new IAnalysisListener() {
            public void objectAnalysis(AnalysisEvent brE) {                
                if (brE.getObject() instanceof CapObject)
                    CapIssues.Analyze_Issues((CapObject)brE.getObject());                                       
            }
        });
	}
	
	public String GetObjectClassName(){
		return CapObject.class.getName();
	}
	

	public ArrayList getBrowserFilters(){
		ArrayList filters = new ArrayList();

		// One browser entry takes both the SP collect zip pattern and the Cap XML pattern, so
		// either kind can be picked there.
		String cifs[]={ZipProcess.spcPattern.pattern(),ZipProcess.capXmlFilePattern.pattern()};

		filters.add(new BrowserFilter(ZipProcess.getAllFilePattern.pattern(),"GetAll files (SP[AB]*Getall*.txt)","getall"));
		filters.add(new BrowserFilter(ZipProcess.naviAllFilePattern.pattern(),"NaviAll script output files(ReportClariion*.txt)","naviall"));
		filters.add(new BrowserFilter(cifs,"SPCollect Zips/Cap XML Reports (*.zip,*.xml)","capfiles"));
		filters.add(new BrowserFilter(ZipProcess.switchPattern.pattern(),"Switch*.txt","Switch Collect Files"));
		return filters;
	}

	
	public boolean relatedObject(File f) {
		// Uses find, so the Cap XML pattern may match anywhere in the file name.
		return ZipProcess.capXmlFilePattern.matcher(f.getName()).find();
	}


	/**
	 * One file that is neither an SP collect nor a Cap XML file rejects the whole set; an empty
	 * array returns true.
	 */
	public boolean relatedObjects(File[] f) {
		//Check that all the files are related to the healthcheck analysis
		for( int loop=0;loop<f.length;loop++) {
			if (!(ZipProcess.isSpCollect(f[loop])||ZipProcess.isCapXmlFile(f[loop]))) return false;
		}
		return true;
	}


	public IConstructObject getConstructor() {
		if (_constructor==null) _constructor=new HCKObjectConstructor();
		return _constructor;
	}


	public ReportManager getReportManager() {
		if (_fileManager==null) {
			// HCKFileManager's constructor keeps only the root path and node, ignoring the
			// directory name and the view-all flag.
			_fileManager=new HCKFileManager("HCKtemplates",ROOT_PATH,ROOT_NODE, _createViewAll);
			// The default report name is set once, on first creation; the report manager itself is
			// built inside getReportManager.
			_fileManager.getReportManager().setDefaultReportName(STANDARD_REPORT);
		}
		return _fileManager.getReportManager();
	}

}

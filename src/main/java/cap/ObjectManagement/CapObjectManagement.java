package cap.ObjectManagement;

import cap.CAP_AboutFrame;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapIssues;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.JarManager;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IObjectManagement;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;
import com.emc.clariion.svcframework.events.AnalysisEvent;
import com.emc.clariion.svcframework.events.IAnalysisListener;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * This class is used as the gateway to the CAP icon for opening, viewing and analyzing cap data files.
 */
public class CapObjectManagement implements IObjectManagement {

	private final String _standardReport = "Issues";

	private final String _rootXPath = "xsl:stylesheet/data:data/Cap";

	private final String _rootNode = "Cap";

	private final boolean _createViewAll = true;

	private final String _templateDir = "templates";

	private CapObjectConstructor _constructor = new CapObjectConstructor();

	private IReportManagerConstructor _reportManager;

	public CapObjectManagement() {
		// Removing first keeps the same listener from being registered twice when more than one
		// instance is created.
		Framework.getInstance().getEventProcessing().removeAnalysisListener(getCapAnalysisListenerInstance());
		Framework.getInstance().getEventProcessing().addAnalysisListener(getCapAnalysisListenerInstance());
	}

	/**
	 * Get the Object classname of the Object to be handled.
	 * 
	 * @return - The Object classname of the Object to be handled.
	 */
	public String GetObjectClassName() {
		return CapObject.class.getName();
	}

	/**
	 * The getBrowserFilters method returns an ArrayList of BrowserFilter objects. These objects are used to filter
	 * files that will appear in a FileBrowser so that only CAP appropriate files will be displayed.
	 * 
	 * @return - ArrayList of BrowserFilter objects.
	 */
	public ArrayList getBrowserFilters() {
		ArrayList filters = new ArrayList();
		// These patterns back the combined "capfiles" filter, which takes no constructor of its
		// own.
		String spcPatterns[] = new String[] { ZipProcess.spcPattern.pattern(),
				ZipProcess.capXmlFilePattern.pattern(), };
		// Every filter compiles its pattern again case-insensitively, so file name case does not
		// matter in the browser.
		filters.add(new BrowserFilter(getConstructor(), new Pattern[] { Pattern.compile(
				ZipProcess.getAllFilePattern.pattern(), Pattern.CASE_INSENSITIVE) }, "GetAll files (SP[AB]*Getall*.txt)",
				"getall"
				));

		filters.add(new BrowserFilter(getConstructor(), new Pattern[] { Pattern.compile(
				ZipProcess.naviAllFilePattern.pattern(), Pattern.CASE_INSENSITIVE) }, "NaviAll script output files(ReportClariion*.txt)",
				"naviall"
				));

		filters.add(new BrowserFilter(spcPatterns, "SPCollect Zips/Cap XML Reports (*.zip,*.xml)", "capfiles"
				));

		filters.add(new BrowserFilter(getConstructor(), new Pattern[] { Pattern.compile(
				ZipProcess.switchPattern.pattern(), Pattern.CASE_INSENSITIVE) }, "Switch*.txt"
				, "Switch Collect Files"
				));

		filters.add(new BrowserFilter(getConstructor(), new Pattern[] { Pattern.compile(
				ZipProcess.HAValidationPattern.pattern(), Pattern.CASE_INSENSITIVE) }, "HAValidationPattern*.xml"
				, "HAValidation Files"
				));
		return filters;

	}

	/**
	 * The relatedObject method returns true if the file it checks is an accepted file for cap browser filters
	 * 
	 * @param file
	 *            - File object to be checked for acceptance.
	 * @return - true if the file object is accepted by cap browser filter.
	 */
	public boolean relatedObject(File file) {
		return relatedObjects(new File[] { file });
	}

	/**
	 * The relatedObjects method skips SPCollect, Cap XML, HCK and EIP files; the first other file decides the
	 * result by whether a cap browser filter accepts it.
	 * 
	 * @param files -
	 *            Array of file objects to be checked for acceptance.
	 * @return - true if the files are accepted by cap browser filter.
	 */
	public boolean relatedObjects(File[] files) {
		// SPCollect, Cap XML, HCK and EIP files, and the host, resume, TLA and sniffer files that a
		// capture writes beside its SP collects, are always accepted; the first file of any other
		// kind decides the result alone.
		for (int i = 0; i < files.length; i++) {
			//Special case for HCK files
			if (!ZipProcess.isSpCollect(files[i]) 
					&& !ZipProcess.isCapXmlFile(files[i]) 
					&& !ZipProcess.isHCKFile(files[i])
					&& !ZipProcess.isEnhancedInstallFile(files[i])
					&& !files[i].getName().matches("(?i)Host_.*\\.txt|SP[AB]_.*_(resume|tla)\\.txt|SnifferReport.*\\.txt")) {
				boolean result = false;
				// Building the filters again for each call means any change in ZipProcess patterns
				// is picked up.
				ArrayList filters = getBrowserFilters();
				for (Iterator iter = filters.iterator(); iter.hasNext();) {
					BrowserFilter bf = (BrowserFilter) iter.next();
					if (bf.accept(files[i])) {
						result = true;
						break;
					}
				}
				return result;
			}
		}
		// Also reached for an empty array, which therefore counts as related.
		return true;
	}

	/**
	 * IObjectConstruction method getConstructor which returns the mechanism used to construct a CapObject.
	 * 
	 * @return mechanism used to construct a CapObject.
	 */
	public IConstructObject getConstructor() {
		return _constructor;
	}

	/**
	 * The method lazily sets up the ReportManager for Cap objects.
	 * 
	 * @return - ReportManager for Cap objects.
	 */
	public ReportManager getReportManager() {
		if (_reportManager == null) {
			URL testURL = ResourceLocator.getResource("resources/templates/styleDefault.xsl");
			// The report base directory is the parent of the default stylesheet URL.
			ReportProperties properties = new ReportProperties(ZipProcess.getURLParent(testURL), testURL
					.toExternalForm(), _rootXPath, _rootNode);
			properties.setProperty("resourceDir", _templateDir);
			_reportManager = new JarManager(_createViewAll, properties);
			// The LUN report page is added before the default report name is set to "Issues".
			_reportManager.addReport(new CapLunReportPage());
			_reportManager.getReportManager().setDefaultReportName("Issues");

		}
		return _reportManager.getReportManager();
	}

	/**
	 * One listener for every instance, so that the constructor's remove-then-add keeps a single
	 * registration (and a single analysis) when several instances are built. The field is set when
	 * the class loads, so the lazy branch in the getter below never runs in practice.
	 */
	private static IAnalysisListener capAnalysisListenerInstance = new IAnalysisListener() {
		public void objectAnalysis(AnalysisEvent evt) {
			if (evt.getObject() instanceof CapObject) {
				Cap cap = ((CapObject) evt.getObject()).getCap();
				cap.setCreatedBy(CAP_AboutFrame.getCapVersion());
				cap.setXmlVersion(CAP_AboutFrame.getCapXmlVersion());
				// Creator and XML version are stamped on the Cap before its issues are analysed.
				CapIssues.Analyze_Issues((CapObject) evt.getObject());
			}
		}
	};

	private IAnalysisListener getCapAnalysisListenerInstance() {
		if (capAnalysisListenerInstance == null) {
			capAnalysisListenerInstance = new IAnalysisListener() {
				public void objectAnalysis(AnalysisEvent evt) {
					if (evt.getObject() instanceof CapObject) {
						Cap cap = ((CapObject) evt.getObject()).getCap();
						cap.setCreatedBy(CAP_AboutFrame.getCapVersion());
						cap.setXmlVersion(CAP_AboutFrame.getCapXmlVersion());
						CapIssues.Analyze_Issues((CapObject) evt.getObject());
					}
				}
			};
		}
		return this.capAnalysisListenerInstance;
	}

}

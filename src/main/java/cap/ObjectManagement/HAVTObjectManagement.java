package cap.ObjectManagement;

import com.emc.clariion.capdata.JarManager;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IObjectManagement;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class HAVTObjectManagement implements IObjectManagement {

	private final String _standardReport = "Issues";

	private final String _rootXPath = "/";

	private final String _rootNode = "/";
	
	private final String _templateDir = "HAVTtemplates";

	private final boolean _createViewAll = false;

	private IReportManagerConstructor _reportManager;
	
	private IConstructObject constructor;

	/**
	 * Matches any name containing "HAV" and ending in a character followed by "xml", ignoring
	 * case, e.g. "MyHAVTest.XML".
	 */
	public static final Pattern HAVTFilePattern = Pattern.compile("\\A.*HAV.*.xml\\Z",Pattern.CASE_INSENSITIVE);

	/**
	 * Get the Object classname of the Object to be handled.
	 * 
	 * @return - The Object classname of the Object to be handled.
	 */
	public String GetObjectClassName() {
		return HAVTObject.class.getName();
	}

	/**
	 * The getBrowserFilters method returns an ArrayList of BrowserFilter objects. No filters are provided for
	 * HAVT files.
	 * 
	 * @return - empty ArrayList.
	 */
	public ArrayList getBrowserFilters() {
		return new ArrayList();
	}

	/**
	 * The relatedObject method returns true if the file name matches the HAVT file pattern
	 * 
	 * @param file -
	 *            File object to be checked for acceptance.
	 * @return - true if the file object is a HAVT file.
	 */
	public boolean relatedObject(File file) {
		return HAVTFilePattern.matcher(file.getName()).find();
	}

	/**
	 * The relatedObjects method returns true if all the file names in the array match the HAVT file pattern
	 * 
	 * @param files -
	 *            Array of file objects to be checked for acceptance.
	 * @return - true if all the files in the array are HAVT files.
	 */
	public boolean relatedObjects(File[] files) {
		boolean result = true;
		// An empty array yields true, since no file fails the pattern.
		for (int i = 0; i < files.length; i++) {
			if (!HAVTFilePattern.matcher(files[i].getName()).find()) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * The constructor is created on first use and then reused.
	 */
	public IConstructObject getConstructor() {
		if (constructor==null)
			constructor = new HAVTObjectConstructor();
		return constructor;
	}

	/**
	 * The method lazily sets up the ReportManager for HAVT objects.
	 * 
	 * @return - ReportManager for HAVT objects.
	 */
	public ReportManager getReportManager() {
		if (_reportManager == null) {
			// The default stylesheet comes from the shared templates folder, while reports are
			// read from the HAVT template directory.
			URL testURL = ResourceLocator.getResource("resources/templates/styleDefault.xsl");
			ReportProperties properties = new ReportProperties(ZipProcess.getURLParent(testURL), testURL
					.toExternalForm(), _rootXPath, _rootNode);
			properties.setProperty("resourceDir", _templateDir);
			// The HAVT reports are allowed XML includes and call their templates instead of
			// applying them.
			properties.setProperty("AllowXMLIncludes","yes");
			properties.setProperty("INVOKETEMPLATE","CALL");
			
			_reportManager = new JarManager(_createViewAll, properties);
			// The default report is set right after the manager is built, before any report is
			// shown.
			_reportManager.getReportManager().setDefaultReportName(_standardReport);

		}
		return _reportManager.getReportManager();
	}



}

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

public class NASObjectManagement implements IObjectManagement {

	private final String _standardReport = "Stations";

	private final String _rootXPath = "NAS:Report";

	private final String _rootNode = "NAS:Report";

	private final boolean _createViewAll = true;

	private final String _templateDir = "NAStemplates";

	/**
	 * Passed to the report manager so that XPath queries using the NAS prefix resolve against the
	 * Celerra namespace.
	 */
	private final String _namespace = " xmlns:NAS=\"urn:EMC:CelerraSYR\"";

	private NASObjectConstructor _constructor;

	private IReportManagerConstructor _reportManager;
	
	/**
	 * Matches any name containing "RSC_" and ending in a character followed by "xml", ignoring
	 * case, e.g. "rsc_2.xml".
	 */
	public static final Pattern NASFilePattern = Pattern.compile("\\A.*RSC_.*.xml\\Z",Pattern.CASE_INSENSITIVE);

	/**
	 * Get the Object classname of the Object to be handled.
	 * 
	 * @return - The Object classname of the Object to be handled.
	 */
	public String GetObjectClassName() {
		return NASObject.class.getName();
	}

	/**
	 * The getBrowserFilters method returns an ArrayList of BrowserFilter objects. No filters are provided for
	 * NAS files.
	 * 
	 * @return - empty ArrayList.
	 */
	public ArrayList getBrowserFilters() {
		return new ArrayList();
	}

	/**
	 * The relatedObject method returns true if the file name matches the NAS file pattern
	 * 
	 * @param file -
	 *            File object to be checked for acceptance.
	 * @return - true if the file object is a NAS file.
	 */
	public boolean relatedObject(File file) {
		return NASFilePattern.matcher(file.getName()).find();
	}

	/**
	 * The relatedObjects method returns true if all the file names in the array match the NAS file pattern
	 * 
	 * @param files -
	 *            Array of file objects to be checked for acceptance.
	 * @return - true if all the files in the array are NAS files.
	 */
	public boolean relatedObjects(File[] files) {
		boolean result = true;
		// An empty array yields true, since no file fails the pattern.
		for (int i = 0; i < files.length; i++) {
			if (!NASFilePattern.matcher(files[i].getName()).find()) {
				result = false;
				break;
			}
		}
		return result;
	}

	public IConstructObject getConstructor() {
		if (_constructor == null)
			_constructor = new NASObjectConstructor();
		return _constructor;
	}

	/**
	 * The method lazily sets up the ReportManager for NAS objects.
	 * 
	 * @return - ReportManager for NAS objects.
	 */
	public ReportManager getReportManager() {
		if (_reportManager == null) {
			// Unlike the HAVT manager, the default stylesheet is taken from the NAS template
			// folder itself.
			URL testURL = ResourceLocator.getResource("resources/NAStemplates/styleDefault.xsl");
			ReportProperties properties = new ReportProperties(ZipProcess.getURLParent(testURL), testURL
					.toExternalForm(), _rootXPath, _rootNode);
			properties.setProperty("resourceDir", _templateDir);
			properties.setProperty("XMLNamespace", _namespace);
			
			_reportManager = new JarManager(_createViewAll, properties);
			// "Stations" is the report shown first for a NAS object.
			_reportManager.getReportManager().setDefaultReportName(_standardReport);

		}
		return _reportManager.getReportManager();
	}



}

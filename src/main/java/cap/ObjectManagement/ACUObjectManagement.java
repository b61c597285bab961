/*
 * Decides whether files are ACU or CCD configuration captures and supplies the constructor and
 * report manager for them. isRelatedObject accepts ACU zips outright; otherwise it SAX-scans the
 * XML for metadata naming either capture feature and, on a match, picks a template directory from
 * the file's CLAR namespace. That directory is a static field shared by every instance, so
 * getReportManager returns templates that reflect the most recent matching XML check. Both the
 * constructor and the two report managers are built lazily and cached.
 */
package cap.ObjectManagement;

import cap.utility.IXMLSearch;
import cap.utility.XMLSAXSearch;

import com.emc.clariion.capdata.JarManager;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IObjectManagement;
import com.emc.clariion.svcframework.ReportManager.IReportManagerConstructor;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

public
class ACUObjectManagement implements IObjectManagement {

	/**
	 * Element whose text the SAX search tests against the two feature patterns below.
	 */
	private static final String		SEARCH_NODE_METADATA = "FILEMETADATA:Data";
	private static final Pattern	SEARCH_PATTERN_CCD = Pattern.compile("Configuration Capture and Duplication Feature");
	private static final Pattern	SEARCH_PATTERN_ACU = Pattern.compile("Automatic Configuration Capture and Upload Feature");
	private final String			_namespace = " xmlns:SAN=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_SAN_schema\"  xmlns:CLAR=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_schema\" xmlns:ARRAY_REG=\"http://navisphere.us.dg.com/docs/Schemas/ArrayRegistrationSchema/01\" ";
	private final String			_rootXPath = "//CLAR:CLARiiON";
	private final String			_rootNode = "CLAR:CLARiiON";
	private final String			_standardReport = "RAID Groups";
	/**
	 * Static and mutable: set by _assignCCDTempaltes on every XML match, so the last matched file
	 * decides which templates every instance's getReportManager uses; starts as CCDtemplates.
	 */
	private static String			_templateDir = "CCDtemplates";
	private final boolean			_createViewAll = false;
	/**
	 * Created on the first getConstructor call and reused afterwards.
	 */
	private ACUObjectConstructor	_constructor;
	/**
	 * One cached report manager per template directory, each built the first time that directory
	 * is selected.
	 */
	private IReportManagerConstructor		_CCDTempaltesReportManager;
	private IReportManagerConstructor		_CCDTempaltesUSDGReportManager;
	private static final String		CLRCASE_IDENTIFIER	= "clrcase.lab.emc.com";

	public
	ACUObjectManagement() {
	}

	public String GetObjectClassName() {
		return ACUObject.class.getName();
	}

	public ArrayList getBrowserFilters() {
		return new ArrayList();
	}

	public boolean
	relatedObject(File file) {
		return isRelatedObject(file);
	}

	/**
	 * True as soon as one file matches; later files are not checked, so for [a.xml, b.xml] where
	 * both match, only a.xml sets the template directory. An empty array gives false.
	 */
	public boolean
	relatedObjects(File [] files) {
		File localFiles[] = files;
		for (File file : localFiles) {
			if(relatedObject(file))
				return true;
		}

		return false;
	}

	public IConstructObject getConstructor() {
		if(_constructor == null)
			_constructor = new ACUObjectConstructor();
		return _constructor;
	}

	/**
	 * Chooses the cache by the shared _templateDir: CCDtemplates uses the first manager, and the
	 * only other value _assignCCDTempaltes can set, CCDtemplates_us_dg, uses the second. Once a
	 * manager exists it is returned unchanged, so later directory switches alternate between the
	 * two cached managers rather than rebuilding them.
	 */
	public ReportManager getReportManager() {
		if(_templateDir.equals("CCDtemplates"))
		{
			if(_CCDTempaltesReportManager == null)
			{
				// The style sheet resources/<dir>/styleDefault.xsl supplies the base location (its
				// parent) and stylesheet for the report; the root XPath and node name fix where
				// reports start in the capture XML.
				URL styleFile = ResourceLocator.getResource((new StringBuilder()).append("resources/").append(_templateDir).append("/styleDefault.xsl").toString());
				ReportProperties props = new ReportProperties(ZipProcess.getURLParent(styleFile), styleFile.toExternalForm(), "//CLAR:CLARiiON", "CLAR:CLARiiON");
				props.setProperty("resourceDir", _templateDir);
				props.setProperty("XMLNamespace", " xmlns:SAN=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_SAN_schema\"  xmlns:CLAR=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_schema\" xmlns:ARRAY_REG=\"http://navisphere.us.dg.com/docs/Schemas/ArrayRegistrationSchema/01\" ");
				_CCDTempaltesReportManager = new JarManager(false, props);
				// RAID Groups becomes the report shown by default.
				_CCDTempaltesReportManager.getReportManager().setDefaultReportName("RAID Groups");
			}
			return _CCDTempaltesReportManager.getReportManager();
		}
		if(_CCDTempaltesUSDGReportManager == null)
		{
			URL styleFile = ResourceLocator.getResource((new StringBuilder()).append("resources/").append(_templateDir).append("/styleDefault.xsl").toString());
			ReportProperties props = new ReportProperties(ZipProcess.getURLParent(styleFile), styleFile.toExternalForm(), "//CLAR:CLARiiON", "CLAR:CLARiiON");
			props.setProperty("resourceDir", _templateDir);
			props.setProperty("XMLNamespace", " xmlns:SAN=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_SAN_schema\"  xmlns:CLAR=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_schema\" xmlns:ARRAY_REG=\"http://navisphere.us.dg.com/docs/Schemas/ArrayRegistrationSchema/01\" ");
			_CCDTempaltesUSDGReportManager = new JarManager(false, props);
			_CCDTempaltesUSDGReportManager.getReportManager().setDefaultReportName("RAID Groups");
		}
		return _CCDTempaltesUSDGReportManager.getReportManager();
	}

	/**
	 * An ACU zip is accepted without touching the template directory. Any other file passes only
	 * when the SAX search finds a match for either feature text under FILEMETADATA:Data, and only
	 * then is the template directory reassigned. An IOException is logged and the file is treated
	 * as unrelated.
	 */
	public static boolean
	isRelatedObject(File xmlFile) {
		boolean bRet = false;
		if(ZipProcess.isACUFile(xmlFile))
			bRet = true;
		else
		{
			IXMLSearch searcher = new XMLSAXSearch();
			searcher.addPattern(SEARCH_NODE_METADATA, SEARCH_PATTERN_ACU);
			searcher.addPattern(SEARCH_NODE_METADATA, SEARCH_PATTERN_CCD);
			try
			{
				bRet = searcher.find(xmlFile);
				if(bRet)
					_assignCCDTempaltes(searcher.getClarNameSpace());
			}
			catch(IOException e)
			{
				Logger.report(e);
			}
		}
		return bRet;
	}

	/**
	 * The test is a substring search, so a namespace containing the marker host anywhere, even
	 * inside a longer URI, selects CCDtemplates, and every other namespace selects
	 * CCDtemplates_us_dg. clarNS must be non-null, since indexOf is called on it.
	 */
	private static void
	_assignCCDTempaltes(String clarNS) {
		if(clarNS.indexOf("clrcase.lab.emc.com") > -1)
			_templateDir = "CCDtemplates";
		else
			_templateDir = "CCDtemplates_us_dg";
	}
}

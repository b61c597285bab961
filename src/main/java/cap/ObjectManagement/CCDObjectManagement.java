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

public class CCDObjectManagement implements IObjectManagement {
	// search the FILEMETADATA area for the File Creator name. 
	private static final String SEARCH_NODE_METADATA = "FILEMETADATA:FileCreator";  
	private static final Pattern SEARCH_PATTERN_SSR = Pattern.compile("Storage System Registration Wizard");//$NON-NLS-1$
	private final String _namespace = " xmlns:SAN=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_SAN_schema\"  " +
	"xmlns:CLAR=\"http://navisphere.us.dg.com/docs/Schemas/CommonClariionSchema/01/Common_CLARiiON_schema\" " +
	"xmlns:ARRAY_REG=\"http://navisphere.us.dg.com/docs/Schemas/ArrayRegistrationSchema/01\" ";
	private final String _rootXPath = "ARRAY_REG:ProcessRegistration/ARRAY_REG:ActivityRegistrations/ARRAY_REG:ActivityRegistration/ARRAY_REG:Targets/ARRAY_REG:Target/ARRAY_REG:StorageArray";
	private final String _rootNode = "ARRAY_REG:StorageArray";
	private final String _standardReport = "RAID Groups";
	private static String _templateDir = "CCDtemplates"; // default template dir
	private final boolean _createViewAll = false;
	private CCDObjectConstructor _constructor;
	private IReportManagerConstructor _CCDTempaltesReportManager;
	private IReportManagerConstructor _CCDTempaltesUSDGReportManager;
	private static final String CLRCASE_IDENTIFIER = "clrcase.lab.emc.com";
	/**
	 * Returns the class name of the CCD Object
	 * @return Name of the CCDObject class
	 */
	public String GetObjectClassName(){
		return CCDObject.class.getName();
	}

	/**
	 * Obtains and returns a list of supplemental CCD Object Browser Filters.
	 * @return A list of browser filter objects
	 */
	public ArrayList getBrowserFilters(){
		// No supplemental filters; always a new, empty list.
		return new ArrayList();
	}

	/**
	 * Returns true if the specified file is a CCD document.
	 * @param file The file to check
	 * @return True if the file belongs to this object type
	 */
	public boolean relatedObject(java.io.File file) {
		return isRelatedObject(file);
	}

	/**
	 * Returns true if any of the specified files is a CCD document.
	 */
	public boolean relatedObjects(java.io.File[] files) {
		// Stops at the first related file; an empty array returns false.
		for(File file : files)
			if(relatedObject(file))
				return true;
		return false;
	}

	public IConstructObject getConstructor() {
		// Created once and reused for every later call.
		if(_constructor==null)
			_constructor = new CCDObjectConstructor();
		return _constructor;
	}

	/**
	 * Returns a reference to the Report Manager for the current template directory
	 * @return the Report Manager
	 */
	public ReportManager getReportManager() {
		
		// Each template directory has its own cached manager, so switching between CCD and USDG
		// documents does not rebuild either one once created.
		if ( _templateDir.equals( "CCDtemplates" ) ) {
			// Built lazily on first use; the manager is never rebuilt, so later changes to the
			// name space, root path or style sheet do not reach an existing instance.
			if(_CCDTempaltesReportManager==null){
				// The style sheet URL is resolved from the template directory, and its parent
				// becomes the report base location.
				URL styleSheet = ResourceLocator.getResource("resources/"+_templateDir +"/styleDefault.xsl");
				ReportProperties reportProperties = new ReportProperties(ZipProcess.getURLParent(styleSheet),
						styleSheet.toExternalForm(), 
						this._rootXPath, 
						this._rootNode);
				reportProperties.setProperty("resourceDir", _templateDir);
				reportProperties.setProperty("XMLNamespace", this._namespace);
				_CCDTempaltesReportManager=new JarManager(this._createViewAll,reportProperties);
				_CCDTempaltesReportManager.getReportManager().setDefaultReportName(_standardReport);
			}
			return _CCDTempaltesReportManager.getReportManager();
		} else {
			if(_CCDTempaltesUSDGReportManager==null){
				URL styleSheet = ResourceLocator.getResource("resources/"+_templateDir +"/styleDefault.xsl");
				ReportProperties reportProperties = new ReportProperties(ZipProcess.getURLParent(styleSheet),
						styleSheet.toExternalForm(), 
						this._rootXPath, 
						this._rootNode);
				reportProperties.setProperty("resourceDir", _templateDir);
				reportProperties.setProperty("XMLNamespace", this._namespace);
				_CCDTempaltesUSDGReportManager=new JarManager(this._createViewAll,reportProperties);
				_CCDTempaltesUSDGReportManager.getReportManager().setDefaultReportName(_standardReport);
			}
			return _CCDTempaltesUSDGReportManager.getReportManager();			
		}
	}
	
	public static boolean isRelatedObject(java.io.File file){
		boolean found = false;
		IXMLSearch search = new XMLSAXSearch();
		// A file matches only when the FileCreator metadata node matches the registration wizard
		// pattern.
		search.addPattern(SEARCH_NODE_METADATA, SEARCH_PATTERN_SSR);
		try{
			found = search.find(file);
			if(found){
				// Detection has a side effect: the static template directory follows the last
				// matching file, so it decides which report manager getReportManager returns
				// afterwards.
				_assignCCDTempaltes(search.getClarNameSpace());		
			}			
		} 
		catch(IOException e){
			// A read failure is logged and the file counts as not related; the template directory
			// is left unchanged.
			Logger.report(e);
		}
		return found;
		
	}
	/*******************************************
	 * USDG documents have a different name space:
	 * if the build identifier is not in the name space
	 * the USDG templates are used, otherwise the
	 * default CCD templates.
	 * @param nameSpace the name space of the document
	 */
	private static void _assignCCDTempaltes(String nameSpace) {
		// A name space that does not contain the build identifier selects the USDG templates; any
		// name space containing it selects the default CCD templates. A null name space throws
		// here.
		if (nameSpace.indexOf( CLRCASE_IDENTIFIER ) <= -1 )  {
			_templateDir = "CCDtemplates_us_dg";
		} else {
			_templateDir = "CCDtemplates";
		}
	}
}

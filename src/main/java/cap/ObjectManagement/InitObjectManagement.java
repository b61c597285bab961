package cap.ObjectManagement;

import com.emc.clariion.capdata.JarManager;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IObjectManagement;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.ReportManager.ReportProperties;

import java.io.File;
import java.util.ArrayList;

/**
 * This class manages the InitObject, which shows the initial warning page.
 */
public class InitObjectManagement implements IObjectManagement {

    private InitObjectConstructor _constructor;

    private JarManager _jarManager;
    
    /**
     * Get the Object classname that this class manages
     * 
     * @return - The Object classname of the Object that this class manages
     */
    public String GetObjectClassName() {
	return InitObject.class.getName();
    }

    /**
    *         The getBrowserFilters method returns an empty ArrayList of BrowserFilter objects.
    */
     public ArrayList getBrowserFilters() {
	 ArrayList filters = new ArrayList();
         return filters;
     }
     
     /**
      * Returning false for every file keeps this manager from ever claiming an opened data file.
      */
     public boolean relatedObject(File file) {
	return false;
     }
     
     public boolean relatedObjects(File[] files) {
        return false;
     }

    /**
     * IObjectConstruction method getConstructor which returns the mechanism used to construct an InitObject.
     * 
     * @return mechanism used to construct an InitObject.
     */
    public IConstructObject getConstructor() {
        if(_constructor == null)
            _constructor = new InitObjectConstructor();
	return _constructor;
    }

    /**
     * The method lazily sets up the ReportManager holding the initial warning page.
     * 
     * @return - ReportManager for the InitObject.
     */
    public ReportManager getReportManager() {
	// Built once on first use, with empty properties since the only page is inline HTML.
	if (_jarManager == null) {
	    ReportProperties properties = new ReportProperties("", null, null, null);			
	    _jarManager = new JarManager(false, properties);
 	    
	    // The warning page is the only report this manager offers.
	    _jarManager.addReport(new InitReportPage());
	}
	return _jarManager.getReportManager();
    }
}

package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

import java.io.File;
import java.net.URL;

/**
 * This class constructs the InitObject shown before any data file is opened.
 */
public class InitObjectConstructor implements IConstructObject {
    
    /**
     * At this time, we allow construction for all SUTs
     * 
     * @return true if constructing an AnalysedObject is allowed for this SUT
     */
    public boolean ConstructionAllowed() {
        // This constructor is not tied to any file type.
        return true;
    }
    
    public IGenericObject constructObject(URL file, File outFile, File emailInfo) {
	// Construction from a URL is not supported and always returns null.
	return null;
    }
    
    @Override
    public IGenericObject constructObject(File[] file) {
	return constructObject(file, null, null);
    }
    
    /**
     * Construct an empty InitObject; the given files are ignored.
     * 
     * @param file
     *            Not used in this constructor
     * @param outFile
     *            Not used in this constructor
     * @param emailInfo
     *            Not used in this constructor
     * @return A new instance of an InitObject.
     */
    public IGenericObject constructObject(File[] file, File outFile, File emailInfo) {
        return new InitObject(null, null);
    }
    
    /**
     * The file is ignored; the result is an empty InitObject, the same as for an array.
     */
    public IGenericObject constructObject(File file) {
        return new InitObject(null, null);
    }
}

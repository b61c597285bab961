/*
 * Builds CCDObject instances with a null config from the first file in an array that
 * CCDObjectManagement.isRelatedObject accepts. outputDir and archiveFile are ignored, an array
 * without an accepted file yields null, and the URL form always returns null, so URL sources are
 * never constructed here.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

import java.io.File;
import java.net.URL;

public
class CCDObjectConstructor implements IConstructObject {
	
	public boolean ConstructionAllowed () {
		return true;
	}
	
	public IGenericObject constructObject(File [] FilePaths) {
		return constructObject (FilePaths, null, null);
	}
	
	public IGenericObject constructObject(File [] FilePaths, File outputDir, File archiveFile) {
		// Scans in array order and returns on the first match; an empty array returns null.
		for (int i=0; i < FilePaths.length; ++i) {
			File actual = FilePaths[i];
			if (CCDObjectManagement.isRelatedObject(actual)) {
				return constructObject(actual);
			}
		}
		return null;
	}
	
	public IGenericObject constructObject (File actual) {
		CCDObject result = new CCDObject (null, actual);
		return result;
	}
	public IGenericObject constructObject (URL URLPath, File outputDir, File archiveFile) {
		return null;
	}
	
}

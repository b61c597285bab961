/*
 * Builds ACUObject instances with a null config for the object broker. The file-array form wraps
 * the first file that ACUObjectManagement.isRelatedObject accepts, the URL form wraps any non-null
 * URL, and outputDir and archiveFile are ignored by both. getACUFile separately opens a file as a
 * zip and resolves a URL for its ACU XML entry.
 */
package cap.ObjectManagement;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public
class ACUObjectConstructor implements IConstructObject {
	
	public boolean ConstructionAllowed () {
		return true;
	}
	
	public IGenericObject constructObject (File [] FilePaths) {
		return constructObject (FilePaths, null, null);
	}
	
	public IGenericObject constructObject (URL URLPath, File outputDir, File archiveFile) {
		if (URLPath != null) {
			return constructObject(URLPath);
		}
		return null;
	}

	public IGenericObject constructObject (File [] FilePaths, File outputDir, File archiveFile) {
		// Stops at the first accepted file: for [notes.txt, capture.zip] where only capture.zip
		// qualifies, capture.zip is wrapped, and an empty array returns null. Each isRelatedObject
		// check may also change the shared template directory.
		for (int i=0; i < FilePaths.length; ++i) {
			File actual = FilePaths[i];
			if (ACUObjectManagement.isRelatedObject(actual)) {
				return constructObject(actual);
			}
		}
		return null;
	}
	
	public IGenericObject constructObject (File actual) {
		ACUObject result = new ACUObject (null, actual);
		return result;
	}

	public IGenericObject constructObject (URL URLPath) {
		ACUObject result = new ACUObject (null, URLPath);
		return result;
	}

	public URL getACUFile (File actual) {
		URL result = null;
		try {
			ZipFile zf = new ZipFile (actual);
			// Entries whose names match ZipProcess.acuXmlFilePattern are listed from the archive
			// and handed with the file to utils.getFirstURL.
			URL actualUrl = utils.getFirstURL(actual, ZipProcess.getFileListfromZip(zf, ZipProcess.acuXmlFilePattern));
			return actualUrl;
		} catch (ZipException e) {
			Logger.report (e);
		} catch (IOException e) {
			Logger.report (e);
		}		
		return null;
	}
}

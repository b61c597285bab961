package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

import java.io.File;
import java.net.URL;

public class NASObjectConstructor implements IConstructObject {

	/**
	 * At this time, we allow construction for all SUTs
	 * 
	 * @return true if constructing an AnalysedObject is allowed for this SUT
	 */
	public boolean ConstructionAllowed() {
		return true;
	}

	@Override
	public IGenericObject constructObject(File[] file) {
		return constructObject(file, null, null);
	}

	/**
	 * Construction from a URL is not supported.
	 * 
	 * @param file Not used in this constructor
	 * @param outFile Not used in this constructor
	 * @param emailInfo Not used in this constructor
	 * @return always null
	 */
	public IGenericObject constructObject(URL file, File outFile, File emailInfo) {
		return null;
	}

	/**
	 * Construct a NASObject from a single NAS report XML file.
	 * 
	 * @param files The files to construct the object from; only a single NAS file is accepted
	 * @param outFile Not used in this constructor
	 * @param emailInfo Not used in this constructor
	 * @return A new NASObject, or null if the files are not a single NAS file.
	 */
	public IGenericObject constructObject(File[] files, File outFile, File emailInfo) {
		// Multiple files or a name not matching the NAS pattern yield null rather than an object.
		if (files.length==1 && 
				NASObjectManagement.NASFilePattern.matcher(files[0].getName()).find()) {
			return constructObject(files[0]);
		} else return null;
	}

	/**
	 * The file is not checked or read here; any file becomes a NASObject.
	 */
	public IGenericObject constructObject(File file) {
		NASObject nao = new NASObject(null,file);
		return nao;
	}

}

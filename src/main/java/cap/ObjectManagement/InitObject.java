/*
 * A GenericObject that always reports having no XML and no URL, and ignores any URL it is given.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.io.File;
import java.net.URL;

public class InitObject extends GenericObject {

	public InitObject(Object type, File file) {
		super(type, file);
	}

	public boolean hasXml() {
		return false;
	}
	
	/**
	 * Delegates to hasXml, so both answers stay false together.
	 */
	public boolean hasUrl() {
	    return hasXml();
	}
	public void setUrl(URL url) {}
}

/*
 * Generic object for a CCD capture, built from a config and an XML file.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.io.File;

public
class CCDObject extends GenericObject {
	public
	CCDObject(Object config, File xmlFile) {
		super(config, xmlFile);
	}	
}

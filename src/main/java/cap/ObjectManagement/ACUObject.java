/*
 * Generic object built from a config and an XML source given as either a local File or a URL, both
 * handed unchanged to GenericObject.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.io.File;
import java.net.URL;

public
class ACUObject extends GenericObject {

	public
	ACUObject(Object config, File xmlFile) {
		super(config, xmlFile);
	}
	
	public
	ACUObject(Object config, URL xmlFile) {
		super(config, xmlFile);
	}

}

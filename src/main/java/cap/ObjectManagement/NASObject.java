/*
 * Adds nothing to GenericObject; its only constructor hands the type and file to the superclass.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.io.File;

/**
 * Placeholder object for NAS files.
 */
public class NASObject extends GenericObject {

	public NASObject(Object type, File file) {
		super(type, file);
	}
	
}

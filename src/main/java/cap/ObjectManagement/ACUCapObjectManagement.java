/*
 * Reports ACUCapObject as the managed class but has no constructor and accepts no file or file
 * array, so it never claims input by itself.
 */
package cap.ObjectManagement;

import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;

import java.io.File;

public
class ACUCapObjectManagement extends ACUObjectManagement {

	public String GetObjectClassName () {
		return ACUCapObject.class.getName();
	}

	public IConstructObject getConstructor() {
		return null;
	}
		
	public boolean relatedObject(File capFile) {
		return false;
	}

	public boolean relatedObjects(File[] capFiles) {
		return false;
	}
}

/*
 * Wraps a CapObject alongside the config and XML of an existing ACUObject; getCap returns null
 * when no CapObject was supplied and otherwise passes the call on to it.
 */
package cap.ObjectManagement;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapObjectInterface;

public
class ACUCapObject extends ACUObject implements CapObjectInterface {

	private CapObject _capObject;
	
	public
	ACUCapObject (ACUObject acuObj, CapObject capObject) {
		super(acuObj.getConfig(), acuObj.getXml());
		_capObject = capObject;
	}
	
	public Cap getCap() {
		if (_capObject == null) {
			return null;
		}
		return _capObject.getCap();
	}
		
}

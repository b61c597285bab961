/*
 * Implements ICAPService and reports its name as "CAPService", the same text as
 * ICAPService.SERVICE_ID.
 */
import com.emc.core.servicemgr.IFxServiceManager;

import java.util.Map;

public class CAPService implements ICAPService {

	public void startup(IFxServiceManager p_perspector_sm, Map<String, String> p_properties) {
	}
	
	public String getName() {
		return "CAPService";
	}
		
	public void shutDown() {
		
	}

}

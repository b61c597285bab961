/*
 * Declares the CAPService contract as an IFxService with a fixed service identifier.
 */
import com.emc.core.servicemgr.IFxService;

public interface ICAPService extends IFxService {
	final static String SERVICE_ID = "CAPService";
}

/*
 * Creates a service manager with no application root, loads its configuration, and checks that the
 * CAPService id resolves to a CAPService while the manager runs.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.emc.core.main.IFxApplicationRoot;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.core.servicemgr.IFxServiceManager;

import org.junit.Test;

/** CAPService is one of the services the host's service manager starts from its configuration. */
public class CAPServiceTest {

    @Test
    public void serviceManagerStartsAndShutsDownCAPService() {
        IFxServiceManager manager = FxServiceFactory.createInstance((IFxApplicationRoot) null);
        manager.loadConfigurationFiles();
        assertTrue(FxServiceFactory.getService(ICAPService.SERVICE_ID) instanceof CAPService);
        manager.shutDown();
        // Once the manager has shut down, the same id must resolve to null.
        assertNull(FxServiceFactory.getService(ICAPService.SERVICE_ID));
    }
}

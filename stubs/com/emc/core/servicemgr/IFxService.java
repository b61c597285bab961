// Stand-in for the absent framework class IFxService, written from this project's callers.
package com.emc.core.servicemgr;

import java.util.Map;

/**
 * A service that the service manager starts, hands out by name and shuts down.
 */
public interface IFxService {

    /** Called once when the service is added to the manager. */
    void startup(IFxServiceManager manager, Map<String, String> properties);

    /** The name under which FxServiceFactory.getService finds this service. */
    String getName();

    void shutDown();
}

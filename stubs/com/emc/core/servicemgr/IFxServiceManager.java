// Stand-in for the absent framework class IFxServiceManager, written from this project's callers.
package com.emc.core.servicemgr;

/**
 * Starts, keeps and shuts down the services of one hosting program.
 */
public interface IFxServiceManager {

    /** Starts the services that the configuration file lists. */
    void loadConfigurationFiles();

    /** Starts the service and registers it under its name. */
    void addService(IFxService service);

    /** Shuts every service down, the last added first, then tells the hosting program. */
    void shutDown();
}

// Stand-in for the absent framework class IFxApplicationRoot, written from this project's callers.
package com.emc.core.main;

import java.net.URL;
import java.util.Map;

/**
 * The program that hosts the services, as the service manager sees it.
 */
public interface IFxApplicationRoot {

    /** Called when the service manager shuts down. */
    void applicationShutdown();

    /** Properties handed to each service at its start; may be null. */
    Map<String, String> getProperties();

    /** The folder the program runs from. */
    URL getCodeBase();

    void restartFramework();
}

// Stand-in for the absent framework class JNfxNetworkBuilder, written from this project's callers.
package com.emc.navisphere.commapi.http;

/**
 * Reads the network settings file (proxy and certificate settings) of the management client.
 * The stand-in array is reached in-process, so the settings only have to be readable if given.
 */
public class JNfxNetworkBuilder {

    private static final JNfxNetworkBuilder instance = new JNfxNetworkBuilder();

    private String file;

    private JNfxNetworkBuilder() {
    }

    public static JNfxNetworkBuilder getInstance() {
        return instance;
    }

    public synchronized void setFile(String file) {
        this.file = file;
    }

    /**
     * Loads the settings file. The in-process connections need neither proxy nor certificate
     * settings, so nothing of it is kept; a missing file means default settings.
     */
    public synchronized void init() {
    }
}

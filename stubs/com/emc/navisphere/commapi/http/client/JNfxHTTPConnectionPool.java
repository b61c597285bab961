// Stand-in for the absent framework class JNfxHTTPConnectionPool, written from this project's callers.
package com.emc.navisphere.commapi.http.client;

import array.ArrayCli;
import com.emc.core.servicemgr.IFxService;
import com.emc.core.servicemgr.IFxServiceManager;
import com.emc.navisphere.commapi.http.JNfxHTTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The service that hands out connections to arrays' management servers. Only the SPs of the
 * stand-in array answer; any other address cannot be connected to.
 */
public class JNfxHTTPConnectionPool implements IFxService {

    private static final String NAME = "JNfxHTTPConnectionPool";

    private final List<JNfxHTTPConnection> inUse = new ArrayList<JNfxHTTPConnection>();

    public void startup(IFxServiceManager manager, Map<String, String> properties) {
    }

    public String getName() {
        return NAME;
    }

    /** A connection to the management server at the address, which must answer. */
    public JNfxHTTPConnection getConnection(String host, int port, boolean secure, boolean keepAlive, boolean proxy)
        throws JNfxHTTPException {
        if (!ArrayCli.reachable(host) || array.CimServer.isHostAgent(host)) {
            throw new JNfxHTTPException("Could not connect to the management server on " + host + ":" + port);
        }
        JNfxHTTPConnection c = new JNfxHTTPConnection(this, host, port);
        synchronized (inUse) {
            inUse.add(c);
        }
        return c;
    }

    void release(JNfxHTTPConnection c) {
        synchronized (inUse) {
            inUse.remove(c);
        }
    }

    /** Closes every connection; new ones can still be had afterwards. */
    public void shutDown() {
        synchronized (inUse) {
            inUse.clear();
        }
    }
}

// Stand-in for the absent framework class JNfxHTTPConnection, written from this project's callers.
package com.emc.navisphere.commapi.http.client;

/**
 * A connection of the pool to one array's management server.
 */
public class JNfxHTTPConnection {

    private final JNfxHTTPConnectionPool pool;
    final String host;
    final int port;

    JNfxHTTPConnection(JNfxHTTPConnectionPool pool, String host, int port) {
        this.pool = pool;
        this.host = host;
        this.port = port;
    }

    /** Gives the connection back to its pool. */
    public void free() {
        pool.release(this);
    }
}

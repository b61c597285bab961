// Stand-in for the absent framework class JNfxHTTPClient, written from this project's callers.
package com.emc.navisphere.commapi.http.client;

import array.CimServer;
import com.emc.navisphere.commapi.http.JNfxHTTPException;
import com.emc.navisphere.commapi.http.JNfxHTTPHeaderGroup;
import com.emc.navisphere.commapi.http.JNfxHTTPResponse;

import java.io.File;

/**
 * Gets files from and puts files on an array's SP over HTTP, by URL
 * ("http://address:port/directory/file").
 */
public class JNfxHTTPClient {

    private final int timeout;

    /** The timeout is in seconds. */
    public JNfxHTTPClient(int timeout) {
        this.timeout = timeout;
    }

    public JNfxHTTPResponse sendGet(String url, String localDir, JNfxHTTPHeaderGroup headers) throws JNfxHTTPException {
        return CimServer.get(url);
    }

    public JNfxHTTPResponse sendPut(String url, String directory, File file, Object headers) throws JNfxHTTPException {
        return CimServer.put(url, file);
    }
}

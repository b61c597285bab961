// Stand-in for the absent framework class JNfxHTTPException, written from this project's callers.
package com.emc.navisphere.commapi.http;

/**
 * A failure to reach an array's management server over HTTP.
 */
public class JNfxHTTPException extends Exception {

    private static final long serialVersionUID = 1L;

    public JNfxHTTPException(String message) {
        super(message);
    }
}

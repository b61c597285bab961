// Stand-in for the absent framework class NaviAPIException, written from this project's callers.
package com.emc.navisphere.commapi.util;

/**
 * A refusal or failure reported by the array's management server, with its error code
 * (2 is "access denied").
 */
public class NaviAPIException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public NaviAPIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

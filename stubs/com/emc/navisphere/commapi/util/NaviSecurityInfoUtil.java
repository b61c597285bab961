// Stand-in for the absent framework class NaviSecurityInfoUtil, written from this project's callers.
package com.emc.navisphere.commapi.util;

import array.CimServer;

import java.net.URL;

/**
 * Logs in to the management server of an array. Later calls of this program to that server run
 * as the user that logged in last.
 */
public class NaviSecurityInfoUtil {

    private NaviSecurityInfoUtil() {
    }

    /** True when the server at the URL knows the user with this password and scope. */
    public static boolean login(NaviUserCredential credential, String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            return false;
        }
        String scope = credential.scope == null ? "global" : credential.scope.name().toLowerCase();
        return CimServer.login(host, credential.user, new String(credential.password), scope);
    }
}

// Stand-in for the absent framework class NaviUserCredential, written from this project's callers.
package com.emc.navisphere.commapi.util;

import com.emc.services.loginservice.IFxCredential;

/**
 * A user name, password, scope and kind of authentication to log in to an array with.
 */
public class NaviUserCredential {

    final String user;
    final char[] password;
    final IFxCredential.UserScope scope;
    final IFxCredential.AuthenticationType authentication;

    public NaviUserCredential(String user, char[] password, IFxCredential.UserScope scope,
                              IFxCredential.AuthenticationType authentication) {
        this.user = user;
        this.password = password == null ? new char[0] : password.clone();
        this.scope = scope;
        this.authentication = authentication;
    }
}

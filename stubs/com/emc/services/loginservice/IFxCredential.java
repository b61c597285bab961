// Stand-in for the absent framework class IFxCredential, written from this project's callers.
package com.emc.services.loginservice;

/**
 * A user's credential for the arrays; only its scope and authentication kinds are used here.
 */
public interface IFxCredential {

    /** Where the user account is kept: on the array (LOCAL) or in the whole domain (GLOBAL). */
    enum UserScope { LOCAL, GLOBAL }

    /** How the password is checked. */
    enum AuthenticationType { LOCAL_AUTHENTICATION }
}

// Stand-in for the absent framework class UserAuthenticator, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.Component;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The process-wide authenticator for HTTP sites and proxies that ask for credentials: it asks the
 * user with a UserAuthenticatorDialog over the given window, one request at a time.
 */
public class UserAuthenticator extends Authenticator {

    private final Component parent;
    private String lastUsername = "";

    public UserAuthenticator() {
        this(null);
    }

    /** @param parent the window (or a component in it) the dialog shows over */
    public UserAuthenticator(Component parent) {
        this.parent = parent;
    }

    protected synchronized PasswordAuthentication getPasswordAuthentication() {
        String host = getRequestingHost() != null ? getRequestingHost()
            : getRequestingSite() != null ? getRequestingSite().getHostAddress() : "";
        UserAuthenticatorDialog dialog = UserAuthenticatorDialog.getDialog(parent);
        dialog.setModal(true);
        dialog.setTitle((getRequestorType() == RequestorType.PROXY ? "Proxy login for " : "Please log into ")
            + host + ":" + getRequestingPort());
        String prompt = getRequestingPrompt();
        dialog.setMessage(prompt == null || prompt.length() == 0 ? "Please provide login credentials" : prompt);
        dialog.setUsername(lastUsername);
        dialog.raise();
        if (dialog.getCancelled()) {
            return null;
        }
        lastUsername = dialog.getUsername();
        return new PasswordAuthentication(lastUsername, dialog.getPassword());
    }
}

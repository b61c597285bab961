// Stand-in for the absent framework class UserAuthenticatorDialog, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog asking for a user name, a password and, where enabled, a scope ("Global" or "Local").
 * The caller sets it up, calls raise(), then reads getCancelled() and the values. With no display
 * there is no one to ask, and the dialog counts as cancelled.
 */
public class UserAuthenticatorDialog {

    private static final String[] SCOPES = { "Global", "Local" };

    private final Component parent;
    private String title = "Login";
    private String message = "Please provide login credentials";
    private Color foreground;
    private String username = "";
    private char[] password = new char[0];
    private String scope = SCOPES[0];
    private boolean scopeEnable;
    private boolean modal = true;
    private boolean cancelled = true;

    private UserAuthenticatorDialog(Component parent) {
        this.parent = parent;
    }

    /** A new dialog over the window of this component (which may be null). */
    public static UserAuthenticatorDialog getDialog(Component parent) {
        return new UserAuthenticatorDialog(parent);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setForeGroundColour(Color colour) {
        foreground = colour;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

    public void setPassword(String password) {
        this.password = password == null ? new char[0] : password.toCharArray();
    }

    public void setScope(String scope) {
        if (scope != null) {
            this.scope = scope;
        }
    }

    public void setScopeEnable(boolean enable) {
        scopeEnable = enable;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /** Shows the dialog; when modal, returns once the user has pressed OK or cancelled. */
    public void raise() {
        cancelled = true;
        if (GraphicsEnvironment.isHeadless()) {
            Logger.report("No display to ask for the login: " + title);
            return;
        }
        Runnable show = new Runnable() {
            public void run() {
                show();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                Logger.report(e);
            }
        }
    }

    private void show() {
        Window owner = parent == null ? null
            : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, title);
        dialog.setModal(modal);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final JTextField userField = new JTextField(username, 20);
        final JPasswordField passwordField = new JPasswordField(new String(password), 20);
        final JComboBox<String> scopeCombo = new JComboBox<String>(SCOPES);
        scopeCombo.setSelectedItem(scope);

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Username:"));
        fields.add(userField);
        fields.add(new JLabel("Password:"));
        fields.add(passwordField);
        if (scopeEnable) {
            fields.add(new JLabel("Scope:"));
            fields.add(scopeCombo);
        }
        JLabel messageLabel = new JLabel(message);
        if (foreground != null) {
            messageLabel.setForeground(foreground);
        }
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                username = userField.getText();
                password = passwordField.getPassword();
                if (scopeEnable) {
                    scope = (String) scopeCombo.getSelectedItem();
                }
                cancelled = false;
                dialog.dispose();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(messageLabel, BorderLayout.NORTH);
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public String getUsername() {
        return username;
    }

    public char[] getPassword() {
        return password;
    }

    public String getScope() {
        return scope;
    }
}

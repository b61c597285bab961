// Stand-in for the absent framework class JLabelledPasswordField, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * A label and a password field side by side in one panel.
 */
public class JLabelledPasswordField extends JPanel {

    private final JPasswordField field;

    public JLabelledPasswordField(String label) {
        this(label, 0);
    }

    /** @param columns the width of the field in characters (0: as wide as the panel allows) */
    public JLabelledPasswordField(String label, int columns) {
        super(new BorderLayout(5, 0));
        field = new JPasswordField(columns);
        JLabel jlabel = new JLabel(label);
        jlabel.setLabelFor(field);
        add(jlabel, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
    }

    public char[] getPassword() {
        return field.getPassword();
    }

    public void setText(String text) {
        field.setText(text);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }

    /** Grows in width only, so a column of these keeps one line each. */
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}

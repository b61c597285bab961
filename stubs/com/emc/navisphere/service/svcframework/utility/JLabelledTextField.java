// Stand-in for the absent framework class JLabelledTextField, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A label and a text field side by side in one panel.
 */
public class JLabelledTextField extends JPanel {

    private final JTextField field;

    public JLabelledTextField(String label) {
        this(label, 0);
    }

    /** @param columns the width of the field in characters (0: as wide as the panel allows) */
    public JLabelledTextField(String label, int columns) {
        this(label, columns, 5);
    }

    /** @param gap pixels between the label and the field */
    public JLabelledTextField(String label, int columns, int gap) {
        this(label, columns, gap, null);
    }

    public JLabelledTextField(String label, int columns, int gap, String toolTip) {
        super(new BorderLayout(gap, 0));
        field = new JTextField(columns);
        JLabel jlabel = new JLabel(label);
        jlabel.setLabelFor(field);
        add(jlabel, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        if (toolTip != null) {
            jlabel.setToolTipText(toolTip);
            field.setToolTipText(toolTip);
        }
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }

    public boolean isEditable() {
        return field.isEditable();
    }

    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    public Document getDocument() {
        return field.getDocument();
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

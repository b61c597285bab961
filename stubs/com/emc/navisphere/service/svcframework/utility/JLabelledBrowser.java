// Stand-in for the absent framework class JLabelledBrowser, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A label, a path field and a browse button in one panel.
 */
public class JLabelledBrowser extends JPanel {

    private final JTextField field;
    private final BrowseButton button;

    /**
     * @param parent the container the chooser dialog is centred on
     * @param text the path shown at the start
     * @param title the title of the chooser dialog
     */
    public JLabelledBrowser(Container parent, String label, String text, String title) {
        this(parent, label, 0, text, title, false);
    }

    /** @param directoriesOnly true to choose folders, false to choose files */
    public JLabelledBrowser(Container parent, String label, String text, String title, boolean directoriesOnly) {
        this(parent, label, 0, text, title, directoriesOnly);
    }

    /** @param columns the width of the path field in characters (0: as wide as the panel allows) */
    public JLabelledBrowser(Container parent, String label, int columns, String text, String title,
            boolean directoriesOnly) {
        super(new BorderLayout(5, 0));
        field = new JTextField(text, columns);
        button = new BrowseButton(parent, field, title);
        button.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        JLabel jlabel = new JLabel(label);
        jlabel.setLabelFor(field);
        add(jlabel, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }

    public void setFileName(String fileName) {
        field.setText(fileName);
    }

    /** One of JFileChooser's FILES_ONLY, DIRECTORIES_ONLY, FILES_AND_DIRECTORIES. */
    public void setFileSelectionMode(int mode) {
        button.setFileSelectionMode(mode);
    }

    public void setFilters(BrowserFilter[] filters) {
        button.setFilters(filters);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /** Grows in width only, so a column of these keeps one line each. */
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}

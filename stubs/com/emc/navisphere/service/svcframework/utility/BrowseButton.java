// Stand-in for the absent framework class BrowseButton, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A "Browse..." button that lets the user choose a file or folder and puts its path in a text
 * field, then fires the field's action as if the path had been typed and entered.
 */
public class BrowseButton extends JButton {

    private final Component parent;
    private final JTextField field;
    private final String title;
    private int selectionMode = JFileChooser.FILES_ONLY;
    private BrowserFilter[] filters = new BrowserFilter[0];

    public BrowseButton(Component parent, JTextField field, String title) {
        super("Browse...");
        this.parent = parent;
        this.field = field;
        this.title = title;
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
    }

    /** One of JFileChooser's FILES_ONLY, DIRECTORIES_ONLY, FILES_AND_DIRECTORIES. */
    public void setFileSelectionMode(int mode) {
        selectionMode = mode;
    }

    /** The file types offered; the first is chosen at the start. */
    public void setFilters(BrowserFilter[] filters) {
        this.filters = filters == null ? new BrowserFilter[0] : filters;
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        if (title != null) {
            chooser.setDialogTitle(title);
        }
        chooser.setFileSelectionMode(selectionMode);
        for (int i = 0; i < filters.length; i++) {
            chooser.addChoosableFileFilter(filters[i]);
        }
        if (filters.length > 0) {
            chooser.setFileFilter(filters[0]);
        }
        String text = field.getText();
        if (text != null && text.trim().length() > 0) {
            File current = new File(text.trim());
            if (current.isDirectory()) {
                chooser.setCurrentDirectory(current);
            } else {
                chooser.setSelectedFile(current);
            }
        }
        if (chooser.showDialog(parent, "Select") == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getAbsolutePath());
            field.postActionEvent();
        }
    }
}

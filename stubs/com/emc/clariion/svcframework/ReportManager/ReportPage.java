// Stand-in for the absent framework class ReportPage, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** A named report page: a scroll pane around an HTML editor pane, with its options. */
public class ReportPage extends JScrollPane implements IReport {

    private final String _name;

    private final JEditorPane _editor = new JEditorPane();

    private final DefaultComboBoxModel _options = new DefaultComboBoxModel();

    public ReportPage(String name) {
        _name = name;
        _editor.setContentType("text/html");
        _editor.setEditable(false);
        setViewportView(_editor);
    }

    public String getReportName() {
        return _name;
    }

    /** Adds a way of showing the page; the first one added is selected. */
    public void addOption(ReportOption option) {
        _options.addElement(option);
    }

    JEditorPane editor() {
        return _editor;
    }

    DefaultComboBoxModel options() {
        return _options;
    }
}

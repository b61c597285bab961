// Stand-in for the absent framework class SearchDialog, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Finds text in the report shown by its window: each find selects the next match after the
 * current selection, going round to the top at the end.
 */
public class SearchDialog extends javax.swing.JDialog {

    private final GenericWindow _window;

    private final JTextField _text = new JTextField(25);

    private final JCheckBox _matchCase = new JCheckBox("Match case");

    SearchDialog(GenericWindow window, boolean modal) {
        super(window, "Find", modal);
        _window = window;
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
        getContentPane().add(new JLabel("Find what:"));
        getContentPane().add(_text);
        getContentPane().add(_matchCase);
        JButton next = new JButton("Find Next");
        JButton close = new JButton("Close");
        getContentPane().add(next);
        getContentPane().add(close);
        ActionListener find = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                find();
            }
        };
        _text.addActionListener(find);
        next.addActionListener(find);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        getRootPane().setDefaultButton(next);
        pack();
        setLocationRelativeTo(window);
    }

    public void find() {
        String what = _text.getText();
        DisplayPane pane = _window.getDisplayPane();
        JEditorPane editor = (pane == null) ? null : pane.getEditorPane();
        if (what.length() == 0 || editor == null) {
            return;
        }
        try {
            Document document = editor.getDocument();
            String text = document.getText(0, document.getLength());
            if (!_matchCase.isSelected()) {
                text = text.toLowerCase();
                what = what.toLowerCase();
            }
            int at = text.indexOf(what, editor.getSelectionEnd());
            if (at < 0) {
                at = text.indexOf(what);
            }
            if (at < 0) {
                Toolkit.getDefaultToolkit().beep();
                Logger.report("Not found: " + _text.getText());
                return;
            }
            editor.select(at, at + what.length());
            editor.getCaret().setSelectionVisible(true);
            Rectangle2D shown = editor.modelToView2D(at);
            if (shown != null) {
                editor.scrollRectToVisible(shown.getBounds());
            }
        } catch (BadLocationException e) {
            Logger.report(e);
        }
    }
}

// Stand-in for the absent framework class DisplayPane, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The report area of a window: a row of controls on top (hidden while empty) and the report page
 * shown, an HTML editor pane in a scroll pane.
 */
public class DisplayPane extends JPanel {

    private static final String ANCHORS_HOOKED = "DisplayPane.anchors";

    private final JPanel _controls = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private Component _page;

    private JEditorPane _editor;

    public DisplayPane() {
        super(new BorderLayout());
        _controls.setVisible(false);
        add(_controls, BorderLayout.NORTH);
        JEditorPane blank = new JEditorPane("text/html", "");
        blank.setEditable(false);
        showReport(new JScrollPane(blank), blank);
    }

    /** Shows a report page; editor is the HTML pane inside it. */
    public void showReport(Component page, JEditorPane editor) {
        if (_page != page) {
            if (_page != null) {
                remove(_page);
            }
            _page = page;
            add(page, BorderLayout.CENTER);
        }
        _editor = editor;
        if (editor != null && editor.getClientProperty(ANCHORS_HOOKED) == null) {
            editor.putClientProperty(ANCHORS_HOOKED, Boolean.TRUE);
            final JEditorPane pane = editor;
            // links inside the page (href="#name") scroll to their anchor
            editor.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    String reference = e.getDescription();
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && reference != null
                            && reference.startsWith("#")) {
                        pane.scrollToReference(reference.substring(1));
                    }
                }
            });
        }
        revalidate();
        repaint();
    }

    /** The HTML pane of the page shown. */
    public JEditorPane getEditorPane() {
        return _editor;
    }

    /** Sets a predefined cursor (Cursor.WAIT_CURSOR, Cursor.DEFAULT_CURSOR, ...) over the report. */
    public void setCursor(int type) {
        Cursor cursor = Cursor.getPredefinedCursor(type);
        setCursor(cursor);
        if (_editor != null) {
            _editor.setCursor(cursor);
        }
    }

    /** Where the mouse is, in this pane's coordinates; (0,0) while the pane is not on screen. */
    public Point getCursorPosition() {
        PointerInfo pointer = isShowing() ? MouseInfo.getPointerInfo() : null;
        if (pointer == null) {
            return new Point(0, 0);
        }
        Point point = pointer.getLocation();
        SwingUtilities.convertPointFromScreen(point, this);
        return point;
    }

    /** Puts the given components in the control row, replacing those there. */
    public void loadControls(ArrayList controls) {
        _controls.removeAll();
        for (Object control : controls) {
            if (control instanceof Component) {
                _controls.add((Component) control);
            }
        }
        _controls.setVisible(_controls.getComponentCount() > 0);
        revalidate();
        repaint();
    }

    public void unloadControls() {
        _controls.removeAll();
        _controls.setVisible(false);
        revalidate();
        repaint();
    }
}

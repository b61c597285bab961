// Stand-in for the absent framework class GenericWindow, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.navisphere.service.svcframework.utility.StatusPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * A program's main window. It makes its display object from the class name it is given. A window
 * that shows reports (see WindowProperties) gets a tool bar above a split pane that holds the
 * display pane over the status pane, and a report view; the others leave the content pane to the
 * subclass.
 */
public class GenericWindow extends JFrame {

    private final WindowProperties _properties;

    private final DisplayObject _displayObject;

    private DisplayPane _displayPane;

    private StatusPane _statusPane;

    private JSplitPane _splitPane;

    private JToolBar _toolbar;

    private ReportManager _reportManager;

    private SearchDialog _searchDialog;

    /** program names the window; its settings are the default ones. */
    public GenericWindow(String displayObjectClass, String program) {
        this(displayObjectClass, new WindowProperties(program));
    }

    public GenericWindow(String displayObjectClass, WindowProperties properties) {
        super(properties.getName());
        _properties = properties;
        _displayObject = createDisplayObject(displayObjectClass);
        _displayObject.setWindow(this);
        if (properties.needsReportManager()) {
            _displayPane = new DisplayPane();
            _statusPane = new StatusPane();
            _toolbar = new JToolBar();
            _toolbar.setFloatable(false);
            _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _displayPane, _statusPane);
            _splitPane.setOneTouchExpandable(true);
            _splitPane.setResizeWeight(0.8);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(_toolbar, BorderLayout.NORTH);
            getContentPane().add(_splitPane, BorderLayout.CENTER);
            _reportManager = new ReportManager(_displayPane);
        }
        setSize(new Dimension(800, 600));
        Framework.getInstance().getWindowManager().addWindow(this);
    }

    private static DisplayObject createDisplayObject(String className) {
        try {
            return (DisplayObject) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No display object class " + className, e);
        }
    }

    public DisplayObject getDisplayObject() {
        return _displayObject;
    }

    /** null for a window that shows no reports. */
    public DisplayPane getDisplayPane() {
        return _displayPane;
    }

    /** The window's report view; null for a window that shows no reports. */
    public ReportManager getReportManager() {
        return _reportManager;
    }

    public JSplitPane getSplitPane() {
        return _splitPane;
    }

    public StatusPane getStatusPane() {
        return _statusPane;
    }

    public Object getToolbar() {
        return _toolbar;
    }

    /** The window's search dialog, made on first use. */
    public SearchDialog getSearchDialog(boolean modal) {
        if (_searchDialog == null) {
            _searchDialog = new SearchDialog(this, modal);
        }
        return _searchDialog;
    }
}

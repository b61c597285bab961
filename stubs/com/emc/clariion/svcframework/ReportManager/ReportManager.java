// Stand-in for the absent framework class ReportManager, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.svcframework.WindowManager.DisplayPane;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.text.Document;

/**
 * Two roles. Built by a report manager constructor, it is the set of report pages of one object
 * kind (with an optional "ViewAll" page that joins all the others) and its default page and style.
 * Built for a window's display pane, it is the window's report view: it shows the pages of the
 * object displayed (the set that the object broker gives for the object's class), with a View menu,
 * a report and an option chooser on the tool bar and a pop-up menu per page.
 */
public class ReportManager {

    public static final String VIEW_ALL = "ViewAll";

    private final IReportManagerConstructor _constructor;

    private final List<IReport> _reports;

    private final HtmlReportPage _viewAll;

    private String _defaultName;

    private final DisplayPane _pane;

    private ReportManager _set;

    private GenericObject _object;

    private IReport _page;

    private JMenu _viewMenu;

    private final JComboBox _reportBox = new JComboBox();

    private final JComboBox _optionBox = new JComboBox();

    private boolean _updating = false;

    public ReportManager(IReportManagerConstructor constructor, ArrayList<IReport> reports, boolean createViewAll) {
        _constructor = constructor;
        _reports = reports;
        _viewAll = createViewAll ? new ViewAllPage() : null;
        _pane = null;
    }

    /** The report view of a window, showing its reports in the pane. */
    public ReportManager(DisplayPane pane) {
        _constructor = null;
        _reports = new ArrayList<IReport>();
        _viewAll = null;
        _pane = pane;
        _reportBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!_updating && _reportBox.getSelectedItem() != null) {
                    displayReport((String) _reportBox.getSelectedItem());
                }
            }
        });
        _optionBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!_updating && _page != null) {
                    show(_page);
                }
            }
        });
    }

    /** The pages: of this set, or (for a view) of the set of the object shown. */
    private List<IReport> pages() {
        if (_pane != null) {
            return _set == null ? Collections.<IReport>emptyList() : _set.pages();
        }
        List<IReport> pages = new ArrayList<IReport>(_reports);
        if (_viewAll != null) {
            pages.add(_viewAll);
        }
        return pages;
    }

    private IReport find(String name) {
        for (IReport page : pages()) {
            if (page.getReportName().equalsIgnoreCase(name)) {
                return page;
            }
        }
        return null;
    }

    public void setDefaultReportName(String name) {
        _defaultName = name;
    }

    /** The page of the default name, else the first page; null when there are none. */
    public Object getDefaultReport() {
        if (_pane != null) {
            return _set == null ? null : _set.getDefaultReport();
        }
        IReport page = (_defaultName == null) ? null : find(_defaultName);
        if (page == null && !pages().isEmpty()) {
            page = pages().get(0);
        }
        return page;
    }

    /**
     * The style element that an XML file of this kind carries for browsers: the style sheet of the
     * pages' options (setting "style.xsl") from its xsl:stylesheet start tag on, without the end
     * tag, which the writer of the XML adds after the data.
     */
    public String getStyleString() {
        if (_pane != null) {
            return _set == null ? null : _set.getStyleString();
        }
        String style = null;
        for (IReport page : pages()) {
            if (page instanceof HtmlReportPage) {
                DefaultComboBoxModel options = ((HtmlReportPage) page).getOptions();
                for (int i = 0; style == null && i < options.getSize(); i++) {
                    if (options.getElementAt(i) instanceof IReportOption) {
                        style = ((IReportOption) options.getElementAt(i)).getProperties().getProperty("style.xsl");
                    }
                }
            }
        }
        String text = (style == null) ? null : read(style);
        int start = (text == null) ? -1 : text.indexOf("<xsl:stylesheet");
        int end = (text == null) ? -1 : text.lastIndexOf("</xsl:stylesheet>");
        if (start < 0 || end < start) {
            return "<xsl:stylesheet id=\"style\" version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
                    + " xmlns:data=\"urn:report-data\">";
        }
        return text.substring(start, end).trim();
    }

    private String read(String location) {
        try {
            URL url = XmlGenericRender.resolve(location);
            InputStream in = (_constructor != null) ? _constructor.getURLXSLReader(location)
                    : (url == null) ? null : url.openStream();
            if (in == null) {
                Logger.report("Style sheet not found: " + location);
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                stream.transferTo(bytes);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Logger.report(e);
            return null;
        }
    }

    /** Shows the object's pages, starting with the default one; null clears the view. */
    public void updateDisplayObject(GenericObject object) {
        _object = object;
        if (_pane == null) {
            for (IReport page : pages()) {
                if (page instanceof HtmlReportPage) {
                    ((HtmlReportPage) page).setObject(object);
                }
            }
            return;
        }
        _set = (object == null) ? null : Framework.getInstance().getObjectBroker().getReportManager(object);
        _page = null;
        Object first = getDefaultReport();
        if (first instanceof IReport) {
            show((IReport) first);
        } else {
            JEditorPane blank = new JEditorPane("text/html", (object == null) ? "" : HtmlReportPage.NOTHING_TO_DISPLAY);
            blank.setEditable(false);
            _pane.showReport(new javax.swing.JScrollPane(blank), blank);
            updateChoosers();
        }
    }

    /** Shows the page of that name (case ignored), if there is one. */
    public void displayReport(String name) {
        IReport page = find(name);
        if (page != null) {
            show(page);
        }
    }

    /** Drops the kept HTML of the page of that name; shown again at once when it is on view. */
    public void resetReport(String name) {
        IReport page = find(name);
        if (page instanceof HtmlReportPage) {
            DefaultComboBoxModel options = ((HtmlReportPage) page).getOptions();
            for (int i = 0; i < options.getSize(); i++) {
                if (options.getElementAt(i) instanceof IHtmlRenderer) {
                    ((IHtmlRenderer) options.getElementAt(i)).clear();
                }
            }
        }
        if (page != null && page == _page) {
            show(page);
        }
    }

    /** Shows the page again when it is the one on view (its option or layout changed). */
    public void redisplay(HtmlReportPage page) {
        if (page != null && page == _page) {
            show(page);
        }
    }

    private void show(IReport page) {
        _page = page;
        JEditorPane editor = (page instanceof ReportPage) ? ((ReportPage) page).editor() : null;
        if (page instanceof HtmlReportPage) {
            HtmlReportPage htmlPage = (HtmlReportPage) page;
            htmlPage.setObject(_object);
            String html = htmlPage.getHtml();
            if (editor != null && !html.equals(editor.getClientProperty(ReportManager.class))) {
                editor.putClientProperty(ReportManager.class, html);
                Document document = editor.getEditorKit().createDefaultDocument();
                document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
                editor.setDocument(document);
                editor.setText(html);
                editor.setCaretPosition(0);
            }
            addPopup(htmlPage, editor);
        }
        if (_pane != null && page instanceof Component) {
            _pane.showReport((Component) page, editor);
        }
        updateChoosers();
    }

    private void addPopup(final HtmlReportPage page, JEditorPane editor) {
        if (editor == null || editor.getClientProperty(JPopupMenu.class) != null) {
            return;
        }
        editor.putClientProperty(JPopupMenu.class, Boolean.TRUE);
        editor.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                JMenuItem[] items = page.getPopupItems();
                if (e.isPopupTrigger() && items != null && items.length > 0) {
                    JPopupMenu menu = new JPopupMenu();
                    for (JMenuItem item : items) {
                        menu.add(item);
                    }
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /** Brings the View menu and the tool bar choosers in line with the pages and the page shown. */
    private void updateChoosers() {
        _updating = true;
        try {
            List<IReport> pages = pages();
            DefaultComboBoxModel names = new DefaultComboBoxModel();
            for (IReport page : pages) {
                names.addElement(page.getReportName());
            }
            names.setSelectedItem(_page == null ? null : _page.getReportName());
            _reportBox.setModel(names);
            _optionBox.setModel((_page instanceof HtmlReportPage) ? ((HtmlReportPage) _page).getOptions()
                    : new DefaultComboBoxModel());
            _optionBox.setEnabled(_optionBox.getModel().getSize() > 1);
            if (_viewMenu != null) {
                _viewMenu.removeAll();
                ButtonGroup group = new ButtonGroup();
                for (final IReport page : pages) {
                    JRadioButtonMenuItem item = new JRadioButtonMenuItem(page.getReportName(), page == _page);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            displayReport(page.getReportName());
                        }
                    });
                    group.add(item);
                    _viewMenu.add(item);
                }
            }
        } finally {
            _updating = false;
        }
    }

    /** The View menu: one entry per page of the object shown. */
    public JMenu getViewMenu() {
        if (_viewMenu == null) {
            _viewMenu = new JMenu("View");
            updateChoosers();
        }
        return _viewMenu;
    }

    /** Puts the report chooser, the option chooser and a refresh button on the tool bar. */
    public void addToolsToToolBar(Object toolbar) {
        Container bar = (Container) toolbar;
        bar.add(new JLabel(" Report: "));
        bar.add(_reportBox);
        bar.add(new JLabel(" Option: "));
        bar.add(_optionBox);
        JButton refresh = new JButton("Refresh");
        refresh.setToolTipText("Make the report shown again");
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_page != null) {
                    resetReport(_page.getReportName());
                }
            }
        });
        bar.add(refresh);
        updateChoosers();
    }

    /** All other pages of the set, one after the other. */
    private class ViewAllPage extends HtmlReportPage {

        ViewAllPage() {
            super(VIEW_ALL);
        }

        public String getHtml() {
            StringBuilder all = new StringBuilder();
            for (IReport page : _reports) {
                if (page instanceof HtmlReportPage) {
                    HtmlReportPage htmlPage = (HtmlReportPage) page;
                    htmlPage.setObject(getObject());
                    String html = htmlPage.getHtml();
                    if (!html.equals(NOTHING_TO_DISPLAY)) {
                        all.append("<h2>").append(page.getReportName()).append("</h2>\n").append(body(html)).append("<hr>\n");
                    }
                }
            }
            return all.length() == 0 ? NOTHING_TO_DISPLAY : "<html><body>\n" + all + "</body></html>";
        }

        private String body(String html) {
            String lower = html.toLowerCase();
            int open = lower.indexOf("<body");
            int start = (open < 0) ? 0 : lower.indexOf('>', open) + 1;
            int end = lower.lastIndexOf("</body>");
            return html.substring(start, end < start ? html.length() : end);
        }
    }
}

/*
 * Shows the LUN information report as an HTML page with a sort-option combo box, a layout menu and
 * Previous/Next paging over the LUN list. The constructor builds an in-memory report description
 * (a default layout of plain and sortable field objects), wraps it in a DynamicReportOption, and
 * fills the combo box with one SortOpt per sortable field. When the selected SortOpt is asked for
 * HTML, it records the sort choice on the report, sizes the paging window from the LUN count,
 * renders that slice, and then adds and updates the navigation controls. The paging counters live
 * in the outer page and are shared by every SortOpt. Button clicks move the window and then fire
 * the framework's display event for this page.
 */
package cap.ObjectManagement;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.ReportManager.DynamicReportOption;
import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;
import com.emc.clariion.svcframework.ReportManager.IHtmlRenderer;
import com.emc.clariion.svcframework.ReportManager.IReportOption;
import com.emc.clariion.svcframework.ReportManager.ReportLayoutManager;
import com.emc.clariion.svcframework.ReportManager.ReportOption;
import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.ProcessObj;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CapLunReportPage extends HtmlReportPage implements ActionListener {
    public static final int LUN_START_POS_INDEX = 0;
    public static final int PAGE_START_INDEX = 1;
    /**
     * Page size in LUNs. It seeds the static maxLunPerPage, which all instances share.
     */
    public static final int DEFAULT_MAX_LUN_PER_PAGE = 500;
    private static final String PREVIOUS_BTN_TXT = "Previous";
    private static final String NEXT_BTN_TXT = "Next";
    private static final String PAGE_LABEL1 = "Page ";
    private static final String PAGE_LABEL2 = " of ";
    private static int maxLunPerPage = DEFAULT_MAX_LUN_PER_PAGE;
    private int _totalLUN = 0;
    /**
     * _lunStartIndex and _lunEndIndex are the window handed to generator.getHtml, kept between 0
     * and _totalLUN + 1. A full page spans maxLunPerPage + 1, for example 0 to 501 and then 500 to
     * 1001.
     */
    private int _lunStartIndex = LUN_START_POS_INDEX;
    private int _lunEndIndex = LUN_START_POS_INDEX;
    /**
     * _totalPage is set by _init to ceil(_totalLUN / maxLunPerPage). _currentPage is 1-based and
     * shown in the label.
     */
    private int _totalPage = PAGE_START_INDEX;
    private int _currentPage = PAGE_START_INDEX;
    /**
     * These button and label instances are reused across renders. The constructor registers this
     * page as the buttons' listener, and _naviBtnExists finds them by their text.
     */
    private JButton _previousBtn = new JButton(PREVIOUS_BTN_TXT);
    private JButton _nextBtn = new JButton(NEXT_BTN_TXT);
    private JLabel _pageIndexLabel = new JLabel();

    /**
     * Elements of this model are SortOpt instances.
     */
    public DefaultComboBoxModel getOptions() {
        return options.getModel();
    }

    /**
     * Builds two menu entries: the combo's own menu, and a Layout menu with one action per
     * "Option" object in objectList followed by an Add action.
     */
    public JMenuItem[] getPopupItems() {
        JMenuItem[] menu = new JMenuItem[2];

        menu[0] = options.getMenu();
        JMenu layoutMenu = new JMenu("Layout");

        ProcessObj.processAllObjectsMatchingType(objectList, "Option", new ProcessObj() {
            public boolean process(final Obj obj) {
                // Choosing a layout writes its Name into the report's LayoutAttribute and then
                // fires the display event for this page.
                layoutMenu.add(new AbstractAction(obj.findAttributeValue("Name")) {
                    public void actionPerformed(ActionEvent e) {
                        report.updateAttribute("LayoutAttribute", obj.findAttributeValue("Name"));

                        Framework.getInstance().getEventProcessing().fireDisplayObjectDisplayed(this,
                                CapLunReportPage.this);
                    }
                });
                return true;
            }
        });

        AbstractAction addAction = new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                // This local report shadows the field and is looked up again by REPORTNAME in
                // objectList. The dialog also receives the name of the currently selected sort
                // option.
                Obj report = ReportLayoutManager.getReportObj(objectList, REPORTNAME);

                new ReportLayoutManager(CapLunReportPage.this, report, options.getSelectedItem().toString())
                        .setVisible(true);
            }
        };
        JMenuItem addMI = new JMenuItem(addAction);

        layoutMenu.add(addMI);

        menu[1] = layoutMenu;

        return menu;
    }

    /**
     * REPORTNAME is both the page title passed to super and the key used to find the report object
     * in objectList.
     */
    private static final String REPORTNAME = "LUN Info";
    /**
     * objectList is the root "Reports" tree. initDOM adds the report to it, and later lookups
     * search it.
     */
    private Obj objectList = new Obj("Reports");
    private Obj report;
    /**
     * A single generator, shared by every SortOpt.
     */
    private DynamicReportOption reporGenerator;

    private static final String TEMPLATEDIR = "LunInfo";
    private static final String PREFIX = "LUNInfo";
    private static final String EXTRATEMPLATES = "LunInfoTemplates.xsl";
    private static final String DEFAULTREPORT = "LUN Index";

    private JLabelledComboBox options = new JLabelledComboBox("Options");
    /**
     * Holds the style.xsl and extra-template URLs set in the constructor. Every SortOpt returns
     * this same object.
     */
    private FrmkProperties properties = new FrmkProperties();

    private ArrayList sections = new ArrayList();

    public CapLunReportPage() {
        super(REPORTNAME);

        URL styleUrl = ResourceLocator.getResource("resources/templates/styleDefault.xsl");

        // The stylesheet URLs are stored as external-form strings, under style.xsl and under the
        // LunInfoTemplates.xsl name.
        properties.setProperty("style.xsl", styleUrl.toExternalForm());

        URL extra = ResourceLocator.getResource("resources/templates/" + TEMPLATEDIR + "/" + EXTRATEMPLATES);

        properties.setProperty(EXTRATEMPLATES, extra.toExternalForm());

        // initDOM must run first because it fills objectList, which the following lookup and
        // initializeOptions search.
        initDOM();

        Obj repObj = ReportLayoutManager.getReportObj(objectList, REPORTNAME);

        // The generator must exist before initializeOptions, because each SortOpt is created
        // holding it.
        reporGenerator = new DynamicReportOption(repObj, properties);

        initializeOptions();

        DefaultComboBoxModel model = options.getModel();

        // Selects the option labelled "LUN Index". If none matches, defReport stays null and null
        // is passed as the selection.
        IHtmlRenderer defReport = null;
        for (int i = 0; i < model.getSize(); i++) {
            IHtmlRenderer opt = (IHtmlRenderer) model.getElementAt(i);
            if (opt.toString().equals(DEFAULTREPORT)) {
                defReport = opt;

                break;
            }
        }

        options.getModel().setSelectedItem(defReport);

        _previousBtn.addActionListener(this);
        _nextBtn.addActionListener(this);
    }

    /**
     * Handles the two paging buttons. The indices are moved first, and then the display event is
     * fired for this page.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == _previousBtn) {
            _previousBtnClicked();
        } else if (source == _nextBtn) {
            _nextBtnClicked();
        }

        Framework.getInstance().getEventProcessing().fireDisplayObjectDisplayed(this, this);
    }

    /**
     * Builds the "Default" layout of 26 field objects. Five of them are sortable: Storage Group,
     * LUN Index, RAID Group, Def SP and Cur SP. DefaultOrder gives the column order as a string.
     */
    public void initDOM() {
        Obj option = ReportLayoutManager.createOption("Default");

        option.addObject(createFieldObj("Usage", "Hosts", "1"));
        option.addObject(createSortObj("Storage Group", "StorageGroup", "2"));
        option.addObject(createSortObj("LUN Index", "Index", "3", "number"));
        option.addObject(createFieldObj("Name", "Name", "4"));
        option.addObject(createSortObj("RAID Group", "RaidGroup", "5", "number"));
        option.addObject(createFieldObj("RAID Type", "RaidType", "6"));
        option.addObject(createSortObj("Def SP", "DefaultSp", "7"));
        option.addObject(createSortObj("Cur SP", "CurrentSp", "8"));
        option.addObject(createFieldObj("State", "State", "9"));
        option.addObject(createFieldObj("Hard Errors", "HardErrors", "10"));
        option.addObject(createFieldObj("Soft Errors", "SoftErrors", "11"));
        option.addObject(createFieldObj("Stripe Size", "StripeSize", "12"));
        option.addObject(createFieldObj("Auto Assign", "AutoAssign", "13"));
        option.addObject(createFieldObj("Auto Trespass", "AutoTrespass", "14"));
        option.addObject(createFieldObj("Read Cache", "ReadCache", "15"));
        option.addObject(createFieldObj("Write Cache", "WriteCache", "16"));
        option.addObject(createFieldObj("Verify Priority", "Verify", "17"));
        option.addObject(createFieldObj("Rebuild Priority", "Rebuild", "18"));
        option.addObject(createFieldObj("Capacity (MB)", "MCapacity", "19"));
        option.addObject(createFieldObj("Offset", "Offset", "20"));
        option.addObject(createFieldObj("Write Aside", "WriteAsideSize", "21"));

        // UID and the two LUstat fields carry a TD attribute with a fixed column width.
        Obj uid = createFieldObj("UID", "Uid", "22");

        uid.addAttribute("TD", "width=\"270\"");
        option.addObject(uid);
        option.addObject(createFieldObj("Sniffer State", "SnifferState", "23"));
        option.addObject(createFieldObj("Sniffer Rate", "SnifferRate", "24"));

        // Both LUstat fields share DefaultOrder 25 and start hidden through Visibility False.
        Obj lustatA = createFieldObj("LUstat-A", "SpALustat", "25");

        lustatA.addAttribute("TD", "width=\"300\"");
        lustatA.setAttribute("Visibility", "False");
        option.addObject(lustatA);

        Obj lustatB = createFieldObj("LUstat-B", "SpBLustat", "25");

        lustatB.addAttribute("TD", "width=\"300\"");
        lustatB.setAttribute("Visibility", "False");
        option.addObject(lustatB);

        // The report records its title, default sort, active layout, and the template prefix,
        // directory and extra stylesheet name.
        report = ReportLayoutManager.createReportObj(REPORTNAME);

        report.addAttribute("Title", "LUN Information");
        report.addAttribute("DefaultSortAttribute", "LUN Index");
        report.addAttribute("LayoutAttribute", "Default");
        report.addAttribute("FieldTemplatePrefix", PREFIX);
        report.addAttribute("TemplateDir", TEMPLATEDIR);
        report.addAttribute("ExtraTemplates", EXTRATEMPLATES);

        report.addObject(option);

        objectList.addObject(report);

        createAndSaveDom(objectList);
    }

    /**
     * Moves the window back one page, and the start drops by maxLunPerPage. A full-width window
     * (maxLunPerPage + 1) lowers the end by the same amount. A shorter last page lowers the end by
     * its own width less one. Example with 1200 LUNs and 500 per page: page 3 is 1000 to 1201 with
     * width 201, so start becomes 500 and end becomes 1201 - 201 + 1 = 1001.
     */
    private void _previousBtnClicked() {
        int displayedLunNum = _lunEndIndex - _lunStartIndex;

        if (_isLunIndexInRange(_lunStartIndex)) {
            _lunStartIndex -= maxLunPerPage;
        } else {
            _lunStartIndex = 0;
        }

        if (displayedLunNum == (maxLunPerPage + 1)) {
            if (_isLunIndexInRange(_lunEndIndex)) {
                _lunEndIndex -= maxLunPerPage;
            } else {
                _lunEndIndex = _totalLUN + 1;
            }
        } else {
            if (_isLunIndexInRange(_lunEndIndex)) {
                // When the width is below maxLunPerPage + 1, the modulo leaves it unchanged, for
                // example 201 % 501 = 201.
                int lastPageLunNum = displayedLunNum % (maxLunPerPage + 1);

                _lunEndIndex -= lastPageLunNum;
                _lunEndIndex++;
            } else {
                _lunEndIndex = _totalLUN + 1;
            }
        }

        // The page counter falls back to 1 when stepping back would leave the range 1 to
        // _totalPage.
        if (_isCurrentPageInRange(_currentPage - 1)) {
            _currentPage--;
        } else {
            _currentPage = 1;
        }
    }

    /**
     * Moves the window forward one page, clamping both ends at _totalLUN + 1. With 1200 LUNs, 0 to
     * 501 becomes 500 to 1001, then 1000 to 1201, because 1501 is not below 1201.
     */
    private void _nextBtnClicked() {
        if (_isLunIndexInRange(_lunStartIndex)) {
            _lunStartIndex = ((_lunStartIndex + maxLunPerPage) < (_totalLUN + 1))
                    ? (_lunStartIndex + maxLunPerPage)
                    : (_totalLUN + 1);
        } else {
            _lunStartIndex = 0;
        }

        if (_isLunIndexInRange(_lunEndIndex)) {
            _lunEndIndex = ((_lunEndIndex + maxLunPerPage) < (_totalLUN + 1)) ? (_lunEndIndex + maxLunPerPage)
                    : (_totalLUN + 1);
        } else {
            _lunEndIndex = _totalLUN + 1;
        }

        // Past _totalPage, the counter wraps to 1 rather than stopping.
        if (_isCurrentPageInRange(_currentPage + 1)) {
            _currentPage++;
        } else {
            _currentPage = 1;
        }
    }

    /**
     * Valid window positions run from 0 through _totalLUN + 1 inclusive.
     */
    private boolean _isLunIndexInRange(int lunIndex) {
        if ((lunIndex >= 0) && (lunIndex <= (_totalLUN + 1))) {
            return true;
        }

        return false;
    }

    private boolean _isCurrentPageInRange(int pageIndex) {
        if ((pageIndex >= PAGE_START_INDEX) && (pageIndex <= _totalPage)) {
            return true;
        }

        return false;
    }

    /**
     * Converts the Obj tree rooted at doc into a new W3C DOM document. Any exception from the
     * builder or the conversion is logged with Logger.report rather than thrown.
     */
    private void createAndSaveDom(Obj doc) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();

            document.appendChild(processObj(document, doc));
        } catch (Exception e) {
            Logger.report(e);
        }
    }

    /**
     * Recursively maps one Obj to an element named by its Type attribute. It copies each
     * attribute, then appends the converted children in their list order.
     */
    private Element processObj(Document document, Obj obj) {
        Element e = document.createElement(obj.findAttributeValue("Type"));

        ArrayList atts = obj.getAttributes();

        for (int i = 0; i < atts.size(); i++) {
            Attribute att = (Attribute) atts.get(i);

            e.setAttribute(att.getName(), att.getValue());
        }

        ArrayList objs = obj.getObjects();

        for (int i = 0; i < objs.size(); i++) {
            Obj child = (Obj) objs.get(i);

            e.appendChild(processObj(document, child));
        }

        return e;
    }

    public void addSortOption(ReportOption option) {
    }

    /**
     * Sortable fields carry FieldType SortOption, which initializeOptions matches to build combo
     * entries. They also carry a DataType of text or number.
     */
    private static Obj createSortObj(String name, String id, String index, String type) {
        Obj obj = new Obj("Type", "Field");

        obj.addAttribute("FieldType", "SortOption");
        obj.addAttribute("VisibleName", name);
        obj.addAttribute("XmlId", id);
        obj.addAttribute("DefaultOrder", index);
        obj.addAttribute("DataType", type);

        obj.addAttribute("Visibility", "True");

        return obj;
    }

    /**
     * The three-argument form defaults DataType to text.
     */
    private static Object createSortObj(String name, String id, String index) {
        return createSortObj(name, id, index, "text");
    }

    /**
     * Plain columns use FieldType simpleField and no DataType, so initializeOptions does not turn
     * them into combo entries.
     */
    private static Obj createFieldObj(String name, String id, String index) {
        Obj obj = new Obj("Type", "Field");

        obj.addAttribute("FieldType", "simpleField");
        obj.addAttribute("VisibleName", name);
        obj.addAttribute("XmlId", id);
        obj.addAttribute("DefaultOrder", index);

        obj.addAttribute("Visibility", "True");

        return obj;
    }

    private void initializeOptions() {
        // Creates one SortOpt per matching field, in the order the tree walk reports them, all
        // sharing reporGenerator.
        ProcessObj.processAllObjectsMatchingAttribute(objectList, "FieldType", "SortOption", new ProcessObj() {
            public boolean process(Obj obj) {
                String name = obj.findAttributeValue("VisibleName");
                SortOpt opt = new SortOpt(name, reporGenerator);

                options.getModel().addElement(opt);

                return true;
            }
        });

        // The report's current sort field, as returned by ReportLayoutManager, is matched to a
        // combo entry by VisibleName.
        Obj sortOpt = ReportLayoutManager.getSortOpt(report);

        // Move the report's sort option to the top of the list and select it
        for (int i = 0; i < options.getModel().getSize(); i++) {
            SortOpt opt = (SortOpt) options.getModel().getElementAt(i);

            if (opt.toString().equals(sortOpt.findAttributeValue("VisibleName"))) {
                options.getModel().removeElement(opt);
                options.getModel().insertElementAt(opt, 0);
                options.setSelectedItem(opt);

                break;
            }
        }

        /*
         * Add a listener to the combo box that fires an event when the selected option changes.
         */
        options.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {

                /*
                 * It seems that a change in selection triggers two itemStateChanged events, one when the old value is
                 * deselected and one when the new value is actually selected. We only pay attention to the selection of
                 * a new value, filtering out the deselection of the other.
                 */
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    Framework.getInstance().getEventProcessing().fireDisplayObjectDisplayed(this, CapLunReportPage.this);
                }
            }
        });
    }

    /**
     * Options passed in are collected in sections, while addSortOption ignores its argument.
     */
    public void addOption(ReportOption option) {
        sections.add(option);
    }

    public boolean isDefault() {
        return true;
    }

    public int order() {
        return 3;
    }

    public String templateName() {
        return "luninfo";
    }

    /**
     * Both stylesheet URLs are built from the name of the templates directory found by
     * DefaultPaths, under its LunInfo subdirectory.
     */
    public String[] getStyleURIs() {
        File resourceDir = DefaultPaths.find("templates");
        URL url = ResourceLocator.getResource("resources/" + resourceDir.getName() + "/" + TEMPLATEDIR
                + "/sectionLUNInfo.xsl");
        URL extra = ResourceLocator
                .getResource("resources/" + resourceDir.getName() + "/" + TEMPLATEDIR
                        + "/LunInfoTemplates.xsl");

        return new String[] { url.toExternalForm(), extra.toExternalForm() };
    }

    public String getStyleURI(String s) {
        return null;
    }

    /**
     * A combo-box entry for one sortable field. It renders through the shared generator and drives
     * the outer page's paging fields, so clear and a sort change reset paging for the next render.
     */
    public class SortOpt implements IReportOption, IHtmlRenderer {
        private String name;
        private CapObject _capObj;
        /**
         * When false, the next _init recounts the LUNs and resets the window.
         */
        private boolean _controlInited = false;
        DynamicReportOption generator;

        public SortOpt(String name, DynamicReportOption g) {
            this.name = name;
            generator = g;
        }

        public String toString() {
            return name;
        }

        /**
         * Returns the outer page's shared properties rather than its own.
         */
        public FrmkProperties getProperties() {
            return properties;
        }

        public String getName() {
            return generator.getName();
        }

        public Source getStyleSource() {
            return generator.getStyleSource();
        }

        /**
         * Clears the generator and rewinds paging. The window is recomputed by _init on the next
         * getHtml.
         */
        public void clear() {
            generator.clear();

            _lunStartIndex = LUN_START_POS_INDEX;
            _lunEndIndex = LUN_START_POS_INDEX;
            _currentPage = PAGE_START_INDEX;

            _controlInited = false;
        }

        public boolean htmlValid() {
            return generator.htmlValid();
        }

        /**
         * Keeps the CapObject for counting LUNs, and other object types leave the previous one in
         * place. Order matters here: the sort attribute is replaced and _init sizes the window
         * before the generator renders that slice. After that, the navigation row and button
         * states are refreshed.
         */
        public String getHtml(IGenericObject obj) {
            if (obj instanceof CapObject) {
                _capObj = (CapObject) obj;
            }

            // The previous SortAttribute is read before the block below replaces it.
            Attribute att = report.findAttribute("SortAttribute");

            if (att != null) {
                if (att.getValue() != this.name) {
                    _lunStartIndex = LUN_START_POS_INDEX;
                    _lunEndIndex = LUN_START_POS_INDEX;
                    _currentPage = PAGE_START_INDEX;

                    _controlInited = false;
                }
            }

            /*
             * Replace the report's SortAttribute with this option's name.
             */
            {
                if (att != null) {
                    CapLunReportPage.this.report.getAttributes().remove(att);
                }

                CapLunReportPage.this.report.addAttribute("SortAttribute", this.name);
            }

            _init();

            String html = "";

            html = generator.getHtml(obj, _lunStartIndex, _lunEndIndex);

            _addNavigationIfNeeded();
            _setControls();

            return html;
        }

        /**
         * Runs only after a reset. With fewer LUNs than a page, the window is 0 to _totalLUN + 1,
         * so 120 LUNs gives 0 to 121. Otherwise it is the first full page, 0 to maxLunPerPage + 1.
         */
        private void _init() {
            if (!_controlInited) {
                _totalLUN = _getTotalLuns();
                _totalPage = _getTotalPage();

                if (_totalLUN < maxLunPerPage) {
                    _lunStartIndex = LUN_START_POS_INDEX;
                    _lunEndIndex = _totalLUN + 1;
                } else {
                    _lunStartIndex = LUN_START_POS_INDEX;
                    _lunEndIndex = maxLunPerPage + 1;
                }

                _currentPage = PAGE_START_INDEX;

                _controlInited = true;
            }
        }

        /**
         * Counts only the non-null entries of the LUN vector. With no CapObject yet, or no vector,
         * the total is 0.
         */
        private int _getTotalLuns() {
            int totalLuns = 0;

            if (_capObj != null) // CHECKING _capObj
            {
                Vector luns = _capObj.getCap().getLuns();

                if (luns != null) {
                    for (int i = 0; i < luns.size(); i++) {
                        if (luns.get(i) != null) {
                            totalLuns++;
                        }
                    }
                }
            }

            return totalLuns;
        }

        /**
         * Rounds up, so 1200 LUNs at 500 per page gives 2.4 and then 3 pages.
         */
        private int _getTotalPage() {
            return (int) Math.ceil((double) _totalLUN / maxLunPerPage);
        }

        /**
         * Wraps the viewport's first component in a panel with a Previous, Next and page-label row
         * along its bottom edge. The early return keeps a second row from being added when the
         * buttons are already present.
         */
        private void _addNavigationIfNeeded() {
            // Remove old panel, add new panel
            JPanel newPanel = new JPanel();
            // LUN_START_POS_INDEX is 0 and serves here as the component index.
            Component comp = getViewport().getComponent(LUN_START_POS_INDEX);

            if (_naviBtnExists(comp))
                return;

            newPanel.setLayout(new BorderLayout());
            newPanel.add(comp, BorderLayout.CENTER);

            JPanel btnPanel = new JPanel();

            btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
            btnPanel.add(_previousBtn);
            btnPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            btnPanel.add(_nextBtn);
            btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            btnPanel.add(_pageIndexLabel);

            btnPanel.setBackground(Color.white);
            newPanel.add(btnPanel, BorderLayout.PAGE_END);
            getViewport().add(newPanel, null);
        }

        /**
         * Searches the component tree depth-first for a JButton whose text is Previous or Next,
         * ignoring case. A JButton is tested by its text before the Container branch, so buttons
         * are not descended into.
         */
        private boolean _naviBtnExists(Component comp) {
            // Button already exists?
            if (comp instanceof Container) {
                Container compContainer = (Container) comp;

                for (int i = 0; i < compContainer.getComponentCount(); i++) {
                    Component subComp = compContainer.getComponent(i);

                    if (subComp instanceof JButton) {
                        JButton btn = (JButton) subComp;

                        if (btn.getText().equalsIgnoreCase(PREVIOUS_BTN_TXT)
                                || btn.getText().equalsIgnoreCase(NEXT_BTN_TXT)) {
                            return true;
                        }
                    } else if (subComp instanceof Container) {
                        if (_naviBtnExists(subComp)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Both buttons are disabled when the LUN count is below one page. Otherwise the window's
         * ends choose the state. Start at 0 with the end short of _totalLUN + 1 enables only Next.
         * A non-zero start with the end at _totalLUN + 1 enables only Previous, and anything else
         * enables both.
         */
        private void _setControls() {
            if (_totalLUN < maxLunPerPage) {
                _setBtnControls(false, false);
            } else {
                if ((_lunStartIndex == LUN_START_POS_INDEX) && (_lunEndIndex != (_totalLUN + 1))) // first page, more
                // page
                {
                    _setBtnControls(false, true);
                } else if ((_lunStartIndex != LUN_START_POS_INDEX) && (_lunEndIndex == (_totalLUN + 1))) // last
                                                                                                         // page
                {
                    _setBtnControls(true, false);
                } else {
                    _setBtnControls(true, true);
                }
            }

            // With the example above, this shows "Page 2 of 3".
            _pageIndexLabel.setText(PAGE_LABEL1 + _currentPage + PAGE_LABEL2 + _totalPage);
        }

        private void _setBtnControls(boolean previousEnabled, boolean nextEnabled) {
            _previousBtn.setEnabled(previousEnabled);
            _nextBtn.setEnabled(nextEnabled);
        }
    }
}

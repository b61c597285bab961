// Stand-in for the absent framework class HtmlReportPage, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenuItem;

/** A report page whose HTML comes from its selected option for the object set on it. */
public class HtmlReportPage extends ReportPage {

    /** What a page without object, option or result shows. */
    public static final String NOTHING_TO_DISPLAY = "Nothing to display";

    private IGenericObject _object;

    public HtmlReportPage(String name) {
        super(name);
    }

    public void setObject(IGenericObject object) {
        _object = object;
    }

    IGenericObject getObject() {
        return _object;
    }

    /** The page's options; the selected one makes the HTML. */
    public DefaultComboBoxModel getOptions() {
        return options();
    }

    /** Items for the page's pop-up menu in the report view. */
    public JMenuItem[] getPopupItems() {
        return new JMenuItem[0];
    }

    public String getHtml() {
        DefaultComboBoxModel options = getOptions();
        Object option = options.getSelectedItem();
        if (option == null && options.getSize() > 0) {
            option = options.getElementAt(0);
        }
        if (_object == null || !(option instanceof IHtmlRenderer)) {
            return NOTHING_TO_DISPLAY;
        }
        String html = ((IHtmlRenderer) option).getHtml(_object);
        return (html == null || html.length() == 0) ? NOTHING_TO_DISPLAY : html;
    }

    /** The page name, after the name of the object's XML file, usable as a file name. */
    public String getUniqueReportName() {
        String base = null;
        if (_object != null && _object.getXml() != null) {
            base = _object.getXml().getName();
        } else if (_object != null && _object.getUrl() != null) {
            base = new File(_object.getUrl().getPath()).getName();
        }
        if (base != null && base.lastIndexOf('.') > 0) {
            base = base.substring(0, base.lastIndexOf('.'));
        }
        String name = (base == null || base.length() == 0) ? getReportName() : base + "_" + getReportName();
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}

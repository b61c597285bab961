// Stand-in for the absent framework class ReportLayoutManager, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.Obj;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The layouts of table reports, kept in Obj trees: a list holds Report objects (Type "Report",
 * Name), a report holds Option objects (Type "Option", Name: a layout), and a layout holds the
 * Field objects. The dialog makes a new layout of a report from the one it shows: which fields are
 * visible and in which order.
 */
public class ReportLayoutManager extends JDialog {

    private final HtmlReportPage _page;

    private final Obj _report;

    private final JTextField _name = new JTextField(20);

    private final List<Obj> _fields;

    private final DefaultTableModel _table = new DefaultTableModel(new Object[] { "Show", "Field" }, 0) {
        public Class getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };

    public static Obj createOption(String name) {
        Obj option = new Obj("Type", "Option");
        option.addAttribute("Name", name);
        return option;
    }

    public static Obj createReportObj(String name) {
        Obj report = new Obj("Type", "Report");
        report.addAttribute("Name", name);
        return report;
    }

    /** The report of that name in the list, or null. */
    public static Obj getReportObj(Obj list, String name) {
        for (Obj report : DynamicReportOption.children(list, "Report")) {
            if (DynamicReportOption.attribute(report, "Name").equals(name)) {
                return report;
            }
        }
        return null;
    }

    /** The sort field whose VisibleName is the report's DefaultSortAttribute, or null. */
    public static Obj getSortOpt(Obj report) {
        return findSortField(report, report.findAttributeValue("DefaultSortAttribute"));
    }

    private static Obj findSortField(Obj parent, String name) {
        for (Object child : parent.getObjects()) {
            if (child instanceof Obj) {
                Obj obj = (Obj) child;
                if ("SortOption".equals(obj.findAttributeValue("FieldType"))
                        && DynamicReportOption.attribute(obj, "VisibleName").equals(name)) {
                    return obj;
                }
                Obj found = findSortField(obj, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens on the report's current layout; sortName is the sort option chosen on the page. */
    public ReportLayoutManager(HtmlReportPage page, Obj report, String sortName) {
        super(SwingUtilities.getWindowAncestor(page), "Layout of " + DynamicReportOption.attribute(report, "Name")
                + " (sorted by " + sortName + ")", ModalityType.APPLICATION_MODAL);
        _page = page;
        _report = report;
        Obj current = null;
        String layout = report.findAttributeValue("LayoutAttribute");
        for (Obj option : DynamicReportOption.children(report, "Option")) {
            if (current == null || DynamicReportOption.attribute(option, "Name").equals(layout)) {
                current = option;
            }
        }
        _fields = DynamicReportOption.children(current == null ? report : current, "Field");
        _fields.sort((a, b) -> Integer.compare(order(a), order(b)));
        for (Obj field : _fields) {
            _table.addRow(new Object[] { !"false".equalsIgnoreCase(field.findAttributeValue("Visibility")),
                    DynamicReportOption.attribute(field, "VisibleName") });
        }
        final JTable table = new JTable(_table);
        JButton up = new JButton("Up");
        JButton down = new JButton("Down");
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(table, -1);
            }
        });
        down.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(table, 1);
            }
        });
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Layout name:"));
        top.add(_name);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(up);
        buttons.add(down);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(page);
    }

    private static int order(Obj field) {
        try {
            return Integer.parseInt(field.findAttributeValue("DefaultOrder").trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    private void move(JTable table, int step) {
        int row = table.getSelectedRow();
        int to = row + step;
        if (row < 0 || to < 0 || to >= _table.getRowCount()) {
            return;
        }
        _table.moveRow(row, row, to);
        _fields.add(to, _fields.remove(row));
        table.setRowSelectionInterval(to, to);
    }

    /** Stores the layout under its name (replacing one of the same name), shows it and closes. */
    private void save() {
        String name = _name.getText().trim();
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, "Give the layout a name.");
            return;
        }
        Obj option = createOption(name);
        for (int i = 0; i < _fields.size(); i++) {
            Obj field = new Obj("Type", "Field");
            for (Object a : _fields.get(i).getAttributes()) {
                Attribute attribute = (Attribute) a;
                String key = attribute.getName();
                if (!key.equals("Type") && !key.equals("DefaultOrder") && !key.equals("Visibility")) {
                    field.addAttribute(key, attribute.getValue());
                }
            }
            field.addAttribute("DefaultOrder", Integer.toString(i + 1));
            field.addAttribute("Visibility", Boolean.TRUE.equals(_table.getValueAt(i, 0)) ? "True" : "False");
            option.addObject(field);
        }
        for (Obj old : DynamicReportOption.children(_report, "Option")) {
            if (DynamicReportOption.attribute(old, "Name").equals(name)) {
                _report.getObjects().remove(old);
            }
        }
        _report.addObject(option);
        _report.updateAttribute("LayoutAttribute", name);
        Framework.getInstance().getEventProcessing().fireDisplayObjectDisplayed(this, _page);
        dispose();
    }
}

// Stand-in for the absent framework class JLabelledComboBox, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/**
 * A label and a combo box side by side in one panel. Action events reach the listeners with this
 * panel as their source.
 */
public class JLabelledComboBox extends JPanel {

    private final String label;
    private final JComboBox<Object> combo = new JComboBox<Object>(new DefaultComboBoxModel<Object>());

    public JLabelledComboBox(String label) {
        this(label, new String[0]);
    }

    public JLabelledComboBox(String label, String[] items) {
        this(label, items, 5);
    }

    /** @param gap pixels between the label and the combo box */
    public JLabelledComboBox(String label, String[] items, int gap) {
        super(new BorderLayout(gap, 0));
        this.label = label;
        for (int i = 0; i < items.length; i++) {
            combo.addItem(items[i]);
        }
        JLabel jlabel = new JLabel(label);
        jlabel.setLabelFor(combo);
        add(jlabel, BorderLayout.WEST);
        add(combo, BorderLayout.CENTER);
    }

    public void addActionListener(final ActionListener listener) {
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(new ActionEvent(JLabelledComboBox.this, e.getID(),
                    e.getActionCommand(), e.getWhen(), e.getModifiers()));
            }
        });
    }

    public void addItemListener(ItemListener listener) {
        combo.addItemListener(listener);
    }

    public void addItem(Object item) {
        combo.addItem(item);
    }

    public DefaultComboBoxModel getModel() {
        return (DefaultComboBoxModel) combo.getModel();
    }

    public void setModel(DefaultComboBoxModel model) {
        combo.setModel(model);
    }

    public int getSelectedIndex() {
        return combo.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        combo.setSelectedIndex(index);
    }

    public Object getSelectedItem() {
        return combo.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        combo.setSelectedItem(item);
    }

    /** The text of the selected item, "" when none is selected. */
    public String getText() {
        Object item = combo.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /** Selects the item whose text this is; a text that no item has leaves the selection as it is. */
    public void setText(String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item != null && item.toString().equals(text)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** A menu under the label with one choice per item; choosing one selects it here too. */
    public JMenuItem getMenu() {
        JMenu menu = new JMenu(label);
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < combo.getItemCount(); i++) {
            final Object item = combo.getItemAt(i);
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(String.valueOf(item), item == combo.getSelectedItem());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    combo.setSelectedItem(item);
                }
            });
            group.add(menuItem);
            menu.add(menuItem);
        }
        return menu;
    }
}

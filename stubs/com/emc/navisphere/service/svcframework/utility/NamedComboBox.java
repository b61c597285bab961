// Stand-in for the absent framework class NamedComboBox, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

/**
 * A combo box that carries its name as a component name and as a titled border.
 */
public class NamedComboBox extends JComboBox<String> {

    public NamedComboBox(String name) {
        setName(name);
        setBorder(BorderFactory.createTitledBorder(name));
    }

    /** Appends the items after those already there. */
    public void addItems(String[] items) {
        for (int i = 0; i < items.length; i++) {
            addItem(items[i]);
        }
    }
}

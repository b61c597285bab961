// Stand-in for the absent framework class Actions, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * Registry of Swing actions, grouped by application name, from which menus are built.
 */
public class Actions {

    /** An item of createMenu that stands for a separator line. */
    public static final String SEPARATOR = "-";

    private static final Map<String, Map<String, AbstractAction>> groups =
        new HashMap<String, Map<String, AbstractAction>>();

    private Actions() {
    }

    /**
     * Gives the action its name, command, mnemonic, accelerator and descriptions, and registers it
     * in the group under its name, replacing an earlier action of that name.
     */
    public static AbstractAction create(String group, String name, String command, Integer mnemonic,
            String accelerator, String shortDescription, String longDescription, AbstractAction action) {
        action.putValue(Action.NAME, name);
        action.putValue(Action.ACTION_COMMAND_KEY, command);
        if (mnemonic != null) {
            int key = mnemonic.intValue();
            // A lower case letter stands for the key of that letter.
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.isLowerCase(key) ? Character.toUpperCase(key) : key));
        }
        if (accelerator != null && accelerator.length() > 0) {
            KeyStroke stroke = KeyStroke.getKeyStroke(accelerator);
            if (stroke == null) {
                // "control x": KeyStroke wants the key name in upper case.
                int last = accelerator.lastIndexOf(' ');
                stroke = KeyStroke.getKeyStroke(accelerator.substring(0, last + 1) + accelerator.substring(last + 1).toUpperCase());
            }
            if (stroke != null) {
                action.putValue(Action.ACCELERATOR_KEY, stroke);
            }
        }
        action.putValue(Action.SHORT_DESCRIPTION, shortDescription);
        action.putValue(Action.LONG_DESCRIPTION, longDescription);
        synchronized (groups) {
            Map<String, AbstractAction> actions = groups.get(group);
            if (actions == null) {
                actions = new HashMap<String, AbstractAction>();
                groups.put(group, actions);
            }
            actions.put(name, action);
        }
        return action;
    }

    /** The action registered in the group under this name, or null. */
    public static Action find(String group, String name) {
        synchronized (groups) {
            Map<String, AbstractAction> actions = groups.get(group);
            return actions == null ? null : actions.get(name);
        }
    }

    /**
     * A menu of the given items: a String names an action of the group (SEPARATOR draws a line),
     * an Action or a Component (a sub-menu) is added as it is. Names with no action are skipped.
     */
    public static JMenu createMenu(String group, String label, Object[] items) {
        JMenu menu = new JMenu(label);
        for (int i = 0; i < items.length; i++) {
            Object item = items[i];
            if (SEPARATOR.equals(item)) {
                menu.addSeparator();
            } else if (item instanceof String) {
                Action action = find(group, (String) item);
                if (action != null) {
                    menu.add(action);
                }
            } else if (item instanceof Action) {
                menu.add((Action) item);
            } else if (item instanceof Component) {
                menu.add((Component) item);
            }
        }
        return menu;
    }
}

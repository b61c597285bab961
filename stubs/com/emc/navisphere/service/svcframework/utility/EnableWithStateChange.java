// Stand-in for the absent framework class EnableWithStateChange, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * An on/off state (off at the start) that keeps its check box menu items in step and tells item
 * listeners when it changes.
 */
public class EnableWithStateChange implements ItemSelectable {

    private volatile boolean enabled;
    private final List<ItemListener> listeners = new ArrayList<ItemListener>();
    private final List<JCheckBoxMenuItem> items = new ArrayList<JCheckBoxMenuItem>();

    public boolean getEnable() {
        return enabled;
    }

    /** Sets the state; a change ticks or clears the menu items and is passed to the listeners. */
    public void setEnable(boolean enable) {
        ItemListener[] toTell;
        JCheckBoxMenuItem[] toTick;
        synchronized (this) {
            if (enabled == enable) {
                return;
            }
            enabled = enable;
            toTell = listeners.toArray(new ItemListener[0]);
            toTick = items.toArray(new JCheckBoxMenuItem[0]);
        }
        for (int i = 0; i < toTick.length; i++) {
            toTick[i].setSelected(enable);
        }
        for (int i = 0; i < toTell.length; i++) {
            toTell[i].itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this,
                enable ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }
    }

    /** A check box menu item running the action, ticked while the state is on. */
    public JCheckBoxMenuItem getCheckBoxMenuItem(Action action) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        item.setSelected(enabled);
        synchronized (this) {
            items.add(item);
        }
        return item;
    }

    /** This state while it is on, else nothing (the events' source is this object). */
    public Object[] getSelectedObjects() {
        return enabled ? new Object[] { this } : null;
    }

    public synchronized void addItemListener(ItemListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        listeners.remove(listener);
    }
}

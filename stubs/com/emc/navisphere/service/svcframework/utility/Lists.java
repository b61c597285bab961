// Stand-in for the absent framework class Lists, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.Vector;

/**
 * Items split into lists of a limited length, in the order added: an item goes to the last list
 * until it is full, then a new list is started.
 */
public abstract class Lists {

    private final int maxPerList;
    private final Vector lists = new Vector();
    private int size;

    public Lists(int maxPerList) {
        this.maxPerList = Math.max(1, maxPerList);
    }

    public void add(String item) {
        Vector last = lists.isEmpty() ? null : (Vector) lists.lastElement();
        if (last == null || last.size() >= maxPerList) {
            last = new Vector();
            lists.add(last);
        }
        last.add(item);
        size++;
    }

    /** The lists (Vectors of Strings). */
    public Vector getLists() {
        return lists;
    }

    public Vector getList(int index) {
        return index >= 0 && index < lists.size() ? (Vector) lists.get(index) : null;
    }

    public int getNumberOfLists() {
        return lists.size();
    }

    /** How many items there are in all lists. */
    public int size() {
        return size;
    }
}

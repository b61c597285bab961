// Stand-in for the absent framework class ArrayModel, written from this project's callers.
package com.emc.navisphere.service.svcframework.ArrayModelDB;

import java.util.ArrayList;

/**
 * The limits of one array model: the most back-end buses, the most enclosures on one bus, and
 * the enablers that, where present on the array, replace those limits with their own.
 */
public class ArrayModel {

    private final String name;
    private final int maxBuses;
    private final int maxEnclosuresPerBus;
    private final ArrayList<ArrayModel> enablers = new ArrayList<ArrayModel>();

    ArrayModel(String name, int maxBuses, int maxEnclosuresPerBus) {
        this.name = name;
        this.maxBuses = maxBuses;
        this.maxEnclosuresPerBus = maxEnclosuresPerBus;
    }

    void addEnabler(ArrayModel enabler) {
        enablers.add(enabler);
    }

    String getName() {
        return name;
    }

    public int getMaxBuses() {
        return maxBuses;
    }

    public int getMaxEnclosuresPerBus() {
        return maxEnclosuresPerBus;
    }

    /** The enablers of this model (each held as a name with its limits). */
    public ArrayList getEnablers() {
        return enablers;
    }

    /** The package name of enabler i, or its dotted form name.a.b.c.d.e (OS revision a.b.c.d, patch e or later). */
    public String getEnablerName(int i) {
        return enablers.get(i).name;
    }

    public int getEnablerMaxBuses(int i) {
        return enablers.get(i).maxBuses;
    }

    public int getEnablerMaxEnclosuresPerBus(int i) {
        return enablers.get(i).maxEnclosuresPerBus;
    }
}

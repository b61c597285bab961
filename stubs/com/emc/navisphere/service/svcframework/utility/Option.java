// Stand-in for the absent framework class Option, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.Vector;

/**
 * A command-line option: its key (written after the prefix of the Options, e.g. "-cap"), how
 * many times it may be given, and how many values each time. new Option("spcollect", 0, 1, 1, 2)
 * is optional, may be given once, and takes one or two values. The values of all occurrences
 * are gathered in getValues.
 */
public class Option {

    private final String key;
    private final int minCount;
    private final int maxCount;
    private final int minValues;
    private final int maxValues;

    private int count;
    private final Vector values = new Vector();

    /**
     * @param key the name of the option
     * @param minCount how many times it must be given (0 optional, 1 required)
     * @param maxCount how many times it may be given
     * @param minValues the fewest values an occurrence takes
     * @param maxValues the most values an occurrence takes
     */
    public Option(String key, int minCount, int maxCount, int minValues, int maxValues) {
        this.key = key;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.minValues = minValues;
        this.maxValues = maxValues;
    }

    public String getKey() {
        return key;
    }

    /** The values (Strings) given with the option, in order. */
    public Vector getValues() {
        return values;
    }

    /** How many times the option was given. */
    public int getCount() {
        return count;
    }

    int getMinCount() {
        return minCount;
    }

    int getMaxCount() {
        return maxCount;
    }

    int getMinValues() {
        return minValues;
    }

    int getMaxValues() {
        return maxValues;
    }

    void reset() {
        count = 0;
        values.clear();
    }

    void given() {
        count++;
    }

    /** Takes back the last occurrence and the values it had. */
    void withdraw(int valuesTaken) {
        count--;
        for (int i = 0; i < valuesTaken; i++) {
            values.remove(values.size() - 1);
        }
    }
}

// Stand-in for the absent framework class FieldMatch_CalendarValue, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;

/**
 * A field whose value is a date and time made of groups of the match; getFieldIndexes gives the
 * group numbers of year, month (1-12), day, hour, minute and second.
 */
public abstract class FieldMatch_CalendarValue extends FieldMatchBase {

    private Calendar value;

    public FieldMatch_CalendarValue(String key, String regex) {
        super(key, regex);
    }

    /** Group numbers of year, month, day, hour, minute and second. */
    protected abstract int[] getFieldIndexes();

    void processValue(Matcher m) {
        int[] idx = getFieldIndexes();
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) {
            f[i] = i < idx.length && idx[i] <= m.groupCount() ? StringParsers.parseInt(m.group(idx[i])) : 0;
        }
        value = new GregorianCalendar(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
    }

    /** The date read, or null before a match. */
    public Calendar getValue() {
        return value;
    }

    public void clear() {
        super.clear();
        value = null;
    }
}

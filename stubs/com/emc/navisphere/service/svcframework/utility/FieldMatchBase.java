// Stand-in for the absent framework class FieldMatchBase, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named field read from a line of text by a regular expression: when a line matches, the first
 * group (the whole match if there is none) becomes the value, the field becomes valid and
 * processResult is called.
 */
public class FieldMatchBase {

    private final String key;
    private final Pattern pattern;
    private String strVal;
    private boolean valid;

    protected FieldMatchBase(String key, String regex) {
        this.key = key;
        this.pattern = Pattern.compile(regex);
    }

    /** Reads the line; false, leaving the field as it was, when it does not match. */
    public boolean matches(String line) {
        if (line == null) {
            return false;
        }
        Matcher m = pattern.matcher(line);
        if (!m.find()) {
            return false;
        }
        strVal = m.groupCount() >= 1 && m.group(1) != null ? m.group(1) : m.group();
        valid = true;
        processValue(m);
        processResult();
        return true;
    }

    /** Called after each match, once the value is set. */
    protected void processResult() {
    }

    /** Lets a kind of field read its typed value from the match. */
    void processValue(Matcher m) {
    }

    public Object getKey() {
        return key;
    }

    /** The text of the value, or null before a match. */
    public String getStrVal() {
        return strVal;
    }

    public boolean isValid() {
        return valid;
    }

    /** Forgets the value. */
    public void clear() {
        strVal = null;
        valid = false;
    }
}

// Stand-in for the absent framework class FieldMatch_IntValue, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.regex.Matcher;

/**
 * A field whose value is a number, decimal or hexadecimal after 0x; 0 when the text is no number.
 */
public class FieldMatch_IntValue extends FieldMatchBase {

    private int value;

    public FieldMatch_IntValue(String key, String regex) {
        super(key, regex);
    }

    void processValue(Matcher m) {
        value = StringParsers.parseInt(getStrVal());
    }

    public int getValue() {
        return value;
    }

    public void clear() {
        super.clear();
        value = 0;
    }
}

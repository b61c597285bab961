// Stand-in for the absent framework class FieldMatch_StringValue, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * A field whose value is the text matched.
 */
public class FieldMatch_StringValue extends FieldMatchBase {

    public FieldMatch_StringValue(String key, String regex) {
        super(key, regex);
    }

    public String getValue() {
        return getStrVal();
    }
}

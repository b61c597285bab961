// Stand-in for the absent framework class OptionSet, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.Vector;

/**
 * A rule over a group of options, checked by Options.check: with REQUIRE_ONE at least one of
 * them must be given, with AT_MOST_ONE no two of them may be given together.
 */
public class OptionSet {

    public static final int REQUIRE_ONE = 1;
    public static final int AT_MOST_ONE = 2;

    private final int rule;
    private final Vector options = new Vector();

    public OptionSet(int rule) {
        this.rule = rule;
    }

    public void addOption(Option option) {
        options.add(option);
    }

    /** The message of a broken rule, or null. */
    String check(String prefix) {
        int given = 0;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            Option o = (Option) options.get(i);
            if (o.getCount() > 0) {
                given++;
            }
            names.append(i == 0 ? "" : ", ").append(prefix).append(o.getKey());
        }
        if (rule == REQUIRE_ONE && given == 0) {
            return "one of these options is required: " + names;
        }
        if (rule == AT_MOST_ONE && given > 1) {
            return "only one of these options may be given: " + names;
        }
        return null;
    }
}

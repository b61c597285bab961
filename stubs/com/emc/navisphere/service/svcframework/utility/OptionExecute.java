// Stand-in for the absent framework class OptionExecute, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * An Option with an action, run by Options.executeOptions (or parseOptions) when the option was
 * given.
 */
public abstract class OptionExecute extends Option {

    public OptionExecute(String key, int minCount, int maxCount, int minValues, int maxValues) {
        super(key, minCount, maxCount, minValues, maxValues);
    }

    /** Does what the option asks; the option itself is passed. */
    public abstract void executeOption(Option option) throws Exception;
}

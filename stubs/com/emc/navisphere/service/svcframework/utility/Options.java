// Stand-in for the absent framework class Options, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Command-line parser. Options are written as the prefix and the key ("-cap"); the values of an
 * option are the arguments after it, up to its most values, that do not start with the prefix
 * (one that does is still taken while the option lacks its fewest values). parse records what
 * was given and reports malformed arguments; check reports what breaks the counts of the options
 * and the rules of the option sets; executeOptions runs the given OptionExecutes in the order
 * they were added (the programs add them in the order their work needs). Messages go to Logger.
 */
public class Options {

    private final String prefix;
    private final Vector options = new Vector();
    private final Vector sets = new Vector();
    private final ArrayList<Option> givenOrder = new ArrayList<Option>();
    private boolean parseErrors;

    public Options() {
        this("-");
    }

    /** @param prefix what starts an option on the command line, e.g. "-" */
    public Options(String prefix) {
        this.prefix = prefix;
    }

    public void addOption(Option option) {
        options.add(option);
    }

    public void addOptionSet(OptionSet set) {
        sets.add(set);
    }

    /** All options, in the order they were added. */
    public Vector getOptions() {
        return options;
    }

    public boolean isOptionSet(Option option) {
        return options.contains(option) && option.getCount() > 0;
    }

    /** Records the options and values given. */
    public void parse(String[] args) {
        for (int i = 0; i < options.size(); i++) {
            ((Option) options.get(i)).reset();
        }
        givenOrder.clear();
        parseErrors = false;
        if (args == null) {
            return;
        }
        int i = 0;
        while (i < args.length) {
            String arg = args[i++];
            Option option = find(arg);
            if (option == null) {
                parseErrors = !fail(isOption(arg) ? "unknown option " + arg
                        : "unexpected argument " + arg);
                continue;
            }
            option.given();
            if (!givenOrder.contains(option)) {
                givenOrder.add(option);
            }
            int taken = 0;
            while (i < args.length && taken < option.getMaxValues()
                    && (!isOption(args[i]) || taken < option.getMinValues())) {
                option.getValues().add(args[i++]);
                taken++;
            }
            if (taken < option.getMinValues()) {
                // an occurrence short of values is reported and does not count as given
                parseErrors = !fail(prefix + option.getKey() + " takes at least "
                        + option.getMinValues() + (option.getMinValues() == 1 ? " value" : " values"));
                option.withdraw(taken);
                if (option.getCount() == 0) {
                    givenOrder.remove(option);
                }
            }
        }
    }

    /** Reports and returns false when the last parse was malformed or a count or rule is broken. */
    public boolean check() {
        boolean ok = !parseErrors;
        for (int i = 0; i < options.size(); i++) {
            Option o = (Option) options.get(i);
            if (o.getCount() < o.getMinCount()) {
                ok = fail(prefix + o.getKey() + " is required");
            } else if (o.getCount() > o.getMaxCount()) {
                ok = fail(prefix + o.getKey() + " may be given at most " + o.getMaxCount()
                        + (o.getMaxCount() == 1 ? " time" : " times"));
            }
        }
        for (int i = 0; i < sets.size(); i++) {
            String broken = ((OptionSet) sets.get(i)).check(prefix);
            if (broken != null) {
                ok = fail(broken);
            }
        }
        return ok;
    }

    /** Runs executeOption of each OptionExecute given, in command-line order. */
    public void executeOptions() throws Exception {
        ArrayList<Option> order = new ArrayList<Option>(options);
        for (int i = 0; i < order.size(); i++) {
            Option o = order.get(i);
            if (o instanceof OptionExecute && givenOrder.contains(o)) {
                ((OptionExecute) o).executeOption(o);
            }
        }
    }

    /**
     * parse, check, and when the command line is right executeOptions; an exception of an option
     * is reported.
     *
     * @param context not used
     */
    public void parseOptions(String[] args, Object context) {
        parse(args);
        if (check()) {
            try {
                executeOptions();
            } catch (Exception e) {
                Logger.report(e);
            }
        }
    }

    private Option find(String arg) {
        if (!isOption(arg)) {
            return null;
        }
        String key = arg.substring(prefix.length());
        for (int i = 0; i < options.size(); i++) {
            Option o = (Option) options.get(i);
            if (o.getKey().equals(key)) {
                return o;
            }
        }
        return null;
    }

    private boolean isOption(String arg) {
        return arg.startsWith(prefix) && arg.length() > prefix.length();
    }

    private static boolean fail(String message) {
        Logger.report(message);
        return false;
    }
}

// Stand-in for the absent framework class SymbolicPath, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A path made of a root folder and a pattern holding variables such as %serial or %case_number,
 * set with setValue. %date is the time the path was made (yyyyMMdd_HHmmss) unless set.
 */
public class SymbolicPath {

    private String root;
    private final String pattern;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public SymbolicPath(String root, String pattern) {
        this.root = root;
        this.pattern = pattern;
        values.put("%date", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
    }

    public void setValue(String variable, String value) {
        values.put(variable, value == null ? "" : value);
    }

    public void setRootPath(String root) {
        this.root = root;
    }

    public String geRootPath() {
        return root;
    }

    /** The root and the pattern with its variables replaced; a variable not set stays as it is. */
    public String getParsedPath() {
        String p = pattern == null ? "" : pattern;
        // longer names first, so %serial_no would not be cut by %serial
        String[] names = values.keySet().toArray(new String[0]);
        Arrays.sort(names, (a, b) -> b.length() - a.length());
        for (String name : names) {
            p = p.replace(name, values.get(name));
        }
        if (root == null || root.length() == 0) {
            return p;
        }
        return new File(root, p).getPath();
    }
}

// Stand-in for the absent framework class BrowserFilter, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import com.emc.clariion.svcframework.Framework;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter on file-name patterns (found anywhere in the name, case ignored for the
 * string forms) that can also open what it accepts: through its own constructor, or else through
 * the object broker.
 */
public class BrowserFilter extends FileFilter {

    private final IConstructObject _constructor;

    private final Pattern[] _patterns;

    private final String _description;

    private final String _key;

    public BrowserFilter(String pattern, String description, String key) {
        this(new String[] { pattern }, description, key);
    }

    public BrowserFilter(String[] patterns, String description, String key) {
        this(null, compile(patterns), description, key);
    }

    public BrowserFilter(IConstructObject constructor, Pattern[] patterns, String description, String key) {
        _constructor = constructor;
        _patterns = patterns;
        _description = description;
        _key = key;
    }

    private static Pattern[] compile(String[] patterns) {
        Pattern[] result = new Pattern[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            result[i] = Pattern.compile(patterns[i], Pattern.CASE_INSENSITIVE);
        }
        return result;
    }

    /** Folders are accepted so that the chooser can walk into them. */
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        for (Pattern pattern : _patterns) {
            if (pattern.matcher(file.getName()).find()) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return _description;
    }

    public String getKey() {
        return _key;
    }

    /**
     * Builds an object from the chosen files; cwd is the folder they were chosen in, where the
     * object writes its files. parent is not used.
     */
    public IGenericObject constructObject(File[] files, Object parent, File cwd) {
        if (_constructor == null) {
            return Framework.getInstance().getObjectBroker().constructObject(files, cwd);
        }
        return _constructor.ConstructionAllowed() ? _constructor.constructObject(files, cwd, null) : null;
    }
}

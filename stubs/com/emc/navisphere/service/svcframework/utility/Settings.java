// Stand-in for the absent framework class Settings, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * A settings file of name=value properties (java.util.Properties), kept in the folder the system
 * property settings.dir names, else in the user's home folder. Subclasses put their default
 * values in defaults, then call loadSettings; a value not stored falls back to its default.
 * Lists are stored as comma lists; the list models given by getListModel are written back by
 * saveSettings.
 */
public class Settings {

    /** The system property naming the folder of the settings files. */
    public static final String DIR_PROPERTY = "settings.dir";

    private static final String WINDOW = "window.";
    private static final String WINDOW_MAX = "windowmax";

    protected Properties defaults = new Properties();

    private final File file;
    private final Properties values = new Properties(defaults);
    private final Map<String, DefaultListModel> models = new HashMap<String, DefaultListModel>();

    /** @param name the name of the settings file, e.g. "cap.cfg" */
    public Settings(String name) {
        String dir = System.getProperty(DIR_PROPERTY);
        file = new File(dir != null && dir.length() > 0 ? dir : System.getProperty("user.home"), name);
    }

    /** Reads the stored values; with no file, the defaults stand. */
    public void loadSettings() {
        values.clear();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Logger.report(e);
            }
        }
        refreshModels();
    }

    /** Writes the values set (not the defaults) to the file. */
    public void saveSettings() {
        for (Map.Entry<String, DefaultListModel> e : models.entrySet()) {
            ArrayList list = new ArrayList(Arrays.asList(e.getValue().toArray()));
            values.setProperty(e.getKey(), toCommaList(list));
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, "settings");
        } catch (IOException e) {
            Logger.report(e);
        }
    }

    /** Drops the values set, so the defaults stand. */
    public void clear() {
        values.clear();
        refreshModels();
    }

    public String getProperty(String key) {
        return values.getProperty(key);
    }

    public String getProperty(String key, String def) {
        return values.getProperty(key, def);
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
    }

    public boolean getBooleanProperty(String key, boolean def) {
        String v = getProperty(key);
        return v == null || v.trim().length() == 0 ? def : Boolean.parseBoolean(v.trim());
    }

    public void setBooleanProperty(String key, boolean value) {
        setProperty(key, Boolean.toString(value));
    }

    public int getIntegerProperty(String key, int def) {
        try {
            return Integer.parseInt(getProperty(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public void setIntegerProperty(String key, int value) {
        setProperty(key, Integer.toString(value));
    }

    public long getLongProperty(String key, long def) {
        try {
            return Long.parseLong(getProperty(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public void setLongProperty(String key, long value) {
        setProperty(key, Long.toString(value));
    }

    /** The list stored under the key, as a live model that saveSettings writes back. */
    public DefaultListModel getListModel(String key) {
        DefaultListModel model = models.get(key);
        if (model == null) {
            model = new DefaultListModel();
            models.put(key, model);
            fill(model, key);
        }
        return model;
    }

    /** The parts of a comma list ("" gives one empty part, null none). */
    public ArrayList parseCommaList(String list) {
        ArrayList parts = new ArrayList();
        if (list != null) {
            parts.addAll(Arrays.asList(list.split(",", -1)));
        }
        return parts;
    }

    public String toCommaList(ArrayList list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(list.get(i));
        }
        return b.toString();
    }

    /** Puts the window (and the split pane's divider) where it was saved; nothing if never saved. */
    public void windowPlacement(JFrame window, JSplitPane split) {
        int x = getIntegerProperty(WINDOW + "x", Integer.MIN_VALUE);
        int y = getIntegerProperty(WINDOW + "y", Integer.MIN_VALUE);
        int w = getIntegerProperty(WINDOW + "width", -1);
        int h = getIntegerProperty(WINDOW + "height", -1);
        if (window != null) {
            if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE && w > 0 && h > 0) {
                window.setBounds(x, y, w, h);
            }
            if (getBooleanProperty(WINDOW_MAX, false)) {
                window.setExtendedState(window.getExtendedState() | Frame.MAXIMIZED_BOTH);
            }
        }
        int divider = getIntegerProperty(WINDOW + "divider", -1);
        if (split != null && divider >= 0) {
            split.setDividerLocation(divider);
        }
    }

    /** Stores the window's place and size, whether it is maximized, and the divider. */
    public void saveWindowPlacement(JFrame window, JSplitPane split) {
        if (window != null) {
            boolean max = (window.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
            setBooleanProperty(WINDOW_MAX, max);
            if (!max) {
                Rectangle r = window.getBounds();
                setIntegerProperty(WINDOW + "x", r.x);
                setIntegerProperty(WINDOW + "y", r.y);
                setIntegerProperty(WINDOW + "width", r.width);
                setIntegerProperty(WINDOW + "height", r.height);
            }
        }
        if (split != null) {
            setIntegerProperty(WINDOW + "divider", split.getDividerLocation());
        }
    }

    private void refreshModels() {
        for (Map.Entry<String, DefaultListModel> e : models.entrySet()) {
            e.getValue().clear();
            fill(e.getValue(), e.getKey());
        }
    }

    private void fill(DefaultListModel model, String key) {
        ArrayList parts = parseCommaList(getProperty(key));
        for (int i = 0; i < parts.size(); i++) {
            if (((String) parts.get(i)).length() > 0) {
                model.addElement(parts.get(i));
            }
        }
    }
}

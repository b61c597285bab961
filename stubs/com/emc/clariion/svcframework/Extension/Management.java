// Stand-in for the absent framework class Management, written from this project's callers.
package com.emc.clariion.svcframework.Extension;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Finds extensions and adds them to the program. An extension is a jar in the searched folder that
 * holds META-INF/extensions.properties; each key names a program and, after a dot, the place it
 * extends ("spcSearch", "Cap.JPopupMenu", "Cap.JTabbedPane", "Cap.General", ...), and its value
 * lists the classes (no-argument constructors) to add there, separated by spaces or commas.
 */
public class Management {

    static final String DESCRIPTOR = "META-INF/extensions.properties";

    private final List<Loader> _loaders = new ArrayList<Loader>();

    private boolean _verbose = false;

    public void setVerbose(boolean verbose) {
        _verbose = verbose;
    }

    /** Reads the extension jars of the folder; a missing or empty folder adds nothing. */
    public void findExtensions(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] jars = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            Properties descriptor = readDescriptor(jar);
            if (descriptor != null && !containsJar(jar)) {
                _loaders.add(new Loader(jar, descriptor));
                if (_verbose) {
                    System.out.println("Extension found: " + jar.getAbsolutePath() + " " + descriptor.keySet());
                }
            }
        }
    }

    private boolean containsJar(File jar) {
        for (Loader loader : _loaders) {
            if (loader._jar.getAbsoluteFile().equals(jar.getAbsoluteFile())) {
                return true;
            }
        }
        return false;
    }

    private static Properties readDescriptor(File jar) {
        try (JarFile file = new JarFile(jar)) {
            ZipEntry entry = file.getEntry(DESCRIPTOR);
            if (entry == null) {
                return null;
            }
            Properties descriptor = new Properties();
            try (InputStream in = file.getInputStream(entry)) {
                descriptor.load(in);
            }
            return descriptor;
        } catch (Exception e) {
            Logger.report(e);
            return null;
        }
    }

    /** Hands every extension found to the program part. */
    public void addExtensions(IExtendable target) {
        for (Loader loader : _loaders) {
            target.addExtension(loader);
        }
    }

    /**
     * Adds the extensions of the program for this component: the place is the component's name,
     * or its class's simple name when it has none. Components become tabs of a tabbed pane (the
     * tab title is the component's name) or children of a container; actions and menu items go
     * into menus.
     */
    public void addExtensions(String program, Component component) {
        String place = component.getName() != null ? component.getName() : component.getClass().getSimpleName();
        boolean added = false;
        for (Loader loader : _loaders) {
            for (Object extension : loader.findExtension(program, place)) {
                added |= add(component, extension);
            }
        }
        if (added) {
            component.validate();
        }
    }

    private static boolean add(Component component, Object extension) {
        if (component instanceof JPopupMenu || component instanceof JMenu) {
            JMenuItem item = (extension instanceof Action) ? new JMenuItem((Action) extension)
                    : (extension instanceof JMenuItem) ? (JMenuItem) extension : null;
            if (item == null) {
                return false;
            }
            if (component instanceof JMenu) {
                ((JMenu) component).add(item);
            } else {
                ((JPopupMenu) component).add(item);
            }
            return true;
        }
        if (!(extension instanceof Component)) {
            return false;
        }
        if (component instanceof JTabbedPane) {
            ((JTabbedPane) component).addTab(((Component) extension).getName(), (Component) extension);
        } else if (component instanceof Container) {
            ((Container) component).add((Component) extension);
        } else {
            return false;
        }
        return true;
    }

    /** One extension jar. */
    public static class Loader {

        private final File _jar;

        private final Properties _descriptor;

        private ClassLoader _classLoader;

        Loader(File jar, Properties descriptor) {
            _jar = jar;
            _descriptor = descriptor;
        }

        /** New instances of the classes the jar adds to this program and place (place "" or null: the program itself). */
        public Object[] findExtension(String program, String place) {
            String key = (place == null || place.length() == 0) ? program : program + "." + place;
            String classes = _descriptor.getProperty(key);
            if (classes == null || classes.trim().length() == 0) {
                return new Object[0];
            }
            List<Object> result = new ArrayList<Object>();
            for (String name : classes.trim().split("[\\s,]+")) {
                try {
                    result.add(Class.forName(name, true, classLoader()).getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    Logger.report(e);
                    Logger.report("Extension class " + name + " of " + _jar + " could not be made");
                }
            }
            return result.toArray();
        }

        private synchronized ClassLoader classLoader() throws Exception {
            if (_classLoader == null) {
                _classLoader = new URLClassLoader(new URL[] { _jar.toURI().toURL() }, Management.class.getClassLoader());
            }
            return _classLoader;
        }
    }
}

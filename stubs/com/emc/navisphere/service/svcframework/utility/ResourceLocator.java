// Stand-in for the absent framework class ResourceLocator, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Finds the program's resources: on the class path, first under the path given, then under
 * resources/ and the path; then as files under the install folder (DefaultPaths "CapInstall")
 * and the current folder. Back slashes in paths are read as slashes.
 */
public class ResourceLocator {

    /** The URL of the resource, or null. */
    public static URL getResource(String path) {
        if (path == null) {
            return null;
        }
        String p = normalize(path);
        ClassLoader cl = loader();
        URL url = cl.getResource(p);
        if (url == null && !p.startsWith("resources/")) {
            url = cl.getResource("resources/" + p);
        }
        if (url == null) {
            File install = DefaultPaths.find("CapInstall");
            File[] bases = {install, new File(".")};
            for (int i = 0; i < bases.length && url == null; i++) {
                if (bases[i] != null && new File(bases[i], p).isFile()) {
                    try {
                        url = new File(bases[i], p).toURI().toURL();
                    } catch (Exception e) {
                        Logger.report(e);
                    }
                }
            }
        }
        return url;
    }

    /**
     * The URLs (a List) of the class-path resources whose whole path matches the regular
     * expression, e.g. "resources/templates/\\S*[sS]ection\\S*.xsl", sorted by path.
     */
    public static Object findResource(String regex) {
        Pattern pattern = Pattern.compile(regex);
        String dir = literalFolder(regex);
        TreeMap<String, URL> found = new TreeMap<String, URL>();
        try {
            Enumeration<URL> roots = loader().getResources(dir.length() == 0 ? "" : dir.substring(0, dir.length() - 1));
            for (URL root : Collections.list(roots)) {
                if ("file".equals(root.getProtocol())) {
                    walk(new File(root.toURI()), dir, pattern, found);
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection c = root.openConnection();
                    if (c instanceof JarURLConnection) {
                        JarFile jar = ((JarURLConnection) c).getJarFile();
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (!e.isDirectory() && e.getName().startsWith(dir)
                                    && pattern.matcher(e.getName()).matches() && !found.containsKey(e.getName())) {
                                found.put(e.getName(), new URL("jar:" + ((JarURLConnection) c).getJarFileURL()
                                        + "!/" + e.getName()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.report(e);
        }
        return new ArrayList<URL>(found.values());
    }

    private static void walk(File f, String name, Pattern pattern, TreeMap<String, URL> found) throws Exception {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String n = name + files[i].getName();
            if (files[i].isDirectory()) {
                walk(files[i], n + "/", pattern, found);
            } else if (pattern.matcher(n).matches() && !found.containsKey(n)) {
                found.put(n, files[i].toURI().toURL());
            }
        }
    }

    /** The folder part of the expression before its first special character, with its slash. */
    private static String literalFolder(String regex) {
        int end = 0;
        while (end < regex.length() && "\\^$.|?*+()[]{}".indexOf(regex.charAt(end)) < 0) {
            end++;
        }
        return regex.substring(0, regex.lastIndexOf('/', end - 1) + 1);
    }

    private static String normalize(String path) {
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ResourceLocator.class.getClassLoader();
    }
}

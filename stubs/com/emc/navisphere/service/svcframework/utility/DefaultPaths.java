// Stand-in for the absent framework class DefaultPaths, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Named install folders and files ("CapInstall", "CapData", "mergelogInstall", "templates",
 * "WindowsNstExe", ...).
 *
 * The names are read from a plain properties file, name=path, a relative path being taken from
 * the folder of the file. The file is the one the system property defaultpaths.file names, else
 * the first defaultpaths.properties found in the current folder, in an install path (see
 * addInstallPath) or in the user's home folder. A name the file does not give, or gives a path
 * that does not exist, is looked for as a folder or file of that name in the install paths.
 */
public class DefaultPaths {

    /** The system property that names the paths file. */
    public static final String FILE_PROPERTY = "defaultpaths.file";
    /** The name of the paths file looked for in the folders. */
    public static final String FILE_NAME = "defaultpaths.properties";

    private static final List<File> installPaths = new ArrayList<File>();
    private static Properties paths;
    private static File pathsDir;

    /** Adds a folder to search. */
    public static synchronized void addInstallPath(String dir) {
        if (dir == null) {
            return;
        }
        File f = new File(dir).getAbsoluteFile();
        if (!installPaths.contains(f)) {
            installPaths.add(f);
            paths = null;
        }
    }

    /** The folder or file of that name, or null when it is not found. */
    public static synchronized File find(String name) {
        load();
        String value = paths.getProperty(name);
        if (value != null && value.trim().length() > 0) {
            File f = new File(value.trim());
            if (!f.isAbsolute() && pathsDir != null) {
                f = new File(pathsDir, value.trim());
            }
            if (f.exists()) {
                return f;
            }
        }
        for (int i = 0; i < installPaths.size(); i++) {
            File f = new File(installPaths.get(i), name);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /** The file of that name inside the named folder, or null when either is not found. */
    public static synchronized File find(String name, String file) {
        File dir = find(name);
        if (dir == null || file == null) {
            return null;
        }
        File f = new File(dir, file);
        return f.exists() ? f : null;
    }

    private static void load() {
        if (paths != null) {
            return;
        }
        paths = new Properties();
        pathsDir = null;
        List<File> candidates = new ArrayList<File>();
        String named = System.getProperty(FILE_PROPERTY);
        if (named != null && named.length() > 0) {
            candidates.add(new File(named));
        }
        candidates.add(new File(FILE_NAME));
        for (int i = 0; i < installPaths.size(); i++) {
            candidates.add(new File(installPaths.get(i), FILE_NAME));
        }
        candidates.add(new File(System.getProperty("user.home"), FILE_NAME));
        for (int i = 0; i < candidates.size(); i++) {
            File f = candidates.get(i).getAbsoluteFile();
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    paths.load(in);
                    pathsDir = f.getParentFile();
                } catch (IOException e) {
                    Logger.report(e);
                }
                return;
            }
        }
    }
}

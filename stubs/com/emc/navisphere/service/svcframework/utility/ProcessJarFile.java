// Stand-in for the absent framework class ProcessJarFile, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;

/**
 * The program's own jar file.
 */
public class ProcessJarFile {

    private static ProcessJarFile instance;

    public static synchronized ProcessJarFile instance() {
        if (instance == null) {
            instance = new ProcessJarFile();
        }
        return instance;
    }

    /** The folder that holds the program's jar (or its class folder); the current one if unknown. */
    public String getControlDirectory() {
        try {
            File f = new File(ProcessJarFile.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return (f.isFile() ? f.getParentFile() : f).getAbsolutePath();
        } catch (Exception e) {
            return new File(".").getAbsolutePath();
        }
    }
}

// Stand-in for the absent framework class FileSystem, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File copying and removal.
 */
public class FileSystem {

    /**
     * Copies a file, or a folder with all it holds. When the target is an existing folder the
     * copy goes into it under the same name. With append set, a file's content is added at the
     * end of an existing target file instead of replacing it.
     */
    public static void copy(File from, File to, boolean append) throws IOException {
        File target = to.isDirectory() && !from.isDirectory() ? new File(to, from.getName()) : to;
        if (from.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot make folder " + target);
            }
            File[] files = from.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                copy(files[i], new File(target, files[i].getName()), append);
            }
            return;
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(target, append)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Removes a folder with all it holds (or a file); links are removed, not followed. */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath())) {
                deleteDir(files[i]);
            } else {
                files[i].delete();
            }
        }
        dir.delete();
    }
}

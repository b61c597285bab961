/*
 * Times how long it takes to extract the matching entries of one archive and pack the extracted
 * files into a new zip. The constructor creates two fixed working directories. calculateZipTime
 * extracts each entry that ZipProcess.zipPattern finds into the first directory and zips that
 * directory's files into SpCollectData.zip in the second. It then deletes both directories and
 * returns the elapsed milliseconds. Extraction is kept inside the unzip directory by comparing
 * canonical paths.
 */
package com.emc.clariion.utility1.crawler;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is responsible for calculating the Zip time.
 */
public class ZipTimeCalculator {
    
    private ArrayList              zipFileList = new ArrayList();
    private int                    _noOfZipFiles;

    private static final String UNZIP_DIRECTORY = "C:\\Temp_SPCollectData\\";       // We have hard coded the path " C:\\"
    private static final String ZIP_DIRECTORY = "C:\\Zip_Temp_SPCollectData\\";      // We have hard coded the path " C:\\"

    public ZipTimeCalculator() {
        createDirectory(UNZIP_DIRECTORY);
        createDirectory(ZIP_DIRECTORY);
    }
    
    private final static void createDirectory(String dirName)
    {
        File dir = new File(dirName);
        // File.mkdir also returns false when the directory already exists, so that case is logged
        // as a failure too.
        if (!dir.mkdir())
            Logger.report(" We have failed to create the directory " + dirName);
    }     
    
    /**
     * Returns the elapsed milliseconds as a float, or -1 when the archive cannot be opened, holds
     * no matching entry or an exception stops processing.
     */
    public float calculateZipTime(String fName) {
        java.util.zip.ZipFile zipFile = null;
        long startTime = 0;
        long endTime = 0;
        try {
            zipFile = new java.util.zip.ZipFile(fName);
        } catch (Exception zz) {
            Logger.report("Corrupted " + fName);
            return -1.0f;
        }

        try {
            for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
                java.util.zip.ZipEntry zipEntry = (java.util.zip.ZipEntry) e.nextElement();

                if (ZipProcess.zipPattern.matcher(zipEntry.getName()).find()) {
                    // startTime is reset for every matching entry, so the measured span runs from
                    // the last matching entry's extraction through the zipping step.
                    startTime = System.currentTimeMillis();
                    unZipFile(zipFile, zipEntry);
                }
            }
            // Zipping runs once, after all extractions, even when no entry matched; startTime then
            // stays 0 and the result is -1.
            zipDirectory(UNZIP_DIRECTORY, ZIP_DIRECTORY +"SpCollectData.zip");
            endTime = System.currentTimeMillis();
        } catch (Exception z) {
            System.out.println(" There was a exception while processing the file " + fName);
        }
        try {
            zipFile.close();
        } catch (IOException c) {
            Logger.report("Could not close " + fName);
        }

        // Both working directories are removed after every call, including calls that failed
        // part-way.
        deleteDir(new File(UNZIP_DIRECTORY));
        deleteDir(new File(ZIP_DIRECTORY));
        
        return startTime == 0 || endTime == 0 ? -1.0f : endTime - startTime;
    }

    private final static void unZipFile(java.util.zip.ZipFile file, java.util.zip.ZipEntry zipEntry) throws IOException {
        File target = new File(UNZIP_DIRECTORY + zipEntry.getName());
        // Canonical paths are compared so a name containing .. cannot place a file outside the
        // unzip directory; such an entry throws, endTime stays 0 and the timing yields -1.
        if (!isInsideDirectory(new File(UNZIP_DIRECTORY), target)) {
            throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
        }
        InputStream in = file.getInputStream(zipEntry);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    // Deleting the folder and its content
    public static boolean deleteDir(File dir) {
        // Depth-first: children are removed before the directory itself, the first child that
        // cannot be removed stops the walk with false, and a plain file is simply deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }
    
    // Zip the Contents of the directory
    private final static void zipDirectory(String inDir,String zipFile) throws IOException {
      File d = new File(inDir);
      String[] entries = d.list();
      byte[] buffer = new byte[4096];
      int bytesRead;
      
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
      // Only top-level regular files are added; subdirectories are skipped, and each entry is
      // named by f.getPath(), which keeps the inDir prefix.
      for (int i = 0; i < entries.length; i++) {
        File f = new File(d, entries[i]);
        if (f.isDirectory()) continue;
        FileInputStream fis = new FileInputStream(f);
        ZipEntry entry = new ZipEntry(f.getPath());
        zos.putNextEntry(entry);
        while ((bytesRead = fis.read(buffer)) != -1)
          zos.write(buffer, 0, bytesRead);
        fis.close();
      }
      zos.close();
    }
}

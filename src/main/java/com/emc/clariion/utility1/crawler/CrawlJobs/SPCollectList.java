/*
 * Builds a CSV summary of SP collect archives and a report of average collection durations. init
 * opens SPCollectList.csv in the output directory and writes the header. Each archive is then
 * opened as a check, measured with the ZipProcess size helpers, and read for its collect script
 * version. CapObject.generateCap supplies its base version and RAID 6 groups before one row is
 * appended. Durations go into the static averages list, and finish writes those averages and the
 * processed count through Logger to Spcollect_size.txt before closing the CSV. init must run
 * before processFile, because the writer it opens is used for every row.
 */
package com.emc.clariion.utility1.crawler.CrawlJobs;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapRaidGroup;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.utility1.crawler.CrawlJob;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

public class SPCollectList extends CrawlJob {

    public static final String JOB_NAME = "SPCollectList";

    public SPCollectList() {
        super(JOB_NAME);
    }

    @Override
    public void parseCmdArgs(String[] args) {
    }

    /**
     * Autoflushing writer for the CSV rows; left null, with the job disabled, when the file cannot
     * be created.
     */
    private PrintWriter outCSL  = null;
    private File        outCSLFile    = null;

    /**
     * Counts archives that opened successfully and is incremented before each row is written, so
     * it is the Index column (starting at 1) and the total printed at finish.
     */
    private long        spcollectCount      = 0;
    /**
     * Neither flag is assigned anywhere else in this class, so processFile always builds cap data
     * and never calls the XML factory.
     */
    private boolean     generateCap   = true;
    private boolean     generateXML = false;

    @Override
    public void init(File outDirectory) {
        this.outCSLFile = new File(outDirectory, "SPCollectList.csv");

        try {
            // Append false truncates any earlier CSV; the trailing true makes each println flush
            // its row.
            this.outCSL = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.outCSLFile, false)), true);
            setEnabled(true);

            // Eleven column names, in the same order as the values joined at the end of
            // processFile.
            this.outCSL.println("Index,File,SPC Rev,Mirror,ASync Mirror,Snap,Clone,MetaLUN,SAN Copy, Cap Revision, hasRaid6");

        } catch (FileNotFoundException e) {
            this.outCSL = null;
            setEnabled(false);
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        File nextFile = new File(dir, name);

        // Acceptance is left entirely to ZipProcess.isSpCollect on the joined path.
        return ZipProcess.isSpCollect(nextFile);
    }

    @Override
    public void enterDirectory(File dir) {
    }

    @Override
    public void exitDirectory(File dir, ArrayList<File> directories) {
    }

    @Override
    public void processFile(File file) {
        java.util.zip.ZipFile zipFile = null;
        
        // First we check to ensure that the zip file is not corrupted
        try {
            zipFile = new java.util.zip.ZipFile(file);
        } catch (Exception zz) {
            Logger.report("Corrupted " + file.getAbsolutePath());
            zz.printStackTrace();
            // Returning here, before the counter or writer is touched, means an archive that
            // cannot be opened gets no row and no index.
            return;
        }
        
        if (zipFile != null) {
            // Opens its own ZipFile, separate from zipFile, and returns a text marker such as
            // Corrupted or Missing instead of throwing.
            String collectVersion = getCollectVersion(file.getAbsolutePath());
            String capVersion = "";
          
            // Every size is computed from the still-open archive, so these calls must come before
            // zipFile.close below.
            long mirrorSize     = ZipProcess.mirrorFileSizeInZip(zipFile);
            long asyncSize      = ZipProcess.fileSizeInZip(zipFile, ZipProcess.AsyncMirrorPattern);
            long snapSize       = ZipProcess.snapFileSizeInZip(zipFile);
            long cloneSize      = ZipProcess.cloneFileSizeInZip(zipFile);
            long metalunSize    = ZipProcess.metalunFileSizeInZip(zipFile);
            long sanCopySize    = ZipProcess.sanCopyFileSizeInZip(zipFile);
            
            boolean hasRaid6 = false;
 
            this.spcollectCount++;
            
            // Record the collection duration for the averages report
            calculateSpCollectSize(file);
            
            try {
                // The handle is no longer needed once the sizes are taken; the cap steps below
                // work from the File itself.
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            if (this.generateCap) {
                Cap cap = null;
                
                try {
                    // calculateSpCollectSize above has already built a cap from the same file, so
                    // each archive is parsed twice here; a failure is logged and leaves capVersion
                    // empty and hasRaid6 false.
                    cap = CapObject.generateCap(file); 
                } catch (Exception ex) {
                    Logger.report(ex);
                }
                
                if (cap != null) {
                    capVersion = cap.getBaseVersion();
                    
                    // Do we have a Raid6 system?
                    Iterator iter = cap.getRaidGroups().iterator();
                    // The loop stops at the first group whose type is r6, and null groups are
                    // skipped.
                    while (iter.hasNext() && !hasRaid6) {
                        CapRaidGroup rg = (CapRaidGroup) iter.next();
                        if (rg != null) 
                            hasRaid6 = hasRaid6 || rg.getType().equals("r6");
                    }
                    
                    if (this.generateXML) {
                        if (cap != null) {
                            CapObject.factory(cap, null, file.getParentFile());
                        }
                    }
                }
            }
             
            Logger.report("> " + file.getAbsolutePath());

            // One row per opened archive; capVersion stays an empty string when no cap was
            // produced.
            this.outCSL.println(this.spcollectCount + "," + file.getAbsoluteFile() + "," + collectVersion
                    + "," + mirrorSize + "," + asyncSize + "," + snapSize + "," + cloneSize + "," + metalunSize + "," + sanCopySize
                    + "," + capVersion + "," + hasRaid6);
        }
        
        return;
    }

    @Override
    public void finish() {
        // Averages are reported first; the CSV is closed only when init opened it, since outCSL is
        // null otherwise.
        reportSpCollectSizeData();
         if (getEnabled()) {
            this.outCSL.close();
         }
    }

    /**
     * Returns the captured version token, Corrupted when the file is not a valid zip, Missing when
     * it cannot be opened or lacks the collect version entry, Version Missing when the reader
     * cannot be built, and malformed when no line matches or reading fails.
     */
    protected String getCollectVersion(String fileName) {
        InputStreamReader isr = null;
        InputStream is = null;
        java.util.zip.ZipFile zip = null;
        String resultStr = "Unknown";
        
        try {
            try {
                zip = new java.util.zip.ZipFile(fileName);
                is = ZipProcess.inputStreamFromZip(zip, ZipProcess.collectVer);
            } catch (java.util.zip.ZipException zz) {
                return "Corrupted";
            } catch (IOException ioex) {
                return "Missing";
            }
            
            if (is == null) {
                zip.close();
                return "Missing";
            }
            
            // 8859_1 is Java's alias for ISO-8859-1, which maps every byte to a character, so odd
            // bytes never make decoding fail.
            isr = new InputStreamReader(is, "8859_1");

            if (isr == null) 
                return "Missing";
     
        } catch (IOException ioex) {
            return "Version Missing";
        } 
       
        BufferedReader br = new BufferedReader(isr);

        try {
            // matches "Version of collect script" followed by the version
            Pattern pattern = Pattern.compile("Version of collect script.\\s(\\S*)\\s*\\Z");
            resultStr = "malformed"; 
            
            // Each line is tested on its own; for 'Version of collect script: 3.2.1' the dot takes
            // the colon, \s the space, group 1 is '3.2.1', and trailing spaces are allowed before
            // the end.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                Matcher matcher = pattern.matcher(line);

                if (matcher.find()) {
                    // Reader and archive are closed on the match path as well as after the loop.
                    br.close();
                    zip.close();
                    return matcher.group(1);
                }
            }
            br.close();
            zip.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        return resultStr;
    }
    
    /**
     * Opens the archive only to log whether it is corrupt, then carries on regardless; without a
     * cap there is no model or version, so such files add no duration.
     */
    private void calculateSpCollectSize(File file) {
        java.util.zip.ZipFile zipFile = null;
        Cap cap = null;
        String model   = "Unknown";
        String array   = "Unknown";
        String version = "Unknown";
       
        String fName = file.getAbsolutePath();
        try {
            zipFile = new java.util.zip.ZipFile(fName);
            zipFile.close();
        } catch (ZipException zz) {
             Logger.report("Corrupted " + fName);
        } catch (IOException ioex) {
            Logger.report("IOException in : " + fName);
        }
        
        try {
            cap = CapObject.generateCap(file); 
        } catch (Exception ex) {
            Logger.report(" There was a error while processing the file " + fName);
            Logger.report(ex);
        }
        
        if (cap != null) {
            model   = cap.getModel();
            array = cap.getArraySerialNumber();
            version = cap.getBaseVersion();
            long seconds=0;
            try {
                 // Each duration is added twice, under the key model_version (for model M and
                 // version V the key is M_V) and under All, so the All line averages every counted
                 // archive.
                 seconds = ZipProcess.getSpCollectDuration(fName);
                 findAverage(model + "_" +version,seconds);
                 findAverage("All",seconds);
            } catch (Exception z) {
                Logger.report(z);
            }
        }
    }
    
    /**
     * Collection duration averages, reported to Spcollect_size.txt.
     */
    private static Vector averages = new Vector();
    
    /**
     * Redirects Logger to Spcollect_size.txt in the working directory, so this report and any
     * later Logger output go there; if the file cannot be opened, the report goes to the current
     * stream.
     */
    private void reportSpCollectSizeData() {
        try {
            FileOutputStream out = new FileOutputStream("Spcollect_size.txt");
            Logger.setPrintStream(new PrintWriter(new OutputStreamWriter(out),true));
        } catch (IOException io) {
            Logger.report(io);
        }
        
        // report the average 
        for (int i=0; i < averages.size(); i++) {
            Average a = (Average)averages.get(i);
            float mins = a.seconds/60f;
            // Minutes are total seconds / 60 / count; for count 4 and 1200 seconds that is 20 / 4
            // = 5.0.
            float aveTime = mins/a.count;
            Logger.report (a.name + ": count= " + a.count + " average is " + aveTime + " minutes ");
        }
        Logger.report(" The number of SPCollects processed are " + spcollectCount);
    }
    
    /**
     * Running total for one key: how many durations were added and their sum in seconds.
     */
    public static class Average {
        public Average(String name) {
            this.name = name;
        }
        String name;
        int count = 0;
        long seconds = 0;
    }
    
    /**
     * Linear search by exact name; an unknown name gets a new zero entry appended, so each key
     * appears at most once in averages.
     */
    public static Average find(String name) {
        for (int i=0; i < averages.size(); i++) {
            Average a = (Average)averages.get(i);
            if (name.equals(a.name)) return a;
        }
        Average newAve = new Average(name);
        averages.add(newAve);
        return newAve;
    }
    
    public static void findAverage(String name, long seconds) {
        // Zero or negative durations are not counted and create no entry.
        if (seconds > 0) {
            Average a = find(name);
            a.count++;
            a.seconds+=seconds;
        }
    }
    
}

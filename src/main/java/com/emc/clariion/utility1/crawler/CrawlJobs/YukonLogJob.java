/*
 * Writes a CSV record for each archive it processes: the path, the size on disk, and the summed
 * uncompressed size of the entries with nested .zip entries expanded. Each record also holds the
 * sizes of the SP yukon enclosure log entries found inside the archive's _sus and _lcc
 * sub-archives. init clears the yukonLogTemp directory and calls start, which opens yukonLog.csv
 * and writes the header. processFile uses that directory only while measuring the decompressed
 * size. A fresh YukonLogData gathers each archive's figures and renders them as two CSV lines, and
 * finish closes the writer and removes the temporary directory.
 */
package com.emc.clariion.utility1.crawler.CrawlJobs;

import com.emc.clariion.utility1.crawler.CrawlJob;
import com.emc.clariion.utility1.crawler.Crawler;
import com.emc.navisphere.service.svcframework.utility.FileSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class YukonLogJob extends CrawlJob {

    public static final String JOB_NAME = "yukonLog";

    public static final String JOB_ARG_CSL_FILE = "cslFile";
    public static final String JOB_ARG_TEMP_DIR = "tempDir";

    /**
     * Null when start could not open the CSV; the job is then disabled and processFile returns at
     * once.
     */
    private PrintWriter yukonCSL = null;
    private File yukonCSLFile = null;
    private File yukonTempDir = null;
    /**
     * Replaced for every processed file; processZipFile appends to whichever instance is current,
     * so it relies on processFile having set it.
     */
    private YukonLogData data = null;

    public YukonLogJob() {
        super(JOB_NAME);
    }

    public String getUsage() {
        return "yukonLog [cslFile] [tempDir]";
    }

    public void parseCmdArgs(String[] args) {
        // No arguments, currently.
    }

    public void init(File outDirectory) {
        this.yukonCSLFile = new File(outDirectory, "yukonLog.csv");
        this.yukonTempDir = new File(outDirectory, "yukonLogTemp");

        // Clears leftovers from an earlier run so nested archives are saved into an empty
        // directory.
        if (this.yukonTempDir.exists()) {
            FileSystem.deleteDir(this.yukonTempDir);
        }
        start();
    }

    public boolean accept(File dir, String name) {
        return true;
    }

    public void start() {
        try {
            // Truncates any earlier CSV; autoflush is on for println.
            this.yukonCSL = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
                    this.yukonCSLFile, false)), true);
            setEnabled(true);
            System.out.println("\t> yukonLog CSL File:       "
                    + this.yukonCSLFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            this.yukonCSL = null;
            setEnabled(false);
        }

        System.out.println("\t> yukonLog Temp Directory: " + this.yukonTempDir.getAbsolutePath());

        if (getEnabled()) {
            // The last heading spans all remaining columns: each log's uncompressed size goes on
            // the first line of a record and its compressed size directly below it on the second.
            this.yukonCSL.println("SPCollect File,"
                    + "SPC File Size,"
                    + "Decompressed Size,"
                    + "LCC Log File Size Pairs (Uncompressed/Compressed)");
        }
    }

    public void enterDirectory(File currentDir) {
    }

    public void exitDirectory(File directory, ArrayList<File> directories) {
    }

    public void processFile(File file) {
        if (!getEnabled()) {
            return;
        }

        // Files for which Crawler.getZipFile gives null get no row, even though accept lets every
        // name through.
        ZipFile zipFile = Crawler.getZipFile(file);
        this.data = new YukonLogData();

        if (zipFile != null) {
            this.data.setSPCFileName(file.getAbsolutePath());
            this.data.setSPCFileSize(file.length());

            // The temporary directory exists only while getUncompressedSPCSize saves nested
            // archives into it, and is deleted straight after.
            this.yukonTempDir.mkdir();
            this.data.setSPCDecompressedSize(getUncompressedSPCSize(zipFile));
            FileSystem.deleteDir(this.yukonTempDir);

            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();

                // Any name containing _sus.zip or _lcc.zip, with each dot matching any character,
                // is read as a nested archive; a failure in one is printed and the loop moves on.
                if (zipEntry.getName().matches(".*_sus.zip.*")
                        || zipEntry.getName().matches(".*_lcc.zip.*")) {
                    try {
                        processZipFile(new ZipInputStream(zipFile.getInputStream(zipEntry)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A record is written even when no logs were found: the line with path and sizes, then
            // a line holding only two commas.
            yukonCSL.print(this.data.getCSL());
            yukonCSL.flush();

            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void finish() {
        this.yukonCSL.close();
        FileSystem.deleteDir(this.yukonTempDir);
    }

    /**
     * Streams through a nested archive without extracting it. matches needs the whole name to fit,
     * for example SPA_yukon_log_encl_0.evl, so names with a folder prefix are not counted. Sizes
     * come from each entry header and may be -1 when not recorded there.
     */
    public void processZipFile(ZipInputStream inputStream) throws IOException {
        ZipEntry zipEntry = null;
        while ((zipEntry = inputStream.getNextEntry()) != null) {
            if (zipEntry.getName().matches("SP._yukon_log_encl_.*\\.evl")) {
                data.addYukonLog(new YukonLog(zipEntry.getName(), zipEntry.getSize(), zipEntry
                        .getCompressedSize()));
            }
        }
    }

    /**
     * Sums entry sizes recursively: a .zip entry is saved to the temp directory and opened, and
     * its own entries are counted instead of its size. An archive with a 100-byte file and
     * inner.zip holding 50 and 70 bytes gives 220.
     */
    public long getUncompressedSPCSize(ZipFile spCollectFile) {
        long uncompressedSize = 0;

        if (spCollectFile == null) {
            return 0;
        }

        try {
            for (Enumeration e = spCollectFile.entries(); e.hasMoreElements();) {
                ZipEntry zipEntry = (ZipEntry) e.nextElement();

                if (zipEntry.getName().endsWith(".zip")) {
                    File tempFile = saveFile(this.yukonTempDir, spCollectFile
                            .getInputStream(zipEntry), zipEntry.getName());
                    ZipFile nextFile = new ZipFile(tempFile);
                    uncompressedSize += getUncompressedSPCSize(nextFile);
                    nextFile.close();
                } else {
                    uncompressedSize += zipEntry.getSize();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure at this level discards what was summed so far and yields 0; a failure
            // inside a nested archive only makes that archive add 0.
            uncompressedSize = 0;
        }

        return uncompressedSize;
    }

    /**
     * Copies the stream to a file named after the entry inside tempDirectory, refusing any name
     * that resolves outside it; the input stream is closed on refusal and on success.
     */
    public File saveFile(File tempDirectory, InputStream inputStream, String fileName)
            throws IOException {
        final byte[] buffer = new byte[1024];
        int n = -1;

        File outputFile = new File(tempDirectory, fileName);
        if (!isInsideDirectory(tempDirectory, outputFile)) {
            inputStream.close();
            throw new IOException("Zip entry is outside of the target directory: " + fileName);
        }
        FileOutputStream fos = new FileOutputStream(outputFile);
        while ((n = inputStream.read(buffer, 0, buffer.length)) >= 0) {
            fos.write(buffer, 0, n);
        }

        fos.close();
        inputStream.close();

        return outputFile;
    }

    /**
     * Compares canonical paths, which resolve .. segments, and adds a trailing separator so a
     * sibling such as yukonLogTempX is not taken as inside yukonLogTemp.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public class YukonLogData {
        private String spcFileName = "";
        /**
         * -1 marks a size that was never set.
         */
        private long spcFileSize = -1;
        private long spcDecompressedSize = -1;
        private ArrayList yukonLogs = new ArrayList();

        public void addYukonLog(YukonLog yukonLog) {
            this.yukonLogs.add(yukonLog);
        }

        public void setSPCFileName(String fileName) {
            this.spcFileName = fileName;
        }

        public void setSPCFileSize(long fileSize) {
            this.spcFileSize = fileSize;
        }

        public void setSPCDecompressedSize(long decompressedSize) {
            this.spcDecompressedSize = decompressedSize;
        }

        /**
         * With two logs of 5/2 and 6/3 bytes this gives 'f,10,30,5,6' then ',,,2,3'; the three
         * empty cells line the compressed sizes up under the uncompressed ones.
         */
        public String getCSL() {
            String cslString = "";
            cslString += this.spcFileName + ",";
            cslString += this.spcFileSize + ",";
            cslString += this.spcDecompressedSize;

            String row0 = "";
            String row1 = ",,";
            for (int i = 0; i < this.yukonLogs.size(); i++) {
                YukonLog yukonLog = (YukonLog) this.yukonLogs.get(i);

                row0 += "," + yukonLog.getSize();
                row1 += "," + yukonLog.getSizeCompressed();
            }

            return cslString + row0 + "\n" + row1 + "\n";
        }
    }

    /**
     * Holds one log entry's name and sizes as read from the nested archive, so either size may be
     * -1.
     */
    public class YukonLog {

        private String fileName = "";
        private long fileSize = -1;
        private long fileSizeCompressed = -1;

        public YukonLog(String fileName, long fileSize, long fileSizeCompressed) {
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.fileSizeCompressed = fileSizeCompressed;
        }

        public long getSize() {
            return this.fileSize;
        }

        public long getSizeCompressed() {
            return this.fileSizeCompressed;
        }

        public String getName() {
            return this.fileName;
        }
    }
}

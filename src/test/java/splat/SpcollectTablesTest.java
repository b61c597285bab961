/*
 * Copies the sample SP collect zips once into a temporary folder named array1, runs the directory
 * passes of SpcollectSearch and SpcollectSize on it, and checks what they report. report captures
 * their Logger output by pointing Logger at a StringWriter for the length of one job. The size
 * test reads the static find and averages results that SpcollectSize holds after its pass.
 */
package splat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tables that splat.SpcollectSearch and splat.SpcollectSize report for a folder of SP collects
 * (their mains run this on each folder under the one given).
 */
public class SpcollectTablesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File dir;

    @BeforeClass
    public static void copyZips() throws Exception {
        dir = tmp.newFolder("array1");
        for (File zip : new File("src/test/resources/spcollect").listFiles()) {
            Files.copy(zip.toPath(), new File(dir, zip.getName()).toPath());
        }
    }

    @Test
    public void searchListsSizesAndRevisionsOfEachZip() throws Exception {
        String[] lines = report(() -> SpcollectSearch.processDirectory(dir, true, false, null)).split("\n");
        int rows = 0;
        for (String line : lines) {
            // Only report rows begin with digits and "--Mirror "; the zip name is the last
            // tab-separated field of such a row.
            if (line.matches("\\d+--Mirror .*")) {
                rows++;
                String zip = line.substring(line.lastIndexOf('\t') + 1).trim();
                assertTrue(line, line.contains("\tRev " + ZipProcess.getCollectVersion(zip) + "\t"));
                assertFalse(line, line.contains("BaseRev Unknown"));
            }
        }
        // Two rows, matching the count of two that the size test expects under All.
        assertEquals(2, rows);
    }

    @Test
    public void sizeAveragesTheRunTimesByModelAndRevision() throws Exception {
        report(() -> SpcollectSize.processDirectory(dir));
        SpcollectSize.Average all = SpcollectSize.find("All");
        assertEquals(2, all.count);
        assertTrue(all.seconds > 0);
        assertEquals(2, SpcollectSize.averages.size());
        // The first bucket in averages must not be named Unknown, so the model and revision were
        // read from the collects.
        String bucket = ((SpcollectSize.Average) SpcollectSize.averages.get(0)).name;
        assertFalse(bucket, bucket.contains("Unknown"));
    }

    /**
     * Job exists so the lambdas may throw checked exceptions, which Runnable does not allow.
     */
    private interface Job {
        void run() throws Exception;
    }

    /** What the job reports through Logger. */
    private static String report(Job job) throws Exception {
        StringWriter text = new StringWriter();
        // Autoflush is on, so each printed line reaches the buffer.
        Logger.setPrintStream(new PrintWriter(text, true));
        try {
            job.run();
        } finally {
            // Reset in finally so a failing job does not leave Logger writing into this buffer;
            // the cast picks the PrintWriter overload for null.
            Logger.setPrintStream((PrintWriter) null);
        }
        return text.toString();
    }
}

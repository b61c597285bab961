package com.emc.clariion.utility1.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * spcSearch from its start (CrawlerUtility's main, in a child JVM whose working folder is a
 * temporary one) over resources/crawler: the SP collect zips of both SPs of the stand-in array,
 * whose _sus.zip also holds two yukon enclosure logs of 560 bytes each.
 */
public class CrawlerUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File work;

    /** Runs spcSearch -output OUT -search resources/crawler -job JOB; gives its output. */
    private String crawl(String job) throws Exception {
        work = tmp.newFolder();
        String zips = new File(getClass().getResource("/crawler").toURI()).getPath();
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), CrawlerUtility.class.getName(),
                "-output", work.getPath(), "-search", zips, "-job", job)
                .directory(work).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, p.waitFor());
        return output;
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(work, name).toPath());
    }

    @Test
    public void spCollectListWritesOneRowPerCollectAndTheAverages() throws Exception {
        crawl("SPCollectList");
        List<String> csv = lines("SPCollectList.csv");
        assertEquals(3, csv.size());
        for (String row : csv.subList(1, 3)) {
            assertTrue(row, row.matches("[12],.*/SP[AB]_SN0700123456_.*_data\\.zip,2\\.04,-1,-1,-1,-1,-1,-1,3\\.26\\.040\\.5\\.011,false"));
        }
        // both collects ran 5 s: 10 s over 2 collects is 1/12 minute
        assertTrue(lines("Spcollect_size.txt").containsAll(Arrays.asList(
                "CX3-40f_3.26.040.5.011: count= 2 average is 0.083333336 minutes ",
                " The number of SPCollects processed are 2")));
    }

    @Test
    public void yukonLogWritesTheLogSizesOfEachCollect() throws Exception {
        crawl("yukonLog");
        List<String> csv = lines("yukonLog.csv");
        assertEquals(5, csv.size());
        for (int i = 1; i < 5; i += 2) {
            assertTrue(csv.get(i), csv.get(i).matches(".*/SP[AB]_SN0700123456_.*_data\\.zip,\\d+,\\d+,560,560"));
            assertTrue(csv.get(i + 1), csv.get(i + 1).matches(",,,\\d+,\\d+"));
        }
    }

    @Test
    public void listFilesPrintsTheFolderAndEachFile() throws Exception {
        String output = crawl("ListFiles");
        assertTrue(output, output.contains(">>   " + new File(getClass().getResource("/crawler").toURI()).getPath()));
        assertEquals(output, 2, output.split(">>>> .*_data\\.zip", -1).length - 1);
    }

    @Test
    public void zipTimeIsMinusOneWhenAnEntryCannotBeExtracted() throws Exception {
        // an SP collect whose inner zip lies in a subfolder, which the calculator does not create
        File zip = tmp.newFile("SPA_data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("logs/SPA_sus.zip"));
            out.write(new byte[100]);
        }
        assertEquals(-1.0f, new ZipTimeCalculator().calculateZipTime(zip.getPath()), 0.0f);
    }
}

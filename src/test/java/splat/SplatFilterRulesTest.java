package splat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.FileEntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the .vflt filter lines and of the -before/-after date range, on a merged log of the
 * stand-in array's two SPs (src/test/resources/splat/mergedlogs.txt).
 */
public class SplatFilterRulesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File MERGED = new File("src/test/resources/splat/mergedlogs.txt");

    private static EntryListModel log;

    @BeforeClass
    public static void load() {
        log = SplatObject.Factory(new File[] { MERGED }).getLog();
        assertEquals(14, log.size());
    }

    @Test
    public void keyForms() {
        assertEquals(Arrays.asList("A803", "A803"), matches("803"));
        assertEquals(Arrays.asList("A803", "A803"), matches("key(803)"));
        assertEquals(Arrays.asList("A803", "A803"), matches("key(803 )"));
        assertEquals(Arrays.asList("A803", "A801", "A803"), matches("key(803-801)"));
        // A masked key leaves out the low bits that are set in it: 60F stands for 600 to 60F.
        assertEquals(Arrays.asList("B603", "B604", "A606", "B606"), matches("key(&60F)"));
        assertEquals(Arrays.asList("B603", "B604", "A606", "B606"), matches("key(&60F )"));
    }

    @Test
    public void messageDeviceAndExtendedStatus() {
        assertEquals(Arrays.asList("B820", "A820", "A801"), matches("message(Soft (media|SCSI))"));
        assertEquals(Arrays.asList("B603", "B604"), matches("device(LUN 2)"));
        assertEquals(Arrays.asList("B820", "A820"), matches("extendedStatus1(5c8)"));
        assertEquals(Arrays.asList("B820", "A820"), matches("extendedStatus3(1A2B3C)"));
        assertEquals(Arrays.asList("A606", "B606"), matches("extendedStatus1(1)"));
    }

    @Test
    public void andOrAndCountInTheAnalyzeOutput() throws Exception {
        assertEquals(Arrays.asList("B820", "A820"), matches("device(Bus0 Enc0 Dsk5) && key(820)"));
        assertEquals(Arrays.asList("A621", "A622", "B603", "B604"), matches("device(LUN 0) || device(LUN 2)"));

        File vflt = tmp.newFile("rules.vflt");
        Files.write(vflt.toPath(), Arrays.asList("# Bad drives", "count key(803)", "device(LUN 0) || device(LUN 2)"));
        List<String> out = splatCli("-analyze", "-useSp", "a", "-filter", vflt.getPath(), "-output", "an");
        int count = out.indexOf("Count: key(803): count 2");
        assertEquals("# Bad drives", out.get(count - 1));
        // A count lists no entries, only its header; the other filter lists its SP A matches.
        assertTrue(out.get(count + 3), out.get(count + 3).endsWith(": count 2"));
        assertEquals(Arrays.asList("A621", "A622"), keys(out.subList(count + 5, out.size())));
    }

    @Test
    public void beforeAndAfterDates() throws Exception {
        assertEquals(Arrays.asList("B603", "B604"), keys(splatCli("-after", "01/28/07_12:00:00", "-before", "12H")));
        assertEquals(Arrays.asList("A606", "B606", "A850"), keys(splatCli("-after", "01/29/07")));
        // A relative date counts back from the last dated entry, also when the log ends in an undated line.
        File undated = tmp.newFile("undated.txt");
        List<String> lines = new ArrayList<String>(Files.readAllLines(MERGED.toPath(), StandardCharsets.ISO_8859_1));
        lines.add(String.format("%-90s%s", "A       Power on self test passed", "0        0        0"));
        Files.write(undated.toPath(), lines, StandardCharsets.ISO_8859_1);
        assertEquals(Arrays.asList("A606", "B606", "A850"), keys(splatCli(undated, "-after", "12H")));
    }

    @Test
    public void dateRangeOfALogReadFromTheFile() {
        // Logs of 10 MB and more are read from the file rather than held in memory.
        EntryListModel file = new FileEntryListModel(MERGED);
        file.setDateRange("01/28/07_12:00:00", "01/29/07");
        List<String> found = new ArrayList<String>();
        for (Iterator i = file.getLogIterator(); i.hasNext();) {
            Entry e = (Entry) i.next();
            found.add(e.getSpId() + e.getKeyValue());
        }
        assertEquals(Arrays.asList("B603", "B604"), found);
    }

    /** The entries the filter line matches, as SP and key. */
    private static List<String> matches(String line) {
        LogFilter filter = LogFilter.createInstance(null, line, null);
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < log.size(); i++) {
            Entry e = (Entry) log.get(i);
            if (filter.match(e)) {
                found.add(e.getSpId() + e.getKeyValue());
            }
        }
        return found;
    }

    /** SP and key of the log lines among the lines. */
    private static List<String> keys(List<String> lines) {
        List<String> keys = new ArrayList<String>();
        for (String l : lines) {
            if (l.length() > 49 && l.matches("[AB] .*")) {
                keys.add(l.charAt(0) + l.substring(41, 49).trim());
            }
        }
        return keys;
    }

    /** The lines splatCli writes for the merged log with these switches. */
    private static List<String> splatCli(String... args) throws Exception {
        return splatCli(MERGED, args);
    }

    private static List<String> splatCli(File input, String... args) throws Exception {
        File out = tmp.newFolder();
        List<String> all = new ArrayList<String>(Arrays.asList("-input", input.getPath(), "-outputPath", out.getPath()));
        all.addAll(Arrays.asList(args));
        new SplatCli2(all.toArray(new String[0]));
        File[] written = out.listFiles();
        assertEquals(1, written.length);
        return Files.readAllLines(written[0].toPath(), StandardCharsets.ISO_8859_1);
    }
}

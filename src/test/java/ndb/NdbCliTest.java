package ndb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ndb command from its start: cap.Dispatcher runs ndb.NdbCli in a child JVM (NdbCli ends
 * with System.exit) on copies of hand-made SP collect zips. resources/ndb/r26 is the stand-in
 * array at release 26 with more LUNs: LUNs 0 and 1 in RAID group 0 (LUN 1 has a snapshot and
 * 4 parity elements), LUN 2 with its clone LUN 3 in RAID group 1, metaLUN 6 of LUNs 4 and 5 in
 * RAID group 2, and storage group host1_sg holding LUNs 0, 1, 2 and 6. resources/ndb/r14 is
 * the same array at release 14 patch 2.
 */
public class NdbCliTest {

    /**
     * The expected bind of LUN 0 in r26; both the one-LUN and the RAID-group script must hold it
     * word for word.
     */
    private static final String BIND_0 = "bind -messner r5 0 -rg 0 -sq bc -cap 20971520 -addroffset 2147483648"
            + " -offset 0 -elsz 128 -sp A -ndb 7476 -parityelements 8 -wwn 60:06:01:60:F3:21:1A:00:C2:41:6E:8A:5C:0F:DC:11 -o";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File script;
    private String output;

    /** Runs ndb on both SP collects of resources/ndb/dir, writing the script to this.script. */
    private List<String> ndb(String dir, String... args) throws Exception {
        File work = tmp.newFolder();
        script = new File(work, "ndb.bat");
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dsettings.dir=" + System.getProperty("settings.dir", work.getPath()),
                "Dispatcher", "ndb", "-spcollect"));
        File[] zips = new File(getClass().getResource("/ndb/" + dir).toURI()).listFiles();
        // listFiles gives no set order; sorting makes the zip arguments come in name order.
        Arrays.sort(zips);
        for (File zip : zips) {
            File copy = new File(work, zip.getName());
            Files.copy(zip.toPath(), copy.toPath());
            cmd.add(copy.getPath());
        }
        cmd.addAll(Arrays.asList(args));
        cmd.addAll(Arrays.asList("-output", script.getPath()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child exits 0 even when it only prints usage, which the password test relies on.
        assertEquals(output, 0, p.waitFor());
        List<String> lines = new ArrayList<String>();
        // No script is written on a rejected run; the list is then empty.
        if (script.exists())
            for (String line : Files.readAllLines(script.toPath(), StandardCharsets.ISO_8859_1))
                if (line.trim().length() > 0)
                    lines.add(line);
        return lines;
    }

    /** The lines that run: all but the REM lines. */
    private static List<String> live(List<String> lines) {
        List<String> live = new ArrayList<String>();
        for (String line : lines)
            if (!line.startsWith("REM"))
                live.add(line);
        return live;
    }

    @Test
    public void scriptForOneLunTakesItOutOfItsStorageGroupAndRebindsIt() throws Exception {
        List<String> lines = ndb("r26", "-lun", "0", "-password", "aB09");
        // The order is the contract: write cache off, the LUN out of its storage group, unbind,
        // bind, the same HLU back, write cache on.
        assertEquals(Arrays.asList(
                "naviseccli setcache -wc 0",
                "naviseccli  chgrg 0 -rm no",
                "naviseccli  chgrg 0 -rm no",
                "naviseccli  storagegroup -removehlu  -gname \"host1_sg\" -hlu 0 -o",
                "naviseccli unbind 0 -o",
                "naviseccli " + BIND_0,
                "naviseccli  storagegroup -addhlu  -gname \"host1_sg\" -hlu 0 -alu 0",
                "naviseccli setcache -wc 1"), live(lines));
    }

    @Test
    public void scriptForOneRaidGroupRebindsEachOfItsLuns() throws Exception {
        List<String> lines = ndb("r26", "-rg", "0");
        assertTrue(output.contains("Generation of NDB file for raid group complete"));
        assertTrue(lines.contains("naviseccli " + BIND_0));
        // LUN 1 has a snapshot: its commands are there, commented out
        assertTrue(lines.contains("REM naviseccli unbind 1 -o"));
        assertFalse(lines.contains("naviseccli unbind 1 -o"));
    }

    @Test
    public void scriptForAllLunsTakesEachLunOnce() throws Exception {
        List<String> lines = ndb("r26", "-lun", "all");
        List<String> live = live(lines);
        assertTrue(output.contains("Generation of NDB file for all luns complete"));
        // LUN 0 sits in RAID group 0 and in the storage group, yet is unbound only once.
        assertEquals(1, Collections.frequency(live, "naviseccli unbind 0 -o"));
        // the metaLUN is taken once, through its first component LUN 4
        assertEquals(1, Collections.frequency(live, "naviseccli  metalun -destroy  -metalun 6 -o"));
        // the snapshot LUN and the clone pair are only written as REM lines
        for (String lun : new String[] {"1", "2", "3"}) {
            assertTrue(lines.contains("REM naviseccli unbind " + lun + " -o"));
            assertFalse(live.contains("naviseccli unbind " + lun + " -o"));
        }
        assertTrue(lines.contains("REM Lun 2 has a clone session on it and currently, Non-Destructive Bind of Clone LUNs is not supported."));
    }

    @Test
    public void offArrayScriptOnOldReleaseAddressesTheGivenSpAndRemsBindsPastTheOffsetLimit() throws Exception {
        // -spip puts navicli -h and that address before each command.
        List<String> lines = ndb("r14", "-lun", "0", "-spip", "127.0.0.2");
        assertEquals(Arrays.asList("navicli -h 127.0.0.2 setcache -wc 0", "navicli -h 127.0.0.2 setcache -wc 1"),
                live(lines));
        // release 14 patch 2 cannot rebind past the address offset limit: all of it is REM
        assertTrue(lines.contains("REM navicli -h 127.0.0.2 unbind 0 -o"));
        assertTrue(lines.contains("REM fcli>odt r -d 200009 -e 0 -f x -c 1 (where x is the fru number)"));
        // the sniffer is set on the given SP and on its peer
        assertTrue(lines.contains("REM navicli -h 127.0.0.2 setsniffer 0 1 -snrate 5"));
        assertTrue(lines.contains("REM navicli -h 127.0.0.1 setsniffer 0 1 -snrate 5"));
    }

    @Test
    public void metaLunIsDestroyedRebuiltFromItsComponentsAndPutBack() throws Exception {
        List<String> lines = ndb("r26", "-lun", "6");
        // The base LUN 6 is bound at offset 0 and component 5 at 20971520, the base's capacity;
        // the expanded metaLUN is 2 × 20971520 = 41943040, and it goes back under HLU 3.
        assertEquals(Arrays.asList(
                "naviseccli setcache -wc 0",
                "naviseccli  chgrg 2 -rm no",
                "naviseccli  chgrg 2 -rm no",
                "naviseccli  storagegroup -removehlu  -gname \"host1_sg\" -hlu 3 -o",
                "naviseccli  metalun -destroy  -metalun 6 -o",
                "naviseccli bind -messner r5 6 -rg 2 -sq bc -cap 20971520 -addroffset 0 -offset 0 -elsz 128 -sp A -ndb 7476"
                        + " -parityelements 8 -wwn 60:06:01:60:F3:21:1A:00:C6:41:6E:8A:5C:0F:DC:11 -o",
                "naviseccli bind -messner r5 5 -rg 2 -sq bc -cap 20971520 -addroffset 20971520 -offset 0 -elsz 128 -ndb 7476"
                        + " -parityelements 8 -wwn 60:06:01:60:F3:21:1A:00:C7:41:6E:8A:5C:0F:DC:11 -o",
                "naviseccli  metalun -expand -base 6 -lus 5 -elszm 4 -type C  -sq bc -cap 41943040  -o",
                "naviseccli  storagegroup -addhlu  -gname \"host1_sg\" -hlu 3 -alu 6",
                "naviseccli setcache -wc 1"), live(lines));
    }

    @Test
    public void snapshotLunGetsOnlyRemLinesEvenAfterAParityWarning() throws Exception {
        List<String> lines = ndb("r26", "-lun", "1");
        // Only the cache switches run; everything for the LUN itself is REM.
        assertEquals(Arrays.asList("naviseccli setcache -wc 0", "naviseccli setcache -wc 1"), live(lines));
        assertTrue(lines.contains("REM Lun 1 is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported."));
        assertTrue(lines.contains("REM NDB may fail for LUN 1 since the parity element is not equal to 1 or 8."));
        assertTrue(lines.contains("REM naviseccli bind -messner r5 1 -rg 0 -sq bc -cap 41943040 -addroffset 0 -offset 0 -elsz 128 -sp B"
                + " -ndb 7476 -parityelements 4 -wwn 60:06:01:60:F3:21:1A:00:C3:41:6E:8A:5C:0F:DC:11 -o"));
    }

    @Test
    public void passwordThatIsNotFourHexDigitsWritesNoScript() throws Exception {
        // G is not a hex digit.
        ndb("r26", "-lun", "0", "-password", "12G4");
        assertTrue(output.contains("Invalid password."));
        assertTrue(output.contains("generatendb Usage:"));
        assertFalse(script.exists());
    }
}

package com.emc.clariion.capdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cap.Dispatcher;
import cap.ObjectManagement.CapObjectManagement;

import com.emc.clariion.svcframework.Framework;
import com.emc.core.servicemgr.FxServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The parsing and the issue rules that the report XML rests on, on copies of the SP collect zips
 * of resources/spcollect (SP A's zip holds, beside the stand-in array's collect, a metaLUN 3 of
 * LUNs 8190 and 8191 with its debug table, a clone group of it, the array config with power
 * saving on, an FBI zip in which disk 0_0_5 gained 3 link failures in a day, a memory dump with
 * valid checkpoints, a TLA list of disks 0_0_0 and 0_0_7 and an HA report warning for host1) and
 * on a hand-made switch page (resources/capdata).
 */
public class CapDataTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File[] zips;
    private static Cap cap;

    @BeforeClass
    public static void parseBothZips() throws Exception {
        // As at the start: the issue rules read the array model limits from the configured
        // services, and the XML writer the style of the Cap object manager's reports.
        FxServiceFactory.createInstance(new Dispatcher()).loadConfigurationFiles();
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
        File dir = tmp.newFolder("zips");
        List<File> copies = new ArrayList<File>();
        File spcollect = new File(CapDataTest.class.getResource("/spcollect").toURI());
        for (File zip : spcollect.listFiles((d, n) -> n.endsWith(".zip"))) {
            copies.add(Files.copy(zip.toPath(), new File(dir, zip.getName()).toPath()).toFile());
        }
        copies.sort(null);
        zips = copies.toArray(new File[0]);
        cap = CapObject.generateCap(null, zips);
        CapIssues.Analyze_Issues(new CapObject(cap));
    }

    private static List<String> issues() {
        List<String> list = new ArrayList<String>();
        for (CapIssue issue : cap.getIssues()) {
            list.add(issue.getId() + " " + issue.getComponentTranslated() + ": " + issue.getProblemTranslated());
        }
        return list;
    }

    @Test
    public void entriesBesideTheCollectAreParsed() {
        CapMetaLun meta = cap.getMetaLuns().getMetaLuns().get(0);
        assertEquals("META 3", meta.getName());
        assertEquals(2, meta.getComponents().get(0).getLuns().size());
        assertTrue(cap.isLunInMetalun(8191));
        assertEquals("cg_meta3", cap.getCapSnapClone().getCapCloneGroups().get(0).getName());
        assertEquals("true", cap.getPowerSavingFeature().getEnabled());
        assertEquals("Low Power", cap.getDisk(0, 0, 7).getPowerSavingState());
        assertEquals(30, cap.getRaidGroup(1).getPowerSavingIdleTime());
        assertTrue(cap.getFbiSummary().isValid());
        assertEquals(3, cap.getDisk(0, 0, 5).getSpaFbiData().getCounts()[CapFbi.LINK_FAIL]);
        assertEquals(1, cap.getHaReports().size());
        assertNotNull(cap.getDrtParser());
        assertEquals(" 2.04", cap.getSpA().getSpCollectRev());
        // the disk reference data of the TLA part number
        assertEquals("005000102", cap.getDisk(0, 0, 7).getTLAPartNumber());
        assertEquals("15000", cap.getDisk(0, 0, 7).getRotationalSpeed());
    }

    @Test
    public void textFilesAreConvertedByTheirDefinitions() throws Exception {
        // A getall without the command headings: the converter puts them back.
        File getall = tmp.newFile("SPA_getall.txt");
        try (ZipFile zip = new ZipFile(zips[0])) {
            InputStream sus = ZipProcess.inputStreamFromZip(zip, ZipProcess.getAllPattern);
            StringBuilder text = new StringBuilder();
            for (String line : new String(sus.readAllBytes(), StandardCharsets.ISO_8859_1).split("\r\n")) {
                if (!line.matches("navicli .*|HBA Information|\\*+|-+")) {
                    text.append(line).append('\n');
                }
            }
            Files.write(getall.toPath(), text.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        File brocade = new File(getClass().getResource("/capdata/SwitchBrocade_127.0.0.9.txt").toURI());
        Cap text = new CapGenerate(null).parseTextFiles(new File[] {getall, brocade});
        assertEquals("SN0700123456", text.getSpA().getSerialNumber());
        assertEquals(10, text.getDisks().stream().filter(d -> d != null).count());
        assertEquals("LUN 1", text.getLuns().get(1).getName());
        assertEquals(1, text.getHosts().size());
        CapSwitch sw = text.getSwitches().get(0);
        assertEquals("127.0.0.9 fabric-a 2 1", sw.getIp() + " " + sw.getName() + " " + sw.getPorts().size() + " " + sw.getZones().size());
    }

    @Test
    public void runTimeIsReadFromARunlogInANestedZip() throws Exception {
        // the runlog fills the reader's buffer exactly, its last line ending at the buffer's end
        String end = "[13:30:08] SPCollect finished on SP A\n";
        StringBuilder log = new StringBuilder("[13:30:03] SPCollect started on SP A\n");
        while (log.length() < 8192 - end.length())
            log.append('\n');
        log.append(end);
        ByteArrayOutputStream sus = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(sus)) {
            z.putNextEntry(new ZipEntry("SPA_20261212_133003_runlog.txt"));
            z.write(log.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        File data = tmp.newFile("SPA_runlog_data.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(data))) {
            z.putNextEntry(new ZipEntry("SPA_20261212_133003_sus.zip"));
            z.write(sus.toByteArray());
        }
        assertEquals(5, ZipProcess.getSpCollectDuration(data.getPath()));
    }

    @Test
    public void issueRulesRaiseTheirTranslatedIssues() {
        List<String> issues = issues();
        // per SP, with the SP as argument
        assertTrue(issues.toString(), issues.contains("27397 SP A cache: The read cache is disabled."));
        assertTrue(issues.toString(), issues.contains("27397 SP B cache: The read cache is disabled."));
        // LUN 2 is owned by SP B, its default owner is SP A; the other LUNs are at home
        assertTrue(issues.toString(), issues.contains("27412 LUN 2: The LUN is trespassed: its current owner is not its default owner."));
        assertFalse(issues.toString(), issues.contains("27412 LUN 0: The LUN is trespassed: its current owner is not its default owner."));
        // the FBI data: one disk with link failures on loop 0
        assertTrue(issues.toString(), issues.contains("27428 Back end loop 0: 1 disks reported link failure errors."));
        assertFalse(issues.toString(), issues.toString().contains("No FBI data"));
        // the HA report's warning, and no memory dump issue: its checkpoints are valid
        assertTrue(issues.toString(), issues.contains("16 Path: host1 has one HBA path to each SP and no failover software. Code: 0x10"));
        assertFalse(issues.toString(), issues.toString().contains("Drt"));
    }

    /** The report XML written and read back through capdata's fields. */
    @Test
    public void reportXmlIsReadBackIntoTheSameFields() throws Exception {
        File xml = new File(tmp.getRoot(), CapXmlGenerator.genericName(cap));
        CapXmlGenerator.writeXml(cap, xml);
        Cap back = CapObject.factory(xml).getCap();
        assertEquals(cap.getSpB().getSpSerialNumber(), back.getSpB().getSpSerialNumber());
        assertEquals(cap.getLuns().get(2).getUid(), back.getLuns().get(2).getUid());
        assertEquals(cap.getDisk(0, 0, 5).getSerialNumber(), back.getDisk(0, 0, 5).getSerialNumber());
        assertEquals("META 3", back.getMetaLuns().getMetaLuns().get(0).getName());
        assertEquals("true", back.getPowerSavingFeature().getEnabled());
        assertEquals(cap.getIssues().size(), back.getIssues().size());
        assertEquals(cap.getIssues().get(2).getProblemTranslated(), back.getIssues().get(2).getProblemTranslated());
        // a report read next, of an array without disk 0_0_9, keeps none of the first one's disks
        File other = new File(tmp.getRoot(), "other_" + xml.getName());
        String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        Files.write(other.toPath(), text.replaceFirst("(?s)<Disk>\\s*<Id>9</Id>.*?</Disk>", "").getBytes(StandardCharsets.UTF_8));
        assertEquals("Unknown", CapObject.factory(other).getCap().getDisk(0, 0, 9).getSerialNumber());
        assertEquals(cap.getDisk(0, 0, 9).getSerialNumber(), back.getDisk(0, 0, 9).getSerialNumber());
    }
}

package com.emc.clariion.arrayComms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import array.ArrayData;

import cap.ObjectManagement.CapObjectManagement;
import cap.capCli;
import cap.wizard.ZeroMarkCheck.GapSizeCalculator;
import cap.wizard.ZeroMarkCheck.LunData;

import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.Framework;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The array-communication classes against the stand-in array (SP A 127.0.0.1, SP B 127.0.0.2),
 * reached through the classic CLI stubs/bin/navicli.
 */
public class ArrayCommsTest {

    private static final String SERIAL = "SN0700123456";

    /**
     * Receives the retrieved SP collect and the XML that capCli writes beside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static SpCollectParams params() {
        SpCollectParams params = new SpCollectParams();
        params.setCommsMode(SpCollectParams.SELECT_CLASSIC);
        // The relative stub path resolves against the working directory, so the tests must run
        // from the project root.
        params.setNavicliPath(new File("stubs/bin/navicli").getAbsolutePath());
        params.setSpAIp("127.0.0.1");
        params.setSpBIp("127.0.0.2");
        return params;
    }

    private static Set<String> files(ManageFilesList list) throws Exception {
        // Fails the test at once if listing the SP's files fails, instead of returning an empty
        // set.
        assertTrue(list.runCommand());
        Set<String> names = new HashSet<String>();
        for (Object f : list.getFileVector())
            names.add(((NavicliFile) f).getName());
        return names;
    }

    @Test
    public void agentInfoGivesTheSerialAndRevisionOfTheArray() throws Exception {
        // Asked on SP B's address, so the SP identifier must come back as B.
        ArrayAgentInfo info = new ArrayAgentInfo(params(), "127.0.0.2");
        assertTrue(info.runCommand());
        assertEquals(SERIAL, info.getSerialNo());
        assertEquals("3.26.040.5.011", info.getRevisionString());
        assertEquals("B", info.getSpIdentifier());
    }

    @Test
    public void commandWithATimeoutOfZeroRunsWithoutATimeLimit() throws Exception {
        ArrayAgentInfo info = new ArrayAgentInfo(params(), "127.0.0.1");
        info.setTimeout(0);
        assertTrue(info.runCommand());
        assertEquals(SERIAL, info.getSerialNo());
    }

    @Test
    public void lunBoundThroughTheCliShowsInGetlunUntilItIsUnbound() throws Exception {
        SpCollectParams params = params();
        ArrayCommsUnBindLun unbind = new ArrayCommsUnBindLun(params, "127.0.0.1");
        unbind.setLunID(20);
        unbind.setCommandAgrs();
        // The result is ignored because LUN 20 may not exist yet.
        unbind.runCommand(); // a LUN 20 left by an earlier run goes first
        ArrayCommsGetLun getlun = new ArrayCommsGetLun(params, "127.0.0.1");
        getlun.setLunId(20);
        getlun.setCommandAgrs();
        // A LUN that is not bound makes getlun report failure.
        assertFalse(getlun.runCommand());

        ArrayCommsBindLun bind = new ArrayCommsBindLun(params, "127.0.0.1", "r1", 20, 1);
        bind.setSizeUnit("mb");
        bind.setBlockSize(1024);
        bind.setCommandAgrs();
        assertTrue(bind.runCommand());
        assertTrue(getlun.runCommand());
        assertTrue(Arrays.asList(getlun.GetValues()).contains("LOGICAL UNIT NUMBER 20"));
        // getdisk -lun lists it on its disks as one number
        ArrayCommsLunList lunList = new ArrayCommsLunList(params, "127.0.0.1", 1);
        assertTrue(lunList.executeCommand());
        // Fills the present list from the output of the command that ran just before.
        lunList.setPresentLunList();
        assertTrue(lunList.getPresentLunList().toString(), lunList.getPresentLunList().contains("20"));

        // Unbinding also cleans up for the next run, and getlun then fails again as it did at the
        // start.
        assertTrue(unbind.runCommand());
        assertFalse(getlun.runCommand());
    }

    @Test
    public void gapBeforeALunIsMeasuredFromTheLunBeforeItInItsRaidGroup() throws Exception {
        // RAID group 1 holds LUN 0 and, right after it, LUN 2; LUN 1 of group 0 lies further on
        ArrayData.with(d -> {
            d.lun(0).set("raidgroup", 1);
            d.lun(2).set("address_offset", 20971520);
            // LUN 1's offset is twice LUN 2's, so it sits past the end of LUN 2 and not between
            // LUN 0 and LUN 2.
            d.lun(1).set("address_offset", 41943040);
            d.changed();
            return null;
        });
        try {
            // Every LUN of RAID group 1 must show no gap, since LUN 2 follows LUN 0 directly.
            for (Object lun : new GapSizeCalculator(params(), "127.0.0.1").getLunsInRaidId(1))
                assertEquals(0, ((LunData) lun).getGap());
        } finally {
            // Runs even when an assertion fails, so later tests see the original layout.
            ArrayData.reset();
        }
    }

    @Test
    public void spCollectRetrievedFromTheArrayIsReadByCapCli() throws Exception {
        SpCollectParams params = params();
        ManageFilesList list = new ManageFilesList(params, "127.0.0.2");
        // Names listed before the start, so that only a zip created by this collect is picked.
        Set<String> before = files(list);
        assertTrue(new StartSpCollect(params, "127.0.0.2").runCommand());
        String zip = null;
        // the stand-in's SP collect takes about 5 s
        for (int i = 0; i < 30 && zip == null; i++) {
            Thread.sleep(1000);
            for (String name : files(list))
                if (!before.contains(name) && name.endsWith("_data.zip"))
                    zip = name;
        }
        assertNotNull(zip);
        File dir = tmp.getRoot();
        RetrieveFile retrieve = new RetrieveFile(params, "127.0.0.2", zip, dir.getPath());
        assertTrue(retrieve.runCommand());
        assertTrue(retrieve.getSpCollectFile().isFile());

        // The Cap object manager is registered with the framework's broker before capCli parses
        // the collect.
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
        assertTrue(new capCli().parseOptions(new String[] {"-spcollect", retrieve.getSpCollectFile().getPath()}));
        // capCli is expected to write exactly one report XML next to the zip it read.
        File[] xml = dir.listFiles((d, name) -> name.startsWith("cap_" + SERIAL) && name.endsWith(".xml"));
        assertEquals(1, xml.length);
        String report = new String(Files.readAllBytes(xml[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("<SerialNumber>" + SERIAL + "</SerialNumber>"));
        // The collect came from SP B, so the report's SP id is B.
        assertTrue(report.contains("<Id>B</Id>"));
    }
}

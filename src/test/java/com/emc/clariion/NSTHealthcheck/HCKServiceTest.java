package com.emc.clariion.NSTHealthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.clariion.NSTHealthcheck.jobFactory.HCKFactoryJobs;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.core.main.IFxApplicationRoot;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;

import array.ArrayCli;

import example.HCKServiceExample;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HCKService started as a host starts it (example.HCKServiceExample builds the parameters for the
 * stand-in array and waits for the end event), against the stand-in array and its NAS control
 * station.
 */
public class HCKServiceTest {

    /**
     * Replaces the array's serial before each test; the report, page and zip names are all checked
     * against it.
     */
    private static final String SERIAL = "SN0752525252";

    /**
     * One folder for the whole class. Every useArray call adds a new data file and state folder to
     * it, so runs never share array state.
     */
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();

    /**
     * The parameter root of each test, so reports and zips of different tests never mix.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's service manager, with the services of config/FxServices.txt. */
    @BeforeClass
    public static void services() {
        // Must run before any test, because every service run looks up the configured services.
        FxServiceFactory.createInstance((IFxApplicationRoot) null).loadConfigurationFiles();
    }

    /** An array of another serial. */
    @Before
    public void array() throws Exception {
        // Every test begins on a fresh state folder, so collects or cache changes made by an
        // earlier test are not seen.
        useArray("SN0700123456", SERIAL);
    }

    /** The stand-in array from a copy of stubs/array/array.dat with that text replaced, in a fresh state. */
    private static void useArray(String text, String by) throws Exception {
        // Each call rereads the original file, so a later call, as in the revision test, undoes
        // this replacement and applies only its own.
        File dat = data.newFile();
        // String.replace swaps every literal occurrence; the text is not a regular expression.
        Files.write(dat.toPath(), new String(Files.readAllBytes(new File("stubs/array/array.dat").toPath()),
                StandardCharsets.UTF_8).replace(text, by).getBytes(StandardCharsets.UTF_8));
        System.setProperty("array.data", dat.getPath());
        System.setProperty("array.state", data.newFolder().getPath());
    }

    /**
     * A null mode gives the full health check. A mode is added as a flag set to TRUE, and the
     * extra objects follow it. Any other end event fails the test, with the event's text as the
     * message.
     */
    private SVCEvent run(String mode, String revision, NamedObject... more) throws Exception {
        ArrayList<NamedObject> parms = HCKServiceExample.parameters(tmp.getRoot().getPath(), revision);
        if (mode != null) {
            parms.add(new NamedObject(mode, Boolean.TRUE));
        }
        for (NamedObject o : more) {
            parms.add(o);
        }
        SVCEvent end = HCKServiceExample.run(parms);
        assertTrue(String.valueOf(end), end instanceof JobEndEvent);
        return end;
    }

    private static List<String> names(SVCEvent ev) {
        List<String> names = new ArrayList<String>();
        // Walks the related objects by index until the first null and keeps their order, so
        // callers can compare against an exact list.
        for (int i = 0; ev.getRelatedObject(i) != null; i++) {
            names.add(((NamedObject) ev.getRelatedObject(i)).getName());
        }
        return names;
    }

    /** The names of the files in the run's zip that match, sorted. */
    private static List<String> zipped(SVCEvent end, String pattern) throws Exception {
        // Entry names are cut to their last path element. String.matches needs the whole name to
        // fit the pattern, and sorting puts SPA before SPB.
        try (ZipFile zip = new ZipFile((String) end.getNamedObject("ZipReportName"))) {
            return zip.stream().map(e -> new File(e.getName()).getName()).filter(n -> n.matches(pattern)).sorted().toList();
        }
    }

    @Test
    public void fullHealthCheckCollectsReportsAndZips() throws Exception {
        SVCEvent end = run(null, null);
        assertEquals(Boolean.TRUE, end.getNamedObject("SPCollectStatus"));
        assertEquals(Boolean.TRUE, end.getNamedObject("SPCAStatus"));
        assertEquals(Boolean.TRUE, end.getNamedObject("SPCBStatus"));
        assertEquals(Boolean.TRUE, end.getNamedObject("LogCollectStatus"));
        assertNull(end.getNamedObject("LogCollectErrorId"));
        assertEquals(Boolean.TRUE, end.getNamedObject("ZipStatus"));
        // NumberOfIssues arrives as text; parseInt throws on anything that is not a number.
        assertTrue(Integer.parseInt((String) end.getNamedObject("NumberOfIssues")) > 0);
        assertTrue(new File((String) end.getNamedObject("XmlReportName")).isFile());
        // the issues page of the report XML, not the error page (the stand-in's CIM server is older
        // than 7.31.0); its style is that of the first object manager registered for the report
        File page = new File(new java.net.URI((String) end.getNamedObject("IssuesURI")));
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(page.getName(), page.getName().matches("cap_" + SERIAL + "_.*_Issues\\.html"));
        assertTrue(html, html.contains(SERIAL) && html.contains("<table"));
        assertEquals("CX3_HealthCheck_" + SERIAL + ".zip", new File((String) end.getNamedObject("ZipReportName")).getName());
        List<String> zipped = zipped(end, ".*");
        for (String name : new String[] {"SPA_" + SERIAL + "_.*_data\\.zip", "SPB_" + SERIAL + "_.*_data\\.zip",
                "support_materials_" + SERIAL + "\\..*\\.zip", "HealthCheck\\.txt", "cap_" + SERIAL + "_.*\\.xml"}) {
            assertTrue(name + " in " + zipped, zipped.stream().anyMatch(n -> n.matches(name)));
        }
    }

    /** spCollect only starts the collects; the recent check finds them once done; the download fetches them. */
    @Test
    public void spCollectRecentCheckAndDownloadModesRunTheirOwnJobs() throws Exception {
        // Truncated to whole seconds, e.g. 5.730 s becomes 5.000 s. A collect stamped within the
        // same second as the start therefore does not compare as before it.
        Date started = new Date(System.currentTimeMillis() / 1000 * 1000);
        SVCEvent end = run(HCKParameters.RUN_SPCOLLECT, "3.26.040.5.011");
        // This mode only starts the collects, so no issues are counted and no zip is made.
        assertEquals("-1", end.getNamedObject("NumberOfIssues"));
        assertEquals(Boolean.FALSE, end.getNamedObject("ZipStatus"));

        Date spa = null;
        Date spb = null;
        // Polls every 500 ms until both SP times exist and neither is older than the start. The
        // limit of 30 s is checked at the top of each pass.
        for (long t = System.currentTimeMillis(); spa == null || spa.before(started) || spb.before(started); Thread.sleep(500)) {
            assertTrue("no SP collect found", System.currentTimeMillis() - t < 30000);
            end = run(HCKParameters.RECENT_SPCOLLECT_CHECK, "3.26.040.5.011");
            // The recent check returns exactly these four objects in this order.
            assertEquals(List.of("SPATime", "SPBTime", HCKParameters.RECENT_SPA_SPCOLLECT_TIME, HCKParameters.RECENT_SPB_SPCOLLECT_TIME),
                    names(end));
            assertNotNull(end.getNamedObject("SPATime"));
            spa = (Date) end.getNamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME);
            spb = (Date) end.getNamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME);
        }

        // The times found by polling tell the download which collects to fetch.
        end = run(HCKParameters.DOWNLOAD_RECENT_SPCOLLECT, "3.26.040.5.011",
                new NamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME, spa),
                new NamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME, spb));
        assertEquals(Boolean.TRUE, end.getNamedObject("SPCollectStatus"));
        assertEquals(Boolean.FALSE, end.getNamedObject("LogCollectStatus"));
        assertNotNull(end.getNamedObject("XmlReportName"));
        // The quoted text holds regex syntax. The formatted result, prefixed with SPA or SPB, is
        // used as a pattern: \w+ stands for any word, and the dot before zip matches any
        // character.
        SimpleDateFormat name = new SimpleDateFormat("'_" + SERIAL + "_\\w+_'MM-dd-yyyy_HH-mm-ss'_data.zip'");
        List<String> fetched = zipped(end, "SP.*_data\\.zip");
        // Only the two fetched SP zips match this pattern.
        assertEquals(2, fetched.size());
        assertTrue(fetched.get(0), fetched.get(0).matches("SPA" + name.format(spa)));
        assertTrue(fetched.get(1), fetched.get(1).matches("SPB" + name.format(spb)));
    }

    /** The cache that the test turns on, on an array whose caches are all off, is off again after it. */
    @Test
    public void cacheTurnedOnForTheTestIsRestoredAfterIt() throws Exception {
        // Builds the backend from the same parameters a run would use, but runs a single job from
        // its factory instead of a whole health check.
        HCKBackendData data = new HCKBackendData(HCKServiceExample.parameters(tmp.getRoot().getPath(), null));
        JobProcessor chain = new JobProcessor("cache", data.getFactory());
        chain.add(HCKFactoryJobs.CACHE_SETTINGS_TO_ON);
        chain.run();
        String cache = ArrayCli.run(new String[] {"-h", "127.0.0.1", "getcache"}, "navicli").out;
        // (?s) lets the dot cross line ends. The test fails if "Enabled" appears anywhere or if a
        // cache size begins with a non-zero digit.
        assertFalse(cache, cache.matches("(?s).*(Enabled|Cache Size =\\s+[1-9]).*"));
    }

    /** config/logCollectErrorMapping.xml: the first entry for the return code whose texts match, with its groups. */
    @Test
    public void logCollectResultsMapToMessageIds() {
        ErrorMappingConfiguration mapping = new ErrorMappingConfiguration();
        // Return code 0 with empty third text maps to no entry at all.
        assertNull(mapping.getErrorMessageInfo(new LogCollectResult(0, "Collected", "")));
        // The same code with a non-empty third text falls to the unknown-error id.
        assertEquals(List.of("HCK_LOG_COLLECT_UNKNOWN_ERROR"), List.of(mapping.getErrorMessageInfo(new LogCollectResult(0, "", "warning"))));
        // The captured groups follow the message id in the returned array.
        assertEquals(List.of("HCK_LOG_COLLECT_NOT_PRIVILEGED", "nasadmin", "root"), List.of(mapping.getErrorMessageInfo(new LogCollectResult(1,
                "collect_support_materials[1]: You must belong to the nasadmin or root primary group to run this script.", ""))));
        // Code 2 with this text has no specific entry, so it maps to the unknown error.
        assertEquals(List.of("HCK_LOG_COLLECT_UNKNOWN_ERROR"), List.of(mapping.getErrorMessageInfo(new LogCollectResult(2,
                "collect_support_materials[1]: Another instance of the script is already running.", ""))));
    }

    /** With no revision given, the array's own is checked. */
    @Test
    public void revisionGateRefusesReleasesBefore16() throws Exception {
        // The rewrite also brings back the original serial, since it starts from the unmodified
        // file.
        useArray("revision = 3.26.040.5.011", "revision = 2.15.005");
        try {
            // The refusal comes out of run as an exception rather than as an end event.
            run(HCKParameters.RECENT_SPCOLLECT_CHECK, null);
            fail("release 15 accepted");
        } catch (InvalidParameterException e) {
            assertEquals("FLARE 15 is not supported by this product", e.getMessage());
        }
        // An explicit revision overrides the array's own, so the same array passes the gate.
        assertFalse(names(run(HCKParameters.RECENT_SPCOLLECT_CHECK, "2.16.005")).isEmpty());
    }
}

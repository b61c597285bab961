package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapCrus;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapSp;
import com.emc.clariion.capdata.IssueManagement.ICapIssues;

import java.util.Vector;

/**
 * The FCO scans behind the report tokens FcoDiskScan, FcoFlareVersion and FcoEnclosures. Each scan
 * runs its tests on the array's disks, SPs or enclosures. A test writes a row in the section for
 * each problem it finds; a problem that the running software release already fixes is only
 * written as informational, when feature 512 asks for those. Each problem that is not fixed raises
 * the report's health to the test's level, and the disk tests also add a CAP issue when the report
 * generates issues.
 */
public class CheckFCO
{
    /** Vendor name of the ATA drives that the serial lists cover. */
    private static final String ATA_DRIVE_VENDOR = "ATA-MXTR";

    /** First LCC revision field of ATA enclosures that is up to date, as in "x.93". */
    private static final int ATA_LCC_CURRENT_REV = 93;

    /** Issue id of a disk on a replacement list (an offset the issue table leaves free). */
    private static final int ISSUE_DISK_ON_REPLACEMENT_LIST = ICapIssues.ISSUE_BASE_ID + 46;

    /**
     * Checks every disk of the array against the replacement lists of ATA drive serial numbers.
     * Rows: Disk, Rgrp, RgType, Vendor, Vers, Serial Num, Notes.
     */
    public static void Disks(HealthReport r, ReportEntry e)
    {
        // Without capture data there is nothing to scan: the section gets no rows and the health
        // stays as it was.
        Cap cap = r.getCap();

        if (cap == null || cap.getDisks() == null)
            return;

        // The tests are built once per scan; whether they carry CAP issue settings follows the
        // report's issue generation.
        FcoscanTest[] tests = diskTests(r.getGenIssues());
        FlareRevision rev = r.getFlareRevision();
        Vector disks = cap.getDisks();

        for (int i = 0; i < disks.size(); i++)
        {
            CapDisk d = (CapDisk)disks.get(i);

            // Empty slots in the disk list are skipped.
            if (d == null)
                continue;

            // Every test runs on every disk, so a disk on both the current and an earlier list
            // gets two rows and raises the health twice.
            for (int t = 0; t < tests.length; t++)
                note(r, tests[t], tests[t].Check(r, e, rev, d));
        }
    }

    /**
     * Checks the software release of each SP against the releases that the array's hardware
     * needs. Rows: SP, Vers, Notes.
     */
    public static void Flare(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null)
            return;

        FcoscanTest[] tests = flareTests();
        FlareRevision rev = r.getFlareRevision();
        // SP A is checked before SP B, and an SP the capture lacks is skipped. The L93 test reads
        // the whole array rather than the SP it is given, so both SPs get the same result.
        CapSp[] sps = { cap.getSpA(), cap.getSpB() };

        for (int i = 0; i < sps.length; i++)
        {
            if (sps[i] == null)
                continue;

            for (int t = 0; t < tests.length; t++)
                note(r, tests[t], tests[t].Check(r, e, rev, sps[i]));
        }
    }

    /**
     * Checks both LCCs of every enclosure. Rows: Enclosure/LCC, Vers, Serial Num, Notes.
     */
    public static void Enclosures(HealthReport r, ReportEntry e)
    {
        Cap cap = r.getCap();

        if (cap == null || cap.getCrus() == null)
            return;

        FcoscanEnclosureTest[] tests = enclosureTests();
        FlareRevision rev = r.getFlareRevision();
        Vector crus = cap.getCrus();

        for (int i = 0; i < crus.size(); i++)
        {
            // The list also holds resume data of the parts; only enclosures are checked here.
            if (!(crus.get(i) instanceof CapCrus))
                continue;

            for (int t = 0; t < tests.length; t++)
            {
                // Side A is always checked. Side B is checked only for tests marked to check each
                // side, which gives each LCC its own row.
                note(r, tests[t], tests[t].Check(r, e, rev, crus.get(i), FcoscanTest.SPA));

                if (tests[t].getTestEachSide())
                    note(r, tests[t], tests[t].Check(r, e, rev, crus.get(i), FcoscanTest.SPB));
            }
        }
    }

    /**
     * Only a problem that is not fixed raises the health; fixed problems and clean results leave
     * it as it is.
     */
    private static void note(HealthReport r, FcoscanTest test, int result)
    {
        if (result == FcoscanTest.HAS_PROBLEM)
            r.setHealth(test.getHealthLevel());
    }

    /**
     * One test per set of serial lists: the current lists and the earlier ones.
     */
    private static FcoscanTest[] diskTests(boolean issues)
    {
        FcoscanDiskSerialTest current = new FcoscanDiskSerialTest();
        current.setDiagCode("MXC");
        current.setFilterVendor(ATA_DRIVE_VENDOR);
        current.setFilterSerial(CheckFCO_MaxtorCurr_1.data);
        current.setFilterSerial(CheckFCO_MaxtorCurr_2.data);
        current.setFilterSerial(CheckFCO_MaxtorCurr_11.data);
        current.setFilterSerial(CheckFCO_MaxtorCurr_13.data);
        current.setRemediation("Replace the disk: its serial number is on the current replacement list for its drive family.");

        FcoscanDiskSerialTest earlier = new FcoscanDiskSerialTest();
        earlier.setDiagCode("MXP");
        earlier.setFilterVendor(ATA_DRIVE_VENDOR);
        earlier.setFilterSerial(CheckFCO_MaxtorPre_1.data);
        earlier.setFilterSerial(CheckFCO_MaxtorPre_4.data);
        earlier.setRemediation("Replace the disk: its serial number is on an earlier replacement list for its drive family.");

        FcoscanTest[] tests = { current, earlier };

        for (int t = 0; t < tests.length; t++)
        {
            // Both serial tests are major warnings. Their CAP settings stay unset unless the
            // report generates issues.
            tests[t].setHealthLevel(Health.MAJOR_WARNING);

            if (issues)
            {
                tests[t].setCapSeverity(ICapIssues.WARN);
                tests[t].setCapCategory(ICapIssues.CAT002.getIndex(), ICapIssues.CAT002.getName());
                tests[t].setCapIssueId(ISSUE_DISK_ON_REPLACEMENT_LIST);
            }
        }
        return tests;
    }

    /**
     * ATA enclosure LCCs at revision x.93 need release 19 patch 41 or a later base release.
     */
    private static FcoscanTest[] flareTests()
    {
        FcoscanFlareTest lcc93 = new FcoscanFlareTest()
            {
                public int Evaluate(Object o, Cap cap)
                {
                    Vector crus = cap.getCrus();

                    // A capture without an enclosure list has no problem to find.
                    for (int i = 0; crus != null && i < crus.size(); i++)
                    {
                        if (!(crus.get(i) instanceof CapCrus))
                            continue;

                        CapCrus enclosure = (CapCrus)crus.get(i);

                        // Only revision field 93 on either LCC of any ATA enclosure marks the
                        // array. Older revisions are left to the enclosure scan.
                        if (isAta(enclosure) &&
                            (lccRev(enclosure.getLccRevA()) == ATA_LCC_CURRENT_REV ||
                             lccRev(enclosure.getLccRevB()) == ATA_LCC_CURRENT_REV))
                            return FcoscanTest.HAS_PROBLEM;
                    }
                    return FcoscanTest.NO_PROBLEM_FOUND;
                }
            };
        lcc93.setDiagCode("L93");
        lcc93.setPassArrayToEvaluate();
        // The problem counts as fixed on release 19 from patch 41 and on any release from base 20.
        // It is then written only as informational, when feature 512 asks for it.
        lcc93.setFixedInPatch(19, 41);
        lcc93.setFixedInBase(20);
        lcc93.setAvailableFeature(512);
        lcc93.setHealthLevel(Health.MINOR_WARNING);
        lcc93.setRemediation("ATA enclosure LCCs at revision 9.3 need base software release 19 patch 41 or later: update the array software.");

        return new FcoscanTest[] { lcc93 };
    }

    /**
     * ATA enclosure LCCs below revision x.93, each side on its own row.
     */
    private static FcoscanEnclosureTest[] enclosureTests()
    {
        FcoscanEnclosureTest ataLcc = new FcoscanEnclosureTest()
            {
                public int Evaluate(Object o, int side)
                {
                    // Enclosures passes only CapCrus entries, so the cast holds.
                    CapCrus enclosure = (CapCrus)o;
                    String rev = (side == FcoscanTest.SPA) ? enclosure.getLccRevA() : enclosure.getLccRevB();
                    int field = lccRev(rev);

                    // A field of -1 (no readable revision) is not flagged. With "5.52" the field
                    // is 52, below 93, so that side is flagged; "9.93" is left to the L93 test.
                    if (isAta(enclosure) && field >= 0 && field < ATA_LCC_CURRENT_REV)
                        return FcoscanTest.HAS_PROBLEM;

                    return FcoscanTest.NO_PROBLEM_FOUND;
                }
            };
        ataLcc.setDiagCode("LCC");
        ataLcc.setTestEachSide();
        ataLcc.setSubpart("LCC");
        ataLcc.setHealthLevel(Health.MINOR_WARNING);
        ataLcc.setRemediation("Update the firmware of this ATA enclosure LCC to revision 9.3 or later.");

        return new FcoscanEnclosureTest[] { ataLcc };
    }

    private static boolean isAta(CapCrus enclosure)
    {
        return enclosure.getEnclosureType().endsWith("ATA");
    }

    /**
     * The second dotted field of an LCC revision, e.g. 52 for "5.52"; -1 when there is none or
     * it is not a number, e.g. for "Unknown".
     */
    private static int lccRev(String rev)
    {
        if (rev == null)
            return -1;

        // Only the second field counts: "9.93" gives 93, "5.52.1" gives 52, and "5" has one field
        // and gives -1.
        String[] parts = rev.trim().split("\\.");

        try
        {
            return parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
        }
        catch (NumberFormatException ex)
        {
            return -1;
        }
    }
}

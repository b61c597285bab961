/*
 * Decides whether one CapDisk should be flagged and, if so, writes a report row and possibly a CAP
 * issue about it. Check first runs the base FcoscanTest check without reporting, then Evaluate. It
 * stops as soon as the promoted result becomes NO_PROBLEM_FOUND. A disk that gets through is then
 * narrowed by optional vendor, firmware and size filters, and any of them can turn the result into
 * NO_PROBLEM_FOUND. Only then does Report fill the %b, %g, %v, %f and %s placeholders and pass the
 * columns to the inherited Report.
 */
package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * FcoscanDiskTest is a specialized test of disks.
 */

public class FcoscanDiskTest extends FcoscanTest {
    private String      vendor       = null;
    /**
     * Revisions added by setFilterFirmware; null means no firmware filter, otherwise a disk must
     * match at least one entry, ignoring case.
     */
    private ArrayList   firmwares    = null;
    /**
     * The default range 0..-1 is empty, which leaves the capacity filter off.
     */
    private int         low_capacity  = 0;
    private int         high_capacity = -1;
    
    public
    FcoscanDiskTest()
    {
        super();
        setCapProblem ("Disk %b (rg %g) (vendor %v firmware %f serial %s) may require attention.");
    }
    
    public void
    setFilterVendor (String vendor)
    {
        this.vendor = vendor;
    }
    
    public void
    setFilterFirmware (String firmware)
    {
        if (this.firmwares==null)
        {
            this.firmwares = new ArrayList();
        }
        this.firmwares.add(firmware);
    }
    
    public void
    setFilterCapacity (int low_capacity, int high_capacity)
    {
        // Both bounds are inclusive: (100, 200) keeps disks sized 100 through 200 and drops one of
        // 250, while a low bound above the high bound turns the filter off.
        this.low_capacity  = low_capacity;
        this.high_capacity = high_capacity;
    }

/**
 * Evaluates, then reports (if indicated).
 */
public int
Check (HealthReport report,
       ReportEntry  entry,
       FlareRevision flare_rev,
       Object       o)
{
    return Check (report, entry, flare_rev, o, true);
}

public int
Check (HealthReport  report,
       ReportEntry   entry,
       FlareRevision flare_rev,
       Object        o,
       boolean       generate_outward_report)
{
    int rc = FcoscanTest.NO_RESULT;
    if ( !(o instanceof CapDisk) )
    {
        return FcoscanTest.NO_RESULT;
    }
    
    // do base tests
    rc = resultPromote (rc, super.Check(report, entry, flare_rev, o, false));
    // resultPromote lets NO_PROBLEM_FOUND win over every other result, so a base check that rules
    // the test out ends it here, before the cast.
    if  ( rc == FcoscanTest.NO_PROBLEM_FOUND )
    {
        return rc;
    }
    
    // do local tests
    rc = resultPromote (rc, Evaluate(o));
    if  ( rc == FcoscanTest.NO_PROBLEM_FOUND )
    {
        return rc;
    }
    
    CapDisk d = (CapDisk )o;
    
    // filters
    if ( this.vendor != null )
    {
        if ( !this.vendor.equalsIgnoreCase(d.getDriveVendor()) )
        {
            return FcoscanTest.NO_PROBLEM_FOUND;
        }
    }
    if ( this.firmwares != null )
    {
        boolean found_firmware = false;
        int size = this.firmwares.size();
        for(int i = 0;  i < size; i++)
        {
            if ( ((String)this.firmwares.get(i)).equalsIgnoreCase(d.getRevision()) )
            {
                found_firmware = true;
                break;
            }
        }
        if ( !found_firmware )
        {
            return FcoscanTest.NO_PROBLEM_FOUND;
        }
    }
    if ( this.low_capacity <= this.high_capacity )
    {
        if ( (d.getSize() < this.low_capacity) || (d.getSize() > this.high_capacity) )
        {
            return FcoscanTest.NO_PROBLEM_FOUND;
        }
    }
    
    // Passing false returns the result without a row; even with true, the inherited Report writes
    // nothing unless the result is reportable.
    if ( generate_outward_report )
    {
        Report (rc, report, entry, d);
    }
    return rc;
}


/**
 * Parameterized report.
 */
public void
Report (int           rc,
        HealthReport  report,
        ReportEntry   entry,
        CapDisk       d)
{
    Cap cap = report.getCap();
    // The radix decides how Util.getBed formats the disk location for both the %b placeholder and
    // the first column.
    int format_radix = report.getFormatDecimal() ? 10 : 16;
    
    Hashtable replacements = new Hashtable();
    replacements.put (new Character('b'), Util.getBed      (d, format_radix));
    replacements.put (new Character('g'), d.getRaidGroupID ());
    replacements.put (new Character('v'), d.getDriveVendor ());
    replacements.put (new Character('f'), d.getRevision    ());
    replacements.put (new Character('s'), d.getSerialNumber());
    
    Report
    (
        rc, cap, entry, "Disk", Util.getBed(d, format_radix),
        Util.getRg(d), Util.getRgType(d, report),
        d.getDriveVendor(), d.getRevision(), d.getSerialNumber(),
        replacements
    );
}

} // end of class FcoscanDiskTest

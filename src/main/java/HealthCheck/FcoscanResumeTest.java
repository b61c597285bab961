/*
 * Checks one CapCrusResume record and reports it as an LCC entry when it is flagged. Check runs
 * the base FcoscanTest check without reporting, then Evaluate, and stops whenever the promoted
 * result becomes NO_PROBLEM_FOUND. It then drops records whose EMC part number differs from the
 * optional filter. Report builds a short label from the component names, fills %b, %p and %s in
 * the problem template and passes the columns to the inherited Report.
 */
package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapCrusResume;

import java.util.Hashtable;

/**
 * FcoscanResumeTest is a specialized test of enclosure resume data.
 */
public class FcoscanResumeTest extends FcoscanTest {
    /**
     * Compared with String.equals, so case matters; null turns the part filter off.
     */
    private String   emc_part = null;
    
public
FcoscanResumeTest()
{
    super();
    setCapProblem ("LCC %b (part %p, serial %s) may require attention.");
}


public void
setFilterEmcPart (String emc_part)
{
    this.emc_part = emc_part;
}

/**
 * Evaluates, then reports (if indicated).
 */
public int
Check (HealthReport report,
       ReportEntry entry,
       FlareRevision flare_rev,
       Object o)
{
    return Check (report, entry, flare_rev, o, true);
}

public int
Check (HealthReport  report,
       ReportEntry   entry,
       FlareRevision flare_rev,
       Object o,
       boolean       generate_outward_report)
{
    int rc = FcoscanTest.NO_RESULT;
    if ( !(o instanceof CapCrusResume) )
    {
        return FcoscanTest.NO_RESULT;
    }
    
    // do base tests
    rc = resultPromote (rc, super.Check(report, entry, flare_rev, o, false));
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
    
    CapCrusResume r = (CapCrusResume )o;
    
    // filters
    if ( this.emc_part != null )
    {
        if ( !this.emc_part.equals(r.getEMCPartNum()) )
        {
            return FcoscanTest.NO_PROBLEM_FOUND;
        }
    }
    
    if ( generate_outward_report )
    {
        Report (rc, report, entry, r);
    }
    return rc;
}


/**
 * Parameterized report.
 */
public void
Report (int          rc,
        HealthReport report,
        ReportEntry  entry,
        CapCrusResume  r)
{
    Cap cap = report.getCap();
    
    Hashtable replacements = new Hashtable();
    
    String major = r.getMajorCompName();
    String minor = r.getSubCompName();
    
    // For example "Bus 0 Enclosure 1" and "LCC A" become "Bus0 Enc1" and "LccA", giving the label
    // "Bus0 Enc1 LccA"; only the first occurrence of each word is shortened.
    major = major.replaceFirst("Enclosure ","Enc").replaceFirst("Bus ","Bus");
    minor = minor.replaceFirst("LCC ","Lcc");
    String lcc = major + " " + minor;
    
    replacements.put (new Character('b'), lcc);
    replacements.put (new Character('p'), r.getEMCPartNum   ());
    // The template's %s takes the EMC serial, while the report column below shows the vendor
    // serial.
    replacements.put (new Character('s'), r.getEMCSerialNum ());
    
    Report
    (
        rc, cap, entry, "Storage Processor", lcc, "", "",
        "",
        r.getVendorSerialNum(),
        "",
        replacements
    );
}
} // end of FcoscanResumeTest

package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapSp;

import java.util.Hashtable;

/**
 * FcoscanFlareTest is a specialized test of base flare.
 */
public class FcoscanFlareTest extends FcoscanTest {
    private int     major = -1;
    private int     min_minor = 0;
    /**
     * Defaults with min_minor above max_minor keep the release filter off until setFilterRelease
     * is called.
     */
    private int     max_minor = -1;
    private boolean passArrayToEvaluate = false;
    
public
FcoscanFlareTest()
{
    super();
    setCapProblem ("Array is running base software release %v.");
}

/**
 * The minor range is inclusive, and the filter only applies when major > 0 and min_minor <=
 * max_minor.
 */
public void
setFilterRelease (int major, int min_minor, int max_minor)
{
    this.major     = major;
    this.min_minor = min_minor;
    this.max_minor = max_minor;
}

public void
setPassArrayToEvaluate ()
{
    this.passArrayToEvaluate = true;
}

/**
 * Evaluate (Object o, Cap cap) is where each SP test will be evaluated.
 * Called once per SP. (This method should not perform any reporting.)
 * Only called instead of Evaluate(Object) when setPassArrayToEvaluate() was used.
 * This method returns an int for the evaluated result.
 * Defaults to no result.
 */
public int
Evaluate (Object o, Cap cap)
{
    return FcoscanTest.NO_RESULT;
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
       Object        o,
       boolean       generate_outward_report)
{
    int rc = FcoscanTest.NO_RESULT;
    if ( !(o instanceof CapSp) )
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
    if ( this.passArrayToEvaluate )
    {
        rc = resultPromote (rc, Evaluate(o, report.getCap()));
    }
    else
    {
        rc = resultPromote (rc, Evaluate(o));
    }
    if  ( rc == FcoscanTest.NO_PROBLEM_FOUND )
    {
        return rc;
    }
    
    CapSp sp = (CapSp )o;
    
    // product and platform filter
    String revision = sp.getRevision();
    // A missing revision gives NO_RESULT rather than ending the check as a pass.
    if ( revision == null )
    {
        return FcoscanTest.NO_RESULT;
    }
    FlareRevision flare = new FlareRevision (revision);
    int platform  = flare.getPlatform();
    // FlareRevision leaves the platform at -1 when the string does not parse, so unparseable
    // revisions are passed over here.
    if ( platform <= 0 )
    {
        return FcoscanTest.NO_PROBLEM_FOUND;
    }
    int product   = flare.getProduct();
    // Only revisions whose first field is 2 are checked; all others count as no problem.
    if ( product != 2 )
    {
        return FcoscanTest.NO_PROBLEM_FOUND;
    }
    
    // looking for a particular release (or range)     
    if ( this.major > 0 )
    {
        // Example: setFilterRelease(26, 0, 9) flags revisions with major 26 and minor 0 through 9.
        if ( this.min_minor <= this.max_minor )
        {
            int     major = flare.getMajor();
            if ( major == this.major )
            {
                int minor = flare.getMinor();
                if ( (minor >= this.min_minor) && (minor <= this.max_minor) )
                {
                    rc = resultPromote (rc, FcoscanTest.HAS_PROBLEM);
                }
            }
        }
    }

    // Report only writes when the result is reportable, so a release outside the range, with rc
    // still NO_RESULT, writes nothing.
    if ( generate_outward_report )
    {
        Report (rc, report, entry, sp);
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
        CapSp        sp)
{
    Cap cap = report.getCap();
    
    Hashtable replacements = new Hashtable();
    replacements.put (new Character('s'), sp.getSerialNumber ());
    replacements.put (new Character('v'), sp.getRevision     ());
    
    Report
    (
        rc, cap, entry, null, "SP" + String.valueOf(sp.getSpId()), "", "",
        "", sp.getRevision(), "", replacements
    );
}

} // end of FcoscanFlareTest

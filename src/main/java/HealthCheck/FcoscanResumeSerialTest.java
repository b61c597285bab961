/*
 * Flags enclosure resume records whose vendor serial number appears in any configured serial
 * group. The inherited FcoscanResumeTest.Check runs first without reporting and covers the base
 * test, Evaluate and the EMC part filter; Evaluate then runs again here. A record that is not
 * ruled out is reported only when its serial matches.
 */
package HealthCheck;

import com.emc.clariion.capdata.CapCrusResume;

import java.util.ArrayList;

/**
 * FcoscanResumeSerialTest is a specialized test of enclosure resume data.
 */
public class FcoscanResumeSerialTest extends FcoscanResumeTest {
    /**
     * Each entry is a String array added by setFilterSerial; Check reads the list without a null
     * test, so at least one group is expected before checking.
     */
    private ArrayList serials = null;
    
public
FcoscanResumeSerialTest()
{
    super();
}


public void
setFilterSerial (String serial[])
{
    if ( this.serials == null )
    {
        this.serials = new ArrayList();
    }
    this.serials.add(serial);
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
    String serial = r.getVendorSerialNum();
    int size = this.serials.size();
    boolean match = false;
    for(int i = 0; i < size; i++)
    {
        String s[] = (String []) this.serials.get(i);
        if ( Util.inList(serial, s) )
        {
             match = true;
             break;
        }
    }
    if ( match )
    {
        // Promotion gives HAS_PROBLEM when rc is NO_RESULT, but HAS_PROBLEM_FIXED_IN_FLARE when rc
        // was NO_RESULT_FIXED_IN_FLARE.
        rc = resultPromote (rc, FcoscanTest.HAS_PROBLEM);
        if ( generate_outward_report )
        {
            Report (rc, report, entry, r);
        }
        return rc;
    }
    return rc;
}


} // end of FcoscanResumeSerialTest

package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapCrus;

import java.util.Hashtable;

/**
 * FcoscanEnclosureTest is a specialized test of enclosures.
 */
public class FcoscanEnclosureTest extends FcoscanTest {
    private boolean  test_each_side = false;
    /**
     * Null means rows show the shortened enclosure name with no side suffix.
     */
    private String   subpart = null;
    
public
FcoscanEnclosureTest()
{
    super();
    setCapProblem ("%u %p (revision %r serial %s) may require attention.");
}

/**
 * Sets operation mode to always test enclosures in pairs, one
 * test for each side of the enclosure backplane.  Can use
 * getTestEachSide() to determine whether a particular Enclosure
 * should be tested for a particular side of the backplane.
 * Also enables Evaluate(Object, int) instead of Evaluate(Object).
 */
public void
setTestEachSide ()
{
    test_each_side = true;
}
   

/**
 * Sets operation mode to append a suffix indicating which side of
 * the backplane is being reported on. The suffix will be a string
 * (passed to setSubpart) plus "A" or "B" for the specific side.
 * If this is not called, enclosures being reported on will be
 * reported as is.
 */
public void
setSubpart (String subpart)
{
    this.subpart = subpart;
}

/**
 * Returns whether each side of the backplane is tested separately.
 */
public boolean
getTestEachSide ()
{
    return test_each_side;
}


/**
 * Evaluate (Object enclosure, int backplane_side) is where each
 * enclosure test will be evaluated.
 * Called once per backplane when test_each_side mode is enabled.
 * (This method should not perform any reporting.)
 * If test_each_side is not set, this method will never be called.
 * This method returns an int for the evaluated result.
 * Defaults to no result.
 */
public int
Evaluate (Object enclosure, int backplane_side)
{
    return FcoscanTest.NO_RESULT;
}

/**
 * Evaluates, then reports (if indicated).
 */
public int
Check (HealthReport  report,
       ReportEntry   entry,
       FlareRevision flare_rev,
       Object        enclosure,
       int           backplane_side)
{
    return Check (report, entry, flare_rev, enclosure, backplane_side, true);
}

/**
 * Unlike the other tests, this Check has no Report gate on generate_outward_report; it always
 * reports a problem result.
 */
public int
Check (HealthReport  report,
       ReportEntry   entry,
       FlareRevision flare_rev,
       Object        enclosure,
       int           backplane_side,
       boolean       generate_outward_report)
{
    int rc = FcoscanTest.NO_RESULT;
    if ( !(enclosure instanceof CapCrus) )
    {
        return FcoscanTest.NO_RESULT;
    }
    
    // do base tests
    rc = resultPromote (rc, super.Check (report, entry, flare_rev, enclosure, false));
    if ( rc == FcoscanTest.NO_PROBLEM_FOUND )
    {
        return rc;
    }
    
    // do local tests
    if ( this.test_each_side )
    {
        rc = resultPromote (rc, Evaluate (enclosure, backplane_side));
    }
    else
    {
        rc = resultPromote (rc, Evaluate (enclosure));
    }
    if ( rc == FcoscanTest.NO_PROBLEM_FOUND )
    {
        return rc;
    }
    
    // report (if there's a problem)
    Report (rc, report, entry, (CapCrus )enclosure, backplane_side);
    return rc;
}


/**
 * Parameterized report.
 */
public void
Report (int          rc,
        HealthReport report,
        ReportEntry  entry,
        CapCrus      enclosure,
        int          backplane_side)
{
    Cap cap = report.getCap();
    
    Hashtable replacements = new Hashtable();
    
    String remdiation_substitution = "";
    String report_column_substitution = "";
    {
        // Shorten the enclosure and bus labels of the name.
        String naString = enclosure.getName();
        // Example: "Bus 0 Enclosure 1" becomes "Bus0 Enc1"; only the first occurrence of each
        // label is shortened.
        naString = naString.replaceFirst("Enclosure ", "Enc");
        naString = naString.replaceFirst("Bus ", "Bus");
        if( this.subpart==null ){
        	remdiation_substitution = naString;
        	report_column_substitution = naString;
        }else if( backplane_side == FcoscanTest.SPA ){
        	remdiation_substitution = naString + " " + this.subpart + "A";
        	report_column_substitution = naString + " " + this.subpart + "A";
        }else{
        	remdiation_substitution = naString + " " + this.subpart + "B";
        	report_column_substitution = naString + " " + this.subpart + "B";
        }
    }
    
    String sp_serial = null;
    String sp_rev = null;
    String sp_abs = null;
    // The same rule applies here: any side that is not SPA uses the B LCC serial and revision.
    if( backplane_side == FcoscanTest.SPA ){
    	sp_serial = enclosure.getLccSerialA();
    	sp_rev = enclosure.getLccRevA();
    	sp_abs = "A";
    }else{
    	sp_serial = enclosure.getLccSerialB();
    	sp_rev = enclosure.getLccRevB();
    	sp_abs = "B";
    }
    
    replacements.put (new Character('b'), remdiation_substitution);
    replacements.put (new Character('p'), sp_abs);
    replacements.put (new Character('r'), sp_rev);
    replacements.put (new Character('s'), sp_serial);
    // With no subpart set this value is empty, so a template containing %u is given an empty string
    // when Report substitutes it.
    replacements.put (new Character('u'), this.subpart == null ? "" : this.subpart);
	
    // A null prefix makes the CAP object just the enclosure column text.
    Report
    (
    	rc, cap, entry, null, report_column_substitution, "", "",
    	sp_rev, sp_serial, "", replacements
    );
    
}
} // end of class FcoscanEnclosureTest

package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.IssueManagement.Category;
import com.emc.clariion.svcframework.Framework;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Describes one test, including documentation of how to fix the related problem
 * if discovered and other information such as whether the problem has been fixed
 * in a particular FLARE release, special requirements need to report the problem,
 * etc. This class is extended by specific FcoscanXxxTest classes that support
 * specific types of subjects.
 */


public class FcoscanTest {
    /**
     * Results are ordered for resultPromote; NO_PROBLEM_FOUND is the strongest and makes a check
     * stop early.
     */
    public static final int NO_RESULT                 = 1;
    public static final int NO_RESULT_FIXED_IN_FLARE  = 2;
    public static final int HAS_PROBLEM              = 3;
    public static final int HAS_PROBLEM_FIXED_IN_FLARE= 4;
    public static final int NO_PROBLEM_FOUND          = 5;
    
    public static final int SPA = 1;
    public static final int SPB = 2;
    
    private String   diag_code;        // diagnostic code shown in the report row
    private String   remediation;      // what to do, best practice, etc.
    private String   primus_cases;     // KB primus cases
    private String   fco_cases;        // FCOs
    private String   cap_severity;     // CAP issue severity
    private String   cap_problem;      // The CAP problem verbiage if warrented
    private Category cap_category;     // The CAP Issue.Category
    private int      cap_id;           // The CAP Issue Id number
    
    /**
     * Each entry encodes base*1000+minor, so minor values must stay below 1000; a minor of 0 marks
     * a whole-base fix.
     */
    private ArrayList fix_releases = null;// ArrayList of each (major*1000)+minor release
    /**
     * Feature 16 is available by default, which allows the diag code column in report rows.
     */
    private int      Features     = 16;// feature availability
    private int      Restrictions = 0;
    private int      health = Health.FAILURE;   
    private boolean  default_fail = false;
    private boolean  inhibit_report = false;
  /**
   * Tells if the result should be considered final.  E.g.,
   * no point requesting revision info if that result is already available.
   */
  public boolean
  resultTerminal (int result)
  {
      // The NO_RESULT variants are not final and may still be promoted by later tests.
      return ((result==HAS_PROBLEM)           ||
              (result==HAS_PROBLEM_FIXED_IN_FLARE) ||
              (result==NO_PROBLEM_FOUND));
  }

  /**
   * True if has problem, or if has problem fixed in flare and feature 512
   * is both enabled in the framework and available for this test.
   */
  public boolean
  resultReportable (int result)
  {
      // HAS_PROBLEM_FIXED_IN_FLARE is only shown when feature 512 is both on globally and
      // available to this test.
      boolean ok =
         ((result==HAS_PROBLEM) ||
          (   
           (result==HAS_PROBLEM_FIXED_IN_FLARE) && 
           Framework.hasFeature (512) &&
           featureAvailable(512)
          )
         );
      return ok;
  }

  /** 
   * Promotion rules. NO_RESULT yields to the other result; equal results stay;
   * NO_PROBLEM_FOUND wins over anything else; any other mix gives
   * HAS_PROBLEM_FIXED_IN_FLARE.
   */
  public static int
  resultPromote (int r1, int r2)
  {
      int p;
      // Example: (NO_RESULT, HAS_PROBLEM) gives HAS_PROBLEM, and (HAS_PROBLEM,
      // NO_RESULT_FIXED_IN_FLARE) gives HAS_PROBLEM_FIXED_IN_FLARE.
      if ( r1 == FcoscanTest.NO_RESULT )
      {
          p = r2;
      }
      else if ( r2 == FcoscanTest.NO_RESULT )
      {
          p = r1;
      }
      else if ( r1 == r2 )
      {
          p = r1;
      }
      else if ( (r1 == FcoscanTest.NO_PROBLEM_FOUND) || (r2 == FcoscanTest.NO_PROBLEM_FOUND) )
      {
          p = FcoscanTest.NO_PROBLEM_FOUND;
      }
      else if ( (r1 == FcoscanTest.HAS_PROBLEM_FIXED_IN_FLARE) || (r2 == FcoscanTest.HAS_PROBLEM_FIXED_IN_FLARE) )
      {
          p = FcoscanTest.HAS_PROBLEM_FIXED_IN_FLARE;
      }
      else
      {
          p = FcoscanTest.HAS_PROBLEM_FIXED_IN_FLARE;
      }
      return p;
  }

public
FcoscanTest ()
{
  
}

/**
 * Sets the diag code for the test. This is required for any test that
 * produces output.
 */
public void
setDiagCode (String diag_code)
{
    this.diag_code = diag_code;
}

/**
 * Sets the recommended actions for this problems. The suggested format
 * of a remediation message is as follows:
 * <br/>
 * If the problem can be corrected by non-EMC personnel, one sentence to
 * describe how to correct the problem. Otherwise, two sentences: one to
 * describe what breaks because of the problem, and the other to say that
 * the problem cannot be corrected by non-EMC personnel.
 * <br/>
 * If non-EMC personnel should perform the update, two styles of 
 * remediation messages can be acceptable. The text should first break 
 * down into two parts: 
 * <br/>
 * part 1: summary (e.g. understand the system requirement before 
 * upgrade/replacement).
 * <br/>
 * part 2: installation overview (e.g. download the new hardware, 
 * download the new software, etc.).
 * <br/>
 * One style of remediation messages advises to check system 
 * requirements, download New___ Rev.__ from EMC Powerlink, and 
 * contact support if there are any questions.
 * <br/>
 * The other style of remediation messages describes the steps to 
 * install. E.g. back up the array, check the system requirements, 
 * get the new ___ revision from FTP download, install ___, verify 
 * the upgrade, register the software upgrade, publish the result, 
 * contact EMC if anything fails.
 */
public void
setRemediation (String remediation)
{
    this.remediation = remediation;
}

/**
 * Sets the knowledgebase article reference(s) cited in the remediation.
 */
public void
setPrimusCases (String primus_cases)
{
    this.primus_cases = primus_cases;
}

/**
 * Sets the FCO reference(s) cited in the remediation.
 */
public void
setFcoCases (String fco_cases)
{
    this.fco_cases = fco_cases;
}

/**
 * Set the key-able text that describes this problem. This field should make
 * it is easy to search within a spread-sheet of issues. A '%' character followed
 * by certain letters provides value substitution. For example, %b will be replaced
 * with the disk name.
 */
public void
setCapProblem (String cap_problem)
{
    this.cap_problem = cap_problem;
}

/**
 * Set the CAP issue severity. CAP issues are only added when this is set.
 */
public void
setCapSeverity (String cap_severity)
{
    this.cap_severity = cap_severity;
}

/**
 * Set the CAP issue category id and name.
 */
public void
setCapCategory (int category_id, String category_name)
{
    this.cap_category = new Category (category_id, category_name);
}

/**
 * Set the CAP issue id number.
 */
public void
setCapIssueId (int cap_id)
{
    this.cap_id = cap_id;
}


/**
 * Requires the given feature bits to be present in the framework feature
 * level; otherwise the test finds no problem.
 */
public void
setRequiredFeature (int feature)
{
    // Bits accumulate; every required bit must be set in the framework feature level, not just one
    // of them.
    this.Restrictions |= feature;
}

/**
 * Marks the given feature bits as available for this test.
 */
public void
setAvailableFeature (int feature)
{
    this.Features |= feature;
}

/**
 * Sets the health level associated with this test. Does not affect testing.
 */
public void
setHealthLevel (int health)
{
    this.health = health;
}

/**
 * Prevent this test from generating any report row or CAP issue.
 */
public void
setInhibitReport ()
{
    this.inhibit_report = true;
}

/**
 * Tell what flare base release the problem is fixed in. If called
 * multiple times, then there are multiple fixed-in releases for different
 * base releases.
 */
public void
setFixedInBase (int base_minor)
{
    if ( this.fix_releases == null )
    {
        this.fix_releases = new ArrayList();
    }
    // Example: setFixedInBase(26) stores 26000, meaning every revision with major 26 counts as
    // fixed.
    this.fix_releases.add ( new Integer (base_minor*1000) );
}

/**
 * Tell what flare patch the problem is fixed in. If called
 * multiple times, then there are multiple fixed-in releases for different
 * base releases.
 */
public void
setFixedInPatch (int base_minor, int patch_minor)
{
    if ( this.fix_releases == null )
    {
        this.fix_releases = new ArrayList();
    }
    // Example: setFixedInPatch(26, 12) stores 26012, meaning major 26 with a minor of at least 12.
    this.fix_releases.add ( new Integer (base_minor*1000 + patch_minor) );
}

/**
 * Makes the base check report a problem by default: HAS_PROBLEM, or
 * HAS_PROBLEM_FIXED_IN_FLARE when the given revision already has the fix.
 */
public void
setDefaultFail ()
{
    this.default_fail = true;
}

/**
 * Returns the health level.
 */
public int
getHealthLevel()
{
    return this.health;
}

/**
 * Returns the diagnostic code or null if not set.
 */
public String
getDiagCode ()
{
    return this.diag_code;
}

/**
 * Returns true if the indicated feature is available.
 */
public boolean
featureAvailable (int feature)
{
    return (Features & feature) != 0;
}

/**
 * Evaluate (Object o) is where each SP test will be evaluated. Called once per SP.
 * (This method should not perform any reporting.)
 * This method returns an int for the evaluated result and defaults to no result.
 */
public int
Evaluate (Object o)
{
    return FcoscanTest.NO_RESULT;
}

/**
 * Evaluates, then reports (if indicated).
 */
public int
Check (HealthReport report,
       ReportEntry  entry,
       FlareRevision the_rev,
       Object       o)
{
    return Check (report, entry, the_rev, o, true);
}

public int
Check (HealthReport  report,
       ReportEntry  entry,
       FlareRevision the_rev,
       Object       o,
       boolean      generate_outward_report)
{
    // do base tests / final feature test
    if ( this.Restrictions != 0 )
    {
        // Example: Restrictions 0x6 with a feature level of 0x2 fails, because bit 0x4 is missing.
        if ( this.Restrictions != (Framework.getFeatureLevel() & this.Restrictions) )
        {
            // required features are not present
            return FcoscanTest.NO_PROBLEM_FOUND;
        }
    }
    
    // A test with no remediation text or citations is skipped unless reports are inhibited or
    // feature 0x4000 (16384) is available to it or enabled globally.
    if  ( (this.primus_cases==null) && (this.fco_cases==null) &&
          (this.remediation==null) &&
          !this.inhibit_report && ((this.Features & 0x4000)==0) &&
                    !Framework.hasFeature (16384)
        )
    {
        // don't check reported status for undocumented problems
        // oh, unless that's all we're looking for...
        return FcoscanTest.NO_PROBLEM_FOUND;
    }
    
    // Default-fail tests never return a NO_RESULT variant; a null revision is treated as not
    // fixed.
    if ( this.default_fail )
    {
        if ( the_rev == null )
        {
            return FcoscanTest.HAS_PROBLEM;
        }
        else if ( fixedInFlare (the_rev.getMajor(), the_rev.getMinor()) )
        {
            return FcoscanTest.HAS_PROBLEM_FIXED_IN_FLARE;
        }
        else
        {
            return FcoscanTest.HAS_PROBLEM;
        }
    }
    
    if ( the_rev == null )
    {
        return FcoscanTest.NO_RESULT;
    }
    
    if ( fixedInFlare (the_rev.getMajor(), the_rev.getMinor()) )
    {
        return FcoscanTest.NO_RESULT_FIXED_IN_FLARE;
    }
    else
    {
        return FcoscanTest.NO_RESULT;
    }
}
/**
 * Returns whether the flare or higher has a mentionable fix, assuming a problem
 * is detected. If there's no fix at all, then returns false. If it's fixed, then
 * return true.
 */
public boolean
fixedInFlare (int base, int minor)
{
    if ( this.fix_releases == null )
    {
        return false;
    }
    
    // Entries are checked in the order they were added, and the first entry that decides returns
    // at once.
    for(int i = 0, s = this.fix_releases.size(); i < s; i++)
    {
        int check_release = ((Integer )(this.fix_releases.get(i))).intValue();
        int   check_base  = (check_release/1000);        
        int   check_minor = (check_release%1000);
        if ( (base == check_base) && (minor >= check_minor) )
        {
            return true;
        }
        if ( (base == check_base) && (minor < check_minor) )
        {
            return false; // below the fix for this base
        }
        // Example: a whole-base fix of 26000 also covers majors 27 and up, unless an earlier entry
        // for that exact major already returned false.
        if ( (base >= check_base) && (check_minor == 0) )
        {
            return true;
        }
    }
    return false;
}

/**
 * Get remediation text (and possibly citations).
 */

private String
get_remediation (boolean long_citations)
{
    String remediation = "";
    if ( this.remediation != null )
    {
        remediation = this.remediation + " ";
    }
    
    if ( this.fco_cases != null )
    {
        if ( long_citations )
        {
            // Long citations, used for CAP issues, add "See "; short ones are used in report rows.
            remediation = remediation + "See ";
        }
        remediation = remediation + "FCO " + this.fco_cases;
    }
    if ( this.primus_cases != null )
    {
        if ( this.fco_cases != null)
        {
            remediation = remediation + ", ";
        }
        else if ( long_citations )
        {
            remediation = remediation + "See ";
        }
        remediation = remediation + "EMC Knowledgebase article " + this.primus_cases;
    }
    if ( (this.fco_cases!=null) || (this.primus_cases!=null) )
    {
        remediation = remediation + ".";
    }
    return remediation;
}

/**
 * Parameterized report. Columns c1..c6 are padded to fixed positions in the
 * report row, followed by the diag code (if enabled) and the remediation text.
 * A CAP issue is added for HAS_PROBLEM results when a severity is set.
 */
public void
Report (int rc,
        Cap cap,
        ReportEntry entry,
        String prefix,
        String c1,
        String c2,
        String c3,
        String c4,
        String c5,
        String c6,
        Hashtable replacements)
{
    if ( this.inhibit_report )
    {
        return;
    }
    if ( !resultReportable (rc) )
    {
        return;
    }
    // Util.pad widens the row so each column starts at a fixed position: 8, 13, 21, 32, 37 and 52,
    // then 59 for the diag code.
    String row = Util.pad (c1,  ' ', 8);
    row = Util.pad (row + c2,  ' ', 13);
    row = Util.pad (row + c3,  ' ', 21);
    row = Util.pad (row + c4,  ' ', 32);
    row = Util.pad (row + c5,  ' ', 37);
    row = Util.pad (row + c6,  ' ', 52);
    if ( Framework.hasFeature (16) && featureAvailable(16) )
    {
        row = Util.pad (row + this.diag_code, ' ', 59);
    }
    // Results already fixed in the running release show an informational note in place of the
    // remediation.
    if ( rc==HAS_PROBLEM_FIXED_IN_FLARE )
    {
        entry.addData (row + "Informational. (Flare up-to-rev)");
    }
    else
    {
        entry.addData (row + get_remediation(false));
    }
    
    String cap_problem = this.cap_problem;
    if ( (replacements != null) && (cap_problem != null) )
    {
        Object key[] = replacements.keySet().toArray();
        for(int i = 0; i < key.length; i++)
        {
            Character c = (Character )key[i];
            String value = (String) replacements.get(c);
            // Each key is used as a regex and each value as a replacement string, so a '$' or '\'
            // in a value is read specially, and a null value would fail here.
            cap_problem = cap_problem.replaceAll ("%" + c, value);
        }
    }
    
    // A CAP issue needs a severity and a plain HAS_PROBLEM; fixed-in-flare results only give a
    // row.
    if ( (this.cap_severity!=null) && (rc==HAS_PROBLEM) )
    {
        String cap_object = c1;
        if ( prefix != null )
        {
            cap_object = prefix + " " + c1;
        }
        cap.addIssue (new CapIssue(this.cap_category, this.cap_id,
                                   this.cap_severity, cap_object,
                                   cap_problem, get_remediation(true))
                     );
    }
}
} // end of class FcoscanTest

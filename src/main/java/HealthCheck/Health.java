package HealthCheck;

/**
 * Describes the global health for the host system, as well as methods for being
 * called from the perspective of a specific test. One may summarize across health
 * of different test categories.
 */
public class Health {

    /**
     * Higher numbers are worse; update keeps the larger value, so health can only get worse.
     */
    public static final int HEALTHY         = (1);
    public static final int MINOR_WARNING   = (2);
    public static final int MAJOR_WARNING   = (3);
    public static final int FAILURE         = (4);
    public static final int CATASTROPHE     = (5);
    
    private int health =  HEALTHY;

    public static int
    update (int were, int is)
    {
        return is > were ? is : were;
    }
    public void
    update (int is)
    {
         this.health = update(this.health, is);
    }

    public static String
    status (int is)
    {
        String status;
        if ( is == Health.HEALTHY )
        {
            status = "PASSED";
        }
        else if ( is <= Health.MINOR_WARNING )
        {
            status = "PASSED (with minor issues)";
        }
        else if ( is <= Health.MAJOR_WARNING )
        {
            status = "PASSED (investigation recommended)";
        }
        else
        {
            // FAILURE, CATASTROPHE and any value above them all report as failed.
            status = "**** FAILED ****";
        }
        return status;
    }
    int  
    getHealth ()
    {
        return this.health;
    }

    String 
    status ()
    {
        return status(this.health);
    }
}

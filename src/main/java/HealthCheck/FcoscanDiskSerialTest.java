/*
 * Checks a disk in three steps: the inherited disk test, then Evaluate, then a set of
 * serial-number lists, folding each step's code into the result through resultPromote. Check
 * returns 1 at once for anything that is not a CapDisk, and returns early as soon as the combined
 * code reaches 5. A serial found on any list added by setFilterSerial promotes the result with 3
 * and ends the scan. serials is created only by setFilterSerial, so that method must be called
 * before any Check gets past Evaluate.
 */
package HealthCheck;

import com.emc.clariion.capdata.CapDisk;

import java.util.ArrayList;

public class FcoscanDiskSerialTest extends FcoscanDiskTest
{
    private ArrayList serials = null;

    /**
     * Each call appends the whole array as one more list. Lists are searched in the order they
     * were added, and the first one containing the serial ends the search.
     */
    public void setFilterSerial(String[] fwrevset)
    {
        if(serials == null)
        {
            serials = new ArrayList();
        }
        serials.add(fwrevset);
    }

    @Override
    public int Check(HealthReport hr, ReportEntry ree, FlareRevision arev, Object assy)
    {
        return(Check(hr, ree, arev, assy, true));
    }
    
    @Override
    public int Check(HealthReport hr, ReportEntry ree, FlareRevision arev, Object assy, boolean autoreport)
    {
        int val3 = 1;
        
        if(!(assy instanceof CapDisk))
        {
            return 1;
        }

        // The parent check runs with autoreport false. This method calls Report only on a serial
        // match, and only when its own autoreport is true.
        val3 = resultPromote(val3, super.Check(hr, ree, arev, assy, false));
        
        // 5 is the failing result; stop early
        if(val3 == 5)
        {
            return val3;
        }

        val3 = resultPromote(val3, Evaluate(assy));
        if(val3 == 5)
        {
            return val3;
        }

        CapDisk cd = (CapDisk)assy;

        String sn = cd.getSerialNumber();
        
        int n = serials.size();
        for(int i = 0; i < n; i++)
        {
            String[] backfw = (String[])(serials.get(i));
            if(Util.inList(sn, backfw))
            {
                // serial is on a filter list: promote to result 3
                val3 = resultPromote(val3, 3);

                if(autoreport)
                {
                    Report(val3, hr, ree, cd);
                }
                return val3;
            }
        }
        
        return val3;
    }
};

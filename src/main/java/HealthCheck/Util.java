package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapRaidGroup;

import java.util.Vector;

/**
 * Central class for all miscellaneous string formatting functions
 * (should probably be moved into the svcframework)
 */
public class Util
{
    

    /**
     * pads a string the length specified with the padChar
     * padding takes place to the right end of the string
     * @param s - the string to be padded
     * @param padChar - the character used for padding
     * @param size - the desired length of the string
     */
    public static String pad(String s, char padChar, int size)
    {
        // No truncation: a string already at or over size comes back unchanged; size zero or
        // negative also leaves it as is. Example: pad("ab", '.', 5) gives "ab...".
        StringBuffer sb = new StringBuffer(s);
        int bufLen = s.length();
        for(int i = bufLen;i<size;i++)
        {
            sb.append(padChar);
        }
        return sb.toString();
    }
    

    /**
     * pads a string the length specified with the padChar
     * padding takes place to the left end of the string
     * @param s - the string to be padded
     * @param padChar - the character used for padding
     * @param size - the desired length of the string
     */
    public static String prepad(String s, char padChar, int  size)
    {
        StringBuffer sb = new StringBuffer(s);
        int bufLen = s.length();
        // Each pass inserts at index 0, so prepad("7", '0', 3) gives "007"; a longer input is
        // never cut.
        for(int i = bufLen;i<size;i++)
        {
            sb.insert(0,padChar);
        }
        return sb.toString();
    }
    

    /**
     * Convenience function to compare two strings from slots present
     * in two servers.
     * If the same info is present in both SPs, only one gets shown
     * otherwise both are shown and original health is changed.
     * 
     * @param spAString - value reported by SPA
     * @param spBString - value reported by SPB
     * @param description - name of the data, used in the issue description
     * @param rep - report whose health is set and whose cap receives the issue
     * @param health - The health to apply to the report
     * @return formatted string
     */
    public static String coalesce(String spAString, String spBString, String description, 
            HealthReport rep, int health)
    {
        // Order matters: null, then the literal "Unknown", then case-insensitive equality, then
        // blank, and only a real disagreement sets health or raises an issue.
        if( spAString == null && spBString == null )
        {
            return "";
        }
        
        if( spAString == null )
        {
            return spBString;
        }
        
        if ( spBString == null )
        {
            return spAString;
        }
        
        if( spAString.equals("Unknown") )
        {
            return spBString;
        }
        
        if( spBString.equals("Unknown") )
        {
            return spAString;
        }
        
        // Match ignores case and surrounding spaces, yet the value returned is SPA's untrimmed
        // text.
        if( spAString.trim().equalsIgnoreCase(spBString.trim()) )
        {
            return spAString;
        }
        
        if ( spAString.trim().equalsIgnoreCase("") )
        {
            return spBString;
        }
        
        if ( spBString.trim().equalsIgnoreCase("") )
        {
            return spAString;
        }
        // Only reached when both SPs give different non-blank, known values; health is overwritten
        // with the passed value, not combined with the current one.
        rep.setHealth(health);
        Cap cap = rep.getCap();
        // The issue is added only when a cap exists and the report asks for issues; health changes
        // either way.
        if ( cap != null && rep.getGenIssues() )
        {
            cap.addIssue(new CapIssue(null, -1, "CAP_Critical",
                           "SP Config", description + " data is not the same on both SPs.", "Investigate logs."));
        }
        // Example: "A1" and "B2" give "A1 on SPA, B2 on SPB".
        return spAString.concat(" on SPA, ").concat(spBString).concat(" on SPB");
    }
    
    /**
     * Unmangle a string of type "spA,spB".  If the input string does 
     * not contain a ",", then it applies to both SPs. 
     * @param str input string
     * @return an array of two strings
     */
    public static String[] demangle(String str)
    {
        String[] expandedString;
        // split with limit 2 keeps any later commas inside the SPB part, so "x,y,z" gives {"x",
        // "y,z"}; "x," gives {"x", ""}.
        if ( str.indexOf(",") >= 0 )
            expandedString = str.split(",", 2);
        else {
            // Without a comma both SPs share the same string object.
            expandedString = new String[2];
            expandedString[0] = str;
            expandedString[1] = str;
        }
        return expandedString;
    }
    
    /**
     * Use a hash to search for an entry in a list of strings
     * @param key key to search for
     * @param list list that contains the value
     * @return true if key is found, false otherwise.
     */
    public static boolean inList(String key, String list[])
    {
        // The list must be an open-addressed hash table built with the same hash and slot rule; a
        // nonempty list is required, since a zero length throws on the modulo.
        int startIndex = key.hashCode() % list.length;
        
        // Whatever you get for a hashcode may very well be negative.
        // No sane language semantics for % operator!
        // Set it positive.
        
        if ( startIndex < 0 )
            startIndex += list.length;
        
        // Now starting with that entry in the list, search for a match, wrapping
        // around at the end of the list.  If found, return true.  Return false
        // when an empty entry is reached.
        
        int i = startIndex;
        // The loop ends only at a null slot or a match, so a list with no null entry and no match
        // never returns.
        while (true) {
            if ( i >= list.length )
                i = 0;
            if ( list[i] == null )
                return false;
            if ( key.equals(list[i]) )
                return true;
            i++;
        }
    }
    
    /**
     * Return the bus/enclosure/slot bed number
     * @param disk - the disk to get the bed
     * @param pp   - what radix (hex,octal or decimal) to use 
     *               for the disk number
     */
    public static String getBed(CapDisk disk, int pp)
    {
        int bus = disk.getBus();
        int enc = disk.getEnclosure();
        int disknum = disk.getSlot();
        StringBuffer v = new StringBuffer();
        v.append(Integer.toString(bus));
        v.append('.');
        // Enclosure is always hex and bus always decimal; only the slot follows pp. Example: bus
        // 0, enclosure 10, slot 12 with pp 16 gives "0.a.c".
        v.append(Integer.toString(enc,16));
        v.append('.');
        v.append(Integer.toString(disknum,pp));
        return v.toString();
    }
    
    /**
     * return string indicating a particular RG
     */
    public static String getRg(CapDisk disk)
    {
        String rg = "";
        String rgId = disk.getRaidGroupID();
        // Unbound disks yield an empty string rather than null.
        if( rgId != null )
        {
            rg = rgId;
        }
        return rg;
    }
    
    /**
     * return string indicating a particular RG
     */
    public static String getRgType(CapDisk disk,HealthReport report)
    {
        /*
         * Get RgId from the disk.  If it is null, it is probably
         * an unbound disk.  Return empty string.
         */
        Cap cap = report.getCap();
        String rgId = disk.getRaidGroupID();
        if ( rgId == null )
            return "";
        
        /*
         * Get all the raid groups
         * If non are found, then there are no raid groups, return empty string
         */
        if ( cap == null )
            return "";
        Vector rg = cap.getRaidGroups();
        if( rg == null )
        {
            return "";
        }
        
        /*
         * Check if count in vector < rgnum, if not, RG doesn't exist
         * Return empty string.
         */
        int rgnum;
        try {
            rgnum = Integer.parseInt(rgId);
        } catch (NumberFormatException e)
        {
            return "";
        }
        
        // The RAID group ID is used as a direct index into the cap's group vector, so ID 3 means
        // element 3; negative IDs are not checked here and would make get throw.
        if(rgnum>=rg.size())
        {
            return "";
        }

        /*
         * Get the Raid Group and the type
         * If no group info, or a no type, return empty string
         */
        String type;
        CapRaidGroup crg = (CapRaidGroup)rg.get(rgnum);
        if(crg == null)
        {
            return "";
        }
        type = crg.getType();
        if( type == null)
        {
            return "";
        }
        
        /*
         * Change type to 'hs' for hot spares
         */
        if(type.equals("hot_spare"))
        {
            type = "hs";
        }
        return type;
    }

}

/*
 * Splits a dotted revision string into product, major, platform and minor numbers and picks the
 * lower or higher of two revisions. All fields stay -1 when the string does not match. lesser and
 * greater spot such a revision by its negative platform and let it lose to the other.
 */
package HealthCheck;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a FLARE revision for convenient checking of its contents.
 */

public class FlareRevision {
    private int product  = -1;
    private int major    = -1;
    private int minor    = -1;
    private int platform = -1;
    
public int
getProduct ()
{
    return this.product;
}

public int
getMajor ()
{
    return this.major;
}

public int
getMinor ()
{
    return this.minor;
}

public int
getPlatform ()
{
    return this.platform;
}

public
FlareRevision (String revision)
{
    // Needs at least five dot-separated numbers: the first three give product, major and platform,
    // and the last gives minor, so "2.26.500.5.011" yields 2, 26, 500 and 11.
    String  q = "\\A(\\d+)\\.(\\d+)\\.(\\d+)\\.[\\d.]*\\.(\\d+)\\Z";
    Pattern p = Pattern.compile (q);
    Matcher m = p.matcher (revision);
    if ( m.matches() )
    {
        // A component too large for an int makes parseInt throw NumberFormatException.
        this.product  = Integer.parseInt (m.group(1));
        this.major    = Integer.parseInt (m.group(2));
        this.platform = Integer.parseInt (m.group(3));
        this.minor    = Integer.parseInt (m.group(4));
    }
}
/**
 * Returns the lesser of the two revisions.
 */
public FlareRevision
lesser (FlareRevision other)
{
    if ( this.platform < 0 )
    {
        return other;
    }
    else if ( other.platform < 0 )
    {
        return this;
    }
    else if ( this.major < other.major )
    {
        return this;
    }
    else if ( this.major > other.major )
    {
        return other;
    }
    else if ( this.minor < other.minor )
    {
        return this;
    }
    else if ( this.minor > other.minor )
    {
        return other;
    }
    else
    {
        // Ties in major and minor return this; product and platform never take part in the
        // ordering.
        return this;
    }
}

/**
 * Returns the greater of the two flare revisions.
 */

public FlareRevision
greater (FlareRevision other)
{
    if ( this.platform < 0 )
    {
        return other;
    }
    else if ( other.platform < 0 )
    {
        return this;
    }
    else if ( this.major > other.major )
    {
        return this;
    }
    else if ( this.major < other.major )
    {
        return other;
    }
    else if ( this.minor > other.minor )
    {
        return this;
    }
    else if ( this.minor < other.minor)
    {
        return other;
    }
    else
    {
        return this;
    }
}

} // end of class FlareRevision

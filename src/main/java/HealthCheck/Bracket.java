/*
 * Maps a bracketing word to one of five int codes, matching letter case insensitively.
 */
package HealthCheck;

public class Bracket
{
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int SURROUND = 3;
    public static final int ONLY = 4;
    public static final int NONE = 5;

    /**
     * Unrecognised text also yields NONE (5); for example "Surround" gives SURROUND (3), and a
     * null argument throws NullPointerException.
     */
    static int get_bracketing(String bracket) {
        if (bracket.equalsIgnoreCase("above")) return ABOVE;
        if (bracket.equalsIgnoreCase("below")) return BELOW;
        if (bracket.equalsIgnoreCase("surround")) return SURROUND;
        if (bracket.equalsIgnoreCase("only")) return ONLY;
        if (bracket.equalsIgnoreCase("none")) return NONE;
        return NONE;
    }

}

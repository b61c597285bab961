/*
 * Maps a display-visibility word to one of three int codes, ignoring letter case.
 */
package HealthCheck;

public class Display
{
    public static final int ALWAYS = 1;
    public static final int IF_HAVE_DATA = 2;
    public static final int NEVER = 3;

    /**
     * "IfHaveData" and "if_have_data" both give IF_HAVE_DATA (2); unrecognised text falls back to
     * NEVER, and null throws NullPointerException.
     */
    static int get_visibility(String display) {
        if (display.equalsIgnoreCase("always")) return ALWAYS;
        if (display.equalsIgnoreCase("ifhavedata")) return IF_HAVE_DATA;
        if (display.equalsIgnoreCase("if_have_data")) return IF_HAVE_DATA;
        if (display.equalsIgnoreCase("never")) return NEVER;
        return NEVER;
    }

}

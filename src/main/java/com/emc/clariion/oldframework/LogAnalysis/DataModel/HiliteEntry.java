package com.emc.clariion.oldframework.LogAnalysis.DataModel;

/**
 * This class represents "highlight" entries which are not normal data entries,
 * but inserted markers to help the user navigate through a large group of
 * entries.
 */
public class HiliteEntry extends Entry
{
    String originalString;

    // must be initialized before the static instance below is created
    static String fakeKey = "000000000";

    /**
     * Built during class initialization, after fakeKey above, so create() passes a non-null key to
     * the Entry constructor.
     */
    static HiliteEntry instance = HiliteEntry.create("---------------------------------------------------");

    /**
     * @return static instance of a HiliteEntry object
     */
    static Entry singleton()
    {
        return instance;
    }

    boolean       marked;

    boolean       windowed;

    /**
     * Two color slots; setColorIndex and getColorIndex accept only index 0 or 1, and -1 means no
     * color assigned.
     */
    private int[] colorIndex = new int[] { -1 , -1 };

    /**
     * Simple constructor for this class, which allows all the data to be
     * included.
     * 
     * @param s
     * @param m
     * @param o
     */
    public HiliteEntry(char s, String m, String o)
    {
        super(s, m);
        originalString = o;
    }

    /**
     * A marker carries no log fields, so every field accessor throws; callers should check
     * isValid() before using them.
     */
    @Override
    public char getSpId()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public char[] getDateArray()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public char[] getTimeArray()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDevice()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMessage()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getKeyValue()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getExtendedStatus(int fieldNumber)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return originalString;
    }

    @Override
    public String getText()
    {
        return originalString;
    }

    @Override
    public void setAnnotate(String s)
    {

    }

    @Override
    public String getAnnotate()
    {
        return new String("");
    }

    @Override
    public void setMarked(boolean b)
    {
        marked = b;
    }

    @Override
    public boolean getMarked()
    {
        return marked;
    }

    @Override
    public void setWindowed(boolean b)
    {
        windowed = b;
    }

    @Override
    public boolean getWindowed()
    {
        return windowed;
    }

    @Override
    public void setColorIndex(int index, int color)
    {
        colorIndex[index] = color;
    }

    @Override
    public int getColorIndex(int index)
    {
        return colorIndex[index];
    }

    /**
     * Creates a new HiliteEntry holding the given string in it.
     * 
     * @param s
     * @return newly generated HiliteEntry object
     */
    public static HiliteEntry create(String s)
    {
        // Every marker gets SP id 'c' and the shared fake key, so markers cannot be told apart by
        // key.
        return new HiliteEntry('c', HiliteEntry.fakeKey, s);
    }

    @Override
    public boolean isValid()
    {
        return false;
    }
}

package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import java.util.Vector;

/**
 * This class represents a log entry in a simplistic way. It is used to break
 * out the data from the original string to enhance sorting and searching. It
 * is also used to display a line of data. SpId, and all other fields, are each
 * extracted from the original string on every call, so a lot of extra work is
 * getting done.
 */
public class SimpleEntry extends Entry
{
    private String                       originalString;

    private String                       annotate;

    private boolean                      marked         = false;

    private boolean                      windowed       = false;

    private int[]                        colorIndex     = { -1 , -1 };

    private long[]                       extendedStatus;

    /**
     * Simple constructor for this class, which allows all the data to be
     * included.
     * 
     * @param s
     */
    public SimpleEntry(String s)
    {
        super(s.subSequence(0, 1).charAt(0), s.subSequence(41, 49).toString().trim());
        originalString = s;
        extendedStatus = Entry.parseExtendedStatus(s);
    }

    /**
     * Same constructor as before, with annotate included as a bonus.
     * 
     * @param s
     * @param a
     */
    public SimpleEntry(String s, String a)
    {
        this(s);
        if (a != null)
        {
            setAnnotate(a);
        }
    }

    @Override
    public char getSpId()
    {
        // Fields are cut from originalString on every call; nothing is cached.
        return this.getSubString(originalString, 0, 1)[0];
    }

    @Override
    public char[] getDateArray()
    {
        return this.getSubString(originalString, 8, 25);
    }

    @Override
    public char[] getTimeArray()
    {
        return this.getSubString(originalString, 8, 25);
    }

    @Override
    public String getDevice()
    {
        return new String(this.getSubString(originalString, 26, 41));
    }

    @Override
    public String getMessage()
    {
        // Throws StringIndexOutOfBoundsException if the text is shorter than 50 characters.
        return this.getText().substring(50).trim();
    }

    @Override
    public String getKeyValue()
    {
        return new String(this.getSubString(originalString, 41, 49));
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
    public long getExtendedStatus(int fieldNumber)
    {

        // fieldNumber is 1-based, matching the other entry types.
        return extendedStatus[fieldNumber - 1];
    }

    @Override
    public void setAnnotate(String s)
    {
        annotate = s;

        Vector<slavedEntry> displayList = new Vector<slavedEntry>(1);
        String annotatedMessage = formatAnnotation(annotate);

        displayList.add(new slavedEntry(this, annotatedMessage));
        this.setDisplayList(displayList);
    }

    @Override
    public String getAnnotate()
    {
        return annotate;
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

    @Override
    public boolean isValid()
    {
        return true;
    }
}

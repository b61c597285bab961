package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import java.nio.CharBuffer;
import java.util.Vector;

/**
 * Entities of this type reference the actual buffer that was used to read the
 * data from the file. The pointers into the buffer for which characters are in
 * the entry are copied to this object and used to break out the fields. The
 * buffer itself must be held in memory until all entries that reference it are
 * gone.
 */
public class SequenceEntry extends Entry
{
    private CharBuffer                   buffer;

    private int                          start;

    private int                          end;                     // one beyond
                                                                   // last
                                                                   // character
    private String                       annotate;

    private boolean                      marked         = false;

    private boolean                      windowed       = false;

    private int[]                        colorIndex     = { -1 , -1 };

    private long[]                       extendedStatus;

    /**
     * Simple constructor to build a SequenceEntry referencing the portion of
     * the buffer between the passed parameters.
     * 
     * @param b
     * @param s
     * @param e
     */
    public SequenceEntry(CharBuffer b, int s, int e)
    {
        super(b.get(s), b.subSequence(s + 41, s + 49).toString().trim());
        buffer = b;
        start = s;
        end = e;
        extendedStatus = Entry.parseExtendedStatus(b.subSequence(s, e).toString());
    }

    /**
     * Same constructor as before, with annotate included as a bonus.
     * 
     * @param b
     * @param s
     * @param e
     * @param a
     */
    public SequenceEntry(CharBuffer b, int s, int e, String a)
    {
        this(b, s, e);
        if (a != null)
        {
            setAnnotate(a);
        }
    }

    @Override
    public char getSpId()
    {
        return buffer.get(start);
    }

    @Override
    public char[] getDateArray()
    {
        return buffer.subSequence(start + 8, start + 25).toString().toCharArray();
    }

    @Override
    public char[] getTimeArray()
    {
        // Returns the same columns as getDateArray; date and time share one 17-character field.
        return buffer.subSequence(start + 8, start + 25).toString().toCharArray();
    }

    @Override
    public String getDevice()
    {
        return buffer.subSequence(start + 26, start + 41).toString().trim();
    }

    @Override
    public String getMessage()
    {
        // The message runs from column 50 to end; surrounding whitespace is stripped.
        return buffer.subSequence(start + 50, end).toString().trim();
    }

    @Override
    public String getKeyValue()
    {
        return buffer.subSequence(start + 41, start + 49).toString().trim();
    }

    @Override
    public String toString()
    {
        return buffer.subSequence(start, end).toString();
    }

    @Override
    public String getText()
    {
        return toString();
    }

    @Override
    public long getExtendedStatus(int fieldNumber)
    {
        // fieldNumber is 1-based; 0 throws ArrayIndexOutOfBoundsException.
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

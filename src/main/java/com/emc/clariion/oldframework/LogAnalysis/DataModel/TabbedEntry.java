package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import java.util.Arrays;
import java.util.Vector;

/**
 * This class extracts information from a log entry, assuming that each field is
 * tab delimited.
 */
public class TabbedEntry extends Entry
{
    /**
     * This is the array of fields representing the message itself. Not all the
     * fields are present, with the following fields being fixed: [0] spId, [2]
     * date, [3] device, [4] key value.
     */
    String[]              fields;

    String                annotate;

    private int[]         colorIndex     = { -1 , -1 };

    private boolean       marked         = false;

    private boolean       windowed       = false;

    /**
     * Three slots for fields 6 to 8; -1 marks a status that is absent.
     */
    private long[]        extendedStatus = new long[3];

    /**
     * Default constructor for this object. Extracts the fields necessary to
     * support all the required functions to produce standard Entries that are
     * otherwise parsed from ClariiOn logs. Fields [6], [7] and [8] are
     * expected to hold the extended status; field [9] is treated as
     * annotation, if present.
     * 
     * @param fs
     */
    public TabbedEntry(String[] fs)
    {
        // Needs at least five fields and a non-empty fs[0]; runs before the null defaults in
        // setFields, so a null fs[0] throws here.
        super(fs[0].charAt(0), fs[4]);
        setFields(fs);
    }

    /**
     * Initializes this object for the given set of fields.
     * 
     * @param fs
     */
    public void setFields(String fs[])
    {
        fields = fs;

        int fieldCount = fs.length;

        // Nulls are filled in so getSpId, toString and getDateArray do not fail on absent fields.
        if (fs[0] == null)
        {
            fs[0] = " ";
        }
        if (fs[2] == null)
        {
            fs[2] = "         ";
        }

        // Six fields or fewer means no status columns, so all three are -1 and annotation is never
        // read.
        if (fieldCount <= 6)
        {
            extendedStatus[0] = extendedStatus[1] = extendedStatus[2] = -1;
        }
        else
        {
            for (int index = 0; index < 3; index++)
            {
                if (6 + index < fieldCount)
                {
                    extendedStatus[index] = decodeNumber(fs[6 + index]);
                }
                else
                {
                    extendedStatus[index] = -1;
                    System.out.println("Missing " + index + " extended status: " + this.toString());
                }
            }
            // Annotation is taken only when a tenth field exists and is non-empty.
            if ((fieldCount > 9) && ((fields[9] != null) && (fields[9].length() > 0)))
            {
                setAnnotate(fields[9]);
            }
        }
    }

    /**
     * Empty constructor.
     */
    public TabbedEntry()
    {

    }

    @Override
    public char getSpId()
    {
        return fields[0].charAt(0);
    }

    @Override
    public char[] getDateArray()
    {
        return fields[2].toCharArray();
    }

    @Override
    public char[] getTimeArray()
    {
        return fields[2].toCharArray();
    }

    @Override
    public String getDevice()
    {
        return fields[3];
    }

    @Override
    public String getKeyValue()
    {
        return fields[4];
    }

    @Override
    public String getMessage()
    {
        return fields[5];
    }

    /**
     * Creates a String from the fields, padded and separated by spaces. This
     * creates a string very similar to the original; but not necessarily
     * exactly the same.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        int fieldCount = fields.length;

        // write each field to the buffer
        StringBuffer buffer = new StringBuffer();
        buffer.append(fields[0]);
        buffer.append(' ');
        buffer.append(fields[2]);
        // Pads the date to 9 and the device to 18 characters to roughly line up columns; longer
        // values are not cut. Field 1 is left out.
        if (fields[2].length() < 9)
        {
            for (int i = 0; i < 9 - fields[2].length(); i++)
                buffer.append(' ');
        }
        buffer.append(' ');

        buffer.append(fields[3]);
        if (fields[3].length() < 18)
        {
            for (int i = 0; i < 18 - fields[3].length(); i++)
                buffer.append(' ');
        }
        buffer.append(' ');

        // Fields from the key onward are joined with trailing spaces, so the result ends in a
        // space.
        for (int i = 4; i < fieldCount; i++)
        {
            buffer.append(fields[i]);
            buffer.append(' ');
        }
        return new String(buffer);
    }

    public String getText()
    {
        return this.toString();
    }

    @Override
    public long getExtendedStatus(int fieldNumber)
    {
        return extendedStatus[fieldNumber - 1];
    }

    /**
     * This static method creates a new TabbedEntry given a line of text from the
     * input file. It splits it into individual fields on tabs and builds the
     * entry from them.
     * 
     * @param data
     * @return created TabbedEntry object
     */
    public static TabbedEntry create(String data)
    {
        // split drops trailing empty fields, so a line ending in tabs gives a shorter array.
        String[] fs = data.split("\t");
        return new TabbedEntry(fs);
    }

    @Override
    public void setAnnotate(String s)
    {
        // Entries with fewer than ten fields are extended, missing fields becoming empty.
        if (fields.length < 10)
        {
            String[] grown = Arrays.copyOf(fields, 10);
            Arrays.fill(grown, fields.length, 9, "");
            fields = grown;
        }
        fields[9] = s;

        Vector<slavedEntry> displayList = new Vector<slavedEntry>(1);
        String annotatedMessage = formatAnnotation(s);
        displayList.add(new slavedEntry(this, annotatedMessage));
        this.setDisplayList(displayList);
    }

    @Override
    public String getAnnotate()
    {
        // An entry with fewer than ten fields has no annotation yet.
        return (fields.length > 9) ? fields[9] : null;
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

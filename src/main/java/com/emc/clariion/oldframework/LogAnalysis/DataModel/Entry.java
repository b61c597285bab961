/*
 * Holds the display state shared by every parsed log line: the SP it came from, a brightness
 * scale, mark, window and bookmark flags, and a hex key decoded from its first extended status
 * value. Subclasses supply the text fields and store the mark, window and color index state. This
 * class turns that state into a background color using static color tables. determineSpType must
 * run for every entry, then updateColorScales, before getBackground or the color button builders
 * are used, because the tables are sized from the largest scale seen. Static helpers parse hex
 * numbers, extended status triples and annotation lines, and getXmlAttributes writes out the saved
 * state.
 */
package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.Attribute;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JRadioButtonMenuItem;

/**
 * Spat Log Data Model Entry Definitions
 * 
 */
public abstract class Entry {

    /**
     * SP Types for Known status
     */

    static public final int SPA = 0;

    static public final int SPB = 1;

    /**
     * Any id outside 'A'..'Z' gets this value. Such entries get a fixed color and are hidden by
     * the SP filter unless they are marked or windowed.
     */
    static public final int SPUnknown = 2;

    /**
     * Keep track of max Scale for Color Allocation.
     */
    private static int colorScale;

    /**
     * Extra list items that displayList adds ahead of this entry; null means only the entry itself
     * is added.
     */
    private Vector displayedList;

    /**
     * -1 when the entry is not bookmarked.
     */
    private int bookMark = -1;

    private static final Color unknownColor = new Color(255, 10, 55);

    /**
     * Gray base for unmarked rows, which updateColorScales darkens per scale and per SP.
     */
    private static final int[] spColorBase = { 226 /* red */, 226 /* green */, 226 /* blue */ };

    /**
     * Each row is one selectable mark color, so the row count sets how many mark color buttons are
     * built.
     */
    private static final int[][] markedColorBases = { { 200, 200, 255 }, // blue
            { 255, 200, 200 }, // red
            { 255, 200, 255 }, // violet
            { 200, 255, 200 } };// green
    /**
     * Two window color bases, one menu button each.
     */
    private static final int[][] windowColorBases = { { 200, 255, 255 }, { 220, 240, 200 } }; // cyan

    // color arrays
    private static Color[][] spColors = null;

    /**
     * Indexed [scale][mark color][sp]; stays null until updateColorScales runs.
     */
    private static Color[][][] markedColors = null;

    /**
     * Indexed [scale][window color][sp]; stays null until updateColorScales runs.
     */
    private static Color[][][] windowedColors = null;

    /**
     * Mark color chosen from the menu. All entries share it, and mark() reads it at the moment
     * each entry is marked.
     */
    private static int markColorIndex = 0;

    /**
     * Window color chosen from the menu. window() reads it only when an entry has no window color
     * yet.
     */
    private static int windowedColorIndex = 0;

    /**
     * Decoded hex key, or -1 when decodeNumber cannot parse the text.
     */
    private long key;

    private int sp;

    /**
     * Row in the color tables: each pair of SP letters moves one scale darker.
     */
    private int scale;

    static {
        Entry.colorScale = 0;
    }

    private Color color;

    /**
     * Largest scale the tables were last built for. It starts at -1 so that the first
     * updateColorScales call always builds them.
     */
    private static int currentScale = -1;

    /**
     * Three hex numbers at the end of a line: the extended status values.
     */
    static Pattern pattern = Pattern.compile("\\s+([\\da-fx]+)\\s+([\\da-fx]+)\\s+([\\da-fx]+)\\s*\\Z");

    /**
     * Lines starting with this prefix carry an annotation rather than a log entry.
     */
    private static final String annotationPrefix = "        ****: ";

    /**
     * Sets SP, scale and key from the raw SP letter and the first extended status text. The global
     * colorScale may grow here, so updateColorScales must run again before colors are read.
     */
    public Entry(char sp, String extendedStatus0) {
        Entry.determineSpType(this, sp);
        key = Entry.decodeNumber(extendedStatus0);
    }

    /**
     * Leaves sp and scale at 0 (SPA, first scale) and key at 0 until setSp and setKey are called,
     * which is what the XML loader does.
     */
    public Entry() {
    }

    public void setSp(char sp) {
        Entry.determineSpType(this, sp);
    }

    public void setKey(String keyValue) {
        key = Entry.decodeNumber(keyValue);
    }

    abstract public char getSpId();

    abstract public char[] getDateArray();

    abstract public char[] getTimeArray();

    abstract public String getDevice();

    abstract public String getMessage();

    abstract public String getKeyValue();

    abstract public String toString();

    abstract public String getText();

    abstract public long getExtendedStatus(int index);

    abstract public void setAnnotate(String annotate);

    abstract public String getAnnotate();

    abstract public boolean getMarked();

    abstract public void setMarked(boolean marked);

    abstract public boolean getWindowed();

    abstract public void setWindowed(boolean windowed);

    /**
     * Type 0 is the mark color index and type 1 the window color index; -1 means none is set.
     */
    abstract public void setColorIndex(int type, int index);

    abstract public int getColorIndex(int type);

    abstract public boolean isValid();

    /**
     * Marked or windowed entries bypass the SP filter.
     */
    public boolean alwaysDisplayed() {
        boolean window = getWindowed();
        boolean mark = getMarked();
        return window || mark;
    }

    public boolean modeSelected(boolean spA, boolean spB) {

        // SPUnknown entries never match, whatever the flags are.
        return ((spA && (sp == Entry.SPA)) || (spB && (sp == Entry.SPB)));

    }

    public boolean isDisplayed(boolean spA, boolean spB) {
        boolean window = getWindowed();
        boolean mark = getMarked();

        if (window || mark)
            return true;
        else
            return modeSelected(spA, spB);
    }

    /**
     * Resetting the index to -1 means a later mark picks up the current menu choice.
     */
    public void unmark() {
        setMarked(false);
        setColorIndex(0, -1);
    }

    public void mark() {
        setMarked(true);
        // Marking an already marked entry again switches it to the current menu color.
        setColorIndex(0, Entry.markColorIndex);
    }

    public boolean isMarked() {
        return getMarked();
    }

    public boolean isWindowed() {
        return getWindowed();
    }

    public void window(boolean windowed) {
        if (getWindowed() != windowed) {
            setWindowed(windowed);
        }
        if (getWindowed()) {
            // An entry that is windowed again keeps the color it first got; only an unset index
            // (-1) takes the current menu choice.
            if (getColorIndex(1) == -1) {
                setColorIndex(1, Entry.windowedColorIndex);
            }
        } else {
            // -1 lets the next window(true) assign a fresh color.
            setColorIndex(1, -1);
        }
    }

    public boolean isBookMarked() {
        return bookMark != -1;
    }

    /**
     * Clear the bookMark code.
     * 
     */
    public void clearBookMark() {
        bookMark = -1;
    }

    /**
     * Set the book mark code.
     * 
     */
    public void setBookMark(int n) {
        bookMark = n;
    }

    /**
     * Get the book mark code.
     * 
     */
    public int getBookMark() {
        return bookMark;
    }

    public void displayList(DefaultListModel model) {
        // Associated lines are added first and the entry itself last.
        if (displayedList != null) {
            int size = displayedList.size();
            for (int i = 0; i < size; ++i) {
                model.addElement(displayedList.get(i));
            }
        }
        model.addElement(this);
    }

    public void setDisplayList(Vector vector) {
        displayedList = vector;
    }

    public int getSpType() {
        return sp;
    }

    public static void determineSpType(Entry entry, char spId) {
        int id = spId;
        // Example: 'D' gives id 3, so scale 1 and sp 1 (SPB); 'A' gives scale 0 and SPA. Lowercase
        // or other characters give SPUnknown and leave scale unchanged.
        if ((id >= 'A') && (id <= 'Z')) {
            id -= 'A';
            entry.scale = id / 2;
            entry.sp = id % 2;
            colorScale = Math.max(colorScale, entry.scale);
        } else
            entry.sp = Entry.SPUnknown;
    }

    private static Color scaledColor(int base, int[] colors) {

        // Subtracts the same amount from each component to darken the base. Color accepts only
        // 0..255, so base must not exceed the smallest component.
        Color color = new Color(colors[0] - base,
                colors[1] - base,
                colors[2] - base
        );
        return color;
    }

    public static void updateColorScales() {
        // Rebuilds only when a larger scale has appeared, so the tables never shrink.
        if (Entry.colorScale > Entry.currentScale) {
            Entry.currentScale = Entry.colorScale;
            int nScale = Entry.colorScale + 1;
            int colorVary = 20;

            // uncolored
            Entry.spColors = new Color[nScale][2];

            for (int j = 0; j < nScale; ++j) {
                for (int i = 0; i < 2; ++i) {
                    // Each scale is 20 darker, and SPB is 10 darker than SPA at the same scale.
                    // For example, scale 1 with SPB subtracts 30, giving gray 196.
                    Entry.spColors[j][i] = Entry.scaledColor(j * colorVary + i * colorVary / 2, Entry.spColorBase);
                }
            }

            // mark color
            // NOTE: use 2*colorVary as a parameter
            Entry.markedColors = new Color[nScale][Entry.markedColorBases.length][2];

            for (int j = 0; j < nScale; ++j) {
                for (int i = 0; i < 2; ++i) {
                    for (int k = 0; k < Entry.markedColorBases.length; ++k) {
                        // Marked and windowed colors step twice as fast: 40 per scale and 20 more
                        // for SPB. For example, the blue base at scale 1 with SPB gives (140, 140,
                        // 195).
                        Entry.markedColors[j][k][i] = Entry.scaledColor(j * 2 * colorVary + i * colorVary,
                                Entry.markedColorBases[k]);
                    }
                }
            }

            // windowed color
            Entry.windowedColors = new Color[nScale][Entry.windowColorBases.length][2];

            for (int j = 0; j < nScale; ++j) {
                for (int i = 0; i < 2; ++i) {
                    for (int k = 0; k < Entry.windowColorBases.length; ++k) {
                        Entry.windowedColors[j][k][i] = Entry.scaledColor(j * 2 * colorVary + i * colorVary,
                                Entry.windowColorBases[k]);
                    }
                }
            }
        }
    }

    /**
     * Background color for the entry, based on SP, scale and mark/window state.
     */
    public Color getBackground() {
        // Unknown SP wins, then the mark color, then the window color, then plain SP shading. The
        // tables must already cover this entry's scale, and the color index being read must not be
        // -1.
        if (sp == Entry.SPUnknown)
            return Entry.unknownColor;
        if (getMarked())
            return Entry.markedColors[scale][getColorIndex(0)][sp];
        if (getWindowed())
            return Entry.windowedColors[scale][getColorIndex(1)][sp];
        else
            return Entry.spColors[scale][sp];
    }

    public long getKey() {
        return key;
    }

    public boolean isKey(long k) {
        return (key == k);
    }

    /**
     * The tooltip is the entry's full text, whatever the mouse position.
     */
    public Vector getToolTipTexts(MouseEvent evt) {
        Vector v = new Vector();
        v.add(getText());
        return v;
    }

    /**
     * Builds the menu action for mark color i. Selecting it only changes the shared
     * markColorIndex, so it affects entries marked afterwards. Shortcuts start at ctrl F6 for i =
     * 0 and go upward.
     */
    private static AbstractAction createMarkColorAction(final int i) {
        return Actions.create("SPLAT", "Mark Color" + i, "mark-color" + i + "-command", new Integer(i + 1), "ctrl F"
                + (i + 6), "Select this mark color", "Select this mark color", new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                Entry.markColorIndex = i;
            }

        });
    }

    public static JRadioButtonMenuItem[] getMarkedColorButtons() {
        // determine number of buttons to build
        int nBasicColors = Entry.markedColors[0].length;
        JRadioButtonMenuItem[] buttons = new JRadioButtonMenuItem[nBasicColors];
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < nBasicColors; ++i) {
            buttons[i] = new JRadioButtonMenuItem(Entry.createMarkColorAction(i));
            buttons[i].setBackground(Entry.markedColors[0][i][0]);
            group.add(buttons[i]);
        }
        // Matches the initial markColorIndex of 0.
        buttons[0].setSelected(true);
        return buttons;
    }

    private static AbstractAction createWindowColorAction(final int i) {
        // Same pattern as the mark color action, but the shortcuts start at shift F6 and it sets
        // windowedColorIndex.
        return Actions.create("SPLAT", "Window Color" + i, "Window-color" + i + "-command", new Integer(i + 1),
                "shift F" + (i + 6), "Select this window color", "SSelect this window color", new AbstractAction() {

                    public void actionPerformed(ActionEvent evt) {
                        Entry.windowedColorIndex = i;
                    }

                });
    }

    public static JRadioButtonMenuItem[] getWindowColorButtons() {
        // Also needs updateColorScales first; one button is built per window color base.
        int nButtons = Entry.windowedColors[0].length;
        JRadioButtonMenuItem[] buttons = new JRadioButtonMenuItem[nButtons];
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < nButtons; ++i) {
            buttons[i] = new JRadioButtonMenuItem(Entry.createWindowColorAction(i));
            buttons[i].setBackground(Entry.windowedColors[0][i][0]);
            group.add(buttons[i]);
        }
        buttons[0].setSelected(true);
        return buttons;
    }

    // static helpers

    static public char[] getSubString(String s, int start, int end) {

        // Checks the bounds first so the message names which index overran the length. A start
        // greater than end still throws, from subSequence.
        if (s.length() < start) {
            throw new StringIndexOutOfBoundsException("Start index(" + start + ") out of range: " + s.length());
        }
        if (s.length() < end) {
            throw new StringIndexOutOfBoundsException("End index(" + end + ") out of range: " + s.length());
        }
        // Returns the trimmed characters; for example, ("ab cd  ", 2, 7) gives "cd".
        return s.subSequence(start, end).toString().trim().toCharArray();
    }

    /**
     * returns -1 if unrecognized
     */
    static public long decodeNumber(String input) {
        long ret;
        try {
            // Accepts an optional 0x or 0X prefix; for example, "0x1A" gives 26.
            if (input != null && (input.startsWith("0x") || input.startsWith("0X"))) {
                input = input.substring(2);
            }
            ret = Long.parseLong(input, 16);
        } catch (NumberFormatException e) {
            // Null, empty, non-hex or out-of-range text all end here, because parseLong throws
            // NumberFormatException for each.
            ret = -1;
        }
        return ret;
    }

    static public long[] parseExtendedStatus(String input) {
        long[] ret = new long[3];
        // The result is all zeros when the line does not end in three hex tokens.
        ret[2] = ret[1] = ret[0] = 0;
        // Each token must be preceded by whitespace and use only digits, lowercase a-f or x. For
        // example, a line ending "0x10 0 ff" yields 16, 0 and 255.
        Matcher m = Entry.pattern.matcher(input);
        if (m.find()) {
            ret[0] = Entry.decodeNumber(m.group(1));
            ret[1] = Entry.decodeNumber(m.group(2));
            ret[2] = Entry.decodeNumber(m.group(3));
        }
        return ret;
    }

    static public boolean isAnnotationLine(String in_line) {
        return in_line.startsWith(Entry.annotationPrefix);
    }

    static public String formatAnnotation(String annotationString) {
        return (new String(Entry.annotationPrefix + annotationString));
    }

    static public String parseAnnoationLine(String in_line) {
        // Assumes isAnnotationLine returned true. Otherwise it drops the same number of characters
        // anyway, or throws on a shorter line.
        return in_line.substring(Entry.annotationPrefix.length());
    }

    /**
     * Allow an Entry/Line to be save in an XmlFile.
     * 
     */
    public ArrayList getXmlAttributes() {
        // Only state that is set gets written, each value as a hex string. An unmarked,
        // unwindowed, unbookmarked entry gives an empty list.
        ArrayList ret = new ArrayList();
        if (isMarked())
            ret.add(new Attribute("Marked", Long.toHexString(getColorIndex(0))));
        if (isWindowed())
            ret.add(new Attribute("Windowed", Long.toHexString(getColorIndex(1))));
        if (isBookMarked())
            ret.add(new Attribute("Bookmark", Long.toHexString(getBookMark())));
        return ret;
    }
}

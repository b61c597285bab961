package com.emc.clariion.oldframework.LogAnalysis.DataModel;

/**
 * This class represents one of the entries in the followup entries to a normal
 * message entry. It contains a link to its parent who knows everything else
 * about it, and holds the single line of text it represents. Called "slaved"
 * because much of the functionality of this object is delegated to its parent
 * objet.
 */
public class slavedEntry extends Entry
{

    String message;

    Entry  parent;

    /**
     * The parent must already have SP id and key available; a marker or another slavedEntry as
     * parent would throw here.
     */
    public slavedEntry(Entry p, String m)
    {
        // The key is read once at build time, but getKeyValue on this object throws.
        super(p.getSpId(), p.getKeyValue());
        parent = p;
        message = m;
    }

    public char[] getDateArray()
    {
        return parent.getDateArray();
    }

    public char getSpId()
    {
        // Delegates so the SP id follows the parent.
        return parent.getSpId();
    }

    public String getMessage()
    {
        return message;
    }

    public String getDevice()
    {
        throw new UnsupportedOperationException("Method getDevice() not valid for this object.");
    }

    public char[] getTimeArray()
    {
        throw new UnsupportedOperationException("Method getTimeArray() not valid for this object.");
    }

    public String getKeyValue()
    {
        throw new UnsupportedOperationException("Method getKeyArray() not valid for this object.");
    }

    public long getExtendedStatus(int fieldNumber)
    {
        throw new UnsupportedOperationException("Method getExtendedStatus() not valid for this object.");
    }

    public String toString()
    {
        return message;
    }

    public String getText()
    {
        return message;
    }

    /**
     * Annotating a follow-up line annotates its parent, which replaces the parent's display list.
     */
    public void setAnnotate(String s)
    {

        parent.setAnnotate(s);
    }

    public String getAnnotate()
    {
        return parent.getAnnotate();
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#setMarked(boolean)
     */
    public void setMarked(boolean b)
    {
        // we cannot mark a slaved entry independently of its parent, so do
        // nothing.
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#getMarked()
     */
    public boolean getMarked()
    {
        return parent.getMarked();
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#setWindowed(boolean)
     */
    public void setWindowed(boolean b)
    {
        // we cannot window a slaved entry independently of its parent, so do
        // nothing.
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#getWindowed()
     */
    public boolean getWindowed()
    {
        return parent.getWindowed();
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#setColorIndex(int, int)
     */
    public void setColorIndex(int index, int color)
    {
        // we cannot color a slaved entry independently of its parent, so do
        // nothing.
    }

    /**
     * @see com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry#getColorIndex(int)
     */
    public int getColorIndex(int index)
    {
        return parent.getColorIndex(index);
    }

    /**
     * False marks this as a follow-up display line rather than a standalone record.
     */
    public boolean isValid()
    {
        return false;
    }
}

/*
 * Keeps the parsed log entries in a Swing list model, together with a selected range of indices
 * and the dates at its ends. The range is set through DefaultDateRange and setDateIndices. The
 * iterators walk either that range or the whole list, forward or backward. getFirstDate and
 * getlastDate scan the full list from each end for the first parsable date and cache what they
 * find.
 */
package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import com.emc.clariion.oldframework.LogAnalysis.DateRangeInterface;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;

import java.io.File;
import java.util.Iterator;

import javax.swing.DefaultListModel;

/**
 * List model of log entries with a selectable date range.
 */
public class EntryListModel extends DefaultListModel implements DateRangeInterface {

    static public final int PROCESS_FORWARD = 0;

    static public final int PROCESS_BACKWARD = 1;

    static public final boolean FULL = true;

    /**
     * Start of the selected range; -1 means not set and is read as 0.
     */
    private int start;

    /**
     * Exclusive end of the range; -1 means not set and is read as the list size.
     */
    private int end;

    private String startDateString;

    private String endDateString;

    /**
     * Cached first and last parsable dates. Once found they are not recomputed, even if the
     * entries change.
     */
    private String firstDateString;

    private String lastDateString;

    private File logFile;

    public EntryListModel(File logFile) {
        super();
        this.start = -1;
        this.end = -1;
        this.startDateString = null;
        this.endDateString = null;
        this.firstDateString = null;
        this.lastDateString = null;
        this.logFile = null;
        this.logFile = logFile;
    }

    public EntryListModel() {
        this((File) null);
    }

    /**
     * Copies only the entries inside the source's selected range, in order. The copy starts with
     * no range, no dates and no log file.
     */
    public EntryListModel(EntryListModel model) {
        super();
        this.start = -1;
        this.end = -1;
        this.startDateString = null;
        this.endDateString = null;
        this.firstDateString = null;
        this.lastDateString = null;
        this.logFile = null;
        Iterator iter = model.getLogIterator(EntryListModel.PROCESS_FORWARD, false);
        while (iter.hasNext()) {
            this.addElement(iter.next());
        }
    }

    public File getLogFile() {
        return logFile;
    }

    public void setLogFile(File file) {
        logFile = file;
    }

    public EntryListModel getLog() {
        return this;
    }

    public String getFirstDate() {
        if (firstDateString == null) {
            String date = null;
            Entry entry;
            // The update clause keeps date only if DefaultDateRange can parse it, so the loop
            // stops at the first entry with a valid date. If none is valid, null is stored and the
            // scan repeats on the next call.
            for (Iterator iter = getLogIterator(EntryListModel.PROCESS_FORWARD, EntryListModel.FULL); iter.hasNext()
                    && (date == null); date = (DefaultDateRange.getDate(date) != null) ? date : null) {
                entry = (Entry) iter.next();
                date = new String(entry.getDateArray());
            }

            firstDateString = date;
        }
        return firstDateString;
    }

    public String getlastDate() {
        if (lastDateString == null) {
            String date = null;
            Entry entry;
            // Same scan, run from the end of the full list.
            for (Iterator iter = getLogIterator(EntryListModel.PROCESS_BACKWARD, EntryListModel.FULL); iter.hasNext()
                    && (date == null); date = (DefaultDateRange.getDate(date) != null) ? date : null) {
                entry = (Entry) iter.next();
                date = new String(entry.getDateArray());
            }

            lastDateString = date;
        }
        return lastDateString;
    }

    public void setDateRange(String fromDate, String toDate) {
        DefaultDateRange.setDateRange(this, fromDate, toDate);
    }

    public void setDateIndices(int start, String startDate, int end, String endDate) {
        this.start = start;
        this.end = end;
        startDateString = startDate;
        endDateString = endDate;
        // Turns the given end into an exclusive bound. With 10 entries, end 4 becomes 5, while end
        // 10 stays 10.
        if (end < getLog().getSize())
            this.end++;
    }

    public String getStartDate() {
        return startDateString;
    }

    public String getEndDate() {
        return endDateString;
    }

    public int getStartIndex() {
        // The default is stored, so later calls return it as well.
        if (start == -1)
            start = 0;
        return start;
    }

    public int getEndIndex() {
        if (end == -1)
            end = getLog().getSize();
        return end;
    }

    public Iterator getLogIterator() {
        return getLogIterator(EntryListModel.PROCESS_FORWARD, false);
    }

    public Iterator getLogIterator(int direction) {
        return getLogIterator(direction, false);
    }

    public Iterator getLogIterator(final int direction, final boolean full) {
        // Bounds are fixed when the iterator is created, and full ignores the range. With start 2
        // and end 5, forward yields 2, 3, 4 and backward yields 4, 3, 2.
        Iterator iter;
        if (direction == EntryListModel.PROCESS_FORWARD)
            iter = new Iterator() {

                int start = full ? 0 : getLog().getStartIndex();

                int end = full ? getLog().size() : getLog().getEndIndex();

                int index;

                {
                    index = start;
                }

                public boolean hasNext() {
                    return index < end;
                }

                public Object next() {
                    return getLog().get(index++);
                }

                // Does nothing, so entries stay in the model.
                public void remove() {
                }

            };
        else
            iter = new Iterator() {

                int start = full ? 0 : getLog().getStartIndex();

                int end = full ? getLog().size() : getLog().getEndIndex();

                int index;

                {
                    index = end - 1;
                }

                public boolean hasNext() {
                    return index >= start;
                }

                public Object next() {
                    return getLog().get(index--);
                }

                public void remove() {
                }

            };
        return iter;
    }

}

/*
 * Indexes a log file by the byte offset where each entry starts, and rereads entries from the file
 * only when they are asked for. size() scans the file once to fill the offset list. get(),
 * lastElement() and the iterators then seek the one shared reader to a stored offset and parse a
 * single entry with SplatObject. getFirstDate and getlastDate walk entries from either end until
 * one gives a date that DefaultDateRange can parse.
 */
package com.emc.clariion.oldframework.LogAnalysis.DataModel;

import com.emc.clariion.oldframework.LogAnalysis.BufferedRAF;
import com.emc.clariion.oldframework.LogAnalysis.DateRangeInterface;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Entry list model that reads its entries on demand from the log file, using the file offset of
 * each entry.
 */
public class FileEntryListModel extends EntryListModel implements DateRangeInterface {

    /**
     * One reader is shared by every read. Each read seeks before parsing, so no method depends on
     * where an earlier call left the position.
     */
    private BufferedRAF src = null;

    /**
     * Start offset of each entry in file order, with index i holding entry i. size() fills it
     * lazily.
     */
    private ArrayList<Long> offsets = new ArrayList<Long>();

    private long startFilePointer;

    private long endFilePointer;

    public FileEntryListModel(File file) {
        super(file);
        try {
            src = new BufferedRAF(getLogFile(), "r", 1024);
        } catch (IOException ex) {
            Logger.report(ex);
        }
    }

    public int getEndIndex() {
        return super.getEndIndex();
    }

    public int getSize() {
        return size();
    }

    /**
     * Precondition: size() must already have filled offsets, or the list lookup throws. An
     * IOException while seeking or parsing is swallowed and gives null.
     */
    public Object get(int index) {
        SimpleEntry entry = null;
        try {
            src.seek(offsets.get(index));
            entry = SplatObject.readSimpleEntry(src);
        } catch (IOException ex) {
        }
        return entry;
    }

    public Object getElementAt(int index) {
        return get(index);
    }

    public Object lastElement() {
        // size() also builds the offset list before get reads from it.
        return get(size() - 1);
    }

    public String getFirstDate() {
        String date = null;
        Entry entry = null;
        try {
            src.seek(0);
            // Each pass takes the entry's date text. The update step resets it to null when
            // DefaultDateRange cannot parse it, so the loop stops at the first parseable date, or
            // returns null at end of file.
            for (; ((entry = SplatObject.readSimpleEntry(src)) != null) && (date == null); date = (DefaultDateRange.getDate(date) != null) ? date : null) {
                date = new String(entry.getDateArray());
            }

        } catch (Exception ex) {
            Logger.report(ex);
        }
        return date;
    }

    public String getlastDate() {
        String date = null;
        Entry entry;
        // Same parse check as getFirstDate, but it walks the full log backward from the last
        // entry.
        for (Iterator iter = getLogIterator(EntryListModel.PROCESS_BACKWARD, EntryListModel.FULL); iter.hasNext() && (date == null); date = (DefaultDateRange.getDate(date) != null) ? date : null) {
            entry = (Entry) iter.next();
            date = new String(entry.getDateArray());
        }

        return date;
    }

    public int size() {
        // The scan runs only while the list is empty. An empty file leaves it empty, so every call
        // scans again.
        if (offsets.size() == 0) {
            Long offset;
            int index;
            try {
                offsets.clear();
                src.seek(0);
                // Offset 0 starts entry 0. After each successful read the pointer sits at the next
                // entry's start. For example, entries of 40 and 25 bytes give [0, 40, 65], and the
                // trailing 65 is dropped below, leaving 2 entries.
                offsets.add(new Long(src.getFilePointer()));
                for (Entry entry; (entry = SplatObject.readSimpleEntry(src)) != null;)
                    offsets.add(new Long(src.getFilePointer()));
            } catch (Exception ex) {
                Logger.report(ex);
            }
            // the last offset is the end of the file, not the start of an entry
            index = offsets.size() - 1;
            if (index > 0) {
                offset = (Long) offsets.get(index);
                offset = (Long) offsets.get(index - 1);
            }
            // index is -1 only when the seek failed before any offset was added.
            if (index >= 0)
                offsets.remove(index);
        }
        return offsets.size();
    }

    public Iterator getLogIterator(final int direction, final boolean full) {
        Iterator iter = null;
        try {
            if (direction == EntryListModel.PROCESS_FORWARD) {
                iter = new Iterator() {

                    // With full, the range covers every entry, [0, size). Otherwise it uses
                    // getLog()'s start and end indices, with end exclusive.
                    int start = full ? 0 : getLog().getStartIndex();

                    int end = full ? getLog().size() : getLog().getEndIndex();

                    int index;

                    {
                        index = start;
                    }

                    public boolean hasNext() {
                        return (index < end);
                    }

                    public Object next() {
                        return get(index++);
                    }

                    // remove is a no-op, so entries cannot be deleted through the iterator.
                    public void remove() {
                    }

                };
            } else {
                iter = new Iterator() {

                    int start = full ? 0 : getLog().getStartIndex();

                    int end = full ? getLog().size() : getLog().getEndIndex();

                    int index;

                    {
                        // The backward walk starts just before end and stops once index drops
                        // below start.
                        index = end - 1;
                    }

                    public boolean hasNext() {
                        boolean ret = (index >= start);
                        return ret;
                    }

                    public Object next() {
                        SimpleEntry ret = null;
                        // Once index is past start, next returns null instead of throwing.
                        if (hasNext()) {
                            long offset = offsets.get(index);
                            try {
                                src.seek(offset);
                                ret = SplatObject.readSimpleEntry(src);
                            } catch (IOException ex) {
                                Logger.report("Unable to seek to " + offset);
                            }
                            --index;
                        }
                        return ret;
                    }

                    public void remove() {
                    }

                };
            }
        } catch (Exception ex) {
            Logger.report(ex);
        }
        return iter;
    }

}

/*
 * Presents a list of file paths as a two-column table: a Boolean upload flag and the file name.
 * The paths live in a DefaultListModel supplied by the caller, and the flags in a parallel model.
 * The constructor drops missing files and entries past the limit, gives each remaining path an
 * unset flag, and then listens to the path model so inserts and removals keep both models
 * row-aligned. It also subscribes to framework construction events, so the XML path of each newly
 * constructed CapObject is moved to the front of the queue through add.
 */
package cap;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.events.ConstructionEvent;
import com.emc.clariion.svcframework.events.IConstructionListener;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * Model of data upload queue.  Just a table with select box and selected
 * file.  Select box means file should be uploaded.
 */
public class CapUploadQueue extends AbstractTableModel {
    private DefaultListModel selected;          // selection state
    private DefaultListModel delegate;  // data

    /**
     * Largest number of paths kept; add drops the entry at this index once the size exceeds it.
     */
    private int limit;
    private int maxFilesMB = 256;
    private final String columnNames[] = {
            "Select",
            "File Path"
    };

    public void removeAllElements() {
        delegate.removeAllElements();
    }

    public int size() {
        return delegate.size();
    }

    public String get(int i) {
        return (String) delegate.get(i);
    }

    public boolean contains(String f) {
        return delegate.contains(f);
    }

    public boolean removeElement(String s) {
        return delegate.removeElement(s);
    }

    public CapUploadQueue(DefaultListModel pAdapt, int pLimit) {
        selected = new DefaultListModel();
        delegate = pAdapt;
        limit = pLimit;
        ArrayList toRemove = new ArrayList();

        // Missing paths are collected first and removed afterwards, so the scan skips nothing as
        // later ones shift; this runs before the listener is attached, so selected is untouched.
        for (int i = 0; i < delegate.size(); i++) {
            String filePath = (String) delegate.get(i);
            File file = new File(filePath);
            if (!file.exists()) {
                toRemove.add(filePath);
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            String bad = (String) toRemove.get(i);
            Logger.report(bad + " doesn't exist. Removing from Upload queue.");
            delegate.removeElement(bad);
        }

        // trim the queue down to the limit
        while (delegate.size() > limit) {
            // Removing at the limit index on each pass keeps the first limit paths.
            delegate.remove(limit);
        }

        // Filled only after pruning, so selected starts with exactly one false flag per remaining
        // path.
        for (int index = 0; index < delegate.size(); index++)
            selected.addElement(new Boolean(false));
        // Mirrors inserts and removals into selected so row indices stay paired, then tells the
        // table of the rows. contentsChanged is ignored, so set() on delegate keeps the old flag.
        delegate.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent event) {
                int firstIndex = event.getIndex0();
                int lastIndex = event.getIndex1() + 1;
                for (int i = firstIndex; i < lastIndex; i++) {
                    selected.add(i, new Boolean(false));
                }
                // Index1 is inclusive, so lastIndex - 1 is the last inserted row.
                fireTableRowsInserted(firstIndex, lastIndex - 1);
            }

            public void intervalRemoved(ListDataEvent event) {
                int firstIndex = event.getIndex0();
                int lastIndex = event.getIndex0();
                int indexLast = event.getIndex1() + 1;
                for (int i = lastIndex; i < indexLast; i++) {
                    // Removing at firstIndex on each pass deletes the whole run, since later flags
                    // shift down.
                    selected.remove(firstIndex);
                }
                fireTableRowsDeleted(firstIndex, indexLast - 1);
            }

            public void contentsChanged(ListDataEvent event) {
            }
        });
        // Each constructed object is cast to CapObject, and the absolute path of its XML file
        // becomes the newest queue entry.
        Framework.getInstance().getEventProcessing().addConstructionListener(new IConstructionListener() {
            public void objectConstructed(ConstructionEvent event) {
                add(((CapObject) event.getObject()).getXml().getAbsolutePath());
            }
        });
    }

    /**
     * Moves s to the front; a path already queued loses its old flag and comes back unselected,
     * because the removal and the insertion each go through the listener. With a limit of 3 and
     * paths a, b, c, adding d gives d, a, b.
     */
    public void add(String s) {
        int pos = delegate.indexOf(s);
        if (pos != -1) {
            delegate.remove(pos);
        }

        delegate.add(0, s);

        // The listener on delegate tells the table of the added and removed rows.
        if (delegate.size() > limit) {
            delegate.remove(limit);  //"end" is really end
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return delegate.size();
    }

    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                return selected.get(row);
            case 1:
                // Column 1 shows only the file name; getRealValueAt returns the full path.
                return (new File((String) delegate.get(row))).getName();
            default:
                // Any other column is logged and yields null.
                Logger.report("Invalid column index " + col);
        }
        return null;
    }

    public String getColumnName(int i) {
        return columnNames[i];
    }

    public Class getColumnClass(int i) {
        return i == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    /**
     * Only column 0 is stored, but an update event is fired for any column.
     */
    public void setValueAt(Object value, int row, int col) {
        if (col == 0) {
            selected.set(row, value);
        }

        fireTableCellUpdated(row, col);
    }

    /**
     * Each row goes through setValueAt, so the table receives one update event per row.
     */
    public void setAll() {
        for (int i = 0; i < selected.size(); i++) {
            setValueAt(Boolean.TRUE, i, 0);
        }
    }

    public void setNone() {
        for (int i = 0; i < selected.size(); i++) {
            setValueAt(Boolean.FALSE, i, 0);
        }
    }

    /**
     * Any column other than 0 returns the full stored path, unlike getValueAt, which shows only
     * the file name.
     */
    public Object getRealValueAt(int row, int col) {
        if (col == 0) {
            return selected.get(row);
        }
        else {
            return delegate.get(row);
        }
    }

}

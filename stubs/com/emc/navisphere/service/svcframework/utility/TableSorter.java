// Stand-in for the absent framework class TableSorter, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * A table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column, ascending first, then descending, then unsorted.
 */
public class TableSorter extends AbstractTableModel {

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private final AbstractTableModel model;
    private int sortColumn = -1;
    private int status = NOT_SORTED;
    /** view row to model row; null when unsorted */
    private Integer[] viewToModel;

    public TableSorter(AbstractTableModel model) {
        this.model = model;
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                viewToModel = null;
                fireTableChanged(new TableModelEvent(TableSorter.this, 0, Integer.MAX_VALUE,
                    TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
            }
        });
    }

    /** Sorts on header clicks of this table's header. */
    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
                int next = column != sortColumn ? ASCENDING
                    : status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
                setSortingStatus(column, next);
            }
        });
    }

    /** Sorts by the model column: ASCENDING (1), DESCENDING (-1) or NOT_SORTED (0). */
    public void setSortingStatus(int column, int status) {
        this.sortColumn = column;
        this.status = status;
        viewToModel = null;
        fireTableDataChanged();
    }

    private int modelRow(int viewRow) {
        if (status == NOT_SORTED || sortColumn < 0) {
            return viewRow;
        }
        if (viewToModel == null) {
            Integer[] rows = new Integer[model.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = Integer.valueOf(i);
            }
            Arrays.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return status * compareValues(model.getValueAt(a.intValue(), sortColumn),
                        model.getValueAt(b.intValue(), sortColumn));
                }
            });
            viewToModel = rows;
        }
        return viewToModel[viewRow].intValue();
    }

    /** Nulls first; values of one Comparable class by their order, others by their text. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(modelRow(row), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(modelRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, modelRow(row), column);
    }
}

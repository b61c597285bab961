/*
 * Adapts a Vector of SyrFile entries into a Swing table with name, size and modified-date columns.
 * setData copies each file's values into a row array that the getters then serve. Later changes to
 * the SyrFile objects are not seen until setData runs again. setValueAt writes a cell and notifies
 * listeners, and it dumps the whole grid through the debug channel when debugging is on.
 */
package cynoNia;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * SyrDownloadDialogTableModel.  TableModel to display a list of files returned by the
 * SYR service.
 */

public class SyrDownloadDialogTableModel extends AbstractTableModel {
	
    private static Debuggable debug = new Debuggable(SyrDownloadDialogTableModel.class.getName(), false);

    private String[] columnNames = { "File Name","File Size(bytes)","Modified Date" };
    private Object data[][] = new Object[0][];


    public SyrDownloadDialogTableModel() { 
    }
    
    public SyrDownloadDialogTableModel(Vector v) {
        setData(v);
    }
    
    public void setData(Vector v) {

    	// Every element must be a SyrFile. The size is boxed so that this column holds Integer
    	// values.
    	data = new Object[v.size()][columnNames.length];
        for (int i=0,max = v.size();i < max;i++) {
        	SyrFile sf = (SyrFile)v.get(i);
        	data[i][0] = sf.getName();
        	data[i][1] = new Integer(sf.getSize());
        	data[i][2] = sf.getModifiedDate();
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // The class is taken from the first row's value. For the size column this yields Integer,
        // which lets JTable choose a numeric renderer.
        return getValueAt(0, c).getClass();
    }

    public void setValueAt(Object value, int row, int col) {
        debug.debugMessage("Setting value at " + row + "," + col
                         + " to " + value
                         + " (an instance of "
                         + value.getClass() + ")");

        data[row][col] = value;
        // Without this event a JTable showing the model would not repaint the changed cell.
        fireTableCellUpdated(row, col);

        if (debug.getDebug()) {
            debug.debugMessage("New value of data:");
            printDebugData();
        }
    }

    private void printDebugData() {
        int numRows = getRowCount();
        int numCols = getColumnCount();

        for (int i=0; i < numRows; i++) {
        	debug.debugMessage("    row " + i + ":");
            for (int j=0; j < numCols; j++) {
            	debug.debugMessage("  " + data[i][j]);
            }
            // A blank line goes to the main log after each row's cells.
            Logger.report("");
        }
        debug.debugMessage("--------------------------");
    }
 
}

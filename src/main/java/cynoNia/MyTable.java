/*
 * Shows a comma-separated text file as a Swing table and lets the user pick one column by clicking
 * its header. The file constructor reads the file once: its first line becomes the column names
 * and each later line a row, and both vectors feed a DefaultTableModel. Header clicks update
 * selectedColumn, which getSelectedColumn reports instead of JTable's own column selection.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class MyTable extends JTable {
  private File csvFile;

  private Vector columnNames = new Vector();

  private Vector rowData = new Vector();

  private DefaultTableModel model;

  private MouseListener mouseListener;

  /**
   * Model index of the last header column clicked, or -1 until one is clicked.
   */
  private int selectedColumn = -1;

  public int getSelectedColumn() {
    return selectedColumn;
  }

  public MyTable() {
    model = new DefaultTableModel();
  }

  public MyTable(File csvFile) {
    this();
    this.csvFile = csvFile;
    processFile();
    model = new DefaultTableModel(rowData, columnNames);
    setModel(model);
    mouseListener = new MouseHandler();
    getTableHeader().removeMouseListener(mouseListener);
    getTableHeader().addMouseListener(mouseListener);
  }

  public String[] getColumnNames() {
    String[] names = new String[columnNames.size()];
    columnNames.toArray(names);
    return names;
  }

  private void processFile() {
    try {
      FileInputStream is = new FileInputStream(csvFile);

      // The 8859_1 charset maps each byte to one character, so any byte content decodes without
      // error.
      BufferedReader br = new BufferedReader(new InputStreamReader(is,
          "8859_1"));

      String line = br.readLine();

      // An empty file gives a null first line, so processLine throws; the exception is logged and
      // the table keeps no columns.
      columnNames = processLine(line);

      while ((line = br.readLine()) != null) {
        rowData.add(processLine(line));
      }
    } catch (Exception e) {
      Logger.report(e);
    }
  }

  private Vector processLine(String line) {
    // Plain split with no quote handling; trailing empty fields are dropped, so "a,b,," yields two
    // cells.
    String[] splited = line.split(",");
    Vector vector = new Vector();
    for (int i = 0; i < splited.length; i++) {
      vector.add(splited[i]);
    }
    return vector;
  }

  private class MouseHandler extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      TableColumnModel columnModel = ((JTableHeader) e.getSource())
          .getColumnModel();

      int viewColumn = columnModel.getColumnIndexAtX(e.getX());

      // Converts the clicked view column to its model index, so the chosen name stays right after
      // columns are dragged into a new order.
      int column = columnModel.getColumn(viewColumn).getModelIndex();
      if (column != -1) {
        String columnName = (String) columnNames.get(column);
        if (columnName != null) {
          selectedColumn = column;
          Logger.report("Selected " + columnName + " as array identifier");
        }
      } else {
        selectedColumn = column;
      }
    }
  }
}

/*
 * A modal Swing dialog lets the user pick files to download from a map whose keys are file paths
 * and whose values are NavicliFile objects. The keys are sorted and shown in a two-column table of
 * checkboxes and base names, with the full path as a tooltip. The dialog listens to its own table
 * model, so OK and None are enabled only while at least one row is checked. Pressing OK closes the
 * dialog, looks up each checked path in the map and, if any were checked, starts a
 * DumpsDownloadFiles task on a new thread. showChooseDialog blocks until the dialog closes and
 * then returns the exit status.
 */
package cap;

import cap.ftp.FTPSiteInfo;

import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class DumpsDownloadFilesDialog extends JDialog
implements ActionListener, TableModelListener {

  private JTable chooseTable;
  private JFrame owner;

  private JButton allButton;
  private JButton noneButton;
  private JButton okButton;
  private JButton cancelButton;

  /**
   * Stays NOSTATUS if the dialog is closed without pressing OK or Cancel, for example from the
   * window frame.
   */
  private int exitStatus = NOSTATUS;
  public static final int OK = 0;
  public static final int CANCEL = 1;
  public static final int CLEAR = 2;
  public static final int NOSTATUS = -1;
  
  private boolean mIsDeleteAfterDownload = false;
  private HashMap mFileListHM;
  private SpCollectParams _params;
  private String mDownloadPath;
  private FTPSiteInfo mDestSite;
  private String mIdCaseNum;
  private String mArraySerialNum;
  
  public void setExitStatus(int x) {
    exitStatus = x;
  }

  public int getExitStatus() {
    return exitStatus;
  }

  public DumpsDownloadFilesDialog(JFrame owner,
      HashMap filelist, SpCollectParams params, String downloadPath, boolean isDeleteAfterDownload,
                                  FTPSiteInfo destSite, String idCaseNum) {
    super(owner);
    this.owner = owner;
    _params = params;
    
    // The download path must be non-null, non-empty and exist on disk, otherwise an
    // IllegalArgumentException is thrown before any of the UI is built.
    if(downloadPath != null && downloadPath.length() != 0 && (new File(downloadPath)).exists()) {
      mDownloadPath = downloadPath;
      mDestSite = destSite;
      mIdCaseNum = idCaseNum;
      mIsDeleteAfterDownload = isDeleteAfterDownload;
      if(filelist != null) {
        mFileListHM = filelist;
      }
    } else {
      throw new IllegalArgumentException("In DumpsDownloadFilesDialog, invalid downloadPath " + downloadPath);
    }
    
    // Only the map keys go into the table; the NavicliFile values are looked up again by key when
    // OK is pressed.
    Vector filelistVector = new Vector(mFileListHM.size());
    
    Object key = null;
    for(Iterator iter = mFileListHM.keySet().iterator(); iter.hasNext();) {
      key = iter.next();
      filelistVector.add(key);
    }
    
    // Keys are sorted by natural order, so they must be mutually comparable; getSelected later
    // casts them to String.
    Collections.sort(filelistVector);
    
    // Create the ListChooser
    final ListChooserModel chooseList = new ListChooserModel(filelistVector);
    chooseList.addTableModelListener(this);
    // Overrides the tooltip so that hovering over either column shows the full stored path,
    // because getValueAt returns only the base name for display.
    chooseTable = new JTable(chooseList) {
                           public String getToolTipText(MouseEvent e) {
                               String tip = null;
                               Point p = e.getPoint();
                               int rowIndex = chooseTable.rowAtPoint(p);
                               int colIndex = chooseTable.columnAtPoint(p);
                               int realColumnIndex 
                                  = chooseTable.convertColumnIndexToModel(colIndex);
                               if (realColumnIndex == 1 || realColumnIndex == 0) {
                                   tip = (String)chooseList.getRealValueAt(rowIndex,1);
                               } 
                               return tip;
                           }
                       };
    
    chooseTable.setShowGrid(false);
    
    // The header name must match columnNames[0] in ListChooserModel for getColumn to find it.
    chooseTable.getColumn("Select").setMaxWidth(50);
    
    // calculate the proper height of the scroll pane
    int numDesiredRows
      = chooseTable.getRowCount();
    int rowHeight = chooseTable.getRowHeight();
    int rowMargin = chooseTable.getRowMargin();
    // With 16-pixel rows and a 1-pixel margin, 10 rows give 170 and are raised to 200, while 30
    // rows give 510 and are capped at 400.
    int heightWanted = numDesiredRows * (rowHeight + rowMargin); 
    if (heightWanted > 400) heightWanted = 400;
    if (heightWanted < 200) heightWanted = 200;
    
    Dimension d = new Dimension(400, heightWanted);
    chooseTable.setPreferredScrollableViewportSize(d);
    
    JScrollPane scrollPane = new JScrollPane(chooseTable);
    scrollPane.getViewport().setBackground(Color.WHITE);
    
    // Layout the content
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(scrollPane, BorderLayout.CENTER);
    
    // Being modal makes setVisible in showChooseDialog block until close() disposes the dialog.
    setModal(true);
    setTitle("Choose Files to Download:");
    pack();
    
    // Set up the buttons and the panel
    JPanel buttonPanel = new JPanel();
    allButton = new JButton("All");
    noneButton = new JButton("None");
    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");
    
    allButton.addActionListener(this);
    noneButton.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
    buttonPanel.add(allButton);
    buttonPanel.add(noneButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    
    getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
    
    setLocationRelativeTo(owner);
    
    // disable the ok button until someone has checked a box
    okButton.setEnabled(false);
    // Nothing is checked yet, so None starts disabled too; tableChanged enables both buttons once
    // a box is checked.
    noneButton.setEnabled(false);
  }
  
  
  /**
   * Returns only after the dialog is disposed by OK or Cancel, or closed from its frame.
   */
  public int showChooseDialog() {
    setLocationRelativeTo(owner);
    setVisible(true);
    return exitStatus;
  }
  
  
  public void close() {
    this.dispose();
  }
  
  // Return a String array of selected strings in a list
  public String [] getSelectedList() {
    // Returns full paths rather than the displayed base names, since the paths are the keys of
    // mFileListHM.
    ListChooserModel m = (ListChooserModel) chooseTable.getModel();
    return m.getSelected();
  }
  
  
  /*********           ActionListener Implementation            *******/
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == allButton) {
      ((ListChooserModel)chooseTable.getModel()).setAll();
    } 
    if (source == noneButton) {
      ((ListChooserModel)chooseTable.getModel()).setNone();
    }
    // dispose() leaves the table model intact, so the selection can still be read after close().
    if (source == okButton) {
      exitStatus = OK;
      close();
      String[] selectedNames = getSelectedList();
      HashMap filesToGrab = new HashMap();
      NavicliFile naviFileObj;
      for(int i = 0; i < selectedNames.length; i++) {
        naviFileObj = (NavicliFile) mFileListHM.get(selectedNames[i]);
        // Re-keys by NavicliFile.getName(), so two selected paths whose files share a name leave
        // only the last one in filesToGrab.
        filesToGrab.put(naviFileObj.getName(), naviFileObj);
      }      
      
      if(selectedNames.length != 0) {
        Logger.report("Download selected dumps and zips, please wait!");
        DumpsDownloadFiles dumpsDownloadTask = 
          new DumpsDownloadFiles(filesToGrab, _params, mDownloadPath, mIsDeleteAfterDownload, mDestSite,
                                 mIdCaseNum);
       // The download runs on its own thread, so this handler and the blocked showChooseDialog
       // return OK without waiting for the transfer to finish.
       Thread t = new Thread(dumpsDownloadTask);
       t.start();
      }  
     
    }
    if (source == cancelButton) {
      exitStatus = CANCEL;
      close();
    }
  }
  
  
  /*********           TableModelListener Implementation            *******/
  public void tableChanged(TableModelEvent e) {
    // Only cell updates matter here; setAll and setNone fire one update per row, so the buttons
    // are re-evaluated for each row.
    if (e.getType() == TableModelEvent.UPDATE) {
      if (((ListChooserModel) chooseTable.getModel()).isAnySelected()) {
        okButton.setEnabled(true);
        noneButton.setEnabled(true);
      } else {
        okButton.setEnabled(false);
        noneButton.setEnabled(false);
      }
    }
  }
  
  
  
  /**
   * Each row holds a Boolean checked flag in column 0 and the full path in column 1.
   */
  public class ListChooserModel extends AbstractTableModel {
    
    private String[] columnNames = {"Select", "File Path"};
    private Object[][] data = new Object[0][0];
    
    
    public ListChooserModel() {   
    }
    
    public ListChooserModel(Vector theList) {
      // Add data to table
      setData(theList);
    }
    
    public void setData(Vector theList) {
      Object val;
      data = new Object[theList.size()][columnNames.length];
      int numRecords = theList.size();
      for (int i = 0; i < numRecords; i++) {
        val = theList.get(i);
        // Every row starts unchecked, which matches OK and None being disabled at construction.
        data[i][0] = new Boolean(false);
        data[i][1] = val;
      }
    }
    
    /**
     * The first pass collects the indices of checked rows, and the second reads the raw paths from
     * data rather than from getValueAt, so full paths are returned in table order.
     */
    public String[] getSelected() {
      ArrayList selectedVect = new ArrayList();
      for (int i = 0; i < data.length; i++) {
        if (((Boolean) getValueAt(i, 0)).booleanValue())
          selectedVect.add(new Integer(i));
      }
      int numSelected = selectedVect.size();
      String [] selected = new String[numSelected];
      for (int i = 0; i < numSelected; i++) {
        selected[i] = (String)data[((Integer) selectedVect.get(i)).intValue()][1];
      }
      return selected;
    }
    
    public boolean isAnySelected() {
      for (int i = 0; i < data.length; i++) {
        if (((Boolean) getValueAt(i, 0)).booleanValue())
          return true;
      }
      return false;
    }
    
    
    /*******     TableModel required methods        *******/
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
      // The File Path column shows only the last name element, so "/dumps/spa/a.zip" is displayed
      // as "a.zip"; the checkbox column returns its Boolean as stored.
      if(columnNames[col].equalsIgnoreCase("File Path")) {
        File doesntExist = new File((String)data[row][col]);
        return doesntExist.getName();
      } else {
        return data[row][col];
      }
    }
    
    public void setAll() {
      for (int i = 0; i < data.length; i++) 
        this.setValueAt(Boolean.TRUE, i, 0);
    }
    public void setNone() {
      for (int i = 0; i < data.length; i++) 
        this.setValueAt(Boolean.FALSE, i, 0);
    }
    
    public Object getRealValueAt(int row, int col) {
      return data[row][col];
    }
    
    /**
     * The class comes from the value in row 0, so column 0 reports Boolean and JTable gives it a
     * checkbox renderer and editor.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }
    
    public void setValueAt(Object value, int row, int col) {
      // Firing a cell update is what drives tableChanged in the enclosing dialog and keeps the OK
      // and None buttons in step with the checks.
      data[row][col] = value;
      fireTableCellUpdated(row, col);
    }
    
    public boolean isCellEditable(int row, int col) {
      // Only the checkbox column can be edited; paths are read-only.
      if (col == 0)
        return true;
      return false;
    }
    
    /**
     * Prints every row's raw cells, full paths included, to standard output, followed by a
     * separator line.
     */
    private void printDebugData() {
      int numRows = getRowCount();
      int numCols = getColumnCount();
      
      for (int i = 0; i < numRows; i++) {
        System.out.print("    row " + i + ":");
        for (int j = 0; j < numCols; j++) {
          System.out.print("  " + data[i][j]);
        }
        System.out.println();
      }
      System.out.println("--------------------------");
    }
    
  }
  
}

/*
 * Fetches a file from the remote repository into the local archive folder. Choosing or typing a
 * serial number in the combo box asks SyrFunctionsCollection for that serial's file list and shows
 * it in a sortable table. Selecting a row enables Download, which closes the dialog and runs the
 * download on a separate thread. The target path is built as archive folder, then serial number,
 * then file name, and is refused unless it resolves inside both folders. Downloaded .xml files are
 * loaded into the display object, and others are only logged.
 */
package cynoNia;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.TableSorter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class SyrCapDownloadDialog extends javax.swing.JDialog {
    String sn = "";
    private java.awt.Frame owner;
    private DisplayObject capDisplayObject;
    private JComboBox snComboBox;
    private JButton downloadButton;
    private JTable table;
    private static final int MAX_TO_STORE = 15;
    
    /**
     * Renders Date cells as text, with an empty cell for null; it is registered below for the Date
     * class.
     */
    public static class DateRenderer extends DefaultTableCellRenderer {
        DateFormat formatter;

        public DateRenderer() {
            super();
        }

        @Override
        public void setValue(Object value) {
            // The formatter is built on the first rendered value and reused for later cells.
            if (formatter == null) {
                formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss a");
            }
            setText((value == null) ? "" : formatter.format(value));
        }
    }
    
    public SyrCapDownloadDialog(java.awt.Frame owner, DisplayObject capDisplayObject) {
        super(owner);
        this.capDisplayObject = capDisplayObject;
        this.setModal(false);
        this.setTitle("Select a File to download:");
        this.owner = owner;
        this.getContentPane().setLayout(
                new BoxLayout(this.getContentPane(), BoxLayout.PAGE_AXIS));
        table = new JTable();
        // new Date().getClass() is Date.class, so every column whose model reports Date as its
        // class uses this renderer.
        table.setDefaultRenderer(new Date().getClass(), new DateRenderer());
        table
                .getSelectionModel().setSelectionMode(
                        ListSelectionModel.SINGLE_SELECTION);

        table.setPreferredScrollableViewportSize(new java.awt.Dimension(600,
                200));
        table.getTableHeader().setToolTipText(
                "Click to specify sorting; Control-Click to specify "
                        + "secondary sorting");

        JScrollPane scrollPane = new JScrollPane(table);
        this.getContentPane().add(scrollPane);
        scrollPane.getViewport().setBackground(Color.white);
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        snComboBox = new JComboBox(model);
        snComboBox.setEditable(true);
        snComboBox.setBorder(BorderFactory.createLoweredBevelBorder());
        snComboBox.setSelectedIndex(-1);
        snComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
            }
            
        });
        
        // Fires when an entry is chosen or typed text is committed. Null or an empty string does
        // nothing; otherwise the table's model is replaced with a fresh list for that serial.
        snComboBox.addActionListener(new ActionListener() {
    	    public void actionPerformed(ActionEvent actionEvent) {
            // Get the selected item
    	    String sn = (String) snComboBox.getSelectedItem();
    	    if  (sn != null) {
    		    if (sn.length() == 0)
    			    return;
    		    SyrFunctionsCollection syr = new SyrFunctionsCollection();
    		    Vector vector = syr.getList(sn); 
                SyrDownloadDialogTableModel model = new SyrDownloadDialogTableModel(vector);
                // The sorter wraps the list model and is attached to the header, which gives the
                // click and Control-click sorting that the header tooltip describes.
                TableSorter tableSorter = new TableSorter(model);
    		    table.setModel(tableSorter);
    		    tableSorter.setTableHeader(table.getTableHeader());
    		    // table.getColumn looks the column up by header title and throws
    		    // IllegalArgumentException if no column is titled Modified Date; -1 is passed as
    		    // that column's sorting status.
    		    tableSorter.setSortingStatus(table.getColumn("Modified Date").getModelIndex(), 
       		        			  	   -1);
    		}
    	    }

	    });
        
        this.getContentPane().add(snComboBox);

        downloadButton = new JButton("Download");
        downloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // The dialog is disposed before the selection is read, but the table object keeps
                // its model, so the row and value are still available.
                close();
                int row = table.getSelectedRow();
                if (row >= 0) {
                    // The file name comes from model column 0, converted to its current view
                    // position in case the user moved columns; row is already a view index, as
                    // getValueAt expects.
                    int view = table.convertColumnIndexToView(0);
                    final String fileToDownload = (String) table.getValueAt(row,
                            view);
                    final String serialNumber = (String) snComboBox
                            .getSelectedItem();
                    // The transfer runs off the Swing event thread so the interface stays
                    // responsive; any exception inside is logged and ends the thread.
                    Thread t = new Thread() {
                        public void run() {
                            try {
                                SyrFunctionsCollection syr = new SyrFunctionsCollection();
                                Logger.report("Attempting to download "
                                        + serialNumber + ":" + fileToDownload);
                                File ap = new File(CAP_Settings
                                        .getArchivePath());
                                File af = new File(ap, serialNumber);
                                File archiveFile = new File(af, fileToDownload);
                                // Canonical checks block a name that climbs out of the archive.
                                // With archive /a, serial S and name ../../x, the canonical path
                                // is /x, which starts with neither /a/ nor /a/S/, so nothing is
                                // downloaded.
                                if (!isWithin(ap, archiveFile)
                                        || !isWithin(af, archiveFile)) {
                                    Logger.report("Refusing to download "
                                            + serialNumber + ":" + fileToDownload
                                            + " outside of the archive folder");
                                    return;
                                }
                                // Creates the serial-number folder and any missing parents before
                                // the download writes into it.
                                if (!af.exists())
                                    af.mkdirs();
                                File f = syr.downloadFile(serialNumber,
                                        fileToDownload, archiveFile
                                                .getAbsolutePath());
                                if (f != null) {
                                    // Only .xml results are parsed into a CapObject and pushed to
                                    // the display object; a null result means no file was produced
                                    // and nothing further happens.
                                    if (f.getAbsolutePath().endsWith(".xml")) {
                                        capDisplayObject.set(CapObject
                                                .factory(f));
                                    } else {
                                        Logger.report(f.getAbsolutePath()
                                                + " downloaded from corporate repository");
                                    }
                                }
                            } catch (Exception e) {
                                Logger.report(e);
                            }
                        }
                    };
                    t.start();
                }
            }
        });
        this.getContentPane().add(downloadButton);

        downloadButton.setEnabled(false);

        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Ignore extra messages.
                        ListSelectionModel lsm = (ListSelectionModel) e
                                .getSource();
                        // Download is enabled only while a row is selected; events that are still
                        // adjusting during a drag are ignored.
                        if (!e.getValueIsAdjusting()) {
                            if (lsm.isSelectionEmpty()) {
                                downloadButton.setEnabled(false);
                            } else {
                                downloadButton.setEnabled(true);
                            }
                        }
                    }

                });
    }
    
    /**
     * Fills the combo box with the serial numbers derived from each node name, skipping repeats
     * found with getIndexOf.
     */
    public SyrCapDownloadDialog(javax.swing.JFrame owner, Object[] nodes,
            DisplayObject display) {
        this(owner, display);
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int index = 0; index < nodes.length; index++) {
            String serialNumber = SyrFile.getArraySerialNumber((String) nodes[index]);
            int ri = model.getIndexOf(serialNumber);
            if (ri < 0) {
                model.addElement(serialNumber);
            }
        }
        snComboBox.setModel(model);
        // Selecting the first entry fires the combo box action listener, so that serial's file
        // list loads at once.
        if (snComboBox.getModel().getSize() > 0)
            snComboBox.setSelectedIndex(0);
    }
    
    public void close() {
        dispose();
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. Appending the separator stops
     * /data/ab from counting as inside /data/a. Canonicalization errors propagate as IOException.
     */
    private static boolean isWithin(File base, File f) throws IOException {
        String b = base.getCanonicalPath();
        String p = f.getCanonicalPath();
        return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
    }

    public void showDownloadDialog() {
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
        setModal(true);
    }

}

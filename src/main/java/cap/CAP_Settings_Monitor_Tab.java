/*
 * Builds the FTP monitoring tab of the settings dialog. It holds a combo box of available sites, a
 * read-only table of monitored source directories and their download directories, and Add, Delete,
 * Modify and Activities buttons. Each table row wraps FTPSiteInfo and MonitoredFileList objects,
 * so cells are read from those objects each time they are drawn. The button handlers change the
 * site objects directly and then add or remove table rows to match. Add and Modify open the modal
 * MonitoredDetailsDlg, which reports its result through the outer status field, and Activities
 * shows the selected entry's download history for that site.
 */
package cap;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.DownloadLogger;
import cap.ftp.FTPSiteInfo;
import cap.ftp.MonitoredFileList;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class CAP_Settings_Monitor_Tab extends JPanel implements CAP_Settings_DialogInterface, ActionListener 
{
	/**
	 * Column indexes used with getValueAt; they must match the case order in
	 * MonitorTableModel.getValueAt (0 site name, 1 monitored dir, 2 download dir).
	 */
	public static int SITE_NAME_COLUMN = 0;
	public static int SRC_DIR_COLUMN = 1;
	public static int DEST_DIR_COLUMN = 2;
	
	/**
	 * Gets the model from CAP_FTPSettings.getFTPDestModel, so its items are FTPSiteInfo objects
	 * that Add casts and uses directly.
	 */
	private JComboBox mAvailFtpSiteComboBox = new JComboBox();
	private JLabel mMonitorFtpsiteLabel = new JLabel("Monitoring the following ftp sites: ");
    private JCheckBox MonitorsOnScreenCheckBox = new JCheckBox("Display Monitors on Screen");
	
	/**
	 * Selected row indexes from this table are used directly as model indexes; that holds because
	 * no row sorter is set on the table here.
	 */
	private JTable mMonitorTable; 
	private MonitorTableModel mMonitorTableModel; 
	
	private JScrollPane mFtpSiteScrollPane;

    private JButton mAddMonitorButton = new JButton("Add");
    private JButton mDelMonitorButton = new JButton("Delete");
    private JButton mModifyMonitorButton = new JButton("Modify");
    private JButton mActivitiesMonitorButton = new JButton("Activities");
    
	// Reference to the settings dialog containing this object
	private CAP_Settings_Dialog  mSettingsDlg;
    /**
     * Result flag written by MonitoredDetailsDlg: false when the dialog is cancelled or closed,
     * true after OK passes validation. Every dialog instance shares it, so it is read right after
     * the dialog constructor returns, as Add and Modify do.
     */
    private boolean status = true;
	/**
	* Constructs the FTP monitoring settings tab panel
	*/
	public CAP_Settings_Monitor_Tab(CAP_Settings_Dialog dlg)
	{
		// Stored before init so the details dialog can be placed relative to the settings dialog.
		mSettingsDlg = dlg;
		try
		{
			// Any exception while building the panel is logged and swallowed, which can leave a
			// partly built tab.
			init();
		}
		catch(Exception e)
		{
			Logger.report(e);
		}
	}
	
	
	/**
	* Implements the ActionListener interface
	*/
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on which button fired; in init this panel is registered as listener on these
		// four buttons.
		if (e.getSource()==mAddMonitorButton)
         	performAdd();
        else if (e.getSource()==mDelMonitorButton)
	       	performDel();
		else if (e.getSource()==mModifyMonitorButton)
			performModify();
		else if (e.getSource() == mActivitiesMonitorButton)
			performShowActivitiesDlg();
		
	}
	

	/**
	* Implements the CAP_Settings_DialogInterface interface
	* Sets the values of the fields from the current saved settings (in CAP_Settings)
	*/
	public void setValues()
	{
		// Rebuilds the checkbox and the table from the saved display flag and the current site
		// objects.
		setValuesFromSettings();
	}
	
	public boolean isNeedMonitor()
	{
	
		// True when at least one monitored directory row exists, whichever site it belongs to.
		if (mMonitorTable.getRowCount() == 0)
			return false;
		else
			return true;
	}
	

	/**
	* Build the panel and add the listeners
	*/
	private void init()
	{
		this.setName("FTP Monitoring");

		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));

		JPanel availFtpSitePanel = new JPanel();
		availFtpSitePanel.setBorder(BorderFactory.createTitledBorder("Available ftp sites: "));
		availFtpSitePanel.setLayout( new FlowLayout(FlowLayout.LEADING));
		availFtpSitePanel.setSize(new Dimension(100,50));
		availFtpSitePanel.setPreferredSize(new Dimension(100,50));
		mAvailFtpSiteComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		availFtpSitePanel.add(mAvailFtpSiteComboBox);
		
		JPanel downloadDirPanel = new JPanel();
		downloadDirPanel.setLayout( new FlowLayout(FlowLayout.LEADING));
		// The download root field is filled once from the archive path when the panel is built;
		// setValuesFromSettings does not refresh it and saveSettings does not read it.
		JLabelledTextField dummy = new JLabelledTextField("Download Root Directory: ");
		dummy.setText(CAP_Settings.getArchivePath());
		downloadDirPanel.add(dummy);
		downloadDirPanel.add(Box.createHorizontalGlue());
		
		JPanel monitoredFtpsitePanel = new JPanel();
		monitoredFtpsitePanel.setBorder(BorderFactory.createTitledBorder("Monitoring the following ftp sites: "));
		monitoredFtpsitePanel.setLayout(new BoxLayout(monitoredFtpsitePanel,BoxLayout.PAGE_AXIS));
		monitoredFtpsitePanel.add(downloadDirPanel);
		
		JPanel mainMonitoredFtpsitePanel = new JPanel();
		mainMonitoredFtpsitePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		mMonitorTableModel = new MonitorTableModel();
		
		mMonitorTable = new JTable(mMonitorTableModel);
		mMonitorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mMonitorTable.setPreferredScrollableViewportSize(new Dimension(400, 140));
		JScrollPane scrollPane = new JScrollPane(mMonitorTable);
		JPanel monitorListPanel = new JPanel();
		monitorListPanel.setLayout(new BorderLayout(5,5));
		monitorListPanel.add(MonitorsOnScreenCheckBox, BorderLayout.NORTH);
		monitorListPanel.add(scrollPane, BorderLayout.CENTER);
		mainMonitoredFtpsitePanel.add(monitorListPanel);

				
		JPanel buttonPanel = new JPanel();
		// Seven grid cells, so the four buttons alternate with empty labels that act as spacers.
		buttonPanel.setLayout(new GridLayout(7,1));
		buttonPanel.add(mAddMonitorButton);
		buttonPanel.add(new JLabel());
		buttonPanel.add(mDelMonitorButton);
		buttonPanel.add(new JLabel());
		buttonPanel.add(mModifyMonitorButton);
		buttonPanel.add(new JLabel());
		buttonPanel.add(mActivitiesMonitorButton);
		
		mainMonitoredFtpsitePanel.add(buttonPanel);
		monitoredFtpsitePanel.add(mainMonitoredFtpsitePanel);
		
		availFtpSitePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		monitoredFtpsitePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
				
		add(availFtpSitePanel);
		add(monitoredFtpsitePanel);
		
		add(Box.createVerticalGlue());
		
	       // attach action listeners
        mAddMonitorButton.addActionListener(this);
        mDelMonitorButton.addActionListener(this);
        mModifyMonitorButton.addActionListener(this);
        mActivitiesMonitorButton.addActionListener(this);
        mMonitorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Delete, Modify and Activities all read the selected row, so they are enabled only while
        // a row is selected.
        mMonitorTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;
                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                	setButtonsEnabled(false);
                } else {
                 	setButtonsEnabled(true);
                }
            }
        });  
        // Toggling adds or removes the current monitors in the repository at once, before
        // saveSettings stores the flag. Because setSelected fires this listener when the state
        // actually changes, loading settings in setValuesFromSettings can also trigger it.
        MonitorsOnScreenCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent event){
	            if (event.getStateChange() == ItemEvent.SELECTED)
	            	CorporateRepository.getInstance().addCurrentMonitors();
	            else
	            	CorporateRepository.getInstance().removeCurrentMonitors();
	            return;
        	}
        }			
        );

       //init defaults in all the field after finish up adding all the ui components and the action listener
       // and now set the button enable/disable as default
       	setButtonsEnabled(false);
       	

		// Loading runs after the listeners are attached, so the checkbox listener reacts to the
		// loaded state. It also runs after the buttons are disabled, since no row is selected yet.
		setValuesFromSettings();
	}

	/**
	 * Add is not touched here; it only needs a combo box selection.
	 */
	private void setButtonsEnabled(boolean flag) {
		mDelMonitorButton.setEnabled(flag);
    	mModifyMonitorButton.setEnabled(flag);
    	mActivitiesMonitorButton.setEnabled(flag);
	}
	


	private void setValuesFromSettings()
	{
		
	    MonitorsOnScreenCheckBox.setSelected(CAP_Settings.getDisplayMonitors());
		
		//remove all rows
		int lastRow = mMonitorTableModel.getRowCount();
		// Rows are removed from the last index down to 0, and each removeRow fires a delete event
		// for that index. With 3 rows it removes 2, then 1, then 0.
		while (--lastRow >= 0) {
			mMonitorTableModel.removeRow(lastRow);
		}
	
		DefaultComboBoxModel ftpsites = CAP_FTPSettings.getFTPDestModel();
		mAvailFtpSiteComboBox.setModel(ftpsites);
		// Only sites using the FTP protocol with monitoring turned on add rows: one per non-null
		// monitored dir, in list order.
		for (int i=0; i < ftpsites.getSize(); i++ ){
			FTPSiteInfo site = (FTPSiteInfo) ftpsites.getElementAt(i);
			if (site.getProtocol().equalsIgnoreCase(FTPSiteInfo.PROTOCOL_FTP) && site.needMonitor()) {
			
				ArrayList list = site.getMonitoredDirs();
				for (int j=0; j < list.size(); j++) {
					MonitoredFileList entry = (MonitoredFileList) list.get(j);
					if (entry != null) {
						mMonitorTableModel.addRow(new MonitorRow(site, entry));
					}
				}	
			}
		}

	}
	
	
	/**
	 * Nothing to check at this level; directory input is validated inside MonitoredDetailsDlg
	 * before it reaches a site.
	 */
	public boolean validateChanges() {
		return true;
	}
	
	/**
	 * Only the display flag is stored here; the button handlers make monitored directory changes
	 * on the site objects themselves.
	 */
	public void saveSettings() {
		CAP_Settings.setDisplayMonitors(MonitorsOnScreenCheckBox.isSelected());
	}
	
	private void performAdd() {
		// The combo box item is the FTPSiteInfo itself.
		FTPSiteInfo ftpSite = (FTPSiteInfo) mAvailFtpSiteComboBox.getSelectedItem();
		if (ftpSite == null)
			return;
		MonitoredDetailsDlg dlg = new MonitoredDetailsDlg(ftpSite, "");
		// The dialog shows the site name, so Add does nothing while the combo box has no
		// selection.
		if (dlg.getStatus()) {
            // The dialog returns the trimmed directory; the new row is appended to the end of the
            // table.
            MonitoredFileList entry = ftpSite.addStandardMonitoredDir(dlg.getDirectory());
			mMonitorTableModel.addRow(new MonitorRow(ftpSite, entry));
		}
	}

	private void performDel() {
		// Relies on Delete being enabled only while a row is selected.
		int row = mMonitorTable.getSelectedRow();
        // The three cell values are read before the row is removed, because the row's objects are
        // no longer reachable through the model afterwards.
        String siteName = (String)mMonitorTableModel.getValueAt(row, SITE_NAME_COLUMN);
        String sourceDir = (String)mMonitorTableModel.getValueAt(row,SRC_DIR_COLUMN);
        String destDir = (String)mMonitorTableModel.getValueAt(row,DEST_DIR_COLUMN);    	
        int confirmation = JOptionPane.showConfirmDialog(null,"Are you sure you want to delete?","Delete Monitoring Dir Confirmation ",JOptionPane.YES_NO_OPTION);
        // Any answer other than YES (0), including closing the box, returns with nothing changed.
        if ( confirmation != 0 )
                	return;
           
        // YES
        mMonitorTableModel.removeRow(row);
           
           //delete monitored location
        FTPSiteInfo site = CAP_FTPSettings.getFTPSiteByName(siteName);
		// The row is already removed, so this scan sees only the remaining rows. Example: two rows
		// have download dir /dl/a. Deleting one finds the other and keeps the history log.
		// Deleting the last one finds no match and removes the log.
		boolean otherUsedDest = false;
		for (int i = 0; i < mMonitorTableModel.getRowCount(); i++) {
			String thisDestDir = (String) mMonitorTableModel.getValueAt(i, DEST_DIR_COLUMN);
			if (thisDestDir.equals(destDir)) {
				otherUsedDest = true;
				break;
			}
			
		}
		
		
        // The entry is fetched by source dir before removeMonitoredDir is called, so its download
        // dir can still be read.
        MonitoredFileList entry = site.getMonitoredFileListByName(sourceDir);
		// The history log is the file named HISTORYLOGGERNAME in the entry's download dir, the
		// same file that Activities reads.
		File thisFile = new File(entry.getDownloadDir(), DownloadLogger.HISTORYLOGGERNAME);
		if (thisFile.exists() && !otherUsedDest) {
			thisFile.delete();
		}
		
		// The monitored dir is dropped from the site only after its history file has been handled.
		site.removeMonitoredDir(sourceDir);
		return;
	} 
	   
	private void performModify() {
		int row = mMonitorTable.getSelectedRow();
        String siteName = (String)mMonitorTableModel.getValueAt(row, SITE_NAME_COLUMN);
        String srcDir = (String)mMonitorTableModel.getValueAt(row,SRC_DIR_COLUMN);
        
		
		// The site is looked up again by the name shown in the row.
		FTPSiteInfo site = CAP_FTPSettings.getFTPSiteByName(siteName);

		MonitoredDetailsDlg dlg = new MonitoredDetailsDlg(site, srcDir);
	
		if (dlg.getStatus()) {
			String newDirectory = dlg.getDirectory();
            // A change is applied only when the directory is non-empty and different. Example:
            // srcDir "logs" returned unchanged changes nothing. "logs2" removes "logs" from the
            // site and adds "logs2".
            if (newDirectory.length() > 0 && !newDirectory.equals(srcDir)) {
	            site.removeMonitoredDir(srcDir);
	            MonitoredFileList entry = site.addStandardMonitoredDir(newDirectory);
	            // The replacement row is appended, so the edited entry moves to the bottom of the
	            // table.
	            mMonitorTableModel.removeRow(row);
                mMonitorTableModel.addRow(new MonitorRow(site, entry));
            }
		}

    }
	
	private void performShowActivitiesDlg() {

	    // The content is built from the current selection, which is also used here for the title's
	    // site name.
	    Container activitiesPanel = getActivitiesContent();
		int row = mMonitorTable.getSelectedRow();
	    String siteName = (String)mMonitorTableModel.getValueAt(row, SITE_NAME_COLUMN);		
		JOptionPane.showMessageDialog(this, activitiesPanel, "Monitoring Activities " + siteName,
		            JOptionPane.INFORMATION_MESSAGE, null);
	}
	
	private Container getActivitiesContent() {
		JPanel panel= new JPanel();
		JPanel buttonPanel = new JPanel();
		DefaultTableModel tableModel = new DefaultTableModel();
		
		// Six columns: the history line's seven fields without the site name.
		String[] columnNames = {"fileName",
                				"Source Dir",
                				"Destination Dir",
                				"size",
                				"start time",
			    			   	"finish time"
			    			   };
		for (int i = 0; i < columnNames.length; i++) {
			tableModel.addColumn(columnNames[i]);
		}
		
		String siteName = null;
		FTPSiteInfo site = null;
		JTable activitiesTable; 		
        File historyFile = null;
   			
		int lastRow = tableModel.getRowCount();
		while (--lastRow >= 0) {
			tableModel.removeRow(lastRow);
		}

		int row = mMonitorTable.getSelectedRow();
		// Site lookup happens only when a row is selected; Activities is enabled only then.
		if (row >= 0) {
	        siteName = (String)mMonitorTableModel.getValueAt(row, SITE_NAME_COLUMN);
	        site = CAP_FTPSettings.getFTPSiteByName(siteName);
        
		}
        
        MonitoredFileList entry = site.getMonitoredFileListByName((String)mMonitorTableModel.getValueAt(row, SRC_DIR_COLUMN));
        
		String line; 
		BufferedReader in = null; 
		try {
			// With no entry or no history file, an empty table is shown.
			if ( entry != null) {
				historyFile = new File(entry.getDownloadDir(),DownloadLogger.HISTORYLOGGERNAME);
	
				if (historyFile != null && historyFile.exists()) {
					in = new BufferedReader(new FileReader(historyFile));
					// each history line: site, file, source dir, dest dir, size, start time, finish time (tab separated)
					while ((line=in.readLine()) !=  null) {
						// Matches seven tab-separated, non-empty fields spanning the whole line. A
						// line with exactly six tabs puts one field in each group; lines with
						// fewer fields do not match and are skipped.
						Pattern downloadPattern=Pattern.compile("\\A(.+)\\t(.+)\\t(.+)\\t(.+)\\t(.+)\\t(.+)\\t(.+)\\Z");
					    Matcher m = downloadPattern.matcher(line);
					    if (m.matches()) {
							String rSiteName = m.group(1);
							String rFileName = m.group(2);
							String rSourceDir = m.group(3);
							String rDestDir = m.group(4);
							String rSize = m.group(5);
							String rStartTime = m.group(6);
							String rFinishTime = m.group(7);
							Object[] data = {rFileName,rSourceDir,rDestDir,rSize, rStartTime,rFinishTime};
			        		// Only lines whose first field equals the selected site name, ignoring
			        		// case, are shown. Example: "SiteA\tf.txt\t/in\t/out\t100\ts\te" with
			        		// site "sitea" adds the row f.txt, /in, /out, 100, s, e.
			        		if ( rSiteName.equalsIgnoreCase(siteName) ) {                 	
			        			tableModel.addRow(data);                          		
			        		}
					    }                       		
					}
				}
			}
		}  catch(Exception e) {
				// On a read or parse failure only the message is logged; rows read before the
				// failure are still shown.
				Logger.report("CAP_Settings_Monitor_Tab Exception caught: " + e.getMessage());
		} finally {
			// The reader is closed in finally whether or not reading failed, and a close failure
			// is only logged.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.report(e);
				}
			}
		} 
	     
	    
		activitiesTable = new JTable(tableModel);
		
		// The table sits in a scroll pane so a long history scrolls inside the message dialog.
		activitiesTable.setPreferredScrollableViewportSize(new Dimension(600, 140));
		buttonPanel.add(new JScrollPane(activitiesTable));
		
		JPanel TopPanel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		panel.add(buttonPanel);
	
		panel.add(TopPanel);
		
		return panel;
	}
	  	
	
	/**
	 * Pairs a site with one of its monitored entries. The model reads cell values through these
	 * references, so later changes to the objects show up when the table repaints.
	 */
	public static class MonitorRow {
		private FTPSiteInfo site;
	    private MonitoredFileList entry;
	    
	    public MonitorRow (FTPSiteInfo s, MonitoredFileList files) {
	    	this.site = s;
	    	this.entry = files;
	    }
	    
	    public FTPSiteInfo getSite() {
	    	return this.site;
	    }
	    
	    public MonitoredFileList getEntry() {
	    	return this.entry;
	    }
	    
	}
	
	
	/**
	 * Keeps MonitorRow objects in delegate in insertion order; each change fires the matching
	 * event so the JTable updates.
	 */
	public static class MonitorTableModel extends AbstractTableModel {
		ArrayList delegate = new ArrayList();

        public void addRow(MonitorRow row) {
        	this.delegate.add(row);
        	// After the add, the new row's index is size - 1.
        	this.fireTableRowsInserted(this.delegate.size() - 1, this.delegate.size() - 1);
        }
        
        /**
         * Later rows shift up by one; an out-of-range index makes ArrayList throw before any event
         * fires.
         */
        public void removeRow(int i) {
        	this.delegate.remove(i);
        	this.fireTableRowsDeleted(i,i);
        }
        
        private final String[] columnNames = {"FTP Site Name",
											  "Source Dir",
											  "Destination dir"
                                              };

        /**
         * Cells are read-only; changes go through the Modify dialog instead.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          return false;    
        }
        
        public int getColumnCount() {
            return this.columnNames.length;
        }
        
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }
        
		public int getRowCount() {
			return this.delegate.size();
		}
		
		/**
		 * Logs and returns null for an unknown column or any failure, such as a bad row index;
		 * callers cast the result to String.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				MonitorRow monitorRow = (MonitorRow) this.delegate.get(rowIndex);
				switch (columnIndex) {
					case 0:
						return monitorRow.getSite().getSiteName();
					case 1:
						return monitorRow.getEntry().getMonitoredDir();
					case 2:
						return monitorRow.getEntry().getDownloadDir();
					default: 
						Logger.report("Invalid column index " + columnIndex);
				}	
			} catch (Exception e) {
				Logger.report(e);
			}
			return null;
		}
	}
	
	

	/**
	 * Three fixed, non-editable columns on a DefaultTableModel; the tab installs MonitorTableModel
	 * instead.
	 */
	class MonitorTableModel_old extends DefaultTableModel {
        	private String[] columnNames = {"FTP Site Name",
                                              "Source Dir",
      		                                  "Destination Dir"
                                              };
	
			public int getColumnCount() {
  	      	  return columnNames.length;
	       }

 	       public String getColumnName(int columnIndex) {
		      return columnNames[columnIndex];
      	}

        	public boolean isCellEditable(int rowIndex, int columnIndex) {
        	  return false;    
        	}
	}
	
	
	
	
	/**
	 * Modal dialog for entering one monitored source directory for a given site. Its constructor
	 * blocks until the dialog closes and leaves the result in the outer status field, read through
	 * getStatus, with the text read through getDirectory.
	 */
	class MonitoredDetailsDlg extends JDialog implements ActionListener{
		FTPSiteInfo _ftpSite;
		private JButton _OKButton = new JButton("OK");
		private JButton _CancelButton = new JButton("Cancel");

		private JLabelledTextField _siteName = new JLabelledTextField("FTPSite");
		private JLabelledTextField _directory = new JLabelledTextField("Directory"); 
	
		private String _validationError = "";
		private String _origDirectory = "";
		

		public boolean getStatus() {
			return status;
		}
		
		public String getDirectory() {
			// Trimmed, so leading and trailing spaces never reach the site.
			return this._directory.getText().trim();
		}
		/**
		* Constructor
		*/
		public MonitoredDetailsDlg(FTPSiteInfo ftpSite, String directory)
		{
			_ftpSite = ftpSite;
			// Kept so that Modify with unchanged text skips the duplicate check.
			_origDirectory = directory;
			init();
			_siteName.setText(ftpSite.getSiteName());
			// An empty start (Add) keeps OK disabled until something is typed; Modify prefills the
			// directory and enables OK.
			if (directory == null || directory.length() == 0) {
				_OKButton.setEnabled(false);
			} else {
				_directory.setText(directory);		
				_OKButton.setEnabled(true);
			}
			this.pack();
			// closing the dialog without OK counts as cancel
			status = false;
			// The dialog is modal, so this call blocks until the dialog is disposed.
			this.setVisible(true);
			_directory.requestFocus();
		}
	
		/**
		* Implements ActionListener interface
		*/
		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			if (src == _CancelButton)
			{
				status = false;
				dispose();
			}
			else if (src == _OKButton)
			{
				// On failure the dialog stays open and shows the message; status becomes true only
				// after validation passes.
				if (validateDestDetailInput()) {
					dispose();
					status = true;
				} 	
				else {
					JOptionPane.showMessageDialog(null,_validationError);
				}
			}
		}
	
		/**
		* Initializes this panel
		*/
		private void init()
		{
			// Modal, so the constructor's setVisible waits for OK or Cancel.
			this.setModal(true);
			this.setTitle("Monitored Directory Details");
			this.setSize(new Dimension(240,120));
			this.setLocationRelativeTo(mSettingsDlg);
	
			// Put the fields on the panel
			Container c = this.getContentPane();
			JPanel editDetailPanel = new JPanel();
			editDetailPanel.setLayout(new GridLayout(2,1));
			editDetailPanel.add(_siteName);
			// The site name is shown for reference only and cannot be edited.
			_siteName.setEditable(false);
			_siteName.setBackground(Color.lightGray);			
			editDetailPanel.add(_directory);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(_OKButton);
			buttonPanel.add(_CancelButton);
			c.setLayout(new BoxLayout(c,BoxLayout.PAGE_AXIS));
			c.add(editDetailPanel);
			c.add(buttonPanel);
	
			// Attach the listeners
			_OKButton.addActionListener(this);
			_CancelButton.addActionListener(this);
			// Every edit of the directory text goes through MyDocumentListener.
			_directory.getDocument().addDocumentListener(new MyDocumentListener());
		}

		
		
		/**
		* Inner class implements the DocumentListener interface
		*  Used for listening for updates to the directory field whenever a character is typed or removed
		*/
		class MyDocumentListener implements DocumentListener
		{
			public void insertUpdate(DocumentEvent e)
			{
				// Any typing or deletion enables OK, even when it clears the field;
				// validateDestDetailInput rejects empty text later.
				_OKButton.setEnabled(true);
			}
	
			public void removeUpdate(DocumentEvent e)
			{
				_OKButton.setEnabled(true);		       
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		}
		
		//******************dialog validate methods**************************
		private boolean validateDestDetailInput() {
			// Taken from the read-only field that the constructor fills from the site.
			String siteName = this._siteName.getText().trim();
			if (siteName == null || siteName.length() == 0) {
				this._validationError = "Site Name can not be empty!";
				return false;
			}
			
			String directory = this._directory.getText().trim();
		    // The trimmed text is checked for emptiness first, so _isValidDirectory always gets at
		    // least one character; the character check itself runs on the untrimmed text.
		    if (directory == null || directory.length() == 0 || !_isValidDirectory(this._directory.getText())) {
		    	this._validationError = "Source Directroy cannot empty or cannot contain any of the ?,:,|,<,>,*,\"or cannot start or end with \\ or / !";
		    	return false;
		    }
		    // An unchanged directory in Modify passes without the duplicate scan, which would
		    // otherwise match the entry's own row.
		    if (directory.equals(this._origDirectory)) {
		    	return true;
		    }
		    
			// A duplicate is the same site name and the same directory, both compared ignoring
			// case. Example: "Logs" for "SiteA" is rejected when "logs" for "sitea" is already
			// listed; the same directory for a different site is allowed.
			for (int i = 0; i < mMonitorTableModel.getRowCount(); i++) {
	    		String thisSiteName = (String) mMonitorTableModel.getValueAt(i, SITE_NAME_COLUMN);
	    		String thisDirectory = (String) mMonitorTableModel.getValueAt(i, SRC_DIR_COLUMN);
	    		if ((this._siteName.getText()).equalsIgnoreCase(thisSiteName) &&
	    			directory.equalsIgnoreCase(thisDirectory)) {
	    			this._validationError = "The entry already exists in the monitor table!";
	    			return false;
	    		}
			}

		    return true;
		}
		
	
	    /**
	     * Rejects a directory whose first or last character is either separator constant, or that
	     * contains any of the listed special-character constants. The string must be non-empty.
	     */
	    private boolean _isValidDirectory(String dir) {
	    	char first = dir.charAt(0);
	    	char last = dir.charAt(dir.length()-1);
	    	if( (first == CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR) ||
	    		(first == CAP_FTPSettings.WINDOW_STYLE_SEPARATOR_IN_CHAR) ||
	    		(last == CAP_FTPSettings.UNIX_STYLE_SEPARATOR_IN_CHAR) ||
	    		(last == CAP_FTPSettings.WINDOW_STYLE_SEPARATOR_IN_CHAR) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_ASTERIK)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_COLON)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_EXCLAMATORY)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_PIPE)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_QUOTES)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_LESS_THAN)) ||
	    		(dir.contains(CAP_FTPSettings.WINDOW_STYLE_GREATER_THAN)) ) {
	    		return false;
	    	} 
	    	return true;
	    }
	    
	}	

}

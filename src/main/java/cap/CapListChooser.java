/*
 * Modal dialog that lets the user tick files from a CapUploadQueue and upload them. Uploads go to
 * SYR through SyrFunctionsCollection or, when the alternate destination setting is on, by FTP to a
 * configured site. The queue is both the table model and the work list: All, None and Clear change
 * it from the dialog, and OK starts a background thread running run and disposes the dialog. That
 * thread uploads the ticked files, asking on the event thread before overwriting an existing SYR
 * file. It then removes every row still ticked from the queue.
 */
package cap;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import cynoNia.SyrFile;
import cynoNia.SyrFunctionsCollection;

public class CapListChooser extends JDialog implements Runnable, 
                                                       ActionListener {
    private JTable          chooseTable;
    private CapUploadQueue  uploadList;
    private GenericWindow   owner;

    /**
     * The CapObject shown in the owner window and its XML path; uploadReletedFiles reuses this
     * object instead of loading the file again when the path matches.
     */
    private CapObject       currentCapObject;
    private String          currentCapObjectPath;

    private JButton allButton;
    private JButton noneButton;
    private JButton okButton;
    private JButton cancelButton;
    private JButton clearButton;

    /**
     * Input and return values for option Dialog
     */
    public static final int OK     = 0;
    public static final int CANCEL = 1;
    public static final int CLEAR  = 2;
    public static final int NOSTATUS = -1;

    /**
     * Shared SYR access used for existence checks and uploads on the worker thread.
     */
    private SyrFunctionsCollection syrAccess = new SyrFunctionsCollection();
    /**
     * Message from the last failed alternate-site check; reset by validateAltSYRInfo and shown by
     * processError.
     */
    private String lastError;
    
	public CapListChooser( GenericWindow oWindow, CapUploadQueue uploadQueue )
	{
		super( oWindow );
		owner = oWindow;

        // When the display object is null the path stays null, so no queued file matches it in
        // uploadReletedFiles.
        currentCapObject = (CapObject)oWindow.getDisplayObject().getObject();
        if ( currentCapObject != null ) {
            currentCapObjectPath = 
                currentCapObject.getXml().getAbsolutePath();
        }
		uploadList = uploadQueue;

        // Tooltips over the first two model columns show the row's real column-1 value, which run
        // treats as the file path, while the cell shows the value from getValueAt.
        chooseTable = new JTable( uploadList ) {
                public String getToolTipText(MouseEvent e) {
                    String tip = null;
                    java.awt.Point p = e.getPoint();
                    int rowIndex = chooseTable.rowAtPoint(p);
                    int colIndex = chooseTable.columnAtPoint(p);
                    int realColumnIndex = 
                        chooseTable.convertColumnIndexToModel(colIndex);
                    if ( realColumnIndex == 1 || 
                         realColumnIndex == 0 ) {
                        tip = (String)uploadList.getRealValueAt(rowIndex, 1);
                    }
                    return tip;
                }
            };
        chooseTable.setShowGrid( false );
        
        
        // The column is looked up by header name, so the queue must have a column named Select;
        // getColumn throws IllegalArgumentException otherwise.
        TableColumn column =
            (TableColumn)chooseTable.getColumn("Select");
        column.setMaxWidth(50);
              
        int rowHeight = chooseTable.getRowHeight() + chooseTable.getRowMargin();

        // Viewport height is the row count times the row height, clamped to 200 to 400 pixels. For
        // example, with 17-pixel rows, 30 rows give 510, cut to 400, and 5 rows give 85, raised to
        // 200.
        int tableHeight = chooseTable.getRowCount() * rowHeight;
        if ( tableHeight > 400 ) {
            tableHeight = 400;
        }
        if ( tableHeight < 200 ) {
            tableHeight = 200;
        }
        
        chooseTable.setPreferredScrollableViewportSize( new Dimension(400,  tableHeight) );

        JScrollPane scrollPane = new JScrollPane( chooseTable );
        scrollPane.getViewport().setBackground( Color.white );

        // Add the scroll pane to this window.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add( scrollPane, BorderLayout.CENTER );
        // Modal, so showChooseDialog blocks its caller until the dialog is hidden or disposed.
        setModal(true);
        if ( CAP_Settings.isAltSYRDestEnabled() == true){
            setTitle( "Choose Files to upload to " + CAP_Settings.getCorpRepository() );
        } else {
            setTitle( "Choose Files to upload to SYR:" );
        }
        
        pack();

        JPanel buttonPanel = new JPanel();

        allButton     = new JButton( "All" );
        noneButton    = new JButton( "None" );
        okButton      = new JButton( "OK" );
		cancelButton  = new JButton( "Cancel" );
        clearButton   = new JButton( "Clear" );
		
        allButton.addActionListener( this );
        noneButton.addActionListener( this );
		okButton.addActionListener( this );
        cancelButton.addActionListener( this );
        clearButton.addActionListener( this );

        buttonPanel.setLayout( new BoxLayout( buttonPanel, 
                                              BoxLayout.LINE_AXIS ) );

        buttonPanel.add( allButton );
        buttonPanel.add( noneButton );
        buttonPanel.add( clearButton );
        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        
        // Add an empty border of 5 pixels around all edges of the
        // panel with the buttons.
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 5, 
                                                                5, 
                                                                5, 
                                                                5 ) );
        getContentPane().add( buttonPanel, BorderLayout.PAGE_END );


    }


    /**
     * Centres on the owner and, being modal, does not return until OK, Cancel or a confirmed Clear
     * disposes the dialog.
     */
    public void showChooseDialog()
	{

		setLocationRelativeTo( owner );
		setVisible( true );
    }

    public void close() {
		dispose();
    }

    /**
     * Only a Yes answer empties the whole queue and disposes the dialog; No or closing the prompt
     * leaves both unchanged.
     */
    public void showClearListDialog()
	{
		final JOptionPane optionPane = new JOptionPane();
        int selection =
            optionPane.showConfirmDialog(this, 
                                         "Are you sure you want to clear all of the selected files?",
                                         "Confirm Clear", 
                                         JOptionPane.YES_NO_OPTION);
		
		if (selection == JOptionPane.YES_OPTION) {
            this.uploadList.removeAllElements();
            this.close();
        }
    }
	
	/**
	 * Buttons are matched by identity. OK hands the upload to a new thread and disposes the dialog
	 * at once, so uploads continue after it has closed, which is why the overwrite prompt uses the
	 * owner window as its parent.
	 */
	public void actionPerformed( ActionEvent evt )
	{
		Object source = evt.getSource();
		if ( source == allButton )
			((CapUploadQueue)this.chooseTable.getModel()).setAll();
		if ( source == noneButton )
			((CapUploadQueue)this.chooseTable.getModel()).setNone();
		if ( source == okButton ) {
            (new Thread(this)).start();
			this.close();
        }
		if ( source == cancelButton )
			this.close();
        if ( source == clearButton ) 
            showClearListDialog();
	}


    /**
     * Called from the upload thread: invokeAndWait shows the prompt on the event thread and blocks
     * until it is answered. The answer comes back through the one-element array because the inner
     * class cannot assign a local. Any answer other than No, including closing the prompt, allows
     * the overwrite. If invokeAndWait throws, allow[0] keeps the true that run set before the
     * call.
     */
    private void queryToOverWrite(final String name,
                                  final boolean[] allow) {
        try {
            SwingUtilities.invokeAndWait( 
                new Runnable() {
                    public void run() {
                        JOptionPane oPane = new JOptionPane();
                        int result = 
                            oPane.showConfirmDialog(owner,
                                                    "Overwrite " + name,
                                                    "Confirm Overwrite",
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
						if ( result == JOptionPane.NO_OPTION) {
                            allow[0] = false;
                        } else {
                            allow[0] = true;
                        }
                    }
                });
        } catch ( InvocationTargetException ex ) {
            Logger.report( ex );
        } catch ( InterruptedException ex ) {
            Logger.report( ex );
        }
    }
    
    /**
     * Runs on the thread started by the OK button.
     */
    public void run() {
        int listSize = this.uploadList.size();
        boolean[] overWrite = new boolean[1];
        
        if (! CAP_Settings.isAltSYRDestEnabled() ) {
            for ( int i = 0; i < listSize; ++i ) {
                // Pass all the selected items to the syr module
                Boolean selectFlag = 
                    (Boolean)this.uploadList.getValueAt( i, 0 );
                if ( selectFlag ) {
                    // Reset for each row so a No given for an earlier file does not block later
                    // ones.
                    overWrite[0] = true;
                    String filePath = 
                        (String)this.uploadList.getRealValueAt( i, 1 );
                    String fileName =
                        (String)this.uploadList.getValueAt( i, 1 );

                    // SYR is asked by display name, not by full path, so two local files with the
                    // same name count as the same SYR file.
                    if ( syrAccess.exists(fileName) ) {
                        queryToOverWrite( fileName, overWrite );
                    }
                    if ( overWrite[0] ) {
                        File upFile = new File( filePath );
                        String uploadDir = 
                            SyrFile.getArraySerialNumber(filePath);

                        // Related source files go first, into the folder named by genName, then
                        // the file itself goes into the folder from getArraySerialNumber.
                        uploadReletedFiles(filePath);
                        
                        if ( !uploadFileAndReport( uploadDir,
                                                   filePath, upFile.getName()) ) {
                            // A failed upload unticks the row so the removal pass below keeps it
                            // in the queue for another try. A file the user chose not to overwrite
                            // stays ticked and is removed.
                            this.uploadList.setValueAt( Boolean.FALSE, i, 0 );
                        }
                    }
                }
            }
        } else {
            uploadToAltSite();
        }
            
        // Remove them from the upload list
        int realListSize = this.uploadList.size();
        // Walks from the end so removing a row does not shift rows still to be visited. Every
        // ticked row goes, which on the alternate-site path means every selected file, whatever
        // the FTP outcome.
        for ( int i = realListSize - 1; i >= 0; --i ) {
            if ( ((Boolean)this.uploadList.getValueAt(i, 0)).booleanValue() == true ) {    
                String filePath = (String)this.uploadList.getRealValueAt( i, 
                                                                          1 );
                this.uploadList.removeElement( filePath );
            }
        }
    }


    /**
     * Returns the SYR upload result unchanged after logging success or failure for the given path.
     */
    private boolean uploadFileAndReport( String uploadDir,
                                         String filePath,
                                         String fileName ) {
        boolean uploadOK = true;
        uploadOK = syrAccess.uploadFile( uploadDir, filePath, 
                                         fileName );
        if ( uploadOK ) {
            Logger.report( "Successfully uploaded file " +
                                 filePath );
        } else {
            Logger.report( "Failed to upload " +
                                 filePath );
        }
        return uploadOK;
    }

    /**
     * Uploads the source files behind a CAP file. The already loaded CapObject is reused when the
     * path equals its XML path, and any other path is loaded through CapObject.factory. A load
     * failure is logged and ends this method without stopping the caller's own upload.
     */
    private void uploadReletedFiles( String currentFilePath )
    {
        CapObject capObj = null;
        boolean currentFileLoaded = false;

        if ( currentCapObjectPath != null &&
             currentCapObjectPath.equals( currentFilePath ) ) {
            currentFileLoaded = true;
            capObj = currentCapObject;
        } else {
            File[] files = new File[1];
            files[0] = new File( currentFilePath );
            try {
                capObj = CapObject.factory( files );
            } catch ( Exception ex ) {
                Logger.report( ex );
                return;
            }
        }
        
        
        if ( capObj != null ) {
            // When getSourceFiles returns null, the list is rebuilt from the cap's source path
            // strings.
            File[] relatedFiles = CapObject.getSourceFiles( capObj );
            if ( relatedFiles == null ) {
                Vector<String> fileList = capObj.getCap().getSources();
                relatedFiles = new File[ fileList.size() ];
                for ( int i = 0; i < fileList.size(); i++ ) {
                    relatedFiles[i] = new File( fileList.get(i) );
                }
            }
            if ( relatedFiles != null ) {

                // get the serial number
                String serialDir = capObj.getCap().genName();
                // A serial name of Unknown stops all related uploads; the affected paths are only
                // logged.
                if ( serialDir.equals( "Unknown") ) {
                    Logger.report( "Invalid serial number " + 
                                         serialDir );
                    Logger.report( "Unable to upload the following files to SYR:" );
                    for ( int i = 0; i < relatedFiles.length; i++ ) {
                        Logger.report( "  " + relatedFiles[i].getAbsolutePath() );
                    }
                } else {
                    for ( int i = 0; i < relatedFiles.length; i++ ) {
                        String name = relatedFiles[i].getName();
                        // A related file is uploaded only if no SYR file has its name and it
                        // exists locally; failures are logged but not reported back to run.
                        if ( !syrAccess.exists( name ) &&
                             relatedFiles[i].exists() ) {
                            uploadFileAndReport( serialDir,
                                                 relatedFiles[i].getAbsolutePath(), 
                                                 relatedFiles[i].getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Given a path that may or may not reference a filename, return
     * the filename with no directory leader or return null if it doesnt appear
     * to be a valid filename.
     *
     * @param oPath a <code>String</code> value
     * @return a <code>String</code> value
     */
    public static String getFilenameFromPath( String oPath )
    {
        String retVal = null;

        // Find where the last separator is
        int separatorIndex = oPath.lastIndexOf( System.
                                   getProperty( "file.separator" ) );

        // Get the length of the file
        int pathLength = oPath.length();

        // Determine whether path is a filenameOnly (no directory leader)
        if ( separatorIndex != -1 ) {
            retVal = oPath.substring( separatorIndex + 1, 
                                      pathLength );
        } 
		

        return retVal;
    }
   
    // Upload to alternative SYR/Support site
    private void uploadToAltSite() {
        // Collects the ticked rows' paths into a File array for the FTP call.
        ArrayList uploadFiles = new ArrayList();
        int listsize = this.uploadList.size();
        for ( int i = 0; i < listsize; ++i){ 
            Boolean selectFlag = 
                (Boolean)this.uploadList.getValueAt( i, 0 );
            if ( selectFlag ) { 
                String filePath = 
                    (String)this.uploadList.getRealValueAt( i, 1 );
                File src = new File(filePath );
                uploadFiles.add( src );
            }
        } 
        File[] files = new File[uploadFiles.size()];
        for ( int i = 0; i < uploadFiles.size(); i++ ) {
            files[i] = (File)uploadFiles.get(i);
        }
        // get the upload site and upload dir settings
        FTPSiteInfo ftpInfo = null;
        // An empty or null site name leaves ftpInfo null, which validateAltSYRInfo then rejects
        // with its own message.
        String siteName = CAP_Settings.getCorpRepository();
        if ( siteName != null && siteName.length() != 0 ) {
            // Cases where user switch between multiple SYR upload site, we need to
            // get the latest one from configuration
            ftpInfo = CAP_FTPSettings.getFTPSiteByName(siteName);
        }
        String uploadDir = CAP_Settings.getCorporateRepositoryDir();
        // When no row is ticked nothing happens, not even validation.
        if ( uploadFiles.size() > 0 ) {
            // Validate the SYR site info
            if ( validateAltSYRInfo( ftpInfo, uploadDir ) == true ) {
                FTP_Upload_Download.uploadFTP( files, ftpInfo, uploadDir );
            } else {
                // Display an error popup
                processError();
            }					
        }

    }
    /**
     * Validate if the information for the Alternative SYR site has been entered.
     */
    private boolean validateAltSYRInfo( FTPSiteInfo ftpSite, String uploadDir )
    {
        // Checks run in order and stop at the first failure, each setting lastError: empty upload
        // directory, missing site, then a failed login prompt when the site has no user name. A
        // site with a stored user name passes without prompting.
        boolean done = true;
        lastError = "";
        if ( uploadDir == null || uploadDir.length() == 0 ) {
            lastError = "ID / Case is empty, can't send to alternative SYR site. ";
            return false;
        }
        if (ftpSite != null) {
            String userName = ftpSite.getUserName();
            // Authentication is prompted only when the user name is empty.
            if (userName == null || userName.length() == 0 ) {
                // check the user authentication here
                    done = FTP_Upload_Download.showUserAuthenticationDlg( null, ftpSite );
                    if (done == false ) {
                        lastError = "Authentication for ftp site " + ftpSite.getSiteName() + " failed.";
                        return false;
                    }
            }
        } else {
            lastError = "ftp site is null, can't send to alternative SYR Site. ";
            return false;
        }
        return done;
    }
    /**
     * Display a popup contains the last error
     */
    private void processError() {
        // Shows whatever validateAltSYRInfo last stored, both in the log and in a modal error box
        // parented to this dialog.
        Logger.report( lastError );
        JOptionPane.showMessageDialog(this, 
                                      lastError,
                                      "Alternative SYR Site Validation Error",
                                      JOptionPane.ERROR_MESSAGE );
    }

}

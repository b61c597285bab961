/*
 * Builds and runs the main application window, a GenericWindow subclass. Its main method registers
 * the object managers, loads settings and profiles, and opens the window either empty or with
 * files named on the command line. init wires a framework-wide display-object listener, the named
 * actions, the menus and the saved window placement. Most menu items are actions created in
 * createActions under the APPL key and found again by name. Most report actions first check that a
 * CapObject with a loaded Cap is displayed, then change the shared display object or add data to
 * the current report and call resetReport so the affected pages rebuild. Capture and profile jobs
 * end in cleanupCapture, and exit saves settings, profiles and window placement before the window
 * is released.
 */
package cap;

import cap.ObjectManagement.ACUCapObjectManagement;
import cap.ObjectManagement.ACUObjectManagement;
import cap.ObjectManagement.CCDObjectManagement;
import cap.ObjectManagement.HAVTObjectManagement;
import cap.ObjectManagement.InitObject;
import cap.ObjectManagement.InitObjectManagement;
import cap.ObjectManagement.NASObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;
import cap.profiles.CapProfileActions;
import cap.profiles.CapProfileManageDialog;
import cap.utility.BrowserControl;
import cap.wizard.ConversionReadinessCheck.ConversionReadinessCheckManager;
import cap.wizard.capture.OldCaptureWizard;
import cap.wizard.installProcess.InstallProcessWizard;
import cap.wizard.siteassessment.SiteAssessmentWizard;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapObjectInterface;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.clariion.svcframework.WindowManager.SearchDialog;
import com.emc.clariion.svcframework.events.DisplayEvent;
import com.emc.clariion.svcframework.events.IDisplayObjectListener;
import com.emc.clariion.utility1.printing.DocumentImageRenderer;
import com.emc.clariion.utility1.printing.DocumentViewRenderer;
import com.emc.clariion.utility1.printing.PageablePrintPreview;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.ExternalCmd;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTMLDocument;

import splat.Application1;

/**
 * The display object, report manager, toolbar, split pane, display pane and status pane used
 * throughout come from GenericWindow; this class adds the menus, actions and file handling around
 * them.
 */
public class CapMainReport extends GenericWindow {

    /**
     * Lowest base major version for which Save As refuses the XLS conversion: showFileSaveAsDialog
     * compares getBaseMajorVersion() against it, so a system at 28 or 30 gets an error dialog
     * while one at 26 proceeds.
     */
    private static final int FLARE_BASE_MAJOR_28 = 28;

    /**
     * Namespace key passed to every Actions.create, createMenu and find call and to quitWindow; an
     * action created under any other key would not be found by the menus built in init.
     */
    public static final String APPL = "Cap";

    /**
     * Files waiting to be uploaded, seeded from the queued-file list kept in CAP_Settings; init
     * assigns a fresh queue from the same source, and the SYR Upload and FTP Upload actions open
     * their chooser only when it is non-empty.
     */
    private CapUploadQueue uploadQueue = new CapUploadQueue(
            CAP_Settings.getQueuedFiles(), 512);

    private JMenuBar menuBar = new JMenuBar();


    /**
     * Recently opened files attached to the File menu; assigned in init after the menu items are
     * in place and fed by the display-object listener each time an object with an XML file or URL
     * loads.
     */
    private CapReopenList reopenList;

    /**
     * Created on the first Find and reused afterwards, so Find Again has a dialog to repeat only
     * once Find has run.
     */
    private SearchDialog searchDialog;

    /**
     * Asks the report manager to rebuild the named page, such as Issues, Analysis, ViewAll or Host
     * HA, after data has been added to the current CapObject.
     */
    private void resetReport(String name) {
        getReportManager().resetReport(name);
    }

    /**
     * Brings the named report page to the front; used after the readiness check to show Issues.
     */
    private void displayReport(String name) {
        getReportManager().displayReport(name);
    }

    /**
     * Returns whatever object is currently displayed, of any type the object broker knows,
     * including the InitObject sent at startup.
     */
    public IGenericObject GetGenericObject() {
        return getDisplayObject().getObject();
    }

    /**
     * Narrows the displayed object to CapObject and returns null when another type, such as an
     * InitObject, is shown; callers must null-check the result or call CapDisplayObjectValid
     * first.
     */
    public CapObject GetCapObject() {
        if (GetGenericObject() instanceof CapObject)
            return (CapObject) GetGenericObject();
        else
            return null;
    }

    /**
     * Returns the Cap data behind the displayed CapObject, or null when no CapObject is displayed;
     * the dumps dialog uses it to prefill both SP addresses.
     */
    public Cap getCapObject() {
        if (GetCapObject() != null)
            return GetCapObject().getCap();
        else
            return null;
    }

    /**
     * True only when a CapObject is displayed and its Cap is loaded; most report actions test this
     * before calling GetCapObject() so their later calls need no null checks.
     */
    public boolean CapDisplayObjectValid() {
        return (GetCapObject() != null) && (GetCapObject().getCap() != null);
    }

    /**
     * Entry point: sets the system look and feel, registers the object managers on the launching
     * thread, then builds the window on the Swing event thread. No arguments open an empty window
     * primed with an InitObject; one or two arguments build a CapObject from those files; three or
     * more print a message and open an empty window.
     */
    public static void main(final String[] args) {

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // force the frames to be decorated.
            JFrame.setDefaultLookAndFeelDecorated(true);         
        } catch (Exception ex) {
            // A look-and-feel failure is only printed; startup continues with the default look and
            // feel.
            ex.printStackTrace();
        }
        
        
        // All six managers are registered with the shared object broker before the Swing task is
        // queued, so they are in place before any file is opened.
        Framework.getInstance().getObjectBroker().registerObjectManager(new HAVTObjectManagement());
        Framework.getInstance().getObjectBroker().registerObjectManager(new CCDObjectManagement());
        Framework.getInstance().getObjectBroker().registerObjectManager(new NASObjectManagement());
        Framework.getInstance().getObjectBroker().registerObjectManager(new ACUObjectManagement());
        Framework.getInstance().getObjectBroker().registerObjectManager(new InitObjectManagement());
        Framework.getInstance().getObjectBroker().registerObjectManager(new ACUCapObjectManagement());
        
        // Everything that creates or shows Swing components runs on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    CapObject capObj = null;
                    if (args.length > 0) {

                        // Three or more arguments skip object creation: capObj stays null and the
                        // shared code below still opens an empty window.
                        if (args.length > 2) {
                            System.out.println("Too many arguments.");
                        } else {
                            System.out.println("Loading Files from CMD Line...");
                            // One File per argument, e.g. two arguments give a two-element array
                            // that is passed to the factory as a single capture.
                            File[] capture = new File[args.length];
                            try {
                                for (int i = 0, n = args.length; i < n; i++) {
                                    System.err.println("Open File: " + args[i]);
                                    capture[i] = new File(args[i]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while building the File array ends the process
                                // with status -1 before a window is created.
                                System.exit(-1);
                            }
                            // The working directory is passed as the cwd argument, in the same
                            // position where showFileChooserDialog passes the chooser's directory.
                            File cwd = new File(".");
                            try {
                            	// A factory failure is logged and leaves capObj null, so the
                            	// window still opens, just empty.
                            	capObj = CapObject.factory(capture,null, cwd);
                            } catch (Exception e) {
                                Logger.report(e);
                            }
                        }

                    } else if(args.length == 0 ){
                    	// Settings, FTP settings and profiles load before the window is
                    	// constructed because init reads CAP_Settings for the upload queue and the
                    	// window placement.
                    	CAP_Settings.getSettings();
                        CAP_FTPSettings.loadSettings();
                        Profiles.loadProfiles();
                    	
                        // send an init object to stimulate the upper portions of the cap main report
                        InitObject initObject = new InitObject(null, null);
                        // The constructor builds and shows the window; the InitObject is then
                        // pushed through the framework's report manager rather than set on this
                        // window's display object.
                        CapMainReport capMain = new CapMainReport();
                        Framework.getInstance().getReportManager().updateDisplayObject(initObject);
                        // enable panels depending on conditions
                        CorporateRepository.getInstance().startMonitoringAsNeeded();
                        // Monitoring is started before the display is configured for it; the
                        // argument path below repeats the same two calls.
                        CorporateRepository.getInstance().configureDisplayForMonitoring(capMain);
                        return;
                    }
                    //
                    // Keep preference across sessions.
                    //
                    CAP_Settings.getSettings();
                    // In this path the settings load after CapObject.factory has already run, but
                    // before the window whose init reads them.
                    CAP_FTPSettings.loadSettings();
                    Profiles.loadProfiles();
                    
                    // A null capObj, from a factory failure or too many arguments, gives an empty
                    // window like the no-argument path but without the InitObject.
                    CapMainReport capMain = new CapMainReport(capObj);
                    // enable panels depending on conditions
                    CorporateRepository.getInstance().startMonitoringAsNeeded();
                    CorporateRepository.getInstance().configureDisplayForMonitoring(capMain);
                } catch (Exception ex) {
                    // Any failure while building the window is logged and not rethrown, so the
                    // event thread keeps running.
                    Logger.report(ex);
                }

            }

        });
    }

    /**
     * Builds the whole window, menus included, and shows it through init; an exception from init
     * is logged and the partly built frame is kept.
     */
    public CapMainReport() {
        super(DisplayObject.class.getName(), APPL);

        try {
            init();
        } catch (Exception ex) {
            Logger.report(ex);
        }        
    }

    /**
     * this() runs init first, so the frame is already visible when the CapObject is set; a null
     * capObj leaves the window empty.
     */
    public CapMainReport(CapObject capObj) {
        this();
        if (capObj != null)
            getDisplayObject().set(capObj);
        
    }

    /**
     * Order matters here: actions must exist before the menus look them up by name, and the load
     * listener uses reopenList, which is only assigned further down, so no load may be signalled
     * until init has finished.
     */
    private void init() throws Exception {
    	
    	// Replaces the queue built by the field initializer with one read from the settings as
    	// they stand when init runs.
    	uploadQueue = new CapUploadQueue(
                CAP_Settings.getQueuedFiles(), 512);
    	
        getReportManager().addToolsToToolBar(getToolbar());

        // Default size, used until the saved placement is applied near the end of init.
        setSize(new Dimension(800, 600));
        setTitle(CAP_AboutFrame.getCapVersion());

        // Framework-wide listener: each loaded object updates this window's title, the log and the
        // reopen list; an object with neither an XML file nor a URL is ignored.
        Framework.getInstance().getEventProcessing().addDisplayObjectListener(new IDisplayObjectListener() {
            public void displayObjectLoaded(DisplayEvent event) {
                IGenericObject capFile = event.getOjbect();
                if (capFile.getXml() != null) {
                    String file = capFile.getXml().getAbsolutePath();
                    setTitle("Cap: " + file);
                    Logger.report("Loading " + file);
                    reopenList.add(file);
                } else if (capFile.getUrl() != null) {
                    // Drops the first five characters of the URL's file part, e.g. a file part of
                    // "file:/data/cap.xml" becomes "/data/cap.xml".
                    String file = capFile.getUrl().getFile().substring(5);
                    setTitle("Cap: " + file);
                    Logger.report("Loading " + file);
                    reopenList.add(file);
                }
            }

            // Unloading restores the version-only title set in init.
            public void displayObjectUnloaded(DisplayEvent event) {
                setTitle(CAP_AboutFrame.getCapVersion());
            }
        });
        
        
        Logger.saveErrToFile("CapErr.log");

        // Closing the frame runs the same exit() as the Exit action, so settings are saved either
        // way.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
               exit();
            }
        });
        
        // Must run before the menus below, which look up each item by name under APPL, e.g. the
        // Exit item appended to the File menu.
        createActions();
        
        try {
        	// Extension lookup under the CapInstall path is optional: a failure is logged and the
        	// window is still built.
        	Framework.getInstance().getExtensions().findExtensions(DefaultPaths.find("CapInstall"));
        }catch(Exception e) {
        	Logger.report(e);
        }
        
        // The Print submenu is built first so it can be nested inside the File menu's item list.
        JMenu printMenu = Actions.createMenu(APPL, "Print",new Object[] {
        	"Preview", "Print" });
        
        printMenu.setMnemonic(KeyEvent.VK_P);

        JMenu fileMenu = Actions.createMenu(APPL, "File", new Object[] { 
            "Open", "Save As", "Add Report", "Load FBI Data",
            "Load Host HA Report", Actions.SEPARATOR, printMenu, Actions.SEPARATOR});
            // Created once the File menu holds Open through Print and before the final separator
            // and Exit are appended; it is also given the display object.
            reopenList = new CapReopenList(fileMenu, 10, getDisplayObject());
            fileMenu.addSeparator();
            fileMenu.add(Actions.find(APPL, "Exit"));
        fileMenu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(fileMenu);

        JMenu menu = Actions.createMenu(APPL, "Edit", new Object[] { "Cut", "Copy", "Paste",
                Actions.SEPARATOR, "Find", "Find Again" });
        menu.setMnemonic(KeyEvent.VK_E);
        menuBar.add(menu);

        // The View menu comes from the report manager rather than from named actions.
        menu = getReportManager().getViewMenu();
        menu.setMnemonic(KeyEvent.VK_V);
        menuBar.add(menu);

        // Submenus are built first and nested into Tools, next to the repository submenu that
        // CorporateRepository supplies for this window.
        JMenu wb = Actions.createMenu(APPL, "Service Workbench", new String[] {
        	"Enhanced Install Procedure",
        	"CLARiiON Configuration Review",
        	"Monitor Storage Processor",
        	"Conversion Readiness Check"
        });
        wb.setMnemonic('W');

        JMenu launch = Actions.createMenu(APPL, "Launch", new String[] {
        	"SPLAT", 
        	"Storage System Log Assessment"
        });
        launch.setMnemonic('L');

        menu = Actions.createMenu(APPL, "Tools", new Object[] { "Capture", "Download Dumps & SPCollect",
                Actions.SEPARATOR, wb, CorporateRepository.getInstance().getMenu(this), launch, 
                Actions.SEPARATOR, "Profiles", "Settings"});
        menu.setMnemonic(KeyEvent.VK_T);
        menuBar.add(menu);

        menu = Actions.createMenu(APPL, "Help", new String[] {
            "Help", 
            "About", 
            "Port Usage", 
            Actions.SEPARATOR,
            "Service Toolbox", 
            "Powerlink/Service Partners"
        });
        menu.setMnemonic(KeyEvent.VK_H);
        menuBar.add(menu);

        setJMenuBar(menuBar);

        validate();

        // Restores the saved placement of the frame and split pane after layout and before the
        // frame is shown; exit() saves the same placement.
        CAP_Settings.getSettings().windowPlacement(this, getSplitPane());
        
        setVisible(true);        

    }

    /**
     * Opens one or more files picked by the user and sets the built object as the displayed
     * object. name is the starting directory; null means the last directory stored in
     * CAP_Settings.
     */
    public void showFileChooserDialog(String name) {
        final JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Open configuration data for viewing");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(true);
        if (name == null)
            fc.setCurrentDirectory(new File(CAP_Settings.getLastDir()));
        else
            fc.setCurrentDirectory(new File(name));

        // Every filter registered with the object broker is offered, so each supported file type
        // appears as its own choice in the dialog.
        final ArrayList<BrowserFilter> filters = Framework.getInstance().getObjectBroker().getBrowserFilters();

        for (final FileFilter filter : filters) {
            fc.addChoosableFileFilter(filter);
        }

        // Cancelling leaves everything unchanged, including the cursor.
        final int returnVal = fc.showOpenDialog(CapMainReport.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            getDisplayPane().setCursor(Cursor.WAIT_CURSOR);
            final File[] capture = fc.getSelectedFiles();
            // An invalid selection is logged and dropped, but the cursor is still reset below; the
            // last directory is saved only for a valid selection.
            if (validSelection(capture)) {
                CAP_Settings.setLastDir(fc.getCurrentDirectory().getAbsolutePath());
                final File cwd = fc.getCurrentDirectory().getAbsoluteFile();
                final FileFilter filter = fc.getFileFilter();
                // The selected filter decides how the files become an object; the chooser's
                // built-in accept-all filter is not a BrowserFilter, so that choice falls back to
                // the broker's standard filter.
                final IGenericObject obj = (filter instanceof BrowserFilter) ? ((BrowserFilter) filter)
                        .constructObject(capture, null, cwd)
                        : Framework.getInstance().getObjectBroker().getStandardBrowserFilter()
                        .constructObject(capture, null, cwd);
                // A null result means the filter could not build an object from these files; the
                // display is left as it was.
                if (obj != null) {
                    getDisplayObject().set(obj);
                } else {
                    Logger
                            .report("Unable to load selected file(s) into CAP: "
                                    + "the files are not supported. "
                                    + "Please check documentation to determine which "
                                    + "files CAP supports.");
                }
            }
            getDisplayPane().setCursor(Cursor.DEFAULT_CURSOR);
        }
    }


    /**
     * Rejects the whole selection at the first path containing '#', logging three lines, e.g. a
     * file under a folder named "run#2" gives false even if the other files are fine; an empty
     * array gives true.
     */
    private boolean validSelection(File[] files) {
        for (int i = 0; i < files.length; i++) {
            if (files[i].getAbsolutePath().indexOf('#') > -1) {
                Logger.report("Invalid path: " + files[i].getAbsolutePath());
                Logger.report("File paths can not include a '#'."); 
                Logger.report("Please remove the '#' from the path.");
                return false;
            }
        }
        return true;
    }

    /**
     * Converts the displayed report's XML to an XLS file with an external converter. The XML must
     * exist on disk; when the object only has a URL, its XML is resolved beside the source and
     * copied out if absent.
     */
    public void showFileSaveAsDialog() {
    	
    	if (!CapDisplayObjectValid()){
    		Logger.report("Please open a CAP report first!");
    		return;	
    	}
    	       
        CapObject capObj = GetCapObject();
        
        //Determine reference to the XML file on the file system
        File capXml = capObj.getXml();
        // No local XML file, so a path is derived from the object's URL instead.
        if (capXml == null) {

            URL capUrl = capObj.getUrl();
            String filename = "";
            String capUrlPath = capUrl.getPath();
            // Takes the text after the last "%5c", the percent-encoded backslash, as the file
            // name; without one, lastIndexOf gives -1 and the substring starts at index 2, e.g.
            // "/a/b.xml" yields "/b.xml".
            filename = capUrlPath.substring(capUrlPath.lastIndexOf("%5c") + 3);
            // Goes two directory levels up from the URL path; a leading "file:" left in that path,
            // as nested URL paths carry, is removed on the next line.
            String parentPath = new File(capUrl.getPath()).getParentFile().getParentFile().getPath();
            parentPath = parentPath.replaceFirst("^file:", "");
            capXml = new File(parentPath, filename);

            // Copies only when nothing exists at that path yet; an existing file is used as it is.
            if (!capXml.exists()) {
            	//Need to get XML file and place it on the file system
                InputStream is = null;
                OutputStream os = null;
                try {                	
                    is = capUrl.openStream();
                    os = new FileOutputStream(capXml);
                    // Streams the URL content in 1024-byte chunks until a read returns no bytes.
                    byte[] buf = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buf)) > 0) {
                        os.write(buf, 0, count);
                    }

                } catch (IOException e1) {
                    // Any read or write error sets capXml to null, so the final branch reports
                    // that Save As failed.
                    Logger.report(e1);
                    //failed to resolve the XML from the file system, so bail out
                	capXml = null;
                } finally {
                    // The two streams are closed in separate try blocks, so a failure closing the
                    // output still lets the input close.
                    try {
                        if (os != null)
                            os.close();
                    } catch (IOException ea) {
                        Logger.report(ea);
                    }
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException eb) {
                        Logger.report(eb);
                    }
                }
            }
        }
        
        if (capXml != null) {	        
	        // if xml file does exist, then we can do our conversion to XLS
	        String filePath = capXml.getAbsolutePath();
	        	        
	        //Setup default name of XLS file and display a FileChooser dialog
	        final JFileChooser fc = new JFileChooser();
	        // Only the XLS filter is offered; the all-files choice is removed.
	        fc.setAcceptAllFileFilterUsed(false);
	        fc.setMultiSelectionEnabled(false);
	        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        // Given a file path, the chooser opens in that file's parent folder.
	        fc.setCurrentDirectory(new File(filePath));
	        fc.setDialogTitle("Save As..");
	        final FileFilter filter = new BrowserFilter("\\A.+.xls\\Z",
	                "Excel File (*.xls)", "ExcelFiles");
	        fc.addChoosableFileFilter(filter);
	        
	        // The default name swaps the last extension for .xls, e.g. "/data/site1.xml" becomes
	        // "/data/site1.xls"; a path with no dot gets no preselected file.
	        int last = filePath.lastIndexOf('.');
	        String defaultFileName = "";
	            
	        if (last != -1) {
	        	defaultFileName = filePath.substring(0, last) + ".xls";
	            fc.setSelectedFile(new File(defaultFileName));
	        }
	        
	        int returnVal = fc.showSaveDialog(this);
	        //If the user hits okay on the file chooser
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	        	/*
	        	 * Makes sure that the user is well aware that conversion to Excel 
	        	 * is no longer supported if the version of the system they are 
	        	 * working with is 28.x or greater.
	        	 */
	        	if (capObj != null && capObj.getCap().getBaseMajorVersion() >= FLARE_BASE_MAJOR_28) {
					// The release check runs only after the user approves the dialog; for base
					// major 28 or above nothing is converted, and the message is both logged and
					// shown in a dialog.
					String msg = "Conversion to XLS is not supported for systems running release 28 or greater. \n"
						+ "Please use ArrayConfigToXLS.js on the GS Tools Website or bundled part of the USM distribution.";
					Logger.report(msg);
					JOptionPane.showMessageDialog(null, msg, "Version not supported ", JOptionPane.ERROR_MESSAGE);
					return;
	        	}
        	
	        	// The chosen path is passed on unchanged; no .xls extension is added if the user
	        	// typed a name without one.
	        	File file = fc.getSelectedFile();
                
	        	String CCPF_FileName = file.getAbsolutePath();
              
	        	//if it is an xls file
	        	if (filter.accept(file)) {
                    // The filter test only decides whether this log line is written; the
                    // conversion below runs either way.
                    Logger.report("Saving as Excel CCPF..." + file.getAbsolutePath());
	            } 
	            try {
	                // Runs the bundled converter with two arguments in order, the source XML path
	                // and then the target path; any failure is logged.
	                ExternalCmd cmd = new ExternalCmd("cap2ccpf/Cap2Excel.exe");
	                cmd.setTimeout(-1);
	                List cmdInput = new ArrayList();
	                cmdInput.add(filePath);
	                cmdInput.add(CCPF_FileName);
	                cmd.exec(cmdInput);
	            } 
	            catch (Exception e) {
                    Logger.report(e);
	            } 
	        }
	        
        }else {
        	Logger.report("Save as failed, could not determine the XML source for this report.");
        }
        
    }

    /**
     * Paste Content of Text file to the CAP report.
     */
    public void showReportChooserDialog() {

        // Adds the selected analysis files to the current CapObject as reports and rebuilds the
        // Analysis page; with no report loaded it only logs.
        if (!CapDisplayObjectValid()) {
            Logger.report("You must have a CAP report open before you"
                    + " can load an analysis report");
            return;
        }
        final JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Open Text or Html Analysis File");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(true);
        // Starts in the shared last directory, which is updated again once the user approves.
        fc.setCurrentDirectory(new File(CAP_Settings.getLastDir()));
        fc.addChoosableFileFilter(new BrowserFilter("\\A.+.txt\\Z", "*.txt",
                "Analysis Files"));
        final int returnVal = fc.showOpenDialog(CapMainReport.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            getDisplayPane().setCursor(Cursor.WAIT_CURSOR);
            final File[] capture = fc.getSelectedFiles();
            CAP_Settings.setLastDir(fc.getCurrentDirectory().getAbsolutePath());
            // addReports is static and takes the target object explicitly; only the Analysis page
            // is reset afterwards.
            CapObject.addReports(GetCapObject(), capture);
            resetReport("Analysis");
            getDisplayPane().setCursor(Cursor.DEFAULT_CURSOR);
        }
    }


    /**
     * Runs the capture wizard seeded with the displayed object's profile; on OK the returned
     * profile is run by CapProfileActions, and when its job ends the produced files go to
     * cleanupCapture.
     */
    public void showCaptureWizardDialog() {
        final CapProfile profile = Profiles.getProfile(GetGenericObject());
        final OldCaptureWizard capt = new OldCaptureWizard(this, profile);
        
        if (capt.showWizard() == JOptionPane.OK_OPTION){
            final CapProfile profile1 = capt.getProfile();
            // setUpdateXml is set only when a report is loaded and has an XML file on disk; a
            // report known only by URL leaves the profile unchanged.
            if (CapDisplayObjectValid()) {
                if (GetCapObject().getXml() != null) {
                    profile1.setUpdateXml(true);
                }
            }
            final CapProfileActions pa = new CapProfileActions(this);            
            // Only JobProcessorEndEvent is handled; the produced files travel in the event under
            // the CapProfileActions.Files key.
            pa.addEventListener(new ISVCEventListener() {
                public void eventOccurred(SVCEvent event) {
                    if (event instanceof JobProcessorEndEvent) {
                        CapProfileActions pa = (CapProfileActions) event.getSource();
                        @SuppressWarnings("unchecked")
                        Vector<File> files = (Vector<File>) event.getNamedObject("CapProfileActions.Files");
                        cleanupCapture(pa, files);
                    }
                }                
            });
            // The listener is registered before the job starts, so it is in place when the job
            // reports its end.
            pa.startActionOnProfile(profile1);
        }
    }
    
    /**
     * Monitoring starts only when the dialog returns parameters with at least one non-blank SP
     * address; both addresses empty or whitespace-only start nothing.
     */
    public void showMonitorWizardDialog() {
        final CapProfile profile = Profiles.getProfile(GetGenericObject());
        ArrayMonitorDialog amd = new ArrayMonitorDialog( this, profile );
        SpCollectParams sp = amd.getSpParams();        
        //start capture only if one or both sp ip addresses are provided. 
        if (sp != null && (sp.getSpAIp().trim().length() > 0 || sp.getSpBIp().trim().length() > 0)) {
            // The MonitorArrayState is built for its constructor's effect; no reference to it is
            // kept.
            MonitorArrayState mas = new MonitorArrayState(this, sp );            
        }       
    }

    /**
     * Sizes the component to the display pane and moves it to the split pane's screen position;
     * getLocationOnScreen throws when the split pane is not showing, so call this only on a
     * visible window.
     */
    public void overlayDisplayPane(Component dialog) {
        dialog.setSize(getDisplayPane().getSize());
        dialog.setLocation(getSplitPane().getLocationOnScreen());
    }

    public void showInstallProcessWizard() {
        // Uses the displayed object's profile, whereas the site assessment below always starts
        // from the default profile.
        final CapProfile profile = Profiles.getProfile(GetGenericObject());
        final InstallProcessWizard installProcessWizard = new InstallProcessWizard(this, profile);
        installProcessWizard.showWizard();
    }

    public void showSiteAssessmentWizard() {
        final CapProfile profile = CapProfile.getDefaultProfile();
        final SiteAssessmentWizard siteAssessmentWizard = new SiteAssessmentWizard(this, profile);
        siteAssessmentWizard.showWizard();
    }

    /**
     * Shared by the Exit action and window closing: logging is cleaned up, placement, settings,
     * FTP settings and profiles are saved, and the window is handed to the window manager last.
     */
    private void exit() {
        Logger.cleanUp();
        CAP_Settings.getSettings().saveWindowPlacement(this, getSplitPane());
        CAP_Settings.getSettings().saveSettings();
        CAP_FTPSettings.saveSettings();
        Profiles.saveProfiles();
        Logger.unRegisterStatusPane(getStatusPane());
        Framework.getInstance().getWindowManager().quitWindow(APPL, this);
    }

    public void showDumpsDownlaodDialog() {
    	
    	// SP A and SP B default to empty strings and are prefilled from the loaded Cap when there
    	// is one.
    	String spA = "";
    	String spB = "";
    	
    	if (getCapObject() != null){
    		spA = getCapObject().getSpA().getIpAddr();
    		spB = getCapObject().getSpB().getIpAddr();
    	}
    	    	
        new DumpsDownloadOptionsDialog(this, spA, spB).setVisible(true);
    }

    public void showSettingsDialog() {
        new CAP_Settings_Dialog(this);
    }

    public void showStorageSystemLogAssessmentDialog() {
        new CapAssessmentDialog(this);
    }

    /**
     * Opens profile management on the displayed object's profile; when open returns true the
     * chosen profile is run and, as with the capture wizard, its end event feeds cleanupCapture.
     */
    public void showProfilesDialog() {
        final CapProfileManageDialog pmd = new CapProfileManageDialog(this, "Profile Management");

        final CapProfile inProfile = Profiles.getProfile(GetGenericObject());

        if (pmd.open(inProfile)) {
            final CapProfileActions pa = new CapProfileActions(this);
            pa.addEventListener(new ISVCEventListener() {
                public void eventOccurred(SVCEvent event) {
                    if (event instanceof JobProcessorEndEvent) {
                        CapProfileActions pa = (CapProfileActions) event.getSource();
                        @SuppressWarnings("unchecked")
                        Vector<File> files = (Vector<File>) event.getNamedObject("CapProfileActions.Files");
                        cleanupCapture(pa, files);
                    }
                }
                
            });
            pa.startActionOnProfile(pmd.getProfile());
        }
    }

    /**
     * Loads the files a finished job produced, displays them, saves the profile under the Cap's
     * generated name and, when forwarding is enabled, uploads them. A null or empty list does
     * nothing; any exception is logged with a note and ends the step without a dialog.
     */
    @SuppressWarnings("unchecked")
    private void cleanupCapture(CapProfileActions pa, Vector files) {
        if (files != null && files.size() > 0) {
            CapObject obj = null;

            try {
            	
                // The Vector is copied into an array of exactly its size because constructObject
                // takes File[].
                final File[] capture = new File[files.size()];
                files.toArray(capture);
                
                final IGenericObject capFile = Framework.getInstance().getObjectBroker().constructObject(capture);
                // A null object means the broker built nothing from these files; nothing is
                // displayed, saved or uploaded.
                if (capFile != null) {
                    getDisplayObject().set(capFile);

                    CapProfile profile = pa.getProfile();
                    if (capFile instanceof CapObjectInterface) {
                        Cap cap = ((CapObjectInterface) capFile).getCap();
                        // The XML is appended to the same Vector so the upload array built below
                        // includes it; with no Cap, nothing is saved or appended.
                        if (cap != null) {
                            profile.saveAs(cap.genName());
                            files.add(capFile.getXml());
                        }
                        // With forwarding off, the capture is only displayed and the profile
                        // saved.
                        if (CAP_Settings.isFtpEnableForward()) {
                            File[] capFiles = new File[files.size()];
                            files.toArray(capFiles);
                            boolean success = false;

                            String destination = CAP_Settings.getDefaultDestination();
                            // A destination named SYR, in any letter case, uses the SYR upload
                            // with the Cap's name; any other value is looked up as an FTP site
                            // name, and an unknown name uploads nothing and leaves success false.
                            if (destination.equalsIgnoreCase("SYR")) {
                                success = FTP_Upload_Download.uploadSYR(capFiles, cap.genName());
                            } else {
                                FTPSiteInfo site = CAP_FTPSettings.getFTPSiteByName(destination);
                                if (site != null) {
                                    // Authentication is checked against this window before any
                                    // transfer; a failure is logged and success stays false.
                                    if (site.isAuthenticationValid(this)) {
                                        String dir = CAP_Settings.getDefaultDestinationDir();
                                        success = FTP_Upload_Download.uploadFTP(capFiles, site, dir);
                                    } else {
                                        Logger.report("Authentication failed, won't upload.");
                                    }
                                }
                            }
                            
                            // Each upload path reports one result for the whole batch, so on
                            // failure every non-null file is listed, e.g. a capture zip plus its
                            // XML gives two lines; with no non-null files no dialog appears.
                            if (!success) {
                            	int failures = 0;
                            	String errFiles = "";
                            	for (int i=0; i < capFiles.length; i++) {
                            		if (capFiles[i] != null) {
                            			failures++;
                            			errFiles += "\n    " + capFiles[i].getAbsoluteFile();
                            		}
                            	}
                            	if (failures > 0) {
                            		JOptionPane.showMessageDialog(this, "The following files could not be uploaded\n" + errFiles,
                            				"Errors occurred when uploading files", 
                            				JOptionPane.INFORMATION_MESSAGE);
                            	}
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.report("\t> Unable to load Capture Wizard files.");
                Logger.report(e);
            }
        }
    }

    /**
     * Centres the dialog over the frame: a frame of 800x600 at (100,50) and a 400x300 dialog give
     * (300,200). The preferred size is read before pack, and the dialog is modal, so this call
     * returns once it closes.
     */
    public void showAboutDialog() {

        final CAP_AboutFrame dlg = new CAP_AboutFrame(this);
        final Dimension dialogSize = dlg.getPreferredSize();
        final Dimension frameSize = CapMainReport.this.getSize();
        final Point loc = CapMainReport.this.getLocation();

        dlg.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
                (frameSize.height - dialogSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.setVisible(true);

    }

    public void showPortUsageDialog() {
    	
    	final CAP_PortUsage portUsageDlg = new CAP_PortUsage(this);
    	
    	portUsageDlg.setModal(true);
    	portUsageDlg.pack();
    	// The overlay runs after pack, so the display-pane size replaces the packed size.
    	overlayDisplayPane(portUsageDlg);
    	portUsageDlg.setVisible(true);
    	
    }

    /*
     * create application wide actions before they are referenced anywhere
     */
    private void createActions() {

        // Named reference to the frame for the anonymous classes below that pass the window
        // itself, where this would mean the inner object.
        final CapMainReport window = this;

        Actions.create(APPL, "Open", "file-open", new Integer('o'),
                "control O", "Open SPCollect zip or xml File", "Open SPCollect zip or xml File",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            showFileChooserDialog(null);
                        } catch (Exception ex) {
                            Logger.report(ex);
                        }
                    }
                });

        Actions.create(APPL, "Save As", "file-saveas", new Integer(
                's'), "control S", "Save to CCPF format", "Save to CCPF format",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        Actions.find(APPL, e.getActionCommand());
                        try {
                        	if (CapDisplayObjectValid()){
                        		showFileSaveAsDialog();                            
                        	}else{
                        		Logger.report("You must have a CAP report open before you " +
                        							"can \"Save As\"");
                        	}
                        } catch (Exception ex) {
                            Logger.report(ex);
                        }
                    }
                });

        Actions.create(APPL, "Add Report", "add-report", new Integer(
                'o'), "control alt O", "Add analysis to Cap report", "Add analysis to Cap report",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (CapDisplayObjectValid())
                            showReportChooserDialog();
                        else
                            Logger.report("You must have a CAP report open before you"
                                    + " can \"Add Report\"");
                    }
                });

        Actions.create(APPL, "Load FBI Data", "load-FBI", new Integer(
                'f'), "alt O", "Add FBI results to Cap report", "Add FBI results to Cap report",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (CapDisplayObjectValid()) {
                            // Matches names that start with RlsReport and end in txt; after a file
                            // loads, Issues, Analysis and ViewAll are rebuilt.
                            final BrowserFilter filter = new BrowserFilter(
                                    "\\ARlsReport.*txt\\Z", "RlsReport*.txt",
                                    "FBI Report Files");
                            // loadFile is overridden to add the chosen file to the current
                            // CapObject before the pages are reset.
                            new GenericFileBrowser(window, filter) {
                                public void loadFile(File file) {
                                    CapObject.addFbiData(GetCapObject(), file);
                                    resetReport("Issues");
                                    resetReport("Analysis");
                                    resetReport("ViewAll");
                                }
                            }.browse();
                        } else {
                            Logger.report("You must have a CAP report open before you can \"Load FBI Data\"");
                        }
                    }
                });

        Actions.create(APPL, "Load Host HA Report", "load-HostHA",
                new Integer('r'), "alt R", "Add Host HA Report to Cap report",
                "Add Host HA Report to Cap report", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (CapDisplayObjectValid()) {
                            final BrowserFilter filter = new BrowserFilter(
                                    "\\AHAValidationReport.*.xml\\Z",
                                    "HAValidationReport*.xml", "Host HA Validation Files");
                            new GenericFileBrowser(window, filter) {
                                public void loadFile(File file) {
                                    // addHostHaReports takes an array, so the single chosen file
                                    // is wrapped in a one-element array.
                                    final File[] xmlFile = new File[1];
                                    xmlFile[0] = file;
                                    CapObject.addHostHaReports(GetCapObject(), xmlFile);
                                    resetReport("Host HA");
                                    resetReport("ViewAll");
                                    resetReport("Issues");
                                }
                            }.browse();
                        } else {
                            Logger.report("You must have a CAP report open before you can \"Load Host HA Report\"");
                        }
                    }
                });

        Actions.create(APPL, "Preview", "file-print-preview", new Integer(
                KeyEvent.VK_V), "control alt P", "Preview the current report", "Preview the current report",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (CapDisplayObjectValid()) {
                            printPreview();
                        } else {
                            Logger.report("You must have a CAP report open before you can print preview");
                        }
                    }
                });

        Actions.create(APPL, "Print", "file-print", new Integer(
                KeyEvent.VK_P), "control P", "Print the current report", "Print the current report",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (CapDisplayObjectValid()) {
                            printReport();
                        } else {
                            Logger.report("You must have a CAP report open before you can print");
                        }
                    }
                });

        Actions.create(APPL, "Exit", "file-exit", new Integer('e'),
                "alt X", "Exit Cap", "Exit Cap", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        exit();
                    }
                });

        Actions.create(APPL, "Cut", "edit-cut", new Integer('t'),
                "control X", "Cut text",
                "Cut selected text to a clipboard", new DefaultEditorKit.CutAction());
        Actions.create(APPL, "Copy", "edit-copy", new Integer('c'),
                "control C", "Copy text",
                "Copy selected text to the clipboard", new DefaultEditorKit.CopyAction());
        Actions.create(APPL, "Paste", "edit-paste", new Integer('p'),
                "control V", "Paste text",
                "Paste text from clipboard", new DefaultEditorKit.PasteAction());

        Actions.create(APPL, "Find", "search-find", new Integer('f'),
                "control F", "Find Text", "Find Text", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // Built on first use with getSearchDialog(false), then reused and only
                        // shown again.
                        if (searchDialog == null) {
                            searchDialog = getSearchDialog(false);
                        }
                        searchDialog.setVisible(true);
                    }
                });

        Actions.create(APPL, "Find Again", "edit-find-again", new Integer(
                'a'), "F3", "Find next match", "", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // nothing to repeat until a search has been opened
                        if (searchDialog != null) {
                            searchDialog.find();
                        }
                    }
                });

        Actions.create(APPL, "Capture", "file-wizard", new Integer(
                KeyEvent.VK_C), "alt C", "Data collection wizard", "Data collection wizard",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        showCaptureWizardDialog();
                    }
                });

        Actions.create(APPL, "Download Dumps & SPCollect", "settings-dumps-download", new Integer(KeyEvent.VK_D),
                "alt D", "Download Dumps and SPCollect from array", "Download Dumps and SPCollect from array", 
                new AbstractAction() {

                    public void actionPerformed(ActionEvent e) {
                        showDumpsDownlaodDialog();
                    }
                });

        Actions.create(APPL, "Profiles", "settings-profiles", new Integer(
                KeyEvent.VK_P), "", "Manage profiles", "Manage profiles",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        showProfilesDialog();
                    }
                });

          Actions.create(APPL, "Enhanced Install Procedure",
                  "settings-install-process", new Integer(KeyEvent.VK_I),
                  "control I", "", "Enhanced Install Procedure Wizard", new AbstractAction() {
                      public void actionPerformed(ActionEvent e) {
                          showInstallProcessWizard();
                      }
                  });

           Actions.create(APPL, "Conversion Readiness Check",
                   "conversion-check", new Integer(KeyEvent.VK_T),
                   "control T", "", "Check the luns in private space expansion area for the conversion.", 
                   new AbstractAction() {
                       public void actionPerformed(ActionEvent e) {
                            runConversionReadinessCheck();
                       }
                   });

           Actions.create(APPL, "CLARiiON Configuration Review",
                       "settings-siteassessment-process", new Integer(KeyEvent.VK_A),
                       "control A", "", "CLARiiON Configuration Review Wizard", new AbstractAction() {
                           public void actionPerformed(ActionEvent e) {
                               showSiteAssessmentWizard();
                           }
                       });

          Actions.create(APPL, "Monitor Storage Processor", "monitor-array-wizard", new Integer(KeyEvent.VK_A),
                  "alt M", "Monitor Array State", 
                  "Monitor Array State", new AbstractAction() {

                      public void actionPerformed(ActionEvent e) {
                          showMonitorWizardDialog();
                      }
                  });

        //SYR Actions: 
        Actions.create(APPL, "SYR Upload", "settings-syr-upload", new Integer(KeyEvent.VK_U),
                "control U", "SYR database upload", "Upload to the SYR database",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // Both upload actions open the same chooser over the queue; an empty queue
                        // only logs.
                        if (uploadQueue.size() > 0) {
                            new CapListChooser(window, uploadQueue).showChooseDialog();
                        } else {
                            Logger.report("No files queued for upload");
                        }
                    }
                });
        
        Actions.create(APPL, "FTP Upload", "settings-ftp-upload", new Integer(KeyEvent.VK_U),
                "control U", "FTP database upload", "Upload to the FTP database",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        if (uploadQueue.size() > 0) {
                            new CapListChooser(window, uploadQueue).showChooseDialog();
                        } else {
                            Logger.report("No files queued for upload");
                        }
                    }
                });
        
        Actions.create(APPL, "SYR Download", "settings-syr-download", new Integer(KeyEvent.VK_D),
                "control D", "SYR database download", "Download from the SYR database",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        CorporateRepository.getInstance().performDownload();
                    }
                });
        
        Actions.create(APPL, "Upload Current Config", "upload-current-config", new Integer('c'),
                "alt u", "Upload current config", "Upload current config",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        CorporateRepository.getInstance().performUpload();
                    }
                });

        Actions.create(APPL, "SPLAT", "start-splat", new Integer(
                KeyEvent.VK_S), "ctrl alt S", "", "Start SPLAT Analysis", new AbstractAction() {
            // Starts the log analysis tool with the CapObject's own log, with merged logs from zip
            // sources, or with no files when no CapObject is loaded. If a CapObject is loaded but
            // neither log is found, only a message is logged.
            public void actionPerformed(ActionEvent e) {
                SplatObject splatObj;
                final CapObject capObj = GetCapObject();
                
                if (capObj != null) {

                    if (capObj.hasLog()) {
                        File[] files = new File[1];
                        files[0] = capObj.getLogFile();
                        splatObj = SplatObject.Factory(files);                        
                        new Application1(splatObj);
                    } else {

                        capObj.getCap();                            
                        File capXml = capObj.getXml();
                        // A merged log from zip sources is used only when it is non-null and
                        // exists; otherwise control falls through to the not-found message.
                        if (CapObject.hasCapZipSources( capObj) ) {
                            File mergeLogs = capObj.getLogFile();
                            if (mergeLogs != null && mergeLogs.exists()) {
                                File[] files = new File[1];
                                files[0] = mergeLogs;
                                splatObj = SplatObject.Factory(files);                                
                                new Application1(splatObj);
                                return;
                            }
                        }
                        Logger.report("Can not find the mergelogs associated with " + capXml.getAbsolutePath());
                        
                    }
                } else {
                    // With no CapObject loaded the tool starts from a null array, typed as File[]
                    // for the factory call.
                    new Application1(SplatObject.Factory((File[])null));
                }
            }
        });

        Actions.create(APPL, "Storage System Log Assessment", "Start-Storage-Log-Assessment", new Integer(
                'f'), "ctrl alt A", "", "Start Storage System Log Assessment", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Needs both a loaded report and its logs; each missing piece logs its own
                // message.
                if (CapDisplayObjectValid()) {
                	 if (GetCapObject().hasLog()) {
                        showStorageSystemLogAssessmentDialog();
                     } else {
                         Logger.report("SPCollects zip/mergelogs not available for this " + GetCapObject().getXml().getName());
                         Logger.report("Can not execute the Storage System Log Assessment");
                     }
            	}else {
                    Logger.report("You must have a CAP report open before you can analyze logs");
                }
            }
        });

        Actions.create(APPL, "Settings", "settings-options",
                 new Integer(KeyEvent.VK_S), "", "General CAP Settings",
                "Set the file path and navicli options", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        showSettingsDialog();
                    }
                });

        Actions.create(APPL, "Help", "help-help",
                new Integer(KeyEvent.VK_H), "", "View Help", "View Help",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        showHelpDialog();
                    }

                });
        
        Actions.create(APPL, "About", "help-about",
                 new Integer(KeyEvent.VK_A), "", "About Cap", "About Cap",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        showAboutDialog();
                    }

                });
        
        Actions.create(APPL, "Port Usage", "help-about",
                new Integer(KeyEvent.VK_P), "", "Learn about Port Usage", "Learn about Port Usage",
               new AbstractAction() {
                   public void actionPerformed(ActionEvent e) {
                       showPortUsageDialog();
                   }

               });        

        Actions.create(APPL, "Service Toolbox",
                "launch-Service-Toolbox", new Integer(KeyEvent.VK_S), "",
                "Browse to Examplecorp Service Toolbox Web Server", "Browse to Examplecorp Service Toolbox Web Server", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // Opens a fixed web page through BrowserControl; the two Help browse
                        // actions differ only in the address they open.
                        BrowserControl.displayURL("https://servicetools.example/");
                    }
                });

        Actions.create(APPL, "Powerlink/Service Partners", "launch-Powerlink",
                new Integer(KeyEvent.VK_P), "", "Browse to Examplecorp Services Parner Web Server", 
                "Browse to Examplecorp Services Parner Web Server", new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        final String partner = "http://partners.example/";
                        BrowserControl.displayURL(partner);
                    }
                });

        // Registered for lookup by the name "support"; the Help menu built in init does not list
        // it.
        Actions.create(APPL, "support", "launch-Support-Email", new Integer(
                KeyEvent.VK_A), "", "Send Email requesting support", "Send Email requesting support",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        final String email = "http:<a mailto=capsupport@support.example>";
                        BrowserControl.displayURL(email);
                    }
                });

    }
    
    /**
     * Reads the help text file found under the CapInstall path and shows it in the help dialog.
     */
    public void showHelpDialog() {
    	final CapHelpDialog dlg = new CapHelpDialog(this);
    	File fileName = DefaultPaths.find("CapInstall", "README_CAP.txt");
    	dlg.display(fileName);
    }

    /**
     * Renders the current editor pane as images for a preview window; the preview window is
     * created and not kept.
     */
    private void printPreview() {
        DocumentImageRenderer documentImageRenderer = new DocumentImageRenderer(getDisplayPane()
                .getEditorPane());
        new PageablePrintPreview(documentImageRenderer, "Print Preview");
    }

    /**
     * Prints the current editor pane through the standard Java print dialog, using the image
     * renderer as the Pageable; print errors go to standard error, not to the Logger.
     */
    private void printReport() {
        boolean FASTPRINT = false;
        boolean PREVIEW = true;

        if (FASTPRINT == true) {
            HTMLDocument doc = (HTMLDocument) getDisplayPane().getEditorPane()
                    .getDocument();
            DocumentViewRenderer firstPagePagedDocumentRenderer = new DocumentViewRenderer();
            firstPagePagedDocumentRenderer.setScaleWidthToFit(true);
            firstPagePagedDocumentRenderer.print(doc);
        }

        if (PREVIEW == true) {
            DocumentImageRenderer firstPagePagedDocumentRenderer = new DocumentImageRenderer(
                    getDisplayPane().getEditorPane());
            PrinterJob printJob = PrinterJob.getPrinterJob();
            printJob.setPageable(firstPagePagedDocumentRenderer);

            boolean doPrint = printJob.printDialog();
            // "true" if the user does not cancel the dialog; "false" otherwise
            if (doPrint) {
                try {
                    //Print the content.
                    printJob.print();
                } catch (PrinterException ex) {
                    System.err.println("Printing error: " + ex);
                }
            }
        }
    }

    /**
     * Launches Conversion Readiness Check and creates a new report
     * containing the results.
     */
    public void runConversionReadinessCheck(){
    	// Needs a loaded CapObject; without one it only logs and returns.
    	if (!CapDisplayObjectValid()){
			Logger.report("Load a CAP XML file before running the Conversion Readiness Check.");
    		return;
    	}
		Logger.report("Starting Conversion readiness check ......");
    	    	
    	// Runs the check on the displayed CapObject; once the call returns, Issues, Analysis and
    	// ViewAll are rebuilt so they include its results, and Issues is brought to the front.
    	ConversionReadinessCheckManager  conversionReadinessCheckManager = new ConversionReadinessCheckManager(this.GetCapObject(), this);
    	conversionReadinessCheckManager.runConversionReadinessCheck();
    	resetReport("Issues");
        resetReport("Analysis");
        resetReport("ViewAll");
        Logger.report("\"conversion readiness check report\" added to reports.");

        displayReport("Issues");
   	
    }
}

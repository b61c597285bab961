/*
 * Keeps one shared controller that builds the "Corporate Repository" menu, decides whether FTP
 * directory monitoring runs, and fills the display pane with blinking monitor buttons. A window
 * must first be registered through getMenu or configureDisplayForMonitoring, because the
 * display-pane, dialog and authenticator calls all go through that stored window. The inner
 * CapObserver listens for display objects being loaded and unloaded, keeps the current CapObject,
 * and drives the SYR button and the upload-current-config item. MonitorButton ties one monitored
 * FTP directory to a button with a popup menu. Each method reads CAP_Settings and CAP_FTPSettings
 * at call time, so callers run it again after settings change.
 */
package cap;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPMonitor;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;
import cap.ftp.MonitoredFileList;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.WindowManager.BlinkingButton;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.clariion.svcframework.events.DisplayEvent;
import com.emc.clariion.svcframework.events.IDisplayObjectListener;
import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticator;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jni.LaunchInterface;

import cynoNia.SyrCapDownloadDialog;
import cynoNia.SyrFunctionsCollection;

public class CorporateRepository {

    /**
     * Background monitor; it is null when no site needs monitoring, which lets
     * startMonitoringAsNeeded tell whether to start, reload or stop it.
     */
    private FTPMonitor monitorThread;
    private JMenu menu;
    private JMenuItem syrUpload;
    private JMenuItem syrDownload;
    private JMenuItem ftpUpload;
    private JMenuItem syrUploadCurrent;
    /**
     * Created along with the singleton, so the display-object listener is registered as soon as
     * the class is initialised.
     */
    private CapObserver capUpdateObserver = new CapObserver();
    /**
     * Set by registerWindow; the display-pane, dialog and authenticator calls need it set first.
     */
    private CapMainReport mainWindow;
    /**
     * The currently loaded CapObject, written by the observer's load and unload callbacks and read
     * by adjustMenu and performUpload.
     */
    private CapObject capObject;

    /**
     * Built eagerly and returned by getInstance; the private constructor keeps it the only
     * instance.
     */
    private static CorporateRepository instance = new CorporateRepository();

    private CorporateRepository()
    {
    }
    
    public void performDownload()
    {
        capUpdateObserver.performDownload();
    }
    
    public void performUpload()
    {
        capUpdateObserver.performUpload();
    }
    
    private void registerWindow(GenericWindow window)
    {
        mainWindow = (CapMainReport)window;
    }

    /**
     * Handles three cases: if monitoring is needed and no thread exists, one is started; if a
     * thread is already running, it is asked to reload; if no monitoring is needed, any running
     * thread is stopped and dropped.
     */
    public void startMonitoringAsNeeded()
    {
        boolean mon = findMonitorDirs();
        if (mon)
        {
            if (monitorThread == null)
            {
                // Math.round(3.0F) is 3, below Thread.NORM_PRIORITY of 5, so the monitor runs at
                // less than normal priority.
                final int threadPriority = Math.round(3.0F);
                monitorThread = new FTPMonitor();
                monitorThread.setPriority(threadPriority);
                monitorThread.start();
            }
            else
                monitorThread.setReload();
        }
        else if (monitorThread != null)
        {
            monitorThread.setStop();
            monitorThread = null;
        }
    }
    
    
    public void removeCurrentMonitors()
    {
        mainWindow.getDisplayPane().unloadControls();
    }
    
    /**
     * Builds the new control list before clearing the pane, and loads it only when it is
     * non-empty, so the pane can end up empty.
     */
    public void addCurrentMonitors()
    {
        ArrayList arr = getMonitorUIs();
        removeCurrentMonitors();
        if (arr.size() > 0)
            mainWindow.getDisplayPane().loadControls(arr);
    }
    
    /**
     * Monitors are shown when either display-monitors or SYR monitoring is on; otherwise any
     * loaded controls are removed.
     */
    public void configureDisplayForMonitoring(GenericWindow window)
    {
        registerWindow(window);
        if (CAP_Settings.getDisplayMonitors() || CAP_Settings.getMonitorSYR())
        {
            Logger.report("Configuring the cap display window for monitoring");
            addCurrentMonitors();
        }
        else
        {
            removeCurrentMonitors();
        }
    }
    
    /**
     * Puts the SYR button first, only when SYR monitoring is on, then one MonitorButton for each
     * monitored directory of each site. For example, two sites with two and one directories plus
     * SYR give four controls. Any exception is logged and null is returned.
     */
    public ArrayList getMonitorUIs()
    {
        try
        {
            ArrayList result = new ArrayList();
            if (CAP_Settings.getMonitorSYR())
                result.add(capUpdateObserver.getButton());
            DefaultComboBoxModel m = CAP_FTPSettings.getFTPDestNoSYRModel();
            for (int i = 0;i < m.getSize();++i)
            {
                FTPSiteInfo site = (FTPSiteInfo)m.getElementAt(i);
                ArrayList findList = site.getMonitoredDirs();
                for (int j = 0;j < findList.size();++j)
                {
                    MonitoredFileList files = (MonitoredFileList)findList.get(j);
                    result.add(new MonitorButton(site,files));
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            Logger.report(ex);
            return null;
        }
    }
    
    /**
     * Returns true at the first site that needs monitoring, and false when none does or the model
     * is empty.
     */
    public boolean findMonitorDirs()
    {
        DefaultComboBoxModel m = CAP_FTPSettings.getFTPDestNoSYRModel();
        for (int i = 0;i < m.getSize();++i)
        {
            FTPSiteInfo site = (FTPSiteInfo)m.getElementAt(i);
            if (site.needMonitor())
                return true;
        }
        return false;
    }
    
    public JMenu getMenu(CapMainReport capReport)
    {
        registerWindow(capReport);
        adjustMenu();
        return menu;
    }
    
    /**
     * Builds the menu once, then on every call sets which items are visible from the current
     * settings.
     */
    public void adjustMenu()
    {
        if (menu == null)
        {
            menu = new JMenu("Corporate Repository");
            menu.setMnemonic(KeyEvent.VK_S);
            menu.add(Actions.find("Cap", "FTP Upload"));
            menu.add(Actions.find("Cap", "SYR Upload"));
            menu.add(Actions.find("Cap", "SYR Download"));
            menu.add(Actions.find("Cap", "Upload Current Config"));
            // These indexes follow the order of the four add calls above, so reordering those
            // calls changes which item each field holds.
            ftpUpload = menu.getItem(0);
            syrUpload = menu.getItem(1);
            syrDownload = menu.getItem(2);
            syrUploadCurrent = menu.getItem(3);
        }
        // With an alternate destination, only the FTP item shows, relabelled as the configured
        // repository name plus " Upload"; otherwise the two SYR items show.
        if (CAP_Settings.isAltSYRDestEnabled())
        {
            syrUpload.setVisible(false);
            syrDownload.setVisible(false);
            String str = CAP_Settings.getCorpRepository() + " Upload";
            menu.getItem(0).setText(str);
            ftpUpload.setVisible(true);
        }
        else
        {
            ftpUpload.setVisible(false);
            syrUpload.setVisible(true);
            syrDownload.setVisible(true);
        }
        // Uploading the current config is offered only while a loaded CapObject has a cap.
        syrUploadCurrent.setVisible(capObject != null && capObject.getCap() != null);
    }
    
    /**
     * Installs a process-wide default Authenticator that prompts through the registered window; it
     * is called before each network thread starts.
     */
    private void initAuthentication() {
        Authenticator.setDefault(new UserAuthenticator(mainWindow));    
    }

    public CapMainReport getCapMainReport() {
        return mainWindow;
    }
    
    /**
     * Tracks the loaded display object and owns the SYR button, whose blink flag is set by a
     * lookup thread and cleared on click.
     */
    public class CapObserver implements IDisplayObjectListener
    {
        private boolean blink = false;
        private BlinkingButton button = new BlinkingButton("SYR") {
        public boolean needsToBlink()
        {
            return blink;
        }
        // A click stops the blinking and opens the download dialog.
        public void actionPerformed(final ActionEvent e)
        {
            blink = false;
            this.resetBlink();
            performDownload();
        }};
            
        public CapObserver()
        {
            Framework.getInstance().getEventProcessing().addDisplayObjectListener(this);
        }
        
        public BlinkingButton getButton()
        {
            return button;
        }
        
        public void displayObjectUnloaded(DisplayEvent e) {
            capObject = null;
        }

        public void displayObjectLoaded(DisplayEvent e) {
            // Display objects of other types are ignored, leaving capObject and the menu item
            // unchanged.
            if (e.getOjbect() instanceof CapObject)
            {
                capObject = (CapObject)e.getOjbect();
                capObject.getCap();
                syrUploadCurrent.setVisible(capObject != null && capObject.getCap() != null);
                if (capObject != null && capObject.getCap() != null)
                {
                    final String arraySN = capObject.getCap().genName();
                    // No SYR lookup is made for the "Default" name or when SYR monitoring is off,
                    // so the button stays unblinking for this array.
                    blink = false;
                    if (arraySN.equals("Default") || !CAP_Settings.getMonitorSYR())
                        return;
                    // Runs the SYR list lookup off the calling thread; a non-empty list for this
                    // array name makes the SYR button blink.
                    Thread thread = new Thread()
                    {
                       public void run()
                       {
                           SyrFunctionsCollection functions = new SyrFunctionsCollection();
                           Vector list = functions.getList(arraySN);
                           if (list != null && list.size() > 0)
                            blink = true;
                        }
                    };
                    initAuthentication();
                    thread.start();
                }
            }
        }
        
        /**
         * Builds and shows the download dialog on a new thread, seeded with the recent-file list
         * and the window's current display object.
         */
        public void performDownload()
       {
        Thread th = new Thread(){
            
            public void run()
            {
                SyrCapDownloadDialog dialog = new SyrCapDownloadDialog(mainWindow, CAP_Settings.getRecentFileListModel().toArray(), mainWindow.getDisplayObject());
                dialog.showDownloadDialog();
            }};
            
        initAuthentication();
        th.start();
        }        
       
       /**
        * Sends the loaded CapObject's XML file from a new thread, so capObject must still be set
        * when that thread runs.
        */
       public void performUpload()
       {
        Thread thread = new Thread() {
            public void run()
            {
                Logger.report("Upload current config");
                File file = capObject.getXml();
                File files[] = new File[1];
                files[0] = file;
                String corpRepository = CAP_Settings.getCorpRepository();
                // A repository named "SYR", in any letter case, goes through the SYR upload with
                // the array name as source; any other name is looked up as an FTP site.
                if (corpRepository.equalsIgnoreCase("SYR"))
                {
                    String srcName = capObject.getCap().genName();
                    FTP_Upload_Download.uploadSYR(files, srcName);
                    return;
                }
                FTPSiteInfo mSite = CAP_FTPSettings.getFTPSiteByName(corpRepository);
                // If no site has that name, nothing is uploaded or logged; an FTP upload also
                // requires the site's authentication check to pass.
                if (mSite != null)
                    if (mSite.isAuthenticationValid(null))
                        FTP_Upload_Download.uploadFTP(files, mSite, CAP_Settings.getCorporateRepositoryDir());
                    else
                        Logger.report("Authentication failed, can't upload.");
            }};
            initAuthentication();
            thread.start();
        }
    }
    
    /**
     * Button for one monitored directory of one FTP site; it blinks while the directory list has
     * been updated since the last click.
     */
    public class MonitorButton extends BlinkingButton
    {
        private FTPSiteInfo site;
        private MonitoredFileList fileList;
        private Calendar lastAccessed = Calendar.getInstance();
        private JPopupMenu popup = null;
        
        public MonitorButton(FTPSiteInfo site,MonitoredFileList fileList)
        {
            super(fileList.getMonitoredDir());
            this.site = site;
            this.fileList = fileList;
            // The button listens to itself, so each click reaches actionPerformed below.
            addActionListener(this);
        }
        
        public void actionPerformed(final ActionEvent e)
        {
            lastAccessed = Calendar.getInstance();
            resetBlink();
            // The popup is built on the first click and reused afterwards.
            if (popup == null)
            {
                popup = new JPopupMenu();
                popup.add(new JMenuItem(new AbstractAction("browse") {
                   public void actionPerformed(ActionEvent e) {
                       // Both entries create the download directory when it is missing; mkdir
                       // creates only the last path level.
                       File mDownloadDir = new File(fileList.getDownloadDir());
                       if (!mDownloadDir.exists())
                           mDownloadDir.mkdir();
                       mainWindow.showFileChooserDialog(fileList.getDownloadDir());
                   }}));
                popup.add(new JMenuItem(new AbstractAction("Command Prompt") { 
                public void actionPerformed(ActionEvent e)
                {
                    Logger.report("create command prompt in " + fileList.getDownloadDir());
                    File mDownloadDir = new File(fileList.getDownloadDir());
                    if (!mDownloadDir.exists())
                        mDownloadDir.mkdir();
                    LaunchInterface.console(mDownloadDir.getAbsolutePath());
                }}));
                // Adds the framework extensions registered under "Cap" to the popup.
                Framework.getInstance().getExtensions().addExtensions("Cap", popup);
            }
            Point p = mainWindow.getDisplayPane().getCursorPosition();
            popup.show(this,p.x,p.y);
        }
        
        public boolean needsToBlink()
        {
            // For example, with the last click at 5000 ms and the last update at 8000 ms, the
            // button blinks until the next click resets lastAccessed to the current time.
            return lastAccessed.getTimeInMillis() < fileList.getLastUpdateTime().getTimeInMillis();
        }
    }
    
    public static CorporateRepository getInstance()
    {
        return instance;
    }
}

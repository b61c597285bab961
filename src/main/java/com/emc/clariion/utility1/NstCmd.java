package com.emc.clariion.utility1;

import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.DirectoryFileCheck;
import com.emc.navisphere.service.svcframework.utility.ExternalCmd;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticatorDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JFrame;

/**
 * This class will fork and execute the NST.exe utility
 * for SPCollect.
 */

public class NstCmd extends ExternalCmd {

    /**
     * Number of times the dialog is shown before the command gives up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private String username;
    private String password;
    private String scope;
    private boolean useDefault = true;
    private boolean cancelled = false;
    private DirectoryFileCheck dirCheckPoint;

    public boolean getCancelled(){
        return cancelled;
    }
    
    private SpCollectParams _params = null;


    private static Debuggable debug = new Debuggable(NstCmd.class.getName(), false);

    /**
     * Shared by all instances; lockOwner sets it and getArrayReport clears it when it finishes.
     */
    private static NstCmd inUse = null;

    /* local vars */
    private File dest = null;

    /**
     * Constuctor, just set the class up for use
     * 
     * @param destPath where the arrayreport file is to end up
     * @param params SpCollectParams Class instance.
     */
    public NstCmd(String destPath,SpCollectParams params) {
        super("");
        _params = params;
        File nstExe = DefaultPaths.find("WindowsNstExe");
        // With no executable found, dest stays null, so getArrayReport returns null.
        if (nstExe != null) {
            setPath(nstExe.getAbsolutePath());

            dest = new File(destPath);
            username = _params.getDomainUsername();
            password = _params.getDomainPassword();
            scope = _params.getScope();

            if (username==null){
                username="";
            }
            if (password ==null){
                password="";
            }
            if (scope ==null){
                scope="";
            }
            // With no stored user or password, the default credentials are used and the
            // stored-credential retry is skipped.
            if (username.length() == 0 && password.length() == 0){
                SpCollectParams.Credentials credentials = new SpCollectParams.Credentials();
                username = credentials.getDomainUsername();
                password = credentials.getDomainPassword();
                scope = credentials.getScope();
                useDefault = false;
            }

        }
    }

    /**
     * Ensure that the NstCmd super has control
     * 
     * @return boolean true is we can use execute
     */
    public synchronized boolean lockOwner() {
        // Returns true to the same instance again; another instance is turned away until the lock
        // is cleared.
        if (inUse == null || inUse == this) {
            inUse = this;
            return true;
        }
        return false;
    }

    /**
     * Copies the current credentials back into the SpCollectParams
     * instance, if there is one.
     */
    public void updateCredentials(){
        if (_params!=null){
            _params.setDomainUsername(username);
            _params.setDomainPassword(password);
            _params.setScope(scope);
        }
    }
    /**
     * Add Users credentials to the command line
     * 
     * @param in List to be added to
     * @return List with user info
     */
    private List<String> addCredentials(List<String> in) {
        // A copy is built so the base command can be reused with new credentials on every retry.
        List<String> out = new ArrayList<String>(in);

        if (username != null && username.length() > 0) {
            out.add("-user");
            out.add(username);
        }
        if (password != null && password.length() > 0) {
            out.add("-password");
            out.add(password);
        }
        if (scope != null && scope.length() > 0) {
            out.add("-scope");
            // Only an exact "Local" maps to 1; every other scope is sent as 0.
            if (scope.equals("Local")) {
                out.add("1");
            } else {
                out.add("0");
            }
        }
        return out;
    }

    /**
     * Get the file which contains the array report information
     * 
     * @param arrayId Array to find Report for
     * @param displayId Array name to find Report for
     * @param parent JFrame to add any dialogs to
     * @return File containing report entry
     */
    public File getArrayReport(String arrayId, String displayId, JFrame parent) {
        if (dest == null) {
            return null;
        }
        File rptFile = null;
        List<String> naviCmd = new ArrayList<String>();
        naviCmd.add("-report");
        naviCmd.add("Array");
        naviCmd.add("-directory");
        naviCmd.add(dest.getAbsolutePath());
        naviCmd.add("-arrayIP");
        naviCmd.add(arrayId);
        List<String> cmd = addCredentials(naviCmd);
        // Work out how many timnes the authentication has been tried
        int retryCount = 0;
        try {
            // Records the files that already exist so that only new reports are matched
            // afterwards.
            dirCheckPoint = new DirectoryFileCheck(this.dest);
            while (!cancelled) {
                exec(cmd);
                // Success needs a zero exit code and a non-null message without the privilege
                // error.
                if (getError() == 0) {
                    String error = getErrorMsg();
                    if (error != null
                            && error.indexOf("Caller not privileged") == -1) {
                        // It worked
                        return findArrayReport(dirCheckPoint.findNewFiles(),
                                displayId);
                    }
                }
                // Stored user passwords not sufficient
                if (useDefault) {
                    // The first failure tries the stored parameters once; after that, each failure
                    // shows the dialog.
                    useDefault = false;
                    SpCollectParams params = new SpCollectParams();

                    username = params.getDomainUsername();
                    password = params.getDomainPassword();
                    scope = params.getScope();
                    cmd = addCredentials(naviCmd);
                } else {
                    // With a limit of 3, the dialog appears up to three times, and the fourth
                    // failure stops the loop.
                    if (++retryCount > MAX_RETRY_COUNT) {
                        // It is not possible to authenticate with these
                        // credentials
                        cancelled = true;
                    } else if (promptForCredentials(arrayId,
                            parent)) {
                        cmd = addCredentials(naviCmd);
                    } else {
                        cancelled = true;// Cancelled via dialog
                    }
                }
            }
        } catch (InterruptedException ex) {
            Logger.report(ex);
        } finally {
            // Clears the shared owner on every exit, including a return from inside the loop.
            inUse = null;
        }
        // Always null here; a report is only returned from inside the loop.
        return rptFile;
    }

    private boolean promptForCredentials(String arrayId, JFrame parent) {
        UserAuthenticatorDialog dialog = UserAuthenticatorDialog
                .getDialog(parent);
        dialog.setModal(true);
        dialog.setTitle("Array " + arrayId + " credentials");
        dialog.setMessage("Please provide login credentials for array "
                + arrayId);
        dialog.setUsername(username);
        dialog.setScope(scope);
        dialog.setScopeEnable(true);
        dialog.raise();
        if (dialog.getCancelled()) {
            return false;
        }
        username = dialog.getUsername();
        password = new String(dialog.getPassword());
        scope = dialog.getScope();

        return true;
    }

    /**
     * Find the file given a list of files in a directory
     * 
     * @param files files to check
     * @param displayId Display array name entry to find
     * @return The first report file matching the displayId parameter
     */
    public File findArrayReport(File[] files, String displayId) {
        // The display name is put into the pattern without escaping, so any regex characters in it
        // are treated as regex.
        Pattern pattern = Pattern.compile("ArrayReport_" + displayId
                + "_\\S*.xml\\Z");
        for (int i = 0; i < files.length; i++) {
            File entry = files[i];
            if (pattern.matcher(entry.getName()).find()) {
                return entry;
            }
        }

        return null;
    }

}

// Stand-in for the absent framework class ExternalCmd, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program with a list of arguments and waits for it. getError gives its exit code (-1
 * when it could not run or ran past the timeout), getErrorMsg what it wrote to its output and
 * error streams. A relative program path is looked for in the current folder, then in the
 * install folder (DefaultPaths "CapInstall"); a missing "x.exe" is also looked for as "x".
 */
public class ExternalCmd {

    private String path;
    private int timeout = -1;
    private int error;
    private String errorMsg;

    public ExternalCmd(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The most seconds the program may run; -1 (or 0) for no limit. */
    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public void exec(List args) throws InterruptedException {
        List<String> cmd = new ArrayList<String>();
        cmd.add(resolve(path).getPath());
        for (int i = 0; args != null && i < args.size(); i++) {
            cmd.add(String.valueOf(args.get(i)));
        }
        error = -1;
        errorMsg = null;
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (Exception e) {
            errorMsg = e.getMessage();
            Logger.report(e);
            return;
        }
        StreamSavers output = new StreamSavers(cmd.get(0), p.getInputStream(), null, false, true);
        output.start();
        try {
            p.getOutputStream().close();
        } catch (IOException e) {
            // the program takes no input
        }
        if (timeout > 0) {
            if (!p.waitFor(timeout, TimeUnit.SECONDS)) {
                p.destroy();
                errorMsg = output.myjoin();
                Logger.report(cmd.get(0) + " did not end within " + timeout + " seconds");
                return;
            }
        }
        error = p.waitFor();
        errorMsg = output.myjoin();
    }

    /** The exit code of the last run. */
    public int getError() {
        return error;
    }

    /** What the last run wrote. */
    public String getErrorMsg() {
        return errorMsg;
    }

    private static File resolve(String path) {
        File f = new File(path);
        if (f.exists() || f.isAbsolute()) {
            return f;
        }
        File installed = DefaultPaths.find("CapInstall", path);
        if (installed != null) {
            return installed;
        }
        if (path.toLowerCase().endsWith(".exe")) {
            String bare = path.substring(0, path.length() - 4);
            if (new File(bare).exists()) {
                return new File(bare);
            }
            installed = DefaultPaths.find("CapInstall", bare);
            if (installed != null) {
                return installed;
            }
        }
        return f;
    }
}

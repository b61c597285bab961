/*
 * Launches one of several registered programs from the command line. It loads the framework
 * configuration, registers the CapObjectManagement object manager, matches the first argument
 * against a fixed program table, and calls that program's static main with the remaining
 * arguments. It also serves as the framework's Swing root, where most root methods do nothing or
 * return null.
 */
package cap;

import cap.ObjectManagement.CapObjectManagement;

import com.emc.clariion.svcframework.Framework;
import com.emc.core.logging.FxCoreLogManager;
import com.emc.core.main.IFxSwingRoot;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

public class Dispatcher implements IFxSwingRoot {

    /**
     * Table of command names, main class names and GUI flags, filled once in the static block.
     */
    private static ArrayList<Program> programs = new ArrayList<Program>();

    static {
        programs.add(new Program("cap", "cap.CapMainReport", true));
        programs.add(new Program("capCli", "cap.capCli", false));
        programs.add(new Program("splat", "splat.Application1", true));
        programs.add(new Program("splatCli", "splat.SplatCli2", false));
        programs.add(new Program("spcollectCli", "zalteVo.RunSpCollects", false));
        programs.add(new Program("healthcheck", "HealthCheck.Healthcheck", false));
        programs.add(new Program("ndb", "ndb.NdbCli", false));
    }

    /**
     * Entry point; runs the program named by the first argument with the remaining arguments.
     */
    public static void main(String[] args) {
        // Framework setup runs before the argument check, so it happens even when no command is
        // given.
        FxServiceFactory.createInstance(new Dispatcher()).loadConfigurationFiles();
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());

        if (args == null || args.length <= 0) {
            System.err.println("No command specified.");
            System.exit(1);
        }
        // copy arguments 1 to N
        String[] params = null;
        // Drops the command name: for example, {"splat", "-x"} gives params {"-x"}, and a lone
        // command gives an empty array.
        if (args.length == 1)
            params = new String[0];
        else {
            params = new String[args.length - 1];
            for (int i = 1, count = args.length; i < count; i++) {
                params[i - 1] = args[i];
            }
        }
        for (int i = 0; i < programs.size(); i++) {
            Program p = programs.get(i);
            // Names are matched ignoring case, and the first matching entry is run.
            if (p.getName().equalsIgnoreCase(args[0])) {
                try {
                    // Sets the framework's GUI flag before the program's main is called.
                    Framework.setGui(p.getGui());
                    Class gui = Class.forName(p.getClassName());
                    Method m = gui.getMethod("main", new Class[] { String[].class });
                    // Calls the static main by reflection; for a static method, the receiver
                    // argument is ignored.
                    m.invoke(gui, new Object[] { params });
                    // A console program exits with status 0 once main returns; a GUI program
                    // returns without exiting.
                    if (!p.getGui())
                        System.exit(0);
                    else
                        return;
                }
                catch (Exception ex) {
                    // A failure to load the class, find main or run it is logged and ends the
                    // process with status -1.
                    Logger.report(ex);
                    System.exit(-1);
                }
            }
        }
        // Reached only when no entry matched; this exits with 1, the same status used for a
        // missing command.
        System.err.println("Unknown command specified.");
        System.exit(1);
    }

    public void applicationShutdown() {
    }

    /**
     * Uses the working directory as the code base; on failure it logs the error and returns null.
     */
    public URL getCodeBase() {
        try {
            return ((new File(System.getProperty("user.dir"))).toURI().toURL());
        }
        catch (Exception e) {
            FxCoreLogManager.getCoreLogger(this).exception("Application Code Base Error", e);
            return null;
        }
    }
    
    public Map<String, String> getProperties() {
        return (null);
    }

    public void restartFramework() {
    }
    
    public Container getContainer() {
        return(null);
    }

    public void setApplicationTitle(String appTitle) {
    }

    public void setApplicationVisible(boolean state) {
    }

    public Container getContentPane() {
        return(null);
    }

    public Component getGlassPane() {
        return(null);
    }

    public JLayeredPane getLayeredPane() {
        return(null);
    }

    public JRootPane getRootPane() {
        return(null);
    }

    public void setContentPane(Container contentPane) {
    }

    public void setGlassPane(Component glassPane) {
    }

    public void setLayeredPane(JLayeredPane layeredPane) {
    }

    /**
     * One immutable entry in the program table.
     */
    public static class Program {
        private String name;
        private String className;
        private boolean gui;

        public Program(String name, String className, boolean gui) {
            this.name = name;
            this.className = className;
            this.gui = gui;
        }

        public String getName() {
            return name;
        }

        public String getClassName() {
            return className;
        }

        public boolean getGui() {
            return gui;
        }
    }
}

// Stand-in for the absent framework class Framework, written from this project's callers.
package com.emc.clariion.svcframework;

import com.emc.clariion.svcframework.Extension.Management;
import com.emc.clariion.svcframework.ObjectBroker.ObjectBroker;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.clariion.svcframework.WindowManager.WindowManager;
import com.emc.clariion.svcframework.events.EventProcessing;

/**
 * The application singleton: the object broker, the event bus, the extensions, the open windows,
 * the GUI or console mode and the feature bits.
 */
public class Framework {

    /** Feature bit for engineering: the diagnostic code column of the health report rows. */
    private static final int ENGINEERING = 0x10;

    /** Feature bit for certified support: problems already fixed in the running release are listed. */
    private static final int CERTIFIED_TS = 0x200;

    /** Feature bit for experimental checks: problems with no remediation text or citation are listed. */
    private static final int EXPERIMENTAL = 0x4000;

    private static Framework _instance;

    private static boolean _gui = false;

    private static int _featureLevel = 0;

    private ObjectBroker _broker;

    private EventProcessing _events;

    private Management _extensions;

    private WindowManager _windows;

    private Framework() {
    }

    public static synchronized Framework getInstance() {
        if (_instance == null) {
            _instance = new Framework();
        }
        return _instance;
    }

    /** True when the running program is a window program, false for a console program. */
    public static void setGui(boolean gui) {
        _gui = gui;
    }

    public static boolean isGui() {
        return _gui;
    }

    /** True when every bit of the given feature is set in the feature level. */
    public static boolean hasFeature(int feature) {
        return (_featureLevel & feature) == feature;
    }

    public static int getFeatureLevel() {
        return _featureLevel;
    }

    public static void setFeatureLevel(int level) {
        _featureLevel = level;
    }

    public static void setEngineering() {
        _featureLevel |= ENGINEERING;
    }

    public static void setCertifiedTS() {
        _featureLevel |= CERTIFIED_TS;
    }

    public static void setExperimental() {
        _featureLevel |= EXPERIMENTAL;
    }

    public synchronized ObjectBroker getObjectBroker() {
        if (_broker == null) {
            _broker = new ObjectBroker();
        }
        return _broker;
    }

    public synchronized EventProcessing getEventProcessing() {
        if (_events == null) {
            _events = new EventProcessing();
        }
        return _events;
    }

    public synchronized Management getExtensions() {
        if (_extensions == null) {
            _extensions = new Management();
        }
        return _extensions;
    }

    public synchronized WindowManager getWindowManager() {
        if (_windows == null) {
            _windows = new WindowManager();
        }
        return _windows;
    }

    /** The report view of the newest open window that shows reports, or null when there is none. */
    public ReportManager getReportManager() {
        return getWindowManager().getReportManager();
    }
}

// Stand-in for the absent framework interface IObjectManagement, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import com.emc.clariion.svcframework.ReportManager.ReportManager;

import java.io.File;
import java.util.ArrayList;

/** An object kind registered with the broker: its files, its constructor and its reports. */
public interface IObjectManagement {

    /** The class name of the objects this manager handles. */
    String GetObjectClassName();

    /** BrowserFilter objects for the file chooser. */
    ArrayList getBrowserFilters();

    IConstructObject getConstructor();

    ReportManager getReportManager();

    boolean relatedObject(File file);

    boolean relatedObjects(File[] files);
}

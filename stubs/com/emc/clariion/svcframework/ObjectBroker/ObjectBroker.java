// Stand-in for the absent framework class ObjectBroker, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import com.emc.clariion.svcframework.ReportManager.ReportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of object managers. Files are opened by the first registered manager that claims
 * them (relatedObjects) and has a constructor; report managers are found by object class.
 */
public class ObjectBroker {

    private final List<IObjectManagement> _managers = new CopyOnWriteArrayList<IObjectManagement>();

    private final BrowserFilter _standard = new BrowserFilter(".*", "All Files", "all");

    public void registerObjectManager(IObjectManagement manager) {
        if (manager != null && !_managers.contains(manager)) {
            _managers.add(manager);
        }
    }

    /** The filters of every registered manager, in registration order; a repeated key is left out. */
    public ArrayList<BrowserFilter> getBrowserFilters() {
        ArrayList<BrowserFilter> result = new ArrayList<BrowserFilter>();
        Set<String> keys = new HashSet<String>();
        for (IObjectManagement manager : _managers) {
            ArrayList filters = manager.getBrowserFilters();
            if (filters == null) {
                continue;
            }
            for (Object filter : filters) {
                if (filter instanceof BrowserFilter && keys.add(((BrowserFilter) filter).getKey())) {
                    result.add((BrowserFilter) filter);
                }
            }
        }
        return result;
    }

    /** Accepts every file and opens it through the manager that claims it. */
    public BrowserFilter getStandardBrowserFilter() {
        return _standard;
    }

    public IGenericObject constructObject(File file) {
        return constructObject(new File[] { file });
    }

    public IGenericObject constructObject(File[] files) {
        return constructObject(files, null);
    }

    /** cwd, when given, is handed to the constructor as the folder to write into. */
    IGenericObject constructObject(File[] files, File cwd) {
        if (files == null || files.length == 0) {
            return null;
        }
        for (IObjectManagement manager : _managers) {
            IConstructObject constructor = manager.getConstructor();
            if (constructor != null && constructor.ConstructionAllowed() && manager.relatedObjects(files)) {
                IGenericObject object = (cwd == null) ? constructor.constructObject(files)
                        : constructor.constructObject(files, cwd, null);
                if (object != null) {
                    return object;
                }
            }
        }
        return null;
    }

    /** The report manager of the manager for this class: its own class first, else a superclass. */
    public ReportManager getReportManager(Class objectClass) {
        if (objectClass == null) {
            return null;
        }
        for (IObjectManagement manager : _managers) {
            if (objectClass.getName().equals(manager.GetObjectClassName())) {
                return manager.getReportManager();
            }
        }
        for (IObjectManagement manager : _managers) {
            try {
                Class handled = Class.forName(manager.GetObjectClassName(), false, objectClass.getClassLoader());
                if (handled.isAssignableFrom(objectClass)) {
                    return manager.getReportManager();
                }
            } catch (ClassNotFoundException e) {
                // a manager of a class this loader does not know handles nothing of it
            }
        }
        return null;
    }

    public ReportManager getReportManager(IGenericObject object) {
        return object == null ? null : getReportManager(object.getClass());
    }
}

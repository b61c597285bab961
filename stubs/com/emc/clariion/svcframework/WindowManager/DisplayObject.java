// Stand-in for the absent framework class DisplayObject, written from this project's callers.
package com.emc.clariion.svcframework.WindowManager;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.ReportManager.ReportManager;

/**
 * The object a window shows. Setting it tells the display listeners that the old object is
 * unloaded, has the window's report view show the new object, then tells them it is loaded.
 */
public class DisplayObject {

    private GenericObject _object;

    private GenericWindow _window;

    public DisplayObject() {
    }

    void setWindow(GenericWindow window) {
        _window = window;
    }

    public GenericObject getObject() {
        return _object;
    }

    /** null unloads the shown object. */
    public void set(IGenericObject object) {
        GenericObject old = _object;
        if (old != null) {
            Framework.getInstance().getEventProcessing().fireDisplayObjectUnloaded(this, old);
        }
        _object = (GenericObject) object;
        ReportManager view = (_window == null) ? null : _window.getReportManager();
        if (view != null) {
            view.updateDisplayObject(_object);
        }
        if (_object != null) {
            Framework.getInstance().getEventProcessing().fireDisplayObjectLoaded(this, _object);
        }
    }
}

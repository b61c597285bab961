// Stand-in for the absent framework class EventProcessing, written from this project's callers.
package com.emc.clariion.svcframework.events;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's event bus. Listeners are called on the thread that fires, in the order they
 * were added.
 */
public class EventProcessing {

    private final List<Object> _listeners = new CopyOnWriteArrayList<Object>();

    public void addAnalysisListener(IAnalysisListener listener) {
        add(listener);
    }

    public void removeAnalysisListener(IAnalysisListener listener) {
        _listeners.remove(listener);
    }

    public void addConstructionListener(IConstructionListener listener) {
        add(listener);
    }

    public void addDisplayObjectListener(IDisplayObjectListener listener) {
        add(listener);
    }

    private void add(Object listener) {
        if (listener != null) {
            _listeners.add(listener);
        }
    }

    /** Asks every analysis listener to analyse the object. */
    public void fireAnalysis(GenericObject source, GenericObject object) {
        AnalysisEvent event = new AnalysisEvent(source, object);
        for (Object listener : _listeners) {
            if (listener instanceof IAnalysisListener) {
                ((IAnalysisListener) listener).objectAnalysis(event);
            }
        }
    }

    /** Tells every construction listener that the object was built. */
    public void fireConstruction(Object source, GenericObject object) {
        ConstructionEvent event = new ConstructionEvent(source, object);
        for (Object listener : _listeners) {
            if (listener instanceof IConstructionListener) {
                ((IConstructionListener) listener).objectConstructed(event);
            }
        }
    }

    /** Tells every display listener that a display object took up the object. */
    public void fireDisplayObjectLoaded(Object source, GenericObject object) {
        DisplayEvent event = new DisplayEvent(source, object);
        for (Object listener : _listeners) {
            if (listener instanceof IDisplayObjectListener) {
                ((IDisplayObjectListener) listener).displayObjectLoaded(event);
            }
        }
    }

    /** Tells every display listener that a display object lets go of the object. */
    public void fireDisplayObjectUnloaded(Object source, GenericObject object) {
        DisplayEvent event = new DisplayEvent(source, object);
        for (Object listener : _listeners) {
            if (listener instanceof IDisplayObjectListener) {
                ((IDisplayObjectListener) listener).displayObjectUnloaded(event);
            }
        }
    }

    /** A report page changed its content (another option or layout): the report view shows it again. */
    public void fireDisplayObjectDisplayed(Object source, HtmlReportPage page) {
        ReportManager view = Framework.getInstance().getReportManager();
        if (view != null) {
            view.redisplay(page);
        }
    }

    /** Delivers the event kind to each listener of its listener class. */
    public void fireListeners(IListenerType type) {
        for (Object listener : _listeners) {
            if (type.getListenerClass().isInstance(listener)) {
                try {
                    type.fireEvent(listener);
                } catch (Exception e) {
                    Logger.report(e);
                }
            }
        }
    }

    /**
     * A monitored download arrived in the folder. No listener kind exists for it in this program:
     * the monitor buttons poll their file lists themselves, so nothing is delivered.
     */
    public void fireMonitor(Object source, String folder) {
    }
}

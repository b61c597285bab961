// Stand-in for the absent framework interface IDisplayObjectListener, written from this project's callers.
package com.emc.clariion.svcframework.events;

/** Told when a window's display object takes up or lets go of an object. */
public interface IDisplayObjectListener {

    void displayObjectLoaded(DisplayEvent event);

    void displayObjectUnloaded(DisplayEvent event);
}

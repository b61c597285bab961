// Stand-in for the absent framework interface IConstructionListener, written from this project's callers.
package com.emc.clariion.svcframework.events;

/** Told when an object has been built and saved. */
public interface IConstructionListener {

    void objectConstructed(ConstructionEvent event);
}

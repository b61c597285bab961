// Stand-in for the absent framework interface IListenerType, written from this project's callers.
package com.emc.clariion.svcframework.events;

/**
 * An event kind that delivers itself: EventProcessing.fireListeners hands it every registered
 * listener that is an instance of getListenerClass().
 */
public interface IListenerType {

    void fireEvent(Object listener) throws Exception;

    Class getListenerClass();
}

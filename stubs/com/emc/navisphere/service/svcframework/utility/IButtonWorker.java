// Stand-in for the absent framework class IButtonWorker, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * The work of a JWorkerButton press.
 */
public interface IButtonWorker {

    /** Called on the event thread as soon as the button is pressed. */
    void onButtonPress();

    /** Called on a worker thread after onButtonPress; the button's action listeners run after it. */
    void onPerformWork();
}

// Stand-in for the absent framework class JWorkerButton, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A button whose press first runs its worker: onButtonPress on the event thread, then
 * onPerformWork on a thread of its own, and only then, back on the event thread, the action
 * listeners. Without a worker it is a plain button.
 */
public class JWorkerButton extends JButton {

    private IButtonWorker worker;

    public JWorkerButton(String text) {
        super(text);
    }

    public void setWorker(IButtonWorker worker) {
        this.worker = worker;
    }

    protected void fireActionPerformed(final ActionEvent event) {
        final IButtonWorker work = worker;
        if (work == null) {
            super.fireActionPerformed(event);
            return;
        }
        work.onButtonPress();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread thread = new Thread("JWorkerButton " + getText()) {
            public void run() {
                try {
                    work.onPerformWork();
                } catch (Throwable t) {
                    Logger.report(t);
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setCursor(null);
                            JWorkerButton.super.fireActionPerformed(event);
                        }
                    });
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}

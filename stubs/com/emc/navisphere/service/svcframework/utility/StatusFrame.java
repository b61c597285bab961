// Stand-in for the absent framework class StatusFrame, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import javax.swing.JFrame;

/**
 * A window that holds one StatusPane, for status lines outside a main window.
 */
public class StatusFrame extends JFrame {

    private final StatusPane pane = new StatusPane();

    public StatusFrame(String title) {
        super(title);
        getContentPane().add(pane);
        pack();
    }

    public StatusPane getStatusPane() {
        return pane;
    }
}

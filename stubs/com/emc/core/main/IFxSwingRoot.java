// Stand-in for the absent framework class IFxSwingRoot, written from this project's callers.
package com.emc.core.main;

import java.awt.Container;

import javax.swing.RootPaneContainer;

/**
 * A hosting program with a Swing window.
 */
public interface IFxSwingRoot extends IFxApplicationRoot, RootPaneContainer {

    Container getContainer();

    void setApplicationTitle(String title);

    void setApplicationVisible(boolean visible);
}

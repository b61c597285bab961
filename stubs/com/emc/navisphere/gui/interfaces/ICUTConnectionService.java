// Stand-in for the absent framework class ICUTConnectionService, written from this project's callers.
package com.emc.navisphere.gui.interfaces;

import com.emc.services.scopeservice.IFxScope;

/**
 * The hosting program's service that runs a command on the control station of the selected
 * system and fetches files from it. The hosting program implements it and hands it in.
 */
public interface ICUTConnectionService {

    /**
     * Runs the command with a timeout in milliseconds; stdout[0] and stderr[0] receive its output.
     * Gives the command's exit code.
     */
    int executeCommand(IFxScope scope, String command, int timeout, String[] stdout, String[] stderr);

    /**
     * Copies the file that the command (run on the control station) names from the remote folder
     * to the local folder.
     */
    boolean transferLatestFileToLocation(IFxScope scope, String nameCommand, String remoteFolder, String localFolder);
}

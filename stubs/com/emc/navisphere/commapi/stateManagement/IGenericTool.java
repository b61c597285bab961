// Stand-in for the absent framework class IGenericTool, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

import java.util.ArrayList;

/**
 * A tool that a host program starts with named parameters and stops; it reports through the
 * events of the job processor it is.
 */
public interface IGenericTool {

    void start(ArrayList<NamedObject> parameters);

    void stop();

    String help();
}

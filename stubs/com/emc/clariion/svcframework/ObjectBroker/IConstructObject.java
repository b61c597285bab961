// Stand-in for the absent framework interface IConstructObject, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import java.io.File;

/** Builds an object from the files that a browser filter or an object manager accepted. */
public interface IConstructObject {

    boolean ConstructionAllowed();

    IGenericObject constructObject(File[] files);

    /** outputDir is where a built object writes its files (the folder the files were chosen in). */
    IGenericObject constructObject(File[] files, File outputDir, File archive);
}

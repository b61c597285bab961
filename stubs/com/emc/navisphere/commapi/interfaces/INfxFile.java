// Stand-in for the absent framework class INfxFile, written from this project's callers.
package com.emc.navisphere.commapi.interfaces;

/**
 * One entry of a directory listing that the array's management server gives over HTTP.
 */
public interface INfxFile {

    String getFileName();

    boolean isDirectory();
}

// Stand-in for the absent framework class JNfxDirectoryList, written from this project's callers.
package com.emc.navisphere.commapi.util.file;

import array.CimServer;
import com.emc.navisphere.commapi.http.JNfxHTTPException;
import com.emc.navisphere.commapi.interfaces.INfxFile;

/**
 * Lists a directory of an array's SP over HTTP, given as "http://address:port/directory/".
 */
public class JNfxDirectoryList {

    public INfxFile[] getDirectoryList(String url) throws JNfxHTTPException {
        return CimServer.directoryList(url);
    }
}

// Stand-in for the absent framework class FTPEventData, written from this project's callers.
package com.emc.clariion.svcframework.events;

import java.io.File;

/** The local file and the remote directory of one FTP transfer. */
public class FTPEventData {

    private final File _local;

    private final File _remote;

    public FTPEventData(File local, File remote) {
        _local = local;
        _remote = remote;
    }

    public File getLocalFile() {
        return _local;
    }

    public File getRemoteFile() {
        return _remote;
    }
}

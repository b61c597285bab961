// Stand-in for the absent framework interface IFTPListener, written from this project's callers.
package com.emc.clariion.svcframework.events;

/** Told of FTP transfers and connections. */
public interface IFTPListener {

    void ftpGet(FTPEvent event);

    void ftpPut(FTPEvent event);

    void ftpConnect(FTPEvent event);
}

/*
 * Declares what an object with a log provides: a presence check, its entry model, its file,
 * clearing, and a name.
 */
package com.emc.clariion.utility1;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;

import java.io.File;

public interface SplatObjectInterface
{
    public boolean hasLog();
    public EntryListModel getLog();
    public File getLogFile();
    public void clearLog();
    public String getName();
}

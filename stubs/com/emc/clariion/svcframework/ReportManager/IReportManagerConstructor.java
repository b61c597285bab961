// Stand-in for the absent framework interface IReportManagerConstructor, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Builds the report manager of an object kind and opens its style sheets. */
public interface IReportManagerConstructor {

    ReportManager getReportManager();

    void addReport(IReport report);

    /** Opens a style sheet given by URL (or resource path); null when it cannot be opened. */
    InputStream getURLXSLReader(String location) throws FileNotFoundException;
}

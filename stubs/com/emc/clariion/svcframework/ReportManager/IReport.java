// Stand-in for the absent framework interface IReport, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

/** A report that a report manager lists under its name. */
public interface IReport {

    String getReportName();
}

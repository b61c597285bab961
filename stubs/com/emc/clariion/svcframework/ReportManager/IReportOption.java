// Stand-in for the absent framework interface IReportOption, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;

/** One way of showing a report page (a sort order, a section): its name and settings. */
public interface IReportOption {

    String getName();

    /** The settings; "style.xsl" is the URL of the style sheet that the report manager hands out. */
    FrmkProperties getProperties();
}
